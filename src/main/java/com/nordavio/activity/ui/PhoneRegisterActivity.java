/*
 * Runs a phone-number sign-up screen: the user types a number, asks for a code, enters the code
 * and a password, ticks the agreement box and submits. Text, focus and checkbox listeners keep the
 * delete icons in sync and enable submit only when all three fields are filled and the box is
 * ticked. Clicks copy the inputs into fields, check them locally, then call the web controller.
 * The controller replies through the listener callbacks, which hide progress, show tips in the
 * shared tips container, start a 120-second resend countdown, or close the screen with RESULT_OK.
 */
package com.nordavio.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.manager.usercenter.UserCenterManager;
import com.nordavio.manager.usercenter.Utils.ViewUtils;
import com.nordavio.manager.usercenter.controller.UserCenterResultListener;
import com.nordavio.manager.usercenter.controller.UserCenterWebController;
import com.nordavio.manager.usercenter.entry.UserCenterResponse;
import com.nordavio.manager.usercenter.entry.UserCenterResult;
import com.nordavio.pdframework.util.CheckUtils;
import com.nordavio.pdframework.util.StringUtils;
import com.nordavio.utils.StatisticUtils;

/**
 * 手机注册
 */
public class PhoneRegisterActivity extends RegisterActivity implements View.OnClickListener, UserCenterResultListener {
	/** 手机号为空 */
	private static final String PHONE_IS_NULL = "请输入手机号!";
	/** 手机号不正确 */
	private static final String PHONE_NOT_RIGHT = "请输入正确的手机号!";
	/** 验证码为空 */
	private static final String MESSAGE_IS_NULL = "请填写验证码!";
	
	/** 手机账号输入框 */
	private AutoCompleteTextView mPhone;
	/** 输入提示框容器 */
	private LinearLayout tips_container;
	/** 输入提示框图片 */
	private ImageView tips_imageView;
	/** 输入提示框提示语 */
	private TextView tips_textView;
	/** 验证码发送按钮 */
	private Button mMessage;
	/** 手机验证码 */
	private EditText mCode;
	/** 手机登录密码 */
	private EditText mPassword;
	/** 提交按钮 */
	private Button mCommitView;
	/** 查看协议按钮 */
	private TextView mProtocolView;
	/** 协议确认复选框 */
	private CheckBox cb;
	/** 手机号删除按钮 */
	private ImageView nameDelete;
	/** 验证码删除按钮 */
	private ImageView messageDelete;
	/** 登录密码可见模式按钮 */
	private ImageView passwordMode;
	/** 手机输入框布局 */
	private View phone_lay;
	/** 密码输入布局 */
	private View password_lay;
	/** 验证码输入布局 */
	private View message_lay;
	
	/**
	 * Countdown for the send-code button; it is created in initViews and started only after a
	 * successful code request, so it exists by the time onDestroy cancels it.
	 */
	private TimeCount time;
	
	/**
	 * Copies of the inputs taken in onClick; doCommit and doSendMessage check and send these
	 * copies, not the live text of the views.
	 */
	private String phone;
	private String code;
	private String password;
	
