package com.nordavio.manager;

import com.nordavio.entry.CollectionItem;
import com.nordavio.entry.Subscription;
import com.nordavio.http.HttpRequestUtils;

import java.util.ArrayList;

/**
 * Brings the user's data in line with the server after a log in.
 */
public class UserDataManager {

    /**
     * Runs the chosen syncs one after the other on a worker thread: favourites, my comments, institution
     * subscriptions, followed questions and help records.
     */
    public static void SynCollectAndCommentAndSubscribe(final boolean collect, final boolean comment,
            final boolean subscribe, final boolean askAttention, final boolean help) {
        new Thread() {
            @Override
            public void run() {
                HttpRequestUtils http = new HttpRequestUtils();
                if (collect)
                    http.synCollections(new ArrayList<CollectionItem>());
                if (comment)
                    http.getMyCommentData(0);
                if (subscribe)
                    http.synSubscription(new ArrayList<Subscription>(), "");
                if (askAttention)
                    http.synMyAskAttention();
                if (help)
                    http.getMyLoveQuantity(1);
            }
        }.start();
    }
}
