package com.nordavio.entry.result;

import com.nordavio.entry.BaseResult;
import com.nordavio.entry.Institution;

import java.util.ArrayList;

/**
 * Answer of /ask/governmentsort read as the rank of institutions (likes = answered questions).
 */
public class AskRankResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    private ArrayList<Institution> data;

    @Override
    public ArrayList<Institution> getData() {
        return data;
    }
}
