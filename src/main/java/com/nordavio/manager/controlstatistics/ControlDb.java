/*
 * Reads the statistics events stored through NewStatisticsDBManage and turns them into one JSON
 * object. Fixed keys for the project code, OS and token come first, then one entry per event kind.
 * getDataLength gives the stored event count. The singleton is created lazily.
 */
package com.nordavio.manager.controlstatistics;

import com.google.gson.Gson;
import com.nordavio.manager.controlstatistics.constants.StatisticsConstants;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the stored statistics events for StatisticsService: their number and the JSON it posts.
 */
public class ControlDb {
    private static ControlDb controlDb;

    public static ControlDb getInstance() {
        if (controlDb == null) {
            controlDb = new ControlDb();
        }
        return controlDb;
    }

    public int getDataLength() {
        return NewStatisticsDBManage.getInstance().getAllCount();
    }

    /** Every stored event, grouped by kind, with the app code and system type. */
    public String getjson() {
        NewStatisticsDBManage db = NewStatisticsDBManage.getInstance();
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        // The LinkedHashMap keeps these keys in insertion order in the JSON.
        map.put("pjcode", StatisticsConstants.APP_PJCODE);
        map.put("os", StatisticsConstants.DEVICE_OS);
        map.put("token", StatisticsConstants.NEW_APP_SIGNATURE_RULE);
        map.put("launch", db.getLanuch());
        map.put("quit", db.getQuit());
        map.put("channel", db.getChannel());
        map.put("news", db.getNews());
        map.put("push", db.getPush());
        map.put("share", db.getShare());
        map.put("download", db.getDownload());
        map.put("advert", db.getAdvert());
        map.put("click", db.getClick());
        // Gson serializes each event list as the database returned it; null values are left out
        // under Gson's default settings.
        return new Gson().toJson(map);
    }
}
