package com.nordavio.manager.controlstatistics.dbbeen;

import org.litepal.crud.DataSupport;

/**
 * One news event (articleid) at ctime.
 */
public class News extends DataSupport {
    private String articleid;
    private String ctime;
}
