package com.nordavio.push;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.nordavio.RealTabHost;
import com.nordavio.TestServer;
import com.nordavio.activity.R;
import com.nordavio.activity.ui.GovCenterMainActivity;
import com.nordavio.activity.ui.HomeTabActivity;
import com.nordavio.activity.ui.MyActivity;
import com.nordavio.activity.ui.MyCommentActivity;
import com.nordavio.activity.ui.NewsDetailActivity;
import com.nordavio.activity.ui.PayActivity;
import com.nordavio.activity.ui.SubjectActivity;
import com.nordavio.base.App;
import com.nordavio.entry.MessageData;
import com.nordavio.entry.Result;
import com.nordavio.http.HttpBot;
import com.nordavio.manager.comment.CommentDataUtils;
import com.nordavio.manager.comment.OnSubmitCommentListener;
import com.nordavio.manager.usercenter.UserCenterManager;
import com.nordavio.manager.usercenter.controller.UserCenterResultListener;
import com.nordavio.manager.usercenter.controller.UserCenterWebController;
import com.nordavio.manager.usercenter.entry.UserCenterResult;
import com.nordavio.service.MessagePollingService;
import com.nordavio.utils.ForJsMethods;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/** M1 push notification, M2 unread replies and the red dot, M3 pay page. */
@RunWith(RobolectricTestRunner.class)
public class PushPayMessageTest {
    private final App app = App.getInstance();

    @Before
    public void start() throws Exception { TestServer.start(); }

    /** Runs the push services the Getui stand-in started. */
    static void runStartedServices() {
        Intent i;
        while ((i = shadowOf(App.getInstance()).getNextStartedService()) != null)
            if (PushIntentService.class.getName().equals(i.getComponent().getClassName()))
                Robolectric.buildService(PushIntentService.class, i).create().startCommand(0, 1);
    }

    @Test
    public void pushSwitchedOnShowsNotificationsThatOpenTheirItems() {
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        my.findViewById(R.id.push_message).performClick(); // on by default: off
        my.findViewById(R.id.push_message).performClick(); // on again
        runStartedServices();
        assertTrue(PushManager.getInstance().transmit(app,
                "{\"id\":\"3001\",\"title\":\"城市马拉松\",\"content\":\"两万名跑者\",\"type\":\"topic\",\"categoryid\":\"32\"}".getBytes()));
        assertTrue(PushManager.getInstance().transmit(app,
                "{\"id\":\"1001\",\"title\":\"公交调整\",\"content\":\"新线路\",\"type\":\"news\",\"categoryid\":\"36\",\"news_link\":\"1|1001\"}".getBytes()));
        runStartedServices();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Map<String, Intent> opens = new HashMap<String, Intent>();
        for (Notification n : shadowOf(nm).getAllNotifications())
            opens.put(n.extras.getCharSequence(Notification.EXTRA_TITLE).toString(), shadowOf(n.contentIntent).getSavedIntent());
        assertEquals(2, opens.size());
        assertEquals(SubjectActivity.class.getName(), opens.get("城市马拉松").getComponent().getClassName());
        assertEquals("3001", opens.get("城市马拉松").getStringExtra("articleid"));
        assertEquals(NewsDetailActivity.class.getName(), opens.get("公交调整").getComponent().getClassName());
        assertEquals("1001", opens.get("公交调整").getStringExtra("articleid"));
    }

    private void logIn(String thirdPartyId) throws Exception {
        final boolean[] done = new boolean[1];
        new UserCenterWebController(app, new UserCenterResultListener() {
            public void onRequestStart(String msg) { }
            public void onRequestFinish(int type, UserCenterResult result) {
                UserCenterManager.saveUser(app, result.getResponseObj(), "5");
                done[0] = true;
            }
            public void onRequestFail(int type, int statusCode) { }
        }).thirdPartyPlatformLogin(thirdPartyId, "读者" + thirdPartyId, "5", "");
        TestServer.waitFor(new Callable<Boolean>() { public Boolean call() { return done[0]; } });
    }

    private void comment(String content, String replyUserId) throws Exception {
        final boolean[] done = new boolean[1];
        CommentDataUtils.getInstance(app).submitComment("1009", "", "", content, replyUserId, "", "36", null, "news", "",
                new OnSubmitCommentListener() {
                    public void onSubmitCommentSuccess(Result r, String a, String c, String rc, String ct, String ru,
                            String rn, String cat, String t, String f) { done[0] = true; }
                    public void onSubmitCommentFail(Result r, String a, String c, String rc, String ct, String ru,
                            String rn, String cat, String t, String f) { }
                });
        TestServer.waitFor(new Callable<Boolean>() { public Boolean call() { return done[0]; } });
    }

