/*
 * Builds or reuses the list row for a topic button. The row is inflated once and its views are
 * cached in a GroupStyle2ViewHolder tag. Each call re-applies the StyleManager colours and binds
 * the first GroupData of the group, whose short title becomes the text and whose click goes to
 * NewsListItemClickListener.
 */
package com.nordavio.activity.adapter.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.activity.listener.NewsListItemClickListener;
import com.nordavio.entry.GroupData;
import com.nordavio.entry.NewsGroup;
import com.nordavio.manager.StyleManager;
import com.nordavio.pdframework.util.CheckUtils;

/**
 * 专题按钮：一行按钮文字（如"查看更多"），点击打开它的链接
 */
public class BaseTypeTopicButtonTemplate {

	public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater mInflater, boolean isOnlyWifi, Context context) {
		AdapterUtils.GroupStyle2ViewHolder holder;
		// The instanceof check also rejects a recycled row from another template whose tag holds a
		// different holder type, so the casts below only see this layout.
		if (convertView != null && convertView.getTag() instanceof AdapterUtils.GroupStyle2ViewHolder) {
			holder = (AdapterUtils.GroupStyle2ViewHolder) convertView.getTag();
		} else {
			holder = new AdapterUtils.GroupStyle2ViewHolder();
			convertView = mInflater.inflate(R.layout.template_base_type_topic_button, null);
			holder.pageName = (TextView) convertView.findViewById(R.id.page_name);
			holder.bottom_line = convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		}
		// Style is set on every bind, not only at inflation, so a recycled row follows a style
		// change made after it was created.
		StyleManager.getInstance().setItemTitleTextColor(holder.pageName);
		StyleManager.getInstance().setItemDividLine(holder.bottom_line);
		StyleManager.getInstance().setItemBackground(convertView);
		// A null group or empty data clears nothing, so a recycled row keeps the text and click
		// listener it had before.
		if (newsGroup != null && CheckUtils.isNoEmptyList(newsGroup.getGroup_data())) {
			GroupData d = newsGroup.getGroup_data().get(0);
			holder.pageName.setText(d.getShort_title());
			convertView.setOnClickListener(new NewsListItemClickListener(context, d));
		}
		return convertView;
	}
}
