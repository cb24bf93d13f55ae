/*
 * Abstract base for screens sharing a four-tab bottom bar inside the base_bottom layout. onCreate
 * sets that layout, binds the bar and the center container, inserts the subclass's getCenterView()
 * into the center area, then attaches one click listener to all four tabs. A tab click starts the
 * activity mapped to its index unless that is already the running class, and onResume resets every
 * tab to its normal style before highlighting the tab matching the running subclass. The back key
 * is intercepted: it resizes a full-screen playing video, and otherwise needs a second press
 * within two seconds before exit statistics are recorded, services and audio stopped and the
 * process ended.
 */
package com.nordavio.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dd.music.audio.DDAudioManager;
import com.nordavio.activity.R;
import com.nordavio.activity.sensor.NetStateReceiver;
import com.nordavio.activity.widget.SeekView;
import com.nordavio.base.App;
import com.nordavio.manager.ADManager;
import com.nordavio.manager.SystemManager;
import com.nordavio.pdframework.util.PollingUtils;
import com.nordavio.service.StatisticsService;
import com.nordavio.utils.MLog;
import com.nordavio.utils.StatisticUtils;
import com.nordavio.video.PDLiveView;
import com.nordavio.video.PDVideoManager;

/**
 * 底部带四个tab选项的页面基类
 */
public abstract class BaseTabActivity extends BaseActivity {

	public static final int DELAY_LOAD_TIME = 100;

	// 底部导航栏
	private LinearLayout mBottom_lay;
	
	private TextView mText_0,mText_1,mText_2,mText_3;
	private ImageView mImg_0,mImg_1,mImg_2,mImg_3;
	private LinearLayout mTab0,mTab1,mTab2,mTab3;
	
	
	private RelativeLayout mCenter_lay;
	private LinearLayout bottom_lay;
	private View bottom_line;
	
	
	private View centerView;
	
	private View mTitleLayout;
	public SeekView mSeekView;
	protected LayoutInflater inflater;
	protected RelativeLayout.LayoutParams layoutParams;
	/** 状态监听广 */
	public NetStateReceiver netStateReceiver;
	private int currentTab = -1;

	/**
	 * Time of the last first back press; starting at 0 makes the first press always show the exit
	 * toast.
	 */
	private long exitTime = 0;
	
	/**
	 * Window in milliseconds for the second back press that exits.
	 */
	private final long APP_EXIT_TIMER=2000l;
	

