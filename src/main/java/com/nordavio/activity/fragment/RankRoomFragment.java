/*
 * Fills a live room's rank list from polling. startLive passes the adapter's max and since ids to
 * LiveDataUtils, registers a RankReceiver for its action and starts RankPollingService. stopLive
 * clears those ids, unregisters the receiver and stops polling. Each broadcast ends the pull
 * refresh and, while isRunning is true, passes the comments in its CommentData to
 * adapter.addNewList.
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
import com.nordavio.service.RankPollingService;

import java.util.ArrayList;

/**
 * The rank tab of a live room (answers tab of an interview): polls RankPollingService, whose
 * "com.nordavio.RANKRECEIVER" broadcasts carry the new entries under "rankData".
 */
public class RankRoomFragment extends BaseLiveFragment {
    /**
     * Extra key under which each broadcast carries a serialized CommentData.
     */
    public static final String RANKDATA = "rankData";
    private RankReceiver receiver;

    @Override
    protected void initView() {
        super.initView();
        // The receiver is created once with the view but is registered only in startLive.
        receiver = new RankReceiver();
    }

    @Override
    public void onShowView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    }

    @Override
    public void startLive() {
        // Nothing starts when the activity is missing or no longer alive, and isRunning then stays
        // false.
        if (activity != null && activity.isActivityAlive()) {
            // The adapter's current ids are put in LiveDataUtils before polling starts; stopLive
            // resets both to empty strings.
            LiveDataUtils.setMaxId(adapter.getMaxId());
            LiveDataUtils.setSinceId(adapter.getSinceId());
            IntentFilter intentFilter = new IntentFilter(RankReceiver.ACTION);
            // From Android 13 on, a receiver registered at runtime must say whether it is
            // exported; RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                activity.registerReceiver(receiver, intentFilter);
            }
            PollingUtils.startPollingService(activity, 0, RankPollingService.class, RankPollingService.ACTION);
            isRunning = true;
        }
    }

    @Override
    public void stopLive(boolean isRefreshFragmnet) {
        LiveDataUtils.setMaxId("");
        LiveDataUtils.setSinceId("");
        try {
            // unregisterReceiver throws for a receiver that is not registered, for example when
            // startLive never ran; the exception is caught, so the stop still completes.
            activity.unregisterReceiver(receiver);
        } catch (Exception e) {
        }
        PollingUtils.stopPollingService(activity, RankPollingService.class, RankPollingService.ACTION);
        isRunning = false;
        // A stop made for a fragment refresh keeps the list, and any other stop empties it.
        if (!isRefreshFragmnet) {
            adapter.cleanList();
        }
    }

    public class RankReceiver extends BroadcastReceiver {
        public static final String ACTION = "com.nordavio.RANKRECEIVER";

        @Override
        public void onReceive(Context context, Intent intent) {
            // The pull refresh ends on every broadcast, even one that brings no entries.
            listView.onRefreshComplete();
            CommentData rankData = (CommentData) intent.getExtras().getSerializable(RANKDATA);
            // A broadcast that arrives after stopLive has set isRunning to false is ignored.
            if (rankData != null && isRunning) {
                ArrayList<CommentBlock> list = rankData.getComments();
                if (CheckUtils.isNoEmptyList(list)) {
                    adapter.addNewList(list);
                }
            }
        }
    }
}
