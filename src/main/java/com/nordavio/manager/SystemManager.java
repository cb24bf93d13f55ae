/*
 * Holds process-wide runtime state in a lazily created singleton: per-list refresh times, a search
 * keyword time, and flags for whether the app is running, whether location was fetched and a
 * validity flag. None of this is persisted; setFirstInstall is the exception and writes to
 * preferences once. Access is not synchronized.
 */
package com.nordavio.manager;

import android.content.Context;

import com.nordavio.pdframework.util.CommonUtils;
import com.nordavio.pdframework.util.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory state of the running app.
 */
public class SystemManager {
    /**
     * Public and mutable, starting empty; nothing here sets it.
     */
    public static String CHANNEL_NAME = "";
    private static SystemManager systemManager;

    /**
     * Returned and replaced as is, so callers share this map and can change it directly.
     */
    private Map<String, Long> newsInterval = new HashMap<String, Long>();
    private long searchKeyWordInterval;
    private boolean appRunning;
    private boolean getLocate;
    /**
     * Starts true, unlike the other flags.
     */
    private boolean valid = true;

    public static SystemManager getInstance() {
        if (systemManager == null) {
            systemManager = new SystemManager();
        }
        return systemManager;
    }

    /** Remembers the version code the app was first started with (kept once, never overwritten). */
    public static void setFirstInstall(Context context) {
        // Only the first call stores a value; later starts, even after an upgrade, find it and
        // keep it. Example: a first run at version 20 stores "20", and after an upgrade to 21 it
        // stays "20".
        if (PreferenceUtils.getStringPreference("first_install_version", null, context) == null) {
            PreferenceUtils.saveStringPreference("first_install_version",
                    CommonUtils.getCurrentVersionCode(context) + "", context);
        }
    }

    /** Last refresh time per news list key. */
    public Map<String, Long> getNewsInterval() {
        return newsInterval;
    }

    public void setNewsInterval(Map<String, Long> newsInterval) {
        // A null map is accepted, and getNewsInterval then returns null.
        this.newsInterval = newsInterval;
    }

    public long getSearchKeyWordInterval() {
        return searchKeyWordInterval;
    }

    public void setSearchKeyWordInterval(long searchKeyWordInterval) {
        this.searchKeyWordInterval = searchKeyWordInterval;
    }

    public boolean isAppRunning() {
        return appRunning;
    }

    public void setAppRunning(boolean appRunning) {
        this.appRunning = appRunning;
    }

    public boolean isGetLocate() {
        return getLocate;
    }

    public void setGetLocate(boolean getLocate) {
        this.getLocate = getLocate;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}
