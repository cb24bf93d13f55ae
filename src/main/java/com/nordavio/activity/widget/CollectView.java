/*
 * Keeps one item's favourite state as an entry in CollectManager's offline list, keyed by news id,
 * and draws the on or off icon from it. A tap writes the opposite state into a copy of that list,
 * replacing any entry with the same id, saves it and redraws; then, for a user who is logged in
 * and not a false login, it sends only the changed entry on a new thread.
 */
package com.nordavio.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nordavio.activity.R;
import com.nordavio.activity.listener.OnPreClickListener;
import com.nordavio.base.App;
import com.nordavio.entry.CollectionItem;
import com.nordavio.entry.GroupData;
import com.nordavio.entry.NewsDetail;
import com.nordavio.http.HttpRequestUtils;
import com.nordavio.manager.CollectManager;
import com.nordavio.manager.StyleManager;
import com.nordavio.manager.usercenter.UserCenterManager;
import com.nordavio.pdframework.util.ToastUtils;

import java.util.ArrayList;

/**
 * Favourite toggle of one item. The favourite is kept in CollectManager's local list (is_del "0"
 * kept, "1" removed) and, when the user is logged in, synced to the server in the background.
 */
public class CollectView extends ImageView implements View.OnClickListener {

	private OnPreClickListener onPreClickListener;
	/**
	 * Set by bind; id is the key in the offline list and stays null until setData gets a non-null
	 * item.
	 */
	private String id, title, link, type;

	public CollectView(Context context) {
		super(context);
		setOnClickListener(this);
	}

	public CollectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setOnPreClickListener(OnPreClickListener onPreClickListener) {
		this.onPreClickListener = onPreClickListener;
	}

	public void setData(GroupData data) {
		if (data != null) {
			bind(data.getId(), data.getShort_title(), data.getNews_link(), data.getType());
		}
	}

	public void setData(NewsDetail detail) {
		if (detail != null) {
			// News details are stored with type "live" and their share URL as link.
			bind(detail.getId(), detail.getTitle(), detail.getShare_url(), "live");
		}
	}

	private void bind(String id, String title, String link, String type) {
		this.id = id;
		this.title = title;
		this.link = link;
		this.type = type;
		setBackground();
	}

	/** Shows the day or night icon of the current favourite state. */
	public void setBackground() {
		boolean night = StyleManager.getInstance().isNightMode();
		if (isCollected()) {
			setImageResource(night ? R.drawable.collect_on_night : R.drawable.collect_on);
		} else {
			setImageResource(night ? R.drawable.collect_off_night : R.drawable.collect_off);
		}
	}

	/**
	 * Linear search returning the first entry with this id; null when unbound or when the list is
	 * missing.
	 */
	private CollectionItem find() {
		ArrayList<CollectionItem> list = CollectManager.getInstance().getOffineCollectionList();
		if (id != null && list != null) {
			for (CollectionItem item : list) {
				if (id.equals(item.getNews_id())) {
					return item;
				}
			}
		}
		return null;
	}

	private boolean isCollected() {
		CollectionItem item = find();
		// Only state "0" counts as collected; a "1" entry or no entry reads as not collected.
		return item != null && "0".equals(item.getCollectState());
	}

	@Override
	public void onClick(View v) {
		// The pre-click listener runs even when no item is bound.
		if (onPreClickListener != null) {
			onPreClickListener.onPreClick(this);
		}
		if (id == null) {
			return;
		}
		boolean collect = !isCollected();
		final CollectionItem item = new CollectionItem(id, title, link, type, collect ? "0" : "1");
		ArrayList<CollectionItem> list = new ArrayList<CollectionItem>();
		if (CollectManager.getInstance().getOffineCollectionList() != null) {
			list.addAll(CollectManager.getInstance().getOffineCollectionList());
		}
		// The stored items are fresh copies, so the old entry is found by its news id.
		for (int i = list.size() - 1; i >= 0; i--) {
			// Walking from the end lets remove(i) drop every match without skipping the entry that
			// follows it.
			if (id.equals(list.get(i).getNews_id())) {
				list.remove(i);
			}
		}
		// The new entry goes last, so the list keeps at most one entry per id.
		list.add(item);
		CollectManager.getInstance().saveInOffLine(list);
		setBackground();
		ToastUtils.show(getContext(), collect ? "收藏成功" : "已取消收藏");
		if (UserCenterManager.isLogined(App.getInstance()) && !UserCenterManager.isFalseLogin(App.getInstance())) {
			new Thread() {
				@Override
				public void run() {
					ArrayList<CollectionItem> changed = new ArrayList<CollectionItem>();
					changed.add(item);
					new HttpRequestUtils().synCollections(changed);
				}
			}.start();
		}
	}
}
