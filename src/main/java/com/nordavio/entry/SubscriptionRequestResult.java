package com.nordavio.entry;

import java.util.ArrayList;

/**
 * Answer of sub/sync: the user's whole subscription list after the sync.
 */
public class SubscriptionRequestResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    private ArrayList<Subscription> data;

    @Override
    public ArrayList<Subscription> getData() {
        return data;
    }
}
