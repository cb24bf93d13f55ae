package com.nordavio.DDWebCache;

import com.nordavio.entry.Result;

/**
 * Told on the main thread how a DDWebCache request goes and where its answer came from.
 */
public interface DDWebCacheCallback<T> {

    /** Where the data handed over came from: the cache file or the network. */
    enum Source {
        CACHE, NET
    }

    /** The request starts; source is where it will be answered from. */
    void onStart(T data, Source source);

    /** The network is being asked; data is the stale cached copy, if any. */
    void onLoading(T data, Source source);

    /** The answer: the raw json, its data and result (all null when nothing could be had). */
    void onFinish(String json, T data, Result result, Source source);
}
