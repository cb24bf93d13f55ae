package com.nordavio.push;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;

import com.igexin.sdk.PushManager;
import com.nordavio.SApiServer;
import com.nordavio.TestServer;
import com.nordavio.activity.ui.PayActivity;
import com.nordavio.activity.ui.SubjectActivity;
import com.nordavio.base.App;
import com.nordavio.entry.MessageData;
import com.nordavio.manager.PushSettingManager;
import com.nordavio.service.MessagePollingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** M1 push notification, M2 unread-message polling, M3 pay page. */
@RunWith(RobolectricTestRunner.class)
public class PushPayMessageTest {
    @Before
    public void start() throws Exception { TestServer.start(); }

    private void runStartedServices() {
        Intent i;
        while ((i = shadowOf(App.getInstance()).getNextStartedService()) != null)
            if (PushIntentService.class.getName().equals(i.getComponent().getClassName()))
                Robolectric.buildService(PushIntentService.class, i).create().startCommand(0, 1);
    }

    @Test
    public void pushShowsNotificationThatOpensTheItem() {
        PushSettingManager.startPush(App.getInstance());
        runStartedServices();
        String payload = "{\"id\":\"3001\",\"title\":\"城市马拉松\",\"content\":\"两万名跑者\",\"type\":\"topic\",\"categoryid\":\"32\"}";
        assertTrue(PushManager.getInstance().transmit(App.getInstance(), payload.getBytes()));
        runStartedServices();
        NotificationManager nm = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("城市马拉松", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SubjectActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("3001", open.getStringExtra("articleid"));
        PushSettingManager.stopPush(App.getInstance());
        assertFalse(PushManager.getInstance().transmit(App.getInstance(), payload.getBytes()));
    }

    @Test
    public void messagePollingBroadcastsUnreadCount() throws Exception {
        final MessageData[] got = new MessageData[1];
        App.getInstance().registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) { got[0] = (MessageData) i.getSerializableExtra("messageData"); }
        }, new IntentFilter("com.nordavio.MESSAGERECEIVER"), Context.RECEIVER_NOT_EXPORTED);
        MessagePollingService s = Robolectric.buildService(MessagePollingService.class).create().get();
        s.onStart(new Intent(), 1);
        SApiServer.waitUntil(new Callable<Boolean>() { public Boolean call() { return got[0] != null; } }, 20000);
        assertTrue(got[0].getComment_count() >= 0);
    }

    @Test
    public void payUrlAnswersUnpaidAndFinishCloses() throws Exception {
        Intent intent = new Intent(App.getInstance(), PayActivity.class).putExtra(PayActivity.TYPE_URL, "http://newsapi.example/page/3001");
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        WebView web = pay.getWebView();
        assertEquals("http://newsapi.example/page/3001", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://lifeexprod.alipay.com/h5/partnerpay.htm?order=1");
        SApiServer.waitUntil(new Callable<Boolean>() { public Boolean call() { return ShadowToast.getTextOfLatestToast() != null; } }, 5000);
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "action://finish");
        assertTrue(pay.isFinishing());
    }
}
