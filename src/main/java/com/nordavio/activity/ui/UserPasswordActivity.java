/*
 * Drives the two requests of a password reset through one UserCenterWebController: asking for an
 * SMS code, then sending the new password with that code. Both answers arrive in onRequestFinish,
 * told apart by type: 15 is handled as the code-sent answer and any other success as the finished
 * change. The get-code button is disabled while a code request runs, re-enabled 60 seconds after a
 * code is sent, or at once on any failure. Back is ignored while the progress layout is visible.
 */
package com.nordavio.activity.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.manager.usercenter.Utils.ViewUtils;
import com.nordavio.manager.usercenter.controller.UserCenterResultListener;
import com.nordavio.manager.usercenter.controller.UserCenterWebController;
import com.nordavio.manager.usercenter.entry.UserCenterResult;

/**
 * Sets a new password for the phone in extra PHONE_NUM with an SMS code sent to it. Answers RESULT_OK once
 * the password is changed.
 */
public class UserPasswordActivity extends MActivity implements View.OnClickListener, UserCenterResultListener {
    /**
     * Target phone from extra PHONE_NUM; used for both requests and in the header text.
     */
    private String phone;
    private EditText code, newPassword, confirmPassword;
    private Button getCode;
    private LinearLayout tips;
    private TextView tipsText;
    private UserCenterWebController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideNextBtn();
        setTitle(getIntent().getBooleanExtra("IS_FIND_PASS_WORD", false) ? R.string.user_find_password
                : R.string.user_set_password);
        phone = getIntent().getStringExtra("PHONE_NUM");
        ((TextView) findViewById(R.id.user_password_phone)).setText("账号绑定手机:" + phone);
        code = (EditText) findViewById(R.id.user_password_code);
        newPassword = (EditText) findViewById(R.id.user_password_new);
        confirmPassword = (EditText) findViewById(R.id.user_password_confirm);
        getCode = (Button) findViewById(R.id.user_password_get_code);
        tips = (LinearLayout) findViewById(R.id.user_password_tips_container);
        tipsText = (TextView) tips.findViewById(R.id.login_layout_tips);
        getCode.setOnClickListener(this);
        findViewById(R.id.user_password_commit).setOnClickListener(this);
        controller = new UserCenterWebController(this, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.user_password_get_code) {
            // Disabling first blocks repeat taps until an answer or a failure re-enables it.
            getCode.setEnabled(false);
            controller.getVerfyCode(phone, 1);
            return;
        }
        String pwd = newPassword.getText().toString();
        // Checks run in order and stop at the first failure: 6 to 16 ASCII letters or digits, then
        // equal to the confirmation, then a non-empty code. For example "abc12" fails the first
        // check with only 5 characters.
        if (!pwd.matches("[a-zA-Z0-9]{6,16}"))
            showTip("密码为6-16位数字和字母!");
        else if (!pwd.equals(confirmPassword.getText().toString()))
            showTip(getString(R.string.user_password_unequals));
        else if (TextUtils.isEmpty(code.getText().toString()))
            showTip("请输入验证码");
        else
            controller.changePwdByPhone(phone, pwd, code.getText().toString());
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
        // The server's error text, read before the result check; null when there is no response
        // object.
        String msg = result.getResponseObj() == null ? null : result.getResponseObj().getErrorMsg();
        if ("success".equals(result.getResult())) {
            if (type == 15) {
                ViewUtils.showTipsDown(tips);
                tipsText.setText("验证码发送成功");
                // Re-enables the button after 60000 ms, posted on the button itself.
                getCode.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getCode.setEnabled(true);
                    }
                }, 60000);
            } else {
                showMyToast(getString(R.string.user_password_changed));
                setResult(RESULT_OK);
                // Calls the base back directly, bypassing this class's progress check.
                super.back();
            }
        } else {
            getCode.setEnabled(true);
            // Falls back to a generic failure text when the server gave no message.
            showTip(TextUtils.isEmpty(msg) ? "提交失败" : msg);
        }
    }

    @Override
    public void onRequestFail(int type, int statusCode) {
        hideProgress();
        getCode.setEnabled(true);
        // Status 2000 shows the error_web_notify_text string; any other status shows the generic
        // failure text.
        showTip(statusCode == 2000 ? getString(R.string.error_web_notify_text) : "提交失败");
    }

    @Override
    protected void back() {
        // Blocks leaving while a request's progress is on screen.
        if (progress_layout.getVisibility() != View.VISIBLE)
            super.back();
    }

    @Override
    protected View getCenterView() {
        return inflater.inflate(R.layout.user_user_password_layout, null);
    }

    @Override
    protected View getBottomView() {
        return null;
    }

    @Override
    protected void next() {
    }
}
