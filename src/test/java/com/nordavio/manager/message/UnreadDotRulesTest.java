package com.nordavio.manager.message;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.nordavio.activity.R;
import com.nordavio.activity.ui.DotUIManager;
import com.nordavio.activity.ui.MyActivity;
import com.nordavio.entry.MessageData;
import com.nordavio.service.MessagePollingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** M2 rules: each answer of the message polling sets the dot and schedules the next ask; seen replies hide it until new ones come. */
@RunWith(RobolectricTestRunner.class)
public class UnreadDotRulesTest {

    /** What MessagePollingService broadcasts for an answer of the server. */
    private static void answer(Context c, int unread) {
        MessageData data = new MessageData();
        data.setComment_count(unread);
        c.sendBroadcast(new Intent(MessageDataUtils.ACTION_MESSAGE).putExtra("messageData", data));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unreadRepliesSetTheDotSeenOnesClearItNewOnesBringItBack() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        MessageDataUtils.getInstance().register(screen);
        DotUIManager dot = DotUIManager.getInStance();

        answer(screen, 2);
        assertEquals(View.VISIBLE, dot.isMyVisible());
        // the next ask is a minute away
        AlarmManager am = (AlarmManager) screen.getSystemService(Context.ALARM_SERVICE);
        int asks = 0;
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms())
            if (MessagePollingService.class.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())) {
                asks++;
                assertTrue(a.triggerAtTime - SystemClock.elapsedRealtime() >= 59000);
            }
        assertEquals(1, asks);

        Robolectric.buildActivity(MyActivity.class).setup().get().findViewById(R.id.comments).performClick();
        assertEquals(View.GONE, dot.isMyVisible());
        answer(screen, 0);
        assertEquals(View.GONE, dot.isMyVisible());
        answer(screen, 1);
        assertEquals(View.VISIBLE, dot.isMyVisible());
        assertEquals(1, dot.getAllCount());
    }
}
