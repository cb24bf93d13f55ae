/*
 * Callback for leader results: a list from an area or city query, or a single match for a located
 * province and city.
 */
package com.nordavio.activity.ui.ask;

import com.nordavio.entry.AskAreaOrLeader;

import java.util.ArrayList;

public interface FetchLeaderIImpl {
    void onFetchLeaders(ArrayList<AskAreaOrLeader> data);
    void onFetchLeadersByLocation(String _province, String _city, AskAreaOrLeader mAskAreaOrLeader);
}
