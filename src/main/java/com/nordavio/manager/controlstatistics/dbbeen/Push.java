package com.nordavio.manager.controlstatistics.dbbeen;

import org.litepal.crud.DataSupport;

/**
 * One push event (pushid) at ctime.
 */
public class Push extends DataSupport {
    private String pushid;
    private String ctime;
}
