/*
 * Base Android activity that applies the day or night theme, registers itself with the application
 * object and tracks whether it is alive. In onResume it reads the night-mode setting and, when it
 * is on, lays a translucent, non-touchable overlay view over the window through the WindowManager;
 * onStop detaches it when the stored night_mode preference is set. It launches the comment editor
 * with COMMENT_EDIT_REQUEST_CODE, unpacks the editor's result extras in onActivityResult and
 * submits them through CommentDataUtils, with itself as the listener for the outcome. A receiver
 * registered in onCreate and unregistered in onDestroy records a quit statistic when the Home key
 * closes system dialogs.
 */
package com.nordavio.activity.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.base.App;
import com.nordavio.entry.Result;
import com.nordavio.manager.SettingManager;
import com.nordavio.manager.StyleManager;
import com.nordavio.manager.SystemManager;
import com.nordavio.manager.UIManager;
import com.nordavio.manager.comment.CommentDataUtils;
import com.nordavio.manager.comment.OnSubmitCommentListener;
import com.nordavio.manager.controlstatistics.utils.Statistics;
import com.nordavio.manager.message.MessageDataUtils;
import com.nordavio.pdframework.util.PreferenceUtils;
import com.nordavio.pdframework.util.ToastUtils;
import com.nordavio.utils.StatisticUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

public class BaseActivity extends FragmentActivity implements OnSubmitCommentListener {

	protected WindowManager mWindowManager;

	/**
	 * The mode last applied to this activity; setNightOrLightMode compares the requested mode
	 * against it to detect a switch, and setStyle reloads it from StyleManager.
	 */
	public boolean isNightMode;

	/**
	 * Created lazily on the first night-mode resume and then reused, so the same view is added to
	 * and removed from the window manager each time.
	 */
	protected View nightOverlay;
	
	private ActionBar mActionBar;

    /**
     * True from onCreate or onResume until onStop or onDestroy.
     */
    protected boolean isActAlive;
    
    protected boolean refreshFlag = true;
    /**
     * Handle returned by App.addActivity; onDestroy hands it back to removeActivity.
     */
    private WeakReference<Activity> reference;
    
    /**
     * A subclass must change this before calling super.onCreate, because the theme is chosen
     * there.
     */
    protected boolean useCustomTheme = true;
    
    /**
     * When true, onBackPressed first runs back() so the exit animation is applied.
     */
    private boolean isCanBack = true; 
    public boolean isCanBack() {
		return isCanBack;
	}

	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setTheme runs before any content view exists, since subclasses such as BaseTabActivity
        // call setContentView only after super.onCreate returns.
        if(useCustomTheme){
        	 if (StyleManager.getInstance().isNightMode()) {
                 setTheme(R.style.NightTheme);
             } else {
                 setTheme(R.style.DayTheme);
             }
        }
       
