package com.nordavio.controller;

import java.util.Map;

/**
 * Outcome of a local (file cache) load: the request map with its "data", or a fail code
 * (1 = no cache).
 */
public interface IResultListener {
    void onFinish(Map<String, Object> result);

    void onFail(int code);
}
