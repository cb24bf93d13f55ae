package com.nordavio.activity.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nordavio.activity.R;

/**
 * Says that the password mail was sent (extra IS_MAIL) or that the password was changed. OK answers
 * RESULT_OK (the find-password screen closes); back answers 10000 (it starts over).
 */
public class FindPwdSuccessAct extends MActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideNextBtn();
        setTitle(R.string.user_find_pwd_success);
        ((TextView) findViewById(R.id.find_pwd_success_text)).setText(
                getIntent().getBooleanExtra("IS_MAIL", false) ? R.string.user_mail_sent : R.string.user_password_changed);
        findViewById(R.id.find_pwd_success_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected void back() {
        setResult(10000);
        super.back();
    }

    @Override
    protected View getCenterView() {
        return inflater.inflate(R.layout.user_find_pwd_success_layout, null);
    }

    @Override
    protected View getBottomView() {
        return null;
    }

    @Override
    protected void next() {
    }
}
