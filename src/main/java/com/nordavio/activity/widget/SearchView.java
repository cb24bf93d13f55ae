/*
 * Home-screen search bar that shows a cached hot word as its hint text and opens SearchActivity or
 * a voice search when tapped. Construction adds a search_bar layout, then init binds the child
 * views, wires the click handlers, applies day or night colours and starts a network refresh when
 * the cached hot word has expired; a successful refresh rewrites the hint. Scroll distances and
 * touch events passed in by an outer list become calls on the OnSearchViewMoveListener. A scroll
 * observer fires one deferred move callback each time needSetAniByListView is true and a direction
 * has been set.
 */
package com.nordavio.activity.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.activity.listener.LifeCycleChangeListener;
import com.nordavio.activity.listener.OnSearchViewMoveListener;
import com.nordavio.activity.ui.SearchActivity;
import com.nordavio.base.App;
import com.nordavio.entry.Result;
import com.nordavio.http.NetCallBack;
import com.nordavio.http.NetTask;
import com.nordavio.manager.StyleManager;
import com.nordavio.manager.SystemManager;
import com.nordavio.pdframework.util.CommonUtils;
import com.nordavio.pdframework.util.DeviceParameter;
import com.nordavio.pdframework.util.PreferenceUtils;
import com.nordavio.utils.AnimUtils;
import com.nordavio.utils.AudioManagerUtils;
import com.nordavio.utils.StatisticUtils;

public class SearchView extends LinearLayout implements LifeCycleChangeListener{
    private TextView mSearchEt;
    private RelativeLayout mSearch_lay;
    private View line3;
    private Context context;
    private boolean isNightMode;
    private float min_distance;
    private ImageView mIv_search_audio;
    private ImageView mSearchIcon;
    private View layout;
    private OnSearchViewMoveListener moveListener;
    private View layoutView;
    private RelativeLayout mView;
    private ImageView voiceIv;
    private TextView voiceNumTv;
    private boolean isCanSee = false;
    // 用来记录滚动时是否需要通知移动监听器，方向由needSetAniByListViewUp指定
    public boolean needSetAniByListView = false;
    /**
     * Only the exact values "down" and "up" trigger a callback; any other value leaves both fields
     * untouched until one of them is set again.
     */
    public String needSetAniByListViewUp = "";

    /**
     * initLayout picks the day or night layout and adds it before init runs, because init finds
     * every child by id inside this view. Context is assigned before init, which uses it for the
     * network task and the click intent.
     */
    public SearchView(Context context) {
        super(context);
        initLayout(context);
        addView(layoutView);
        this.context = context;
        init();
    }

