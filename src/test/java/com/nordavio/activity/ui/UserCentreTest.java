package com.nordavio.activity.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nordavio.TestServer;
import com.nordavio.activity.R;
import com.nordavio.base.App;
import com.nordavio.manager.usercenter.UserCenterManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {
    private final List<String> out = TestServer.output();

    @Before
    public void start() throws Exception {
        TestServer.start();
    }

    static void waitFor(Callable<Boolean> c) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (c.call()) return;
            Thread.sleep(50);
        }
        fail("timeout");
    }

    String code(String phone) {
        Pattern p = Pattern.compile("SMS code for " + phone + " \\(purpose \\d\\): (\\d+)");
        String found = null;
        for (String l : out) { Matcher m = p.matcher(l); if (m.find()) found = m.group(1); }
        return found;
    }

    @Test
    public void registerLoginRegionLogout() throws Exception {
        final PhoneRegisterActivity reg = Robolectric.buildActivity(PhoneRegisterActivity.class).setup().get();
        ((EditText) reg.findViewById(R.id.register_phone)).setText("13900139000");
        reg.findViewById(R.id.register_message).performClick();
        waitFor(new Callable<Boolean>() { public Boolean call() { return code("13900139000") != null; } });
        waitFor(new Callable<Boolean>() { public Boolean call() { return reg.findViewById(R.id.progress_layout).getVisibility() != View.VISIBLE; } });
        assertEquals("验证码发送成功", ((TextView) reg.findViewById(R.id.register_login_layout_tips_container).findViewById(R.id.login_layout_tips)).getText().toString());
        ((EditText) reg.findViewById(R.id.register_phone_message)).setText(code("13900139000"));
        ((EditText) reg.findViewById(R.id.register_phone_password)).setText("abc123");
        ((CheckBox) reg.findViewById(R.id.register_phone_cb)).setChecked(true);
        assertTrue(reg.findViewById(R.id.register_phone_commit).isEnabled());
        reg.findViewById(R.id.register_phone_commit).performClick();
        waitFor(new Callable<Boolean>() { public Boolean call() { return UserCenterManager.isLogined(App.getInstance()); } });
        assertEquals("13900139000", UserCenterManager.getUserPhone(App.getInstance()));
        // to email registration now reachable
        reg.findViewById(R.id.register_phone_to_email).performClick();
        assertEquals(EmailRegisterActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());

        UserCenterManager.logout(App.getInstance());
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText("13900139000");
        ((EditText) login.findViewById(R.id.password)).setText("wrong1");
        login.findViewById(R.id.login).performClick();
        final TextView tip = (TextView) login.findViewById(R.id.login_layout_tips);
        waitFor(new Callable<Boolean>() { public Boolean call() { return tip.getText().length() > 0; } });
        assertEquals("密码错误", tip.getText().toString());
        ((EditText) login.findViewById(R.id.password)).setText("abc123");
        login.findViewById(R.id.login).performClick();
        waitFor(new Callable<Boolean>() { public Boolean call() { return login.isFinishing(); } });
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(UserCenterManager.isLogined(App.getInstance()));

        final LoginActivity login2 = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login2.findViewById(R.id.login_weibo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());

        final UserSortActivity sort = Robolectric.buildActivity(UserSortActivity.class).setup().get();
        final ListView list = (ListView) ((android.view.ViewGroup) sort.findViewById(R.id.tsc_aListView)).getChildAt(0);
        waitFor(new Callable<Boolean>() { public Boolean call() { return list.getAdapter().getCount() > 0; } });
        shadowOf(list).performItemClick(2);
        waitFor(new Callable<Boolean>() { public Boolean call() { return sort.isFinishing(); } });
        assertFalse(UserCenterManager.getRegionName(App.getInstance()).isEmpty());

        final UserPhoneActivity bind = Robolectric.buildActivity(UserPhoneActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.user_phone)).setText("13700137000");
        ((EditText) bind.findViewById(R.id.user_message)).setText("000000");
        bind.findViewById(R.id.commit).performClick();
        final TextView btip = (TextView) bind.findViewById(R.id.user_phone_layout_tips);
        waitFor(new Callable<Boolean>() { public Boolean call() { return btip.getVisibility() == View.VISIBLE && bind.findViewById(R.id.commit).isEnabled(); } });
        System.out.println("bind tip: " + btip.getText());

        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("13900139000", ((TextView) info.findViewById(R.id.user_info_phone)).getText().toString());
        info.findViewById(R.id.user_info_logout).performClick();
        assertEquals(27, shadowOf(info).getResultCode());
        assertFalse(UserCenterManager.isLogined(App.getInstance()));

        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        ((EditText) find.findViewById(R.id.find_mail)).setText("13900139000");
        find.findViewById(R.id.commit).performClick();
        final View phoneStep = find.findViewById(R.id.find_password_layout_phone);
        waitFor(new Callable<Boolean>() { public Boolean call() { return phoneStep.getVisibility() == View.VISIBLE; } });

        CollectionActivity col = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        final View progress = col.findViewById(R.id.progress_layout);
        waitFor(new Callable<Boolean>() { public Boolean call() { return progress.getVisibility() != View.VISIBLE; } });
        MyCommentActivity mc = Robolectric.buildActivity(MyCommentActivity.class).setup().get();
        final View progress2 = mc.findViewById(R.id.progress_layout);
        waitFor(new Callable<Boolean>() { public Boolean call() { return progress2.getVisibility() != View.VISIBLE; } });
        Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.setting_wifi_image).performClick();
        Robolectric.buildActivity(ProtocolActivity.class).setup();
        Robolectric.buildActivity(FindPwdSuccessAct.class, new Intent().putExtra("IS_MAIL", true)).setup();
        Robolectric.buildActivity(PeopleLoginActivity.class).setup();
        Robolectric.buildActivity(UserPasswordActivity.class, new Intent().putExtra("PHONE_NUM", "13900139000")).setup();
    }
}
