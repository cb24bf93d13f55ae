package com.nordavio.manager.parser.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordavio.entry.BaseResult;
import com.nordavio.entry.CommentBlock;
import com.nordavio.entry.CommentData;
import com.nordavio.entry.MyComment;
import com.nordavio.entry.Result;
import com.nordavio.http.HttpParseUtils;

import java.util.List;

/**
 * Parses comment answers {"result":{...},"data":...}. With isJson the data stays the raw JSON text
 * (for pages that hand it to their web view), otherwise it becomes the bean.
 */
public class CommentJsonParser {

    /** data: CommentData (comments and count). */
    public BaseResult parserComments(String json, boolean isJson) {
        return parse(json, isJson, CommentData.class);
    }

    /** data: the one CommentBlock asked for. */
    public BaseResult parserCommentDetail(String json, boolean isJson) {
        return parse(json, isJson, CommentBlock.class);
    }

    /** data: List<MyComment>. */
    public static BaseResult parserMyComments(String json) {
        Gson gson = HttpParseUtils.getGsonInstance();
        BaseResult baseResult = new BaseResult();
        baseResult.setResult(gson.fromJson(HttpParseUtils.getResult(json), Result.class));
        List<MyComment> comments = gson.fromJson(HttpParseUtils.getData(json), new TypeToken<List<MyComment>>() {
        }.getType());
        baseResult.setData(comments);
        return baseResult;
    }

    private static BaseResult parse(String json, boolean isJson, Class<?> dataClass) {
        Gson gson = HttpParseUtils.getGsonInstance();
        BaseResult baseResult = new BaseResult();
        baseResult.setResult(gson.fromJson(HttpParseUtils.getResult(json), Result.class));
        String data = HttpParseUtils.getData(json);
        baseResult.setData(isJson ? data : gson.fromJson(data, dataClass));
        return baseResult;
    }
}
