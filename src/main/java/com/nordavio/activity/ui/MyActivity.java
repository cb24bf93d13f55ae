/*
 * Builds the "My" tab: a profile header plus entries for collections, comments, search and
 * settings, and switches for night mode and push messages. onCreate binds the views, sets the
 * switch images from stored settings, wires every clickable view to onClick, and has MyContoller
 * fetch activity status. Public getters expose the activity-area views. onResume refreshes the
 * displayed name and avatar, so changes made on the login or profile screens appear on return. The
 * header opens the login screen under request 0 or the profile under request 10, and
 * onActivityResult continues both flows.
 */
package com.nordavio.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.activity.controller.MyContoller;
import com.nordavio.activity.controller.UserInfoController;
import com.nordavio.activity.widget.RoundImageView;
import com.nordavio.base.App;
import com.nordavio.http.IBindData3;
import com.nordavio.manager.PushSettingManager;
import com.nordavio.manager.SettingManager;
import com.nordavio.manager.UserDataManager;
import com.nordavio.manager.usercenter.UserCenterManager;
import com.nordavio.pdframework.util.CheckUtils;
import com.nordavio.pdframework.util.PreferenceUtils;
import com.nordavio.utils.ImageUtils;
import com.nordavio.utils.StatisticUtils;

public class MyActivity extends BaseTabActivity implements View.OnClickListener, IBindData3 {
    private RelativeLayout mCollect, mComments, mSearch, mSetting, mAvatar_lay, mAvatar_lay_bg, mActLayout;
    private LinearLayout mBg;
    private ImageView mNight_mode, mPushMessage, mMy_edit;
    private TextView mAvatar_name, mActTitle;
    private RoundImageView mAvatar;

