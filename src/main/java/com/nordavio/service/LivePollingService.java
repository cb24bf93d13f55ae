/*
 * Polls live-feed updates for the current article, using type "1", or "2" when the live type is
 * "interview", from the since id. It stores the returned live status in LiveDataUtils and
 * broadcasts on com.nordavio.LIVERECEIVER. A status of 3 stops this service's polling, and only
 * error codes 0 and 1 reach receivers.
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
import com.nordavio.pdframework.util.PollingUtils;

/**
 * 描述：轮询Service，直播服务
 * 
 * 
 */
public class LivePollingService extends BasePollingService {
	private Intent intent = null;
	public static final String ACTION = "com.nordavio.service.LivePollingService";
	private HttpRequestUtils httpRequestUtils = null; 
	
	public LivePollingService() {
		super("");
		intent = new Intent("com.nordavio.LIVERECEIVER");
		httpRequestUtils = new HttpRequestUtils();
	}

	@Override
	public void onExecute(Intent serviceIntent) {
		boolean networkStatus = CommonUtils.isNetworkConnected(App.getInstance());
		try {
			if (networkStatus) {
				String articleId = LiveDataUtils.getCurArticleId();
				String articleType = "1";
				boolean isInterview = "interview".equals(LiveDataUtils.getCurLiveType());
				if(isInterview){
					articleType = "2";
				}
				String lastId = LiveDataUtils.getSinceId();
				BaseResult result = httpRequestUtils.getLiveData(articleId,articleType,lastId,"");
				if(result != null){
					Result res = result.getResult();
					int status = res.getLive_status();
					// status 3: the live has ended, stop polling
					if(status == 3)
						PollingUtils.stopPollingService(this,getClass(),LivePollingService.ACTION);
					
					// The status is stored whatever the error code, so readers of LiveDataUtils
					// see it even when no broadcast follows.
					LiveDataUtils.getInstance().setCurLiveStatus(status);
					Bundle bundle = new Bundle();
					if (res != null && res.getErrorCode() == 0) {
						CommentData data = (CommentData) result.getData();
						if(data != null){
							// Receivers get "liveresult" = 0 together with the data; when data is
							// null nothing is sent.
							bundle.putInt("liveresult", res.getErrorCode());
							bundle.putSerializable("liveData", data);
							intent.putExtras(bundle);
							sendBroadcast(intent);
						}
					} else{
						// Error code 1 broadcasts only "liveresult" = 1, but because the Intent is
						// reused and putExtras merges, any "liveData" from an earlier run is still
						// attached. Other codes send nothing.
						if(res != null && 1 == res.getErrorCode()) {
							bundle.putInt("liveresult", res.getErrorCode());
							intent.putExtras(bundle);
							sendBroadcast(intent);
						}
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
