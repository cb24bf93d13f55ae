/*
 * Read-only Serializable institution record filled from several kinds of answer. Every field, the
 * like count included, is kept as server text, so likes must be parsed before sums or comparisons.
 */
package com.nordavio.entry;

import java.io.Serializable;

/**
 * An institution as search, recommendation, rank and "about" answers give it.
 */
public class Institution implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String logo;
    private String likes;
    private String wap_url;
    private String description;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getLikes() {
        return likes;
    }

    public String getWap_url() {
        return wap_url;
    }

    public String getDescription() {
        return description;
    }
}
