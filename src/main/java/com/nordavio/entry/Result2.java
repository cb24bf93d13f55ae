package com.nordavio.entry;

import java.io.Serializable;

/**
 * The "result" of /content/support (a like): errorCode 0 means counted, count is the new total.
 */
public class Result2 implements Serializable {
    private static final long serialVersionUID = 1L;

    private int errorCode;
    private String count;

    @Override
    public String toString() {
        return "Result2{errorCode=" + errorCode + ", count=" + count + "}";
    }
}
