// Stand-in for the Getui push SDK (com.igexin.sdk), which can't be had here: the app's push
// service base. PushManager starts the registered subclass with an action and its data, and
// onStartCommand hands them to the callbacks.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {
	static final String ACTION_CLIENT_ID = "com.igexin.sdk.CLIENT_ID";
	static final String ACTION_PAYLOAD = "com.igexin.sdk.PAYLOAD";
	static final String EXTRA_DATA = "data";

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			if (ACTION_CLIENT_ID.equals(intent.getAction())) {
				onReceiveServicePid(this, Process.myPid());
				onReceiveClientId(this, intent.getStringExtra(EXTRA_DATA));
				onReceiveOnlineState(this, true);
			} else if (ACTION_PAYLOAD.equals(intent.getAction())) {
				onReceiveMessageData(this, new GTTransmitMessage(
						intent.getByteArrayExtra(EXTRA_DATA), getPackageName()));
			}
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public abstract void onReceiveServicePid(Context context, int pid);

	public abstract void onReceiveClientId(Context context, String clientid);

	public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

	public abstract void onReceiveOnlineState(Context context, boolean online);

	public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);
}
