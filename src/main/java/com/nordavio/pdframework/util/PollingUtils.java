package com.nordavio.pdframework.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.nordavio.utils.MLog;

/**
 * Schedules and stops the polling services with AlarmManager. The alarm is identified by the
 * service class alone, so a stop cancels the alarm whatever action it was scheduled with
 * (BasePollingService re-schedules itself with action "").
 */
public class PollingUtils {

    private static PendingIntent pendingIntent(Context context, Class<?> cls, int flags) {
        Intent intent = new Intent(context, cls);
        return PendingIntent.getService(context, 0, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Starts the service once, seconds from now. */
    public static void startPollingService(Context context, int seconds, Class<?> cls, String action) {
        MLog.i("startPollingService " + cls.getSimpleName() + " in " + seconds + "s action=" + action);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + seconds * 1000L,
                pendingIntent(context, cls, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    public static void stopPollingService(Context context, Class<?> cls, String action) {
        MLog.i("stopPollingService " + cls.getSimpleName() + " action=" + action);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = pendingIntent(context, cls, PendingIntent.FLAG_NO_CREATE);
        if (pi != null) {
            manager.cancel(pi);
            pi.cancel();
        }
        context.stopService(new Intent(context, cls));
    }
}
