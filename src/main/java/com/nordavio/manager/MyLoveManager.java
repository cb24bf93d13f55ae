package com.nordavio.manager;

import com.nordavio.entry.GroupData;
import com.nordavio.entry.LoveQuantity;

import java.util.List;

/**
 * The user's help records (first page) and the help items recommended to the user.
 */
public class MyLoveManager {
    private static MyLoveManager instance;

    private LoveQuantity loveQuantity;
    private List<GroupData> recommend;

    public static synchronized MyLoveManager getInstance() {
        if (instance == null) {
            instance = new MyLoveManager();
        }
        return instance;
    }

    public synchronized void init(LoveQuantity loveQuantity) {
        this.loveQuantity = loveQuantity;
    }

    public synchronized void initRecom(List<GroupData> recommend) {
        this.recommend = recommend;
    }

    public synchronized LoveQuantity getLoveQuantity() {
        return loveQuantity;
    }

    public synchronized List<GroupData> getRecommend() {
        return recommend;
    }
}
