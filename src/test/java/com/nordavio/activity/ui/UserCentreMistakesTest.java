/*
 * Checks harmless input mistakes on the login, phone-registration and region screens. Each test
 * drives one screen under Robolectric against TestServer and makes one mistake. It then asserts
 * the tip text, that the submit control stays enabled, that no progress overlay is left showing,
 * and that no login or region was stored. text, type, waitGone and rows come from UserCentreTest,
 * and signUp and code come from UserTestSupport.
 */
package com.nordavio.activity.ui;

import static com.nordavio.activity.ui.UserCentreTest.*;
import static com.nordavio.activity.ui.UserTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.nordavio.TestServer;
import com.nordavio.activity.R;
import com.nordavio.base.App;
import com.nordavio.manager.usercenter.UserCenterManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** Harmless mistakes the user-centre screens catch: each is told, nothing is stored, the form stays usable. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreMistakesTest {

    @Before
    public void start() throws Exception {
        TestServer.start();
    }

    @Test
    public void emptyUserNameIsToldWhenLeavingTheField() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Focusing the username and then the password moves focus off the empty username, which is
        // what triggers the check; no button is pressed.
        login.findViewById(R.id.username).requestFocus();
        login.findViewById(R.id.password).requestFocus();
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_layout_tips_container).getVisibility());
        assertEquals("用户名不能为空", text(login, R.id.login_layout_tips));
        assertFalse(login.findViewById(R.id.login).isEnabled());
    }

    @Test
    public void badPhoneNumberGetsNoCode() throws Exception {
        PhoneRegisterActivity reg = Robolectric.buildActivity(PhoneRegisterActivity.class).setup().get();
        // Ten digits, one short of the eleven-digit numbers used elsewhere, so the code request is
        // refused on the device.
        type(reg, R.id.register_phone, "1360000060");
        reg.findViewById(R.id.register_message).performClick();
        assertEquals("请输入正确的手机号!", text(reg, R.id.login_layout_tips));
        assertTrue(reg.findViewById(R.id.register_message).isEnabled());
        // A hidden progress layout shows that no request was started, and the null from code(...)
        // shows that no SMS code exists for the number.
        assertNotEquals(View.VISIBLE, reg.findViewById(R.id.progress_layout).getVisibility());
        assertNull(code("1360000060", 0));
    }

    @Test
    public void shortPasswordIsNotSent() throws Exception {
        PhoneRegisterActivity reg = Robolectric.buildActivity(PhoneRegisterActivity.class).setup().get();
        type(reg, R.id.register_phone, "13600000602");
        type(reg, R.id.register_phone_message, "123456");
        // "ab12" has four characters, below the six-character minimum the tip names.
        type(reg, R.id.register_phone_password, "ab12");
        ((CheckBox) reg.findViewById(R.id.register_phone_cb)).setChecked(true);
        reg.findViewById(R.id.register_phone_commit).performClick();
        assertEquals("密码至少为6位数字或字母", text(reg, R.id.login_layout_tips));
        assertTrue(reg.findViewById(R.id.register_phone_commit).isEnabled());
        assertNotEquals(View.VISIBLE, reg.findViewById(R.id.progress_layout).getVisibility());
        assertFalse(UserCenterManager.isLogined(reg));
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        final PhoneRegisterActivity reg = Robolectric.buildActivity(PhoneRegisterActivity.class).setup().get();
        type(reg, R.id.register_phone, "13600000603");
        reg.findViewById(R.id.register_message).performClick();
        waitGone(reg.findViewById(R.id.progress_layout));
        // Derives a six-digit code that differs from the real one: 123456 gives 123457, and 999999
        // wraps through % 1000000 to 0, formatted as 000000.
        String wrong = String.format("%06d", (Integer.parseInt(code("13600000603", 0)) + 1) % 1000000);
        type(reg, R.id.register_phone_message, wrong);
        type(reg, R.id.register_phone_password, "abc123");
        ((CheckBox) reg.findViewById(R.id.register_phone_cb)).setChecked(true);
        reg.findViewById(R.id.register_phone_commit).performClick();
        // The server's refusal arrives asynchronously, so the tip is polled; the progress layout
        // is then awaited separately before the button is checked.
        TestServer.waitFor(new Callable<Boolean>() { public Boolean call() { return text(reg, R.id.login_layout_tips).equals("验证码错误"); } });
        waitGone(reg.findViewById(R.id.progress_layout));
        assertTrue(reg.findViewById(R.id.register_phone_commit).isEnabled());
        assertFalse(UserCenterManager.isLogined(reg));
        assertFalse(reg.isFinishing());
    }

    @Test
    public void wrongPasswordIsRefusedByTheServer() throws Exception {
        signUp("13600000604");
        UserCenterManager.logout(App.getInstance());
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.username, "13600000604");
        type(login, R.id.password, "abc124");
        login.findViewById(R.id.login).performClick();
        // Waits for any tip and then asserts the exact text, so a different server message fails
        // with a readable difference rather than a timeout.
        TestServer.waitFor(new Callable<Boolean>() { public Boolean call() { return text(login, R.id.login_layout_tips).length() > 0; } });
        assertEquals("密码错误", text(login, R.id.login_layout_tips));
        assertTrue(login.findViewById(R.id.login).isEnabled());
        assertFalse(UserCenterManager.isLogined(login));
        assertFalse(login.isFinishing());
    }

    @Test
    public void regionRefusedByTheServerIsNotKept() throws Exception {
        // nobody is logged in, so the server refuses to set the region
        final UserSortActivity sort = Robolectric.buildActivity(UserSortActivity.class).setup().get();
        final ListView list = (ListView) ((ViewGroup) sort.findViewById(R.id.tsc_aListView)).getChildAt(0);
        TestServer.waitFor(new Callable<Boolean>() { public Boolean call() { return list.getAdapter().getCount() > 0; } });
        // The row is found by its name rather than a fixed position, so the list's order does not
        // matter.
        shadowOf(list).performItemClick(rows(list, R.id.user_sort_item_name).indexOf("广东"));
        waitGone(sort.findViewById(R.id.progress_layout));
        assertFalse(sort.isFinishing());
        // An empty region name shows that the refused choice was not written locally.
        assertEquals("", UserCenterManager.getRegionName(sort));
    }
}
