package com.nordavio.entry.result;

import com.nordavio.entry.AskAreaOrLeader;
import com.nordavio.entry.BaseResult;

import java.util.ArrayList;

/**
 * Server answer whose data is the areas and leaders under an area.
 */
public class AskAreaOrLeaderResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    private ArrayList<AskAreaOrLeader> data;

    @Override
    public ArrayList<AskAreaOrLeader> getData() {
        return data;
    }
}
