package com.nordavio.entry;

import java.io.Serializable;

/**
 * The "result" part of every server answer: errorCode 0 means OK.
 */
public class Result implements Serializable {
    private static final long serialVersionUID = 1L;

    private int errorCode;
    private String msg;
    private int live_status;
    private String timestamp;
    private String responseTimestamp;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMsg() {
        return msg;
    }

    public int getLive_status() {
        return live_status;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getResponseTimestamp() {
        return responseTimestamp;
    }

    @Override
    public String toString() {
        return "Result{errorCode=" + errorCode + ", msg=" + msg + ", live_status=" + live_status
                + ", timestamp=" + timestamp + ", responseTimestamp=" + responseTimestamp + "}";
    }
}
