/*
 * Hosts the home news tab: a swipeable pager of channel fragments with a sliding channel strip
 * above it, a channel-sort button and a seek view from the base tab activity. onCreate builds the
 * screen through HomeAct, creates the controllers that load channels, cover data, paper history
 * and login state, then starts push, location callbacks, update checks and a connectivity
 * receiver. Page changes flow from the navigation view into the listener, which stops video,
 * notifies the outgoing and incoming fragments, and records the selected channel in
 * ChannelDataUtils for statistics and later lookups. Results from the channel screen reload the
 * channel list and move the pager.
 */
package com.nordavio.activity.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.dd.music.audio.DDAudioManager;
import com.nordavio.activity.R;
import com.nordavio.activity.act.HomeAct;
import com.nordavio.activity.adapter.HomePagerAdapter;
import com.nordavio.activity.controller.CoverWebController;
import com.nordavio.activity.controller.PaperHistoryController;
import com.nordavio.activity.controller.TopChannelController;
import com.nordavio.activity.controller.UserInfoController;
import com.nordavio.activity.fragment.AskListFragment;
import com.nordavio.activity.fragment.BaseFragment;
import com.nordavio.activity.fragment.BaseListFragment;
import com.nordavio.activity.fragment.PaperFragment;
import com.nordavio.activity.sensor.NetStateReceiver;
import com.nordavio.activity.widget.OnlyOneTipDialog;
import com.nordavio.activity.widget.SlideNavigationView;
import com.nordavio.activity.widget.cycleviewpager.BaseViewPager;
import com.nordavio.base.App;
import com.nordavio.constants.MASBuilder;
import com.nordavio.entry.TopChannel;
import com.nordavio.manager.ADManager;
import com.nordavio.manager.MediaProgressManager;
import com.nordavio.manager.PeopleUpdateManager;
import com.nordavio.manager.PushSettingManager;
import com.nordavio.manager.SettingManager;
import com.nordavio.manager.SystemManager;
import com.nordavio.manager.channel.ChannelDataUtils;
import com.nordavio.manager.overall.OverAllDataUtils;
import com.nordavio.pdframework.util.CheckUtils;
import com.nordavio.pdframework.util.CommonUtils;
import com.nordavio.pdframework.util.DeviceParameter;
import com.nordavio.pdframework.util.PreferenceNoClearUtils;
import com.nordavio.pdframework.util.PreferenceUtils;
import com.nordavio.utils.ImageUtils;
import com.nordavio.utils.Locate;
import com.nordavio.utils.StatisticUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 首页资讯
 */
