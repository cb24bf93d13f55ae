package com.nordavio.entry.result;

import com.nordavio.entry.BaseResult;
import com.nordavio.entry.Question;

/**
 * Answer of /ask/detail: one question.
 */
public class AskDetailResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    private Question data;

    @Override
    public Question getData() {
        return data;
    }
}
