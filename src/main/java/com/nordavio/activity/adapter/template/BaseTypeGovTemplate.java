/*
 * Binds one list row from the first entry of a news group: a title, an authors line, a tag, a
 * comment count and an optional image. getView reuses the passed view when its tag already holds
 * the matching holder. Otherwise it inflates the layout and lets initView look up the child views
 * and store the holder as the tag. initStyle then reapplies StyleManager styling on every bind,
 * and content is bound only when the group has at least one entry.
 */
package com.nordavio.activity.adapter.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.activity.listener.NewsListItemClickListener;
import com.nordavio.entry.GroupData;
import com.nordavio.entry.NewsGroup;
import com.nordavio.manager.StyleManager;
import com.nordavio.pdframework.util.CheckUtils;
import com.nordavio.utils.ImageUtils;

/**
 * 政府模板：左图右文，来源机构、标签、评论数
 */
public class BaseTypeGovTemplate {

	/**
	 * Returns the row view; with a null group or an empty entry list the row is only styled and
	 * its content is left as it was.
	 */
	public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater mInflater, boolean isOnlyWifi, Context context) {
		AdapterUtils.BaseTypeGovViewHolder holder;
		// The instanceof check covers a recycled view built by another template, whose tag holds a
		// different holder type; such a view is not reused but replaced by a fresh inflate.
		if (convertView != null && convertView.getTag() instanceof AdapterUtils.BaseTypeGovViewHolder) {
			holder = (AdapterUtils.BaseTypeGovViewHolder) convertView.getTag();
		} else {
			holder = new AdapterUtils.BaseTypeGovViewHolder();
			convertView = mInflater.inflate(R.layout.template_base_type_gov, null);
			initView(holder, convertView);
		}
		initStyle(holder, convertView);
		if (newsGroup != null && CheckUtils.isNoEmptyList(newsGroup.getGroup_data())) {
			GroupData d = newsGroup.getGroup_data().get(0);
			AdapterUtils.showTitleView(null, d.getShort_title(), holder.mTitle);
			holder.mSource.setText(d.getAuthors());
			AdapterUtils.showTagView(d.getTags(), holder.mTag);
			AdapterUtils.showCommentCountView(d.getComment_count(), holder.mComment_count);
			// With no image URLs the whole image block is GONE. Visibility is set in both branches
			// because a recycled row may carry the other state.
			if (CheckUtils.isNoEmptyList(d.getImage())) {
				holder.mImg_layout.setVisibility(View.VISIBLE);
				ImageUtils.loadBitmapOnlyWifi(d.getImage().get(0), holder.mImg, isOnlyWifi, R.drawable.pic_default_new);
			} else {
				holder.mImg_layout.setVisibility(View.GONE);
			}
			convertView.setOnClickListener(new NewsListItemClickListener(context, d));
		}
		return convertView;
	}

	private static void initStyle(AdapterUtils.BaseTypeGovViewHolder holder, View convertView) {
		StyleManager.getInstance().setItemTitleTextColor(holder.mTitle);
		StyleManager.getInstance().setItemDateTextColor(holder.mSource);
		StyleManager.getInstance().setItemTagTextColor(holder.mTag);
		StyleManager.getInstance().setItemCommentnumTextColor(holder.mComment_count);
		StyleManager.getInstance().setItemDividLine(holder.mLine);
		StyleManager.getInstance().setItemBackground(convertView);
	}

	/**
	 * Runs once per inflated view; the setTag at the end is what lets later getView calls find and
	 * reuse this holder.
	 */
	private static void initView(AdapterUtils.BaseTypeGovViewHolder holder, View convertView) {
		holder.mImg_layout = (RelativeLayout) convertView.findViewById(R.id.img_layout);
		holder.mImg = (ImageView) convertView.findViewById(R.id.img);
		holder.mTitle = (TextView) convertView.findViewById(R.id.title);
		holder.mSource = (TextView) convertView.findViewById(R.id.source);
		holder.mTag = (TextView) convertView.findViewById(R.id.tag);
		holder.mComment_count = (TextView) convertView.findViewById(R.id.comment_count);
		holder.mLine = convertView.findViewById(R.id.line);
		convertView.setTag(holder);
	}
}
