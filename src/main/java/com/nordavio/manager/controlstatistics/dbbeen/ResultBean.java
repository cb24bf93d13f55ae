package com.nordavio.manager.controlstatistics.dbbeen;

/**
 * Answer of the statistics server: result "0" means the posted events were accepted.
 */
public class ResultBean {
    private String result;

    public String getResult() {
        return result;
    }
}
