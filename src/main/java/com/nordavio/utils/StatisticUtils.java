/*
 * Each method builds one record stamped with the current time and stores it through the
 * NewStatisticsDBManage singleton. No call uploads anything itself.
 */
package com.nordavio.utils;

import com.nordavio.manager.controlstatistics.NewStatisticsDBManage;
import com.nordavio.manager.controlstatistics.dbbeen.Advert;
import com.nordavio.manager.controlstatistics.dbbeen.Channel;
import com.nordavio.manager.controlstatistics.dbbeen.Click;
import com.nordavio.manager.controlstatistics.dbbeen.Lanuch;
import com.nordavio.manager.controlstatistics.dbbeen.Quit;

/**
 * Records one local statistics event per call; StatisticsService uploads them later.
 */
public class StatisticUtils {

    /**
     * The time is epoch milliseconds as a decimal string, the form every record stores.
     */
    private static String now() {
        return System.currentTimeMillis() + "";
    }

    public static void setClickDb(String code) {
        NewStatisticsDBManage.getInstance().setClick(new Click(code, now()));
    }

    public static void setLaunchDb(String page) {
        NewStatisticsDBManage.getInstance().setLanuch(new Lanuch(page, now()));
    }

    public static void setQuitDb(String type) {
        NewStatisticsDBManage.getInstance().setQuit(new Quit(type, now()));
    }

    public static void setChannelDb(String categoryId, String aliasName) {
        NewStatisticsDBManage.getInstance().setChannel(new Channel(categoryId, aliasName, now()));
    }

    /** One view of the adverts of a channel (category id), recorded when the channel is shown. */
    public static void setAdvertViewCount(String categoryId) {
        // A view is an advert record with type "AD", action "VIEW", the category id as id, and
        // empty title and position.
        setAdvertDb("AD", categoryId, "", now(), "VIEW", "");
    }

    /**
     * Unlike the other setters, this one takes its time from the caller instead of stamping it
     * with now().
     */
    public static void setAdvertDb(String type, String id, String title, String time, String action, String position) {
        NewStatisticsDBManage.getInstance().setAdvert(new Advert(type, id, title, time, action, position));
    }
}
