/*
 * Builds or reuses the row showing a topic's head image with its title. The image and title views
 * are cached in the nested ViewHolder tag. On each bind the background style is re-applied, and
 * the first GroupData of the group supplies the image, the title and the click target.
 */
package com.nordavio.activity.adapter.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.activity.listener.NewsListItemClickListener;
import com.nordavio.activity.widget.MyImageView;
import com.nordavio.entry.GroupData;
import com.nordavio.entry.NewsGroup;
import com.nordavio.manager.StyleManager;
import com.nordavio.pdframework.util.CheckUtils;
import com.nordavio.utils.ImageUtils;

/**
 * 专题焦点：专题头图与压在图上的标题
 */
public class BaseTypeTopicFocusTemplate {

	/**
	 * Holder kept as the row view's tag, so a recycled row skips the findViewById lookups.
	 */
	static class ViewHolder {
		MyImageView img;
		TextView title;
	}

	public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater mInflater, boolean isOnlyWifi, Context context) {
		ViewHolder holder;
		if (convertView != null && convertView.getTag() instanceof ViewHolder) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.template_base_type_topic_focus, null);
			holder.img = (MyImageView) convertView.findViewById(R.id.img);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		}
		StyleManager.getInstance().setItemBackground(convertView);
		if (newsGroup != null && CheckUtils.isNoEmptyList(newsGroup.getGroup_data())) {
			GroupData d = newsGroup.getGroup_data().get(0);
			// 0.5625f is 9/16, so the height factor is nine sixteenths of the width factor.
			ImageUtils.setViewSize(holder.img, 1f, 0.5625f);
			// Only the first image URL is used; with no images an empty string is passed instead,
			// and the result is left to loadBitmapOnlyWifi, which also gets the pic_default_new
			// drawable as its default.
			ImageUtils.loadBitmapOnlyWifi(CheckUtils.isNoEmptyList(d.getImage()) ? d.getImage().get(0) : "",
					holder.img, isOnlyWifi, R.drawable.pic_default_new);
			holder.title.setText(d.getShort_title());
			// A fresh listener on every bind replaces the one left by the row's previous item.
			convertView.setOnClickListener(new NewsListItemClickListener(context, d));
		}
		return convertView;
	}
}
