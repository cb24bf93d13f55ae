package com.nordavio.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordavio.base.App;
import com.nordavio.entry.Subscription;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's institution subscriptions: the list the server last returned, and the changes made
 * while offline that wait for the next sync. Syn() stores both in preferences.
 */
public class SubscribeManager {
    private static final String PREFS = "subscription";
    private static SubscribeManager instance;

    private ArrayList<Subscription> subscriptions;
    private ArrayList<Subscription> offLine;

    private SubscribeManager() {
        subscriptions = load("list");
        offLine = load("offline");
    }

    public static synchronized SubscribeManager getInstance() {
        if (instance == null) {
            instance = new SubscribeManager();
        }
        return instance;
    }

    public synchronized ArrayList<Subscription> getOffLineSubscriptionList() {
        return new ArrayList<Subscription>(offLine);
    }

    /** Whether list holds a subscription of the same institution. */
    public boolean isIn(Subscription subscription, List<Subscription> list) {
        if (subscription == null || list == null) {
            return false;
        }
        for (Subscription item : list) {
            if (item != null && subscription.getOrg_id() != null && subscription.getOrg_id().equals(item.getOrg_id())) {
                return true;
            }
        }
        return false;
    }

    /** Replaces the list with the server's after a sync; the offline changes went with that sync. */
    public synchronized void init(ArrayList<Subscription> list) {
        subscriptions = list == null ? new ArrayList<Subscription>() : list;
        offLine = new ArrayList<Subscription>();
        Syn();
    }

    /** Queues a change made while the sync failed; a later change of the same institution wins. */
    public synchronized void setOffLineSubscription(Subscription subscription) {
        for (int i = offLine.size() - 1; i >= 0; i--) {
            if (subscription.getOrg_id() != null && subscription.getOrg_id().equals(offLine.get(i).getOrg_id())) {
                offLine.remove(i);
            }
        }
        offLine.add(subscription);
    }

    /** Stores the list and the offline queue. */
    public synchronized void Syn() {
        Gson gson = new Gson();
        prefs().edit().putString("list", gson.toJson(subscriptions)).putString("offline", gson.toJson(offLine)).commit();
    }

    /** Whether the institution is subscribed, counting changes not yet synced. */
    public synchronized boolean query(String orgId) {
        if (orgId == null) {
            return false;
        }
        for (Subscription item : offLine) {
            if (orgId.equals(item.getOrg_id())) {
                return !"1".equals(item.getIs_del());
            }
        }
        for (Subscription item : subscriptions) {
            if (orgId.equals(item.getOrg_id())) {
                return !"1".equals(item.getIs_del());
            }
        }
        return false;
    }

    private ArrayList<Subscription> load(String key) {
        ArrayList<Subscription> list = new Gson().fromJson(prefs().getString(key, "[]"),
                new TypeToken<ArrayList<Subscription>>() {
                }.getType());
        return list == null ? new ArrayList<Subscription>() : list;
    }

    private SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
