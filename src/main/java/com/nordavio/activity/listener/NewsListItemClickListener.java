/*
 * Opens an article's detail screen when a list item is tapped. The data comes from a GroupData,
 * either passed in or built from a link, id and title. The optional pre-click hook runs first.
 * Then the item's id, live status and comment count go as string extras to
 * DetailsDispatcher.doJump, along with its category, link, type and short title.
 */
package com.nordavio.activity.listener;

import android.content.Context;
import android.view.View;

import com.nordavio.entry.GroupData;

import java.util.HashMap;

/**
 * Opens a list item's detail screen on tap, after the optional pre-click hook.
 */
public class NewsListItemClickListener implements View.OnClickListener {

	/**
	 * Held only to start the detail screen through DetailsDispatcher.
	 */
	private Context context;
	/**
	 * When null, a tap still runs the pre-click hook but opens nothing.
	 */
	private GroupData data;
	private OnPreClickListener preClickListener;

	public NewsListItemClickListener(Context context, GroupData data) {
		this(context, data, null);
	}

	public NewsListItemClickListener(Context context, GroupData data, OnPreClickListener preClickListener) {
		this.context = context;
		this.data = data;
		this.preClickListener = preClickListener;
	}

	/**
	 * Builds a GroupData holding only the link, id and short title; its other fields, such as
	 * category, type, status and comment count, keep whatever GroupData starts with.
	 */
	public NewsListItemClickListener(Context context, String newsLink, String id, String title,
			OnPreClickListener preClickListener) {
		this(context, new GroupData(), preClickListener);
		data.setNews_link(newsLink);
		data.setId(id);
		data.setShort_title(title);
	}

	@Override
	public void onClick(View v) {
		// The hook runs before the null check, so it fires even when there is nothing to open.
		if (preClickListener != null) {
			preClickListener.onPreClick(v);
		}
		if (data == null) {
			return;
		}
		HashMap<String, String> extras = new HashMap<String, String>();
		extras.put(DetailsDispatcher.EXTRA_ARTICLE_ID, data.getId());
		// The live status goes into the string map as text, e.g. 1 becomes "1".
		extras.put("status", String.valueOf(data.getStatus_live()));
		extras.put("partin", data.getComment_count());
		DetailsDispatcher.doJump(context, data.getCategory_id(), data.getNews_link(), data.getType(),
				data.getShort_title(), extras);
	}
}
