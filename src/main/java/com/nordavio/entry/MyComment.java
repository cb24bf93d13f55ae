/*
 * Read-only record of one of the user's own comments, together with the article it was left on
 * (id, title and news type). This lets a list entry show the comment and open its article.
 */
package com.nordavio.entry;

import java.io.Serializable;

/**
 * One of the user's own comments (comment/list).
 */
public class MyComment implements Serializable {
    private static final long serialVersionUID = 1L;

    private String comment_id;
    private String content;
    private String article_id;
    private String article_title;
    private String news_type;
    private String time;

    public String getComment_id() {
        return comment_id;
    }

    public String getContent() {
        return content;
    }

    public String getArticle_id() {
        return article_id;
    }

    public String getArticle_title() {
        return article_title;
    }

    public String getNews_type() {
        return news_type;
    }

    public String getTime() {
        return time;
    }
}
