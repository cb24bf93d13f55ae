package com.nordavio.push;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.igexin.sdk.PushManager;
import com.nordavio.TestServer;
import com.nordavio.activity.R;
import com.nordavio.activity.ui.MyActivity;
import com.nordavio.activity.ui.PayActivity;
import com.nordavio.base.App;
import com.nordavio.manager.SettingManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Rules of M1 and M3: billing answers unpaid and the user is told; push switched off shows nothing. */
@RunWith(RobolectricTestRunner.class)
public class PushPayRulesTest {
    @Before
    public void start() throws Exception { TestServer.start(); }

    @Test
    public void anAlipayLinkIsAnsweredUnpaidAndTheUserStaysOnThePage() {
        Intent intent = new Intent(App.getInstance(), PayActivity.class).putExtra(PayActivity.TYPE_URL, "http://newsapi.example/page/3001");
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        WebView web = pay.getWebView();
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://lifeexprod.alipay.com/h5/partnerpay.htm?order=7"));
        assertEquals(pay.getString(R.string.pay_unpaid), ShadowToast.getTextOfLatestToast());
        assertEquals("http://newsapi.example/page/3001", shadowOf(web).getLastLoadedUrl());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void pushSwitchedOffShowsNoNotification() {
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        my.findViewById(R.id.push_message).performClick(); // on by default: off
        assertFalse(SettingManager.getPushEnabled(my));
        PushManager.getInstance().transmit(App.getInstance(),
                "{\"id\":\"3001\",\"title\":\"城市马拉松\",\"type\":\"topic\"}".getBytes());
        PushPayMessageTest.runStartedServices();
        NotificationManager nm = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }
}