    public SearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
        addView(layoutView);
        this.context = context;
        init();
    }

    /**
     * Used when inflated from XML: it always adds the day layout search_bar, so night colours come
     * only from setStyle inside init. Only this constructor converts 30dp to pixels for
     * min_distance.
     */
    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = LayoutInflater.from(context)
                .inflate(R.layout.search_bar, null);
        addView(view);
        init();
        min_distance = DeviceParameter.dip2px(App.getInstance(), 30);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Sends a request only when isOverDeadline reports the stored timestamp as expired. On success
     * the request time is recorded, which restarts the interval, and the hint is reloaded from the
     * "hot_word" preference rather than from the response object. Network loss and failure leave
     * the timestamp unchanged, so the next call sends the request again.
     */
    public void getHotWord(){
        //热词超时后重新刷新
        if(isOverDeadline()){
            NetTask task = new NetTask(17, context,new NetCallBack() {
                @Override
                public void onSuccess(int tag, Object object, Result r) {
                    SystemManager.getInstance().setSearchKeyWordInterval(System.currentTimeMillis());
                    mSearchEt.setText(PreferenceUtils.getStringPreference("hot_word", "", App.getInstance()));
                }

                @Override
                public void onNetworkUnavailable(int tag) {

                }

                @Override
                public void onFailure(int tag, Throwable error, Result r) {

                }
            });
            task.execute();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    //判断热词是否超过六小时需要重新请求
    private boolean isOverDeadline(){
        // Reads the time of the last successful fetch and lets CommonUtils.isTimeOut compare it
        // against the "six_hour" period.
        long time = SystemManager.getInstance().getSearchKeyWordInterval();
        return CommonUtils.isTimeOut(time, "six_hour");
    }

    @Override
    public void onResume() {
        // Reloads the cached hot word on every resume, so a word stored while this view was in the
        // background appears without a new request.
        mSearchEt.setText(PreferenceUtils.getStringPreference("hot_word", "", App.getInstance()));
    }

    @Override
    public void onPause() {
    }

    /**
     * Must run after a layout has been added, because every lookup below searches this view's
     * children.
     */
    private void init() {
        getHotWord();
        mSearch_lay = (RelativeLayout) this.findViewById(R.id.search_lay);
        mSearchIcon = (ImageView) this.findViewById(R.id.iv1);
        mSearchEt = (TextView) this.findViewById(R.id.searchEt);
        mIv_search_audio = (ImageView) this.findViewById(R.id.iv_search_audio);
        layout =  this.findViewById(R.id.layout1);
        line3 = this.findViewById(R.id.line3);
        mView = (RelativeLayout) this.findViewById(R.id.view);
        voiceIv = (ImageView) this.findViewById(R.id.voiceIv);
        voiceNumTv = (TextView) this.findViewById(R.id.voiceNumTv);
        mSearchEt.setOnKeyListener(null);

        mSearch_lay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Clears queued audio, logs the click and opens SearchActivity with the current
                // hint as key_word, so the search page starts from the hot word on screen; the
                // other extras are the same on every tap.
                AudioManagerUtils.getInstance().clearAll();
                StatisticUtils.setClickDb("HOME_SEARCH_BTN");
                Intent i = new Intent(context, SearchActivity.class);
                i.putExtra("flag", "system");
                i.putExtra("key_word", mSearchEt.getText().toString());
                i.putExtra("listen", "0");
                i.putExtra("type",true);
                context.startActivity(i);
                AnimUtils.startActivityAnim(context);


            }
        });
        mIv_search_audio.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                AudioManagerUtils.getInstance().toBeAudio("voice_search_analysis");
                StatisticUtils.setClickDb("HOME_IFLY_SEARCH_BTN");
            }
        });
        setStyle();

        // Fires at most one move callback per arming: after "down" or "up" is reported, both
        // fields are cleared, so later scrolls do nothing until an outer caller sets them again.
        // moveListener must be set before arming, because it is called without a null check.
        getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if(TextUtils.equals(needSetAniByListViewUp, "down") && needSetAniByListView){
                    moveListener.onMove(0f, "down");
                    needSetAniByListViewUp = "";
                    needSetAniByListView = false;
                } else if(TextUtils.equals(needSetAniByListViewUp, "up") && needSetAniByListView){
                    moveListener.onMove(0f, "up");
                    needSetAniByListViewUp = "";
                    needSetAniByListView = false;
                }
            }
        });
    }

    /**
     * hide and show change only the layout1 child, not this view's own visibility.
     */
    public void hide() {
        layout.setVisibility(View.GONE);
    }

    public void show() {
        layout.setVisibility(View.VISIBLE);
    }

    /**
     * isShown is true only when layout1 and all of its ancestors are visible, so this also returns
     * false while the whole bar is hidden.
     */
    public boolean isVisible() {
        return layout.isShown();
    }

    public void setStyle() {
        // This local lookup of layout1 shadows the field of the same name; it can be called again
        // after a mode switch to re-apply colours.
        RelativeLayout layout = (RelativeLayout) this.findViewById(R.id.layout1);
        isNightMode = StyleManager.getInstance().isNightMode();
        if (isNightMode) {
            layout.setBackgroundColor(context.getResources().getColor(
                    R.color.news_list_color_night));
            mSearch_lay.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.search_bg_selector_night));
            mSearchIcon.setImageResource(R.drawable.icon_search_red_night);
            mSearchEt.setTextColor(context.getResources().getColor(
                    R.color.night_text_hint_color));
            mIv_search_audio.setImageResource(R.drawable.icon_speech_night);
            voiceIv.setImageResource(R.drawable.voice_news_icon_day);
        } else {
            layout.setBackgroundColor(context.getResources().getColor(
                    R.color.setting_bg));
            mSearch_lay.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.search_bg_selector));
            mSearchEt.setTextColor(context.getResources().getColor(
                    R.color.search_text_hint));
            mIv_search_audio.setImageResource(R.drawable.sports_icon_search);
            voiceIv.setImageResource(R.drawable.voice_news_icon_day);
        }
        StyleManager.getInstance().setItemDividLine(line3);
    }

    private void initLayout(Context context) {
        // Records the mode at inflation time; setStyle reads it again later, so the two values can
        // differ if the mode changes in between.
        isNightMode = StyleManager.getInstance().isNightMode();
        if (!isNightMode) {
            layoutView = LayoutInflater.from(context).inflate(R.layout.search_bar, null);
        } else {
            layoutView = LayoutInflater.from(context).inflate(R.layout.search_bar_night, null);
        }
    }

    public OnSearchViewMoveListener getMoveListener() {
        return moveListener;
    }

    public void setMoveListener(OnSearchViewMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    /**
     * 设置未读语音条数
     * @param num
     */
    public void setUnReadNumTv(String num){
        voiceNumTv.setText(num);
        voiceNumTv.setVisibility(View.VISIBLE);
    }

    /**
     * 设置已读状态
     */
    public void setReadLayout(){
        voiceNumTv.setVisibility(View.GONE);
        voiceNumTv.setText("0");
    }

    public void setVoiceIcon(int visibility){
        mView.setVisibility(visibility);
    }

    /**
     * Calls onLessHalfShow only inside a band set by one third of this view's height. Moving up
     * needs distanceTop of at least height/3, and moving down needs at most height minus height/3.
     * For a height of 100 px, integer division gives 33, so up fires from 33 and down fires up to
     * 67.
     */
    public void searchViewMove(float distanceTop, float distance, boolean up){
        if(up){
            if(distanceTop >= getHeight()/3){
                moveListener.onLessHalfShow(distanceTop, up);
            }

        } else {
            if(distanceTop <= getHeight() - getHeight()/3){
                moveListener.onLessHalfShow(distanceTop, up);
            }
        }
    }

    /**
     * This method and moveEvent pass their arguments straight to the move listener, which must
     * already be set.
     */
    public void finalMoveDistance(float distanceTop, String distance){
        moveListener.onMoreShow(distanceTop, distance);
    }

    public void moveEvent(MotionEvent event){
        moveListener.OnMoveEvent(event);
    }

    public boolean isCanSee() {
        return isCanSee;
    }

    public void setIsCanSee(boolean isCanSee) {
        this.isCanSee = isCanSee;
    }

    public boolean isNeedSetAniByListView() {
        return needSetAniByListView;
    }

    public void setNeedSetAniByListView(boolean needSetAniByListView) {
        this.needSetAniByListView = needSetAniByListView;
    }

    public String getNeedSetAniByListViewUp() {
        return needSetAniByListViewUp;
    }

    public void setNeedSetAniByListViewUp(String needSetAniByListViewUp) {
        this.needSetAniByListViewUp = needSetAniByListViewUp;
    }
}
