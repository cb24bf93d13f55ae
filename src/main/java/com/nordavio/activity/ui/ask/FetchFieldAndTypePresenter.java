/*
 * Fetches the ask domains and ask types in one request and hands them to a FetchFieldAndTypeImpl
 * listener as two separate calls. The response is parsed through AskFieldResult into an
 * AskAllField, whose domain list goes to onFetchField and whose type list goes to onFetchType.
 */
package com.nordavio.activity.ui.ask;

import com.nordavio.DDWebCache.DDRequestConfig;
import com.nordavio.DDWebCache.DDWebCache;
import com.nordavio.DDWebCache.DDWebCacheCallback;
import com.nordavio.entry.AskAllField;
import com.nordavio.entry.Result;
import com.nordavio.entry.result.AskFieldResult;
import com.nordavio.utils.FileUtils;
import com.nordavio.utils.MLog;

public class FetchFieldAndTypePresenter {

    private FetchFieldAndTypeImpl fetchFieldImpl;

    public FetchFieldAndTypePresenter(FetchFieldAndTypeImpl displayView) {
        fetchFieldImpl = displayView;
    }

    /**
     * Sends no parameters and turns caching off, though the path from getAskFieldFilePath is still
     * passed as getData's first argument.
     */
    public void fetchFieldAndType() {
        DDWebCache<AskAllField> mDDWebCache = new DDWebCache<>();
        DDRequestConfig mDDRequestConfig = new DDRequestConfig();
        mDDRequestConfig.setUrl("http://newsapi.example/ask/getasktypeanddomain");
        mDDRequestConfig.setNeedCache(false);
        MLog.i("AAA fetchAllProvinces() url="+mDDRequestConfig.getUrl());
        mDDWebCache.getData(FileUtils.getAskFieldFilePath(), mDDRequestConfig,
                AskFieldResult.class, new DDWebCacheCallback<AskAllField>() {
                    @Override
                    public void onStart(AskAllField askAllField, Source source) {

                    }

                    @Override
                    public void onLoading(AskAllField askAllField, Source source) {

                    }

                    @Override
                    public void onFinish(String json, AskAllField askAllField, Result result, Source source) {
                        MLog.i("AAA source="+source+",, data= "+askAllField);
                        // Both the listener and the result must be non-null. Then onFetchField
                        // runs before onFetchType, each with the list its getter returns.
                        if(fetchFieldImpl != null) {
                            if(askAllField != null) {
                                fetchFieldImpl.onFetchField(askAllField.getDomain());
                                fetchFieldImpl.onFetchType(askAllField.getType());
                            }
                        }
                    }
                });
    }
}
