/*
 * Binds one row from the first entry of a news group: a large image and title, plus a play icon
 * and duration that show only for video entries. The holder's views are looked up right after
 * inflating and the holder is stored as the tag, so recycled rows skip the lookups. Styling is
 * reapplied on every bind.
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
import com.nordavio.pdframework.util.TimeUtils;
import com.nordavio.utils.ImageUtils;

/**
 * GDV专题：组内第一条的大图与标题，视频条目加播放标识与时长
 */
public class BaseTypeTopicAboutByGdvTemplate {

	public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater mInflater, boolean isOnlyWifi, Context context) {
		AdapterUtils.BaseTypeAboutVideoViewHolder holder;
		if (convertView != null && convertView.getTag() instanceof AdapterUtils.BaseTypeAboutVideoViewHolder) {
			holder = (AdapterUtils.BaseTypeAboutVideoViewHolder) convertView.getTag();
		} else {
			holder = new AdapterUtils.BaseTypeAboutVideoViewHolder();
			convertView = mInflater.inflate(R.layout.template_base_type_about_gdv, null);
			holder.mImg_lay0 = (RelativeLayout) convertView.findViewById(R.id.img_layout);
			holder.mImg0 = (ImageView) convertView.findViewById(R.id.img);
			holder.mVideo_icon = (ImageView) convertView.findViewById(R.id.img_video);
			holder.mTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.mTitle0 = (TextView) convertView.findViewById(R.id.title);
			holder.line = convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		}
		StyleManager.getInstance().setItemTitleTextColor(holder.mTitle0);
		StyleManager.getInstance().setItemDividLine(holder.line);
		StyleManager.getInstance().setItemBackground(convertView);
		if (newsGroup != null && CheckUtils.isNoEmptyList(newsGroup.getGroup_data())) {
			GroupData d = newsGroup.getGroup_data().get(0);
			// An entry counts as video when its type is exactly "video" or its view type starts
			// with "video", as in "video_big". The literal-first equals and the null check keep
			// null fields from throwing.
			boolean video = "video".equals(d.getType()) || (d.getView_type() != null && d.getView_type().startsWith("video"));
			ImageUtils.setViewSize(holder.mImg_lay0, 1f, 0.5625f);
			ImageUtils.loadBitmapOnlyWifi(CheckUtils.isNoEmptyList(d.getImage()) ? d.getImage().get(0) : "",
					holder.mImg0, isOnlyWifi, R.drawable.pic_default_new);
			holder.mVideo_icon.setVisibility(video ? View.VISIBLE : View.GONE);
			// Icon and duration are toggled together on every bind, since a recycled row may come
			// from a video entry.
			holder.mTime.setVisibility(video ? View.VISIBLE : View.GONE);
			// The duration text is filled even for non-video entries, where it stays hidden.
			holder.mTime.setText(TimeUtils.getUITime(d.getMedias_times()));
			holder.mTitle0.setText(d.getShort_title());
			convertView.setOnClickListener(new NewsListItemClickListener(context, d));
		}
		return convertView;
	}
}
