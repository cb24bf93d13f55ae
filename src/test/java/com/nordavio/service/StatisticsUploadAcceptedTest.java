package com.nordavio.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nordavio.manager.controlstatistics.NewStatisticsDBManage;
import com.nordavio.pdframework.util.PollingUtils;
import com.nordavio.base.App;
import com.nordavio.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

import android.app.AlarmManager;
import android.content.Context;


/**
 * B1: stored events are uploaded to the statistics server's replacement, which accepts them
 * ({"result":"0"}), so the local rows are cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsUploadAcceptedTest {
    @Before
    public void startServer() throws Exception {
        TestServer.start();
    }

    @Test
    public void acceptedEventsAreClearedAndPollingStops() throws Exception {
        int stored = StatisticsTestSupport.storeEvents();
        assertEquals(stored, NewStatisticsDBManage.getInstance().getAllCount());

        StatisticsTestSupport.runUpload();

        assertEquals(0, NewStatisticsDBManage.getInstance().getAllCount());
        Thread.sleep(200);
        assertTrue("server kept the upload: " + TestServer.output(), TestServer.output().toString().contains("statistics received"));

        // The run scheduled the next one; the stop the exit path makes cancels it.
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) App.getInstance().getSystemService(Context.ALARM_SERVICE));
        assertTrue(alarms.getScheduledAlarms().size() > 0);
        PollingUtils.stopPollingService(App.getInstance(), StatisticsService.class, StatisticsService.ACTION);
        assertEquals(0, alarms.getScheduledAlarms().size());
    }
}
