/*
 * Binds one row from the first entry of a news group: a side image, title, description, a likes
 * count and a button. The likes count goes to AdapterUtils.showJoinCountSameCommentCount together
 * with its enclosing layout. The holder comes from the recycled view's tag or from initView after
 * inflating, styling is reapplied on every bind, and content is bound only when the group has
 * entries.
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
import com.nordavio.activity.widget.HelpButton;
import com.nordavio.entry.GroupData;
import com.nordavio.entry.NewsGroup;
import com.nordavio.manager.StyleManager;
import com.nordavio.pdframework.util.CheckUtils;
import com.nordavio.utils.ImageUtils;

/**
 * 投票模板（左图右文）：标题、说明、点赞（票）数、助力按钮
 */
public class BaseTypeHelp3Template {

	public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater mInflater, boolean isOnlyWifi, Context context) {
		AdapterUtils.BaseTypeHelp3Viewholder holder;
		if (convertView != null && convertView.getTag() instanceof AdapterUtils.BaseTypeHelp3Viewholder) {
			holder = (AdapterUtils.BaseTypeHelp3Viewholder) convertView.getTag();
		} else {
			holder = new AdapterUtils.BaseTypeHelp3Viewholder();
			convertView = mInflater.inflate(R.layout.template_base_type_help3, null);
			initView(holder, convertView);
		}
		StyleManager.getInstance().setItemTitleTextColor(holder.mTitle);
		StyleManager.getInstance().setItemDateTextColor(holder.mDes);
		StyleManager.getInstance().setItemCommentnumTextColor(holder.mPraise_count);
		StyleManager.getInstance().setItemDividLine(holder.mLine);
		StyleManager.getInstance().setItemBackground(convertView);
		if (newsGroup != null && CheckUtils.isNoEmptyList(newsGroup.getGroup_data())) {
			GroupData d = newsGroup.getGroup_data().get(0);
			// A missing or empty image list passes an empty URL along with the list placeholder
			// resource.
			ImageUtils.loadBitmapOnlyWifi(CheckUtils.isNoEmptyList(d.getImage()) ? d.getImage().get(0) : "",
					holder.mImg, isOnlyWifi, R.drawable.pic_default_list_common);
			AdapterUtils.showTitleView(null, d.getShort_title(), holder.mTitle);
			holder.mDes.setText(d.getShow_title());
			// Unlike the other help rows, the raw likes count is passed with no "0" default,
			// together with the praise layout as well as its text view.
			AdapterUtils.showJoinCountSameCommentCount(d.getLikes_count(), holder.mPraise_lay, holder.mPraise_count);
			NewsListItemClickListener open = new NewsListItemClickListener(context, d);
			// Button and row share one listener instance built from this entry.
			holder.mIv_help.setOnClickListener(open);
			convertView.setOnClickListener(open);
		}
		return convertView;
	}

	/**
	 * Runs once per inflated view; storing the holder as the tag lets getView skip these lookups
	 * on reuse.
	 */
	private static void initView(AdapterUtils.BaseTypeHelp3Viewholder holder, View convertView) {
		holder.mImg = (ImageView) convertView.findViewById(R.id.img);
		holder.mTitle = (TextView) convertView.findViewById(R.id.title);
		holder.mDes = (TextView) convertView.findViewById(R.id.des);
		holder.mPraise_lay = (RelativeLayout) convertView.findViewById(R.id.praise_lay);
		holder.mPraise_count = (TextView) convertView.findViewById(R.id.praise_count);
		holder.mIv_help = (HelpButton) convertView.findViewById(R.id.iv_help);
		holder.mLine = convertView.findViewById(R.id.line);
		convertView.setTag(holder);
	}
}
