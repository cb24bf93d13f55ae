package com.nordavio.manager;

/**
 * 广告统计标记
 */
public class ADManager {

	/** 首个频道("36")的广告浏览是否待统计，选中"36"时置为false */
	public static boolean IsStatisticFirstChannel = false;
}
