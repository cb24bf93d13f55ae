package com.nordavio.entry;

import java.io.Serializable;

/**
 * Envelope of a server answer {"result":{...},"data":...}. Gson fills only "result" here; subclasses
 * declare their own typed "data" field and return it from getData (this holder is transient so the
 * two do not clash).
 */
public class BaseResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private Result result;
    private transient Object data;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
