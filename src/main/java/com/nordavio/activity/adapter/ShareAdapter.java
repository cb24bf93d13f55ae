/*
 * Fills a share-panel grid from a list of maps, one map per share target. Each cell takes its icon
 * from the "ItemImage" entry and its label from the "ItemText" entry. The label colour is chosen
 * at bind time from the current night-mode setting, so rebinding after a style change recolours
 * the labels.
 */
package com.nordavio.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.manager.StyleManager;

import java.util.ArrayList;
import java.util.Map;

/**
 * 分享面板的格子：图标（"ItemImage"，drawable id）与名称（"ItemText"）
 */
public class ShareAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Map<String, Object>> items;

	public ShareAdapter(Context context, ArrayList<Map<String, Object>> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.share_item, parent, false);
		ImageView img = (ImageView) convertView.findViewById(R.id.share_item_img);
		TextView text = (TextView) convertView.findViewById(R.id.share_item_text);
		// The value is cast and unboxed from Integer, so each map must hold a non-null Integer
		// resource id under "ItemImage" or binding throws.
		img.setImageResource((Integer) items.get(position).get("ItemImage"));
		text.setText((String) items.get(position).get("ItemText"));
		// The colour is looked up on every bind rather than cached, so recycled cells follow a
		// day/night switch.
		text.setTextColor(context.getResources().getColor(StyleManager.getInstance().isNightMode()
				? R.color.share_text_night : R.color.share_text));
		return convertView;
	}
}
