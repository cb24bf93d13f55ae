package com.nordavio.manager.controlstatistics.dbbeen;

import org.litepal.crud.DataSupport;

/**
 * One advert event: type ("AD"), advert id, title, time, action ("CLICK", "VIEW") and position.
 */
public class Advert extends DataSupport {
    private String type;
    private String adid;
    private String title;
    private String ctime;
    private String action;
    private String position;

    public Advert() {
    }

    public Advert(String type, String adid, String title, String ctime, String action, String position) {
        this.type = type;
        this.adid = adid;
        this.title = title;
        this.ctime = ctime;
        this.action = action;
        this.position = position;
    }
}
