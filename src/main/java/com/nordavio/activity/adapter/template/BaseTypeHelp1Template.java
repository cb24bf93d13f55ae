/*
 * Binds one row from the first entry of a news group: a large image, title, description, and a
 * participant count drawn into a layout by AdapterUtils.showDonateCountView, plus a button. The
 * holder is reused through the view's tag or created by initView after inflating. Styling is
 * reapplied on every bind, and content is bound only when the group has entries.
 */
package com.nordavio.activity.adapter.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * 助力样式1：大图、标题、说明、已助力人数（逐位数字）、助力按钮
 */
public class BaseTypeHelp1Template {

	public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater mInflater, boolean isOnlyWifi, Context context) {
		AdapterUtils.BaseTypeHelp1ViewHolder holder;
		if (convertView != null && convertView.getTag() instanceof AdapterUtils.BaseTypeHelp1ViewHolder) {
			holder = (AdapterUtils.BaseTypeHelp1ViewHolder) convertView.getTag();
		} else {
			holder = new AdapterUtils.BaseTypeHelp1ViewHolder();
			convertView = mInflater.inflate(R.layout.template_base_type_help1, null);
			initView(holder, convertView);
		}
		StyleManager.getInstance().setItemTitleTextColor(holder.mTv_title);
		StyleManager.getInstance().setItemDateTextColor(holder.mTv_des);
		StyleManager.getInstance().setItemDividLine(holder.mLine);
		StyleManager.getInstance().setItemBackground(convertView);
		if (newsGroup != null && CheckUtils.isNoEmptyList(newsGroup.getGroup_data())) {
			GroupData d = newsGroup.getGroup_data().get(0);
			// The image view is resized through ImageUtils.setViewSize on each bind, with factors
			// 1 and 0.5625, before its bitmap is requested.
			ImageUtils.setViewSize(holder.mIv_image, 1f, 0.5625f);
			ImageUtils.loadBitmapOnlyWifi(CheckUtils.isNoEmptyList(d.getImage()) ? d.getImage().get(0) : "",
					holder.mIv_image, isOnlyWifi, R.drawable.pic_default_new);
			AdapterUtils.showTitleView(null, d.getShort_title(), holder.mTv_title);
			holder.mTv_des.setText(d.getShow_title());
			AdapterUtils.showDonateCountView(context, holder.peopleNum,
					CheckUtils.isEmptyStr(d.getLikes_count()) ? "0" : d.getLikes_count());
			// One listener instance serves both the button and the whole row, so both taps act on
			// the same entry.
			NewsListItemClickListener open = new NewsListItemClickListener(context, d);
			holder.mIv_help.setOnClickListener(open);
			convertView.setOnClickListener(open);
		}
		return convertView;
	}

	/**
	 * Runs once per inflated view and stores the holder as its tag for reuse.
	 */
	private static void initView(AdapterUtils.BaseTypeHelp1ViewHolder holder, View convertView) {
		holder.mIv_image = (ImageView) convertView.findViewById(R.id.img);
		holder.mTv_title = (TextView) convertView.findViewById(R.id.title);
		holder.mTv_des = (TextView) convertView.findViewById(R.id.des);
		holder.peopleNum = (LinearLayout) convertView.findViewById(R.id.people_num);
		holder.mIv_help = (HelpButton) convertView.findViewById(R.id.iv_help);
		holder.mLine = convertView.findViewById(R.id.line);
		convertView.setTag(holder);
	}
}
