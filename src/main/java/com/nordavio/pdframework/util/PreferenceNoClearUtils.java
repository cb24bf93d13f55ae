package com.nordavio.pdframework.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 清除缓存时不会被清掉的配置(定位信息等)
 */
public class PreferenceNoClearUtils {

	private static final String NAME = "no_clear_preference";

	private static SharedPreferences get(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void saveStringPreference(String key, String value, Context context) {
		get(context).edit().putString(key, value).commit();
	}

	public static String getStringPreference(String key, String defValue, Context context) {
		return get(context).getString(key, defValue);
	}
}
