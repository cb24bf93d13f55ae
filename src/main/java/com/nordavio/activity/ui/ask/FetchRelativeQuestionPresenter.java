/*
 * Looks up existing questions related to the title of a question being written and passes the list
 * to a FetchRelativeQuestionImpl listener. Each call builds a fresh POST request with caching off,
 * and its result arrives only through the callback.
 */
package com.nordavio.activity.ui.ask;

import com.nordavio.DDWebCache.DDRequestConfig;
import com.nordavio.DDWebCache.DDWebCache;
import com.nordavio.DDWebCache.DDWebCacheCallback;
import com.nordavio.entry.AskEditForm;
import com.nordavio.entry.AskListQuestion;
import com.nordavio.entry.Result;
import com.nordavio.entry.result.AskRelativeQuestionResult;
import com.nordavio.utils.MLog;

import java.util.ArrayList;
import java.util.HashMap;

public class FetchRelativeQuestionPresenter {

    private FetchRelativeQuestionImpl fetchRelativeQuestionImpl;

    public FetchRelativeQuestionPresenter(FetchRelativeQuestionImpl listener) {
        fetchRelativeQuestionImpl = listener;
    }

    /**
     * Only the form's title is sent, as the "title" parameter; the form's other fields play no
     * part.
     */
    public void fetchRelativeQuestion(AskEditForm form) {
        DDWebCache<ArrayList<AskListQuestion>> mDDWebCache = new DDWebCache<>();
        DDRequestConfig mDDRequestConfig = new DDRequestConfig();
        mDDRequestConfig.setUrl("http://newsapi.example/ask/related");
        mDDRequestConfig.setNeedCache(false);
        HashMap<String,String> params = new HashMap<>();
        params.put("title",form.getTitle());
        mDDRequestConfig.setParams(params);
        mDDRequestConfig.setHttpType("POST");
        // The response is parsed through AskRelativeQuestionResult into a list of AskListQuestion.
        mDDWebCache.getData("", mDDRequestConfig, AskRelativeQuestionResult.class, new DDWebCacheCallback<ArrayList<AskListQuestion>>() {
            @Override
            public void onStart(ArrayList<AskListQuestion> askListQuestionContent, Source source) {

            }

            @Override
            public void onLoading(ArrayList<AskListQuestion> askListQuestionContent, Source source) {

            }

            @Override
            public void onFinish(String json, ArrayList<AskListQuestion> askListQuestionContent, Result result, Source source) {
                MLog.i("AAA source="+source+",, data= "+askListQuestionContent);
                // Nothing is delivered if the listener was null at construction or no list came
                // back; an empty list is still passed on.
                if(fetchRelativeQuestionImpl != null) {
                    if(askListQuestionContent != null) {
                        fetchRelativeQuestionImpl.onFetchRelativeQuestion(askListQuestionContent);
                    }
                }
            }
        });

    }
}
