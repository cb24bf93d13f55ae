/*
 * Receives callbacks from the igexin push SDK. A pass-through message payload is turned into a
 * string, parsed by PushSettingManager into a NotificationEntry and shown through
 * PeopleNotificationManager. A new client id causes the device to be tagged with the app's current
 * version code. Online-state changes are only logged, and the pid and command-result callbacks do
 * nothing.
 */
package com.nordavio.push;

import android.content.Context;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.nordavio.entry.NotificationEntry;
import com.nordavio.manager.PeopleNotificationManager;
import com.nordavio.manager.PushSettingManager;
import com.nordavio.pdframework.util.CommonUtils;
import com.nordavio.utils.MLog;

public class PushIntentService extends GTIntentService {

	private static final String TAG = "PeoplePush";
	
	@Override
	public void onReceiveServicePid(Context context, int pid) {
		
	}

	
	@Override
	public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
		byte[] payload = msg.getPayload();
		String pkg=msg.getPkgName();
		MLog.s("onReceiveMessageData->pkg="+pkg);
		// A null payload is dropped; otherwise the bytes are decoded with the platform default
		// charset before parsing.
		if (payload != null) {
			String data = new String(payload);
			sendMessage(context,data);
		}
	}
	

	@Override
	public void onReceiveClientId(Context context, String clientid) {
		Log.e(TAG, "onReceiveClientId -> " + "clientid = " + clientid);
		
		//add tag
		Tag tag=new Tag();
		tag.setName(CommonUtils.getCurrentVersionCode(context)+"");
		// The tag array holds just the version code, so version 42 becomes tag "42", and the
		// current millisecond time is passed as the call's serial string.
		PushManager.getInstance().setTag(context, new Tag[]{tag},System.currentTimeMillis()+"");

	}

	@Override
	public void onReceiveOnlineState(Context context, boolean online) {
		Log.e(TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));

	}

	@Override
	public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {

	}
	
	private void sendMessage(Context context,String data) {
		NotificationEntry notifyItem=PushSettingManager.parseMessage(data);

		PeopleNotificationManager.showPushNotify(context, notifyItem);
	}

}
