package com.nordavio.manager.controlstatistics.dbbeen;

import org.litepal.crud.DataSupport;

/**
 * One click on a control, named by its event code (such as "HOME_SEARCH_BTN"), at ctime.
 */
public class Click extends DataSupport {
    private String code;
    private String ctime;

    public Click() {
    }

    public Click(String code, String ctime) {
        this.code = code;
        this.ctime = ctime;
    }
}
