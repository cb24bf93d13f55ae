package com.nordavio.entry;

import java.util.ArrayList;

/**
 * Answer of /sports/search/hotword: the hot search words, first one shown in the search bar.
 */
public class HotWordRequestResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    private ArrayList<String> data;

    @Override
    public ArrayList<String> getData() {
        return data;
    }
}
