package com.nordavio.pdframework.util;

import android.content.Context;
import android.widget.Toast;

import com.nordavio.activity.R;

/**
 * Short toasts.
 */
public class ToastUtils {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /** The "no network" toast. */
    public static void showNoWeb(Context context) {
        show(context, R.string.toast_no_web);
    }
}
