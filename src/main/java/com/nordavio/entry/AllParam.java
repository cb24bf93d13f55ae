/*
 * Serializable holder of the app-wide settings: live poll interval, share link, version code and
 * download link. All are kept as text exactly as the server sends them, so numeric ones must be
 * parsed by the caller.
 */
package com.nordavio.entry;

import java.io.Serializable;

/**
 * Global parameters of /sports/views/overall (data part).
 */
public class AllParam implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Seconds between live polls. */
    private String live_interval;
    private String share_url;
    private String version_code;
    private String download_url;

    public String getLive_interval() {
        return live_interval;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getVersion_code() {
        return version_code;
    }

    public String getDownload_url() {
        return download_url;
    }
}
