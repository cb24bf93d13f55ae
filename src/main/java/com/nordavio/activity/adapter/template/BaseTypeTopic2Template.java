/*
 * Binds one row from the first entry of a news group: a full-width image, title, tag and comment
 * count, with a row tap using a listener built from that entry. The holder is reused from the
 * view's tag or created by initView after inflating. StyleManager styling runs on every bind, and
 * content is bound only when the group has entries.
 */
package com.nordavio.activity.adapter.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.activity.listener.NewsListItemClickListener;
import com.nordavio.entry.GroupData;
import com.nordavio.entry.NewsGroup;
import com.nordavio.manager.StyleManager;
import com.nordavio.pdframework.util.CheckUtils;
import com.nordavio.utils.ImageUtils;

/**
 * 专题模板：通栏大图、标题、标签（默认"专题"）、评论数；点击进入专题页
 */
public class BaseTypeTopic2Template {

	public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater mInflater, boolean isOnlyWifi, Context context) {
		AdapterUtils.BaseTypeSubjectViewHolder holder;
		if (convertView != null && convertView.getTag() instanceof AdapterUtils.BaseTypeSubjectViewHolder) {
			holder = (AdapterUtils.BaseTypeSubjectViewHolder) convertView.getTag();
		} else {
			holder = new AdapterUtils.BaseTypeSubjectViewHolder();
			convertView = mInflater.inflate(R.layout.template_base_type_topic2, null);
			initView(holder, convertView);
		}
		StyleManager.getInstance().setItemTitleTextColor(holder.mTv_title);
		StyleManager.getInstance().setItemTagTextColor(holder.mTv_tag);
		StyleManager.getInstance().setItemCommentnumTextColor(holder.mTv_comment);
		StyleManager.getInstance().setItemDividLine(holder.mLine);
		StyleManager.getInstance().setItemBackground(convertView);
		if (newsGroup != null && CheckUtils.isNoEmptyList(newsGroup.getGroup_data())) {
			GroupData d = newsGroup.getGroup_data().get(0);
			// Resized through ImageUtils.setViewSize with factors 1 and 0.5625 on each bind,
			// before the image is requested.
			ImageUtils.setViewSize(holder.mIv_image, 1f, 0.5625f);
			// An absent image list passes an empty URL with the large placeholder.
			ImageUtils.loadBitmapOnlyWifi(CheckUtils.isNoEmptyList(d.getImage()) ? d.getImage().get(0) : "",
					holder.mIv_image, isOnlyWifi, R.drawable.pic_default_new);
			AdapterUtils.showTitleView(null, d.getShort_title(), holder.mTv_title);
			// An empty tag, as CheckUtils.isEmptyStr judges it, is replaced by "专题", so this row
			// always hands showTagView a non-empty tag.
			AdapterUtils.showTagView(CheckUtils.isEmptyStr(d.getTags()) ? "专题" : d.getTags(), holder.mTv_tag);
			AdapterUtils.showCommentCountView(d.getComment_count(), holder.mTv_comment);
			convertView.setOnClickListener(new NewsListItemClickListener(context, d));
		}
		return convertView;
	}

	/**
	 * Runs once per inflated view; the holder stored as the tag is what later binds find.
	 */
	private static void initView(AdapterUtils.BaseTypeSubjectViewHolder holder, View convertView) {
		holder.mIv_image = (ImageView) convertView.findViewById(R.id.img);
		holder.mTv_title = (TextView) convertView.findViewById(R.id.title);
		holder.mTv_tag = (TextView) convertView.findViewById(R.id.tag);
		holder.mTv_comment = (TextView) convertView.findViewById(R.id.comment_count);
		holder.mLine = convertView.findViewById(R.id.line);
		convertView.setTag(holder);
	}
}
