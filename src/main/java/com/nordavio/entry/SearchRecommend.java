package com.nordavio.entry;

import java.util.ArrayList;

/**
 * Answer of /sports/search/info: items recommended on the search page.
 */
public class SearchRecommend extends BaseResult {
    private static final long serialVersionUID = 1L;

    private ArrayList<GroupData> data;

    @Override
    public ArrayList<GroupData> getData() {
        return data;
    }
}
