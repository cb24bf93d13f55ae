package com.nordavio.entry;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * One counter of an article (comments, likes, live status...) as the server sends it in
 * /views/counts and as it is stored in the DB. num is kept as text, as the DB column is.
 */
public class DataCount extends DataSupport implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final String TYPE_COMMENT = "comment";
    public static final String TYPE_GOLD = "gold";
    public static final String TYPE_GOV = "gov";
    public static final String TYPE_HELP = "help";
    public static final String TYPE_LIKE = "like";
    public static final String TYPE_LIVE = "live";
    public static final String TYPE_SCORE = "score";
    public static final String TYPE_STREAM = "stream";

    private String articleid;
    private String type;
    private String num;

    public String getArticleid() {
        return articleid;
    }

    public void setArticleid(String articleid) {
        this.articleid = articleid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public int getIntNum() {
        try {
            return Integer.parseInt(num.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public void setIntNum(int num) {
        this.num = "" + num;
    }

    @Override
    public String toString() {
        return "DataCount{articleid=" + articleid + ", type=" + type + ", num=" + num + "}";
    }
}
