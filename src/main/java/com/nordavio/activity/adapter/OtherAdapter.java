/*
 * Backs the grid of channels not yet chosen. Each cell shows the channel alias prefixed with "+ "
 * and hides the delete mark. The list passed in is used directly and is changed in place by remove
 * and addPositionItem, which both redraw the grid. addPositionItem also refreshes the optional
 * heading view registered through setTitleTip2, so the heading switches to the empty-state text
 * once no channels remain.
 */
package com.nordavio.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.entry.TopChannel;

import java.util.List;

/**
 * 其它频道：点击一项加入我的频道
 */
public class OtherAdapter extends BaseAdapter {

	private Context context;
	private List<TopChannel> channelList;
	/**
	 * Optional heading view; while it is null, changeTitleTip does nothing.
	 */
	private TextView titleTip2;

	public OtherAdapter(Context context, List<TopChannel> channelList) {
		this.context = context;
		this.channelList = channelList;
	}

	public List<TopChannel> getChannnelList() {
		return channelList;
	}

	/**
	 * Removes by index and redraws, but leaves the heading text as it was; an index outside the
	 * list throws from List.remove.
	 */
	public void remove(int position) {
		channelList.remove(position);
		notifyDataSetChanged();
	}

	/**
	 * Inserts at position (0 to getCount() inclusive), redraws, then recomputes the heading from
	 * the new count.
	 */
	public void addPositionItem(int position, TopChannel channel) {
		channelList.add(position, channel);
		notifyDataSetChanged();
		changeTitleTip();
	}

	public void setTitleTip2(TextView titleTip2) {
		this.titleTip2 = titleTip2;
	}

	/** 没有其它频道时换成提示文字 */
	public void changeTitleTip() {
		if (titleTip2 != null) {
			titleTip2.setText(getCount() > 0 ? R.string.select_channel_title2 : R.string.select_channel_title2_no);
		}
	}

	@Override
	public int getCount() {
		return channelList.size();
	}

	@Override
	public TopChannel getItem(int position) {
		return channelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.channel_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.channel_item_text)).setText("+ " + getItem(position).getAlias_name());
		// The delete mark is cleared on every bind, so a cell in this grid never shows it, even
		// when recycled.
		convertView.findViewById(R.id.channel_item_delete).setVisibility(View.GONE);
		return convertView;
	}
}
