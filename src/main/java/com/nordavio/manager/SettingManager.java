package com.nordavio.manager;

import android.content.Context;

import com.nordavio.base.App;
import com.nordavio.pdframework.util.PreferenceUtils;

/**
 * User settings, kept in PreferenceUtils' preferences. Night mode is stored under "night_mode",
 * the key BaseActivity reads.
 */
public class SettingManager {
    public static final String NIGHT_MODE = "night_mode";
    public static final String PUSH_DISABLED = "push_disabled";
    public static final String WIFI_DOWNLOAD_IMAGE = "wifi_download_image";

    public static boolean getNightMode(Context context) {
        return PreferenceUtils.getBoolPreference(NIGHT_MODE, context);
    }

    public static void setNightMode(boolean nightMode, Context context) {
        PreferenceUtils.saveBoolPreference(NIGHT_MODE, nightMode, context);
    }

    /** Push is on unless the user turned it off. */
    public static boolean getPushEnabled(Context context) {
        return !PreferenceUtils.getBoolPreference(PUSH_DISABLED, context);
    }

    public static void setPushEnabled(boolean enabled, Context context) {
        PreferenceUtils.saveBoolPreference(PUSH_DISABLED, !enabled, context);
    }

    /** "Load images only on wifi". */
    public static boolean getWifiDownloadImage(Context context) {
        return PreferenceUtils.getBoolPreference(WIFI_DOWNLOAD_IMAGE, context);
    }

    /** Stores the setting and updates App's flags the lists and details read. */
    public static void setWifiDownloadImage(boolean onlyWifi, Context context) {
        PreferenceUtils.saveBoolPreference(WIFI_DOWNLOAD_IMAGE, onlyWifi, context);
        App.isOnlyWifiForList = onlyWifi;
        App.isOnlyWifiForDetail = onlyWifi;
    }
}
