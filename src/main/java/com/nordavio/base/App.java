package com.nordavio.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nordavio.manager.SettingManager;
import com.nordavio.pdframework.util.PollingUtils;
import com.nordavio.service.StatisticsService;

import org.litepal.LitePal;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The application: keeps the open activities, the image settings read by lists and details, the
 * adverts kept per channel, and starts the statistics upload.
 */
public class App extends Application {
    private static App instance;

    /** Lists and details load images only on wifi (SettingManager's setting). */
    public static boolean isOnlyWifiForList;
    public static boolean isOnlyWifiForDetail;

    public Handler myHandler;
    public Handler myMainHandler;

    /** Adverts kept per channel id for this run; emptied on quit. */
    public final Map<String, Object> advertsMap = new HashMap<String, Object>();

    private final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LitePal.initialize(this);
        myHandler = new Handler(Looper.getMainLooper());
        myMainHandler = new Handler(Looper.getMainLooper());
        isOnlyWifiForList = SettingManager.getWifiDownloadImage(this);
        isOnlyWifiForDetail = isOnlyWifiForList;
        // Nothing else starts the upload: it runs now and then every POLL_SEND_TIME seconds.
        PollingUtils.startPollingService(this, 0, StatisticsService.class, StatisticsService.ACTION);
    }

    /** Keeps the activity; a second add of the same activity returns its first reference. */
    public synchronized WeakReference<Activity> addActivity(Activity activity) {
        for (WeakReference<Activity> ref : activities) {
            if (ref.get() == activity) {
                return ref;
            }
        }
        WeakReference<Activity> ref = new WeakReference<Activity>(activity);
        activities.add(ref);
        return ref;
    }

    public synchronized void removeActivity(WeakReference<Activity> ref) {
        activities.remove(ref);
    }

    /** Finishes every kept activity. */
    public synchronized void exit() {
        for (WeakReference<Activity> ref : new ArrayList<WeakReference<Activity>>(activities)) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    public void setAdvertsMapEmpty() {
        advertsMap.clear();
    }
}
