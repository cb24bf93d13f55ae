/*
 * Runs a sign-in screen that offers account/password login, three ShareSDK third-party sign-ins
 * and a separate login activity, and passes each success back to the activity that opened it.
 * initViews binds the views and creates the web controller, and setListener then wires click,
 * text, focus and slide handlers onto those views, so onCreate must call them in that order. A
 * password login goes onClick → login → controller, and the controller answers through
 * onRequestStart, onRequestFinish or onRequestFail, which share the tip bar and the login button's
 * enabled state. Third-party results reach MyActionListener, are posted to mHandler, and
 * handleMessage turns a completed authorisation into a controller call tagged with the regType
 * chosen at click time.
 */
package com.nordavio.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.nordavio.activity.R;
import com.nordavio.activity.widget.TwoTipTwoBtnDialog;
import com.nordavio.manager.usercenter.UserCenterManager;
import com.nordavio.manager.usercenter.Utils.ViewUtils;
import com.nordavio.manager.usercenter.controller.UserCenterResultListener;
import com.nordavio.manager.usercenter.controller.UserCenterWebController;
import com.nordavio.manager.usercenter.entry.UserCenterResponse;
import com.nordavio.manager.usercenter.entry.UserCenterResult;
import com.nordavio.pdframework.util.CheckUtils;
import com.nordavio.pdframework.util.StringUtils;
import com.nordavio.utils.CharFilter;
import com.nordavio.utils.StatisticUtils;

import java.util.HashMap;

