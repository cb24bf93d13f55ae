/*
 * Polls the ranking list for the current live article, using type "6", or "5" for an interview,
 * from the since id in LiveDataUtils. When the error code is 0 and data is present, it broadcasts
 * the CommentData as "rankData" on com.nordavio.RANKRECEIVER. The result and data are logged along
 * the way.
 */
package com.nordavio.service;

import android.content.Intent;
import android.os.Bundle;

import com.nordavio.base.App;
import com.nordavio.entry.BaseResult;
import com.nordavio.entry.CommentData;
import com.nordavio.entry.Result;
import com.nordavio.http.HttpRequestUtils;
import com.nordavio.manager.live.LiveDataUtils;
import com.nordavio.pdframework.util.CommonUtils;
import com.nordavio.utils.MLog;

/**
 * 描述：榜单轮询服务
 * 
 * 
 */
public class RankPollingService extends BasePollingService {
	private Intent intent = null;
	public static final String ACTION = "com.nordavio.service.RankPollingService";
	private HttpRequestUtils httpRequestUtils = null; 
	
	public RankPollingService() {
		super("");
		intent = new Intent("com.nordavio.RANKRECEIVER");
		httpRequestUtils = new HttpRequestUtils();
	}
	
	@Override
	public void onExecute(Intent serviceIntent) {
		boolean networkStatus = CommonUtils.isNetworkConnected(App.getInstance());
		try {
			if (networkStatus) {
				String articleId = LiveDataUtils.getCurArticleId();
				String articleType = "6";
				boolean isInterview = "interview".equals(LiveDataUtils.getCurLiveType());
				if(isInterview){
					articleType = "5";
				}
				String lastId = LiveDataUtils.getSinceId();
				BaseResult result = httpRequestUtils.getLiveData(articleId,articleType,lastId,"");
				// Logs the Result object, or null when the request returned nothing.
				MLog.i("rank result="+(result != null ? result.getResult() : null));
				if(result != null){
					Result res = result.getResult();
					if (res != null && res.getErrorCode() == 0) {
						CommentData data = (CommentData) result.getData();
						MLog.i("rank data="+data);
						if(data != null){
							Bundle bundle = new Bundle();
							bundle.putSerializable("rankData", data);
							intent.putExtras(bundle);
							sendBroadcast(intent);
						}
					} 
				}else{
					// Reached only when getLiveData returned null; a non-null result with a
					// nonzero code or null data logs nothing here.
					MLog.i("rank data=null");
				}
			}
		} catch (Exception e) {

		}
	}
	
	@Override
	public int ConfigPollingTime() {
		// Same interval value, 5, as the other live pollers.
		return 5;
	}
}
