/*
 * Times traced operations and logs request events. start records the current millis under a key,
 * stop removes that key and logs the elapsed time, and each hit method logs one line.
 */
package com.nordavio.constants;

import com.nordavio.utils.MLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Performance-monitoring hooks: keeps the start time of each traced key and writes durations and
 * request events to the log.
 */
public class MASBuilder {
    /**
     * Touched only by start and stop, which are both synchronized, so two threads never change the
     * map at once.
     */
    private static final Map<String, Long> starts = new HashMap<String, Long>();

    public static synchronized void start(String key) {
        starts.put(key, System.currentTimeMillis());
    }

    public static synchronized void stop(String key) {
        // Removing the entry means a second stop with no new start logs nothing. A key started at
        // 1000 and again at 1500, then stopped at 1700, logs 200 ms.
        Long start = starts.remove(key);
        if (start != null) {
            MLog.i("MAS " + key + " took " + (System.currentTimeMillis() - start) + " ms");
        }
    }

    public static void hitConnectFinished() {
        MLog.i("MAS connect finished");
    }

    public static void hitRecievedFirstByte() {
        MLog.i("MAS received first byte");
    }

    public static void hitRequestEndWithLoadBytes(int bytes) {
        MLog.i("MAS request end, " + bytes + " bytes");
    }

    public static void hitRequestEndWithError(String url) {
        MLog.i("MAS request error " + url);
    }
}
