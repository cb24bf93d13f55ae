/*
 * Shows the user agreement in a WebView built in code, loading protocol.html from the app's
 * assets; the next button is hidden and next() does nothing.
 */
package com.nordavio.activity.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.nordavio.activity.R;

/**
 * 用户协议: shows the user agreement, a page of the app's assets.
 */
public class ProtocolActivity extends MActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideNextBtn();
        setTitle(R.string.user_protocol_title);
    }

    @Override
    protected View getCenterView() {
        WebView web = new WebView(this);
        web.loadUrl("file:///android_asset/protocol.html");
        return web;
    }

    @Override
    protected View getBottomView() {
        return null;
    }

    @Override
    protected void next() {
    }
}
