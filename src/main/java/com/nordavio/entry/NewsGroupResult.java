package com.nordavio.entry;

import java.util.ArrayList;

/**
 * Answer of /sports/content/getcontentlist: {"result":{...},"data":[NewsGroup...]}.
 */
public class NewsGroupResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    private ArrayList<NewsGroup> data;

    @Override
    public ArrayList<NewsGroup> getData() {
        return data;
    }
}
