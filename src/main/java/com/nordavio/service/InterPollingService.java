/*
 * Polls interaction data for the current article and broadcasts the CommentData as "interData",
 * together with the article type, on com.nordavio.INTERRECEIVER. The broadcast is sent only when
 * the server reports error code 0 and returns data.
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

/**
 * 描述：轮询Service，文章互动服务
 * 
 * 
 */
public class InterPollingService extends BasePollingService {
	private Intent intent = null;
	public static final String ACTION = "com.nordavio.service.InterPollingService";
	private HttpRequestUtils httpRequestUtils = null; 
	
	public InterPollingService() {
		super("");
		intent = new Intent("com.nordavio.INTERRECEIVER");
		httpRequestUtils = new HttpRequestUtils();
	}

	@Override
	public void onExecute(Intent serviceIntent) {
		boolean networkStatus = CommonUtils.isNetworkConnected(App.getInstance());
		try {
			if (networkStatus) {
				String articleId = LiveDataUtils.getCurArticleId();
				// The type is fixed whether or not the current live is an interview, and an empty
				// last id is sent instead of LiveDataUtils.getSinceId.
				String articleType = "7";
				BaseResult result = httpRequestUtils.getLiveData(articleId,articleType,"","");
				if(result != null){
					Result res = result.getResult();
					if (res != null && res.getErrorCode() == 0) {
						CommentData data = (CommentData) result.getData();
						if(data != null){
							Bundle bundle = new Bundle();
							// Receivers get the type as the string extra "articletype", which here
							// is always "7".
							bundle.putString("articletype", articleType);
							bundle.putSerializable("interData", data);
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
