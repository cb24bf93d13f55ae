/*
 * Builds or reuses a plain group-title row for a topic page, using
 * AdapterUtils.BaseType2ViewHolder as the view tag. Each bind re-applies the title colour and
 * background style and shows the first GroupData's short title; no click listener is set.
 */
package com.nordavio.activity.adapter.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.entry.NewsGroup;
import com.nordavio.manager.StyleManager;
import com.nordavio.pdframework.util.CheckUtils;

/**
 * 专题分组标题：一行分组名，不可点击
 */
public class BaseTypeTopicTitleTemplate {

	public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater mInflater, boolean isOnlyWifi, Context context) {
		AdapterUtils.BaseType2ViewHolder holder;
		// A recycled row tagged with another holder type is not reused, so rows of other templates
		// never reach the cast.
		if (convertView != null && convertView.getTag() instanceof AdapterUtils.BaseType2ViewHolder) {
			holder = (AdapterUtils.BaseType2ViewHolder) convertView.getTag();
		} else {
			holder = new AdapterUtils.BaseType2ViewHolder();
			convertView = mInflater.inflate(R.layout.template_base_type_topic_title, null);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout);
			holder.mTitle = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		}
		StyleManager.getInstance().setItemTitleTextColor(holder.mTitle);
		StyleManager.getInstance().setItemBackground(convertView);
		// Only the first item's short title is shown, and any further group data is ignored; a
		// null or empty group leaves the previous text.
		if (newsGroup != null && CheckUtils.isNoEmptyList(newsGroup.getGroup_data())) {
			holder.mTitle.setText(newsGroup.getGroup_data().get(0).getShort_title());
		}
		return convertView;
	}
}
