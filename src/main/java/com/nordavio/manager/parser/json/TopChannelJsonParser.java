/*
 * Parses the channel menu answer into a BaseResult whose result comes from the result block and
 * whose data is the list of TopChannel items.
 */
package com.nordavio.manager.parser.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordavio.entry.BaseResult;
import com.nordavio.entry.Result;
import com.nordavio.entry.TopChannel;
import com.nordavio.http.HttpParseUtils;

import java.util.ArrayList;

/**
 * Parses /sports/menu/gettaglist: data ArrayList<TopChannel>.
 */
public class TopChannelJsonParser {

    public static BaseResult parserChannels(String json) {
        Gson gson = HttpParseUtils.getGsonInstance();
        BaseResult baseResult = new BaseResult();
        baseResult.setResult(gson.fromJson(HttpParseUtils.getResult(json), Result.class));
        // An anonymous TypeToken subclass carries the generic list type, so each element is built
        // as a TopChannel.
        ArrayList<TopChannel> channels = gson.fromJson(HttpParseUtils.getData(json),
                new TypeToken<ArrayList<TopChannel>>() {
                }.getType());
        baseResult.setData(channels);
        return baseResult;
    }
}
