package com.nordavio.manager.controlstatistics.http;

import com.nordavio.http.HttpBot;

import java.io.IOException;
import java.util.Map;

/**
 * Form POST to the statistics server (through HttpBot, without the location parameters).
 */
public class StatisticHttp {
    private static StatisticHttp http;

    public static StatisticHttp getInstance() {
        if (http == null) {
            http = new StatisticHttp();
        }
        return http;
    }

    /** Posts params form-encoded and returns the answer text. */
    public String post(String url, Map<String, String> params) throws IOException {
        HttpBot bot = new HttpBot();
        bot.setAddLonLat(false);
        return bot.post(url, params);
    }
}
