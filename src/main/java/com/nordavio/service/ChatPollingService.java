/*
 * Polls chat comments for the current live article. Each run reads the article id, live type and
 * since id from LiveDataUtils and fetches with HttpRequestUtils.getLiveData. When the error code
 * is 0 and data is present, it broadcasts the CommentData under "chatData" on the
 * com.nordavio.CHATRECEIVER action. The interval comes from ConfigPollingTime through
 * BasePollingService.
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
 * 描述：轮询Service，点赞服务
 * 
 * 
 */
public class ChatPollingService extends BasePollingService {
	private Intent intent = null;
	public static final String ACTION = "com.nordavio.service.ChatPollingService";
	private HttpRequestUtils httpRequestUtils = null; 
	
	public ChatPollingService() {
		super("");
		intent = new Intent("com.nordavio.CHATRECEIVER");
		httpRequestUtils = new HttpRequestUtils();
	}

	@Override
	public void onExecute(Intent serviceIntent) {
		boolean networkStatus = CommonUtils.isNetworkConnected(App.getInstance());
		// Any exception, including a failed cast of the response data, ends this run without a
		// broadcast; onHandleIntent has already requested the next run.
		try {
			if (networkStatus) {
				String articleId = LiveDataUtils.getCurArticleId();
				// Chat uses article type "4" ("7" for an interview) and passes the since id from
				// LiveDataUtils as the last id.
				String articleType = "interview".equals(LiveDataUtils.getCurLiveType()) ? "7" : "4";
				MLog.i("Chat onExe");
				String lastId = LiveDataUtils.getSinceId();
				BaseResult result = httpRequestUtils.getLiveData(articleId,articleType,lastId,"");
				if(result != null){
					Result res = result.getResult();
					if (res != null && res.getErrorCode() == 0) {
						CommentData data = (CommentData) result.getData();
						if(data != null){
							Bundle bundle = new Bundle();
							bundle.putSerializable("chatData", data);
							// The same Intent is reused for every broadcast and putExtras merges
							// into its existing extras, so keys set on earlier runs stay on it.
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
