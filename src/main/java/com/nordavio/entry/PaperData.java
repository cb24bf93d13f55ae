package com.nordavio.entry;

import java.util.ArrayList;

/**
 * Answer of /sports/paper/getlist: the pages of one day's paper, each page an item with its
 * picture (image) and link.
 */
public class PaperData extends BaseResult {
    private static final long serialVersionUID = 1L;

    private ArrayList<GroupData> data;

    @Override
    public ArrayList<GroupData> getData() {
        return data;
    }
}
