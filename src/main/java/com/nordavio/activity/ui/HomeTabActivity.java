/*
 * Hosts the app's three bottom tabs (home, gov, my), each running its own activity through the
 * TabHost, and keeps their indicators styled for day or night mode. onCreate builds the tabs and
 * registers with UIManager, OpenInsitutionManager, MessageDataUtils and a connectivity receiver.
 * Theme changes come back through onUIChange, which calls setStyle; setStyle re-reads the night
 * flag and then calls setTabBackground to repaint every indicator. The back key is also handled
 * here: a first press shows a toast, and a second press within 2000 ms stops the background
 * services and ends the process.
 */
package com.nordavio.activity.ui;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.dd.music.audio.DDAudioManager;
import com.nordavio.activity.R;
import com.nordavio.activity.fragment.GovSerFragment;
import com.nordavio.activity.sensor.NetStateReceiver;
import com.nordavio.activity.widget.MyTabHost;
import com.nordavio.base.App;
import com.nordavio.manager.ADManager;
import com.nordavio.manager.OpenInsitutionManager;
import com.nordavio.manager.StyleManager;
import com.nordavio.manager.SystemManager;
import com.nordavio.manager.UIManager;
import com.nordavio.manager.message.MessageDataUtils;
import com.nordavio.pdframework.util.CommonUtils;
import com.nordavio.pdframework.util.PollingUtils;
import com.nordavio.pdframework.util.PreferenceUtils;
import com.nordavio.redpacket.RedPacket;
import com.nordavio.redpacket.RedPacketHelper;
import com.nordavio.service.StatisticsService;
import com.nordavio.utils.Locate;
import com.nordavio.utils.MLog;
import com.nordavio.utils.StatisticUtils;
import com.nordavio.video.PDLiveView;
import com.nordavio.video.PDVideoManager;

/**
 * Deprecation warnings are suppressed because TabActivity and its LocalActivityManager are
 * deprecated platform APIs.
 */
