package com.nordavio.activity.widget.pulltorefreshwebview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that tells its PullToRefreshLayout when it may be pulled: down when scrolled to the
 * top, up when scrolled to the bottom, each only while enabled.
 */
public class PullableWebView extends WebView {
    private boolean enablePullDown = true;
    private boolean enablePullUp = true;

    public PullableWebView(Context context) {
        super(context);
    }

    public PullableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setEnablePullDown(boolean enable) {
        enablePullDown = enable;
    }

    public void setEnablePullUp(boolean enable) {
        enablePullUp = enable;
    }

    public boolean canPullDown() {
        return enablePullDown && getScrollY() == 0;
    }

    @SuppressWarnings("deprecation")
    public boolean canPullUp() {
        return enablePullUp && getScrollY() >= getContentHeight() * getScale() - getMeasuredHeight();
    }
}
