/*
 * Gson target for a user-centre answer: the status text and its response object, read back through
 * getResult and getResponseObj.
 */
package com.nordavio.manager.usercenter.entry;

/**
 * Answer of a user-centre request: {"result":"success"|"fail"|"to_check","response":{...}}.
 */
public class UserCenterResult {
    private String result;
    private UserCenterResponse response;

    public String getResult() {
        return result;
    }

    public UserCenterResponse getResponseObj() {
        return response;
    }
}
