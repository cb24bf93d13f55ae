/*
 * Holds the global parameters fetched from the server on a background thread; getAllParam returns
 * null until a fetch succeeds with error code 0 and AllParam data.
 */
package com.nordavio.manager.overall;

import android.content.Context;

import com.nordavio.entry.AllParam;
import com.nordavio.entry.BaseResult;
import com.nordavio.http.HttpRequestUtils;

/**
 * 全局参数：启动时从服务器获取并保存在内存中
 */
public class OverAllDataUtils {

	private static OverAllDataUtils instance;

	private AllParam allParam;

	public static synchronized OverAllDataUtils getInstance(Context context) {
		if (instance == null) {
			instance = new OverAllDataUtils();
		}
		return instance;
	}

	public AllParam getAllParam() {
		return allParam;
	}

	/**
	 * 后台获取全局参数
	 */
	public void startFromWeb() {
		new Thread() {
			@Override
			public void run() {
				BaseResult result = new HttpRequestUtils().getOverAll();
				// A failed or unexpected answer leaves the previous value in place, so an earlier
				// good fetch is kept.
				if (result != null && result.getResult() != null && result.getResult().getErrorCode() == 0
						&& result.getData() instanceof AllParam) {
					allParam = (AllParam) result.getData();
				}
			}
		}.start();
	}
}
