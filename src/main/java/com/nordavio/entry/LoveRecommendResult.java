package com.nordavio.entry;

import java.util.List;

/**
 * Answer of /sports/views/recommendhelp: help items recommended to the user.
 */
public class LoveRecommendResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    private List<GroupData> data;

    @Override
    public List<GroupData> getData() {
        return data;
    }
}
