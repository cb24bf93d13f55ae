package com.nordavio.http;

import android.content.Context;
import android.os.AsyncTask;

import com.nordavio.entry.BaseResult;
import com.nordavio.entry.Result;
import com.nordavio.pdframework.util.CommonUtils;

/**
 * A request run off the main thread. Without network it reports onNetworkUnavailable and does not
 * run; otherwise a non-null answer of doInBackground goes to onSuccess, null to onFailure. A
 * subclass may set mResponse (the server's result part) and mError.
 */
public abstract class NetTaskBase extends AsyncTask<Object, Integer, Object> {
    protected int mTag;
    protected Context mContext;
    protected NetCallBack mNetCallBack;
    protected Result mResponse;
    protected Throwable mError;

    public NetTaskBase(int tag, Context context, NetCallBack netCallBack) {
        this.mTag = tag;
        this.mContext = context;
        this.mNetCallBack = netCallBack;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mContext != null && !CommonUtils.isNetworkConnected(mContext)) {
            cancel(false);
            if (mNetCallBack != null) {
                mNetCallBack.onNetworkUnavailable(mTag);
            }
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (mNetCallBack == null) {
            return;
        }
        Result response = mResponse;
        if (response == null && result instanceof BaseResult) {
            response = ((BaseResult) result).getResult();
        }
        if (result == null) {
            mNetCallBack.onFailure(mTag, mError, response);
        } else {
            mNetCallBack.onSuccess(mTag, result, response);
        }
    }
}
