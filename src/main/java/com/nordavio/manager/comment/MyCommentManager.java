/*
 * Keeps the user's comments in a lazily created singleton; init replaces the list, and
 * getMyComments returns that same list object, not a copy.
 */
package com.nordavio.manager.comment;

import com.nordavio.entry.MyComment;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's own comments as the last comment/list request returned them.
 */
public class MyCommentManager {
    private static MyCommentManager instance;

    private List<MyComment> myComments = new ArrayList<MyComment>();

    public static synchronized MyCommentManager getInstance() {
        if (instance == null) {
            instance = new MyCommentManager();
        }
        return instance;
    }

    public synchronized void init(List<MyComment> comments) {
        // Null becomes an empty list, so getMyComments never returns null.
        myComments = comments == null ? new ArrayList<MyComment>() : comments;
    }

    public synchronized List<MyComment> getMyComments() {
        return myComments;
    }
}