    private MyContoller myContoller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The steps run in order: views must be bound before setMyStyle sets their images and
        // setListener attaches this as their click listener.
        hideTitle();
        bindViews();
        setMyStyle();
        setListener();
        initData();
        initMyController();

    }

    @Override
    protected void onResume() {
        super.onResume();
        changeAvatar();
    }

    private void initData() {
        setPosition();
    }

    private void initMyController() {
        // The controller is created once and reused, but activity status is requested on every
        // call.
        if (myContoller == null)
            myContoller = new MyContoller(this);
        myContoller.getActStatus();
    }

    private void bindViews() {
        mCollect = (RelativeLayout) findViewById(R.id.collect);
        mComments = (RelativeLayout) findViewById(R.id.comments);
        mSearch = (RelativeLayout) findViewById(R.id.search);
        mSetting = (RelativeLayout) findViewById(R.id.setting);
        mNight_mode = (ImageView) findViewById(R.id.night_mode_button);
        mPushMessage = (ImageView) findViewById(R.id.push_message);
        mAvatar_lay_bg = (RelativeLayout) findViewById(R.id.avatar_lay_bg);
        mAvatar_lay = (RelativeLayout) findViewById(R.id.avatar_lay);
        mAvatar_name = (TextView) findViewById(R.id.avatar_name);
        mAvatar = (RoundImageView) findViewById(R.id.avatar);
        mMy_edit = (ImageView) findViewById(R.id.my_edit);
        // bind the root view
        mBg = (LinearLayout) findViewById(R.id.bg);
        // 活动区
        mActLayout = (RelativeLayout) findViewById(R.id.actLayout);
        mActTitle = (TextView) findViewById(R.id.actTitle);
    }

    private void setListener() {
        // All listeners route to this activity's onClick, which switches on the view id.
        mAvatar_lay_bg.setOnClickListener(this);
        mCollect.setOnClickListener(this);
        mComments.setOnClickListener(this);
        mSearch.setOnClickListener(this);
        mSetting.setOnClickListener(this);
        mNight_mode.setOnClickListener(this);
        mPushMessage.setOnClickListener(this);
    }

    private void setPosition() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar_lay_bg:
                // Only a real login (logged in and not a false login) opens the profile under
                // request 10; anyone else gets the login screen under request 0.
                if (UserCenterManager.isLogined(this) && !UserCenterManager.isFalseLogin(this)) {
                    StatisticUtils.setClickDb("LD_USER_BTN");
                    Intent mInfo = new Intent(this, UserInfoActivity.class);
                    startActivityForResult(mInfo, 10);
                    overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);

                } else {
                    StatisticUtils.setClickDb("LD_LGN_REG_BTN");
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, 0);
                    overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
                }
                break;
            case R.id.collect:
                StatisticUtils.setClickDb("LD_MYFAV_BTN");
                startActivity(new Intent(this, CollectionActivity.class));
                overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
                break;
            case R.id.comments:
                // 设置评论标示为0
                DotUIManager.getInStance().setCommentCount(0);
                // 设置我的评论标示为0
                DotUIManager.getInStance().setMyAllCountGone();
                StatisticUtils.setClickDb("LD_MYCMT_BTN");
                startActivity(new Intent(this, MyCommentActivity.class));
                overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
                break;
            case R.id.search:
                Intent intent = new Intent(MyActivity.this, SearchActivity.class);
                intent.putExtra("flag", "system");
                // 点进去要默认显示热点
                intent.putExtra("key_word", PreferenceUtils.getStringPreference("hot_word", "", App.getInstance()));
                // 隐藏收听新闻在线包按钮
                intent.putExtra("listen", "0");
                intent.putExtra("type", true);
                startActivity(intent);
                overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
                break;
            case R.id.setting:
                startActivity(new Intent(this, SettingActivity.class));
                overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
                StatisticUtils.setClickDb("LD_OPTION_BTN");
                break;
            case R.id.night_mode_button:
                boolean isNight = SettingManager.getNightMode(this);
                // Flips the stored flag, refreshes the two switch images, then applies the new
                // mode to the screen. Any failure there is printed and swallowed, so the click is
                // still recorded.
                SettingManager.setNightMode(isNight ? false : true, this);
                setMyStyle();
                try {
                    setNightOrLightMode(SettingManager.getNightMode(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                StatisticUtils.setClickDb("LD_NIGHT_BTN");
                break;
            case R.id.push_message:
                push();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0: // 登录页面
                if (resultCode == RESULT_OK) {
                    // 登录之后同步用户数据
                    UserDataManager.SynCollectAndCommentAndSubscribe(true, false, true, false, false);
                    // When this user id has never been edited and no phone number is stored, a
                    // real login opens the profile automatically, again under request 10.
                    if (!UserCenterManager.getEditedUserIds(this).contains(UserCenterManager.getUserId(this))
                            && CheckUtils.isEmptyStr(UserCenterManager.getUserPhone(this))) {
                        if (!UserCenterManager.isFalseLogin(this)) {
                            Intent i = new Intent(this, UserInfoActivity.class);
                            i.putExtra("isAutomatic", true);
                            startActivityForResult(i, 10);
                        }
                    }
                }
                break;
            case 10:
                // Only result code 27 from the profile screen triggers fakeReg; its controller is
                // created on first use.
                if (resultCode == 27) {
                    if (userInfoController == null)
                        userInfoController = new UserInfoController(this);
                    userInfoController.fakeReg();
                }
                break;
        }
    }

    /**
     * 修改头像
     */
    private void changeAvatar() {
        String name = UserCenterManager.getUserName(this);
        String avatar = UserCenterManager.getUserAvatar(this);
        // A real login shows the user name, falling back to the login name when it is empty, plus
        // the edit icon. Otherwise the login prompt text is shown, the avatar URL is cleared and
        // the edit icon is hidden but keeps its space.
        if (UserCenterManager.isLogined(this) && !UserCenterManager.isFalseLogin(this)) {
            if (CheckUtils.isEmptyStr(name))
                name = UserCenterManager.getLoginName(this);
            mMy_edit.setVisibility(View.VISIBLE);
        } else {
            name = getResources().getString(R.string.sliding_menu_account_login);
            avatar = "";
            mMy_edit.setVisibility(View.INVISIBLE);
        }
        mAvatar_name.setText(name);
        // The avatar loads under the wifi-only rule, with the default avatar drawable passed as
        // the fallback image.
        ImageUtils.loadBitmapOnlyWifi(avatar, mAvatar, false, R.drawable.sport_sliding_account_avatar);
    }

    // 初始化button样式
    private void setMyStyle() {
        // 夜间模式
        if (SettingManager.getNightMode(this)) {
            // Each switch image mirrors its stored setting: selected when on, unselected when off.
            mNight_mode.setImageResource(R.drawable.sport_btn_selected);
        } else {
            mNight_mode.setImageResource(R.drawable.sport_btn_unselected);
        }

        // 消息推送
        if (SettingManager.getPushEnabled(MyActivity.this))
            mPushMessage.setImageResource(R.drawable.sport_btn_selected);
        else
            mPushMessage.setImageResource(R.drawable.sport_btn_unselected);

    }

    // 开启或者关闭消息推送
    private void push() {
        boolean isOpenPush = SettingManager.getPushEnabled(this);
        // The stored value is negated first, and the branch then acts on the old value. For
        // example, if push was on, it is saved as off, push is stopped and the image becomes
        // unselected.
        SettingManager.setPushEnabled(!isOpenPush, this);
        if (isOpenPush) {
            PushSettingManager.stopPush(this);
            mPushMessage.setImageResource(R.drawable.sport_btn_unselected);
        } else {
            PushSettingManager.startPush(this);
            mPushMessage.setImageResource(R.drawable.sport_btn_selected);
        }

    }

    private void setTextViewImg(TextView tv, int res) {
        Drawable drawable = App.getInstance().getResources().getDrawable(res);// 取得drawable对象
        // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
        // minimum size before it is placed above the text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(null, drawable, null, null);// 画在控件的上方
    }

    public RelativeLayout getmActLyout() {
        return mActLayout;
    }

    public TextView getmActTitle() {
        return mActTitle;
    }

    @Override
    public void bindData(int tag, Object object) {
    }

    private UserInfoController userInfoController;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected View getCenterView() {
        return inflater.inflate(R.layout.myactivity_layout, null);
    }

    @Override
    protected int getTabIndex() {
        // Reports this screen as tab index 3.
        return 3;
    }

    /**
     * 获取渠道号信息
     * 
     * @param ctx
     * @return
     */
    public static String getChannelFromManifest(Context ctx) {
        String channelName = "";
        // Reads one string from the application metadata of the named package. Any exception, such
        // as a missing package or no metadata, leaves channelName at its initial empty string.
        try {
            ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo("com.xchengdaily.activity", PackageManager.GET_META_DATA);
            channelName = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (Exception e) {
            // Eat it
        }
        return channelName;
    }
}
