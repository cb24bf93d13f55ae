// A stand-in for Umeng's com.umeng.analytics.MobclickAgent (the SDK is not served): page-time
// analytics that are sent nowhere; it only logs the calls the app makes.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    public static void onResume(Context context) {
        Log.d("MobclickAgent", "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d("MobclickAgent", "onPause " + context.getClass().getSimpleName());
    }
}
