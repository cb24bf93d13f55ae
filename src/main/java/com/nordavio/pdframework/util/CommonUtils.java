/*
 * Static helpers that read the active network through ConnectivityManager, check elapsed time
 * against named periods, read the installed version code and format counts for display.
 */
package com.nordavio.pdframework.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Network state, time-outs, version and number formats.
 */
public class CommonUtils {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated like no active network, so each network check
        // returns false.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** True when connected through something other than wifi (mobile data). */
    public static boolean isMobileNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Ethernet or any other connected non-wifi type also counts here.
        return info != null && info.isConnected() && info.getType() != ConnectivityManager.TYPE_WIFI;
    }

    /** True when more than the period ("ten_second", "six_hour") has passed since lastTime. */
    public static boolean isTimeOut(long lastTime, String period) {
        long span;
        if ("ten_second".equals(period)) {
            span = 10 * 1000L;
        } else if ("six_hour".equals(period)) {
            span = 6 * 60 * 60 * 1000L;
        } else {
            // An unknown period gives a span of zero, so any time after lastTime counts as timed
            // out.
            span = 0;
        }
        // The test is strictly greater: with ten_second and lastTime exactly 10000 ms ago, the
        // result is still false.
        return System.currentTimeMillis() - lastTime > span;
    }

    public static boolean isUpJELLY_BEAN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static int getCurrentVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 signals that the package info could not be read.
            return 0;
        }
    }

    /** A count for display: 12345 becomes "1.2万"; smaller or non-numeric values stay as they are. */
    public static String getNumberFormat(String number) {
        if (number == null) return "0";
        try {
            long n = Long.parseLong(number.trim());
            if (n >= 10000) {
                // One decimal, so 12345 gives 1.2345 and prints "1.2万", and 10000 prints "1.0万";
                // String.format uses the default locale, so the decimal mark can differ.
                return String.format("%.1f万", n / 10000.0);
            }
            // Printing the parsed value drops spaces and leading zeros, e.g. " 007" becomes "7".
            return String.valueOf(n);
        } catch (NumberFormatException e) {
            return number;
        }
    }

    public static ColorStateList getTextColor(Context context, int colorRes) {
        return context.getResources().getColorStateList(colorRes);
    }
}
