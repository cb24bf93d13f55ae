package com.nordavio.manager.controlstatistics.dbbeen;

import org.litepal.crud.DataSupport;

/**
 * One download event (url) at ctime.
 */
public class Download extends DataSupport {
    private String url;
    private String ctime;
}
