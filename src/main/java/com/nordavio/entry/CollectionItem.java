/*
 * Favourite record built on the device and exchanged with the sync API. The constructor stamps the
 * creation time, getCollectState reports the is_del flag, and offLineIntent starts as null until
 * it is set separately.
 */
package com.nordavio.entry;

import java.io.Serializable;

/**
 * One favourite as the favor/sync API sends it. is_del is "0" for kept, "1" for removed;
 * offLineIntent is the state it should reach once it is synced.
 */
public class CollectionItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String news_id;
    private String time;
    private String is_del;
    private String news_title;
    private String news_redirect_url;
    private String news_type;
    private String offLineIntent;

    public CollectionItem(String news_id, String news_title, String news_redirect_url, String news_type, String is_del) {
        this.news_id = news_id;
        this.news_title = news_title;
        this.news_redirect_url = news_redirect_url;
        this.news_type = news_type;
        this.is_del = is_del;
        // Epoch milliseconds turned into text by concatenation, so time is never null even when
        // every argument is.
        this.time = "" + System.currentTimeMillis();
    }

    public String getNews_id() {
        return news_id;
    }

    public String getTime() {
        return time;
    }

    public String getNews_title() {
        return news_title;
    }

    public String getNews_redirect_url() {
        return news_redirect_url;
    }

    public String getNews_type() {
        return news_type;
    }

    /**
     * Returns the raw is_del flag under another name, so "0" means kept and "1" means removed.
     */
    public String getCollectState() {
        return is_del;
    }

    public String getOffLineIntent() {
        return offLineIntent;
    }

    /**
     * Only this field can change after construction; the others stay as passed in.
     */
    public void setOffLineIntent(String offLineIntent) {
        this.offLineIntent = offLineIntent;
    }
}
