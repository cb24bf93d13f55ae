package com.nordavio.entry;

import java.util.ArrayList;

/**
 * Answer of /sports/paper/prepaper: the dates (yyyy-MM-dd) of earlier papers.
 */
public class PaperHistoryData extends BaseResult {
    private static final long serialVersionUID = 1L;

    private ArrayList<String> data;

    @Override
    public ArrayList<String> getData() {
        return data;
    }
}
