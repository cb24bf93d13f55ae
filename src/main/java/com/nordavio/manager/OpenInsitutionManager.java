package com.nordavio.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 打开政务中心：请求Tab页切到政务，并通知已创建的政务中心页面
 */
public class OpenInsitutionManager {

	public static final String ACTION_OPEN = "com.nordavio.OPEN_INSTITUTION";

	private static OpenInsitutionManager instance;

	/** 政务中心页面是否已创建 */
	private boolean create;
	/** 政务中心创建时是否要打开 */
	private boolean open;

	public interface OpenCallBack {
		void open();
	}

	public static synchronized OpenInsitutionManager getInstance() {
		if (instance == null) {
			instance = new OpenInsitutionManager();
		}
		return instance;
	}

	public BroadcastReceiver register(Context context, final OpenCallBack callBack) {
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				callBack.open();
			}
		};
		// Targets SDK 34: an app-internal receiver must say it is not exported (API 33+).
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, new IntentFilter(ACTION_OPEN), Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, new IntentFilter(ACTION_OPEN));
		}
		return receiver;
	}

	public void unregister(Context context, BroadcastReceiver receiver) {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
		}
	}

	public boolean isCreate() {
		return create;
	}

	public void setCreate(boolean create) {
		this.create = create;
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	/**
	 * 通知cls对应的已创建页面执行打开，广播的action为cls的类名
	 */
	public void sendBroadReceiver(Context context, Class<?> cls) {
		Intent intent = new Intent(cls.getName());
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
}
