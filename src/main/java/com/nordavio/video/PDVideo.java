/*
 * Serializable, so it can be passed as an Intent extra. An unset startPosition is 0, which starts
 * the video from the beginning.
 */
package com.nordavio.video;

import java.io.Serializable;

/**
 * A video to play. It is handed to PDVideoFullScreenActivity under the "data" extra, starting at
 * startPosition (ms).
 */
public class PDVideo implements Serializable {
    /**
     * A fixed id keeps stored or passed instances readable across rebuilds as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String url;
    private String title;
    private long startPosition;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(long startPosition) {
        this.startPosition = startPosition;
    }
}
