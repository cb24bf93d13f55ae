package com.nordavio.manager.usercenter.http;

import com.google.gson.Gson;
import com.nordavio.manager.usercenter.entry.UserCenterResult;

/**
 * Parses the JSON answers of the user centre.
 */
public class UserCenterHttpParse {

    /** Returns null for empty or malformed text. */
    public static UserCenterResult parseUserCenterResult(String json) {
        try {
            return new Gson().fromJson(json, UserCenterResult.class);
        } catch (Exception e) {
            return null;
        }
    }
}
