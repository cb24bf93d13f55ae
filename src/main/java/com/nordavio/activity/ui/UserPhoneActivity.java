/*
 * Binds a phone number to the signed-in account after an SMS code check. Text and focus listeners
 * keep the clear icons and the commit button in step with the two fields, and commit stays
 * disabled until both fields are non-empty. The code button calls the controller for a code and
 * commit calls bindPhone. Both results return through onRequestStart, onRequestFinish and
 * onRequestFail. savePhoneNum is captured at commit and read when a type 7 result succeeds. Any
 * other success starts the 120-second countdown that keeps the code button disabled.
 */
package com.nordavio.activity.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

/**
 * 绑定手机号
 * 
 */
public class UserPhoneActivity extends MActivity implements View.OnClickListener, UserCenterResultListener {
    private EditText phoneView, messageView;
    private ImageView name_del, message_del;
    private Button commit, message;
    private TextView tipsView;
    private UserCenterWebController controller;
    /**
     * Countdown for the code button. It is created once in initViews, started only after a
     * successful result that is not a bind, and cancelled in onDestroy.
     */
    private TimeCount time;
    /**
     * Trimmed number from the last commit tap. It is written to local storage only when the bind
     * result succeeds, and if it is empty a success does not close the screen.
     */
    private String savePhoneNum;

