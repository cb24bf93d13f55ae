package com.nordavio.activity.ui.ask;

import com.nordavio.entry.AskAreaOrLeader;

import java.util.ArrayList;

/**
 * Area callback: the provinces, and the cities under a province (null when nothing came back).
 */
public interface FetchAreaImpl {
    void onFetchAllProvinces(ArrayList<AskAreaOrLeader> data);
    void onFetchAllCitys(ArrayList<AskAreaOrLeader> data);
}
