/*
 * List adapter for the user's channels. remove, addItem and exchange edit the list, set
 * listChanged and redraw. A tap on a delete icon is only reported to DeleteClickCallBack, which
 * decides whether to call remove.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 我的频道：可删除(第一个除外)、可拖动排序，记录列表是否被改动
 */
public class DragAdapter extends BaseAdapter {

	private Context context;
	private List<TopChannel> channelList = new ArrayList<TopChannel>();
	private DeleteClickCallBack callBack;
	private boolean listChanged = false;

	public interface DeleteClickCallBack {
		void callBack(int position);
	}

	public DragAdapter(Context context) {
		this.context = context;
	}

	public List<TopChannel> getChannnelList() {
		return channelList;
	}

	public void setListData(List<TopChannel> list) {
		// Stores the caller's list itself, not a copy, so later edits here change that list too;
		// loading data does not set listChanged.
		channelList = list;
		notifyDataSetChanged();
	}

	public void setCallBack(DeleteClickCallBack callBack) {
		this.callBack = callBack;
	}

	public void remove(int position) {
		channelList.remove(position);
		listChanged = true;
		notifyDataSetChanged();
	}

	public void addItem(TopChannel channel) {
		channelList.add(channel);
		listChanged = true;
		notifyDataSetChanged();
	}

	/** 拖动：把from位置的频道移到to位置 */
	public void exchange(int from, int to) {
		// The target index refers to the list after removal: [A, B, C, D] with from 0 and to 2
		// becomes [B, C, A, D].
		TopChannel channel = channelList.remove(from);
		channelList.add(to, channel);
		listChanged = true;
		notifyDataSetChanged();
	}

	public boolean isListChanged() {
		return listChanged;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.channel_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.channel_item_text)).setText(getItem(position).getAlias_name());
		View delete = convertView.findViewById(R.id.channel_item_delete);
		// 第一个频道固定，不能删除
		delete.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
		// Set again on every bind, so a recycled row reports its current position.
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callBack != null) {
					callBack.callBack(position);
				}
			}
		});
		return convertView;
	}
}
