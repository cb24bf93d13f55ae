// Stand-in for the Alipay SDK (com.alipay.sdk), which can't be had here: like any billing
// stand-in it never takes a payment, and answers every pay URL with "4000" (order not paid).
package com.alipay.sdk.app;

import android.app.Activity;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {

	public PayTask(Activity activity) {
	}

	/** Takes over an Alipay H5 pay URL and reports its outcome to the callback. */
	public boolean payInterceptorWithUrl(String h5Url, boolean isShowPayLoading, H5PayCallback callback) {
		callback.onPayResult(new H5PayResultModel("4000", ""));
		return true;
	}
}
