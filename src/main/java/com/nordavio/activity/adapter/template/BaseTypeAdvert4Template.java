/*
 * Binds a banner advert row that has only an image, a tag and a divider. Row reuse depends on the
 * holder-type check in the view tag. Styles for the tag, divider and background are reapplied on
 * every bind, and only the first GroupData of a non-empty group is shown. Clicking the row opens
 * the item through NewsListItemClickListener and also records an advert click. A null or empty
 * group leaves a recycled row's earlier image and listener in place.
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
import com.nordavio.activity.listener.OnPreClickListener;
import com.nordavio.entry.GroupData;
import com.nordavio.entry.NewsGroup;
import com.nordavio.manager.StyleManager;
import com.nordavio.pdframework.util.CheckUtils;
import com.nordavio.utils.ImageUtils;
import com.nordavio.utils.StatisticUtils;

/**
 * 广告：横幅（一张条幅图 + 推广标签）
 */
public class BaseTypeAdvert4Template {

	public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater mInflater, boolean isOnlyWifi, Context context) {
		AdapterUtils.BaseTypeAdvert4ViewHolder holder;
		if (convertView != null && convertView.getTag() instanceof AdapterUtils.BaseTypeAdvert4ViewHolder) {
			holder = (AdapterUtils.BaseTypeAdvert4ViewHolder) convertView.getTag();
		} else {
			holder = new AdapterUtils.BaseTypeAdvert4ViewHolder();
			convertView = mInflater.inflate(R.layout.template_base_type_advert4, null);
			initView(holder, convertView);
		}
		// Applied on every bind, not only after inflating, so recycled rows follow the current
		// day/night style.
		StyleManager.getInstance().setItemTagTextColor(holder.mTag);
		StyleManager.getInstance().setItemDividLine(holder.mLine);
		StyleManager.getInstance().setItemBackground(convertView);
		if (newsGroup != null && CheckUtils.isNoEmptyList(newsGroup.getGroup_data())) {
			final GroupData d = newsGroup.getGroup_data().get(0);
			AdapterUtils.showTagView(d.getTags(), holder.mTag);
			ImageUtils.setViewSize(holder.mAdvert, 1f, 0.25f);
			// With no images, an empty URL is passed along with the pic_default_new fallback.
			ImageUtils.loadBitmapOnlyWifi(CheckUtils.isNoEmptyList(d.getImage()) ? d.getImage().get(0) : "",
					holder.mImg, isOnlyWifi, R.drawable.pic_default_new);
			convertView.setOnClickListener(new NewsListItemClickListener(context, d, new OnPreClickListener() {
				@Override
				public void onPreClick(View v) {
					// Same record as the full-image advert: type "AD", the item id, the title, the
					// current milliseconds and the "CLICK" action.
					StatisticUtils.setAdvertDb("AD", d.getId(), d.getShort_title(), System.currentTimeMillis() + "", "CLICK", "3");
				}
			}));
		}
		return convertView;
	}

	private static void initView(AdapterUtils.BaseTypeAdvert4ViewHolder holder, View convertView) {
		holder.mAdvert = (RelativeLayout) convertView.findViewById(R.id.advert);
		holder.mImg = (ImageView) convertView.findViewById(R.id.img);
		holder.mTag = (TextView) convertView.findViewById(R.id.tag);
		holder.mLine = convertView.findViewById(R.id.line);
		convertView.setTag(holder);
	}
}
