package com.nordavio.DDWebCache;

import java.util.HashMap;

/**
 * What DDWebCache asks for: the url, its parameters, GET or POST, and whether the answer is kept
 * in the cache file.
 */
public class DDRequestConfig {
    private String url;
    private HashMap<String, String> params;
    private boolean needCache;
    private String httpType = "GET";

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    public boolean isNeedCache() {
        return needCache;
    }

    public void setNeedCache(boolean needCache) {
        this.needCache = needCache;
    }

    public String getHttpType() {
        return httpType;
    }

    public void setHttpType(String httpType) {
        this.httpType = httpType;
    }
}
