/*
 * Each public method names a request type number and a path under URL, and passes its form fields
 * to request. request builds the parameter map, tells the listener the request started, and posts
 * on a new thread. The answer is parsed into a UserCenterResult and handed back on the main
 * thread: onRequestFinish when parsing gave an object, otherwise onRequestFail with 2000 after a
 * network exception or 4000 for an empty or unreadable answer. Callers tell answers apart only by
 * the type number.
 */
package com.nordavio.manager.usercenter.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nordavio.http.HttpBot;
import com.nordavio.manager.usercenter.entry.UserCenterResult;
import com.nordavio.manager.usercenter.http.UserCenterHttpParse;

import java.util.HashMap;

/**
 * Runs the user-centre requests (form POSTs to userapi.example) on a worker thread and reports each one,
 * under its request type, to the listener on the UI thread.
 */
public class UserCenterWebController {
    private static final String URL = "http://userapi.example/sports/userinfo/api/v2/user/";

    private final UserCenterResultListener listener;
    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread started the
     * request.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UserCenterWebController(Context ctx, UserCenterResultListener listener) {
        this.listener = listener;
    }

    /** regType "0" People account, "1" email, "2" phone. */
    public void login(String userName, String password, String regType) {
        request(11, "login", "userName", userName, "password", password, "regType", regType);
    }

    /** regType "4" Weibo, "5" WeChat, "6" QQ. */
    public void thirdPartyPlatformLogin(String userId, String userName, String regType, String avatarUrl) {
        request(17, "login/thirdparty", "userId", userId, "userName", userName, "regType", regType, "avatar", avatarUrl);
    }

    public void sendActivationEmail(String userName) {
        request(9, "activation/send", "userName", userName);
    }

    public void registerByPhone(String phone, String password, String smsCode) {
        request(12, "register/phone", "phone", phone, "password", password, "code", smsCode);
    }

    public void registerByEmail(String email, String password) {
        request(13, "register/email", "email", email, "password", password);
    }

    /** purpose 0 register, 1 find the password, 2 bind the phone. */
    public void getVerfyCode(String phone, int purpose) {
        request(15, "code/send", "phone", phone, "purpose", String.valueOf(purpose));
    }

    /** "success" means the account exists. */
    public void checkUserName(String userName, String regType) {
        request(19, "check", "userName", userName, "regType", regType);
    }

    public void findPwdByEmail(String email) {
        request(23, "password/email", "email", email);
    }

    public void changePwdByPhone(String phone, String newPassword, String smsCode) {
        request(21, "password/phone", "phone", phone, "password", newPassword, "code", smsCode);
    }

    public void bindEmail(String userId, String email) {
        request(6, "bind/email", "userId", userId, "email", email);
    }

    public void bindPhone(String userId, String phone, String smsCode) {
        request(7, "bind/phone", "userId", userId, "phone", phone, "code", smsCode);
    }

    public void setLocal(String userId, int regionId, String regionName) {
        request(5, "region/set", "userId", userId, "regionId", String.valueOf(regionId), "regionName", regionName);
    }

    public void getLocalList() {
        request(24, "region/list");
    }

    /** keyValues: name, value, name, value... HttpBot adds the session of the logged-in user. */
    private void request(final int type, final String path, String... keyValues) {
        final HashMap<String, String> params = new HashMap<String, String>();
        // Pairs are read two at a time; an odd trailing name has no value and is dropped, and a
        // null value is sent as an empty string.
        for (int i = 0; i + 1 < keyValues.length; i += 2)
            params.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        // Called on the calling thread before the worker starts, so a caller on the UI thread can
        // show its waiting text first.
        listener.onRequestStart("请稍候...");
        new Thread() {
            @Override
            public void run() {
                String json = null;
                boolean netError = false;
                try {
                    json = new HttpBot().post(URL + path, params);
                } catch (Exception e) {
                    netError = true;
                }
                // After a network exception json is null, and Gson then returns null, so the
                // failure path is taken.
                final UserCenterResult result = UserCenterHttpParse.parseUserCenterResult(json);
                // Worked out in either case but used only when result is null: 2000 if the post
                // threw, otherwise 4000.
                final int status = netError ? 2000 : 4000;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A non-null result goes to onRequestFinish even when its result field
                        // says fail, so the listener must check it.
                        if (result != null)
                            listener.onRequestFinish(type, result);
                        else
                            listener.onRequestFail(type, status);
                    }
                });
            }
        }.start();
    }
}
