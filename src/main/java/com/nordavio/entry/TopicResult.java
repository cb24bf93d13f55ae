package com.nordavio.entry;

import java.io.Serializable;

/**
 * Answer of /sports/content/getlistbytopicid; also the topic's cache file.
 */
public class TopicResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private Result result;
    private TopicObject data;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public TopicObject getData() {
        return data;
    }

    public void setData(TopicObject data) {
        this.data = data;
    }
}
