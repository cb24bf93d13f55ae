/*
 * A broadcast receiver that shows the no-network toast when it gets a broadcast and the device has
 * no network connection. The sticky broadcast delivered at registration is ignored.
 */
package com.nordavio.activity.sensor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nordavio.pdframework.util.CommonUtils;
import com.nordavio.pdframework.util.ToastUtils;

/**
 * 网络状态变化：断网时提示
 */
public class NetStateReceiver extends BroadcastReceiver {

	/**
	 * Used for the network check and the toast instead of the context passed to onReceive.
	 */
	private Context context;

	public NetStateReceiver(Context context) {
		this.context = context;
	}

	@Override
	public void onReceive(Context c, Intent intent) {
		// 注册时收到的粘性广播只是当前状态，不是变化
		if (isInitialStickyBroadcast()) {
			return;
		}
		// Any later broadcast while connected does nothing.
		if (!CommonUtils.isNetworkConnected(context)) {
			ToastUtils.showNoWeb(context);
		}
	}
}
