/*
 * Callback that receives questions related to a draft question.
 */
package com.nordavio.activity.ui.ask;

import com.nordavio.entry.AskListQuestion;

import java.util.ArrayList;

public interface FetchRelativeQuestionImpl {
    void onFetchRelativeQuestion(ArrayList<AskListQuestion> datas);
}
