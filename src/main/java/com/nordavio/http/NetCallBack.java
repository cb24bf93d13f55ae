package com.nordavio.http;

import com.nordavio.entry.Result;

/**
 * Outcome of a NetTask/NetTaskBase request, delivered on the main thread with the caller's tag.
 */
public interface NetCallBack {
    void onSuccess(int tag, Object result, Result response);

    void onNetworkUnavailable(int tag);

    void onFailure(int tag, Throwable error, Result response);
}
