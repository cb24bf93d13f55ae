/*
 * Hosts a live or interview room: a header with title, live status, participant count, guests and
 * an image, video or VS card, above a collapsible ProPullScrollView that holds up to three tab
 * fragments (live, chat, rank) in a ViewPager. onCreate seeds the shared LiveDataUtils state and
 * the status and count labels, from intent extras or DataCountsUtils, then starts a NetTask3
 * request. doGetDetailResponse parses the NewsDetail, picks the header mode through getLive_type
 * and setshow, and builds the tabs from the detail's show_part codes. Page changes run through
 * moveTab, which restyles labels and arrows, then changeTab, which stops the other fragments and
 * refreshes the selected one. UIManager pushes status updates into onUIChange; playback goes
 * through LiveDataUtils and PDVideoManager and follows the activity's resume, pause and destroy.
 */
package com.nordavio.activity.ui;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.activity.adapter.LiveGuestAdapter;
import com.nordavio.activity.adapter.template.BaseTypeLive3Template;
import com.nordavio.activity.fragment.ChatRoomFragment;
import com.nordavio.activity.fragment.LiveRoomFragment;
import com.nordavio.activity.fragment.RankRoomFragment;
import com.nordavio.activity.listener.OnPreClickListener;
import com.nordavio.activity.widget.CollectView;
import com.nordavio.activity.widget.HorizontalListView;
import com.nordavio.activity.widget.MyImageView;
import com.nordavio.activity.widget.ProPullScrollView;
import com.nordavio.activity.widget.ReminderButton;
import com.nordavio.activity.widget.RoundImageView;
import com.nordavio.activity.widget.ShareButton;
import com.nordavio.base.App;
import com.nordavio.entry.DataCount;
import com.nordavio.entry.GroupData;
import com.nordavio.entry.Guest;
import com.nordavio.entry.Media;
import com.nordavio.entry.NewsDetail;
import com.nordavio.entry.NewsGroup;
import com.nordavio.entry.Result;
import com.nordavio.entry.VideoSource;
import com.nordavio.http.NetCallBack;
import com.nordavio.http.NetTask3;
import com.nordavio.manager.NewsDetailManager;
import com.nordavio.manager.UIManager;
import com.nordavio.manager.comment.CommentDataUtils;
import com.nordavio.manager.datacounts.DataCountsUtils;
import com.nordavio.manager.live.LiveDataUtils;
import com.nordavio.manager.praise.PraiseDataUtils;
import com.nordavio.pdframework.util.CheckUtils;
import com.nordavio.pdframework.util.DeviceParameter;
import com.nordavio.pdframework.util.ToastUtils;
import com.nordavio.utils.ImageUtils;
import com.nordavio.utils.MLog;
import com.nordavio.utils.StatisticUtils;
import com.nordavio.utils.ViewUtils;
import com.nordavio.video.FloatingViewHelper;
import com.nordavio.video.OnChangeScreenListener;
import com.nordavio.video.PDLiveView;
import com.nordavio.video.PDVideoFullScreenActivity;
import com.nordavio.video.PDVideoManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LiveRoomActivity extends DetailActivity implements View.OnClickListener, UIManager.OnUIChangeListener,
        LiveGuestAdapter.GuestClickCallBack {
    /**
     * Tab codes as they appear in the detail's show_part list and in LiveRoomPagerAdapter's data;
     * every tab lookup in this class compares against these three strings.
     */
    public static final String LIVE_ROOM = "1";
    public static final String CHAT_ROOM = "2";
    public static final String RANK_ROOM = "3";
    /**
     * Request and response codes for the comment editor; onActivityResult does not test them and
     * re-enables the comment bar on any result.
     */
    public static final int COMMENT_EDIT_REQUEST_CODE = 10001;
    public static final int COMMENT_EDIT_RESPONSE_CODE = 1001;
    /**
     * Header modes returned by getLive_type and dispatched by setshow: image, VS score card, or
     * video player.
     */
    public static final int MODE_IMAGE = 0;
    public static final int MODE_VS = 1;
    public static final int MODE_VIDEO = 2;
    /**
     * Position and code of the selected page, both written only by moveTab; the tab click handlers
     * use currentTabStr to ignore taps on the tab that is already selected.
     */
    private int mCurrentTab = 0;
    private String currentTabStr = LIVE_ROOM;

    private RelativeLayout headerLayout;
    private ImageView titleImg, guestDel;

    private TextView tvTitle, tvCount, tvDesc, tvLiveStatus;
    private ImageView btnExpend;
    private ViewPager pager, guestPager;
    private FrameLayout guestLayout;
    private LinearLayout indicatorLayout;
    private LinearLayout arrowLiveLayout, arrowChatLayout, arrowRankLayout;

    // tab
    private TextView tvLiveRoom, tvChat, tvRank;
    private View tvLiveRoomDivider, tvChatDivider, commentNum_icon;
    private RelativeLayout guestDescLayout, commentLayout, titleLayout, proTopLayout;
    private RoundImageView guestHeader;
    private TextView guestName, guestDesc;
    private ShareButton btnShare;
    private CollectView btnCollect;
    private ImageView btnBack, commentView;

    /**
     * True while the pull panel is shown half or fully, as reported by the ProPullScrollView
     * listener; the expand button reads it to choose between hide and showHalf.
     */
    private boolean isExpended = false;
    /**
     * True between onResume and onStop (and cleared again by back and onDestroy);
     * doGetDetailResponse builds the tabs only while it is true.
     */
    private boolean isAlive = false;

    private LiveRoomPagerAdapter pagerAdapter;
    private LiveGuestAdapter guestAdapter;
    private LiveRoomFragment liveFragment;
    private ChatRoomFragment chatFragment;
    private RankRoomFragment rankFragment;
    private ProPullScrollView proScrollView;
    private HorizontalListView horizontalListView = null;
    private int live_type;
    private FrameLayout vs_lay;
    private TextView vs_score, mTv_status, mTv_time, mText_point;
    private ReminderButton mTv_reminder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The video surface needs a translucent window format; the current video id is cleared
        // before super.onCreate runs, so nothing that runs during base setup sees the id of an
        // earlier room.
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        LiveDataUtils.setCurVideoId("");
        super.onCreate(savedInstanceState);

        // Resets the shared LiveDataUtils state and records this room's type and id; articleType
        // and articleId are read only after super.onCreate has run.
        LiveDataUtils.clear();
        LiveDataUtils.setCurLiveType(articleType);
        LiveDataUtils.setCurArticleId(articleId);
        MLog.i("LIVE  onCreate()");
        UIManager.getInstance().registerUI(this, this);
        LiveDataUtils.getInstance().register(LiveRoomActivity.this);

        // With a "status" extra, both extras are parsed as ints: a status of 1 and partin of "250"
        // show 250 participants and the text for status 1. A missing or non-numeric partin throws
        // before the status is applied, and the catch drops both updates. Without the extra,
        // status and count come from DataCountsUtils for this article.
        try {
            String initstatus = getIntent().getStringExtra("status");
            String partinCount = getIntent().getStringExtra("partin");
            if (CheckUtils.isNoEmptyStr(initstatus)) {
                int count = Integer.parseInt(partinCount);
                int num = Integer.parseInt(initstatus);
                this.setParticipation(count);
                String status = DataCountsUtils.getInstance().getLiveStringStatus(num);
                MLog.s("Live3:  status");
                updateLiveState(status);
            } else {
                updateLiveState(DataCountsUtils.getInstance().getLiveStringStatus(articleId));
                this.setParticipation(DataCountsUtils.getInstance().getLikeCount(articleId));
            }
        } catch (Exception e) {

        }

        StatisticUtils.setClickDb("INTERVIEW_LIVE_TAB");
        // Adds 1 to this article's like counter, the same counter setParticipation reads from
        // onUIChange; the label set just above does not include this increment.
        DataCountsUtils.getInstance().addCount(articleId, "", DataCount.TYPE_LIKE, 1);
        // Starts the NetTask3 request with code 31 over the article id and type.
        NetTask3 task = new NetTask3(this, 31);
        task.execute(articleId, articleType);
    }

    @Override
    public void onShow(Bundle savedInstanceState) {
        // This screen has neither a next button nor the base back button; back is handled through
        // btnBack in the bottom bar.
        hideNextBtn();
        hideBackBtn_gone();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isAlive = true;
        // Pairs with the stop in onPause, so the player only runs while the activity is in the
        // foreground.
        PDVideoManager.getInstance().resume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        isAlive = false;
    }

    /**
     * Last case handled by updateVideoState (0, 1 or 2); case 1 uses it to avoid restarting
     * playback that is already running.
     */
    private int lastPlayWitch = 0;

    @Override
    protected void onPause() {
        super.onPause();
        PDVideoManager.getInstance().stop();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MLog.i("onActivityResult arg0=" + requestCode);
        MLog.i("onActivityResult arg1=" + resultCode);
        // comment() disables the comment bar before it opens the editor; re-enabling it on any
        // result makes the bar usable again once the editor or full-screen player returns.
        commentLayout.setEnabled(true);
        if (resultCode == PDVideoFullScreenActivity.RESULT_CODE) {
            MLog.i("onActivityResult 111111111");
        }
    }

    @Override
    protected void onDestroy() {
        // Stops and detaches the shared player and blanks the static LiveDataUtils fields, so the
        // next room starts from an empty status, video id, article id and type.
        super.onDestroy();
        MLog.i("live onDestory()");
        isAlive = false;
        lastPlayWitch = 0;
        lastLiveState = "预告";
        PDVideoManager.getInstance().stop();
        PDVideoManager.getInstance().detach();

        LiveDataUtils.setCurLiveStatus(0);
        LiveDataUtils.setCurVideoId("");
        LiveDataUtils.setCurArticleId("");
        LiveDataUtils.setCurLiveType("");

    }

    @Override
    protected View getCenterView() {
        // Builds the header, tabs and pager from the day or night layout; all view fields used
        // later, apart from the bottom bar, are bound here.
        View centerView;
        if (isNightMode) {
            centerView = inflater.inflate(R.layout.live_room_layout_night, null);
        } else {
            centerView = inflater.inflate(R.layout.live_room_layout, null);
        }
        vs_lay = (FrameLayout) centerView.findViewById(R.id.vs_lay);
        headerLayout = (RelativeLayout) centerView.findViewById(R.id.live_room_title_layout);
        titleImg = (ImageView) centerView.findViewById(R.id.live_room_iv);
        tvTitle = (TextView) centerView.findViewById(R.id.live_room_titleTv);
        tvCount = (TextView) centerView.findViewById(R.id.live_room_participation);
        tvDesc = (TextView) centerView.findViewById(R.id.live_room_desc);
        tvLiveStatus = (TextView) centerView.findViewById(R.id.live_room_status);

        guestLayout = (FrameLayout) centerView.findViewById(R.id.live_guest_layout);
        indicatorLayout = (LinearLayout) centerView.findViewById(R.id.viewgroup);
        guestDescLayout = (RelativeLayout) centerView.findViewById(R.id.live_guest_desc_layout);
        guestHeader = (RoundImageView) centerView.findViewById(R.id.guest_pic);
        guestName = (TextView) centerView.findViewById(R.id.guest_name);
        guestDesc = (TextView) centerView.findViewById(R.id.guest_desc);
        guestDel = (ImageView) centerView.findViewById(R.id.guest_del);
        guestDel.setOnClickListener(this);

        guestPager = (ViewPager) centerView.findViewById(R.id.live_room_top_guest);
        // The guest adapter receives indicatorLayout so it can add one dot per guest;
        // guestItemClick is called back when a guest is tapped.
        guestAdapter = new LiveGuestAdapter(this, inflater, indicatorLayout);
        guestAdapter.setCallBack(this);
        guestPager.setAdapter(guestAdapter);

        // All three tabs start disabled and gone; initTabAndDivider shows those listed in
        // show_part, and doGetDetailResponse enables them once the detail is loaded.
        tvLiveRoom = (TextView) centerView.findViewById(R.id.live_room_new_sort);// 直播间
        tvLiveRoom.setEnabled(false);
        tvLiveRoom.setOnClickListener(this);
        tvChat = (TextView) centerView.findViewById(R.id.live_room_hot_sort);// 话题
        tvChat.setEnabled(false);
        tvChat.setOnClickListener(this);
        tvRank = (TextView) centerView.findViewById(R.id.live_room_rank_sort);// 排名
        tvRank.setEnabled(false);
        tvRank.setOnClickListener(this);
        tvLiveRoom.setVisibility(View.GONE);
        tvChat.setVisibility(View.GONE);
        tvRank.setVisibility(View.GONE);
        // Only "live" articles label the second and third tabs as chat and rank; every other type
        // gets the interview labels.
        if ("live".equals(articleType)) {
            tvChat.setText(R.string.live_chat);
            tvRank.setText(R.string.live_rank);
        } else {
            tvChat.setText(R.string.interview_hot);
            tvRank.setText(R.string.interview_answer);
        }
        titleLayout = (RelativeLayout) centerView.findViewById(R.id.title_layout);
        tvLiveRoomDivider = centerView.findViewById(R.id.live_room_new_sort_divider);
        tvChatDivider = centerView.findViewById(R.id.live_room_hot_sort_divider);
        proTopLayout = (RelativeLayout) centerView.findViewById(R.id.live_room_title);
        arrowLiveLayout = (LinearLayout) centerView.findViewById(R.id.live_room_comment_arrow_1);
        arrowChatLayout = (LinearLayout) centerView.findViewById(R.id.live_room_comment_arrow_2);
        arrowRankLayout = (LinearLayout) centerView.findViewById(R.id.live_room_comment_arrow_3);
        btnExpend = (ImageView) centerView.findViewById(R.id.live_room_expand);
        btnExpend.setOnClickListener(this);
        proScrollView = (ProPullScrollView) centerView.findViewById(R.id.live_room_pro_pull_scroll_view);
        proScrollView.setCanScroll(true);
        proScrollView.setView_bar(centerView.findViewById(R.id.live_room_sort_layout));
        pager = (ViewPager) centerView.findViewById(R.id.live_room_pager);

        // Each page change first restyles the tabs (moveTab) and then switches the running
        // fragment (changeTab); moveTab must run first because it updates currentTabStr, which the
        // tab clicks check.
        pagerAdapter = new LiveRoomPagerAdapter(getSupportFragmentManager());
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                moveTab(position);
                changeTab(position);
                String s = pagerAdapter.getDatas().get(position);
                // Only the live tab restores the gesture detector; the chat and rank tabs set it
                // to null, turning the swipe gesture off while they are shown.
                if (s.equals(LIVE_ROOM)) {
                    openGesture();
                    StatisticUtils.setClickDb("INTERVIEW_LIVE_TAB");
                } else if(s.equals(CHAT_ROOM)) {
                    gestureDetector = null;
                    if("live".equals(articleType)){
                        StatisticUtils.setClickDb("LIVE_ALLTALK_TAB");
                    }else {
                        StatisticUtils.setClickDb("INTERVIEW_HOT_TAB");
                    }
                }else if (s.equals(RANK_ROOM)){
                    gestureDetector = null;
                    if("live".equals(articleType)){
                        StatisticUtils.setClickDb("LIVE_RANKLIST_TAB");
                    }else {
                        StatisticUtils.setClickDb("INTERVIEW_FEATURE_TAB");
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Reports a conflict with the upper view in every case; how the panel uses this answer is
        // decided inside ProPullScrollView.
        proScrollView.setDownViewConflictCallBack(new ProPullScrollView.ResolveConflictCallBack() {

            @Override
            public boolean isUpViewHasConflict() {
                return true;
            }
        });
        // Placeholder baselines of 0 until the detail arrives; doGetDetailResponse replaces them
        // with the height of proTopLayout.
        proScrollView.setPositionController(new ProPullScrollView.PositionController() {

            @Override
            public int getUpBaseline() {
                return 0;
            }

            @Override
            public int getBaseline() {
                return 0;
            }
        });
        // The expand arrow is only visible while the panel is hidden; showing it half or fully
        // hides the arrow and marks the panel as expanded.
        proScrollView.setOnStateChangeListener(new ProPullScrollView.OnStateChangeListener() {

            @Override
            public void onShowHalf() {
                btnExpend.setVisibility(View.GONE);
                isExpended = true;
            }

            @Override
            public void onShowAll() {
                btnExpend.setVisibility(View.GONE);
                isExpended = true;
            }

            @Override
            public void onHide() {
                if (isNightMode) {
                    btnExpend.setImageResource(R.drawable.arrow_down_night);
                } else {
                    btnExpend.setImageResource(R.drawable.arrow_down);
                }
                btnExpend.setVisibility(View.VISIBLE);
                isExpended = false;
                StatisticUtils.setClickDb("LIVE_EXPAND_BTN");
            }
        });
        otherVideoSourceAdapter = new OtherVideoSourceAdapter();
        horizontalListView = (HorizontalListView) centerView.findViewById(R.id.other_source);
        horizontalListView.setAdapter(otherVideoSourceAdapter);
        // Tapping the source that is already playing does nothing. Tapping another one makes it
        // current, stores its id in LiveDataUtils, starts it with no delay, and redraws the strip
        // so the play cover moves to the new item.
        horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VideoSource video = otherVideoSourceAdapter.getItem(position);
                if (!video.getId().equals(currentVideoSource.getId())) {
                    currentVideoSource = video;
                    LiveDataUtils.setCurVideoId(video.getId());
                    playVideo(video, 0, true);
                    otherVideoSourceAdapter.notifyDataSetChanged();
                }

            }
        });

        videoContainer = (ViewGroup) centerView.findViewById(R.id.rl_video_container);


        // In full screen the title, bottom bar and pull panel are hidden; leaving full screen
        // shows all three again.
        floatingViewHelper = new FloatingViewHelper();
        floatingViewHelper.setOnChangeScreenListener(new OnChangeScreenListener() {

            @Override
            public void onChangeSreen(int mode) {
                if (PDLiveView.MODE_FULL_SCREEN == mode) {
                    LiveRoomActivity.this.titleLayout.setVisibility(View.GONE);
                    LiveRoomActivity.this.hideBottomView();
                    LiveRoomActivity.this.proScrollView.setVisibility(View.GONE);
                } else {
                    LiveRoomActivity.this.showBottomView();
                    LiveRoomActivity.this.titleLayout.setVisibility(View.VISIBLE);
                    LiveRoomActivity.this.proScrollView.setVisibility(View.VISIBLE);
                }
            }
        });


        // One cover view is inflated here and reused by playVideo and updateVideoState for
        // whichever source is current; iv_video_cover is where the source's image is drawn.
        videoCoverView = getLayoutInflater().inflate(R.layout.layout_live_room_video_cover, null);
        iv_video_cover = (MyImageView) videoCoverView.findViewById(R.id.iv_cover);
        hideTitleView();
        return centerView;
    }

    @Override
    protected View getBottomView() {
        // Bottom bar with comment entry, back, share and collect, in the day or night layout.
        View bottomView;
        if (isNightMode) {
            bottomView = inflater.inflate(R.layout.news_detail_normal_bottom_night, null);
        } else {
            bottomView = inflater.inflate(R.layout.news_detail_normal_bottom, null);
        }
        commentLayout = (RelativeLayout) bottomView.findViewById(R.id.comment_edit_layout);
        commentLayout.setOnClickListener(this);

        btnBack = (ImageView) bottomView.findViewById(R.id.text_detail_back);
        btnBack.setOnClickListener(this);

        btnShare = (ShareButton) bottomView.findViewById(R.id.text_comment_share);
        // Share stays disabled until doGetDetailResponse has bound share data and enables it.
        btnShare.setEnabled(false);
        btnCollect = (CollectView) bottomView.findViewById(R.id.iv_collect);

        commentView = (ImageView) bottomView.findViewById(R.id.commentView);
        TextView good_num = (TextView) bottomView.findViewById(R.id.good_num);
        // The like count and comment icon of the shared bottom layout are hidden on this screen.
        good_num.setVisibility(View.GONE);
        comment_icon = bottomView.findViewById(R.id.comment_icon);
        comment_icon.setVisibility(View.GONE);
        commentView.setOnClickListener(this);


        return bottomView;
    }

    /**
     * Source whose id marks the highlighted item in the source strip; set by showVideo to the
     * first video and by tapping the strip.
     */
    private VideoSource currentVideoSource;
    private OtherVideoSourceAdapter otherVideoSourceAdapter = null;
    private MyImageView iv_video_cover = null;
    private FloatingViewHelper floatingViewHelper;
    private ViewGroup videoContainer;
    private View videoCoverView;
    /**
     * Most recent status text and the one before it, shifted by updateLiveState; onClick matches
     * characters in currentLiveStatus, and the default "no_status" matches none of them.
     */
    private String currentLiveStatus = "no_status";
    private String lastLiveState = "预告";

    @Override
    public void doGetDetailResponse(String json, String operat, boolean isNet) {
        // The error code is taken before the null check, so a null json only skips the rest of the
        // method.
        int errorCode = NewsDetailManager.getInstance().errorCode(json, articleId);
        MLog.i("Live::doGetDetailResponse errorCode=" + errorCode);
        MLog.i("Live::doGetDetailResponse json=" + json);
        MLog.i("Live::doGetDetailResponse isNet=" + isNet);
        if (json != null) {
            // Only errorCode 0 replaces detail. For any other code the tab setup below runs on the
            // detail already held, if there is one.
            if (errorCode == 0) {// 从网络或缓存中获得值
                try {
                    detail = NewsDetailManager.getInstance().getNewsDetailObj(json);
                    if (detail != null) {
                        // Image and VS headers are drawn right away; the video header waits until
                        // the pager is built and then only for a fresh network response.
                        live_type = getLive_type(detail);
                        tvTitle.setText(detail.getTitle());
                        if (live_type != LiveRoomActivity.MODE_VIDEO) {
                            setshow(live_type, errorCode, isNet);
                        }
                        // Clears the shared LiveDataUtils state again, so per-room values left
                        // from before the detail arrived are dropped.
                        LiveDataUtils.clear();
                        LiveDataUtils.setCurLiveType(articleType);
                        LiveDataUtils.setCurArticleId(articleId);

                        List<Guest> guests = detail.getGuestlist();
                        if (CheckUtils.isNoEmptyList(guests)) {
                            guestAdapter.setDatas(guests);
                            // Marks the dot for the selected guest page, day or night style for
                            // the rest, and enables the swipe gesture only while the first guest
                            // is shown.
                            guestPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageSelected(int position) {
                                    int size = guestAdapter.getIndicatorSize();
                                    for (int i = 0; i < size; i++) {
                                        if (position == i) {
                                            guestAdapter.getIndicators().get(i).setBackgroundResource(R.drawable.point_select);
                                        } else {
                                            if (isNightMode) {
                                                guestAdapter.getIndicators().get(i).setBackgroundResource(R.drawable.point_unselect_night);
                                            } else {
                                                guestAdapter.getIndicators().get(i).setBackgroundResource(R.drawable.point_unselect);
                                            }
                                        }
                                    }
                                    if (position == 0) {
                                        openGesture();

                                    } else {
                                        gestureDetector = null;
                                    }

                                }

                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {
                                }
                            });
                            guestPager.setCurrentItem(0);

                        } else {
                            // With no guests the guest strip is hidden completely.
                            guestLayout.setVisibility(View.GONE);
                        }
                        String introduction = detail.getIntroduction();
                        if (!TextUtils.isEmpty(introduction)) {
                            tvDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
                            // Only literal <p> and </p> tags are stripped; the text is shown after
                            // a fixed prefix and can scroll inside its view.
                            tvDesc.setText("导读：" + introduction.replace("<p>", "").replace("</p>", ""));
                            tvDesc.setVisibility(View.VISIBLE);
                        } else {
                            tvDesc.setVisibility(View.GONE);
                        }
                        // Both baselines follow proTopLayout's current height; it is read at call
                        // time, not when the controller is set.
                        proScrollView.setPositionController(new ProPullScrollView.PositionController() {

                            @Override
                            public int getUpBaseline() {
                                return proTopLayout.getHeight();
                            }

                            @Override
                            public int getBaseline() {
                                return proTopLayout.getHeight();
                            }
                        });
                        // Opens the panel halfway 600 ms later on the app's main handler.
                        App.getInstance().myMainHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                proScrollView.showHalf();
                            }
                        }, 600);

                        bindShareData();
                        btnCollect.setData(detail);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Tabs are built only while a detail exists and the activity is between onResume and
            // onStop; a response arriving at any other time leaves the pager empty.
            if (!isDetailNull() && isActivityAlive()) {
                try {
                    initTabAndDivider();
                    pagerAdapter.setDatas(detail.getShow_part());
                    pager.setAdapter(pagerAdapter);
                    // ViewPager raises an offscreen limit below 1 to 1, so the neighbouring page
                    // is still kept.
                    pager.setOffscreenPageLimit(0);

                    tvLiveRoom.setEnabled(true);
                    tvChat.setEnabled(true);
                    tvRank.setEnabled(true);
                    btnShare.setEnabled(true);
                    // Only a fresh network response with code 0 or 2 resets the pager to the first
                    // tab and starts the video header; cached responses keep whatever the view
                    // shows.
                    if ((errorCode == 0 || errorCode == 2) && isNet ) {
                        pager.setCurrentItem(0);
                        moveTab(0);
                        changeTab(0);
                        if (live_type == MODE_VIDEO) {
                            setshow(live_type, errorCode, isNet);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            App.getInstance().myMainHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                }
            }, 3000);

        }
    }

    /**
     * Set once updateVideoState case 1 has auto-played or requested a reload; later calls in that
     * case do nothing.
     */
    private boolean hasAutoPlayed = false;// 第一次预告的时候自动播放

    public void updateLiveState(String state) {
        MLog.i("onUIChange setLiveState state=" + state);
        // Checks run in this order: text containing "预", then "中", then "回". Only the "中" branch
        // re-enables the comment bar. The last and current status fields shift even when no branch
        // matches.
        if (CheckUtils.isNoEmptyStr(state) && tvLiveStatus != null) {
            tvLiveStatus.setVisibility(View.VISIBLE);
            if (state.contains("预")) {
                tvLiveStatus.setText("预告");
                tvLiveStatus.setVisibility(View.VISIBLE);
            } else if (state.contains("中")) {
                commentLayout.setEnabled(true);
                tvLiveStatus.setText("直播中");
                tvLiveStatus.setVisibility(View.VISIBLE);
            } else if (state.contains("回")) {
                MLog.i("live stop000");
                tvLiveStatus.setText("回放");
                tvLiveStatus.setVisibility(View.VISIBLE);

            }
            lastLiveState = currentLiveStatus;
            currentLiveStatus = state;
        } else {
            // An empty or null state hides the label only while it has no text yet, so a status
            // already shown stays visible.
            if (tvLiveStatus.getText() == null || "".equals(tvLiveStatus.getText())) {
                tvLiveStatus.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Switches on the video kind: 0 stops the player and shows the cover with the source image, 1
     * auto-plays once if the previous status contained "预" or "直", 2 stops and shows the cover
     * only when entering kind 2 from another kind.
     */
    private void updateVideoState(int playWitchVideo) {
        MLog.i("oupdateVideoState currentLiveStatus==" + currentLiveStatus);
        MLog.i("oupdateVideoState lastLiveState==" + lastLiveState);
        MLog.i("oupdateVideoState playWitchVideo==" + playWitchVideo);
        switch (playWitchVideo) {
            case 0:// 无状态视频
                if (PDVideoManager.getInstance().getCurrentVideoView() != null) {
                    PDVideoManager.getInstance().stop();
                    PDVideoManager.getInstance().getCurrentVideoView().setCover(videoCoverView);
                    PDVideoManager.getInstance().getCurrentVideoView().showCover();
                    if (currentVideoSource != null) {
                        ImageUtils.loadBitmapOnlyWifi(currentVideoSource.getImage(), iv_video_cover, App.isOnlyWifiForDetail, 0);
                    }
                }
                break;
            case 1:// 预告视频
                if (PDVideoManager.getInstance().getCurrentVideoView() != null) {
                    MLog.i("oupdateVideoState playwitch00==" + lastPlayWitch);
                    if ((lastLiveState.contains("预") || lastLiveState.contains("直"))) {
                        if (!hasAutoPlayed) {
                            MLog.i("oupdateVideoState 11111");
                            // A source without a URL cannot be played, so the cached detail is
                            // reloaded through doCacheLoaderTask instead.
                            if (currentVideoSource != null && !CheckUtils.isEmptyStr(currentVideoSource.getUrl())) {
                                MLog.i("oupdateVideoState 22222 lastPlayWitch=" + lastPlayWitch);
                                if (lastPlayWitch != 1) {
                                    playVideo(currentVideoSource, 0, true);
                                }
                            } else {
                                MLog.i("oupdateVideoState 33333");
                                doCacheLoaderTask();
                            }
                            hasAutoPlayed = true;
                        }
                    }
                }
                break;
            case 2:// 直播视频
                if (PDVideoManager.getInstance().getCurrentVideoView() != null) {
                    if (lastPlayWitch != 2) {//不进行延时操作，直接改变VideoView
                        PDVideoManager.getInstance().stop();
                        PDVideoManager.getInstance().getCurrentVideoView().setCover(videoCoverView);
                        PDVideoManager.getInstance().getCurrentVideoView().showCover();
                        if (currentVideoSource != null) {
                            ImageUtils.loadBitmapOnlyWifi(currentVideoSource.getImage(), iv_video_cover, App.isOnlyWifiForDetail, 0);
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Recorded after the switch so the next call can compare against this kind.
        lastPlayWitch = playWitchVideo;
    }

    @Override
    public void doSubscribeResponse(String flag, Result result) {

    }

    @Override
    public boolean isLoadingCacheNow() {
        return true;
    }

    @Override
    public void getDetailCommentsFinish(String data, String operat) {

    }

    @Override
    public void onUIChange(Intent intent) {
        MLog.i("onUIChange");
        // The serialized status list only decides whether the VS card is refreshed; count and
        // status are always reread from DataCountsUtils for this article.
        ArrayList<DataCount> datas = (ArrayList<DataCount>) intent.getExtras().getSerializable("statusData");
        this.setParticipation(DataCountsUtils.getInstance().getLikeCount(articleId));
        updateLiveState("" + DataCountsUtils.getInstance().getLiveStringStatus(articleId));
        if(datas!=null){
            MLog.s("Live:DDD="+datas.toString());
            refreshVs();
        }
    }

    @Override
    public void onHandleIntent(Intent intent) {

    }

    /**
     * Hands the source first to LiveDataUtils.playVideo with a -1 final argument and then to
     * playVideoDirect with the delay and dialog flag; both receive the shared container, cover
     * view and floating helper.
     */
    private void playVideo(VideoSource videoSource, long delayTime, boolean showDialog) {
        if (videoSource != null) {
            LiveDataUtils.playVideo(this, videoContainer, videoCoverView, iv_video_cover, floatingViewHelper, videoSource.getId(), videoSource.getName(),
                    videoSource.getImage(), videoSource.getUrl(), videoSource.getReplay_url(), videoSource.getUrl(), -1);
            LiveDataUtils.playVideoDirect(this, videoContainer, videoCoverView, iv_video_cover, floatingViewHelper, videoSource.getId(), videoSource.getName(),
                    videoSource.getImage(), videoSource.getUrl(), videoSource.getUrl(), delayTime, showDialog);
        }
    }


    private void initMultiVideoSource() {
        List<VideoSource> videoSources = detail.getOther_source();
        // The strip is shown only for two or more sources; with none or one it is hidden.
        if (videoSources != null && videoSources.size() >= 2) {// 多个源
            // The strip's height: 86 dp plus one line of text at size 14
            // as measured by ViewUtils. For example, at density 2.0 it is about 172 px plus that
            // line.
            int heightPixels = DeviceParameter.dip2px(LiveRoomActivity.this, 86)
                    + ViewUtils.getTextViewHeight(getApplicationContext(), 14, "高度");// 单行文本的高度
            ViewGroup.LayoutParams params = horizontalListView.getLayoutParams();
            params.height = heightPixels;
            // The computed height is applied before the data, so rows are laid out at the final
            // strip height.
            horizontalListView.setLayoutParams(params);

            otherVideoSourceAdapter.setDatas(videoSources);
            horizontalListView.setVisibility(View.VISIBLE);
        } else {
            horizontalListView.setVisibility(View.GONE);
        }
    }

    private void initTabAndDivider() {
        List<String> showPart = detail.getShow_part();
        // Each listed code shows its tab; each missing one hides the tab and its arrow. Dividers
        // then depend on the count: with two tabs including live, only the divider after live
        // shows; with two tabs without live, only the one after chat; with three, both; with one,
        // none.
        if (showPart != null && showPart.size() > 0) {
            if (showPart.contains(LIVE_ROOM)) {
                tvLiveRoom.setVisibility(View.VISIBLE);
            } else {
                tvLiveRoom.setVisibility(View.GONE);
                arrowLiveLayout.setVisibility(View.GONE);
            }

            if (showPart.contains(CHAT_ROOM)) {
                tvChat.setVisibility(View.VISIBLE);
            } else {
                tvChat.setVisibility(View.GONE);
                arrowChatLayout.setVisibility(View.GONE);
            }

            if (showPart.contains(RANK_ROOM)) {
                tvRank.setVisibility(View.VISIBLE);
            } else {
                tvRank.setVisibility(View.GONE);
                arrowRankLayout.setVisibility(View.GONE);
            }
            if (showPart.size() == 2) {
                if (showPart.contains(LIVE_ROOM)) {
                    tvLiveRoomDivider.setVisibility(View.VISIBLE);
                    tvChatDivider.setVisibility(View.GONE);
                } else {
                    tvLiveRoomDivider.setVisibility(View.GONE);
                    tvChatDivider.setVisibility(View.VISIBLE);
                }
            } else if (showPart.size() == 3) {// 三个都有
                tvLiveRoomDivider.setVisibility(View.VISIBLE);
                tvChatDivider.setVisibility(View.VISIBLE);
            } else {
                tvLiveRoomDivider.setVisibility(View.GONE);
                tvChatDivider.setVisibility(View.GONE);
            }
        } else {
            // No show_part at all hides every tab and divider.
            tvLiveRoom.setVisibility(View.GONE);
            tvChat.setVisibility(View.GONE);
            tvRank.setVisibility(View.GONE);
            tvLiveRoomDivider.setVisibility(View.GONE);
            tvChatDivider.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.commentView:
                // Status text containing "直" stops the player; "预" and "束" show a toast instead.
                // Any other status does nothing.
                if (currentLiveStatus.contains("直")) {
                    PDVideoManager.getInstance().stop();
                } else if (currentLiveStatus.contains("预")) {
                    ToastUtils.show(App.getInstance(), "直播未开始，请稍后再试");
                } else if (currentLiveStatus.contains("束")) {
                    ToastUtils.show(App.getInstance(), "直播已结束，感谢您的参与");
                }
                break;
            case R.id.comment_edit_layout:
                if (detail != null) {
                    // Opens the editor with empty comment ids and empty content, only once a
                    // detail has been loaded.
                    comment("", "", "", "", "");
                }
                break;
            case R.id.guest_del:
                guestDescLayout.setVisibility(View.GONE);
                break;
            case R.id.live_room_expand:
                // Toggles the pull panel between hidden and half-shown, based on the state the
                // panel listener last reported.
                if (isExpended) {
                    proScrollView.hide();
                } else {
                    proScrollView.showHalf();
                }
                break;
            case R.id.live_room_new_sort:
                // Jumps to the page whose code matches the tapped tab; the tab is visible only
                // when its code is in show_part, so indexOf finds it.
                if (!currentTabStr.equals(LIVE_ROOM)) {
                    pager.setCurrentItem(pagerAdapter.getDatas().indexOf(LIVE_ROOM));
                }
                break;
            case R.id.live_room_hot_sort:
                if (!currentTabStr.equals(CHAT_ROOM)) {
                    pager.setCurrentItem(pagerAdapter.getDatas().indexOf(CHAT_ROOM));
                }
                break;
            case R.id.live_room_rank_sort:
                if (!currentTabStr.equals(RANK_ROOM)) {
                    pager.setCurrentItem(pagerAdapter.getDatas().indexOf(RANK_ROOM));
                }
                break;
            case R.id.text_detail_back:
                back();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While full-screen playback runs, back shrinks the player instead of leaving the
        // activity.
        if (PDVideoManager.getInstance().isPlaying() && PDVideoManager.getInstance().getMode() == PDLiveView.MODE_FULL_SCREEN) {
            PDVideoManager.getInstance().getCurrentVideoView().reSize(true, 3);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void back() {
        // Marks the activity as gone, stops any running fragment and the status service, then
        // leaves through forward(); failures while stopping are ignored so leaving still happens.
        isAlive = false;
        try {
            if (liveFragment != null && liveFragment.isRunning()) {
                liveFragment.stopLive(false);
            }
            if (chatFragment != null && chatFragment.isRunning()) {
                chatFragment.stopLive(false);
            }
            if (rankFragment != null && rankFragment.isRunning()) {
                rankFragment.stopLive(false);
            }
            LiveDataUtils.getInstance().stopStatusService(this);

        } catch (Exception e) {
        }

        forward();
    }

    /**
     * Stops the fragments of the two other tabs if they run, then refreshes the selected one only
     * when it is not already running and a detail is loaded. A fragment not yet created by the
     * adapter is skipped.
     */
    private void changeTab(int currentIndex) {
        String s = pagerAdapter.getDatas().get(currentIndex);
        try {
            if (s.equals(LIVE_ROOM)) {
                if (chatFragment != null && chatFragment.isRunning()) {
                    chatFragment.stopLive(false);
                }
                if (rankFragment != null && rankFragment.isRunning()) {
                    rankFragment.stopLive(false);
                }
                if (!isDetailNull()) {
                    if (liveFragment != null && !liveFragment.isRunning()) {
                        liveFragment.refreshData();
                    }
                }
            } else if (s.equals(CHAT_ROOM)) {
                if (liveFragment != null && liveFragment.isRunning()) {
                    liveFragment.stopLive(false);
                }
                if (rankFragment != null && rankFragment.isRunning()) {
                    rankFragment.stopLive(false);
                }
                if (!isDetailNull()) {
                    if (chatFragment != null && !chatFragment.isRunning()) {
                        chatFragment.refreshData();
                    }
                }
            } else if (s.equals(RANK_ROOM)) {
                if (liveFragment != null && liveFragment.isRunning()) {
                    liveFragment.stopLive(false);
                }
                if (chatFragment != null && chatFragment.isRunning()) {
                    chatFragment.stopLive(false);
                }
                if (!isDetailNull()) {
                    if (rankFragment != null && !rankFragment.isRunning()) {
                        rankFragment.refreshData();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Disables the comment bar until onActivityResult re-enables it, and records a click statistic
     * only for interview articles.
     */
    public void comment(String commentid, String repcommmentid, String repuserid, String repusername) {
        commentLayout.setEnabled(false);
        if ("interview".equals(articleType)) {
            StatisticUtils.setClickDb("INTERVIEW_COMMENT_SHOW_BTN");
        }
        startActivityToEditComment(articleId, commentid, repcommmentid, repuserid, repusername, categoryId, articleType, "");
    }

    /**
     * Same as the four-argument form but also passes prefilled content to the editor.
     */
    public void comment(String commentid, String repcommmentid, String repuserid, String repusername, String content) {
        commentLayout.setEnabled(false);
        if ("interview".equals(articleType)) {
            StatisticUtils.setClickDb("INTERVIEW_COMMENT_SHOW_BTN");
        }
        startActivityToEditComment(articleId, commentid, repcommmentid, repuserid, repusername, categoryId, articleType, "", content);
    }

    @Override
    protected void next() {
    }

    public boolean isDetailNull() {
        return detail == null;
    }

    public boolean isActivityAlive() {
        return isAlive;// 界面还在
    }

    /**
     * Share data is keyed by the names ShareButton expects, taken from the loaded detail and this
     * article's id.
     */
    private void bindShareData() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("id", articleId);
        hashMap.put("share_title", detail.getTitle());
        hashMap.put("SHARE_DESC", detail.getShare_slogan());
        hashMap.put("share_img_url", detail.getCover());
        hashMap.put("shareUrl", detail.getShare_url());
        hashMap.put("share_logo", detail.getShare_logo());
        btnShare.setData(hashMap);
        btnShare.setOnPreClickListener(new OnPreClickListener() {

            @Override
            public void onPreClick(View v) {
                StatisticUtils.setClickDb("INTERVIEW_SHARE_BTN");
            }
        });
    }

    @Override
    public void guestItemClick(String imgUrl, String name, String desc) {
        ImageUtils.loadBitmapOnlyWifi(imgUrl, guestHeader, isOnlyWifi, R.drawable.sliding_account_avatar);
        guestName.setText(name);
        guestDesc.setText(desc);
        guestDescLayout.setVisibility(View.VISIBLE);
        // With a single guest the close button is hidden, so the guest description stays open.
        if (guestAdapter.getDatas().size() == 1) {
            guestDel.setVisibility(View.GONE);
        }
    }

    /**
     * Only a like (flag true) sends a request; flag false returns without calling back. On success
     * with error code 0 the caller's callback runs first, then the like count is stored as
     * like_num plus 1: "7" is saved as "8", an empty value as "1", and a non-numeric value throws
     * and is not saved.
     */
    public void praise(final String commentId, final String like_num, final boolean flag, final NetCallBack callBack) {
        if (flag) {// 喜欢
            CommentDataUtils.getInstance(this).supportComment(5, new NetCallBack() {

                @Override
                public void onSuccess(int arg0, Object arg1, Result r) {
                    if (r != null && r.getErrorCode() == 0) {
                        callBack.onSuccess(arg0, arg1, r);
                        try {
                            if (TextUtils.isEmpty(like_num)) {
                                PraiseDataUtils.savePraiseCommentId(commentId, flag, "1");
                            } else {
                                int num = Integer.parseInt(like_num) + 1;
                                PraiseDataUtils.savePraiseCommentId(commentId, flag, "" + num);
                            }
                        } catch (Exception e) {

                        }
                    }
                }

                @Override
                public void onNetworkUnavailable(int arg0) {
                    callBack.onNetworkUnavailable(arg0);
                }

                @Override
                public void onFailure(int arg0, Throwable arg1, Result r) {
                    callBack.onFailure(arg0, arg1, r);
                }
            }, articleId, commentId);
        }
    }

    /**
     * Highlights the selected tab in the day or night colour and shows its arrow. Other arrows
     * become INVISIBLE only when their tab is listed, so arrows that initTabAndDivider made GONE
     * stay GONE.
     */
    private void moveTab(int currentIndex) {
        MLog.i("movetab");
        mCurrentTab = currentIndex;
        currentTabStr = pagerAdapter.getDatas().get(currentIndex);
        String s = pagerAdapter.getDatas().get(currentIndex);

        if (isNightMode) {
            if (s.equals(LIVE_ROOM)) {
                tvLiveRoom.setTextColor(getResources().getColor(R.color.night_red));
                tvChat.setTextColor(getResources().getColor(R.color.night_main_title_color));
                tvRank.setTextColor(getResources().getColor(R.color.night_main_title_color));
            } else if (s.equals(CHAT_ROOM)) {
                tvLiveRoom.setTextColor(getResources().getColor(R.color.night_main_title_color));
                tvChat.setTextColor(getResources().getColor(R.color.night_red));
                tvRank.setTextColor(getResources().getColor(R.color.night_main_title_color));
            } else if (s.equals(RANK_ROOM)) {
                tvLiveRoom.setTextColor(getResources().getColor(R.color.night_main_title_color));
                tvChat.setTextColor(getResources().getColor(R.color.night_main_title_color));
                tvRank.setTextColor(getResources().getColor(R.color.night_red));
            }
        } else {
            if (s.equals(LIVE_ROOM)) {
                tvLiveRoom.setTextColor(getResources().getColor(R.color.tab_text_press));
                tvChat.setTextColor(getResources().getColor(R.color.tab_item_text_normal));
                tvRank.setTextColor(getResources().getColor(R.color.tab_item_text_normal));

            } else if (s.equals(CHAT_ROOM)) {
                tvLiveRoom.setTextColor(getResources().getColor(R.color.tab_item_text_normal));
                tvChat.setTextColor(getResources().getColor(R.color.tab_text_press));
                tvRank.setTextColor(getResources().getColor(R.color.tab_item_text_normal));
            } else if (s.equals(RANK_ROOM)) {
                tvLiveRoom.setTextColor(getResources().getColor(R.color.tab_item_text_normal));
                tvChat.setTextColor(getResources().getColor(R.color.tab_item_text_normal));
                tvRank.setTextColor(getResources().getColor(R.color.tab_text_press));
            }
        }
        List<String> showPart = pagerAdapter.getDatas();
        if (s.equals(LIVE_ROOM)) {
            arrowLiveLayout.setVisibility(View.VISIBLE);
            if (showPart.contains(CHAT_ROOM)) {
                arrowChatLayout.setVisibility(View.INVISIBLE);
            }
            if (showPart.contains(RANK_ROOM)) {
                arrowRankLayout.setVisibility(View.INVISIBLE);
            }

        } else if (s.equals(CHAT_ROOM)) {
            if (showPart.contains(LIVE_ROOM)) {
                arrowLiveLayout.setVisibility(View.INVISIBLE);
            }
            arrowChatLayout.setVisibility(View.VISIBLE);
            if (showPart.contains(RANK_ROOM)) {
                arrowRankLayout.setVisibility(View.INVISIBLE);
            }
        } else if (s.equals(RANK_ROOM)) {
            if (showPart.contains(LIVE_ROOM)) {
                arrowLiveLayout.setVisibility(View.INVISIBLE);
            }
            if (showPart.contains(CHAT_ROOM)) {
                arrowChatLayout.setVisibility(View.INVISIBLE);
            }
            arrowRankLayout.setVisibility(View.VISIBLE);

        }
    }

    /**
     * The shown count only grows. For example, 120 followed by 100 keeps "120人参与". A count of zero
     * hides the label until a positive count shows it.
     */
    public void setParticipation(int count) {
        // particNum only grows, so lower counts from later updates are ignored.
        if (particNum < count) {
            particNum = count;
        }
        if (particNum == 0) {
            tvCount.setVisibility(View.GONE);
        } else {
            tvCount.setText(particNum + "人参与");
            tvCount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Largest participant count seen so far; starts at 0, which keeps the label hidden.
     */
    private int particNum;

    public String getCurrentTabStr() {
        return currentTabStr;
    }

    /**
     * Backs the horizontal source strip; rows compare their id with currentVideoSource to show the
     * playing item's cover.
     */
    private class OtherVideoSourceAdapter extends BaseAdapter {
        private List<VideoSource> datas = new ArrayList<VideoSource>();

        /**
         * Copies the given list into the adapter's own list; null leaves the current items.
         */
        public void setDatas(List<VideoSource> datas) {
            if (datas != null) {
                this.datas.clear();
                this.datas.addAll(datas);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return this.datas.size();
        }

        @Override
        public VideoSource getItem(int position) {
            return this.datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            VideoSourceHolder holder;
            // Row views are reused through a holder stored in the view's tag, so findViewById runs
            // once per row view.
            if (convertView == null) {
                holder = new VideoSourceHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_other_video_source_item, parent, false);
                holder.img = (MyImageView) convertView.findViewById(R.id.img);
                holder.playCover = convertView.findViewById(R.id.play_cover);
                holder.stopCover = convertView.findViewById(R.id.stop_cover);
                holder.playIcon = (ImageView) convertView.findViewById(R.id.play_icon);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                convertView.setTag(holder);
            } else {
                holder = (VideoSourceHolder) convertView.getTag();
            }
            VideoSource video = getItem(position);
            ImageUtils.loadBitmapOnlyWifi(video.getImage(), holder.img, App.isOnlyWifiForDetail, R.drawable.pic_default_new);
            // The playing source shows the play cover and hides the stop cover and play icon;
            // every other source shows the stop cover and the icon.
            if (video.getId().equals(currentVideoSource.getId())) {
                holder.playCover.setVisibility(View.VISIBLE);
                holder.stopCover.setVisibility(View.GONE);
                holder.playIcon.setVisibility(View.GONE);
            } else {
                holder.playCover.setVisibility(View.INVISIBLE);
                holder.stopCover.setVisibility(View.VISIBLE);
                holder.playIcon.setVisibility(View.VISIBLE);
            }
            holder.title.setText(video.getName());
            holder.img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MLog.i("holder.img onClick()");
                }
            });
            return convertView;
        }

    }

    /**
     * Cached child views of one source row.
     */
    static class VideoSourceHolder {
        MyImageView img;
        View playCover;
        View stopCover;
        ImageView playIcon;
        TextView title;
    }

    /**
     * Maps show_part codes to the three tab fragments. Fragments are created once and kept in the
     * activity's fields, which changeTab and back use to stop or refresh them.
     */
    public class LiveRoomPagerAdapter extends FragmentPagerAdapter {

        private List<String> datas = new ArrayList<String>();

        public List<String> getDatas() {
            return datas;
        }

        /**
         * Copies the list and notifies the pager; null leaves the current codes.
         * doGetDetailResponse sets the pager's adapter only after this call.
         */
        public void setDatas(List<String> datas) {
            if (datas != null) {
                this.datas.clear();
                this.datas.addAll(datas);
                LiveRoomPagerAdapter.this.notifyDataSetChanged();
            }
        }

        public LiveRoomPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter asks for a fragment only when the manager holds none for that
         * position. An unknown code returns the live fragment.
         */
        @Override
        public Fragment getItem(int position) {
            String s = datas.get(position);
            if (s.equals(LIVE_ROOM)) {
                if (liveFragment == null) {
                    liveFragment = new LiveRoomFragment();
                    liveFragment.setArguments(addParams(position));
                }
                return liveFragment;

            } else if (s.equals(CHAT_ROOM)) {
                if (chatFragment == null) {
                    chatFragment = new ChatRoomFragment();
                    chatFragment.setArguments(addParams(position));
                }
                return chatFragment;
            } else if (s.equals(RANK_ROOM)) {
                if (rankFragment == null) {
                    rankFragment = new RankRoomFragment();
                    rankFragment.setArguments(addParams(position));
                }
                return rankFragment;
            } else {
                if (liveFragment == null) {
                    liveFragment = new LiveRoomFragment();
                    liveFragment.setArguments(addParams(position));
                }
                return liveFragment;
            }

        }

        @Override
        public int getCount() {
            return datas != null ? datas.size() : 0;
        }

        /**
         * The "articletype" argument depends on tab and article type: for "live" articles the tabs
         * get "1", "4" and "6"; for others "2", "7" and "5". For example, the chat tab of an
         * interview gets "7". An unknown code adds only the article id.
         */
        public Bundle addParams(int position) {
            String s = datas.get(position);
            Bundle mBundle = new Bundle();
            if ("live".equals(articleType)) {
                if (s.equals(LIVE_ROOM)) {
                    mBundle.putString("articletype", "1");
                } else if (s.equals(CHAT_ROOM)) {
                    mBundle.putString("articletype", "4");
                } else if (s.equals(RANK_ROOM)) {
                    mBundle.putString("articletype", "6");
                }
            } else {
                if (s.equals(LIVE_ROOM)) {
                    mBundle.putString("articletype", "2");
                } else if (s.equals(CHAT_ROOM)) {
                    mBundle.putString("articletype", "7");
                } else if (s.equals(RANK_ROOM)) {
                    mBundle.putString("articletype", "5");
                }
            }
            mBundle.putString("articleid", articleId);
            return mBundle;
        }

    }

    /**
     * Any mode other than VS or video falls back to the image header.
     */
    public void setshow(int mode, int errorCode, boolean isNet) {
        switch (mode) {
            case MODE_IMAGE:
                showImage();
                break;
            case MODE_VIDEO:
                showVideo(errorCode, isNet);
                break;
            case MODE_VS:
                showRanks();
                break;
            default:
                showImage();
        }

    }

    /**
     * Hides the video and clears any VS card, then loads each image media with a non-empty URL
     * into the same title view, in list order.
     */
    public void showImage() {
        videoContainer.setVisibility(View.GONE);
        vs_lay.removeAllViews();
        ImageUtils.setViewSize(titleImg, 1, 0.25f);
        titleImg.setVisibility(View.VISIBLE);
        if (!isDetailNull()) {
            List<Media> medias = detail.getMedias();
            if (CheckUtils.isNoEmptyList(medias)) {
                int size = medias.size();
                for (int i = 0; i < size; i++) {
                    Media media = medias.get(i);
                    if ("img".equals(media.getType())) {
                        String url = media.getImg_url();
                        if (CheckUtils.isNoEmptyStr(url)) {
                            ImageUtils.loadBitmapOnlyWifi(url, titleImg, isOnlyWifi, R.drawable.pic_default_new);
                        }
                    }
                }
            }
        }
    }

    /**
     * Plays only on a fresh network response (code 0 or 2): the first video source becomes current
     * and starts after a 3000 ms delay, then the source strip is set up. A response without video
     * media hides the player.
     */
    public void showVideo(int errorCode, boolean isNet) {
        MLog.s("Live::showVideo:errorCode::" + errorCode + "  isNet::" + isNet + "  isDetailnull:" + isDetailNull());
        titleImg.setVisibility(View.GONE);
        vs_lay.removeAllViews();
        if (!isDetailNull()) {
            if ((errorCode == 0 || errorCode == 2) && isNet) {
                List<VideoSource> videoSources = mediasToVideoSources(detail.getMedias());
                if (videoSources != null && videoSources.size() > 0) {
                    videoContainer.setVisibility(View.VISIBLE);
                    VideoSource videoSource = videoSources.get(0);
                    MLog.i("detailResponse videoScouce=" + videoSource);
                    currentVideoSource = videoSource;
                    LiveDataUtils.setCurVideoId(videoSource.getId());
                    playVideo(videoSource, 3000, true);
                    initMultiVideoSource();
                } else {
                    videoContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Returns an empty list for null or empty input; only media of type "video" become sources.
     */
    public ArrayList<VideoSource> mediasToVideoSources(List<Media> datas) {
        ArrayList<VideoSource> temp = new ArrayList<VideoSource>();
        if (CheckUtils.isNoEmptyList(datas)) {
            for (Media item : datas) {
                if ("video".equals(item.getType())) {
                    VideoSource videoSource = new VideoSource();
                    videoSource.setMediaSource(item);
                    temp.add(videoSource);
                }
            }
        }
        return temp;
    }

    /**
     * Wraps the detail in a one-item NewsGroup, inflates the VS template into vs_lay and keeps its
     * status, time, score and reminder views for refreshVs; groupData keeps the wrapper.
     */
    public void showRanks() {
        titleImg.setVisibility(View.GONE);
        videoContainer.setVisibility(View.GONE);
        vs_lay.removeAllViews();
        if (detail != null) {
            NewsGroup newsGroup = new NewsGroup();
            ArrayList<GroupData> groupDatas = new ArrayList<GroupData>();
            groupData = new GroupData();
            groupData.setNewsdetail(detail);
            groupDatas.add(groupData);
            newsGroup.setGroup_data(groupDatas);
            if (newsGroup != null) {
                View view = BaseTypeLive3Template.getView(null, newsGroup, LayoutInflater.from(this), App.isOnlyWifiForDetail, this);
                vs_lay.addView(view);
                vs_score = (TextView) vs_lay.findViewById(R.id.text_point);
                mTv_status = (TextView) findViewById(R.id.tv_status);
                mTv_time = (TextView) findViewById(R.id.text_time);
                mText_point = (TextView) findViewById(R.id.text_point);
                mTv_reminder = (ReminderButton) findViewById(R.id.tv_reminder);
            }
        }
    }

    /**
     * Called from onUIChange; does nothing until showRanks has created groupData.
     */
    public void refreshVs() {
        if (vs_lay != null) {
            if (groupData != null) {
                BaseTypeLive3Template.refresh(groupData, mTv_status, mTv_time, mText_point, mTv_reminder);
            }
        }
    }

    public boolean isVS() {
        return live_type == MODE_VS;
    }

    /**
     * Promotes a VS detail to video when any media is a video with a non-empty source URL; this
     * changes the detail itself. For example, live_type 1 with such a media returns 2. A null
     * detail gives 0, the image mode.
     */
    public int getLive_type(NewsDetail detail) {
        int type = 0;
        if (detail != null) {
            if (detail.getLive_type() == MODE_VS && CheckUtils.isNoEmptyList(detail.getMedias())) {
                for (Media item : detail.getMedias()) {
                    if ("video".equals(item.getType()) && CheckUtils.isNoEmptyStr(item.getSource_url())) {
                        detail.setLive_type(MODE_VIDEO);
                    }
                }
            }
            type = detail.getLive_type();
        }
        return type;
    }

    private boolean isUpdate = false;


    public void upDateStatus(List<DataCount> list) {
        // Applies the status of each live-type entry in turn, so the last one in the list is what
        // stays shown.
        if (!isUpdate && CheckUtils.isNoEmptyList(list)) {
            for (DataCount dataCount : list) {
                if (DataCount.TYPE_LIVE.equals(dataCount.getType())) {
                    String status = DataCountsUtils.getInstance().getLiveStringStatus(dataCount.getIntNum());
                    MLog.s("Live3:  status");
                    updateLiveState(status);
                }
            }
        }
    }
}
