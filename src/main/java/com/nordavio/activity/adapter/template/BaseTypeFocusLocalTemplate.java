/*
 * Binds the local channel's focus row as a single still image with its caption, taken from the
 * first GroupData only, rather than as a carousel. Rows are reused by holder type in the tag, and
 * the background is restyled on every bind. The whole row opens the item when clicked. A null or
 * empty group leaves a recycled row unchanged.
 */
package com.nordavio.activity.adapter.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.activity.fragment.BaseFragment;
import com.nordavio.activity.listener.NewsListItemClickListener;
import com.nordavio.base.App;
import com.nordavio.entry.GroupData;
import com.nordavio.entry.NewsGroup;
import com.nordavio.manager.StyleManager;
import com.nordavio.pdframework.util.CheckUtils;
import com.nordavio.utils.ImageUtils;

/**
 * 地方频道焦点图：组内第一条的大图与标题
 */
public class BaseTypeFocusLocalTemplate {

	public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater mInflater, Context context,
			BaseFragment fragment) {
		AdapterUtils.BaseTypeFocusViewHolder2 holder;
		if (convertView != null && convertView.getTag() instanceof AdapterUtils.BaseTypeFocusViewHolder2) {
			holder = (AdapterUtils.BaseTypeFocusViewHolder2) convertView.getTag();
		} else {
			holder = new AdapterUtils.BaseTypeFocusViewHolder2();
			convertView = mInflater.inflate(R.layout.template_base_type_focus_local, null);
			// Only the image and the caption are looked up; the holder's carousel fields stay null
			// for this layout.
			holder.iv_big_focus = (ImageView) convertView.findViewById(R.id.iv_big_focus);
			holder.tv_focus_bottom_title = (TextView) convertView.findViewById(R.id.tv_focus_bottom_title);
			convertView.setTag(holder);
		}
		StyleManager.getInstance().setItemBackground(convertView);
		if (newsGroup != null && CheckUtils.isNoEmptyList(newsGroup.getGroup_data())) {
			GroupData d = newsGroup.getGroup_data().get(0);
			// Uses the same setViewSize factors, 1 and 0.5625, as the carousel row.
			ImageUtils.setViewSize(holder.iv_big_focus, 1f, 0.5625f);
			ImageUtils.loadBitmapOnlyWifi(CheckUtils.isNoEmptyList(d.getImage()) ? d.getImage().get(0) : "",
					holder.iv_big_focus, App.isOnlyWifiForList, R.drawable.pic_default_new);
			holder.tv_focus_bottom_title.setText(d.getShort_title());
			// The click listener goes on the whole row, not only the image, and is replaced on
			// each bind.
			convertView.setOnClickListener(new NewsListItemClickListener(context, d));
		}
		return convertView;
	}
}
