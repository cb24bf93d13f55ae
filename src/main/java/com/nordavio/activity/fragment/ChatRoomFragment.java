/*
 * Runs live mode for a chat room as a polling service whose results arrive by broadcast. startLive
 * records the adapter's paging ids in LiveDataUtils, registers ChatReceiver and starts
 * ChatPollingService; stopLive clears those ids, unregisters the receiver and stops the service.
 * Each broadcast carrying CommentData under CHATDATA adds its comments to the adapter while live
 * mode runs.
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
import com.nordavio.service.ChatPollingService;

import java.util.ArrayList;

public class ChatRoomFragment extends BaseLiveFragment {
    public static final String CHATDATA = "chatData";
    private ChatReceiver receiver;

    @Override
    protected void initView() {
        super.initView();
        receiver = new ChatReceiver();
        // Overrides the base value of 15, so live mode resumes 20 seconds after a manual refresh.
        seconds = 20;
    }


    @Override
    public void onShowView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    }

    @Override
    public void startLive() {
        // Nothing starts, and isRunning stays false, unless the activity is attached and alive.
        if (activity != null && activity.isActivityAlive()) {
            LiveDataUtils.setMaxId(adapter.getMaxId());
            LiveDataUtils.setSinceId(adapter.getSinceId());

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ChatReceiver.ACTION);
            // From API 33 on, the receiver is registered as not exported, so only broadcasts from
            // inside the app reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                activity.registerReceiver(receiver, intentFilter);
            }
            PollingUtils.startPollingService(activity, 0,
                    ChatPollingService.class, ChatPollingService.ACTION);
            isRunning = true;
        }
    }

    @Override
    public void stopLive(boolean isRefreshFragmnet) {
        LiveDataUtils.setMaxId("");
        LiveDataUtils.setSinceId("");
        // unregisterReceiver throws if the receiver is not registered, for example when live mode
        // never started; the exception is ignored so stopLive always goes on to stop the service.
        try {
            activity.unregisterReceiver(receiver);
        } catch (Exception e) {
        }
        PollingUtils.stopPollingService(activity,
                ChatPollingService.class, ChatPollingService.ACTION);
        isRunning = false;
        // Only a full stop empties the list; the stop done before a manual refresh keeps it.
        if (!isRefreshFragmnet) {
            adapter.cleanList();
            adapter.notifyDataSetChanged();
        }
    }


    public class ChatReceiver extends BroadcastReceiver {
        public static final String ACTION = "com.nordavio.CHATRECEIVER";

        @Override
        public void onReceive(Context context, Intent intent) {
            listView.onRefreshComplete();
            Bundle extras = intent.getExtras();
            CommentData chatData = (CommentData) extras
                    .getSerializable(CHATDATA);
            // Comments are added only while live mode runs, so a broadcast that arrives after
            // stopLive is dropped.
            if (chatData != null && isRunning) {
                ArrayList<CommentBlock> list = chatData.getComments();
                if (CheckUtils.isNoEmptyList(list)) {
                    adapter.addNewList(list);
                }
            }
        }
    }


}
