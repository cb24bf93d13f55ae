/*
 * Serializable, cloneable news list item filled from server JSON. Most fields stay as text; a few
 * are nested parts: the image list, the card articles and an embedded detail. The entry time is
 * local and stamped on demand. Setters cover the fields the app rewrites itself, such as id, type,
 * category, link, view type and detail. clone gives a shallow copy, so a copy can get a new view
 * type without touching the original's fields.
 */
package com.nordavio.entry;

import java.io.Serializable;
import java.util.List;

/**
 * One item of a news list; view_type picks the template that draws it (NewsSingleItemAdapter).
 */
public class GroupData implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String short_title;
    private String show_title;
    private String type;
    private String category_id;
    private String news_link;
    private String share_url;
    private String authors;
    /**
     * Comment and like counts are strings as sent, so callers parse them before any arithmetic.
     */
    private String comment_count;
    private String likes_count;
    private String current_date;
    private String distance_time;
    private String gold_medal;
    private String keywords;
    private String medals_table;
    private String medias_times;
    private String news_datetime;
    private String news_timestamp;
    private String score;
    private String sportsman;
    private String start_date;
    private String tags;
    private String video_link_1;
    private String video_url;
    /**
     * Can be reassigned through setView_type, for example on a clone, to draw the same item with
     * another template.
     */
    private String view_type;
    private String vs_name;
    private String vs_a_name;
    private String vs_a_logo;
    private String vs_b_name;
    private String vs_b_logo;
    private String winning_avatar;
    private String winning_time;
    /** 1 preview, 2 live, 3 replay. */
    private int status_live;
    /**
     * Image addresses as sent; clone shares this list rather than copying it.
     */
    private List<String> image;
    /**
     * Each card entry is itself a GroupData, so items can nest, and clone shares this list with
     * the copy.
     */
    private List<GroupData> card_articles;
    /**
     * Embedded detail, which setNewsdetail can attach later.
     */
    private NewsDetail newsdetail;
    /** When the item entered the list (millis), set by setGold_medal_in. */
    private long gold_medal_in;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShort_title() {
        return short_title;
    }

    public void setShort_title(String short_title) {
        this.short_title = short_title;
    }

    public String getShow_title() {
        return show_title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getNews_link() {
        return news_link;
    }

    public void setNews_link(String news_link) {
        this.news_link = news_link;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getAuthors() {
        return authors;
    }

    public String getComment_count() {
        return comment_count;
    }

    public String getLikes_count() {
        return likes_count;
    }

    public String getCurrent_date() {
        return current_date;
    }

    public String getDistance_time() {
        return distance_time;
    }

    public String getGold_medal() {
        return gold_medal;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getMedals_table() {
        return medals_table;
    }

    public String getMedias_times() {
        return medias_times;
    }

    public String getNews_datetime() {
        return news_datetime;
    }

    public String getNews_timestamp() {
        return news_timestamp;
    }

    public String getScore() {
        return score;
    }

    public String getSportsman() {
        return sportsman;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getTags() {
        return tags;
    }

    public String getVideo_link_1() {
        return video_link_1;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getView_type() {
        return view_type;
    }

    public void setView_type(String view_type) {
        this.view_type = view_type;
    }

    public String getVs_name() {
        return vs_name;
    }

    public String getVs_a_name() {
        return vs_a_name;
    }

    public String getVs_a_logo() {
        return vs_a_logo;
    }

    public String getVs_b_name() {
        return vs_b_name;
    }

    public String getVs_b_logo() {
        return vs_b_logo;
    }

    public String getWinning_avatar() {
        return winning_avatar;
    }

    public String getWinning_time() {
        return winning_time;
    }

    /**
     * Reads 0 when the server sent no value, which is none of the preview, live or replay codes.
     */
    public int getStatus_live() {
        return status_live;
    }

    public List<String> getImage() {
        return image;
    }

    public List<GroupData> getCard_articles() {
        return card_articles;
    }

    public NewsDetail getNewsdetail() {
        return newsdetail;
    }

    public void setNewsdetail(NewsDetail newsdetail) {
        this.newsdetail = newsdetail;
    }

    /** 记录进入时间 */
    public void setGold_medal_in() {
        // Stamps the current epoch milliseconds and overwrites any earlier stamp.
        this.gold_medal_in = System.currentTimeMillis();
    }

    /**
     * Stays 0 until setGold_medal_in has run, so zero means no entry time was recorded.
     */
    public long getGold_medal_in() {
        return gold_medal_in;
    }

    @Override
    public Object clone() {
        try {
            // Object.clone copies each field by reference. Shared strings cannot change, but the
            // lists and newsdetail are shared too, so adding to a copy's card_articles changes the
            // original's.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Unreachable because the class implements Cloneable; the AssertionError keeps the
            // checked exception out of clone's signature.
            throw new AssertionError(e);
        }
    }
}
