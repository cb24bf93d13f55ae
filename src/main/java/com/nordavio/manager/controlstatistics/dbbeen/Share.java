package com.nordavio.manager.controlstatistics.dbbeen;

import org.litepal.crud.DataSupport;

/**
 * One share event (articleid) at ctime.
 */
public class Share extends DataSupport {
    private String articleid;
    private String ctime;
}
