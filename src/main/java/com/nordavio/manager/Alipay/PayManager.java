/*
 * Starts an Alipay H5 payment for a URL and tells the user the outcome. After a success inside a
 * PayActivity, it opens the merchant's return page in that activity's WebView.
 */
package com.nordavio.manager.Alipay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.nordavio.activity.R;
import com.nordavio.activity.ui.PayActivity;
import com.nordavio.pdframework.util.ToastUtils;

/**
 * 支付宝H5支付：把支付链接交给支付宝SDK，并告诉用户结果
 */
public class PayManager {

	public static void doPay(String url, final Activity activity) {
		new PayTask(activity).payInterceptorWithUrl(url, true, new H5PayCallback() {
			@Override
			public void onPayResult(final H5PayResultModel result) {
				// The result is posted to the UI thread because the toast and WebView.loadUrl must
				// run there.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Only the code "9000" counts as paid; any other code, null included,
						// shows the unpaid toast.
						if ("9000".equals(result.getResultCode())) {
							ToastUtils.show(activity, R.string.pay_success);
							// 支付成功后回到商户页面
							if (activity instanceof PayActivity && !TextUtils.isEmpty(result.getReturnUrl()))
								((PayActivity) activity).getWebView().loadUrl(result.getReturnUrl());
						} else {
							ToastUtils.show(activity, R.string.pay_unpaid);
						}
					}
				});
			}
		});
	}
}