        mWindowManager=(WindowManager) getSystemService(WINDOW_SERVICE);
        reference = ((App) this.getApplication()).addActivity(this);
        isActAlive = true;
        isNightMode=StyleManager.getInstance().isNightMode();
        // Paired with the unregisterReceiver call in onDestroy.
        registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }
    
    /** 监听Home键广播 */
	private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
		// Key of the extra that carries why system dialogs were closed, and the two reason values
		// this receiver distinguishes.
		String SYSTEM_REASON = "reason";
		String SYSTEM_HOME_KEY = "homekey";
		String SYSTEM_HOME_KEY_LONG = "recentapps";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_REASON);
				// TextUtils.equals tolerates a null reason; only the plain Home press records a
				// "HOME" quit, while the recents value does nothing.
				if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
					// 表示按了home键
					StatisticUtils.setQuitDb("HOME");
				} else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
					// 表示长按home键
					
				}
			}
		}
	};

    protected void onDestroy() {
    	// Any exception from unregistering is ignored so the rest of the teardown, including
    	// removal from App, still runs.
    	try {
    		unregisterReceiver(mHomeKeyEventReceiver);
    	} catch (Exception e) {
		}
    	isActAlive = false;
        ((App) this.getApplication()).removeActivity(reference);
        super.onDestroy();
    }

    /**
     * 去掉夜间模式
     * @throws Exception
     */
    protected void removeSkin() throws Exception{
    	// CoverPageActivity never receives the overlay in setNightOrLightMode, so no removal is
    	// attempted for it.
    	if(nightOverlay != null &&!(BaseActivity.this instanceof CoverPageActivity))
    		mWindowManager.removeView(nightOverlay);
    }
    
	public void toast(int resourceId) {
		ToastUtils.show(this, resourceId);
	}

	public void toast(String msg) {
		ToastUtils.show(this, msg);
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only editor results carrying both the request and response codes are handled; the keys
		// match those sent at launch, and pic_path and content are read here only.
		if(requestCode==CommentEditActivity.COMMENT_EDIT_REQUEST_CODE && resultCode==CommentEditActivity.COMMENT_EDIT_RESPONSE_CODE){
			String articleid=data.getStringExtra("articleid");
			String commentid=data.getStringExtra("comment_id");
			String repcommentid=data.getStringExtra("repcommentid");
			String repuserid=data.getStringExtra("repuserid");
			String repusername=data.getStringExtra("repusername");
			String tagid=data.getStringExtra("tagid");
			String pic_path = data.getStringExtra("pic_path");
			String content=data.getStringExtra("content");
			String articleType=data.getStringExtra("article_type");
			String floor=data.getStringExtra("floor");
			onActivityResultForEditComment(articleid, commentid, repcommentid, content, repuserid, repusername, tagid, pic_path, articleType, floor);
		}
	};

	public void onActivityResultForEditComment(String articleid,
			String commentid, String repcommentid, String content,
			String repuserid, String repusername, String categoryid,
			String pic_path, String articleType, String floor) {
		// Passing this as the listener routes the result back to onSubmitCommentSuccess or
		// onSubmitCommentFail.
		CommentDataUtils.getInstance(this).submitComment(articleid, commentid,
				repcommentid, content, repuserid, repusername, categoryid,
				pic_path, articleType, floor, this);
	}
	
	/**
	 * 跳转至添加评论
	 * @param articleid   文章id  若是回复 不需要添加
	 * @param commentid   主评论的id
	 * @param categoryid  栏目id
	 * @param repcommentid   回复被评论的id
	 * @param repusername   回复的用户名
	 * @param repuserid   回复用户id
	 * @param articleType 文章的类型(图文，直播，图集)
	 * @param floor       回复的楼层
	 */
	public void startActivityToEditComment(String articleid,String commentid,String repcommentid,
			String repuserid,String repusername,String categoryid, String articleType, String floor){
		// Tells the editor whether the caller is a LiveRoomActivity.
		boolean isFromLive=this instanceof LiveRoomActivity;
		startActivityForResult(new Intent(getApplicationContext(), CommentEditActivity.class)
		.putExtra("articleid", articleid)
		.putExtra("comment_id", commentid)
		.putExtra("repcommentid",repcommentid)
		.putExtra("tagid",categoryid)
		.putExtra("repuserid",repuserid)
		.putExtra("repusername", repusername)
		.putExtra("isFromLive", isFromLive)
		.putExtra("article_type", articleType)
		.putExtra("floor", floor), CommentEditActivity.COMMENT_EDIT_REQUEST_CODE);
	}
	
	/**
	 * 跳转至添加评论
	 * @param articleid   文章id  若是回复 不需要添加
	 * @param content     添加的评论内容
	 * @param commentid   主评论的id
	 * @param categoryid  栏目id
	 * @param repcommentid   回复被评论的id
	 * @param repusername   回复的用户名
	 * @param repuserid   回复用户id
	 * @param articleType 文章的类型(图文，直播，图集)
	 * @param floor       回复的楼层
	 */
	public void startActivityToEditComment(String articleid,String commentid,String repcommentid,
			String repuserid,String repusername,String categoryid, String articleType, String floor, String content){
		boolean isFromLive=this instanceof LiveRoomActivity;
		// Differs from the other overload only by also sending content under "content_str".
		startActivityForResult(new Intent(getApplicationContext(), CommentEditActivity.class)
		.putExtra("articleid", articleid)
		.putExtra("comment_id", commentid)
		.putExtra("repcommentid",repcommentid)
		.putExtra("tagid",categoryid)
		.putExtra("repuserid",repuserid)
		.putExtra("repusername", repusername)
		.putExtra("isFromLive", isFromLive)
		.putExtra("article_type", articleType)
		.putExtra("floor", floor)
		.putExtra("content_str", content), CommentEditActivity.COMMENT_EDIT_REQUEST_CODE);
	}

	
	protected void onPause() {
		super.onPause();
		// Pairs with MobclickAgent.onResume in onResume for Umeng session tracking.
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Any exception thrown while dispatching a touch is swallowed and the event is reported as not
	 * consumed.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean flag = false;
		try {
			 flag = super.dispatchTouchEvent(ev);
		} catch (Exception e) {
		}
		return flag;
	}
	
	
	protected void onResume() {
		super.onResume();
		try {
			// Overlay add or remove can throw from the window manager; the error is printed so the
			// rest of onResume still runs.
			setNightOrLightMode(SettingManager.getNightMode(this));
		} catch (Exception e) {
			e.printStackTrace();
		}	
		isActAlive = true;
		MobclickAgent.onResume(this);
	}
	
	protected void onRestart() {
		super.onRestart();
		// After a restart that followed a recorded Home quit, the message service is started
		// again; the launch is recorded as "HOME" in every case.
		if(Statistics.getInstance().isHomeQuit()){
			MessageDataUtils.getInstance().startService(this);
		}

		StatisticUtils.setLaunchDb("HOME");
	}
	
	protected void onStart() {
		super.onStart();
	}
	
	protected void onStop() {
		super.onStop();
		isActAlive = false;
		// The overlay is detached only when the night_mode preference is true, undoing the addView
		// done in onResume.
		if(PreferenceUtils.getBoolPreference("night_mode", BaseActivity.this)){
			try {
				removeSkin();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
    
    public void onBackPressed() {
    	// back() finishes the activity, yet super.onBackPressed still runs afterwards, with any
    	// exception it throws ignored.
    	if(isCanBack()){
    		back();
    	}
    	try {
			super.onBackPressed();
		} catch (Exception e) {
		}
    }
    
    /**
     * 在按下back以后增加动画
     */
    protected void back(){
    	BaseActivity.this.finish();
		// Called right after finish so the unhold/unfade exit animation replaces the default.
		overridePendingTransition(R.anim.unhold, R.anim.unfade);
    }

	public boolean isRefreshFlag() {
		return refreshFlag;
	}

	public void setRefreshFlag(boolean refreshFlag) {
		this.refreshFlag = refreshFlag;
	}
   
	/** 设置夜间模式 */
    protected void setStyle() {
    	isNightMode=StyleManager.getInstance().isNightMode();
	}

	public void onSubmitCommentSuccess(Result result, String articleid,
            String commentid, String repcommentid, String content,
            String replyuserid, String replyuserName, String categoryid,
            String articleType, String floor) {
		// After a successful submit, both stored commentEditHistory entries are removed.
		PreferenceUtils.removePreference("commentEditHistory",
				App.getInstance());
		PreferenceUtils
				.removePreference(
						"commentEditHistoryId",
						App.getInstance());
	}

	public void onSubmitCommentFail(Result result, String articleid,
			String commentid, String repcommentid, String content,
			String replyuserid, String replyuserName, String categoryid,
			String articleType, String floor) {

	}
	
	
	/**
	 * 添加或移除夜间模式遮罩层
	 */
	protected void setNightOrLightMode(boolean isNightMode) throws Exception {
		// On a switch, the style is reloaded, UIManager rebuilds the UI for HomeTabActivity with
		// the current intent, and HomeActivity restyles itself.
		if(this.isNightMode != isNightMode){
			// 模式切换后刷新本页、Tab栏和首页列表的样式
			setStyle();
			UIManager.getInstance().changeUI(this, HomeTabActivity.class, getIntent());
			if(this instanceof HomeActivity) ((HomeActivity) this).styleChange();
		}
		if(isNightMode && (!(BaseActivity.this instanceof CoverPageActivity))){
			// Full-screen, not focusable and not touchable, so touches pass through the tinted
			// layer to the activity below.
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
					ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION, 
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
					PixelFormat.TRANSLUCENT);
			params.gravity = Gravity.BOTTOM;
			// With BOTTOM gravity the overlay sits 10 pixels up from the bottom edge.
			params.y = 10;
			if(nightOverlay == null){
				nightOverlay = new TextView(BaseActivity.this);
				int color = getResources().getColor(R.color.night_mode);
				nightOverlay.setBackgroundColor(color);
			}
			// Added on every night-mode call, so the view must have been removed since its last
			// add.
			mWindowManager.addView(nightOverlay, params);
		}else{
			if(nightOverlay != null){
				mWindowManager.removeView(nightOverlay);
			}
		}
	}
	
	
	/**
	 * 根据不同的步骤回到首页或引导页
	 * @param toActName
	 */
	public void backIntent(String toActName) {
		// Empty or unrecognized names do nothing. "push" opens HomeTabActivity only when
		// SystemManager reports the app as not running.
		if (!TextUtils.isEmpty(toActName)) {
			// "guide" opens GuidePageActivity and "home" always opens HomeTabActivity.
			if (toActName.equals("guide")) {
				Intent intent = new Intent(BaseActivity.this,
						GuidePageActivity.class);
				startActivity(intent);
				
			} else if (toActName.equals("home")) {
				
				Intent mainIntent = new Intent(this, HomeTabActivity.class);
				startActivity(mainIntent);
				
			} else if(toActName.equals("push") ){
				if(!SystemManager.getInstance().isAppRunning()){
					Intent mainIntent = new Intent(this, HomeTabActivity.class);
					startActivity(mainIntent);
				}
			}
		}
	}

}
