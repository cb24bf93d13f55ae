package com.nordavio.manager.usercenter.controller;

import com.nordavio.manager.usercenter.entry.UserCenterResult;

/**
 * Callbacks of UserCenterWebController, all on the UI thread. statusCode 2000 means the network failed,
 * 4000 an empty or invalid answer.
 */
public interface UserCenterResultListener {
    void onRequestStart(String msg);

    void onRequestFinish(int type, UserCenterResult result);

    void onRequestFail(int type, int statusCode);
}