    /** One run of the message polling the app scheduled; returns what it broadcast. */
    private MessageData poll() throws Exception {
        final MessageData[] got = new MessageData[1];
        BroadcastReceiver r = new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) { got[0] = (MessageData) i.getSerializableExtra("messageData"); }
        };
        app.registerReceiver(r, new IntentFilter("com.nordavio.MESSAGERECEIVER"), Context.RECEIVER_NOT_EXPORTED);
        Intent service = null;
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
            if (MessagePollingService.class.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName()))
                service = shadowOf(a.operation).getSavedIntent();
        assertNotNull("message polling not scheduled", service);
        Robolectric.buildService(MessagePollingService.class, service).create().startCommand(0, 1);
        TestServer.waitFor(new Callable<Boolean>() { public Boolean call() { return got[0] != null; } });
        app.unregisterReceiver(r);
        return got[0];
    }

    @Test
    @Config(shadows = {RealTabHost.class, RealTabHost.Spec.class, RealTabHost.Activity.class, RealTabHost.NoSdkSandbox.class})
    public void unreadRepliesShowTheRedDotUntilMyCommentsIsOpened() throws Exception {
        String me = "m2" + System.nanoTime();
        logIn(me);
        String myId = UserCenterManager.getUserId(app);
        comment("我的评论" + me, "");
        UserCenterManager.logout(app);
        comment("回复一", myId);
        comment("回复二", myId);
        logIn(me);

        ActivityController<HomeTabActivity> tabs = Robolectric.buildActivity(HomeTabActivity.class).setup();
        final View dot = tabs.get().getTabHost().getTabWidget().getChildAt(2).findViewById(R.id.dot_red);
        assertEquals(2, poll().getComment_count());
        TestServer.waitFor(new Callable<Boolean>() { public Boolean call() { return dot.getVisibility() == View.VISIBLE; } });

        tabs.get().getTabHost().setCurrentTab(2);
        assertEquals(View.VISIBLE, dot.getVisibility());
        MyActivity my = (MyActivity) tabs.get().getLocalActivityManager().getActivity("my");
        my.findViewById(R.id.comments).performClick();
        Intent open = shadowOf(my).getNextStartedActivity();
        assertEquals(MyCommentActivity.class.getName(), open.getComponent().getClassName());
        final MyCommentActivity mine = Robolectric.buildActivity(MyCommentActivity.class, open).setup().get();
        final String mineText = "我的评论" + me;
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ListView list = (ListView) mine.findViewById(R.id.u_list);
                return list.getCount() == 1 && ((TextView) list.getAdapter().getView(0, null, list)
                        .findViewById(R.id.u_item_title)).getText().toString().equals(mineText);
            }
        });
        tabs.pause().resume();
        assertEquals(View.GONE, dot.getVisibility());
        // the server forgot the replies too: the next poll keeps the dot away
        assertEquals(0, poll().getComment_count());
        assertEquals(View.GONE, dot.getVisibility());
    }

    @Test
    public void payBannerOpensThePayPageAlipayAnswersUnpaidFinishCloses() throws Exception {
        Intent intent = new Intent().putExtra("institution_url", "file:///android_asset/gov/index.html");
        GovCenterMainActivity gov = Robolectric.buildActivity(GovCenterMainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView govPage = (WebView) gov.findViewById(R.id.comment_list_act_webview);
        // the pay banner's click, as assets/gov/index.html hands it to the bridge
        ((ForJsMethods) shadowOf(govPage).getJavascriptInterface("ForJsMethods")).payH5("http://newsapi.example/page/pay");
        shadowOf(Looper.getMainLooper()).idle();
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, shadowOf(gov).getNextStartedActivity()).setup().get();
        WebView web = pay.getWebView();
        assertEquals("http://newsapi.example/page/pay", shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://newsapi.example/page/1001"));
        assertEquals("http://newsapi.example/page/1001", shadowOf(web).getLastLoadedUrl());
        // the pay page's Alipay link goes to the billing stand-in, which answers unpaid: the user stays
        String page = new HttpBot().get("http://newsapi.example/page/pay");
        String alipay = page.substring(page.indexOf("https://lifeexprod.alipay.com/h5/partnerpay.htm"), page.indexOf("\">支付宝支付"));
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, alipay));
        assertEquals(pay.getString(R.string.pay_unpaid), ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "action://finish");
        assertTrue(pay.isFinishing());
    }
}
