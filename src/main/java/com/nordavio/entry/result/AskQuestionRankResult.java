package com.nordavio.entry.result;

import com.nordavio.entry.BaseResult;
import com.nordavio.entry.Question;

import java.util.ArrayList;

/**
 * Answer of /ask/governmentsort read as the rank of questions (its "questions" member).
 */
public class AskQuestionRankResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    private ArrayList<Question> questions;

    @Override
    public ArrayList<Question> getData() {
        return questions;
    }
}
