package com.nordavio.manager;

import com.nordavio.entry.Question;

import java.util.ArrayList;
import java.util.List;

/**
 * The questions the user follows, as the last sync returned them.
 */
public class MyAskManager {
    private static MyAskManager instance;

    private List<Question> myAttention = new ArrayList<Question>();

    public static synchronized MyAskManager getInstance() {
        if (instance == null) {
            instance = new MyAskManager();
        }
        return instance;
    }

    /** Keeps the followed questions; a failed sync (null) keeps the previous ones. */
    public synchronized void setMyAttention(List<Question> questions) {
        if (questions != null) {
            myAttention = questions;
        }
    }

    public synchronized List<Question> getMyAttention() {
        return myAttention;
    }
}