	private void bindBaseViews() {
		mCenter_lay = (RelativeLayout) findViewById(R.id.center_lay);
		mBottom_lay = (LinearLayout) findViewById(R.id.bottom_lay);
		
		mTab0 = (LinearLayout) findViewById(R.id.tab0);
		mText_0 = (TextView) findViewById(R.id.text_0);
		mImg_0 = (ImageView) findViewById(R.id.img_0);
		
		mTab1 = (LinearLayout) findViewById(R.id.tab1);
		mText_1 = (TextView) findViewById(R.id.text_1);
		mImg_1 = (ImageView) findViewById(R.id.img_1);
		
		mTab2 = (LinearLayout) findViewById(R.id.tab2);
		mText_2 = (TextView) findViewById(R.id.text_2);
		mImg_2 = (ImageView) findViewById(R.id.img_2);
		
		mTab3 = (LinearLayout) findViewById(R.id.tab3);
		mText_3 = (TextView) findViewById(R.id.text_3);
		mImg_3 = (ImageView) findViewById(R.id.img_3);
		
		// Same id as mBottom_lay, so both fields hold one view; hideBottom and showBottom use this
		// one.
		bottom_lay = (LinearLayout) findViewById(R.id.bottom_lay);
		bottom_line = findViewById(R.id.bottom_line);
		mSeekView = (SeekView) findViewById(R.id.seekView);
		mTitleLayout = findViewById(R.id.layout_title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before binding, and binding must come before initBaseMainView and
		// setBaseListener, which use mCenter_lay and the tab views.
		setContentView(R.layout.base_bottom);
		bindBaseViews();
		initBaseMainView();
		setBaseListener();
	}
	
	public void initBaseMainView() {
		inflater = LayoutInflater.from(this);
		centerView = getCenterView();
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		if (centerView != null) {
			// A null center view leaves the center area empty.
			mCenter_lay.addView(centerView, layoutParams);
		}
	}

	/**
	 * Called once from onCreate after inflater is set, so implementations may use inflater.
	 */
	protected abstract View getCenterView();

	/**
	 * 设置所有对应的监听事件
	 */
	protected void setBaseListener() {
		mTab0.setOnClickListener(tabClick);
		mTab1.setOnClickListener(tabClick);
		mTab2.setOnClickListener(tabClick);
		mTab3.setOnClickListener(tabClick);
	}

	View.OnClickListener tabClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Maps the clicked tab's id to index 0 to 3; other ids are ignored.
			switch (v.getId()) {
			case R.id.tab0:
				onClickTab(0);
				break;
			case R.id.tab1:
				onClickTab(1);
				break;
			case R.id.tab2:
				onClickTab(2);
				break;
			case R.id.tab3:
				onClickTab(3);
				break;
			default:
				break;
			}
		}
	};

	public void onClickTab(int type) {
		// 如果在当前界面不点击
		setTab(type);
	}

	public void changeTab(Class<?> cls) {
		// If the target is the running class, only a log line is written and no activity starts.
		if (BaseTabActivity.this.getClass().equals(cls)) {

			MLog.s("ChangeTab:kkkkk");
		} else {
			BaseTabActivity.this.startActivity(new Intent(
					BaseTabActivity.this, cls));
			overridePendingTransition(R.anim.fade, R.anim.hold);
		}
	}

	/**
	 * 0 Home, 1 WatchGame, 2 TakePartIn, 3 My; any other index does nothing.
	 */
	private void setTab(int index) {
		if (index == 0) {
			changeTab(HomeActivity.class);
		} else if (index == 1) {
			changeTab(WatchGameActivity.class);
		} else if (index == 2) {
			changeTab(TakePartInActivity.class);
		} else if (index == 3) {
			changeTab(MyActivity.class);
		}
	}

	public void hideProgress() {
	}


	protected void onResume() {
		super.onResume();

		if (mSeekView != null) {
			mSeekView.onResume();
		}
		// Every tab is reset first, so exactly one tab is highlighted, or none for a subclass
		// outside the four types.
		clearTabStyle();
		if (this instanceof HomeActivity) {
			setSelected(0);
		} else if (this instanceof WatchGameActivity) {
			setSelected(1);
		} else if (this instanceof TakePartInActivity) {
			setSelected(2);
		} else if (this instanceof MyActivity) {
			setSelected(3);
		}

	}

	private void clearTabStyle() {
		
		mText_0.setTextColor(getResources().getColor(R.color.sport_bottom_text_color_normal));
		mImg_0.setImageResource(R.drawable.bottom_image0_normal);

		mText_1.setTextColor(getResources().getColor(R.color.sport_bottom_text_color_normal));
		mImg_1.setImageResource(R.drawable.bottom_image1_normal);

		mText_2.setTextColor(getResources().getColor(R.color.sport_bottom_text_color_normal));
		mImg_2.setImageResource(R.drawable.bottom_image2_normal);

		
		mText_3.setTextColor(getResources().getColor(R.color.sport_bottom_text_color_normal));
		mImg_3.setImageResource(R.drawable.bottom_image3_normal);

	}

	private void setSelected(int currentTab) {
		switch (currentTab) {
		case 0:
			mText_0.setTextColor(getResources().getColor(R.color.sport_bottom_text_color_selected));
			mImg_0.setImageResource(R.drawable.bottom_image0_selected);
			break;

		case 1:
			mText_1.setTextColor(getResources().getColor(R.color.sport_bottom_text_color_selected));
			mImg_1.setImageResource(R.drawable.bottom_image1_selected);
			break;

		case 2:
			mText_2.setTextColor(getResources().getColor(R.color.sport_bottom_text_color_selected));
			mImg_2.setImageResource(R.drawable.bottom_image2_selected);
			
			break;
		case 3:
			mText_3.setTextColor(getResources().getColor(R.color.sport_bottom_text_color_selected));
			mImg_3.setImageResource(R.drawable.bottom_image3_selected);
			
			break;
		default:
			break;
		}

	}
	
	
	/**
	 * 
	 * 每个页面必须重写这个方法获得选中的tab是哪个
	 */
	protected abstract int getTabIndex();

	protected void onPause() {
		super.onPause();
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	public void hideBottom() {
		bottom_lay.setVisibility(View.GONE);
		bottom_line.setVisibility(View.GONE);
	}

	public void showBottom() {

		bottom_lay.setVisibility(View.VISIBLE);
		bottom_line.setVisibility(View.VISIBLE);
	}

	
	
	/**
	 * 判断按键 添加统计代码
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			// During full-screen playback, back goes to the current video view's reSize instead of
			// the exit logic.
			if (PDVideoManager.getInstance().isPlaying()&&PDVideoManager.getInstance().getMode() == PDLiveView.MODE_FULL_SCREEN) {
				PDVideoManager.getInstance().getCurrentVideoView().reSize(true, 3);	
			} else {
				
				// Example: exitTime 0, press at 10000 ms gives 10000 > 2000, so the toast shows
				// and exitTime becomes 10000; a press at 11500 gives 1500 and exits, while one at
				// 13000 would toast again.
				if ((System.currentTimeMillis() - exitTime) > APP_EXIT_TIMER) {
					Toast.makeText(getApplicationContext(), getString(R.string.app_exit_notify_text),
							Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
				} else {
					
					// The first exit only sets the flag; after that each exit counts advert
					// statistic "36".
					if(ADManager.IsStatisticFirstChannel){
						StatisticUtils.setAdvertViewCount("36");  //广告返回统计
					}else{
						ADManager.IsStatisticFirstChannel=true;
					}
					
					App.getInstance().setAdvertsMapEmpty();
					
					StatisticUtils.setQuitDb("QUIT");
					PollingUtils.stopPollingService(this, StatisticsService.class,
							"com.nordavio.service.StatisticsService");

					// 当前应用挂起状态
					
					SystemManager.getInstance().setAppRunning(false);
					// 退出应用
					this.finish();
					App.getInstance().exit();

					// 停止后台音频
					DDAudioManager.getInstance(App.getInstance()).pause();
					DDAudioManager.getInstance(App.getInstance()).cleanList();

					// Terminates the process once the statistics, services and audio are cleaned
					// up.
					System.exit(0);
					
				}
				// Neither branch hands the back key to super; the result is true after the video
				// resize and false otherwise.
				flag = false;
			}

		} else {
			flag = super.dispatchKeyEvent(event);
		}	
		return flag;
	}
	
	public void hideTitle(){
		// layout_title may be absent from the layout, hence the null check here and in showTile.
		if(mTitleLayout!=null){
			mTitleLayout.setVisibility(View.GONE);
		}
	}
	public void showTile(){
		if(mTitleLayout!=null){
			mTitleLayout.setVisibility(View.VISIBLE);
		}
	}

}
