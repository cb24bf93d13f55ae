/*
 * Fetches the past paper dates on a background thread and stores them as one comma-joined string
 * under PREF_PAPER_HISTORY. getDates splits that string back into an array for readers.
 */
package com.nordavio.activity.controller;

import android.content.Context;
import android.text.TextUtils;

import com.nordavio.entry.PaperHistoryData;
import com.nordavio.http.HttpRequestUtils;
import com.nordavio.pdframework.util.PreferenceUtils;

/**
 * 往期报纸日期：后台获取并保存，读报频道使用
 */
public class PaperHistoryController {

	public static final String PREF_PAPER_HISTORY = "paper_history";

	public void getData(final Context context) {
		final Context appContext = context.getApplicationContext();
		new Thread() {
			@Override
			public void run() {
				PaperHistoryData data = new HttpRequestUtils().getPaperHistory();
				// A null or empty answer leaves the previously saved dates untouched.
				if (data != null && data.getData() != null && !data.getData().isEmpty()) {
					PreferenceUtils.saveStringPreference(PREF_PAPER_HISTORY,
							TextUtils.join(",", data.getData()), appContext);
				}
			}
		}.start();
	}

	/** 保存的往期日期，最新的在前 */
	public static String[] getDates(Context context) {
		String dates = PreferenceUtils.getStringPreference(PREF_PAPER_HISTORY, "", context);
		// Without the emptiness check, splitting an empty string would give a one-element array
		// holding an empty string.
		return TextUtils.isEmpty(dates) ? new String[0] : dates.split(",");
	}
}
