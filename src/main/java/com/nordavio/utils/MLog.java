/*
 * Wraps android.util.Log under a single tag. String.valueOf turns a null message into "null"
 * before it is logged.
 */
package com.nordavio.utils;

import android.util.Log;

import java.util.List;
import java.util.Map;

/**
 * The app's log calls, all under one tag.
 */
public class MLog {
    private static final String TAG = "MLog";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void s(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /**
     * Logs the size first, then each element on its own line. A null list logs only "size=null".
     */
    public static void list(String title, List<?> list) {
        Log.i(TAG, title + " size=" + (list == null ? "null" : list.size()));
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Log.i(TAG, title + "[" + i + "]=" + list.get(i));
            }
        }
    }

    public static void map(String title, Map<String, String> map) {
        Log.i(TAG, title + map);
    }

    /**
     * The throwable goes in as the third argument, so Log prints its stack trace as well as its
     * text.
     */
    public static void printStackTrace(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
