package com.nordavio.entry.result;

import com.nordavio.entry.AskListQuestion;
import com.nordavio.entry.BaseResult;

import java.util.ArrayList;

/**
 * Server answer whose data is the questions related to a title.
 */
public class AskRelativeQuestionResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    private ArrayList<AskListQuestion> data;

    @Override
    public ArrayList<AskListQuestion> getData() {
        return data;
    }
}