@SuppressWarnings("deprecation")
public class HomeTabActivity extends TabActivity implements
 UIManager.OnUIChangeListener, OpenInsitutionManager.OpenCallBack {
	
	/**
	 * Divider across the tab bar; setStyle recolors it, and hideBottom and showBottom toggle it
	 * together with the indicators.
	 */
	private View tab_line;
	
	/**
	 * Placeholder from the layout that showRedPacket passes to each new RedPacketHelper.
	 */
	private ViewStub viewStub;
	
	public void showRedPacket(RedPacket redPacket){
		RedPacketHelper redPacketHelper = new RedPacketHelper(this, viewStub, redPacket);
		redPacketHelper.show();
	}

	/**
	 * Cached night-mode flag that setTabBackground reads; setStyle refreshes it first, so after a
	 * theme change call setStyle rather than setTabBackground alone.
	 */
	private boolean isNight;
	private TabHost tabHost;
	/**
	 * Indicator view for the home tab; like gov and my, it is inflated with no parent so that the
	 * TabHost can attach it.
	 */
	private View home;
	private View gov;
	private View my;
	private NetStateReceiver netStateReceiver;
	/**
	 * Color state lists, so that calling setSelected on a tab's text switches its color without
	 * setting colors by hand.
	 */
	private ColorStateList textcolor;
	private ColorStateList textcolor_night;
	/**
	 * Kept from OpenInsitutionManager.register so that onDestroy can pass it back to unregister.
	 */
	private BroadcastReceiver receiver;

	// 结束app
	private long exitTime = 0;
	private final long APP_EXIT_TIMER = 2000;

	private View rl_video_container;

	public View getRl_video_container() {
		return rl_video_container;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isNight = StyleManager.getInstance().isNightMode();
		setContentView(R.layout.activity_home_tab);
		viewStub = (ViewStub) findViewById(R.id.viewStub);
		rl_video_container = findViewById(R.id.rl_video_container);
		
		// Registers this activity so that UIManager can call onUIChange on theme changes.
		UIManager.getInstance().registerUI(this, this);
		// This activity is also the OpenCallBack, so the manager's broadcasts end in open().
		receiver = OpenInsitutionManager.getInstance().register(this, this);

		home = LayoutInflater.from(this).inflate(R.layout.tab_home, null);
		gov = LayoutInflater.from(this).inflate(R.layout.tab_gov, null);
		my = LayoutInflater.from(this).inflate(R.layout.tab_my, null);
		tab_line = findViewById(R.id.tab_line);
		PreferenceUtils.saveStringPreference(
				"first_get_data_file", "need", App
						.getInstance());

		tabHost = getTabHost();
		// Tab content is given as Intents, so TabActivity runs each one in its
		// LocalActivityManager keyed by the tab tag; onReSelect relies on this to look up
		// HomeActivity by "home".
		Intent intent = new Intent(this, HomeActivity.class);
		TabHost.TabSpec tabSpec = tabHost.newTabSpec("home").setIndicator(home)
				.setContent(intent);
		tabHost.addTab(tabSpec);
		intent = new Intent(this, GovCenterMainActivity.class);
		// The gov tab is started on a page bundled in the app's assets.
		intent.putExtra("institution_url", "file:///android_asset/gov/index.html"); 
		tabSpec = tabHost.newTabSpec("gov").setIndicator(gov).setContent(intent);
		tabHost.addTab(tabSpec);
		intent = new Intent(this, MyActivity.class);
		tabSpec = tabHost.newTabSpec("my").setIndicator(my).setContent(intent);
		tabHost.addTab(tabSpec);

		textcolor = CommonUtils.getTextColor(App.getInstance(),
				R.color.tab_text_color);
		textcolor_night = CommonUtils.getTextColor(App.getInstance(),
				R.color.tab_text_color_night);

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				MLog.s("onTabChanged::" + tabId);
				// When DotUIManager's total count is exactly 1, any tab switch hides the count on
				// the "my" tab.
				if (1 == DotUIManager.getInStance().getAllCount()) {
					DotUIManager.getInStance().setMyAllCountGone();
				}
				setTabBackground(tabHost);
				// Static flag that is true only while the gov tab is selected.
				GovSerFragment.isCurrent = tabId.equals("gov");
			}
		});

		((MyTabHost) tabHost)
				.setOnReSelectTabListener(new MyTabHost.OnReSelectTabListener() {

					@Override
					public void onReSelect(int index, String tag) {
						MLog.i("onReSelect " + index + " " + tag);
						// Tapping the already selected home tab again scrolls its pager back to
						// page 0. Any exception, for example when the tab's activity is missing or
						// is not a HomeActivity, is swallowed.
						if ("home".equals(tag)) {
							// 再次点击首页时回到第一页
							try {
								((HomeActivity) getLocalActivityManager()
										.getActivity(tag)).getPager()
										.setCurrentItem(0);
							} catch (Exception e) {
							}
						}
					}
				});

		// The tab is selected before setStyle runs, so the first paint already marks the home
		// indicator as selected.
		tabHost.setCurrentTab(0);
		setStyle();
		MessageDataUtils.getInstance().register(this);

		/** 注册对网络监听的广播 */
		registerNetStateReceiver();

	}

	/**
	 * Hides only the three indicator views and the divider; showBottom makes the same four views
	 * visible again.
	 */
	public void hideBottom() {
		home.setVisibility(View.GONE);
		gov.setVisibility(View.GONE);
		my.setVisibility(View.GONE);
		tab_line.setVisibility(View.GONE);
	}

	public void showBottom() {
		home.setVisibility(View.VISIBLE);
		gov.setVisibility(View.VISIBLE);
		my.setVisibility(View.VISIBLE);
		tab_line.setVisibility(View.VISIBLE);
	}

	/**
	 * 更新第三个tab上的小红点
	 * 
	 * @param tabHost
	 */
	public void changeDot(TabHost tabHost) {

		// Only the indicator at index 2 has its red dot refreshed, so a bar with fewer than three
		// tabs is left unchanged.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			View view = tabHost.getTabWidget().getChildAt(i);
			TextView tv = (TextView) view.findViewById(R.id.tab_text);
			if (i == 2) {
				View dot_red = view.findViewById(R.id.dot_red);
				dot_red.setVisibility(isShowRedDot());
			}
		}
	}

	/**
	 * 更改tab栏的效果
	 */
	public void setTabBackground(TabHost tabHost) {
		// For each indicator, the inner separator lines are colored by position: tab 0 its right
		// line, tab 1 both lines, and tab 2 its left line, where the red dot is also refreshed.
		// After that come the background selector, the text colors and the selection state.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			View view = tabHost.getTabWidget().getChildAt(i);
			TextView tv = (TextView) view.findViewById(R.id.tab_text);

			if (i == 0) {
				View tab_red_line = view.findViewById(R.id.tab_red_line);
				View right_line = view.findViewById(R.id.right_line);
				if (isNight) {
					right_line.setBackgroundColor(App.getInstance()
							.getResources().getColor(R.color.tab_line_night));
				} else {
					right_line.setBackgroundColor(App.getInstance()
							.getResources().getColor(R.color.white));
				}
			} else if (i == 1) {
				View left_line = view.findViewById(R.id.left_line);
				View right_line = view.findViewById(R.id.right_line);
				if (isNight) {
					right_line.setBackgroundColor(App.getInstance()
							.getResources().getColor(R.color.tab_line_night));
					left_line.setBackgroundColor(App.getInstance()
							.getResources().getColor(R.color.tab_line_night));
				} else {
					right_line.setBackgroundColor(App.getInstance()
							.getResources().getColor(R.color.white));
					left_line.setBackgroundColor(App.getInstance()
							.getResources().getColor(R.color.white));
				}

			} else if (i == 2) {
				View dot_red = view.findViewById(R.id.dot_red);
				View left_line = view.findViewById(R.id.left_line);
				if (isNight) {
					left_line.setBackgroundColor(App.getInstance()
							.getResources().getColor(R.color.tab_line_night));
				} else {
					left_line.setBackgroundColor(App.getInstance()
							.getResources().getColor(R.color.white));
				}

				dot_red.setVisibility(isShowRedDot());
			}

			if (isNight) {
				view.setBackgroundResource(R.drawable.tab_selector_night);
				tv.setTextColor(textcolor_night);
			} else {
				view.setBackgroundResource(R.drawable.tab_selector);
				tv.setTextColor(textcolor);
			}

			// Selected state mirrors getCurrentTab, so the selector drawables and the color state
			// lists show the current tab.
			if (tabHost.getCurrentTab() == i) {
				view.setSelected(true);
				tv.setSelected(true);
			} else {
				view.setSelected(false);
				tv.setSelected(false);
			}
		}
	}

	public void setStyle() {

		isNight = StyleManager.getInstance().isNightMode();
		if (isNight) {
			tab_line.setBackgroundColor(App.getInstance().getResources()
					.getColor(R.color.tab_line_night));
		} else {
			tab_line.setBackgroundColor(App.getInstance().getResources()
					.getColor(R.color.white));
		}

		setTabBackground(tabHost);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// "praise_more" is a one-shot preference: when it is set, the activity jumps to the home
		// tab and clears it; otherwise only the dot on the "my" tab is refreshed.
		if (PreferenceUtils.getBoolPreference("praise_more", this)) {
			tabHost.setCurrentTab(0);
			PreferenceUtils.saveBoolPreference("praise_more", false, this);
		} else {
			changeDot(tabHost);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The transition animation depends on SystemManager.isValid(); when it is not valid, no
		// animation runs.
		if (SystemManager.getInstance().isValid()) {
			overridePendingTransition(R.anim.common_in_from_right,
					R.anim.common_out_to_left);
		} else {
			overridePendingTransition(0, 0);
		}
	}

	@Override
	protected void onDestroy() {
		// Any exception is swallowed so that super.onDestroy always runs, but a throw skips the
		// unregister calls after it.
		try {
			UIManager.getInstance().unregisterUI(this);
			OpenInsitutionManager.getInstance().unregister(this, receiver);
			if (netStateReceiver != null)
				unregisterReceiver(netStateReceiver);
			
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only back key-down events are intercepted; back key-up events and all other keys go to
		// super.dispatchKeyEvent.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// While a video plays full screen, back shrinks it through reSize(true, 3) and
			// consumes the event instead of counting toward exit.
			if (PDVideoManager.getInstance().isPlaying()
					&& PDVideoManager.getInstance().getMode() == PDLiveView.MODE_FULL_SCREEN) {
				PDVideoManager.getInstance().getCurrentVideoView()
						.reSize(true, 3);
				return true;
			}

			// Worked example: with exitTime at 0, a press at t=10000 shows the toast and sets
			// exitTime to 10000. A press at 11500 is 1500 ms later, within 2000, so the app exits.
			// A press at 12500 instead would show the toast again.
			if ((System.currentTimeMillis() - exitTime) > APP_EXIT_TIMER) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.app_exit_notify_text),
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			}
			// 两次返回间隔内再次按下则退出app
			else {
				// If the static flag is already true, an ad view count is recorded; otherwise only
				// the flag is set.
				if (ADManager.IsStatisticFirstChannel) {
					StatisticUtils
							.setAdvertViewCount("36");
				} else {
					ADManager.IsStatisticFirstChannel = true;
				}
				App.getInstance().setAdvertsMapEmpty();

				StatisticUtils.setQuitDb("QUIT");

				// Exit sequence: stop the polling statistics service, the message service and the
				// location listener, mark the app as not running, finish, call App.exit, pause and
				// clear audio, and finally kill the process with System.exit(0).
				PollingUtils.stopPollingService(this,
						StatisticsService.class,
						"com.nordavio.service.StatisticsService");
				MessageDataUtils.getInstance().stopService(this);
				Locate.stopListener();
				SystemManager.getInstance().setAppRunning(false);
				finish();
				App.getInstance().exit();
				DDAudioManager.getInstance(App.getInstance()).pause();
				DDAudioManager.getInstance(App.getInstance()).cleanList();
				System.exit(0);

			}

			// Back key-down events never reach super.dispatchKeyEvent.
			return false;
		}

		return super.dispatchKeyEvent(event);
	}

	public int isShowRedDot() {
		// Returns a View visibility constant, which callers pass straight to setVisibility.
		return DotUIManager.getInStance().isMyVisible();
	}

	// ======================================
	// 主题变化时刷新样式
	// ======================================
	@Override
	public void onUIChange(Intent intent) {
		MLog.s("HometabonUIChange");

		setStyle();

	}

	@Override
	public void open() {
		// 判断 是否已经创建有
		if (OpenInsitutionManager.getInstance().isCreate()) {
			tabHost.setCurrentTab(1);
			OpenInsitutionManager.getInstance().sendBroadReceiver(this,
					GovCenterMainActivity.class);
		} else {
			OpenInsitutionManager.getInstance().setOpen(true);
			tabHost.setCurrentTab(1);
		}
	}
	
	
	/**
	 * 注册网络状态接收广播
	 */
	public void registerNetStateReceiver() {
		// Listens only for CONNECTIVITY_ACTION; onDestroy unregisters it when it is non-null.
		netStateReceiver = new NetStateReceiver(this);
		// 实例化过滤器并设置要过滤的广播

		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

		// 注册广播
		registerReceiver(netStateReceiver, mFilter);
	}

}
