/*
 * Shows the logged-in user's profile from UserCenterManager and routes taps to the phone, email
 * and region screens or to log out. Each child screen is started for a result, and any RESULT_OK
 * answer reloads every field through showUser, so the view mirrors the stored values. Empty values
 * read as the not-set string. The bind-phone tip becomes visible only when the screen was opened
 * automatically, and showUser hides it once a phone is stored.
 */
package com.nordavio.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.manager.usercenter.UserCenterManager;
import com.nordavio.pdframework.util.CheckUtils;
import com.nordavio.utils.ImageUtils;

/**
 * 个人资料: the logged-in user's name, avatar, phone, email and region. The rows open the bind and region
 * screens; log out answers 27, on which MyActivity re-creates the anonymous account.
 */
public class UserInfoActivity extends MActivity implements View.OnClickListener {
    private ImageView avatar;
    private TextView name, phone, email, region, tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideNextBtn();
        setTitle(R.string.user_user_info);
        avatar = (ImageView) findViewById(R.id.user_info_avatar);
        name = (TextView) findViewById(R.id.user_info_name);
        phone = (TextView) findViewById(R.id.user_info_phone);
        email = (TextView) findViewById(R.id.user_info_email);
        region = (TextView) findViewById(R.id.user_info_region);
        tip = (TextView) findViewById(R.id.user_info_tip);
        findViewById(R.id.user_info_phone_row).setOnClickListener(this);
        findViewById(R.id.user_info_email_row).setOnClickListener(this);
        findViewById(R.id.user_info_region_row).setOnClickListener(this);
        findViewById(R.id.user_info_logout).setOnClickListener(this);
        // Opened by itself after a log in: the user is asked once to bind a phone.
        if (getIntent().getBooleanExtra("isAutomatic", false)) {
            // Records the current user's id in UserCenterManager's edited list.
            UserCenterManager.addEditedUserId(this, UserCenterManager.getUserId(this));
            tip.setVisibility(View.VISIBLE);
        }
        showUser();
    }

    private void showUser() {
        String userName = UserCenterManager.getUserName(this);
        // A user with no name shows the login name instead.
        name.setText(CheckUtils.isEmptyStr(userName) ? UserCenterManager.getLoginName(this) : userName);
        // The avatar loads through loadBitmapOnlyWifi, with the sliding-account avatar as the
        // default image.
        ImageUtils.loadBitmapOnlyWifi(UserCenterManager.getUserAvatar(this), avatar, false,
                R.drawable.sport_sliding_account_avatar);
        phone.setText(orNotSet(UserCenterManager.getUserPhone(this)));
        email.setText(orNotSet(UserCenterManager.getAuthEmail(this)));
        region.setText(orNotSet(UserCenterManager.getRegionName(this)));
        // Only hides: the tip is never made visible here, so it stays hidden on a screen not
        // opened automatically.
        if (CheckUtils.isNoEmptyStr(UserCenterManager.getUserPhone(this)))
            tip.setVisibility(View.GONE);
    }

    private String orNotSet(String value) {
        return CheckUtils.isEmptyStr(value) ? getString(R.string.user_not_set) : value;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_info_phone_row:
                open(UserPhoneActivity.class);
                break;
            case R.id.user_info_email_row:
                open(UserEMailActivity.class);
                break;
            case R.id.user_info_region_row:
                open(UserSortActivity.class);
                break;
            case R.id.user_info_logout:
                UserCenterManager.logout(this);
                // Result 27 is set before back(), so the caller receives it once this screen
                // closes.
                setResult(27);
                back();
                break;
        }
    }

    /**
     * All three rows use request code 1, so onActivityResult cannot tell them apart and reacts
     * only to the result code.
     */
    private void open(Class<?> screen) {
        startActivityForResult(new Intent(this, screen), 1);
        overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result leaves the shown values as they are.
        if (resultCode == RESULT_OK)
            showUser();
    }

    @Override
    protected View getCenterView() {
        return inflater.inflate(R.layout.user_user_info_layout, null);
    }

    @Override
    protected View getBottomView() {
        return null;
    }

    @Override
    protected void next() {
    }
}
