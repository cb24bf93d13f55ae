package com.nordavio.entry;

import java.io.Serializable;

/**
 * The start cover of /sports/views/coverpages (data part): an image shown between two times.
 */
public class Cover implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String image;
    private String news_link;
    private String start_time;
    private String end_time;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getNews_link() {
        return news_link;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }
}
