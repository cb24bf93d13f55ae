package com.nordavio.service;

import android.content.Intent;

import com.nordavio.manager.controlstatistics.NewStatisticsDBManage;
import com.nordavio.manager.controlstatistics.dbbeen.Share;
import com.nordavio.utils.StatisticUtils;

import org.robolectric.Robolectric;


/**
 * Shared setup of the statistics tests (job B1): the events and the upload run.
 */
class StatisticsTestSupport {

    /** Stores one launch, channel, click, share and quit event the way the app does; returns 5. */
    static int storeEvents() {
        StatisticUtils.setLaunchDb("HOME");
        StatisticUtils.setChannelDb("36", "阅读");
        StatisticUtils.setClickDb("HOME_SEARCH_BTN");
        NewStatisticsDBManage.getInstance().setShare(new Share());
        StatisticUtils.setQuitDb("QUIT");
        return 5;
    }

    /** One run of StatisticsService, as its alarm starts it. */
    static void runUpload() {
        Robolectric.buildIntentService(StatisticsService.class, new Intent()).create().handleIntent();
    }
}
