/*
 * Polls data counts for the current live article and video. It requests counts for one id built
 * from the article id and live type, then saves the returned DataCount list through
 * DataCountsDBManager. It reloads the stored counts to refresh the DataCountsUtils cache and
 * broadcasts the raw list as "statusData" on com.nordavio.STATUSRECEIVER. Each step runs only
 * after the previous one has succeeded, so receivers are notified only after the DB save and the
 * cache refresh.
 */
package com.nordavio.service;

import android.content.Intent;
import android.os.Bundle;

import com.nordavio.base.App;
import com.nordavio.entry.BaseResult;
import com.nordavio.entry.DataCount;
import com.nordavio.entry.Result;
import com.nordavio.http.HttpRequestUtils;
import com.nordavio.manager.datacounts.DataCountsDBManager;
import com.nordavio.manager.datacounts.DataCountsUtils;
import com.nordavio.manager.live.LiveDataUtils;
import com.nordavio.pdframework.util.CheckUtils;
import com.nordavio.pdframework.util.CommonUtils;
import com.nordavio.utils.EnityUtils;
import com.nordavio.utils.MLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 数据统计轮询Service
 */
public class LiveStatusPollingService extends BasePollingService {
	// 轮询Action
	public static final String ACTION = "com.nordavio.service.LiveStatusPollingService";
	private HttpRequestUtils httpRequestUtils = null;
	private Intent intent = null;

	// 构造
	public LiveStatusPollingService() {
		super("");
		intent = new Intent("com.nordavio.STATUSRECEIVER");
		httpRequestUtils = new HttpRequestUtils();

	}

	@Override
	public void onExecute(Intent serviceIntent) {
		boolean networkStatus = CommonUtils
				.isNetworkConnected(App.getInstance());
		try {
			if (networkStatus) {
				String articleId = LiveDataUtils.getCurArticleId();
				MLog.i("LiveStatusPollingService onExecute articleId=" + articleId+"s,,getCurVideoId=" +LiveDataUtils.getCurVideoId());
				
				String articleType = LiveDataUtils.getCurLiveType();
				List<String> newsIds = new ArrayList<String>();
				// Ids are sent as articleId_type, so article "123" with live type "interview"
				// gives "123_interview".
				newsIds.add(articleId+"_"+articleType);
				
				BaseResult result = httpRequestUtils.getDataCounts(newsIds,LiveDataUtils.getCurVideoId());
				if(result != null){
					Result res = result.getResult();
					if (res != null && res.getErrorCode() == 0) {
						ArrayList<DataCount> data = (ArrayList<DataCount>) result.getData();
						// Stops here unless CheckUtils.isNoEmptyList accepts the list, so nothing
						// is saved, cached or broadcast.
						if (!CheckUtils.isNoEmptyList(data)) return;
						DataCountsDBManager.getInstance().saveDataCountsToDB(data);
						
						// The DB is queried with the ids as returned by
						// EnityUtils.unformatArticleIds, not with the formatted ones sent to the
						// server.
						newsIds = EnityUtils.unformatArticleIds(newsIds);
						//缓存
						Map<String, List<DataCount>>  dataCounts = DataCountsDBManager.getInstance().getDataCounts(newsIds);
						MLog.i("startFromWeb cache 111111");
						if(dataCounts != null){
							Set<String> keys = dataCounts.keySet();
							// Each key's list is handed to updateCache; a null map skips the cache
							// step, but the broadcast below still happens.
							for(String key : keys){
								MLog.list("startFromWeb cache id="+key, dataCounts.get(key));
								DataCountsUtils.getInstance().updateCache(key, dataCounts.get(key));
							}
						}
						
						
						Bundle bundle = new Bundle();
						bundle.putSerializable("statusData", data);
						intent.putExtras(bundle);
						sendBroadcast(intent);
					}
				}
			}
		} catch (Exception e) {

		}
	}

	@Override
	public int ConfigPollingTime() {
		return 5;
	}
}
