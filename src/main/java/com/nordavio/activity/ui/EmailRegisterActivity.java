/*
 * Email sign-up screen. Input is checked in order: email format, then the password through the
 * inherited checkPassword, then the agreement box. Only when all pass is UserCenterWebController
 * asked to register. The controller's start, finish and fail callbacks drive the progress and the
 * tip area. Success ends the screen with RESULT_OK.
 */
package com.nordavio.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.manager.usercenter.Utils.ViewUtils;
import com.nordavio.manager.usercenter.controller.UserCenterResultListener;
import com.nordavio.manager.usercenter.controller.UserCenterWebController;
import com.nordavio.manager.usercenter.entry.UserCenterResult;
import com.nordavio.pdframework.util.StringUtils;

/**
 * 邮箱注册: registers an email account. The server mails an activation link; the account can log in once it
 * is activated, so this screen answers RESULT_OK without logging in.
 */
public class EmailRegisterActivity extends RegisterActivity implements View.OnClickListener, UserCenterResultListener {
    private EditText email, password;
    private CheckBox agree;
    private LinearLayout tips;
    private TextView tipsText;
    private UserCenterWebController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideNextBtn();
        setTitle(R.string.user_email_register);
        email = (EditText) findViewById(R.id.email_register_email);
        password = (EditText) findViewById(R.id.email_register_password);
        agree = (CheckBox) findViewById(R.id.email_register_cb);
        tips = (LinearLayout) findViewById(R.id.email_register_tips_container);
        tipsText = (TextView) tips.findViewById(R.id.login_layout_tips);
        findViewById(R.id.email_register_protocol).setOnClickListener(this);
        findViewById(R.id.email_register_commit).setOnClickListener(this);
        controller = new UserCenterWebController(this, this);
    }

    @Override
    public void onClick(View v) {
        // The protocol link opens the agreement and returns early, so it never starts the checks.
        if (v.getId() == R.id.email_register_protocol) {
            Intent intent = new Intent(this, ProtocolActivity.class);
            intent.putExtra("intent_name", "register");
            startActivity(intent);
            return;
        }
        // Leading and trailing spaces are trimmed from the email, but the password is sent as
        // typed.
        String mail = email.getText().toString().trim();
        if (!StringUtils.isEmailRight(mail)) {
            showTip("请输入正确的邮箱！");
        } else if (checkPassword(tips, password.getText().toString())) {
            if (agree.isChecked())
                controller.registerByEmail(mail, password.getText().toString());
            else
                showTip("请阅读并同意用户协议");
        }
    }

    private void showTip(String text) {
        ViewUtils.showTipsWarning(tips);
        tipsText.setText(text);
    }

    @Override
    public void onRequestStart(String msg) {
        showProgress(msg);
    }

    /**
     * msg is null when there is no response object. A success with no message shows the default
     * activation text.
     */
    @Override
    public void onRequestFinish(int type, UserCenterResult result) {
        hideProgress();
        String msg = result.getResponseObj() == null ? null : result.getResponseObj().getErrorMsg();
        if ("success".equals(result.getResult())) {
            showMyToast(TextUtils.isEmpty(msg) ? "注册成功，请到邮箱中激活帐号" : msg);
            setResult(RESULT_OK);
            // Calls the parent's back directly, skipping this class's progress check.
            super.back();
        } else if (!TextUtils.isEmpty(msg)) {
            showTip(msg);
        } else {
            // A failure with no message is treated like status 4000 and shows the generic failure
            // text.
            onRequestFail(type, 4000);
        }
    }

    @Override
    public void onRequestFail(int type, int statusCode) {
        hideProgress();
        // Only status 2000 shows the network text; every other code shows 注册失败.
        showTip(statusCode == 2000 ? getString(R.string.error_web_notify_text) : "注册失败");
    }

    /**
     * Back does nothing while a request's progress is showing, so the screen stays open until the
     * request ends.
     */
    @Override
    protected void back() {
        if (progress_layout.getVisibility() != View.VISIBLE)
            super.back();
    }

    @Override
    protected View getCenterView() {
        return inflater.inflate(R.layout.user_email_register_layout, null);
    }
}
