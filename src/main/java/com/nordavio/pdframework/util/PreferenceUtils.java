package com.nordavio.pdframework.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's clearable preferences (PreferenceNoClearUtils keeps the ones that survive a clear).
 */
public class PreferenceUtils {
    public static final String NAME = "nordavio_preference";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolPreference(String key, Context context) {
        return prefs(context).getBoolean(key, false);
    }

    public static String getStringPreference(String key, String defValue, Context context) {
        return prefs(context).getString(key, defValue);
    }

    public static void saveBoolPreference(String key, boolean value, Context context) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static void saveLongPreference(String key, long value, Context context) {
        prefs(context).edit().putLong(key, value).commit();
    }

    public static void saveStringPreference(String key, String value, Context context) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static void removePreference(String key, Context context) {
        prefs(context).edit().remove(key).commit();
    }
}
