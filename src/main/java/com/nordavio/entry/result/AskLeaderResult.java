package com.nordavio.entry.result;

import com.nordavio.entry.AskAreaOrLeader;
import com.nordavio.entry.BaseResult;

/**
 * Server answer whose data is the leader found for a location.
 */
public class AskLeaderResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    private AskAreaOrLeader data;

    @Override
    public AskAreaOrLeader getData() {
        return data;
    }
}
