/*
 * Runs a two-step password recovery screen. The user enters an account, which is treated as an
 * email if it contains '@' and as a phone number otherwise, and the controller is asked to check
 * it. Results arrive in onRequestFinish, which branches on an integer type. A checked email
 * triggers a mail request, while a checked phone switches the screen to a second step with code
 * and new-password fields. isFirstStep decides what the commit button does, reType remembers which
 * kind of account was checked, and TimeCount throttles the code button; success screens opened
 * with request code 26 either close this screen or reset it to step one.
 */
package com.nordavio.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.manager.usercenter.Utils.ViewUtils;
import com.nordavio.manager.usercenter.controller.UserCenterResultListener;
import com.nordavio.manager.usercenter.controller.UserCenterWebController;
import com.nordavio.manager.usercenter.entry.UserCenterResponse;
import com.nordavio.manager.usercenter.entry.UserCenterResult;
import com.nordavio.pdframework.util.CheckUtils;
import com.nordavio.pdframework.util.StringUtils;
import com.nordavio.utils.StatisticUtils;

/**
 * @title:找回密码，发送链接
 */
public class FindPasswordActivity extends MActivity implements UserCenterResultListener{
	private LinearLayout tips_container;//提示控件
	private ImageView tips_imageView;//提示控件
	private TextView tips_textView;//提示控件
	private Button commitView;//提交按钮
	private EditText eMailView;//需要找回的邮箱或手机号
	private String email;//需要找回的邮箱或手机号
	/**
	 * Recomputed from the account text on every step-one commit, together with isPhone.
	 */
	private boolean isEmail = false;//验证邮箱是否正确，默认false
	private boolean isPhone = false;//验证电话号码是否正确，默认false
	public static final String REG_TYPE_EMAIL = "1";//邮箱账号类型
	public static final String REG_TYPE_PHONE = "2";//手机号账号类型
    private String user_phone_number="";//用于存放用户输入的手机号
	//定义发送验证码的计时器对象
	private TimeCount time;
	/**
	 * Chooses what commit does: true runs account validation, false submits code and new password;
	 * set false by a successful phone check and back to true by the 10000 result.
	 */
	private boolean isFirstStep=true;//用户是否处于第一步
	private LinearLayout userNameLayout;
	private Button getCode;
	private EditText codeView;
	private RelativeLayout new_password_container;
	private EditText new_password_text;
	private ImageView new_password_mode;
    /**
     * Starts false to match the masked transformation set in initViews; the click handler passes
     * the current value to changePasswordMode and then flips it.
     */
    private boolean new_password_mode_isVisible;
	private RelativeLayout confirm_password_container;
	private EditText confirm_password_text;
	private ImageView confirm_password_mode;
    private String code;
    private static final String PASSWORD_IS_NULL="\u8bf7\u586b\u5199\u5bc6\u7801!";//非法密码提示信息
    private static final String PASSWPRD_NOT_RIGHT="\u5bc6\u7801\u4e3a6-16\u4f4d\u6570\u5b57\u548c\u5b57\u6bcd!";//非法密码提示信息
	private String mNewPass;
	private TextView tvUserName;
    private ImageView find_delete;
    private boolean confirm_password_mode_isVisible;
	private LinearLayout phoneLayout;
	private ImageView find_phone_dlete;
	/**
	 * Written by checkUserName just before the request, so that the case-19 result can tell an
	 * email check from a phone check.
	 */
	private String reType;
    private View find_passwrod_lay;
    private View find_password_code_layout;
    /**
     * Built in onCreate with this activity as its listener, so every request ends in
     * onRequestStart and then onRequestFinish or onRequestFail.
     */
    UserCenterWebController controller;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This value is replaced by the account field's text when commit is tapped.
		email=getIntent().getStringExtra("intent_name");
		// The controller is created before the views and listeners so that no click can reach a
		// null controller.
		controller=new UserCenterWebController(this,this);//初始化控制管理器
		// initViews must run before setListener, because the listeners are attached to views
		// looked up there.
		initViews();
		setListener();
	}
	
	//底层可复用布局
	@Override
	protected View getBottomView() {
		return null;
	}
	
	//内容区布局
	@Override
	protected View getCenterView() {
		// Inflates the night or day variant of the same screen depending on isNightMode, with no
		// parent.
		View view=null;
		if(isNightMode){
	         view=inflater.inflate(R.layout.find_password_layout_night, null);		
		}else{
		    view=inflater.inflate(R.layout.find_password_layout, null);
		}
		return view;
	}
	
	/**
	 * 初始化界面空间
	 */
	private void initViews(){
		setTitle(R.string.user_find_password);
        // 120000 ms in total with a tick every 1000 ms; onTick divides the remaining time by 1000,
        // so the first tick at about 119500 ms shows 119.
        time = new TimeCount(120000, 1000);//构造CountDownTimer对象
        commitView=(Button) findViewById(R.id.commit);//请求找回密码的按钮
        // Stays disabled until the account watcher sees non-empty text.
        commitView.setEnabled(false);//设置不可用
		tips_container = (LinearLayout)findViewById(R.id.find_password_layout_tips_container);//提示控件的容器,用来显示和隐藏
		tips_imageView = (ImageView)findViewById(R.id.login_tips_imageView);//图标
		tips_textView = (TextView)findViewById(R.id.login_layout_tips);//提示控件
		userNameLayout=(LinearLayout) findViewById(R.id.find_passwprd_username_layout);
		tvUserName = (TextView) findViewById(R.id.find_passwprd_username_text);
        find_passwrod_lay = findViewById(R.id.find_password_lay);
        eMailView=(EditText) findViewById(R.id.find_mail);//输入邮箱和手机号的控件
        find_delete=(ImageView) findViewById(R.id.find_layout_delete);
		phoneLayout=(LinearLayout) findViewById(R.id.find_password_layout_phone);
		new_password_container=(RelativeLayout)findViewById(R.id.new_password_container);
		new_password_text=(EditText)findViewById(R.id.new_password_text);
		new_password_mode=(ImageView)findViewById(R.id.new_password_mode);
		confirm_password_container=(RelativeLayout)findViewById(R.id.confirm_password_container);
		confirm_password_text=(EditText)findViewById(R.id.confirm_password_text);
		confirm_password_mode=(ImageView)findViewById(R.id.confirm_password_mode);
		getCode=(Button) findViewById(R.id.find_password_findword_message);
		codeView=(EditText) findViewById(R.id.find_password_message);
        find_phone_dlete=(ImageView) findViewById(R.id.find_phone_layout_delete);
        find_password_code_layout = findViewById(R.id.find_password_code_layout);
        eMailView.setHint(R.string.user_find_password_hint);
		hideNextBtn();
		// Both password fields start masked, which agrees with the two visibility flags being
		// false.
		new_password_text.setTransformationMethod(PasswordTransformationMethod.getInstance());
		confirm_password_text.setTransformationMethod(PasswordTransformationMethod.getInstance());
	}
	
	/**
	 * Attaches every listener. The account watcher enables commit on any non-empty account, while
	 * the code and password watchers enable it only when code, new password and confirmation are
	 * all non-empty.
	 */
	private void setListener(){
        find_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				eMailView.setText("");//清空数据
			}
		});
		commitView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// In step one the account is validated and checked remotely; in step two the
				// passwords and code are validated locally before the change request.
				if(isFirstStep){
				//根据输入用户信息找回密码
					StatisticUtils.setClickDb("PWD_FIND_BTN");
				// Disabled at once so a second tap cannot send a duplicate request; validation
				// failures below re-enable it, and after a request the result callbacks do.
				commitView.setEnabled(false);
				//获取类别来判断手机还是邮箱
				email = eMailView.getText().toString();
				isEmail = StringUtils.isEmailRight(email);
				isPhone = StringUtils.isPhoneRight(email);
				if (email.contains("@")) {// 是邮箱
					if (!isEmail) {// 邮箱地址不正确
						commitView.setEnabled(true);
						ViewUtils.showTipsWarning(tips_container);
						tips_textView.setText(R.string.please_putin_right_zhanghao);
					} else {// 邮箱地址验证正确
						tips_container.setVisibility(View.INVISIBLE);
						//检测邮箱的有效性
						checkUserName(email, REG_TYPE_EMAIL);
						return;
					}
				} else {// 手机号
					if (!isPhone) {// 手机号不正确
						commitView.setEnabled(true);
						ViewUtils.showTipsWarning(tips_container);
						tips_container.setVisibility(View.VISIBLE);
						tips_textView.setText(R.string.please_putin_right_zhanghao);
					} else {// 手机号验证正确
						tips_container.setVisibility(View.INVISIBLE);
                        //检测手机号的有效性
						checkUserName(email, REG_TYPE_PHONE);
						return;
					}
				}
			  }else{
				  //第二步请求手机验证
				  mNewPass= new_password_text.getText().toString();
				  String confirmPass=confirm_password_text.getText().toString();
				  if(!checkPassword(mNewPass)&&!checkPassword(confirmPass)){
				  return;
				  }
				  // checkRePassword validates both passwords again and then compares them, so a
				  // mismatch stops here with its own tip.
				  if(!checkRePassword(mNewPass, confirmPass)){					 					  				  
				  return;
				  }
				  code = codeView.getText().toString();
				  // An empty code shows a warning and re-enables the code button so the user can
				  // request a new code.
				  if(CheckUtils.isEmptyStr(code)){
					ViewUtils.showTipsWarning(tips_container);
					tips_textView.setText("\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801");
                    getCode.setEnabled(true);
				  }else{
				  // The account field still holds the phone number from step one, so it is sent as
				  // the phone for the change.
				  changePassWordByPhone(eMailView.getText().toString(), mNewPass,code);//找回密码
				  }
			}
			}
		});
		eMailView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
                // The surrounding layout's selected state follows focus, and the clear icon shows
                // only while focused with non-empty text.
                find_passwrod_lay.setSelected(hasFocus);
                if(hasFocus){
                	if(CheckUtils.isNoEmptyStr(eMailView.getText().toString())){
                		find_delete.setVisibility(View.VISIBLE);
                	}else{
                		find_delete.setVisibility(View.GONE);
                	}
                }else{
                	find_delete.setVisibility(View.GONE);
                }
			}
		});
		eMailView.addTextChangedListener(new TextWatcher() {
			// Captured in onTextChanged because afterTextChanged reads it, and Android calls
			// onTextChanged before afterTextChanged for each edit.
			private CharSequence temp;
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				this.temp = s;
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Any non-empty account enables commit; format is only checked when commit is
				// tapped.
				commitView.setEnabled(CheckUtils.isNoEmptyStr(temp.toString()));
				if(CheckUtils.isEmptyStr(temp.toString())){
					find_delete.setVisibility(View.GONE);
				}else{
					find_delete.setVisibility(View.VISIBLE);
				}
			}
		});	
		codeView.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				this.temp = s;
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Commit is enabled only when the code, the new password and the confirmation are
				// all non-empty; the two password watchers apply the same rule.
				if(CheckUtils.isNoEmptyStr(codeView.getText().toString())&&
						CheckUtils.isNoEmptyStr(new_password_text.getText().toString())
						&&CheckUtils.isNoEmptyStr(confirm_password_text.getText().toString())){
				commitView.setEnabled(true);
				}else{
					commitView.setEnabled(false);
				}
				// The clear icon for the code field follows whether that field has text.
				if(CheckUtils.isEmptyStr(temp.toString())){
					find_phone_dlete.setVisibility(View.GONE);
				}else{
					find_phone_dlete.setVisibility(View.VISIBLE);
				}
			}
		});	
		codeView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				// The code row's selected state follows focus, and its clear icon is shown only
				// while the field is focused and not empty.
				find_password_code_layout.setSelected(hasFocus);
			    if(hasFocus){
                	if(CheckUtils.isNoEmptyStr(codeView.getText().toString())){
                		find_phone_dlete.setVisibility(View.VISIBLE);
                	}else{
                		find_phone_dlete.setVisibility(View.GONE);
                	}
                }else{
                	find_phone_dlete.setVisibility(View.GONE);
                }
			}
		});
		getCode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Disabled until the send result arrives; failure, onRequestFail for type 15, or
				// TimeCount.onFinish re-enables it.
				getCode.setEnabled(false);
				sendShortMessage(eMailView.getText().toString());//发送获取验证码
				
			}
		});
	     find_phone_dlete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				codeView.setText("");
			}
		});
	     new_password_mode.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// With the flag false, the first tap shows the text and the invisible icon,
					// and the flag becomes true so the next tap masks it again.
					changePasswordMode(new_password_mode, new_password_text, new_password_mode_isVisible);
					new_password_mode_isVisible = !new_password_mode_isVisible;
				}
			});
         confirm_password_mode.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
				    changePasswordMode(confirm_password_mode, confirm_password_text, confirm_password_mode_isVisible);
				    confirm_password_mode_isVisible = !confirm_password_mode_isVisible;
				}
			});
		new_password_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Only the container's selected state changes on focus; these fields have no clear
				// icon.
				new_password_container.setSelected(hasFocus);
			}
		});	
		confirm_password_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				confirm_password_container.setSelected(hasFocus);
			}
		});
		new_password_text.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (CheckUtils.isNoEmptyStr(codeView.getText().toString())
						&& CheckUtils.isNoEmptyStr(new_password_text.getText()
								.toString())
						&& CheckUtils.isNoEmptyStr(confirm_password_text
								.getText().toString())) {
					commitView.setEnabled(true);
				} else {
					commitView.setEnabled(false);
				}
			}
		});
		confirm_password_text.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (CheckUtils.isNoEmptyStr(codeView.getText().toString())
						&& CheckUtils.isNoEmptyStr(new_password_text.getText()
								.toString())
						&& CheckUtils.isNoEmptyStr(confirm_password_text
								.getText().toString())) {
					commitView.setEnabled(true);
				} else {
					commitView.setEnabled(false);
				}
			}
		});
	}
    
	
	/**
	 * @decs:请求手机号或邮箱是否可用
	 * @param userName
	 */
	private void checkUserName(String userName,String regType) {
		// Must be stored before the request is sent, because the result handler reads it to choose
		// the email or phone branch.
		reType=regType;
		controller.checkUserName(userName, regType);
		}

    /**
     * @desc 邮箱找回密码
     */
    private void sendEmail(String adress){
		// Its result comes back as type 23, which opens the mail success screen or shows the
		// server's error.
		controller.findPwdByEmail(adress);
    }
    
	/**
	 * @desc 发送短信
	 */
	protected void sendShortMessage(String phone) {
		// The account text is passed as the phone; the result comes back as type 15.
		controller.getVerfyCode(phone, 1);
	}  

	/**
	 * @desc 根据手机找回密码
	 * @param phone
	 * @param newPassword
	 */
	private void changePassWordByPhone(String phone,String newPassword,String phoneValidateCode){
		// On success the type-21 result opens the success screen with request code 26.
		controller.changePwdByPhone(phone, newPassword, phoneValidateCode);
	}
	/**
	 * @desc 跳转到重置密码界面
	 * @param phone 手机号，
	 */
	private void settingPassWord(String phone){
		// Uses request code 26 like the success screens, so onActivityResult handles its result in
		// the same way.
		Intent i =new Intent(this, UserPasswordActivity.class);
		i.putExtra("IS_FIND_PASS_WORD",true);
		i.putExtra("PHONE_NUM", phone);
		startActivityForResult(i, 26);
		overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		case 26:
			// RESULT_OK closes this screen with an exit animation, and nothing more is done.
			if(resultCode==RESULT_OK){
				this.finish();
				overridePendingTransition(R.anim.unhold, R.anim.unfade);
				return;
			}
			// A result of 10000 resets the screen to step one: clears the account, restores the
			// commit label, and hides the phone and user-name rows.
			if(resultCode==10000){
				eMailView.setText("");
				commitView.setText("\u63d0\u4ea4");
				isFirstStep=true;
				commitView.setEnabled(false);
				userNameLayout.setVisibility(View.GONE);
				find_passwrod_lay.setVisibility(View.VISIBLE);
				if(time!=null){
					time.cancel();
					// cancel alone does not call onFinish on a CountDownTimer, so it is called
					// here to restore the code button's label and enable it.
					time.onFinish();
				}
				phoneLayout.setVisibility(View.GONE);
				tips_container.setVisibility(View.INVISIBLE);
				
			}
			break;
		}
	}
	
	/**
	 * An inner class, so its callbacks update this activity's getCode button directly.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {//计时完毕时触发
			getCode.setText(R.string.user_message);
			getCode.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {//计时过程显示
			// Disabled on every tick, so the button cannot be used while the countdown runs.
			getCode.setEnabled(false);
			getCode.setText(getString(R.string.re_send_message) + "(" + millisUntilFinished / 1000 + ")");
		}
	}
	
	
	@Override
	public void onRequestStart(String code) {
		// While the progress view is visible, back() ignores the back action.
		showProgress();
		
	}
	
	@Override
	public void onRequestFinish(int type, UserCenterResult ucResult) {
		// Progress is hidden before branching, so each case and onRequestFail start with the
		// progress view gone.
		hideProgress();
		switch (type) {
		case 15://发送短信验证结果
			String code_get_verfy=ucResult.getResult();
			UserCenterResponse response_get_verfy = ucResult.getResponseObj();
			// An empty result or an unrecognised value goes to onRequestFail with status 4000.
			// That re-enables the button for this type but shows no tip, since only status 2000
			// produces one.
			if(!TextUtils.isEmpty(code_get_verfy)){
				if(code_get_verfy.equals("success")){//短信发送成功
					ViewUtils.showTipsDown(tips_container);
					tips_textView.setText("\u53d1\u9001\u6210\u529f");
					// Starting the countdown keeps getCode disabled for 120 seconds after a
					// successful send.
					time.start();//开始计时
				}else if(code_get_verfy.equals("fail")||code_get_verfy.equals("to_check")){//短信发送失败
					getCode.setEnabled(true);
					// A server message is shown only when the response exists and its message is
					// non-empty; otherwise only the button is re-enabled.
					if(response_get_verfy!=null&&CheckUtils.isNoEmptyStr(response_get_verfy.getErrorMsg())){
						ViewUtils.showTipsWarning(tips_container);
						tips_textView.setText(response_get_verfy.getErrorMsg());
					}
				}else{//未知的响应结果
					onRequestFail(type, 4000);
				}
			}else{//响应为空
				onRequestFail(type, 4000);
			}
			break;
		case 19://手机号/邮箱可用验证结果
			String code_check_name=ucResult.getResult();
			UserCenterResponse response_check_name = ucResult.getResponseObj();

			if(!TextUtils.isEmpty(code_check_name)){
				if(code_check_name.equals("success")){
					StatisticUtils.setClickDb("PWD_FIND_SUCCESS");
				    // These literals equal REG_TYPE_EMAIL and REG_TYPE_PHONE; the email branch
				    // sends the mail request while commit stays disabled.
				    if(reType.equals("1")){
				    	sendEmail(eMailView.getText().toString());
				    }else if(reType.equals("2")){
					    phoneLayout.setVisibility(View.VISIBLE);
	                    // From here on, commit runs the step-two password and code submission.
	                    isFirstStep=false;
	                    commitView.setText("\u63d0\u4ea4");
	                    setTitle("\u5bc6\u7801\u627e\u56de");
	                    // Re-enabled only once the code and both password fields have text.
	                    commitView.setEnabled(false);
	                    userNameLayout.setVisibility(View.VISIBLE);
	                    tvUserName.setText("\u8d26\u53f7\u7ed1\u5b9a\u624b\u673a:"+eMailView.getText().toString());
	                    user_phone_number=eMailView.getText().toString();
	                    find_passwrod_lay.setVisibility(View.GONE);
				    }
			
				}else if(code_check_name.equals("fail")||code_check_name.equals("to_check")){//验证失败的情况
					commitView.setEnabled(true);
					if(response_check_name!=null&&CheckUtils.isNoEmptyStr(response_check_name.getErrorMsg())){
						ViewUtils.showTipsWarning(tips_container);
						tips_textView.setText(response_check_name.getErrorMsg());
					}
				}else{//未知的响应结果
					onRequestFail(type, 4000);
				}
			}else{//响应为空
				onRequestFail(type, 4000);
			}
			break;
			
		case 23://邮箱找回密码是否成功
			String code_find=ucResult.getResult();
			UserCenterResponse response_find = ucResult.getResponseObj();
			if(!TextUtils.isEmpty(code_find)){
				if(code_find.equals("success")){
					StatisticUtils.setClickDb("PWD_FIND_MAIL_SUCCESS");
					//发送邮件成功
					Intent successIntent=new Intent(this,FindPwdSuccessAct.class);
					successIntent.putExtra("IS_MAIL", true);
					// Request code 26 routes this screen's result through onActivityResult.
					startActivityForResult(successIntent, 26);
				}else if(code_find.equals("fail")||code_find.equals("to_check")){//发送邮件失败
					commitView.setEnabled(true);
					if(response_find!=null&&CheckUtils.isNoEmptyStr(response_find.getErrorMsg())){
						ViewUtils.showTipsWarning(tips_container);
						tips_textView.setText(response_find.getErrorMsg());
					}
				}else{//未知的响应结果
					onRequestFail(type, 4000);
				}
			}else{//响应为空
				onRequestFail(type, 4000);
			}
			
			break;
		case 21:
			String resultCodePhone=ucResult.getResult();
			UserCenterResponse responsePhone=ucResult.getResponseObj();
			if(!TextUtils.isEmpty(resultCodePhone)){
				if(resultCodePhone.equals("success")){
					StatisticUtils.setClickDb("PWD_RST_BTN");
					// Opened with request code 26, so its RESULT_OK or 10000 result closes or
					// resets this screen.
					Intent forwardIntent=new Intent(this,FindPwdSuccessAct.class);
					startActivityForResult(forwardIntent, 26);
					overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
				}else if(resultCodePhone.equals("fail")||resultCodePhone.equals("to_check")){
					if(responsePhone!=null&&CheckUtils.isNoEmptyStr(responsePhone.getErrorMsg())){
						ViewUtils.showTipsWarning(tips_container);
						tips_textView.setText(responsePhone.getErrorMsg());
					}
				}else{//未知的响应结果
					onRequestFail(type, 4000);
				}
			}else{//响应为空
				onRequestFail(type, 4000);
			}
			break;
        default:
        	break;
		}
	}

	@Override
	public void onRequestFail(final int type, int statusCode) {
		hideProgress();
		// The first switch re-enables the button that started the request type; the second shows a
		// network tip only for status 2000.
		switch (type) {
		case 15:
			getCode.setEnabled(true);
			break;
		case 16:
			commitView.setEnabled(true);
			break;
		case 19:
			commitView.setEnabled(true);
			break;
		case 23:
			commitView.setEnabled(true);
			break;
		default:
			break;
		}
		
		switch (statusCode) {
		case 2000://网络连接超时
			ViewUtils.showTipsWarning(tips_container);
			tips_textView.setText(getString(R.string.error_web_notify_text));
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void back() {
		// Back is ignored while a request's progress view is showing, so the screen cannot be left
		// while a request is running.
		if (progress_layout.getVisibility() != View.VISIBLE) {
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
    //切换密码可见和不可见密码模式
	 public void changePasswordMode(ImageView passwordMode,EditText mPassword,boolean isVisible){
		    // Does nothing if either view is missing.
		    if (passwordMode == null || mPassword == null) {
				return;
			}
		 	// isVisible true means the text is currently shown, so it is masked again and the
		 	// visible icon is set.
		 	if (isVisible) {
				passwordMode.setImageResource(R.drawable.sport_password_visible_icon);
	    		mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
			} else {
				passwordMode.setImageResource(R.drawable.sport_password_invisible_icon);
	    		mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}

	    	// Puts the cursor at the end of the text after the transformation changes, or at 0
	    	// when the field is empty.
	    	if(CheckUtils.isEmptyStr(mPassword.getText().toString())){
	    		mPassword.setSelection(0);
	    	}else{
	    		mPassword.setSelection(mPassword.getText().toString().length());
	    	}
	    }
		
		/**
		 * 密码格式特殊化验证
		 */
		public boolean checkPassword(String password) {
			// Shows or clears the tip as a side effect, so a valid call also hides a warning left
			// by an earlier check.
			boolean isValid = false;
			if (CheckUtils.isEmptyStr(password)) {
				ViewUtils.showTipsWarning(tips_container);
				tips_textView.setText(PASSWORD_IS_NULL);//提示控件显示：请填写密码
			} else {			
				// Six to sixteen ASCII letters or digits: "abc123" passes, "abc12" is too short,
				// and "abc_123" fails on the underscore.
				String reg = "[a-zA-Z0-9]{6,16}";// 密码6-16位（只允许字母和数字）
				if (password.matches(reg)) {
					tips_container.setVisibility(View.INVISIBLE);//不显示提示控件的容器
					tips_textView.setText("");//提示控件显示为空
					isValid = true;//验证通过
				} else {
					ViewUtils.showTipsWarning(tips_container);
					tips_textView.setText(PASSWPRD_NOT_RIGHT);//密码错误,6-16位数字或字母
				}
			}
			return isValid;
		}
		
		/**
		 * 密码再次验证判断
		 * @param newPass
		 * @param rePass
		 * @return
		 */
		public boolean checkRePassword(String newPass, String rePass) {
			boolean isValid = false;
			// The && stops at the first invalid password, so the tip shows that password's error;
			// only when both are valid does a mismatch show the unequal-passwords tip.
			if (checkPassword(newPass) && checkPassword(rePass)) {
				if (newPass.equals(rePass)) {
					isValid = true;
				} else {
					ViewUtils.showTipsWarning(tips_container);
					tips_textView.setText(getString(R.string.user_password_unequals));
				}
			}
			return isValid;
		}
}
