package com.nordavio.entry;

import java.util.ArrayList;

/**
 * Answer of /sports/views/lifeservice: service links (short_title, image, news_link).
 */
public class LifeServiceData extends BaseResult {
    private static final long serialVersionUID = 1L;

    private ArrayList<GroupData> data;

    @Override
    public ArrayList<GroupData> getData() {
        return data;
    }
}
