package com.nordavio.manager;

import com.nordavio.entry.NewsGroupResult;
import com.nordavio.http.HttpBot;
import com.nordavio.http.HttpParseUtils;
import com.nordavio.utils.MLog;

import java.util.Map;

/**
 * Loads news lists from the server.
 */
public class NewsGroupResultManager {
    private static NewsGroupResultManager instance;

    public static synchronized NewsGroupResultManager getInstance() {
        if (instance == null) {
            instance = new NewsGroupResultManager();
        }
        return instance;
    }

    /** GET or POST (method) the list at url; null when the request or the parse fails. */
    public NewsGroupResult getNewsGroupResultByWeb(String url, Map<String, String> params, String method) {
        try {
            HttpBot http = new HttpBot();
            String json = "GET".equalsIgnoreCase(method) ? http.get(url) : http.post(url, params);
            return HttpParseUtils.getGsonInstance().fromJson(json, NewsGroupResult.class);
        } catch (Exception e) {
            MLog.printStackTrace(e);
            return null;
        }
    }
}
