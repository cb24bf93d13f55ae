package com.nordavio.entry;

import java.io.Serializable;

/**
 * A government institution of a menu's unit list (kept in the InstitutionChild file cache).
 */
public class Institution2 implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String wap_url;
    private String logo;
    private String likes;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getWap_url() {
        return wap_url;
    }

    public String getLogo() {
        return logo;
    }

    public String getLikes() {
        return likes;
    }
}
