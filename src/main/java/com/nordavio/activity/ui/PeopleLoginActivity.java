/*
 * Checks the two fields locally, then hands the login to UserCenterWebController, which reports
 * back through the UserCenterResultListener methods. onRequestStart shows the progress layout with
 * the controller's message. onRequestFinish either saves the returned user and closes with
 * RESULT_OK or shows a message in the tips area. While the progress layout is visible, the back
 * control does nothing.
 */
package com.nordavio.activity.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.manager.usercenter.UserCenterManager;
import com.nordavio.manager.usercenter.Utils.ViewUtils;
import com.nordavio.manager.usercenter.controller.UserCenterResultListener;
import com.nordavio.manager.usercenter.controller.UserCenterWebController;
import com.nordavio.manager.usercenter.entry.UserCenterResult;
import com.nordavio.pdframework.util.CheckUtils;

/**
 * 人民网账号登录: logs in with a People account (regType "0") and answers RESULT_OK once the user is saved.
 */
public class PeopleLoginActivity extends MActivity implements UserCenterResultListener {
    private EditText userName, password;
    private LinearLayout tips;
    private TextView tipsText;
    private UserCenterWebController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideNextBtn();
        setTitle(R.string.user_people_login);
        userName = (EditText) findViewById(R.id.people_username);
        password = (EditText) findViewById(R.id.people_password);
        tips = (LinearLayout) findViewById(R.id.people_tips_container);
        tipsText = (TextView) tips.findViewById(R.id.login_layout_tips);
        controller = new UserCenterWebController(this, this);
        findViewById(R.id.people_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = userName.getText().toString().trim();
                // The name is trimmed, but the password is taken as typed, so spaces in it are
                // kept.
                String pwd = password.getText().toString();
                if (CheckUtils.isEmptyStr(name))
                    showTip("用户名不能为空");
                else if (CheckUtils.isEmptyStr(pwd))
                    showTip("密码不能为空");
                else {
                    // INVISIBLE rather than GONE keeps the tips row's space, so the form does not
                    // shift when a tip appears.
                    tips.setVisibility(View.INVISIBLE);
                    controller.login(name, pwd, "0");
                }
            }
        });
    }

    private void showTip(String text) {
        ViewUtils.showTipsWarning(tips);
        tipsText.setText(text);
    }

    @Override
    public void onRequestStart(String msg) {
        showProgress(msg);
    }

    @Override
    public void onRequestFinish(int type, UserCenterResult result) {
        hideProgress();
        if ("success".equals(result.getResult()) && result.getResponseObj() != null) {
            UserCenterManager.saveUser(getApplicationContext(), result.getResponseObj(), "0");
            setResult(RESULT_OK);
            // Calls super.back() directly, so this class's progress check is skipped.
            super.back();
        } else if (result.getResponseObj() != null && !TextUtils.isEmpty(result.getResponseObj().getErrorMsg())) {
            showTip(result.getResponseObj().getErrorMsg());
        } else {
            // The reply is neither a success nor carries a server message, so it falls to the
            // failure path with code 4000, which shows the generic login failure text.
            onRequestFail(type, 4000);
        }
    }

    @Override
    public void onRequestFail(int type, int statusCode) {
        hideProgress();
        // Only status 2000 gets the network error text; every other code, including 4000 from
        // onRequestFinish, shows 登录失败.
        showTip(statusCode == 2000 ? getString(R.string.error_web_notify_text) : "登录失败");
    }

    @Override
    protected void back() {
        if (progress_layout.getVisibility() != View.VISIBLE)
            super.back();
    }

    @Override
    protected View getCenterView() {
        return inflater.inflate(R.layout.user_people_login_layout, null);
    }

    @Override
    protected View getBottomView() {
        return null;
    }

    @Override
    protected void next() {
    }
}
