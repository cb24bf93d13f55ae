/*
 * Base for IntentService pollers. Each handled intent first asks PollingUtils to start this
 * service class again with the subclass's interval, then runs the subclass's onExecute on the
 * worker thread.
 */
package com.nordavio.service;

import android.app.IntentService;
import android.content.Intent;

import com.nordavio.pdframework.util.PollingUtils;

/**
 * 描述：轮询Service基类
 * 
 * 
 */
public abstract class BasePollingService extends IntentService {

	private static final int DEFAULT_POLLING_TIME = 15;

	private int pollingTime;

	public abstract int ConfigPollingTime();

	public abstract void onExecute(Intent intent);

	public BasePollingService(String name) {
		super(name);
		// ConfigPollingTime is called from this constructor, before subclass fields are assigned,
		// so implementations must return a constant; a return of 0 falls back to 15.
		int pollingTime = ConfigPollingTime();
		if (pollingTime == 0) {
			pollingTime = DEFAULT_POLLING_TIME;
		}
		this.pollingTime = pollingTime;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		PollingUtils.startPollingService(this, pollingTime, getClass(), "");
		onExecute(intent);
	}
}
