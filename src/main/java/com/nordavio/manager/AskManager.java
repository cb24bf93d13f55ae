package com.nordavio.manager;

import com.google.gson.reflect.TypeToken;
import com.nordavio.entry.Question;
import com.nordavio.http.HttpBot;
import com.nordavio.http.HttpParseUtils;
import com.nordavio.utils.MLog;

import java.util.List;
import java.util.Map;

/**
 * Requests about the user's questions to the government.
 */
public class AskManager {
    private static AskManager instance;

    public static synchronized AskManager getInstance() {
        if (instance == null) {
            instance = new AskManager();
        }
        return instance;
    }

    /** POSTs params to url and reads data as the question list; null when that fails. */
    public List<Question> getMyQuestion(String url, Map<String, String> params) {
        try {
            String json = new HttpBot().post(url, params);
            return HttpParseUtils.getGsonInstance().fromJson(HttpParseUtils.getData(json),
                    new TypeToken<List<Question>>() {
                    }.getType());
        } catch (Exception e) {
            MLog.printStackTrace(e);
            return null;
        }
    }
}
