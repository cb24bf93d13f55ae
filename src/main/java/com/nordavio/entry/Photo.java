package com.nordavio.entry;

import java.io.Serializable;

/**
 * A picture chosen on the device (path) for an upload.
 */
public class Photo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String path;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