	/**
	 * Receives this activity as its result listener, so replies arrive in onRequestStart,
	 * onRequestFinish and onRequestFail.
	 */
	private UserCenterWebController controller;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.phone_register_text);
		hideNextBtn();
		// initViews must run before setListenner, because the listeners are attached to views that
		// initViews looks up; reversing the order would hit null references.
		initViews();
		setListenner();
	}
	
	@Override
	protected void back() {
		// The progress layout is shown by onRequestStart, so back presses are ignored while a
		// request is running, and the click is logged only when leaving goes ahead.
		if (progress_layout.getVisibility() != View.VISIBLE) {
			StatisticUtils.setClickDb("REG_BACK_BTN");
			super.back();
		}
	}
	
	@Override
	protected void next() {
		
	}

	@Override
	protected void onDestroy() {
		// The code countdown must not outlive the screen.
		time.cancel();
		super.onDestroy();
	}
	

	/**
	 * 功能描述：初始化页面元素.
	 */
	private void initViews() {
		mPhone = (AutoCompleteTextView) findViewById(R.id.register_phone);
		mMessage = (Button) findViewById(R.id.register_message);
		tips_container = (LinearLayout) findViewById(R.id.register_login_layout_tips_container);
		tips_imageView = (ImageView) findViewById(R.id.login_tips_imageView);
		tips_textView = (TextView) findViewById(R.id.login_layout_tips);
		mCode = (EditText) findViewById(R.id.register_phone_message);
		mPassword = (EditText) findViewById(R.id.register_phone_password);
		mProtocolView = (TextView) findViewById(R.id.register_phone_protocol);
		mCommitView = (Button) findViewById(R.id.register_phone_commit);
		// Submit starts disabled; only the fill-and-tick rule in the checkbox and text listeners
		// turns it on.
		mCommitView.setEnabled(false);
		cb = (CheckBox) findViewById(R.id.register_phone_cb);
		nameDelete = (ImageView) findViewById(R.id.phone_layout_name_delete);
		messageDelete = (ImageView) findViewById(R.id.phone_layout_message_delete);
		passwordMode = (ImageView) findViewById(R.id.phone_layout_password_mode);
		phone_lay = findViewById(R.id.register_phone_lay);
		password_lay = findViewById(R.id.register_phone_password_lay);
		message_lay = findViewById(R.id.register_phone_message_lay);
		
		changePasswordMode(passwordMode, mPassword, false);
		
		// 120000 ms in total with 1000 ms ticks gives a countdown of about 120 seconds, shown on
		// the send-code button.
		time = new TimeCount(120000, 1000);//构造CountDownTimer对象
		
		mCommitView.setOnClickListener(this);
		mCommitView.setSelected(true);
		mProtocolView.setOnClickListener(this);
		mMessage.setOnClickListener(this);
		findViewById(R.id.register_phone_to_email).setOnClickListener(this);
		
		// Applies the same rule as the text watchers: submit is enabled only when the box is
		// ticked and phone, password and code are all non-empty, so unticking always disables it.
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				String userName = mPhone.getText().toString();
				String pwd = mPassword.getText().toString();
				String msgCode = mCode.getText().toString();
				if (isChecked && CheckUtils.isNoEmptyStr(userName) && CheckUtils.isNoEmptyStr(pwd) && CheckUtils.isNoEmptyStr(msgCode)) {
					mCommitView.setEnabled(true);
				} else {
					mCommitView.setEnabled(false);
				}
			}
		});
		
		controller = new UserCenterWebController(this, this);
	}
	
	private void setListenner() {
		nameDelete.setOnClickListener(this);
		messageDelete.setOnClickListener(this);
		passwordMode.setOnClickListener(this);
		
		mPhone.addTextChangedListener(new TextWatcher() {
			// Holds the latest text from onTextChanged, which runs before afterTextChanged, so it
			// is already set when its length is read below.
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
					nameDelete.setVisibility(View.VISIBLE);
				} else {
					nameDelete.setVisibility(View.GONE);
				}
				
				// The submit rule is checked again after every edit; for example, clearing the
				// phone field disables submit even with the box ticked.
				String userName = mPhone.getText().toString();
				String pwd = mPassword.getText().toString();
				String msgCode = mCode.getText().toString();
				if (cb.isChecked() && CheckUtils.isNoEmptyStr(userName) && CheckUtils.isNoEmptyStr(pwd) && CheckUtils.isNoEmptyStr(msgCode)) {
					mCommitView.setEnabled(true);
				} else {
					mCommitView.setEnabled(false);
				}
			}
		});
		
		mPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focus gained shows the delete icon only if there is text. Focus lost checks the
				// number at once, so a blank or malformed number shows its warning, and hides the
				// icon.
				if (hasFocus) {
					if (CheckUtils.isNoEmptyStr(mPhone.getText().toString())) {
						nameDelete.setVisibility(View.VISIBLE);
					} else {
						nameDelete.setVisibility(View.GONE);
					}
				} else {
					String name = mPhone.getText().toString();
					checkPhone(name);
					nameDelete.setVisibility(View.GONE);
				}
				phone_lay.setSelected(hasFocus);
			}
		});
		
		mPassword.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The password rule runs in both onTextChanged and afterTextChanged, each time on
				// the full current text, so the tip follows every edit.
				checkPassword(tips_container, s.toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				checkPassword(tips_container, mPassword.getText().toString());
				
				String userName = mPhone.getText().toString();
				String pwd = mPassword.getText().toString();
				String msgCode = mCode.getText().toString();
				if (cb.isChecked() && CheckUtils.isNoEmptyStr(userName) && CheckUtils.isNoEmptyStr(pwd) && CheckUtils.isNoEmptyStr(msgCode)) {
					mCommitView.setEnabled(true);
				} else {
					mCommitView.setEnabled(false);
				}
			}
		});
		
		mPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				password_lay.setSelected(hasFocus);
			}
		});
		
		mCode.addTextChangedListener(new TextWatcher() {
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
				// Works like the phone watcher: temp was set in onTextChanged just before this
				// call.
				if (temp.length() > 0) {
					messageDelete.setVisibility(View.VISIBLE);
				} else {
					messageDelete.setVisibility(View.GONE);
				}
				
				String userName = mPhone.getText().toString();
				String pwd = mPassword.getText().toString();
				String msgCode = mCode.getText().toString();
				if (cb.isChecked() && CheckUtils.isNoEmptyStr(userName) && CheckUtils.isNoEmptyStr(pwd) && CheckUtils.isNoEmptyStr(msgCode)) {
					mCommitView.setEnabled(true);
				} else {
					mCommitView.setEnabled(false);
				}
			}
		});
		
		mCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Marks the code layout as focused, and shows the code delete icon only while the
				// field has focus and text.
				message_lay.setSelected(hasFocus);
				if (hasFocus) {
					if (CheckUtils.isNoEmptyStr(mCode.getText().toString())) {
						messageDelete.setVisibility(View.VISIBLE);
					} else {
						messageDelete.setVisibility(View.GONE);
					}
				} else {
					messageDelete.setVisibility(View.GONE);
				}
			}
		});
	}
	
	/**
	 * 功能描述：验证手机账号是否正确 .
	 * 
	 * @param name 手机号码
	 * @return 验证结果
	 */
	private boolean checkPhone(String name) {
		// Empty is tested before format, so a blank field shows the empty-number message rather
		// than the wrong-format one. On success the tip is hidden with INVISIBLE, so it keeps its
		// space in the layout.
		if (CheckUtils.isEmptyStr(name)) {
			ViewUtils.showTipsWarning(tips_container);
			tips_textView.setText(PHONE_IS_NULL);
		} else if (!StringUtils.isPhoneRight(name)) {
			ViewUtils.showTipsWarning(tips_container);
			tips_textView.setText(PHONE_NOT_RIGHT);
		} else {
			tips_container.setVisibility(View.INVISIBLE);
			tips_textView.setText("");
			return true;
		}
		return false;
	}
	
	/**
	 * 功能描述：验证验证码是否已填写.
	 * 
	 * @param message 验证码
	 * @return 验证结果
	 */
	private boolean checkMessage(String message) {
		// Only checks that a code was entered; its value is not checked here.
		if (CheckUtils.isEmptyStr(message)) {
			ViewUtils.showTipsWarning(tips_container);
			tips_textView.setText(MESSAGE_IS_NULL);
		} else {
			tips_container.setVisibility(View.INVISIBLE);
			tips_textView.setText("");
			return true;
		}
		return false;
	}
	
	@Override
	protected View getCenterView() {
		// Picks the night or day layout from the inherited isNightMode flag.
		return isNightMode ? inflater.inflate(R.layout.register_phone_layout_night, null) : 
			inflater.inflate(R.layout.register_phone_layout, null);
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_message:
			// Disabled at once so repeated taps send nothing extra. It is re-enabled on a bad
			// number in doSendMessage or on the fail paths of the callbacks. After a successful
			// send it stays disabled until the countdown ends.
			mMessage.setEnabled(false);
			StatisticUtils.setClickDb("REG_VFY_BTN");
			phone = mPhone.getText().toString();
			doSendMessage();
			break;
		case R.id.register_phone_to_email:
			StatisticUtils.setClickDb("REG_MAIL_BTN");
			Intent i = new Intent(getApplicationContext(), EmailRegisterActivity.class);
			// Request code 4 is matched in onActivityResult.
			startActivityForResult(i, 4);
			overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
			break;
		case R.id.register_phone_protocol:
			Intent intent = new Intent(this, ProtocolActivity.class);
			intent.putExtra("intent_name", "register");
			startActivity(intent);
			overridePendingTransition(R.anim.common_in_from_right,R.anim.common_out_to_left);
			break;
		case R.id.register_phone_commit:
			// Disabled while the request runs; doCommit re-enables it when a local check fails,
			// and the callbacks re-enable it on any reply.
			mCommitView.setEnabled(false);
			phone = mPhone.getText().toString();
			code = mCode.getText().toString();
			password = mPassword.getText().toString();
			doCommit();
			break;
		case R.id.phone_layout_name_delete:
			mPhone.setText("");
			break;
		case R.id.phone_layout_message_delete:
			mCode.setText("");
			break;
		case R.id.phone_layout_password_mode:
			// Negates the inherited isHiden flag before calling changePasswordMode with true;
			// initViews makes the first call with false.
			isHiden = !isHiden ? true : false;
			changePasswordMode(passwordMode, mPassword, true);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode) {
			case 4:
				// Email sign-up succeeded: this screen also returns RESULT_OK and closes through
				// the base back(), which skips this class's progress check and click log.
				if(resultCode == RESULT_OK){
					setResult(RESULT_OK);
					super.back();
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Inner class so its callbacks can update mMessage directly; onTick disables the button each
	 * second and onFinish restores its label and enables it.
	 */
	class TimeCount extends CountDownTimer {
		
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔  
		}
		
		@Override
		public void onFinish() {// 计时完毕时触发  
			mMessage.setText(R.string.user_message);
			mMessage.setEnabled(true);
		}
		
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示  
			mMessage.setEnabled(false);
			// Integer division drops the fraction, so for example 59700 ms left shows (59).
			mMessage.setText(getString(R.string.re_send_message) + "(" + millisUntilFinished / 1000 +")");
		}
	}
	
	/**
	 * 功能描述：注册提交方法.
	 */
	private void doCommit() {
		// The checks run left to right and stop at the first failure, so only the first problem is
		// shown. Each passing check hides the tip, so a later failure replaces it. An unticked box
		// fails with no tip at all.
		if (checkPhone(phone) && checkPassword(tips_container, password) && checkMessage(code) && cb.isChecked()) {
			controller.registerByPhone(phone, password, code);
		} else {
			mCommitView.setEnabled(true);
		}
	}
	
	/**
	 * 功能描述：获取验证码.
	 */
	private void doSendMessage() {
		// A bad number shows its tip and re-enables the button here, because no request is sent
		// and so no callback will re-enable it.
		if (!checkPhone(phone)) {
			mMessage.setEnabled(true);
		} else {
			controller.getVerfyCode(phone, 0);
		}
	}

	@Override
	public void onRequestStart(String msg) {
		// Showing progress also makes back() ignore presses until a finish or fail callback hides
		// it.
		showProgress();
	}

	@Override
	public void onRequestFinish(int type, UserCenterResult result) {
		hideProgress();
		switch (type) {
		// Result values: success with a response saves the user and closes the screen after a
		// delay. fail or to_check only shows the server's error message if there is one. Anything
		// else, including an empty result, goes to onRequestFail with 4000.
		case 12:// 手机注册
			mCommitView.setEnabled(true);
			String resultCodePhone = result.getResult();
			final UserCenterResponse responsePhone = result.getResponseObj();
			if (!TextUtils.isEmpty(resultCodePhone)) {
				if (resultCodePhone.equals("success") && responsePhone != null) {
					UserCenterManager.saveUser(getApplicationContext(), responsePhone, "2");
					StatisticUtils.setClickDb("REG_PHONE_SUCCESS");
					showMyToast("注册成功");
					// The screen closes 2000 ms later with RESULT_OK; submit was already
					// re-enabled above, so it can be tapped during the wait.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							setResult(RESULT_OK);
							PhoneRegisterActivity.this.finish();
						}
					}, 2000);
				} else if (resultCodePhone.equals("fail") || resultCodePhone.equals("to_check")) {
					if (responsePhone != null && CheckUtils.isNoEmptyStr(responsePhone.getErrorMsg())) {
						ViewUtils.showTipsWarning(tips_container);
						tips_textView.setText(responsePhone.getErrorMsg());
					}
				} else {
					onRequestFail(type, 4000);
				}
			} else {
				onRequestFail(type, 4000);
			}
			break;
		case 15:// 获取验证码
			String resultCodeCode = result.getResult();
			final UserCenterResponse responseCode = result.getResponseObj();
			if (!TextUtils.isEmpty(resultCodeCode)) {
				if (resultCodeCode.equals("success")) {
					StatisticUtils.setClickDb("REG_VFY_SUCCESS");
					ViewUtils.showTipsDown(tips_container);
					tips_textView.setText("验证码发送成功");
					// Starting the countdown keeps the send button disabled: onTick disables it
					// each second until onFinish enables it again.
					time.start();
				} else if (resultCodeCode.equals("fail") || resultCodeCode.equals("to_check")) {
					mMessage.setEnabled(true);
					if (responseCode != null && CheckUtils.isNoEmptyStr(responseCode.getErrorMsg())) {
						ViewUtils.showTipsWarning(tips_container);
						tips_textView.setText(responseCode.getErrorMsg());
					}
				} else {
					onRequestFail(type, 4000);
				}
			} else {
				onRequestFail(type, 4000);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestFail(int type, int statusCode) {
		hideProgress();
		// Only status 2000 shows the network error text. Any other code, such as the 4000 passed
		// from onRequestFinish, leaves the tip as it is.
		switch (statusCode) {
		case 2000:
			ViewUtils.showTipsWarning(tips_container);
			tips_textView.setText(getString(R.string.error_web_notify_text));
			break;
		default:
			break;
		}
		
		// Re-enables the button that started the failed request, so the user can try again.
		switch (type) {
		case 12:// 手机注册
			mCommitView.setEnabled(true);
			break;
		case 15:// 获取验证码
			mMessage.setEnabled(true);
			break;
		default:
			break;
		}
	}

}
