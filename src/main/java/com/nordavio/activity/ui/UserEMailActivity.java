/*
 * Lets the user bind an email address: the field is prefilled from the locally stored auth email,
 * text and focus listeners keep the delete icon and the commit button in step with the input, and
 * a tap on commit validates the address before handing it to the web controller. The controller
 * answers through onRequestStart, onRequestFinish and onRequestFail; success stores the email
 * locally and closes with RESULT_OK, while other outcomes re-enable the button and show a tip. The
 * email field carries the value last submitted, which is what success saves.
 */
package com.nordavio.activity.ui;

import android.app.Activity;
import android.os.Bundle;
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
 * 绑定邮箱
 */
public class UserEMailActivity extends MActivity implements UserCenterResultListener {

    private TextView tipsView;
    private EditText eMailView;
    private Button commitView;
    private String email;
    private UserCenterWebController controller;
    private ImageView email_del;
    private View email_lay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews overwrites this intent value with the stored auth email, so the stored value
        // is the one shown.
        email = getIntent().getStringExtra("intent_name");
        initViews();
        setListener();
    }

    @Override
    protected void back() {
        // Back is ignored while the progress layout is visible, that is from onRequestStart until
        // the finish or fail callback hides it.
        if (progress_layout.getVisibility() != View.VISIBLE) {
            super.back();
        }
    }

    @Override
    protected void next() {

    }

    @Override
    protected View getCenterView() {
        // Night mode picks a separate layout; both layouts must define the view ids that initViews
        // looks up.
        return isNightMode ? inflater.inflate(R.layout.user_email_layout_night, null) : inflater.inflate(
                R.layout.user_email_layout, null);
    }

    @Override
    protected View getBottomView() {
        return null;
    }

    private void initViews() {
        hideNextBtn();

        setTitle(R.string.bind_email);

        tipsView = (TextView) findViewById(R.id.user_email_layout_tips);
        commitView = (Button) findViewById(R.id.user_mail_layout_commit);
        eMailView = (EditText) findViewById(R.id.user_mail_layout_edt);
        // 从本地获取邮箱
        email = UserCenterManager.getAuthEmail(UserEMailActivity.this);
        // The commit button starts enabled only when a stored email exists.
        if (CheckUtils.isNoEmptyStr(email)) {
            eMailView.setText(email);
            commitView.setEnabled(true);
        } else {
            commitView.setEnabled(false);
        }
        eMailView.requestFocus(email.length());

        email_del = (ImageView) findViewById(R.id.user_email_layout_name_delete);
        email_lay = findViewById(R.id.emali_lay);
        email_lay.setSelected(true);

        // The delete icon starts out matching whether the field holds text.
        if (CheckUtils.isEmptyStr(eMailView.getText().toString())) {
            email_del.setVisibility(View.GONE);
        } else {
            email_del.setVisibility(View.VISIBLE);
        }
        controller = new UserCenterWebController(UserEMailActivity.this, UserEMailActivity.this);
    }

    private void setListener() {
        commitView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Disabled at once to block repeated taps; it is enabled again right here when
                // validation fails, or through resetBtn once the request returns.
                commitView.setEnabled(false);
                email = eMailView.getText().toString();
                // Both checks must pass for the request to be sent; otherwise the warning tip
                // shows and no progress appears.
                if (CheckUtils.isNoEmptyStr(email) && StringUtils.isEmailRight(email)) {
                    tipsView.setVisibility(View.INVISIBLE);
                    controller.bindEmail(UserCenterManager.getUserId(UserEMailActivity.this), email);
                } else {
                    commitView.setEnabled(true);
                    ViewUtils.showTipsWarning(tipsView);
                    tipsView.setText("请输入正确的邮箱！");
                }
            }
        });
        
        email_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                eMailView.setText("");
            }
        });
        
        eMailView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The layout's selected state follows focus, and the delete icon shows only while
                // the field is focused and not empty.
                email_lay.setSelected(hasFocus);
                if(hasFocus){
                    if (CheckUtils.isEmptyStr(eMailView.getText().toString())) {
                        email_del.setVisibility(View.GONE);
                    } else {
                        email_del.setVisibility(View.VISIBLE);
                    }
                }else{
                    email_del.setVisibility(View.GONE);
                }
            }
        });
        
        eMailView.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged runs before afterTextChanged for the same edit, so temp holds the
                // current text when afterTextChanged reads it.
                temp = s;
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                if (CheckUtils.isEmptyStr(temp.toString())) {
                    email_del.setVisibility(View.GONE);
                } else {
                    email_del.setVisibility(View.VISIBLE);
                }
                
                // 判断是否启用提交键
                commitView.setEnabled(CheckUtils.isNoEmptyStr(temp.toString()));
            }
        });
    }

    /**
     * Re-enables commit after a request; an empty tips string, as passed on success, leaves the
     * tip view as it is.
     */
    public void resetBtn(String tips) {
        commitView.setEnabled(true);
        if (CheckUtils.isNoEmptyStr(tips)) {
            ViewUtils.showTipsWarning(tipsView);
            tipsView.setText(tips);
        }
    }

    @Override
    public void onRequestStart(String url) {
        showProgress();
    }

    @Override
    public void onRequestFinish(int type, UserCenterResult result) {
        hideProgress();
        String code = result.getResult();
        UserCenterResponse mResponse = result.getResponseObj();
        // "success" saves and finishes; "fail" or "to_check" shows the server's error message when
        // one is present; any other code, or an empty one, ends in the 4000 failure text.
        if (!TextUtils.isEmpty(code)) {
            // The email saved on success is the value captured by the click that sent this
            // request.
            if (code.equals("success")) {
                // 保存email放入缓存
                UserCenterManager.saveAuthEmail(UserEMailActivity.this, email);
                resetBtn("");
                setResult(Activity.RESULT_OK);
                // Calls the base back directly rather than this class's override, skipping its
                // progress-visibility check.
                super.back();
            } else if (code.equals("fail") || code.equals("to_check")) {
                // Without a server error message, it is handled like a 4000 failure.
                if (mResponse != null && CheckUtils.isNoEmptyStr(mResponse.getErrorMsg()))
                    resetBtn(mResponse.getErrorMsg());
                else
                    onRequestFail(type, 4000);
            } else {
                onRequestFail(type, 4000);
            }
        } else {
            onRequestFail(type, 4000);
        }
    }

    @Override
    public void onRequestFail(int type, int statusCode) {
        hideProgress();
        // Status 2000 shows the network error string and 4000 the submit-failed text; any other
        // code only hides the progress.
        switch (statusCode) {
            case 2000:
                resetBtn(getString(R.string.error_web_notify_text));
                break;
            case 4000:
                resetBtn("提交失败");
                break;
        }
    }

}
