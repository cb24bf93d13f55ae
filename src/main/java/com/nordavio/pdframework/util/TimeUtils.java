package com.nordavio.pdframework.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and duration texts of the lists and live rows.
 */
public class TimeUtils {

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	private static String format(String pattern, long millis) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
	}

	/** "刚刚", "n分钟前", "n小时前" within a day, otherwise "MM-dd HH:mm". */
	public static String formatCommentTime(long millis) {
		long diff = System.currentTimeMillis() - millis;
		if (diff < MINUTE) {
			return "刚刚";
		} else if (diff < HOUR) {
			return diff / MINUTE + "分钟前";
		} else if (diff < DAY) {
			return diff / HOUR + "小时前";
		}
		return format("MM-dd HH:mm", millis);
	}

	/** A start time in epoch seconds as "MM-dd HH:mm". */
	public static String getFormatNumTimeForLive(long seconds) {
		return format("MM-dd HH:mm", seconds * 1000);
	}

	/** A live time in epoch seconds as "MM月dd日 HH:mm". */
	public static String getTimeDisplayForLive(long seconds) {
		return format("MM月dd日 HH:mm", seconds * 1000);
	}

	/**
	 * A news time ("yyyy-MM-dd HH:mm[:ss]", or epoch seconds or millis) as a relative text; throws
	 * on any other form.
	 */
	public static String getFormatTime(String time) throws ParseException {
		long millis;
		if (time.matches("\\d+")) {
			millis = Long.parseLong(time);
			if (millis < 100000000000L) {
				millis *= 1000;
			}
		} else if (time.length() > 16) {
			millis = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time).getTime();
		} else {
			millis = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(time).getTime();
		}
		return formatCommentTime(millis);
	}

	/** A media duration in seconds as "mm:ss" ("hh:mm:ss" from an hour); a text with ':' is kept. */
	public static String getUITime(String medias_times) {
		if (CheckUtils.isEmptyStr(medias_times)) {
			return "00:00";
		}
		if (medias_times.contains(":")) {
			return medias_times;
		}
		long s;
		try {
			s = (long) Double.parseDouble(medias_times);
		} catch (NumberFormatException e) {
			return medias_times;
		}
		if (s >= 3600) {
			return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60);
		}
		return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
	}
}
