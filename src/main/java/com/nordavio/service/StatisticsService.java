/*
 * Periodically uploads collected control statistics. Each run checks ControlDb's row count, builds
 * a single "data" parameter from ControlDb's JSON and posts it with StatisticHttp. When the parsed
 * ResultBean result is "0", it empties the store through NewStatisticsDBManage. The StatisticHttp
 * and DB manager singletons are fetched in onCreate, which the IntentService lifecycle runs before
 * any onExecute on the worker thread, and the interval is POLL_SEND_TIME, 180.
 */
package com.nordavio.service;

import android.content.Intent;

import com.nordavio.http.HttpParseUtils;
import com.nordavio.manager.controlstatistics.ControlDb;
import com.nordavio.manager.controlstatistics.NewStatisticsDBManage;
import com.nordavio.manager.controlstatistics.dbbeen.ResultBean;
import com.nordavio.manager.controlstatistics.http.StatisticHttp;
import com.nordavio.pdframework.util.CheckUtils;
import com.nordavio.utils.MLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据统计轮询Service
 */
public class StatisticsService extends BasePollingService {
	// 轮询间隔
	public static final int POLL_SEND_TIME = 180;
	// 轮询Action
	public static final String ACTION = "com.nordavio.service.StatisticsService";
	// 统计接口
	NewStatisticsDBManage newStatisticsDBManage;

	private static final String URL = "http://stats.example:80/total/total.php?";
	StatisticHttp http;

	public StatisticsService() {
		super("");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		http = StatisticHttp.getInstance();
		newStatisticsDBManage = NewStatisticsDBManage.getInstance();
	}

	/**
	 * 获取控件统计参数
	 * 
	 * @return
	 */
	private HashMap<String, String> getStatisticsParamsByType() {
		// Returns null when the JSON is empty, which makes onExecute skip the upload; otherwise it
		// returns a one-entry map {"data": json}.
		String json = ControlDb.getInstance().getjson();
		HashMap<String, String> param = null;
		if (!CheckUtils.isEmptyStr(json)) {
			param = new HashMap<String, String>();
			param.put("data", json);
		}
		return param;
	}

	@Override
	public void onExecute(Intent serviceIntent) {
		// time1 and time2 only measure how long getDataLength takes, for the log line.
		long time1 = System.currentTimeMillis();
		int length = ControlDb.getInstance().getDataLength();
		long time2 = System.currentTimeMillis();
		MLog.i("SService time1=" + (time2 - time1) + ",length=" + length);

		MLog.i("SService length=" + length);
		if (length > 0) {
			Map<String, String> params = getStatisticsParamsByType();
			MLog.map("SService params=", params);
			if (params != null && params.size() > 0) {
				try {
					String result = http.post(URL, params);
					if (result != null) {
						ResultBean initBean = HttpParseUtils.getGsonInstance()
								.fromJson(result, ResultBean.class);
						// Any other result, a null response or an exception leaves setEmpty
						// uncalled, so the stored statistics are not cleared by this run.
						if (initBean.getResult().equals("0")) {
							newStatisticsDBManage.setEmpty();
						}
					}
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int ConfigPollingTime() {
		return POLL_SEND_TIME;
	}
}