public class LoginActivity extends MActivity implements View.OnClickListener,
		Handler.Callback, UserCenterResultListener {
	/**
	 * Result codes returned by checkUserName and checkPassWord. Their values only need to differ,
	 * because showTip switches on them; each *_TIP string beside a code is the text put into
	 * tipsView for it.
	 */
	private static final int USERNAME_IS_RIGHT = 1;
	private static final int USERNAME_IS_NOT_RIGHT = 3;
	private static final int USERNAME_IS_NULL = 2;
	private static final String USERNAME_IS_NULL_TIP = "用户名不能为空";
	private static final String USERNAME_IS_NOT_RIGTH_TIP = "请输入正确的手机号";
	private static final String USERNAME_IS_RIGHT_TIP = "";
	private static final int PASSWORD_IS_RIGHT = 6;
	private static final String PASSWORD_IS_RIGHT_TIP = "";
	private static final int PASSWORD_IS_NULL = 4;
	private static final String PASSWORD_IS_NULL_TIP = "密码不能为空";
	private static final int PASSWORD_IS_NOT_RIGTH = 5;
	private static final String PASSWORD_IS_NOT_RIGTH_TIP = "密码为6-16位字母或数字";
	private Button mLoginView;
	private Button mRegisterView;
	private EditText mUserNameView;
	private EditText mPasswordView;
	private UserCenterWebController controller;
	/**
	 * Kept after login() reads the fields, so the activation dialog's resend button uses the last
	 * name a login was attempted with.
	 */
	private String userName, password;
	private TextView findPassword;
	/**
	 * Created during construction, so it is bound to the looper of the thread that builds the
	 * activity. Third-party callbacks posted to it are handled there, whatever thread ShareSDK
	 * calls back on.
	 */
	private Handler mHandler = new Handler(this);
	/** people 第三方登录的调用 **/
	private LinearLayout topLayout;
	private RelativeLayout peopleLogin;
	private RelativeLayout weChatLogin;
	private RelativeLayout weiboLogin;
	private RelativeLayout qqLogin;
	private TextView tipsView;
	private LinearLayout container;
	private LinearLayout mTips_container;
	private ImageView nameDelete;
	private ImageView passWordDelete;
	/**
	 * Last platform fetched in onClick; it is overwritten on every third-party click.
	 */
	private Platform platform;
	/**
	 * One listener shared by all three third-party platforms; it is created in setListener before
	 * any click can use it.
	 */
	MyActionListener thirdListener;
	/**
	 * Set by each login button before its flow starts, then read by handleMessage and by
	 * onRequestFinish case 17 to tag the saved user. A second click before the first answer
	 * arrives changes the tag both of them see.
	 */
	private String regType;
	/**
	 * Stays 0 until the window first gains focus. A hide or show before that moves the container
	 * by 0 pixels.
	 */
	private int topHeight;
	/**
	 * Guards the two animation methods, so repeated focus events start at most one hide before the
	 * next show.
	 */
	private boolean isTopViewHide = false;
	private View name_lay;
	private View password_lay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews must run before setListener, because setListener dereferences every view that
		// initViews looks up.
		super.onCreate(savedInstanceState);
		initViews();
		setListener();
	}

	@Override
	protected View getCenterView() {
		// The layout depends on the night-mode flag inherited from MActivity.
		return isNightMode ? inflater.inflate(
				R.layout.login_layout_night, null) : inflater.inflate(
				R.layout.login_layout, null);
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	/** 重写mactivity back **/
	@Override
	protected void back() {
		// Back presses are ignored while the progress overlay is showing, so a request in flight
		// cannot be abandoned.
		if (progress_layout.getVisibility() != View.VISIBLE) {
			StatisticUtils.setClickDb("LGN_BACK");
			super.back();
		}
	}

	@Override
	protected void next() {
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// getHeight() returns 0 before layout. The height is read here because layout is done once
		// the window has focus, and it is re-read on every focus change.
		topHeight = topLayout.getHeight();
	}

	/**
	 * 隐藏父容器布局的第三方
	 */
	private void hideThirdLoginView() {
		// Slides the container up by topHeight over 500 ms. When the animation ends, the drawn
		// offset is replaced by a real negative top margin, so touch positions match what is
		// drawn. Example: topHeight 200 gives a margin of -200.
		if (!isTopViewHide) {
			isTopViewHide = true;
			final TranslateAnimation animation = new TranslateAnimation(0, 0, 0,
					-topHeight);
			animation.setDuration(500);
			animation.setRepeatCount(0);
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
							android.view.ViewGroup.LayoutParams.MATCH_PARENT,
							android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
					ll.setMargins(0, -topHeight, 0, 0);
					container.setLayoutParams(ll);
					// Without clearAnimation the fill-after transform would stay and add a second
					// -topHeight offset on top of the new margin.
					container.clearAnimation();

				}
			});
			// Holds the end frame until onAnimationEnd swaps in the margin, which avoids a jump
			// back for one frame.
			animation.setFillAfter(true);
			container.startAnimation(animation);
		}
	}

	/**
	 * 显示父容器布局中的第三方布局
	 */
	private void showThirdLoginView() {
		// Reverse of hideThirdLoginView: the container starts at margin -topHeight, slides down by
		// topHeight, and ends with its margin reset to 0.
		if (isTopViewHide) {
			isTopViewHide = false;
			final TranslateAnimation animation = new TranslateAnimation(0, 0, 0,
					topHeight);
			animation.setDuration(500);
			animation.setRepeatCount(0);
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
							android.view.ViewGroup.LayoutParams.MATCH_PARENT,
							android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
					ll.setMargins(0, 0, 0, 0);
					container.setLayoutParams(ll);
					container.clearAnimation();
				}
			});
			animation.setFillAfter(true);
			container.startAnimation(animation);

		}
	}

	private void setListener() {
		thirdListener = new MyActionListener();
		findPassword.setOnClickListener(this);
		mLoginView.setOnClickListener(this);
		mRegisterView.setOnClickListener(this);
		peopleLogin.setOnClickListener(this);
		weiboLogin.setOnClickListener(this);
		weChatLogin.setOnClickListener(this);
		qqLogin.setOnClickListener(this);
		nameDelete.setOnClickListener(this);
		passWordDelete.setOnClickListener(this);
		mUserNameView.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Keeps the latest text, so afterTextChanged can choose whether to show the delete
				// icon from its length.
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (temp.length() > 0) {
					nameDelete.setVisibility(View.VISIBLE);
				} else {
					nameDelete.setVisibility(View.GONE);
				}
				String name = mUserNameView.getText().toString();
				String pwd = mPasswordView.getText().toString();
				// The login button is enabled only while both fields are non-empty. Both watchers
				// repeat this check, so editing either field re-evaluates it.
				if (CheckUtils.isNoEmptyStr(name) && CheckUtils.isNoEmptyStr(pwd)) {
					mLoginView.setEnabled(true);
				} else {
					mLoginView.setEnabled(false);
				}
			}
		});

		mUserNameView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focusing the name field collapses the third-party area. Losing focus hides the
				// delete icon and validates the name alone through showTip(String).
				if (hasFocus) {
					hideThirdLoginView();
					if (CheckUtils.isNoEmptyStr(mUserNameView.getText().toString())) {
						nameDelete.setVisibility(View.VISIBLE);
					} else {
						nameDelete.setVisibility(View.GONE);
					}
				} else {
					nameDelete.setVisibility(View.GONE);
					String namestr = mUserNameView.getText().toString();
					showTip(namestr);
				}
				// The wrapper's selected state mirrors focus, for selector drawables in the
				// layout.
				name_lay.setSelected(hasFocus);
			}
		});

		mPasswordView.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (temp.length() > 0) {
					passWordDelete.setVisibility(View.VISIBLE);
				} else {
					passWordDelete.setVisibility(View.GONE);
				}
				String name = mUserNameView.getText().toString();
				String pwd = mPasswordView.getText().toString();
				if (CheckUtils.isNoEmptyStr(name) && CheckUtils.isNoEmptyStr(pwd)) {
					mLoginView.setEnabled(true);
				} else {
					mLoginView.setEnabled(false);
				}
			}
		});
		mPasswordView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Unlike the name field, leaving the password field runs no validation; it only
				// hides the delete icon.
				if (hasFocus) {
					if (CheckUtils.isNoEmptyStr(mPasswordView.getText().toString())) {
						passWordDelete.setVisibility(View.VISIBLE);
					} else {
						passWordDelete.setVisibility(View.GONE);
					}
					hideThirdLoginView();
				} else {
					passWordDelete.setVisibility(View.GONE);
				}
				password_lay.setSelected(hasFocus);
			}
		});

		// 向下滑动显示第三方登录
		setOnSlideListener(new MActivity.OnSlideListener() {
			@Override
			public void onLeft() {
			}

			@Override
			public void onDown() {
				// Pulling the login button into focus takes focus from both edit fields. This
				// hides their delete icons and, for the name field, triggers its blur validation.
				showThirdLoginView();
				mLoginView.setFocusable(true);
				mLoginView.setFocusableInTouchMode(true);
				mLoginView.requestFocus();
				mLoginView.requestFocusFromTouch();
			}
		});
	}

	private void initViews() {
		hideNextBtn();
		setTitle(getResources().getString(R.string.user_login_text));
		mLoginView = (Button) findViewById(R.id.login);
		// Starts disabled; the text watchers enable it once both fields hold text.
		mLoginView.setEnabled(false);
		mRegisterView = (Button) findViewById(R.id.register);
		container = (LinearLayout) findViewById(R.id.login_layout_container);
		topLayout = (LinearLayout) findViewById(R.id.login_layout_top);
		mUserNameView = (EditText) findViewById(R.id.username);
		mPasswordView = (EditText) findViewById(R.id.password);
		tipsView = (TextView) findViewById(R.id.login_layout_tips);
		mTips_container = (LinearLayout) findViewById(R.id.login_layout_tips_container);
		nameDelete = (ImageView) findViewById(R.id.login_layout_name_delete);
		passWordDelete = (ImageView) findViewById(R.id.login_layout_password_delete);
		findPassword = (TextView) findViewById(R.id.find_password);
		peopleLogin = (RelativeLayout) findViewById(R.id.login_people);
		weChatLogin = (RelativeLayout) findViewById(R.id.login_wechat);
		weiboLogin = (RelativeLayout) findViewById(R.id.login_weibo);
		qqLogin = (RelativeLayout) findViewById(R.id.login_qq);
		name_lay = findViewById(R.id.login_name_lay);
		password_lay = findViewById(R.id.login_password_lay);
		// The activity is passed as the result listener, so every controller request reports back
		// through onRequestStart, onRequestFinish or onRequestFail.
		controller = new UserCenterWebController(this, this);
		/** people 第三方登录的调用 **/
		ShareSDK.initSDK(this);
	}

	// 用户登录
	private void login() {
		userName = mUserNameView.getText().toString();
		password = mPasswordView.getText().toString();
		// Shows the first problem found, and nothing if both checks pass.
		showTip(userName, password);

		// Email is tested before phone, and the third argument records which check matched: "1"
		// for an email, "2" for a phone number. When neither matches, no request is sent, and the
		// button that onClick disabled is enabled again. Example: "abc" fails both checks, showTip
		// has already shown the phone-number tip, and the user can edit and retry.
		if (StringUtils.isEmailRight(userName)) {
			controller.login(userName, password, "1");
		} else if (StringUtils.isPhoneRight(userName)) {
			controller.login(userName, password, "2");
		} else {
			mLoginView.setEnabled(true);
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// 人民登录
		case R.id.login_people:
			StatisticUtils.setClickDb("LGN_RMW_BTN");
			// The people login runs as a child activity with request code 0; its result is handled
			// in onActivityResult.
			regType = "0";
			Intent intentP = new Intent(getApplicationContext(),
					PeopleLoginActivity.class);
			startActivityForResult(intentP, 0);
			overridePendingTransition(R.anim.common_in_from_right,
					R.anim.common_out_to_left);
			break;
		// 微博
		case R.id.login_weibo:
			StatisticUtils.setClickDb("LGN_WB_BTN");
			regType = "4";
			platform = ShareSDK.getPlatform(this, SinaWeibo.NAME);
			platform.setPlatformActionListener(thirdListener);
			platform.SSOSetting(true);
			// Asks the platform for the signed-in user's profile. The outcome arrives through
			// thirdListener and is relayed to handleMessage.
			platform.showUser(null);
			break;
		// qq
		case R.id.login_qq:
			StatisticUtils.setClickDb("LGN_QQ_BTN");
			regType = "6";
			platform = ShareSDK.getPlatform(this, QQ.NAME);
			if (platform != null) {
				platform.setPlatformActionListener(thirdListener);
				platform.showUser(null);
			}
			break;
		// 微信
		case R.id.login_wechat:
			StatisticUtils.setClickDb("LGN_WX_BTN");
			regType = "5";
			platform = ShareSDK.getPlatform(this, Wechat.NAME);
			if (platform != null) {
				platform.setPlatformActionListener(thirdListener);
				platform.showUser(null);
			}
			break;
		// name delete
		case R.id.login_layout_name_delete:
			mUserNameView.setText("");
			break;
		case R.id.login_layout_password_delete:
			mPasswordView.setText("");
			break;
		// 登陆
		case R.id.login:
			// Disabled before the request to block double submits. login() re-enables it on an
			// invalid name, and onRequestFinish or onRequestFail re-enables it for request type
			// 11.
			mLoginView.setEnabled(false);
			StatisticUtils.setClickDb("LGN_SYS_BTN");
			login();
			break;
		// 忘记密码
		case R.id.find_password:
			StatisticUtils.setClickDb("LGN_FORGETPWD_BTN");
			Intent intent = new Intent(getApplicationContext(),
					FindPasswordActivity.class);
			intent.putExtra("key", 0);
			startActivity(intent);
			overridePendingTransition(R.anim.common_in_from_right,
					R.anim.common_out_to_left);
			break;
		// 注册
		case R.id.register:
			StatisticUtils.setClickDb("LGN_QUICKREG_BTN");
			Intent i = new Intent(getApplicationContext(),
					PhoneRegisterActivity.class);
			startActivityForResult(i, 4);
			overridePendingTransition(R.anim.common_in_from_right,
					R.anim.common_out_to_left);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 0 forwards RESULT_OK upward. Request 4 forwards the custom code 2004, which
		// differs from RESULT_OK. Both close this screen with super.back(), which skips the
		// overridden back() and so records no LGN_BACK click.
		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK); // 将人民登录成功的结果反馈给上一个activity
				super.back();
			}
			break;
		case 4:
			if (resultCode == RESULT_OK) {
				setResult(2004);
				super.back();
			}
			break;
		default:
			break;

		}
	}

	/**
	 * Encodes each outcome in arg1 (1 complete, 2 error, 3 cancel), with the action in arg2 and
	 * the platform in obj. The result map and the Throwable are not forwarded.
	 */
	class MyActionListener implements PlatformActionListener {
		public void onError(Platform platform, int action, Throwable t) {
			Message msg = new Message();
			msg.arg1 = 2;
			msg.arg2 = action;
			msg.obj = platform;
			mHandler.sendMessage(msg);
		}

		public void onComplete(Platform platform, int action,
				HashMap<String, Object> res) {
			Message msg = new Message();
			msg.arg1 = 1;
			msg.arg2 = action;
			msg.obj = platform;
			mHandler.sendMessage(msg);
		}

		public void onCancel(Platform platform, int action) {
			Message msg = new Message();
			msg.arg1 = 3;
			msg.arg2 = action;
			msg.obj = platform;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		Platform plat = (Platform) msg.obj;
		// Returning false lets the Handler fall through to its own handleMessage. A plain Handler
		// does nothing there, so these messages are handled only here.
		String text = UserCenterManager.actionToString(msg.arg2);
		switch (msg.arg1) {
		case 1: {
			// 成功
			String s = plat.getName() + " completed at " + text;
			// 非法字符过滤操作
			String userName = CharFilter
					.filterCharToNormal(plat.getDb().getUserName());
			// The profile data comes from the platform's local database, which holds the account
			// that was just authorised. The server call starts only while the activity is still
			// alive.
			String avatarPath = plat.getDb().getUserIcon();
			String userId = plat.getDb().getUserId();
			if (isActAlive)
				controller.thirdPartyPlatformLogin(userId, userName, regType,
						avatarPath);
		}
			break;
		case 2: {
			// 失败
			Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
			// After an error, the stored authorisation is cleared so the next attempt authorises
			// again.
			clearWrongInfo(plat);
		}
			break;
		case 3: {
			// 取消
			Toast.makeText(this, "登录已取消", Toast.LENGTH_SHORT).show();
		}
			break;
		}
		return false;
	}

	private void clearWrongInfo(Platform platform2) {
		ShareSDK.initSDK(this);
		// removeAccount runs only when the platform holds a valid authorisation.
		// removeCookieOnAuthorize(true) then drops cookies on the next authorisation.
		if (platform2.isValid()) {
			platform2.removeAccount();
			ShareSDK.removeCookieOnAuthorize(true);
		}
	}

	/**
	 * Emptiness is checked first, then email-or-phone. Examples: "" gives 2, "abc" gives 3, and a
	 * valid phone number gives 1.
	 */
	private int checkUserName(String data) {
		if (CheckUtils.isEmptyStr(data))
			return USERNAME_IS_NULL;
		if (!(StringUtils.isEmailRight(data) || StringUtils.isPhoneRight(data)))
			return USERNAME_IS_NOT_RIGHT;
		return USERNAME_IS_RIGHT;
	}

	/**
	 * Only tests for emptiness, so it returns PASSWORD_IS_NULL or PASSWORD_IS_RIGHT.
	 */
	private int checkPassWord(String data) {
		if (CheckUtils.isEmptyStr(data))
			return PASSWORD_IS_NULL;
		return PASSWORD_IS_RIGHT;
	}

	/**
	 * Used when the name field loses focus, before a password may have been typed.
	 */
	private void showTip(String username) {
		int usernameType = checkUserName(username);
		switch (usernameType) {
		case USERNAME_IS_NULL:
			ViewUtils.showTipsWarning(mTips_container);
			tipsView.setText(USERNAME_IS_NULL_TIP);
			break;
		case USERNAME_IS_NOT_RIGHT:
			ViewUtils.showTipsWarning(mTips_container);
			tipsView.setText(USERNAME_IS_NOT_RIGTH_TIP);
			break;
		case USERNAME_IS_RIGHT:
			// INVISIBLE keeps the bar's space in the layout, so the fields below do not shift when
			// a tip appears.
			mTips_container.setVisibility(View.INVISIBLE);
			break;
		}
	}

	/**
	 * The password is checked only once the name passes, so at most one message shows and name
	 * errors take priority. Example: an empty name with an empty password shows only the
	 * empty-name tip.
	 */
	private void showTip(String username, String password) {
		int usernameType = checkUserName(username);
		switch (usernameType) {
		case USERNAME_IS_NULL:
			ViewUtils.showTipsWarning(mTips_container);
			tipsView.setText(USERNAME_IS_NULL_TIP);
			break;
		case USERNAME_IS_NOT_RIGHT:
			ViewUtils.showTipsWarning(mTips_container);
			tipsView.setText(USERNAME_IS_NOT_RIGTH_TIP);
			break;
		case USERNAME_IS_RIGHT:
			int passwordTpe = checkPassWord(password);
			switch (passwordTpe) {
			case PASSWORD_IS_NOT_RIGTH:
				ViewUtils.showTipsWarning(mTips_container);
				tipsView.setText(PASSWORD_IS_NOT_RIGTH_TIP);
				break;
			case PASSWORD_IS_NULL:
				ViewUtils.showTipsWarning(mTips_container);
				tipsView.setText(PASSWORD_IS_NULL_TIP);
				break;
			case PASSWORD_IS_RIGHT:
				mTips_container.setVisibility(View.INVISIBLE);
				break;
			default:
				mTips_container.setVisibility(View.INVISIBLE);
			}
		}
	}

	// 帐号未激活提示
	private TwoTipTwoBtnDialog activationDialog;

	/**
	 * The dialog is built once on first use and then reused. The isShowing check keeps a second
	 * failure from showing it again.
	 */
	public void showActivationDialog() {
		if (activationDialog == null) {
			activationDialog = new TwoTipTwoBtnDialog(this,
					R.style.dm_alert_dialog);
			TextView tvTitle = activationDialog.getTitleView();
			TextView tvMsg = activationDialog.getMagView();
			Button btnLeft = activationDialog.getLeftBtn();
			Button btnRight = activationDialog.getRightBtn();

			tvTitle.setText("您的帐号未激活");
			tvTitle.getPaint().setFakeBoldText(true);
			tvMsg.setText("请到注册邮箱中激活帐号后登录");
			btnLeft.setText("重发激活邮件");
			btnRight.setText("知道了");

			btnRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activationDialog.dismiss();
				}
			});

			btnLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The result comes back through onRequestFinish case 9.
					controller.sendActivationEmail(userName);
					activationDialog.dismiss();
				}
			});
		}

		if (!activationDialog.isShowing())
			activationDialog.show();
	}

	@Override
	public void onRequestStart(String requestType) {
		// While the progress overlay is visible, back() ignores presses.
		showProgress(requestType);
	}

	@Override
	public void onRequestFinish(int type, UserCenterResult result) {
		// The overlay is hidden before any branch runs, so every result type clears it.
		hideProgress();
		String resultCodeAct;
		UserCenterResponse response;
		String resultCode;
		switch (type) {
		// 登录
		case 11:
			// Re-enabled for every login result. On success the user is saved with the fixed tag
			// "1" and the screen closes with RESULT_OK. A "fail" or "to_check" result with error
			// code 1204 opens the activation dialog; any other error code shows the server's
			// message and records a statistic for codes 1202 and 1005. Any other or empty result
			// falls through to onRequestFail(11, 4000).
			mLoginView.setEnabled(true);
			resultCode = result.getResult();
			response = result.getResponseObj();
			if (!TextUtils.isEmpty(resultCode)) {
				if (resultCode.equals("success")
						&& response != null) {
					UserCenterManager.saveUser(getApplicationContext(),
							response, "1");
					StatisticUtils.setClickDb("LGN_SYS_SUCCESS");
					setResult(RESULT_OK);
					super.back();
				} else if (resultCode.equals("fail")
						|| resultCode.equals("to_check")) {
					if (response != null) {
						if (response.getErrorCode().equals(
								Integer.toString(1204))) { // 帐号未激活
							if (isActAlive)
								showActivationDialog();
						} else {
							if (CheckUtils.isNoEmptyStr(response.getErrorMsg())) {
								ViewUtils.showTipsWarning(mTips_container);
								tipsView.setText(response.getErrorMsg());
							}
							// Only these two error codes record a failure statistic; other codes
							// just show the message.
							if (response.getErrorCode().equals(
									Integer.toString(1202))) {
								StatisticUtils.setClickDb("LGN_SYS_FAIL_PWD");
							} else if (response.getErrorCode().equals(
									Integer.toString(1005))) {
								StatisticUtils
										.setClickDb("LGN_SYS_FAIL_ACCOUNT");
							}
						}
					}
				} else
					onRequestFail(type, 4000); // 错误,数据无效
			} else
				onRequestFail(type, 4000);
			break;
		// 第三方登录
		case 17:
			resultCode = result.getResult();
			response = result.getResponseObj();
			if (!TextUtils.isEmpty(resultCode)) {
				// Success needs a response and a live activity. If the activity is gone, "success"
				// matches neither branch and falls through to onRequestFail(17, 4000). The saved
				// user is tagged with the regType set when the platform button was clicked.
				if (resultCode.equals("success")
						&& response != null && isActAlive) {
					UserCenterManager.saveUser(getApplicationContext(),
							response, regType);
					setResult(RESULT_OK);
					super.back();
				} else if (resultCode.equals("fail")
						|| resultCode.equals("to_check")) {
					if (response != null
							&& (CheckUtils.isNoEmptyStr(response.getErrorMsg()))) {
						ViewUtils.showTipsWarning(mTips_container);
						tipsView.setText(response.getErrorMsg());
					}
				} else
					onRequestFail(type, 4000); // 错误,数据无效
			} else
				onRequestFail(type, 4000);
			break;
		// 激活邮件
		case 9:
			// A success shows a confirmation toast. A failure shows the server's message only when
			// one is present; any other or empty result falls back to the activation-email failure
			// toast.
			resultCodeAct = result.getResult();
			response = result.getResponseObj();
			if (!TextUtils.isEmpty(resultCodeAct)) {
				if (resultCodeAct.equals("success"))
					showMyToast(getString(R.string.send_act_email_succeed));
				else if (resultCodeAct.equals("fail")
						|| resultCodeAct.equals("to_check")) {
					if (response != null
							&& CheckUtils.isNoEmptyStr(response.getErrorMsg()))
						showMyToast(response.getErrorMsg());
				} else
					onRequestFail(type, 4000);
			} else
				onRequestFail(type, 4000);
			break;
		}
	}

	@Override
	public void onRequestFail(int requestType, int netCode) {
		hideProgress();
		switch (requestType) {
		case 11:
			// Only a password login disabled the button, so only type 11 has to enable it again.
			mLoginView.setEnabled(true);
			break;
		default:
			break;
		}
		switch (netCode) {
		// For request types other than 9, code 2000 shows the error_web_notify_text string in the
		// tip bar.
		case 2000:
			if (requestType == 9)
				showMyToast("激活邮件发送失败！");
			else {
				ViewUtils.showTipsWarning(mTips_container);
				tipsView.setText(getString(R.string.error_web_notify_text));
			}
			break;
		// onRequestFinish itself passes 4000 when a result is missing or unrecognised. The login
		// failure tip appears only for types 11 and 17, and codes other than 2000 and 4000 show
		// nothing.
		case 4000:
			if (requestType == 9)
				showMyToast("激活邮件发送失败！");
			else if (requestType == 11 || requestType == 17) {
				ViewUtils.showTipsWarning(mTips_container);
				tipsView.setText("登录失败");
			}
			break;
		default:
			break;
		}
	}

}
