/*
 * Fetches system messages once per start request rather than on a schedule. When the network is
 * up, onStart spawns a MessagePollingThread that calls HttpRequestUtils.getMessageData. On error
 * code 0 the thread broadcasts the MessageData as "messageData" on com.nordavio.MESSAGERECEIVER.
 * The service extends plain Service, not BasePollingService, so it neither reschedules itself nor
 * calls stopSelf.
 */
package com.nordavio.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.nordavio.base.App;
import com.nordavio.entry.BaseResult;
import com.nordavio.entry.MessageData;
import com.nordavio.entry.Result;
import com.nordavio.http.HttpRequestUtils;
import com.nordavio.pdframework.util.CommonUtils;

/**
 * 描述：轮询Service，拉取系统消息和发送的status服务
 * 
 * 
 */
public class MessagePollingService extends Service {
	private Intent intent = null;
	public static final String ACTION = "com.nordavio.service.MessagePollingService";
	private HttpRequestUtils httpRequestUtils = null; 
	
	public MessagePollingService() {
		super();
		intent = new Intent("com.nordavio.MESSAGERECEIVER");
		httpRequestUtils = new HttpRequestUtils();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		boolean networkStatus = CommonUtils.isNetworkConnected(App.getInstance());
		if (networkStatus) {
			// Each start creates a new thread, so overlapping starts run concurrently and share
			// the intent and httpRequestUtils fields.
			MessagePollingThread hubThread = new MessagePollingThread();
			hubThread.start();
			
		}
	}
	
	class MessagePollingThread extends Thread {
		@Override
		public void run() {
			// Connectivity is checked again because it may have changed between onStart and the
			// thread actually running.
			boolean networkStatus = CommonUtils.isNetworkConnected(App.getInstance());
			try {
				if (networkStatus) {
					BaseResult result = httpRequestUtils.getMessageData();
					if(result != null){
						Result res = result.getResult();
						if (res != null && res.getErrorCode() == 0) {
							MessageData data = (MessageData) result.getData();
							if(data != null){
								Bundle bundle = new Bundle();
								bundle.putSerializable("messageData", data);
								intent.putExtras(bundle);
								sendBroadcast(intent);
								
							}
						} 
					}
				}
			} catch (Exception e) {

			}
		}
	}
}
