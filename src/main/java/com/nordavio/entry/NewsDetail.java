/*
 * Serializable detail of an article or live room. Counts and share data are kept as server text,
 * alongside the HTML body, a header kind in live_type, and lists of media, guests, other video
 * sources and shown parts. live_type is the only field with a setter, so the header kind can be
 * changed after loading.
 */
package com.nordavio.entry;

import java.io.Serializable;
import java.util.List;

/**
 * The detail of an article or live room (data of /sports/content/getdetail).
 */
public class NewsDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String cover;
    private String introduction;
    /**
     * Counts are strings as sent, so they need parsing before any arithmetic.
     */
    private String comment_count;
    private String likes_count;
    private String subscribe_count;
    private String share_logo;
    private String share_slogan;
    private String share_url;
    /** The article body (HTML). */
    private String content;
    /** 0 image, 1 score (VS), 2 video header. */
    private int live_type;
    /**
     * Each item is an image or a video, told apart by its type.
     */
    private List<Media> medias;
    private List<Guest> guestlist;
    private List<VideoSource> other_source;
    /**
     * Plain strings as sent; nothing in this class checks their values.
     */
    private List<String> show_part;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getComment_count() {
        return comment_count;
    }

    public String getLikes_count() {
        return likes_count;
    }

    public String getSubscribe_count() {
        return subscribe_count;
    }

    public String getShare_logo() {
        return share_logo;
    }

    public String getShare_slogan() {
        return share_slogan;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getContent() {
        return content;
    }

    public int getLive_type() {
        return live_type;
    }

    /**
     * Stores any int as given; nothing here limits it to the 0, 1 or 2 header kinds.
     */
    public void setLive_type(int live_type) {
        this.live_type = live_type;
    }

    public List<Media> getMedias() {
        return medias;
    }

    public List<Guest> getGuestlist() {
        return guestlist;
    }

    public List<VideoSource> getOther_source() {
        return other_source;
    }

    public List<String> getShow_part() {
        return show_part;
    }
}