    private View phone_lay, message_lay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @SuppressWarnings("deprecation")
    private void initViews() {
        hideNextBtn();
        // A total of 120000 ms with a 1000 ms step gives a 120-second lockout, with onTick running
        // about once per second.
        time = new TimeCount(120000, 1000);// 构造CountDownTimer对象
        controller = new UserCenterWebController(this, this);
        setTitle(R.string.user_phone);
        tipsView = (TextView) findViewById(R.id.user_phone_layout_tips);
        String phone = UserCenterManager.getUserPhone(this);
        phoneView = (EditText) findViewById(R.id.user_phone);
        messageView = (EditText) findViewById(R.id.user_message);
        commit = (Button) findViewById(R.id.commit);
        message = (Button) findViewById(R.id.message);
        name_del = (ImageView) findViewById(R.id.user_phone_layout_name_delete);
        message_del = (ImageView) findViewById(R.id.user_phone_layout_message_delete);
        phone_lay = findViewById(R.id.phone_lay);
        message_lay = findViewById(R.id.message_lay);
        name_del.setOnClickListener(this);
        message_del.setOnClickListener(this);
        commit.setOnClickListener(this);
        commit.setEnabled(false);
        message.setOnClickListener(this);
        phoneView.addTextChangedListener(new TextWatcher() {

            private CharSequence temp;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // temp is set in onTextChanged, which runs before afterTextChanged for the same
                // edit, so it holds the field's current text here.
                if (CheckUtils.isEmptyStr(temp.toString())) {
                    name_del.setVisibility(View.GONE);
                } else {
                    name_del.setVisibility(View.VISIBLE);
                }

                // More than 11 characters only shows a warning and does not change the commit
                // state. The number's format is checked again by StringUtils.isPhoneRight when
                // commit is tapped.
                if (temp.toString().length() > 11) {
                    ViewUtils.showTipsWarning(tipsView);
                    tipsView.setText("手机号为11位数字");
                }

                // The state is recomputed from both fields rather than from temp, so typing in
                // either field updates the button. For example, a filled phone field with an empty
                // code field leaves commit disabled.
                commit.setEnabled(CheckUtils.isNoEmptyStr(phoneView.getText().toString())
                        && CheckUtils.isNoEmptyStr(messageView.getText().toString()) ? true : false);
            }
        });
        // The row's selected state follows focus. The clear icon shows only while the field is
        // focused and non-empty, and losing focus hides it.
        phoneView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                phone_lay.setSelected(hasFocus);
                if (hasFocus) {
                    if (CheckUtils.isEmptyStr(phoneView.getText().toString())) {
                        name_del.setVisibility(View.GONE);
                    } else {
                        name_del.setVisibility(View.VISIBLE);
                    }
                } else {
                    name_del.setVisibility(View.GONE);
                }
            }
        });
        messageView.addTextChangedListener(new TextWatcher() {

            private CharSequence temp;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (CheckUtils.isEmptyStr(temp.toString())) {
                    message_del.setVisibility(View.GONE);
                } else {
                    message_del.setVisibility(View.VISIBLE);
                }

                commit.setEnabled(CheckUtils.isNoEmptyStr(phoneView.getText().toString())
                        && CheckUtils.isNoEmptyStr(messageView.getText().toString()) ? true : false);
            }
        });
        messageView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                message_lay.setSelected(hasFocus);
            }
        });

        // setText fires the text watcher, so a stored number also shows the clear icon and updates
        // the commit state.
        if (CheckUtils.isNoEmptyStr(phone)) {
            phoneView.setText(phone);
        }
        phoneView.requestFocus(phone.length());
    }

    @Override
    protected View getBottomView() {
        return null;
    }

    @Override
    protected View getCenterView() {
        return isNightMode ? inflater.inflate(R.layout.user_phone_layout_night, null) : inflater.inflate(
                R.layout.user_phone_layout, null);
    }

    /**
     * Back is ignored while the progress overlay is visible, so the screen cannot close in the
     * middle of a request.
     */
    @Override
    protected void back() {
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

    /**
     * Each button is disabled before its input is validated, so repeated taps cannot send twice.
     * Every validation failure re-enables it. Once a request is sent, the result callbacks decide
     * when it is enabled again.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commit:
                commit.setEnabled(false);
                String phoneNumber = phoneView.getText().toString();
                String code = messageView.getText().toString();

                // This is captured before validation, so it reflects the latest tap even when that
                // tap is rejected.
                savePhoneNum = phoneNumber.trim();

                if (CheckUtils.isEmptyStr(phoneNumber) || !StringUtils.isPhoneRight(phoneNumber)) {
                    ViewUtils.showTipsWarning(tipsView);
                    tipsView.setText(R.string.user_login_phone_hint);
                    commit.setEnabled(true);
                    return;
                }
                if (CheckUtils.isEmptyStr(code)) {
                    ViewUtils.showTipsWarning(tipsView);
                    tipsView.setText(R.string.user_message_code_null);
                    commit.setEnabled(true);
                    return;
                }
                // The outcome arrives in onRequestFinish, which treats type 7 as the bind result.
                controller.bindPhone(UserCenterManager.getUserId(this), phoneNumber, code);
                break;
            case R.id.user_phone_layout_name_delete:
                // Clearing the field fires the text watcher, which hides the icon and disables
                // commit.
                phoneView.setText("");
                break;
            case R.id.message:
                // The button stays disabled while the code request runs. A failure callback, a
                // rejected number or the end of the countdown turns it back on.
                message.setEnabled(false);
                String phone = phoneView.getText().toString();
                if (CheckUtils.isEmptyStr(phone) || !StringUtils.isPhoneRight(phone)) {
                    ViewUtils.showTipsWarning(tipsView);
                    tipsView.setText(R.string.user_login_phone_hint);
                    message.setEnabled(true);
                    return;
                }
                sendShortMessage(time, phone);
                break;
            case R.id.user_phone_layout_message_delete:
                messageView.setText("");
                break;
        }
    }

    private void sendShortMessage(TimeCount time, String phone) {
        // This only requests the code. The countdown starts in onRequestFinish once the server
        // reports success, so a failed send leaves no lockout.
        controller.getVerfyCode(phone, 2);
    }

    /**
     * Re-enables commit and shows the given text as a warning. An empty message leaves the tips
     * line unchanged.
     */
    public void resetBtn(String errorMsg) {
        commit.setEnabled(true);
        if (CheckUtils.isNoEmptyStr(errorMsg)) {
            ViewUtils.showTipsWarning(tipsView);
            tipsView.setText(errorMsg);
        }
    }

    /**
     * An inner class, so its callbacks can reach the code button of this screen.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            message.setText(R.string.user_message);
            message.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // The button is disabled on every tick, so it stays locked for the whole countdown.
            // The label shows whole seconds left: 45300 ms gives "(45)".
            message.setEnabled(false);
            message.setText(getString(R.string.re_send_message) + "(" + millisUntilFinished / 1000 + ")");
        }
    }

    @Override
    public void onRequestStart(String msg) {
        showProgress();
    }

    /**
     * Progress is hidden first on every path. A "success" for type 7 with a saved number stores
     * that number, returns RESULT_OK and closes the screen. Any other success is shown as a sent
     * code and starts the countdown.
     */
    @Override
    public void onRequestFinish(int type, UserCenterResult result) {
        hideProgress();
        String resultCode = result.getResult();
        UserCenterResponse response = result.getResponseObj();
        // A null or empty result code goes to onRequestFail with status 4000, the same as an
        // unknown code. That status shows no message.
        if (!TextUtils.isEmpty(resultCode)) {
            if (resultCode.equals("success")) {
                if (type == 7 && CheckUtils.isNoEmptyStr(savePhoneNum)) {
                    UserCenterManager.saveUserPhone(this, savePhoneNum);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ViewUtils.showTipsDown(tipsView);
                    tipsView.setText("发送成功");
                    time.start();
                }
            } else if (resultCode.equals("fail") || resultCode.equals("to_check")) {
                (type == 7 ? commit : message).setEnabled(true);
                // The server's error text is shown only when the response and its message are both
                // present. Otherwise the re-enabled button is the only feedback.
                if (response != null) {
                    if (CheckUtils.isNoEmptyStr(response.getErrorMsg())) {
                        ViewUtils.showTipsWarning(tipsView);
                        tipsView.setText(response.getErrorMsg());
                    }
                }
            } else {
                // Any result code other than "success", "fail" or "to_check" counts as a failure.
                onRequestFail(type, 4000);
            }
        } else {
            onRequestFail(type, 4000);
        }
    }

    /**
     * Every failure re-enables the button of its request (commit for the bind, else resend) and
     * hides progress, but only status 2000 shows a message.
     */
    @Override
    public void onRequestFail(int type, int statusCode) {
        (type == 7 ? commit : message).setEnabled(true);
        hideProgress();
        switch (statusCode) {
            case 2000:
                ViewUtils.showTipsWarning(tipsView);
                tipsView.setText(getString(R.string.error_web_notify_text));
                break;

        }
    }
}
