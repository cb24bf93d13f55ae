package com.nordavio.activity.ui;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.nordavio.activity.R;
import com.nordavio.base.App;
import com.nordavio.manager.Alipay.PayManager;
import com.nordavio.pdframework.util.CheckUtils;
import com.nordavio.utils.MLog;

/**
 * 网页
 * 
 */
public class PayActivity extends MActivity {

	/**
	 * Same key that getData reads as a literal string.
	 */
	public static final String TYPE_URL = "url";

	private WebView webView;
	private LinearLayout mWeb_lay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		hideBackBtn();
		hideNextBtn();
		hideTitleView();
		initViews();
		gestureDetector = null;
		// getData must run after initViews because it only loads when webView is non-null.
		getData();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		mWeb_lay = (LinearLayout) findViewById(R.id.web_lay);

		// Created only when null; the background color set here covers the view itself, not the
		// page.
		if (webView == null) {
			webView = new WebView(this);
			// 设置整个webview的背景（不包含网页的背景）
			 webView.setBackgroundColor(App.getInstance().getResources()
						.getColor(R.color.white));
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mWeb_lay.addView(webView, params);

		WebSettings websettings = webView.getSettings();
		// Scripts and DOM storage are on, saving of forms and passwords is off, and the wide
		// viewport plus overview mode fit the page to the screen width with zoom disabled.
		websettings.setJavaScriptEnabled(true);
		websettings.setSaveFormData(false);
		websettings.setSavePassword(false);
		websettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		websettings.setUseWideViewPort(true);
		websettings.setLoadWithOverviewMode(true);
		websettings.setSupportZoom(false);
		websettings.setBuiltInZoomControls(false);
		websettings.setLightTouchEnabled(true);
		websettings.setPluginState(WebSettings.PluginState.ON);
		websettings.setJavaScriptCanOpenWindowsAutomatically(true);
		websettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// 页面加载完成后再加载图片
		websettings.setBlockNetworkImage(true);
		websettings.setDomStorageEnabled(true);

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				MLog.s("WebView::"+url);
				
				if (url.startsWith("https://lifeexprod.alipay.com/h5/partnerpay.htm")) {
					PayManager.doPay(url, PayActivity.this);
					return false;
				} else if (url.equals("action://finish")) {
					finshAct();
					return false;
				} else {
					view.loadUrl(url);
					return true;
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler,
					SslError error) {
				// Any SSL error cancels the load.
				handler.cancel();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				view.getSettings().setBlockNetworkImage(false);// 加载图片
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public boolean onJsConfirm(WebView view, String url, String message,
					JsResult result) {
				return super.onJsConfirm(view, url, message, result);

			}

		});

		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

	}

	@Override
	protected void back() {
		goBack();
	}

	/**
	 * Goes back one page in history if possible, otherwise closes the activity; nothing happens
	 * when webView is null.
	 */
	public void goBack() {
		if (webView != null){
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finshAct();
			}
		}
	}

	@Override
	protected void next() {
		finshAct();
	}

	/**
	 * Calls MActivity.back directly, skipping the overridden back(), which would route through
	 * goBack again.
	 */
	private void finshAct() {
		super.back();
	}

	@Override
	public void onBackPressed() {
		back();
	}

	@Override
	protected void onDestroy() {
		destroyWebView();
		super.onDestroy();

	}

	public void destroyWebView() {
		// The WebView is removed from its parent before destroy is called.
		if (mWeb_lay != null && webView != null) {
			/*************************** 释放webview资源 ****************************/
			mWeb_lay.removeView(webView);
			webView.removeAllViews();// 移除webview所有的View
			webView.destroy();// 会导致webview无法再次加载URL
			/*************************** webview资源释放结束 **************************/
		}
	}

	/**
	 * A null or empty URL leaves the page blank.
	 */
	private void getData() {
		String url = getIntent().getStringExtra("url");
		MLog.s("LoadingAdWebActivity.JUMP_URL:::" + url);
		if (webView != null) {
			if (CheckUtils.isNoEmptyStr(url)) {

				loadUrl(webView, url);
			}
		}
	}

	public WebView getWebView() {
		return webView;
	}

	/**
	 * Any exception from loadUrl is only logged.
	 */
	private void loadUrl(WebView webView, String url) {
		try {
			webView.loadUrl(url);
		} catch (Exception e) {
			MLog.s("有异常");
			MLog.printStackTrace(e);
		}
	}

	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.pay_layout, null);
	}

	@Override
	protected View getBottomView() {
		// No bottom bar is shown on this screen.
		return null;
	}

}
