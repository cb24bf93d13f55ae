package com.nordavio.http;

/**
 * Receives the result of a NetTask3 request under the task's tag, on the UI thread.
 */
public interface IBindData3 {
    void bindData(int tag, Object object);
}
