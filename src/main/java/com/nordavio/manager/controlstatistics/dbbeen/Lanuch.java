package com.nordavio.manager.controlstatistics.dbbeen;

import org.litepal.crud.DataSupport;

/**
 * One app launch (page such as "HOME") at ctime (millis as text).
 */
public class Lanuch extends DataSupport {
    private String page;
    private String ctime;

    public Lanuch() {
    }

    public Lanuch(String page, String ctime) {
        this.page = page;
        this.ctime = ctime;
    }
}
