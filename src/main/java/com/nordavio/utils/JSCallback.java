package com.nordavio.utils;

/**
 * Told by the page (through ForJsMethods) that it has finished loading or refreshing.
 */
public interface JSCallback {
    void loadComplete();
}