public class HomeActivity extends BaseTabActivity implements
        View.OnClickListener {
    public static final int DELAY_LOAD_TIME = 100;

    /**
     * Static, so it is shared by every instance; set true in onPause and false in onResume.
     */
    public static boolean isPause = false;
    // 切换频道标记
    private ImageView btnSort;
    // 主题内容视图,包含滚动栏
    private SlideNavigationView navigationView;
    private BaseViewPager pager;
    private CoverWebController coverWebController;
    private TopChannelController topChannelFileController;
    private PaperHistoryController paperHistoryController;
    private UserInfoController userInfoController;
    private NetStateReceiver netStateReceiver;// 网络监听
    private MyLoadMsgAction action;
    private HomeAct homeAct;
    private HomePagerAdapter homePagerAdapter;

    OnlyOneTipDialog tipDialog;

    /**
     * Index of the last selected page; the page listener uses it to find the outgoing fragment,
     * styleChange passes it to the navigation style, and the 2003 result restores the pager to it.
     */
    private int currentPosition = 0;

    public BaseViewPager getPager() {
        return pager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts a timing mark under the same key that is stopped near the end of onCreate, so it
        // covers the whole setup sequence.
        MASBuilder.start("HOME_ACTIVITY_INIT");
        PreferenceUtils.saveStringPreference("first_get_data_file", "need", App.getInstance());
        SystemManager.setFirstInstall(getApplicationContext());
        SystemManager.getInstance().setAppRunning(true);
        DeviceParameter.initDisplayHeight(this);
        // Must be created before initViews, which pulls the pager, adapter, sort button and
        // navigation view from it.
        homeAct = new HomeAct(this);
        initViews();
        // initTopView, initPaperHistory and initUserInfo only act if initViews already created
        // their controllers, so this order matters.
        initTopView();
        initPush();
        initLocate();
        initPaperHistory();
        initUserInfo();
        PeopleUpdateManager.getInstance().checkUpdate(this);
        getCoverData();
        // Needs navigationView and btnSort from initViews, otherwise it fails on null.
        setListener();

        ImageUtils.copyImageToSdcard(this);
        pager.setCurrentItem(0);
        // Sets the current channel to the first one so statisticChannel below reads the same
        // channel the pager shows at item 0.
        ChannelDataUtils.getInstance().setCurrentTopChannel(0);
        OverAllDataUtils.getInstance(this).startFromWeb();
        MASBuilder.stop("HOME_ACTIVITY_INIT");
        statisticChannel();
        // Keeps the receiver in a field so onDestroy can unregister it.
        registerNetStateReceiver();
    }

    @Override
    protected View getCenterView() {
        return inflater.inflate(R.layout.main, null);
    }

    @Override
    protected int getTabIndex() {
        return 0;
    }


    /**
     * Reports the current top channel's id and alias to statistics; it reads the channel set just
     * before in onCreate.
     */
    private void statisticChannel() {
        TopChannel channel = ChannelDataUtils.getInstance().getCurrentTopChannel();
        StatisticUtils.setChannelDb(channel.getCategory_id(), channel.getAlias_name());
    }

    /**
     * 获取布局文件控件
     */
    private void initViews() {
        tipDialog = new OnlyOneTipDialog(this, R.style.dm_alert_dialog);

        pager = homeAct.getPager();
        homePagerAdapter = homeAct.getHomePagerAdapter();
        pager.setAdapter(homePagerAdapter);
        btnSort = homeAct.getBtnSort();
        navigationView = homeAct.getNavigationView();
        // Links the strip to the pager so tab taps and swipes stay in step.
        navigationView.setViewPager(pager);
        // 获取频道数据
        if (topChannelFileController == null) {
            topChannelFileController = new TopChannelController(homeAct);
        }
        if (coverWebController == null) {
            coverWebController = new CoverWebController(this);
        }

        if (paperHistoryController == null) {
            paperHistoryController = new PaperHistoryController();
        }
        if (userInfoController == null) {
            userInfoController = new UserInfoController(this);
        }
    }

    /**
     * 影藏标题栏
     */
    @Override
    public void hideTitle() {
        super.hideTitle();
        homeAct.getHomoetitle_layout().setVisibility(View.GONE);
        // Disables swiping while the title bar is hidden; showTile turns it back on.
        getPager().setScrollable(false);
    }

    /**
     * 显示标题栏
     */
    @Override
    public void showTile() {
        super.showTile();
        homeAct.getHomoetitle_layout().setVisibility(View.VISIBLE);
        getPager().setScrollable(true);
    }

    /**
     * 初始化新闻频道信息
     */
    public void initTopView() {
        // Reloads channel data and resets the strip to its first tab; called at startup and after
        // a channel change returns RESULT_OK.
        if (topChannelFileController != null) {
            topChannelFileController.getData();
        }
        if (navigationView != null) {
            navigationView.changeTab(0);
        }
    }

    private SlideNavigationView.PageChangeListener listener = new SlideNavigationView.PageChangeListener() {

        // Runs on each page change: stops playing video, notifies the previous fragment, then
        // makes the channel at the new index current.
        @Override
        public void pageSelected(int position) {
            MediaProgressManager.getInstance().stopVideo();
            // The previous index may be past the end if the adapter has shrunk since, so the
            // outgoing fragment is notified only while it is still in range.
            if (currentPosition < homePagerAdapter.getCount()) {
                BaseFragment fragmentPrevious = (BaseFragment) homePagerAdapter.getFragments().get(currentPosition);
                if (fragmentPrevious != null) {
                    fragmentPrevious.onFragmentChange();
                    fragmentPrevious.currentFragment(position);
                }
            }
            currentPosition = position;

            List<TopChannel> channels = ChannelDataUtils.getInstance().getChannels();
            // Assumes the channel list and the adapter's fragments share the same order, so the
            // page index also indexes the channel.
            TopChannel channel = channels.get(position);
            ChannelDataUtils.getInstance().setCurrentTopChannel(channel);
            StatisticUtils.setAdvertViewCount(channel.getCategory_id());
            // Category "36" clears the first-channel statistics flag in ADManager.
            if ("36".equals(channel.getCategory_id())) {
                ADManager.IsStatisticFirstChannel = false;
            }


            final BaseFragment fragment = (BaseFragment) homePagerAdapter.getFragments().get(
                    position);
            // For a list fragment on the "testting" category, its adapter is refreshed one second
            // later so the rows redraw after the page settles.
            if (fragment instanceof BaseListFragment && "testting".equals(channel.getCategory_id())) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (fragment != null && ((BaseListFragment) fragment).getAdapter() != null) {
                            ((BaseListFragment) fragment).getAdapter().notifyDataSetChanged();
                        }
                    }
                }, 1000);
            }

            if (fragment instanceof AskListFragment) {
                ((AskListFragment) (fragment)).animateAddAskView();
            }
            if (fragment instanceof PaperFragment) {
                PaperFragment paper = (PaperFragment) fragment;
                paper.doAnim();
            }

            if (null != mSeekView) {
                mSeekView.onResume();
            }

            // Makes the seek view visible again if a current channel exists, after the onResume
            // call above.
            setSeekView();
            String cid = channel.getCategory_id();
            SystemManager.CHANNEL_NAME = channel.getAlias_name();
            StatisticUtils.setChannelDb(cid, channel.getAlias_name());
            ChannelDataUtils.getInstance().setCurrentTagId(cid);

            // On a mobile network, this category shows a tip dialog that is dismissed after five
            // seconds; the "testting" block below does the same with a different message.
            if ("testshi".equals(cid) && CommonUtils.isMobileNetworkConnected(App.getInstance())) {
                tipDialog.showMsg(getString(R.string.three_g_tips));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tipDialog.dismiss();
                    }
                }, 5000);
            }
            if ("testting".equals(cid)) {
            }
            if ("testting".equals(cid) && CommonUtils.isMobileNetworkConnected(App.getInstance())) {
                tipDialog.showMsg(getString(R.string.three_a_tips));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tipDialog.dismiss();
                    }
                }, 5000);
            }
            if ("testbao".equals(cid)) {
            }

        }

        @Override
        public void pageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void pageScrollStateChanged(int arg0) {
        }
    };

    /**
     * locate
     */
    private void initLocate() {
        action = new MyLoadMsgAction();
    }

    /**
     * 判断用户登录情况
     */
    private void initUserInfo() {
        if (userInfoController != null) {
            userInfoController.getLoginStatus();
        }
    }

    /**
     * Loads cover data 200 ms after creation instead of during onCreate; the null check allows for
     * a missing controller.
     */
    private void getCoverData() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (coverWebController != null) {
                    coverWebController.getData();
                }
            }
        }, 200);

    }

    private void setListener() {
        navigationView.setListener(listener);
        btnSort.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sort:
                // Marks the system state invalid while channels are being edited; the 2002 result
                // sets it valid again whatever the result code.
                SystemManager.getInstance().setValid(false);
                Intent intent = new Intent(this,
                        ChannelSelectedActivity.class);
                // Request code 2002 is handled in onActivityResult to reload channels.
                startActivityForResult(intent, 2002);
                overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
                StatisticUtils.setClickDb("HOME_RESET_MENU_BTN");
                break;
        }
    }

    /**
     * Receives location results; with no province it falls back to 北京 as the city and records that
     * locating failed.
     */
    class MyLoadMsgAction implements Locate.LoadMsgAction {
        @Override
        public void loadLBSView(String provinceName, String cityName,
                                String district, String citycode, String adcode, String lat,
                                String lon) {
            if (CheckUtils.isEmptyStr(provinceName)) {
                Locate.saveCity("北京");
                SystemManager.getInstance().setGetLocate(false);
            } else {
                // A province with no city still saves 北京 as the city, but stores the other fields
                // and marks locating as done.
                if (CheckUtils.isEmptyStr(cityName)) {
                    Locate.saveCity("北京");
                } else {
                    Locate.saveCity(cityName);
                }
                PreferenceNoClearUtils.saveStringPreference("province", provinceName,
                        HomeActivity.this);
                PreferenceNoClearUtils.saveStringPreference(
                        "latitude", "" + lat,
                        HomeActivity.this);
                PreferenceNoClearUtils.saveStringPreference(
                        "lontitude", "" + lon, HomeActivity.this);
                PreferenceNoClearUtils.saveStringPreference("district", district,
                        HomeActivity.this);
                PreferenceNoClearUtils.saveStringPreference("citycode", citycode,
                        HomeActivity.this);
                PreferenceNoClearUtils.saveStringPreference("adcode", adcode, HomeActivity.this);
                // Stores the time of this location fix under "local" in the regular preferences,
                // unlike the other fields, which go to the non-clearing store.
                PreferenceUtils.saveLongPreference("local", System.currentTimeMillis(), HomeActivity.this);

                SystemManager.getInstance().setGetLocate(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Any exception from pausing audio or unregistering is swallowed so super.onDestroy still
        // runs.
        try {
            DDAudioManager.getInstance(App.getInstance()).pause();
            if (netStateReceiver != null) {
                unregisterReceiver(netStateReceiver);
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2002:
                SystemManager.getInstance().setValid(true);
                if (resultCode == RESULT_OK) {
                    // On RESULT_OK the news interval map is reset to empty, channels are reloaded
                    // and the pager returns to the first page.
                    SystemManager.getInstance().setNewsInterval(new HashMap<>());
                    initTopView();
                    pager.setCurrentItem(0);
                }
                break;
            case 2003:
                if (resultCode == RESULT_OK) {
                    SystemManager.getInstance().setNewsInterval(new HashMap<>());
                    initTopView();
                    // Restores the last page 200 ms later without animation, giving the reloaded
                    // channels time to reach the adapter before the index is applied.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pager.setCurrentItem(currentPosition, false);
                        }
                    }, 200);
                    toast("本地新闻已切换");

                }


                break;
        }
    }

    private void initPush() {
        // Push starts only when the user setting enables it.
        if (SettingManager.getPushEnabled(this)) {
            PushSettingManager.startPush(getApplicationContext());
        }
    }

    private void initPaperHistory() {
        if (paperHistoryController != null) {
            paperHistoryController.getData(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            MediaProgressManager.getInstance().stopVideo();
            isPause = false;
            // When the "praise_more" preference is set, jumps straight to the help channel's page
            // without animation.
            if (PreferenceUtils.getBoolPreference("praise_more", this)) {
                int position = ChannelDataUtils.getInstance().getHelpPosition();
                pager.setCurrentItem(position, false);
            }

            setSeekView();
        } catch (Exception e) {
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
        MediaProgressManager.getInstance().stopVideo();
    }

    @Override
    public void onClickTab(int index) {
        super.onClickTab(index);
        // Tapping the home tab again returns the pager to its first channel.
        if (index == 0) {
            if (pager != null) {
                pager.setCurrentItem(0, false);
            }
        }
    }

    private void setSeekView() {
        if (ChannelDataUtils.getInstance().getCurrentTopChannel() != null) {
            mSeekView.setCanVisible(true);
        }
    }

    /**
     * Applies a style change to the strip, the title area, the seek view and the loaded fragments,
     * in that order.
     */
    public void styleChange() {
        if (navigationView != null) {
            navigationView.setStyle(currentPosition);
        }
        homeAct.changeStyle();
        if (null != mSeekView) {
            mSeekView.setSeekView();
        }
        refreshFragment();
    }

    public void refreshFragment(int position) {
        if (pager != null) {
            // instantiateItem returns the fragment the adapter holds for that position, so the
            // style change reaches pages already built.
            BaseFragment currentFragment = (BaseFragment) pager.getAdapter().instantiateItem(pager, position);
            if (currentFragment != null && currentFragment instanceof BaseFragment) {
                currentFragment.OnStyleChange();
            }
        }
    }

    /**
     * Restyles the current page and its neighbours; with position 0 and 5 pages, page 1 is
     * refreshed, -1 is skipped, then page 0.
     */
    public void refreshFragment() {
        if (homePagerAdapter != null) {
            int position = pager.getCurrentItem();
            int total = homePagerAdapter.getCount();
            int right = position + 1;
            int left = position - 1;
            if (right < total) {
                refreshFragment(right);
            }
            if (left >= 0) {
                refreshFragment(left);
            }
            refreshFragment(position);
        }
    }

    public void registerNetStateReceiver() {
        netStateReceiver = new NetStateReceiver(this);
        IntentFilter mFilter = new IntentFilter();
        // Listens for connectivity change broadcasts.
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netStateReceiver, mFilter);
    }
}
