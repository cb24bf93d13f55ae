package com.nordavio.entry;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of comments or live posts (data of /sports/live/live and the comment lists). It travels in
 * the live, chat and rank broadcasts, so it is Serializable.
 */
public class CommentData implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<CommentBlock> comments;
    private String count;

    public ArrayList<CommentBlock> getComments() {
        return comments;
    }

    public void setComments(ArrayList<CommentBlock> comments) {
        this.comments = comments;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
