/*
 * Typed envelope whose own data field hides BaseResult's transient holder, so the institution list
 * lands here.
 */
package com.nordavio.entry;

import java.util.ArrayList;

/**
 * Answer of /sports/government/recommendnews: recommended institutions.
 */
public class GovRecommendRequestResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    private ArrayList<Institution> data;

    @Override
    public ArrayList<Institution> getData() {
        return data;
    }
}
