package com.nordavio.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordavio.base.App;
import com.nordavio.entry.CollectionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourites changed while offline (or whose sync failed), kept in preferences until the next
 * favor/sync sends them.
 */
public class CollectManager {
    private static final String PREFS = "collection";
    private static CollectManager instance;

    public static synchronized CollectManager getInstance() {
        if (instance == null) {
            instance = new CollectManager();
        }
        return instance;
    }

    /** The stored offline queue. */
    public synchronized ArrayList<CollectionItem> getOffineCollectionList() {
        String json = App.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("offline", "[]");
        ArrayList<CollectionItem> list = new Gson().fromJson(json, new TypeToken<ArrayList<CollectionItem>>() {
        }.getType());
        return list == null ? new ArrayList<CollectionItem>() : list;
    }

    /** The items still waiting for a sync (the offline queue). */
    public ArrayList<CollectionItem> getSyn() {
        return getOffineCollectionList();
    }

    /** Whether list holds an item of the same news. */
    public boolean isIn(CollectionItem item, List<CollectionItem> list) {
        if (item == null || list == null) {
            return false;
        }
        for (CollectionItem other : list) {
            if (other != null && item.getNews_id() != null && item.getNews_id().equals(other.getNews_id())) {
                return true;
            }
        }
        return false;
    }

    /** Replaces the offline queue. */
    public synchronized void saveInOffLine(ArrayList<CollectionItem> list) {
        App.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("offline", new Gson().toJson(list == null ? new ArrayList<CollectionItem>() : list)).commit();
    }
}
