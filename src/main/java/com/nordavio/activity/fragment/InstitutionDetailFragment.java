/*
 * Shows a web page from the institution_url argument in a WebView inside a day or night layout,
 * with a progress bar and a tap-to-retry error layer. The WebView is created once and placed in
 * web_layout, with JavaScript, DOM storage and a ForJsMethods bridge turned on; its cache mode
 * follows the network state. A load error, or a page that finishes while offline, shows error_lay,
 * and tapping it hides it and loads the URL again. onDestroy removes and destroys the WebView, and
 * goBack walks its history before finishing the activity.
 */
package com.nordavio.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.nordavio.activity.R;
import com.nordavio.base.App;
import com.nordavio.hybrid.SchemeWebViewClient;
import com.nordavio.manager.StyleManager;
import com.nordavio.pdframework.util.CommonUtils;
import com.nordavio.utils.ForJsMethods;
import com.nordavio.utils.MLog;

public class InstitutionDetailFragment extends Fragment {
    private WebView mWebview;
    private RelativeLayout web_layout;
    private String jumpUrl;
    private ProgressBar progressBar;
    private View error_lay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view;
        // The night layout is chosen only at inflation.
        if (StyleManager.getInstance().isNightMode()) {
            view = inflater.inflate(R.layout.webview_layout_night, container, false);
        } else {
            view = inflater.inflate(R.layout.webview_layout, container, false);
        }
        // Arguments must exist; an empty or missing URL makes loadJumpUrl do nothing.
        jumpUrl = getArguments().getString("institution_url");
        initView(view);
        loadJumpUrl();
        return view;
    }

    private void initView(View view) {
        error_lay = view.findViewById(R.id.error_lay);
        // INVISIBLE keeps the error layer's space in the layout while hidden; its click handler
        // hides it with GONE instead.
        error_lay.setVisibility(View.INVISIBLE);
        initWebView(view);
        error_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                error_lay.setVisibility(View.GONE);
                loadJumpUrl();
            }
        });
    }

    public void initWebView(View view) {
        web_layout = (RelativeLayout) view.findViewById(R.id.web_layout);
        progressBar = (ProgressBar) view.findViewById(R.id.ad_progress);
        // The WebView is reused if it already exists, so a repeated call keeps its page and
        // history.
        if (mWebview == null) {
            mWebview = new WebView(getActivity());
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        StyleManager.getInstance().setBackgound(mWebview);
        // A view can have only one parent, so the WebView is detached from any old one before it
        // is added to web_layout; addView would throw otherwise.
        if (mWebview.getParent() != null) {
            ((ViewGroup) mWebview.getParent()).removeView(mWebview);
        }
        web_layout.addView(mWebview, layoutParams);

        WebSettings websettings = mWebview.getSettings();
        //允許使用javascript
        websettings.setJavaScriptEnabled(true);
        websettings.setSaveFormData(false);
        websettings.setSavePassword(false);
        // 不支持缩放
        websettings.setSupportZoom(false);
        websettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置支持图片
        websettings.setLoadsImagesAutomatically(true);
        websettings.setDomStorageEnabled(true);
        // 根据网络状态设置缓存策略
        setCacheModeByNetworkState();

        // 移除系统自带的接口，再为html页面提供接口
        mWebview.removeJavascriptInterface("accessibility");
        mWebview.removeJavascriptInterface("accessibilityTraversal");
        mWebview.removeJavascriptInterface("searchBoxJavaBridge_");
        // Pages can call the methods of ForJsMethods under this name.
        mWebview.addJavascriptInterface(new ForJsMethods(this.getActivity(), mWebview), "ForJsMethods");
        mWebview.setWebViewClient(new SchemeWebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                MLog.s("-----onReceivedError::-" + description);
                MLog.s("------onReceivedError-::" + errorCode);
                error_lay.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A page can finish while offline because the cache mode is LOAD_CACHE_ONLY then,
                // so the error layer is shown in that case too.
                if (!CommonUtils.isNetworkConnected(App.getInstance())) {
                    error_lay.setVisibility(View.VISIBLE);
                }
            }
        });
        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; any lower value, such as 40, shows the bar at that
                // progress.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        mWebview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    }

    @Override
    public void onDestroy() {
        destroyWebView();
        super.onDestroy();
    }

    private void destroyWebView() {
        // Views are removed before destroy, and mWebview is set to null so that goBack and
        // setCacheMode do nothing afterwards.
        if (mWebview != null && web_layout != null) {
            web_layout.removeAllViews();
            mWebview.destroy();
            mWebview = null;
        }
    }

    private void loadJumpUrl() {
        MLog.s("------------跳转网页:" + jumpUrl);
        if (!TextUtils.isEmpty(jumpUrl)) {
            mWebview.loadUrl(jumpUrl);
        }
    }


    /**
     * 返回上级页面
     */
    public void goBack() {
        if (mWebview != null) {
            // With no history left, back closes the whole activity.
            if (mWebview.canGoBack()) {
                mWebview.goBack();
            } else {
                getActivity().finish();
            }
        }
    }

    /**
     * 设置缓存模式
     *
     * @param mode WebSettings 的缓存模式
     */
    public void setCacheMode(int mode) {
        if (mWebview != null) {
            // The mode is set only when it differs from the current one.
            if (mWebview.getSettings().getCacheMode() != mode) {
                mWebview.getSettings().setCacheMode(mode);
            }
        }
    }

    /**
     * 根据网络状态设置缓存策略
     */
    public void setCacheModeByNetworkState() {
        // Online uses the default cache policy; offline loads only from the cache.
        if (CommonUtils.isNetworkConnected(App.getInstance())) {
            setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        }
    }

    /**
     * 重新加载网页给网页换肤
     */
    public void setMyStyle() {
        // Reloading the URL lets the page pick up the current style; the layout itself is not
        // inflated again.
        loadJumpUrl();
    }
}
