/*
 * Splits an answer into its result block and its data list through HttpParseUtils and Gson, and
 * returns both in one BaseResult.
 */
package com.nordavio.manager.parser.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordavio.entry.BaseResult;
import com.nordavio.entry.NewsGroup;
import com.nordavio.entry.Result;
import com.nordavio.http.HttpParseUtils;

import java.util.ArrayList;

/**
 * Parses an answer whose data is a list of news groups (adverts): data ArrayList<NewsGroup>.
 */
public class NewsGroupResultJsonParser {

    public BaseResult getParse(String json) {
        Gson gson = HttpParseUtils.getGsonInstance();
        BaseResult baseResult = new BaseResult();
        baseResult.setResult(gson.fromJson(HttpParseUtils.getResult(json), Result.class));
        // The TypeToken keeps the element type, so Gson builds NewsGroup objects rather than
        // generic maps; if the data text is null, Gson returns null and data stays null.
        ArrayList<NewsGroup> groups = gson.fromJson(HttpParseUtils.getData(json), new TypeToken<ArrayList<NewsGroup>>() {
        }.getType());
        baseResult.setData(groups);
        return baseResult;
    }
}
