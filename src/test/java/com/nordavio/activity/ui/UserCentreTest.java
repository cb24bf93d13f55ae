/*
 * Walks the user-centre jobs U1 to U5 through their screens under Robolectric against TestServer,
 * and holds the small screen helpers that the other user-centre tests import statically. Each test
 * builds activities from the intents a screen starts. Where a screen returns a result, the test
 * hands it back with receiveResult in place of the system. Server state is arranged with signUp,
 * call and code, and asynchronous steps are awaited by polling with TestServer.waitFor or by
 * idling the main looper.
 */
package com.nordavio.activity.ui;

import static com.nordavio.activity.ui.UserTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordavio.TestServer;
import com.nordavio.activity.R;
import com.nordavio.activity.widget.CollectView;
import com.nordavio.base.App;
import com.nordavio.entry.GroupData;
import com.nordavio.http.HttpRequestUtils;
import com.nordavio.manager.SettingManager;
import com.nordavio.manager.usercenter.UserCenterManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The user centre's jobs U1-U5, each from the screen a user starts on. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

    @Before
    public void start() throws Exception {
        TestServer.start();
    }

    /**
     * Fails with a ClassCastException or NullPointerException if the id is not a TextView on this
     * screen.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Typing fires the field's listeners, which is how the live password tips checked in
     * UserCentreRulesTest appear without any button press.
     */
    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * Takes the next recorded start off the shadow and asserts its target class, so each call
     * consumes exactly one start; with nothing recorded it fails with a NullPointerException.
     */
    static Intent next(Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Waits until the activity starts the screen c, and takes that start off the record. */
    static ShadowActivity.IntentForResult waitStarted(final Activity a, final Class<?> c) throws Exception {
        // Peeks rather than gets, so polling consumes nothing; only once the wanted class is next
        // does the get below take it off the record.
        TestServer.waitFor(new Callable<Boolean>() { public Boolean call() {
            ShadowActivity.IntentForResult i = shadowOf(a).peekNextStartedActivityForResult();
            return i != null && c.getName().equals(i.intent.getComponent().getClassName());
        } });
        return shadowOf(a).getNextStartedActivityForResult();
    }

    /**
     * Polls until the view is INVISIBLE or GONE, so a progress layout that never shows passes at
     * once.
     */
    static void waitGone(final View progress) throws Exception {
        TestServer.waitFor(new Callable<Boolean>() { public Boolean call() { return progress.getVisibility() != View.VISIBLE; } });
    }

    /**
     * Inflates every position with a null convertView, so rows off screen are read too, and
     * returns the texts in adapter order.
     */
    static List<String> rows(ListView list, int textId) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
        return out;
    }

    /**
     * Returns the resource id the image's drawable was created from, so a toggle's state can be
     * compared with R.drawable values.
     */
    static int drawableOf(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** U1: the My tab's header, favourites, my comments, search, settings and the two switches. */
    @Test
    public void myTab() throws Exception {
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        // Before login the header shows the login label, and tapping it opens LoginActivity.
        assertEquals(my.getString(R.string.sliding_menu_account_login), text(my, R.id.avatar_name));
        my.findViewById(R.id.avatar_lay_bg).performClick();
        next(my, LoginActivity.class);

        signUp("13600000101");
        // two news rows favourited with their favourite button, then two comments written
        for (String[] news : new String[][] {{"u1n1", "地铁新线开通"}, {"u1n2", "公园改造完成"}}) {
            GroupData item = new GroupData();
            item.setId(news[0]);
            item.setShort_title(news[1]);
            item.setType("news");
            CollectView collect = new CollectView(my);
            collect.setData(item);
            collect.performClick();
            assertNotNull(new HttpRequestUtils().submitComment(news[0], "", "", "评论" + news[1], "", "36", "news", null));
        }
        // A new MyActivity is built so its header is set up after the login made by signUp.
        my = Robolectric.buildActivity(MyActivity.class).setup().get();
        // The display name ends with 0101, the last four digits of 13600000101.
        assertEquals("用户0101", text(my, R.id.avatar_name));
        assertEquals(View.VISIBLE, my.findViewById(R.id.my_edit).getVisibility());
        my.findViewById(R.id.avatar_lay_bg).performClick();
        next(my, UserInfoActivity.class);

        my.findViewById(R.id.collect).performClick();
        // next() both checks the target class and hands its intent to the screen being built.
        CollectionActivity col = Robolectric.buildActivity(CollectionActivity.class, next(my, CollectionActivity.class)).setup().get();
        waitGone(col.findViewById(R.id.progress_layout));
        ListView colList = (ListView) col.findViewById(R.id.u_list);
        assertTrue(rows(colList, R.id.u_item_title).containsAll(java.util.Arrays.asList("地铁新线开通", "公园改造完成")));

        my.findViewById(R.id.comments).performClick();
        MyCommentActivity mc = Robolectric.buildActivity(MyCommentActivity.class, next(my, MyCommentActivity.class)).setup().get();
        waitGone(mc.findViewById(R.id.progress_layout));
        // My comments are listed newest first: the comment on 公园改造完成 was written second and
        // appears first.
        assertEquals(java.util.Arrays.asList("评论公园改造完成", "评论地铁新线开通"), rows((ListView) mc.findViewById(R.id.u_list), R.id.u_item_title));

        my.findViewById(R.id.search).performClick();
        // Search opened from the My tab carries flag "system".
        assertEquals("system", next(my, SearchActivity.class).getStringExtra("flag"));

        my.findViewById(R.id.setting).performClick();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, next(my, SettingActivity.class)).setup().get();
        boolean wifi = SettingManager.getWifiDownloadImage(setting);
        setting.findViewById(R.id.setting_wifi_image).performClick();
        // The setting is read before and after one click, so the test passes from either starting
        // value.
        assertEquals(!wifi, SettingManager.getWifiDownloadImage(setting));

        assertFalse(SettingManager.getNightMode(my));
        my.findViewById(R.id.night_mode_button).performClick();
        assertTrue(SettingManager.getNightMode(my));
        // In night mode the button shows the selected drawable.
        assertEquals(R.drawable.sport_btn_selected, drawableOf(my, R.id.night_mode_button));
        my.findViewById(R.id.night_mode_button).performClick();
        assertFalse(SettingManager.getNightMode(my));

        boolean push = SettingManager.getPushEnabled(my);
        my.findViewById(R.id.push_message).performClick();
        assertEquals(!push, SettingManager.getPushEnabled(my));
        // After the click the push setting is the opposite of push, so push that was enabled now
        // shows the unselected drawable, and push that was disabled shows the selected one.
        assertEquals(push ? R.drawable.sport_btn_unselected : R.drawable.sport_btn_selected, drawableOf(my, R.id.push_message));
    }

    /** U2: log in with account and password; a third-party platform refuses; the People account screen. */
    @Test
    public void logIn() throws Exception {
        signUp("13600000201");
        UserCenterManager.logout(App.getInstance());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The third-party login fails under test; its toast is posted, so the looper is idled
        // before the toast is read.
        login.findViewById(R.id.login_weibo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertFalse(UserCenterManager.isLogined(login));

        type(login, R.id.username, "13600000201");
        type(login, R.id.password, "abc123");
        login.findViewById(R.id.login).performClick();
        // The anonymous Callable needs a final reference, and login is reassigned below.
        final LoginActivity l = login;
        TestServer.waitFor(new Callable<Boolean>() { public Boolean call() { return l.isFinishing(); } });
        // A successful login finishes with RESULT_OK and stores the phone as the user's.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("13600000201", UserCenterManager.getUserPhone(login));

        UserCenterManager.logout(App.getInstance());
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_people).performClick();
        ShadowActivity.IntentForResult people = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(PeopleLoginActivity.class.getName(), people.intent.getComponent().getClassName());
        final PeopleLoginActivity p = Robolectric.buildActivity(PeopleLoginActivity.class, people.intent).setup().get();
        type(p, R.id.people_username, "13600000201");
        type(p, R.id.people_password, "abc123");
        p.findViewById(R.id.people_login).performClick();
        TestServer.waitFor(new Callable<Boolean>() { public Boolean call() { return p.isFinishing(); } });
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        assertEquals("13600000201", UserCenterManager.getUserPhone(p));
        // LoginActivity started the People screen for a result; handing back RESULT_OK makes it
        // finish with RESULT_OK too.
        shadowOf(login).receiveResult(people.intent, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    /** U3: register by phone with the SMS code (agreement shown); the email registration. */
    @Test
    public void register() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.register).performClick();
        final PhoneRegisterActivity reg = Robolectric.buildActivity(PhoneRegisterActivity.class,
                next(login, PhoneRegisterActivity.class)).setup().get();
        type(reg, R.id.register_phone, "13600000301");
        reg.findViewById(R.id.register_message).performClick();
        waitGone(reg.findViewById(R.id.progress_layout));
        assertEquals("验证码发送成功", text(reg, R.id.login_layout_tips));
        // The value typed as the SMS code is taken from code for this number.
        type(reg, R.id.register_phone_message, code("13600000301", 0));
        type(reg, R.id.register_phone_password, "abc123");
        reg.findViewById(R.id.register_phone_protocol).performClick();
        // Opening the agreement from registration passes intent_name "register"; building
        // ProtocolActivity only checks that it opens with that intent.
        Intent protocol = next(reg, ProtocolActivity.class);
        assertEquals("register", protocol.getStringExtra("intent_name"));
        Robolectric.buildActivity(ProtocolActivity.class, protocol).setup();
        ((CheckBox) reg.findViewById(R.id.register_phone_cb)).setChecked(true);
        reg.findViewById(R.id.register_phone_commit).performClick();
        waitGone(reg.findViewById(R.id.progress_layout));
        // Advances the main looper three seconds so that tasks posted with a delay run before the
        // screen is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(reg.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        assertEquals("13600000301", UserCenterManager.getUserPhone(reg));
        // The last argument of call differs by account kind in these tests: "2" with phone
        // accounts and "1" with email ones.
        assertEquals("success", call("login", "13600000301", "abc123", "2").getResult());

        final PhoneRegisterActivity reg2 = Robolectric.buildActivity(PhoneRegisterActivity.class).setup().get();
        reg2.findViewById(R.id.register_phone_to_email).performClick();
        final EmailRegisterActivity mail = Robolectric.buildActivity(EmailRegisterActivity.class,
                next(reg2, EmailRegisterActivity.class)).setup().get();
        type(mail, R.id.email_register_email, "u3reg@example.com");
        type(mail, R.id.email_register_password, "abc123");
        ((CheckBox) mail.findViewById(R.id.email_register_cb)).setChecked(true);
        mail.findViewById(R.id.email_register_commit).performClick();
        TestServer.waitFor(new Callable<Boolean>() { public Boolean call() { return mail.isFinishing(); } });
        assertEquals(Activity.RESULT_OK, shadowOf(mail).getResultCode());
        // TestServer.output holds the lines the server printed, including the activation mail for
        // the new address.
        assertTrue(TestServer.output().toString().contains("Mail to u3reg@example.com: activate at"));
        // not active until the link is opened
        assertEquals("1204", call("login", "u3reg@example.com", "abc123", "1").getResponseObj().getErrorCode());
    }

    /** U4: find the password by phone code (and on UserPasswordActivity) or by email. */
    @Test
    public void findPassword() throws Exception {
        signUp("13600000401");
        UserCenterManager.logout(App.getInstance());
        assertEquals("success", call("email", "u4find@example.com", "abc123").getResult());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.find_password).performClick();
        final FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class,
                next(login, FindPasswordActivity.class)).setup().get();
        type(find, R.id.find_mail, "13600000401");
        find.findViewById(R.id.commit).performClick();
        // The phone layout shows only after the server answers for the number, so the test waits
        // for it before asking for a code.
        TestServer.waitFor(new Callable<Boolean>() { public Boolean call() { return find.findViewById(R.id.find_password_layout_phone).getVisibility() == View.VISIBLE; } });
        find.findViewById(R.id.find_password_findword_message).performClick();
        waitGone(find.findViewById(R.id.progress_layout));
        type(find, R.id.find_password_message, code("13600000401", 1));
        type(find, R.id.new_password_text, "xyz789");
        type(find, R.id.confirm_password_text, "xyz789");
        find.findViewById(R.id.commit).performClick();
        ShadowActivity.IntentForResult done = waitStarted(find, FindPwdSuccessAct.class);
        // The success screen is started for a result with request code 26, which the test pins.
        assertEquals(26, done.requestCode);
        FindPwdSuccessAct success = Robolectric.buildActivity(FindPwdSuccessAct.class, done.intent).setup().get();
        assertEquals(success.getString(R.string.user_password_changed), text(success, R.id.find_pwd_success_text));
        success.findViewById(R.id.find_pwd_success_ok).performClick();
        // Handing the success screen's result back is what makes FindPasswordActivity finish;
        // after that the old password is refused with 1202 and the new one logs in.
        shadowOf(find).receiveResult(done.intent, shadowOf(success).getResultCode(), null);
        assertTrue(find.isFinishing());
        assertEquals("1202", call("login", "13600000401", "abc123", "2").getResponseObj().getErrorCode());
        assertEquals("success", call("login", "13600000401", "xyz789", "2").getResult());

        final UserPasswordActivity pwd = Robolectric.buildActivity(UserPasswordActivity.class,
                new Intent().putExtra("IS_FIND_PASS_WORD", true).putExtra("PHONE_NUM", "13600000401")).setup().get();
        pwd.findViewById(R.id.user_password_get_code).performClick();
        waitGone(pwd.findViewById(R.id.progress_layout));
        type(pwd, R.id.user_password_code, code("13600000401", 1));
        type(pwd, R.id.user_password_new, "qwe456");
        type(pwd, R.id.user_password_confirm, "qwe456");
        pwd.findViewById(R.id.user_password_commit).performClick();
        TestServer.waitFor(new Callable<Boolean>() { public Boolean call() { return pwd.isFinishing(); } });
        assertEquals(Activity.RESULT_OK, shadowOf(pwd).getResultCode());
        assertEquals("success", call("login", "13600000401", "qwe456", "2").getResult());

        final FindPasswordActivity byMail = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        type(byMail, R.id.find_mail, "u4find@example.com");
        byMail.findViewById(R.id.commit).performClick();
        Intent mailSent = waitStarted(byMail, FindPwdSuccessAct.class).intent;
        assertTrue(mailSent.getBooleanExtra("IS_MAIL", false));
        String mailLine = null;
        // Scans all server output and keeps the last matching line, so a later mail overrides an
        // earlier one; if none matches, mailLine stays null and the substring call fails the test.
        for (String l : TestServer.output()) if (l.startsWith("Mail to u4find@example.com: your new password is ")) mailLine = l;
        // The new password is the text after the last space, so "...password is k7x2" gives
        // "k7x2".
        String newPassword = mailLine.substring(mailLine.lastIndexOf(' ') + 1);
        assertEquals("1204", call("login", "u4find@example.com", newPassword, "1").getResponseObj().getErrorCode());
        assertEquals("1202", call("login", "u4find@example.com", "abc123", "1").getResponseObj().getErrorCode());
    }

    /** U5: the profile and from it bind email, bind phone, choose the region, log out. */
    @Test
    public void profile() throws Exception {
        signUp("13600000501");
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        my.findViewById(R.id.avatar_lay_bg).performClick();
        ShadowActivity.IntentForResult openInfo = shadowOf(my).getNextStartedActivityForResult();
        // Built from the intent MyActivity started for a result; openInfo is kept so the profile's
        // result can be handed back after logout.
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, openInfo.intent).setup().get();
        assertEquals("13600000501", text(info, R.id.user_info_phone));
        assertEquals(info.getString(R.string.user_not_set), text(info, R.id.user_info_email));

        // Each row below follows the same pattern: start the edit screen for a result, let it
        // finish, and pass its result code back, after which the profile shows the new value.
        info.findViewById(R.id.user_info_email_row).performClick();
        ShadowActivity.IntentForResult open = shadowOf(info).getNextStartedActivityForResult();
        final UserEMailActivity mail = Robolectric.buildActivity(UserEMailActivity.class, open.intent).setup().get();
        type(mail, R.id.user_mail_layout_edt, "u5bind@example.com");
        mail.findViewById(R.id.user_mail_layout_commit).performClick();
        TestServer.waitFor(new Callable<Boolean>() { public Boolean call() { return mail.isFinishing(); } });
        shadowOf(info).receiveResult(open.intent, shadowOf(mail).getResultCode(), null);
        assertEquals("u5bind@example.com", text(info, R.id.user_info_email));

        info.findViewById(R.id.user_info_phone_row).performClick();
        open = shadowOf(info).getNextStartedActivityForResult();
        final UserPhoneActivity phone = Robolectric.buildActivity(UserPhoneActivity.class, open.intent).setup().get();
        assertEquals("13600000501", text(phone, R.id.user_phone));
        type(phone, R.id.user_phone, "13600000502");
        phone.findViewById(R.id.message).performClick();
        waitGone(phone.findViewById(R.id.progress_layout));
        type(phone, R.id.user_message, code("13600000502", 2));
        phone.findViewById(R.id.commit).performClick();
        TestServer.waitFor(new Callable<Boolean>() { public Boolean call() { return phone.isFinishing(); } });
        shadowOf(info).receiveResult(open.intent, shadowOf(phone).getResultCode(), null);
        assertEquals("13600000502", text(info, R.id.user_info_phone));
        // Logging in with the new number succeeds, so the account now answers to it.
        assertEquals("success", call("login", "13600000502", "abc123", "2").getResult());

        info.findViewById(R.id.user_info_region_row).performClick();
        open = shadowOf(info).getNextStartedActivityForResult();
        final UserSortActivity sort = Robolectric.buildActivity(UserSortActivity.class, open.intent).setup().get();
        final ListView list = (ListView) ((ViewGroup) sort.findViewById(R.id.tsc_aListView)).getChildAt(0);
        TestServer.waitFor(new Callable<Boolean>() { public Boolean call() { return list.getAdapter().getCount() > 0; } });
        // Looked up by name so the test does not depend on the list order; the sort screen
        // finishes on its own once the region is accepted.
        int guangdong = rows(list, R.id.user_sort_item_name).indexOf("广东");
        shadowOf(list).performItemClick(guangdong);
        TestServer.waitFor(new Callable<Boolean>() { public Boolean call() { return sort.isFinishing(); } });
        shadowOf(info).receiveResult(open.intent, shadowOf(sort).getResultCode(), null);
        assertEquals("广东", text(info, R.id.user_info_region));

        info.findViewById(R.id.user_info_logout).performClick();
        assertTrue(info.isFinishing());
        assertFalse(UserCenterManager.isLogined(info));
        // MyActivity then registers the device's anonymous account, which the My tab does not show as a user
        android.provider.Settings.Secure.putString(my.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "u5device");
        // ANDROID_ID is set before the result is handed back, because handling this result is what
        // starts the anonymous registration.
        shadowOf(my).receiveResult(openInfo.intent, shadowOf(info).getResultCode(), null);
        // The registration is asynchronous, so isFalseLogin is polled; a newly built MyActivity
        // then shows the logged-out label.
        TestServer.waitFor(new Callable<Boolean>() { public Boolean call() { return UserCenterManager.isFalseLogin(App.getInstance()); } });
        my = Robolectric.buildActivity(MyActivity.class).setup().get();
        assertEquals(my.getString(R.string.sliding_menu_account_login), text(my, R.id.avatar_name));
    }
}
