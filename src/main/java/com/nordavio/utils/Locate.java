/*
 * Stores the city in preferences that are not cleared. It reads the city back, with a fixed
 * default when none is saved, and reads the adcode, which is empty when unset. It can also stop
 * the location listener that is receiving updates.
 */
package com.nordavio.utils;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;

import com.nordavio.base.App;
import com.nordavio.pdframework.util.PreferenceNoClearUtils;

/**
 * 定位信息：城市与行政区划代码保存在不被清除的配置中
 */
public class Locate {

	/** 正在接收定位更新的监听，没有时为null */
	private static LocationListener locationListener;

	public interface LoadMsgAction {
		void loadLBSView(String provinceName, String cityName, String district, String citycode,
				String adcode, String lat, String lon);
	}

	public static void saveCity(String city) {
		PreferenceNoClearUtils.saveStringPreference("city", city, App.getInstance());
	}

	public static String getCity() {
		// The default is returned until saveCity has stored a city.
		return PreferenceNoClearUtils.getStringPreference("city", "北京", App.getInstance());
	}

	public static String getAdcode() {
		return PreferenceNoClearUtils.getStringPreference("adcode", "", App.getInstance());
	}

	/**
	 * 停止定位监听
	 */
	public static void stopListener() {
		// Clearing the field after removeUpdates makes repeated calls do nothing.
		if (locationListener != null) {
			LocationManager manager = (LocationManager) App.getInstance().getSystemService(
					Context.LOCATION_SERVICE);
			manager.removeUpdates(locationListener);
			locationListener = null;
		}
	}
}
