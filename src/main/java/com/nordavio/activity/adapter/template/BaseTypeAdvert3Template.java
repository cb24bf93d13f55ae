/*
 * Binds a full-width image advert row. A reused row is recognised by the holder type in its tag;
 * otherwise the layout is inflated and its views are cached in a new holder. Colours are reapplied
 * on every bind. Then only the first GroupData of the group fills the title, tag, comment count
 * and image, and the row's click listener is replaced with one that also records the advert click.
 * With a null or empty group only the style is refreshed, so a recycled row keeps its earlier
 * content and listener.
 */
package com.nordavio.activity.adapter.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.activity.listener.NewsListItemClickListener;
import com.nordavio.activity.listener.OnPreClickListener;
import com.nordavio.activity.widget.MyImageView;
import com.nordavio.entry.GroupData;
import com.nordavio.entry.NewsGroup;
import com.nordavio.manager.StyleManager;
import com.nordavio.pdframework.util.CheckUtils;
import com.nordavio.utils.ImageUtils;
import com.nordavio.utils.StatisticUtils;

/**
 * 广告：全图（标题 + 通栏大图 + 推广标签）
 */
public class BaseTypeAdvert3Template {

	public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater mInflater, boolean isOnlyWifi, Context context) {
		AdapterUtils.BaseTypeAdvert3ViewHolder holder;
		// The instanceof check also catches rows from other templates, whose tags hold a different
		// holder type, and so forces a fresh inflate for them.
		if (convertView != null && convertView.getTag() instanceof AdapterUtils.BaseTypeAdvert3ViewHolder) {
			holder = (AdapterUtils.BaseTypeAdvert3ViewHolder) convertView.getTag();
		} else {
			holder = new AdapterUtils.BaseTypeAdvert3ViewHolder();
			convertView = mInflater.inflate(R.layout.template_base_type_advert3, null);
			initView(holder, convertView);
		}
		// Runs for both new and recycled rows, so a day/night switch is picked up whenever the row
		// is rebound.
		initStyle(holder, convertView);
		if (newsGroup != null && CheckUtils.isNoEmptyList(newsGroup.getGroup_data())) {
			final GroupData d = newsGroup.getGroup_data().get(0);
			AdapterUtils.showTitleView(null, d.getShort_title(), holder.mTitle);
			AdapterUtils.showTagView(d.getTags(), holder.mTag);
			AdapterUtils.showCommentCountView(d.getComment_count(), holder.mComment_count);
			ImageUtils.setViewSize(holder.mImg_layout, 1f, 0.40625f);
			// An empty image list yields an empty URL, with pic_default_new passed as the fallback
			// drawable; isOnlyWifi goes to the loader unchanged.
			ImageUtils.loadBitmapOnlyWifi(CheckUtils.isNoEmptyList(d.getImage()) ? d.getImage().get(0) : "",
					holder.mImg, isOnlyWifi, R.drawable.pic_default_new);
			// A new listener is set on every bind so that it always refers to the current item; d
			// is final because the anonymous class captures it.
			convertView.setOnClickListener(new NewsListItemClickListener(context, d, new OnPreClickListener() {
				@Override
				public void onPreClick(View v) {
					// Logs the advert click with the item's id and title, the current epoch
					// milliseconds as a string, and the "CLICK" action.
					StatisticUtils.setAdvertDb("AD", d.getId(), d.getShort_title(), System.currentTimeMillis() + "", "CLICK", "3");
				}
			}));
		}
		return convertView;
	}

	private static void initStyle(AdapterUtils.BaseTypeAdvert3ViewHolder holder, View convertView) {
		StyleManager.getInstance().setItemTitleTextColor(holder.mTitle);
		StyleManager.getInstance().setItemTagTextColor(holder.mTag);
		StyleManager.getInstance().setItemCommentnumTextColor(holder.mComment_count);
		StyleManager.getInstance().setItemDividLine(holder.mLine);
		StyleManager.getInstance().setItemBackground(convertView);
	}

	private static void initView(AdapterUtils.BaseTypeAdvert3ViewHolder holder, View convertView) {
		holder.mTitle_layout = (RelativeLayout) convertView.findViewById(R.id.title_layout);
		holder.mTitle = (TextView) convertView.findViewById(R.id.title);
		holder.mImg_layout = (RelativeLayout) convertView.findViewById(R.id.img_layout);
		holder.mImg = (MyImageView) convertView.findViewById(R.id.img);
		holder.mTag = (TextView) convertView.findViewById(R.id.tag);
		holder.mComment_count = (TextView) convertView.findViewById(R.id.comment_count);
		holder.mLine = convertView.findViewById(R.id.line);
		// Storing the holder in the tag is what lets the instanceof check in getView reuse this
		// row.
		convertView.setTag(holder);
	}
}
