// Stand-in for the Getui push SDK (com.igexin.sdk), which can't be had here. There is no push
// server: transmit(...) plays its part and hands a payload to the registered GTIntentService
// while push is on.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager {
	private static final PushManager instance = new PushManager();
	private Class<? extends GTIntentService> serviceClass;
	private boolean on;
	private String clientId;
	private Tag[] tags = new Tag[0];

	public static PushManager getInstance() {
		return instance;
	}

	/** Turns push on and reports the client id to the registered service. */
	public synchronized void initialize(Context context) {
		on = true;
		if (clientId == null)
			clientId = UUID.randomUUID().toString().replace("-", "");
		send(context, GTIntentService.ACTION_CLIENT_ID, clientId);
	}

	public synchronized void registerPushIntentService(Context context,
			Class<? extends GTIntentService> userServiceClass) {
		serviceClass = userServiceClass;
	}

	public synchronized void turnOffPush(Context context) {
		on = false;
	}

	/** Returns 0 (success), as the SDK does for an accepted tag list. */
	public synchronized int setTag(Context context, Tag[] tags, String sn) {
		this.tags = tags;
		return 0;
	}

	/** In place of the push server: delivers a pass-through payload; false while push is off. */
	public synchronized boolean transmit(Context context, byte[] payload) {
		if (!on || serviceClass == null)
			return false;
		return send(context, GTIntentService.ACTION_PAYLOAD, payload);
	}

	private boolean send(Context context, String action, Object data) {
		if (serviceClass == null)
			return false;
		Intent intent = new Intent(context, serviceClass).setAction(action);
		if (data instanceof byte[])
			intent.putExtra(GTIntentService.EXTRA_DATA, (byte[]) data);
		else
			intent.putExtra(GTIntentService.EXTRA_DATA, (String) data);
		return context.startService(intent) != null;
	}
}
