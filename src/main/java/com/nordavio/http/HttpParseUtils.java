/*
 * Turns server answers into the app's entry objects with one shared Gson. Most answers are wrapped
 * as {"result":...,"data":...}: member pulls one named member out as JSON text, getResult and
 * getData build on it, and the list and BaseResult parsers feed that text back into Gson with a
 * concrete type. The other parsers map the whole answer onto their class. Any parse here may throw
 * Gson's JsonSyntaxException when the text does not fit the target type, and only member catches
 * failures.
 */
package com.nordavio.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.nordavio.entry.BaseResult;
import com.nordavio.entry.GroupData;
import com.nordavio.entry.Institution;
import com.nordavio.entry.InstitutionAbout;
import com.nordavio.entry.InstitutionChild;
import com.nordavio.entry.InstitutionParent;
import com.nordavio.entry.LocalCity;
import com.nordavio.entry.MessageData;
import com.nordavio.entry.PaperData;
import com.nordavio.entry.PaperHistoryData;
import com.nordavio.entry.Result;
import com.nordavio.entry.SubscriptionRequestResult;
import com.nordavio.entry.Weather;

import java.util.ArrayList;

/**
 * Parses the server answers {"result":{...},"data":...} with one shared Gson.
 */
public class HttpParseUtils {
    /**
     * Gson instances are thread-safe, so this one instance can serve every caller on any thread.
     */
    private static final Gson gson = new Gson();

    public static Gson getGsonInstance() {
        return gson;
    }

    /**
     * Parses json as an object and returns the named member as compact JSON text; for example
     * {"result":{"a":1},"data":[2]} with "data" gives "[2]". A missing or JSON-null member, text
     * that is not a JSON object, malformed text or null input all give null.
     */
    private static String member(String json, String name) {
        try {
            JsonObject object = JsonParser.parseString(json).getAsJsonObject();
            JsonElement element = object.get(name);
            return element == null || element.isJsonNull() ? null : element.toString();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** JSON text of the answer's "result" member, null when there is none. */
    public static String getResult(String json) {
        return member(json, "result");
    }

    /** JSON text of the answer's "data" member, null when there is none. */
    public static String getData(String json) {
        return member(json, "data");
    }

    /**
     * Parses the result member again from the same text, so the answer is read twice. A missing
     * result gives a null Result, because Gson returns null for null text.
     */
    private static BaseResult withData(String json, Object data) {
        BaseResult baseResult = new BaseResult();
        baseResult.setResult(gson.fromJson(getResult(json), Result.class));
        baseResult.setData(data);
        return baseResult;
    }

    /**
     * Maps the whole answer onto the class rather than its data member; the other single-class
     * parsers here work the same way.
     */
    public static InstitutionParent parseInstitutionParent(String json) {
        return gson.fromJson(json, InstitutionParent.class);
    }

    public static InstitutionChild parseInstitutionChild(String json) {
        return gson.fromJson(json, InstitutionChild.class);
    }

    public static InstitutionAbout paseInstitutionAbout(String json) {
        return gson.fromJson(json, InstitutionAbout.class);
    }

    /**
     * The anonymous TypeToken subclass keeps the element type Institution, which erasure would
     * otherwise drop; without it Gson would build a list of maps.
     */
    public static ArrayList<Institution> parseInstitutionList(String json) {
        return gson.fromJson(getData(json), new TypeToken<ArrayList<Institution>>() {
        }.getType());
    }

    /**
     * Reads only the result member and ignores data.
     */
    public static Result parseMyCollection(String json) {
        return gson.fromJson(getResult(json), Result.class);
    }

    public static SubscriptionRequestResult parseSubscriptionRequestResult(String json) {
        return gson.fromJson(json, SubscriptionRequestResult.class);
    }

    public static Weather parseWeather(String json) {
        return gson.fromJson(json, Weather.class);
    }

    public static LocalCity parseLocalCity(String json) {
        return gson.fromJson(json, LocalCity.class);
    }

    public static Result parseMyCommentDelResult(String json) {
        return gson.fromJson(getResult(json), Result.class);
    }

    /** Focus images: data is a list of items. */
    public static BaseResult parserFocusData(String json) {
        ArrayList<GroupData> data = gson.fromJson(getData(json), new TypeToken<ArrayList<GroupData>>() {
        }.getType());
        return withData(json, data);
    }

    public static PaperData parsePaperData(String json) {
        return gson.fromJson(json, PaperData.class);
    }

    public static PaperHistoryData parsePaperHistoryData(String json) {
        return gson.fromJson(json, PaperHistoryData.class);
    }

    /** Red-dot messages: data is a MessageData. */
    public static BaseResult parseMessage(String json) {
        return withData(json, gson.fromJson(getData(json), MessageData.class));
    }
}
