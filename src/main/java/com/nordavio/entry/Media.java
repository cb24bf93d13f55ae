package com.nordavio.entry;

import java.io.Serializable;

/**
 * A media item of a detail: type "img" (img_url) or "video" (source_url, with img_url as cover).
 */
public class Media implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String type;
    private String title;
    private String img_url;
    private String source_url;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getSource_url() {
        return source_url;
    }
}
