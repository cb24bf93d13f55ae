/*
 * Turns the view-count answer into a BaseResult: the result block goes through Gson, while the
 * data array is read item by item with org.json into DataCount beans.
 */
package com.nordavio.manager.parser.json;

import com.nordavio.entry.BaseResult;
import com.nordavio.entry.DataCount;
import com.nordavio.entry.Result;
import com.nordavio.http.HttpParseUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Parses /views/counts: {"result":{...},"data":[{"articleid","type","num"}]} into an
 * ArrayList<DataCount>; the server answers with the plain article ids, which the DB is read by.
 */
public class DataCountsJsonParser {

    public static BaseResult parserCounts(String json) throws Exception {
        BaseResult baseResult = new BaseResult();
        baseResult.setResult(HttpParseUtils.getGsonInstance().fromJson(HttpParseUtils.getResult(json), Result.class));
        // Without a data array, data stays unset and only the result is returned.
        JSONArray array = new JSONObject(json).optJSONArray("data");
        if (array != null) {
            ArrayList<DataCount> counts = new ArrayList<DataCount>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                DataCount count = new DataCount();
                // optString gives an empty string for a missing key, so every count has non-null
                // fields; for example, a missing num becomes "".
                count.setArticleid(item.optString("articleid"));
                count.setType(item.optString("type"));
                count.setNum(item.optString("num"));
                counts.add(count);
            }
            baseResult.setData(counts);
        }
        return baseResult;
    }
}
