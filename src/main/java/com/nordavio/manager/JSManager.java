/*
 * Calls JavaScript functions in a page by loading javascript: URLs into a WebView; a null WebView
 * is skipped.
 */
package com.nordavio.manager;

import android.webkit.WebView;

/**
 * 调用网页中的JavaScript方法
 */
public class JSManager {

	private static void call(WebView webView, String script) {
		if (webView != null) {
			webView.loadUrl("javascript:" + script);
		}
	}

	/**
	 * Wraps value as a single-quoted JavaScript string, escaping backslashes before quotes so the
	 * added escapes are not doubled: it's becomes 'it\'s', and null becomes ''.
	 */
	private static String quote(String value) {
		return "'" + (value == null ? "" : value.replace("\\", "\\\\").replace("'", "\\'")) + "'";
	}

	/** 把下载好的图片放进文章页 */
	public static void rendImg(WebView webView, String imageId, String filePath, int loadStatus) {
		// loadStatus is inserted unquoted, as a number.
		call(webView, "rendImg(" + quote(imageId) + "," + quote(filePath) + "," + loadStatus + ")");
	}

	/** 网页夜间模式 1夜间 0日间 */
	public static void nightMode(WebView webView, int mode) {
		call(webView, "nightMode(" + mode + ")");
	}

	/** 下拉刷新政务中心页面，完成后页面回调loadComplete */
	public static void refreshGovCenter(WebView webView) {
		call(webView, "refreshGovCenter()");
	}
}
