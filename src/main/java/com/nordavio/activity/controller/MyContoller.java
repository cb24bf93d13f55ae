package com.nordavio.activity.controller;

import android.view.View;

import com.nordavio.activity.ui.MyActivity;

/**
 * Controls the campaign ("活动") row of the "my" tab.
 */
public class MyContoller {
    private final MyActivity activity;

    public MyContoller(MyActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the campaign row only while a campaign runs. No server in this app announces campaigns, so
     * none is running and the row is hidden.
     */
    public void getActStatus() {
        activity.getmActLyout().setVisibility(View.GONE);
    }
}
