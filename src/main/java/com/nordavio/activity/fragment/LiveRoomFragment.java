/*
 * Runs a live comment feed. startLive saves the adapter's max and since ids in LiveDataUtils,
 * registers LiveReceiver and starts LivePollingService. Each broadcast carrying
 * LiveReceiver.ACTION is then handled by LiveReceiver, which ends the list's pull-to-refresh and
 * updates the adapter. stopLive undoes these steps. The isRunning flag they share makes broadcasts
 * that arrive after a stop add nothing.
 */
package com.nordavio.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.nordavio.entry.CommentBlock;
import com.nordavio.entry.CommentData;
import com.nordavio.manager.live.LiveDataUtils;
import com.nordavio.pdframework.util.CheckUtils;
import com.nordavio.pdframework.util.PollingUtils;
import com.nordavio.service.LivePollingService;
import com.nordavio.utils.MLog;

import java.util.ArrayList;

/**
 * 直播室
 * 
 */
public class LiveRoomFragment extends BaseLiveFragment {
	private LiveReceiver receiver;

	@Override
	protected void initView() {
		super.initView();
		// Created once per view, so the same receiver instance is later unregistered in stopLive.
		receiver = new LiveReceiver();
	}


	@Override
	public void onShowView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	}

	// 开始直播
	public void startLive() {
		if (activity != null && activity.isActivityAlive()) {
			// The current id bounds are stored before polling starts, so the first poll continues
			// from the comments already shown.
			LiveDataUtils.setMaxId(adapter.getMaxId());// 设置MAXID
			LiveDataUtils.setSinceId(adapter.getSinceId());
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(LiveReceiver.ACTION);
			try {
				// On Android 13 and later the receiver is registered as not exported, so
				// broadcasts from other apps do not reach it.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					activity.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
				} else {
					activity.registerReceiver(receiver, intentFilter);
				}
			} catch (Exception e) {
			}
			PollingUtils.startPollingService(activity, 0,
					LivePollingService.class,
					LivePollingService.class.getName());
			isRunning = true;
		}

	}

	// 停止直播
	public void stopLive(boolean isAutomatic) {
		
		MLog.i( "polling stopLive()");
		// Clearing both ids makes the next startLive begin from whatever the adapter holds at that
		// time.
		LiveDataUtils.setMaxId("");// 设置MAXID
		LiveDataUtils.setSinceId("");
		try {
			activity.unregisterReceiver(receiver);
		} catch (Exception e) {
		}
		PollingUtils.stopPollingService(activity, LivePollingService.class,
				LivePollingService.class.getName());
		isRunning = false;
		// An automatic stop keeps the comments on screen, while a manual stop empties the list.
		if (!isAutomatic) {
			adapter.cleanList();
			adapter.notifyDataSetChanged();
		}
	}

	public class LiveReceiver extends BroadcastReceiver {
		public static final String ACTION = "com.nordavio.LIVERECEIVER";

		@Override
		public void onReceive(Context context, Intent intent) {

			// The refresh indicator ends on every broadcast, whatever its result code.
			listView.onRefreshComplete();
			Bundle bundle = intent.getExtras();
			CommentData liveData = (CommentData) bundle.getSerializable(LIVEDATA);
			// Result 0 carries new comments, 1 clears the top of the list, and any other value
			// only ends the refresh.
			int result = bundle.getInt(LIVERESULT);
			if (result == 0) {

				if (liveData != null) {
					// Data that arrives after stopLive has cleared isRunning is dropped.
					if (isRunning) {
						ArrayList<CommentBlock> list = liveData.getComments();
						if (CheckUtils.isNoEmptyList(list)) {
							adapter.addNewList(list);
						}

					}
				}

			} else if (result == 1) {
				adapter.cleanTopList();

			}
		}

	}

	/**
	 * Extra keys under which a broadcast's Intent carries the CommentData and the integer result
	 * code.
	 */
	public static final String LIVEDATA = "liveData";
	public static final String LIVERESULT = "liveresult";

}
