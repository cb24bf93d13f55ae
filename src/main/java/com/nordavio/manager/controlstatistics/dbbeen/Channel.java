package com.nordavio.manager.controlstatistics.dbbeen;

import org.litepal.crud.DataSupport;

/**
 * One visit of a channel (category id and its name) at ctime.
 */
public class Channel extends DataSupport {
    private String categoryid;
    private String name;
    private String ctime;

    public Channel() {
    }

    public Channel(String categoryid, String name, String ctime) {
        this.categoryid = categoryid;
        this.name = name;
        this.ctime = ctime;
    }
}
