/*
 * Gives a device that is not logged in a session by registering an anonymous account for it.
 * getLoginStatus checks UserCenterManager, and when needed fakeReg posts the device's ANDROID_ID
 * on a background thread and saves the returned user through saveFalseUser.
 */
package com.nordavio.activity.controller;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.nordavio.http.HttpBot;
import com.nordavio.manager.usercenter.UserCenterManager;
import com.nordavio.manager.usercenter.entry.UserCenterResult;
import com.nordavio.manager.usercenter.http.UserCenterHttpParse;
import com.nordavio.utils.MLog;

import java.util.HashMap;

/**
 * 用户状态：没有登录时为本机注册匿名账号(假登录)，使请求带上会话
 */
public class UserInfoController {

	private static final String FAKE_REG_URL = "http://userapi.example/sports/userinfo/api/v2/user/register/fake";

	private Context context;

	public UserInfoController(Activity activity) {
		// The application context is kept because the registration thread can outlive the
		// activity.
		this.context = activity.getApplicationContext();
	}

	public void getLoginStatus() {
		if (!UserCenterManager.isLogined(context)) {
			fakeReg();
		}
	}

	/**
	 * 后台注册匿名账号并保存
	 */
	public void fakeReg() {
		final HashMap<String, String> params = new HashMap<String, String>();
		// The device id is read on the calling thread, before the thread starts, into the final
		// map the thread then posts.
		params.put("deviceId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
		new Thread() {
			@Override
			public void run() {
				try {
					UserCenterResult result = UserCenterHttpParse
							.parseUserCenterResult(new HttpBot().post(FAKE_REG_URL, params));
					// A user is saved only when the result string is "success" and a user object
					// came back; any other answer, or an exception, leaves the stored state
					// unchanged.
					if (result != null && "success".equals(result.getResult()) && result.getResponseObj() != null) {
						UserCenterManager.saveFalseUser(context, result.getResponseObj());
					}
				} catch (Exception e) {
					MLog.printStackTrace(e);
				}
			}
		}.start();
	}
}
