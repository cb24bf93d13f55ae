/*
 * Turns push on and off through the push SDK's PushManager, and uses Gson to turn a pass-through
 * message's JSON payload into a NotificationEntry.
 */
package com.nordavio.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.nordavio.entry.NotificationEntry;
import com.nordavio.push.PushIntentService;
import com.nordavio.utils.MLog;

/**
 * 推送开关（个推）与透传消息解析
 */
public class PushSettingManager {

	/** 注册PushIntentService并打开推送 */
	public static void startPush(Context context) {
		// The service is registered before initialize so that received messages are routed to
		// PushIntentService; the application context keeps no activity alive.
		PushManager.getInstance().registerPushIntentService(context.getApplicationContext(),
				PushIntentService.class);
		PushManager.getInstance().initialize(context.getApplicationContext());
	}

	public static void stopPush(Context context) {
		// Only turns push off; startPush is the way back on.
		PushManager.getInstance().turnOffPush(context.getApplicationContext());
	}

	/**
	 * payload为json，如 {"id":"123","title":"..","content":"..","type":"news","categoryid":"1","news_link":"0|123"}；
	 * 解析失败返回null
	 */
	public static NotificationEntry parseMessage(String json) {
		// Malformed JSON is logged and gives null, so callers must check for null; fields missing
		// from the JSON stay null in the entry.
		try {
			return new Gson().fromJson(json, NotificationEntry.class);
		} catch (Exception e) {
			MLog.printStackTrace(e);
			return null;
		}
	}
}
