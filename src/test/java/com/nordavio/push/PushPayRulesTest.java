package com.nordavio.push;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.igexin.sdk.PushManager;
import com.nordavio.TestServer;
import com.nordavio.activity.R;
import com.nordavio.activity.ui.MyActivity;
import com.nordavio.base.App;
import com.nordavio.manager.SettingManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Rule of M1: push switched off shows nothing. */
@RunWith(RobolectricTestRunner.class)
public class PushPayRulesTest {
    @Before
    public void start() throws Exception { TestServer.start(); }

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
