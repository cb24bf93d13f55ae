package com.nordavio.activity.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.nordavio.activity.ui.LiveRoomActivity;
import com.nordavio.activity.ui.NewsDetailActivity;
import com.nordavio.activity.ui.SubjectActivity;
import com.nordavio.utils.AnimUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the screen of a news item by its type. newsLink is either a web address or "code|id"
 * (code 5 is a topic, as the topic page writes it); the id may also come in extras "articleid".
 * Topics open SubjectActivity, live and interview rooms LiveRoomActivity, web links a browser
 * page and everything else (articles, video, audio, pictures) NewsDetailActivity. Every screen
 * gets the String extras "articleid", "articletype", "categoryid", "title" and "news_link",
 * plus the given extras.
 */
public class DetailsDispatcher {

	public static final String EXTRA_ARTICLE_ID = "articleid";

	public static void doJump(Context context, String newsTagId, String newsLink, String newsType, String title,
			HashMap<String, String> extras) {
		String articleId = extras != null ? extras.get(EXTRA_ARTICLE_ID) : null;
		String code = "";
		if (newsLink != null && newsLink.contains("|")) {
			code = newsLink.substring(0, newsLink.indexOf('|'));
			articleId = newsLink.substring(newsLink.indexOf('|') + 1);
		}
		Intent intent;
		if (newsLink != null && (newsLink.startsWith("http://") || newsLink.startsWith("https://"))) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(newsLink));
		} else if ("topic".equals(newsType) || "5".equals(code)) {
			intent = new Intent(context, SubjectActivity.class);
			intent.putExtra("intent_name", context.getClass().getSimpleName());
		} else if ("live".equals(newsType) || "interview".equals(newsType)) {
			intent = new Intent(context, LiveRoomActivity.class);
		} else {
			intent = new Intent(context, NewsDetailActivity.class);
		}
		if (extras != null) {
			for (Map.Entry<String, String> e : extras.entrySet()) {
				intent.putExtra(e.getKey(), e.getValue());
			}
		}
		intent.putExtra(EXTRA_ARTICLE_ID, articleId);
		intent.putExtra("articletype", newsType);
		intent.putExtra("categoryid", newsTagId);
		intent.putExtra("title", title);
		intent.putExtra("news_link", newsLink);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		if (intent.getComponent() != null) {
			AnimUtils.startActivityAnim(context);
		}
	}
}
