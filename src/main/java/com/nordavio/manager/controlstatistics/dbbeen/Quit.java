package com.nordavio.manager.controlstatistics.dbbeen;

import org.litepal.crud.DataSupport;

/**
 * One quit ("HOME" key or "QUIT" by back) at ctime (millis as text).
 */
public class Quit extends DataSupport {
    private String type;
    private String ctime;

    public Quit() {
    }

    public Quit(String type, String ctime) {
        this.type = type;
        this.ctime = ctime;
    }

    public String getCtime() {
        return ctime;
    }
}
