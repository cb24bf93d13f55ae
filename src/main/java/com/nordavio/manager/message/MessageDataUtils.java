/*
 * Drives the unread-message polling. register hooks a broadcast receiver for ACTION_MESSAGE to the
 * given context and fires a first query at once. Each broadcast then updates the comment dot, lets
 * UIManager refresh an Activity context, and schedules the next query 60 seconds later.
 */
package com.nordavio.manager.message;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.nordavio.activity.ui.DotUIManager;
import com.nordavio.entry.MessageData;
import com.nordavio.manager.UIManager;
import com.nordavio.pdframework.util.PollingUtils;
import com.nordavio.service.MessagePollingService;

/**
 * 红点消息：接收MessagePollingService的广播，启动和停止轮询
 */
public class MessageDataUtils {

	/**
	 * Action of the broadcast whose messageData extra carries the unread counts.
	 */
	public static final String ACTION_MESSAGE = "com.nordavio.MESSAGERECEIVER";
	/** 轮询间隔(秒) */
	private static final int POLLING_SECONDS = 60;

	private static MessageDataUtils instance;

	public static synchronized MessageDataUtils getInstance() {
		if (instance == null) {
			instance = new MessageDataUtils();
		}
		return instance;
	}

	/**
	 * 注册消息广播并开始轮询；收到消息后更新红点，通知注册的界面刷新，并安排下一次查询
	 */
	public void register(final Context context) {
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				// A broadcast without messageData skips the UI update but still schedules the next
				// poll, so polling goes on either way.
				MessageData data = (MessageData) intent.getSerializableExtra("messageData");
				if (data != null) {
					DotUIManager.getInStance().setCommentCount(data.getComment_count());
					if (context instanceof Activity) {
						UIManager.getInstance().changeUI((Activity) context, context.getClass(), intent);
					}
				}
				// The next query is scheduled only from this receiver, POLLING_SECONDS after each
				// broadcast; startService alone asks for one query with no delay.
				PollingUtils.startPollingService(c, POLLING_SECONDS, MessagePollingService.class,
						MessagePollingService.ACTION);
			}
		};
		// Targets SDK 34: an app-internal receiver must say it is not exported (API 33+).
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, new IntentFilter(ACTION_MESSAGE), Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, new IntentFilter(ACTION_MESSAGE));
		}
		// Registration comes before the first query so the receiver is already in place for its
		// answer.
		startService(context);
	}

	/** 马上查询一次未读消息 */
	public void startService(Context context) {
		PollingUtils.startPollingService(context, 0, MessagePollingService.class, MessagePollingService.ACTION);
	}

	public void stopService(Context context) {
		PollingUtils.stopPollingService(context, MessagePollingService.class, MessagePollingService.ACTION);
	}
}
