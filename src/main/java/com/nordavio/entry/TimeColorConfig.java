package com.nordavio.entry;

/**
 * 音频时长文字的颜色资源：播放中/默认，日间与夜间
 */
public class TimeColorConfig {
	private int playColor;
	private int defaultColor;
	private int playColorNight;
	private int defaultColorNight;

	public TimeColorConfig(int playColor, int defaultColor, int playColorNight, int defaultColorNight) {
		this.playColor = playColor;
		this.defaultColor = defaultColor;
		this.playColorNight = playColorNight;
		this.defaultColorNight = defaultColorNight;
	}

	public int getColor(boolean isPlaying, boolean isNight) {
		if (isPlaying)
			return isNight ? playColorNight : playColor;
		return isNight ? defaultColorNight : defaultColor;
	}
}
