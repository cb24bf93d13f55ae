package com.nordavio.entry;

import java.io.Serializable;

/**
 * A playable video source of a live room (NewsDetail.other_source, or built from a "video" Media).
 */
public class VideoSource implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String image;
    private String url;
    private String replay_url;

    public void setMediaSource(Media media) {
        id = media.getId();
        name = media.getTitle();
        image = media.getImg_url();
        url = media.getSource_url();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getReplay_url() {
        return replay_url;
    }

    @Override
    public String toString() {
        return "VideoSource{id=" + id + ", name=" + name + ", url=" + url + "}";
    }
}
