package com.nordavio.entry.result;

import com.nordavio.entry.AskAllField;
import com.nordavio.entry.BaseResult;

/**
 * Server answer whose data is the ask domains and types.
 */
public class AskFieldResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    private AskAllField data;

    @Override
    public AskAllField getData() {
        return data;
    }
}
