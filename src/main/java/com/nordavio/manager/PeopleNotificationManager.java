package com.nordavio.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.nordavio.activity.R;
import com.nordavio.activity.ui.LiveRoomActivity;
import com.nordavio.activity.ui.NewsDetailActivity;
import com.nordavio.activity.ui.SubjectActivity;
import com.nordavio.entry.NotificationEntry;

/**
 * 推送通知：点击打开推送的文章（专题、直播/访谈或新闻正文），返回时回到首页（intent_name=push）
 */
public class PeopleNotificationManager {
	private static final String CHANNEL_ID = "push";

	public static void showPushNotify(Context context, NotificationEntry entry) {
		if (entry == null || TextUtils.isEmpty(entry.getId()))
			return;
		Class<?> target = NewsDetailActivity.class;
		if ("topic".equals(entry.getType())) {
			target = SubjectActivity.class;
		} else if ("live".equals(entry.getType()) || "interview".equals(entry.getType())) {
			target = LiveRoomActivity.class;
		}
		Intent intent = new Intent(context, target);
		intent.putExtra("articleid", entry.getId());
		intent.putExtra("articletype", entry.getType());
		intent.putExtra("categoryid", entry.getCategoryid());
		intent.putExtra("title", entry.getTitle());
		intent.putExtra("news_link", entry.getNews_link());
		intent.putExtra("intent_name", "push");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, entry.getId().hashCode(),
				intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(TextUtils.isEmpty(entry.getTitle()) ? context.getString(R.string.app_name) : entry.getTitle())
				.setContentText(entry.getContent())
				.setContentIntent(pendingIntent)
				.setAutoCancel(true);
		manager.notify(entry.getId().hashCode(), builder.build());
	}
}
