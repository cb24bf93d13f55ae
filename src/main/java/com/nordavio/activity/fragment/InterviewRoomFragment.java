/*
 * Runs the live part of an interview screen. startLive seeds LiveDataUtils with the adapter's max
 * and since ids, registers a receiver and starts InterPollingService through PollingUtils;
 * stopLive undoes all three. Polling results arrive at InterviewReceiver as broadcasts carrying a
 * CommentData, which goes to the chat list or the hot list depending on its articletype.
 */
package com.nordavio.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.nordavio.entry.CommentBlock;
import com.nordavio.entry.CommentData;
import com.nordavio.manager.live.LiveDataUtils;
import com.nordavio.pdframework.util.CheckUtils;
import com.nordavio.pdframework.util.PollingUtils;
import com.nordavio.service.InterPollingService;

import java.util.ArrayList;

public class InterviewRoomFragment extends BaseInterviewFragment {
	/**
	 * Extra key under which each broadcast carries its CommentData.
	 */
	public static final String INTERDATA = "interData";
	private InterviewReceiver receiver;

	@Override
	protected void initView() {
		super.initView();
		// Created once here, so stopLive unregisters the same instance that startLive registered.
		receiver = new InterviewReceiver();
	}

	@Override
	public void onShowView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
	}
	
	@Override
	public void startLive() {
		// Does nothing unless the host activity is alive; in that case isRunning stays unchanged.
		if(activity != null && activity.isActivityAlive()){
			LiveDataUtils.setMaxId(adapter.getMaxId());
			LiveDataUtils.setSinceId(adapter.getSinceId());
			
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(InterviewReceiver.ACTION);
			activity.registerReceiver(receiver, intentFilter);
			PollingUtils.startPollingService(activity, 0, InterPollingService.class,
					"com.nordavio.service.InterPollingService");
			isRunning = true;
		}
	}



	@Override
	public void stopLive(boolean isAutomatic) {
		LiveDataUtils.setMaxId("");
		LiveDataUtils.setSinceId("");
		// unregisterReceiver throws when the receiver is not registered, for example when stopLive
		// runs before startLive. The exception is swallowed so the polling service is still
		// stopped.
		try {
			activity.unregisterReceiver(receiver);
		} catch (Exception e) {
		}
		PollingUtils.stopPollingService(activity, InterPollingService.class,
				"com.nordavio.service.InterPollingService");
		isRunning = false;
		// An automatic stop keeps the shown comments; any other stop replaces both lists with new
		// empty ones.
		if (!isAutomatic) {
			hotList = new ArrayList<CommentBlock>();
			chatList = new ArrayList<CommentBlock>();
			adapter.setHotList(hotList);
			adapter.setChatList(chatList);
		}
	}

	public class InterviewReceiver extends BroadcastReceiver {
		public static final String ACTION = "com.nordavio.INTERRECEIVER";

		@Override
		public void onReceive(Context context, Intent intent) {
			// Ends the pull-to-refresh on every broadcast, including one without data.
			listView.onRefreshComplete();
			Bundle bundle = intent.getExtras();
			CommentData liveData = (CommentData) bundle.getSerializable(INTERDATA);
			String flag = bundle.getString("articletype");

			if (liveData != null) {
				synchronized (InterviewRoomFragment.class) {
					ArrayList<CommentBlock> list = liveData.getComments();
					if (CheckUtils.isNoEmptyList(list)) {
						CommentBlock block = list.get(0);
						// With flag "7", the first comment's id becomes the new since id and the
						// list replaces the chat list; any other flag replaces the hot list.
						if (block != null && "7".equals(flag)) { // 聊天室id
							String sinceId = block.getComment_id();
							LiveDataUtils.setSinceId(sinceId);
						}
						if ("7".equals(flag)) {
							if (CheckUtils.isNoEmptyList(list)) {
								adapter.setChatList(list);
							}
						} else {
							if (CheckUtils.isNoEmptyList(list)) {
								adapter.setHotList(list);
							}
						}
					}
				}
			}
		}

	}

}
