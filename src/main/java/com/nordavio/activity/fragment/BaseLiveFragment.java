/*
 * Shows a pull-to-refresh list of live comments for one article and switches between manual pulls
 * and a live mode driven by subclasses. The host LiveRoomActivity supplies the article context,
 * the arguments give the type and id, and LiveDataUtils supplies the current article id and stores
 * paging ids. A manual pull or refreshData first stops live mode without clearing the list,
 * fetches through LiveDataUtils and merges the result into LiveRoomAdapter. After seconds it calls
 * startLive again, unless live mode is already running or the view is gone. Subclasses supply
 * onShowView, startLive and stopLive and keep isRunning in step with live mode.
 */
package com.nordavio.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.nordavio.activity.R;
import com.nordavio.activity.adapter.LiveRoomAdapter;
import com.nordavio.activity.ui.LiveRoomActivity;
import com.nordavio.base.App;
import com.nordavio.entry.CommentBlock;
import com.nordavio.entry.CommentData;
import com.nordavio.entry.Result;
import com.nordavio.http.NetCallBack;
import com.nordavio.manager.live.LiveDataUtils;
import com.nordavio.pdframework.util.CheckUtils;
import com.nordavio.pulltorefresh.library.PullToRefreshBase;
import com.nordavio.pulltorefresh.library.PullToRefreshListView;
import com.nordavio.utils.MLog;

import java.util.ArrayList;

public abstract class BaseLiveFragment extends Fragment {
    protected PullToRefreshListView listView;
    protected LiveRoomAdapter adapter;
    protected View parent;
    /**
     * Comments held back while the user is scrolled away from the top; the scroll listener merges
     * them into the adapter and clears them once scrolling stops at position zero.
     */
    protected ArrayList<CommentBlock> listNew;
    /**
     * First visible list position, updated on every scroll; zero means the list is at the top,
     * which is the only case where buffered comments are merged.
     */
    int selcetion;
    protected String type;
    protected String article_id;
    protected LiveRoomActivity activity;
    //刷新时间间隔
    protected int seconds = 15;
    /**
     * True while live mode runs; ChatRoomFragment sets it in startLive and stopLive, and
     * manualRefresh reads it to decide whether to stop live mode first.
     */
    protected boolean isRunning = false;
    /**
     * Cleared in onDestroyView and set again in onResume; the delayed restart in manualRefresh
     * checks it so live mode is not started for a destroyed view.
     */
    private boolean isAlive = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a LiveRoomActivity; any other activity throws
        // ClassCastException here.
        this.activity = (LiveRoomActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MLog.i("GGG onCreateView class=" + this.getClass().getName());
        parent = inflater.inflate(R.layout.live_room_fragment, null);
        onShowView(inflater, container, savedInstanceState);
        // Arguments must be present; type is read before initView because the adapter is built
        // with it.
        type = getArguments().getString("articletype");
        article_id = getArguments().getString("articleid");
        initView();
        return parent;
    }

    @Override
    public void onResume() {
        super.onResume();
        MLog.i("GGG onResume class=" + this.getClass().getName());
        isAlive = true;
    }

    protected void initView() {
        listView = (PullToRefreshListView) parent.findViewById(R.id.live_room_listView);
        // BOTH turns on the header pull for newer comments and the footer pull for older ones.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listNew = new ArrayList<>();
        listView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                selcetion = listView.getRefreshableView().getFirstVisiblePosition();
            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Buffered comments are merged only when scrolling has stopped with the first item
                // at the top, so the visible rows do not shift under the user.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (selcetion == 0 && CheckUtils.isNoEmptyList(listNew)) {
                        adapter.addNewList(listNew);
                        adapter.notifyDataSetChanged();
                        listNew.clear();
                    }
                }
            }
        });
        String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        // Update the LastUpdatedLabel
        listView.getLoadingLayoutProxy().setLastUpdatedLabel(
                label);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without article detail there is nothing to query, so the pull only ends its
                // animation.
                if (!activity.isDetailNull()) {
                    String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                    // Update the LastUpdatedLabel
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                            label);
                    String articleId = LiveDataUtils.getCurArticleId();
                    String maxid = adapter.getMaxId();
                    String sinceId = adapter.getSinceId();
                    // A header pull asks for comments newer than sinceId; a footer pull asks for
                    // older ones below maxid and appends them as load-more.
                    if (listView.isHeaderShown()) {
                        manualRefresh(false, articleId, type, sinceId, "");
                    } else if (listView.isFooterShown()) {
                        manualRefresh(true, articleId, type, "", maxid);
                    }
                } else {
                    listView.onRefreshComplete();
                }
            }
        });

        adapter = new LiveRoomAdapter(activity, type);
        listView.setAdapter(adapter);
    }

    /**
     * Sends the same request as a header pull, for callers outside the list's own gesture.
     */
    public void refreshData() {
        String articleId = LiveDataUtils.getCurArticleId();
        String sinceId = adapter.getSinceId();
        manualRefresh(false, articleId, type, sinceId, "");
    }

    private void manualRefresh(final boolean isLoadMore, final String articleId,
                               final String liveType, final String sinceId,
                               final String maxId) {
        // Live mode is stopped first so polling does not run alongside this request; passing true
        // keeps the adapter's list.
        if (isRunning) {
            stopLive(true);
        }

        // The request is tagged 14; the callback below merges the result and schedules live mode
        // to resume.
        LiveDataUtils.getInstance().getLiveData(14,
                articleId, liveType, sinceId, maxId,
                new NetCallBack() {

                    @Override
                    public void onSuccess(int tag, Object object, Result result) {
                        // Only the LiveRoomFragment subclass records the live status that comes
                        // with the result.
                        if (BaseLiveFragment.this instanceof LiveRoomFragment && result != null) {
                            LiveDataUtils.getInstance().setCurLiveStatus(result.getLive_status());
                        }
                        listView.onRefreshComplete();
                        if (object != null) {
                            CommentData data = (CommentData) object;

                            if (data != null) {
                                if (isLoadMore) {
                                    adapter.addMoreList(data.getComments());
                                } else {
                                    adapter.addNewList(data.getComments());
                                    //将sinceId保存起来
                                    LiveDataUtils.setSinceId(
                                            adapter.getSinceId());
                                }

                            }
                        }

                        // After seconds times 1000 ms (15000 by default, 20000 in
                        // ChatRoomFragment) live mode restarts, unless it is already running or
                        // the view is gone.
                        App.getInstance().myHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isRunning && isAlive) {
                                    startLive();
                                }
                            }
                        }, seconds * 1000);
                    }

                    @Override
                    public void onNetworkUnavailable(int tag) {
                        // Handled like a failure, so live mode still resumes after the delay.
                        onFailure(tag, null, null);
                    }

                    @Override
                    public void onFailure(int tag, Throwable error, Result result) {
                        // A failure still ends the pull animation and schedules the same restart,
                        // so live mode does not stay stopped.
                        listView.onRefreshComplete();
                        App.getInstance().myHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isRunning && isAlive) {
                                    startLive();
                                }
                            }
                        }, seconds * 1000);
                    }
                }, activity);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isAlive = false;
    }

    /**
     * Called from onCreateView after parent is inflated but before the arguments are read and
     * initView runs.
     */
    public abstract void onShowView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void startLive();

    /**
     * True when a manual refresh stops live mode and the list must be kept; false lets the
     * subclass clear the list.
     */
    public abstract void stopLive(boolean isRefreshFragmnet);

    public boolean isRunning() {
        return isRunning;
    }

}
