/*
 * Binds one row from the first entry of a news group: a side image, title, description, the
 * participant count shown both as a digit layout and as a status text, and a button. Views are
 * reused through the holder in the view's tag, or found once by initView after inflating.
 * StyleManager styling is applied on every bind.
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
 * 助力样式2：左图右文、已助力人数（逐位数字）与"n人已助力"、助力按钮
 */
public class BaseTypeHelp2Template {

	public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater mInflater, boolean isOnlyWifi, Context context) {
		AdapterUtils.BaseTypeHelp2ViewHolder holder;
		if (convertView != null && convertView.getTag() instanceof AdapterUtils.BaseTypeHelp2ViewHolder) {
			holder = (AdapterUtils.BaseTypeHelp2ViewHolder) convertView.getTag();
		} else {
			holder = new AdapterUtils.BaseTypeHelp2ViewHolder();
			convertView = mInflater.inflate(R.layout.template_base_type_help2, null);
			initView(holder, convertView);
		}
		StyleManager.getInstance().setItemTitleTextColor(holder.mTv_title);
		StyleManager.getInstance().setItemDateTextColor(holder.mTv_des);
		// The status text takes the same style call as the description.
		StyleManager.getInstance().setItemDateTextColor(holder.tv_status);
		StyleManager.getInstance().setItemDividLine(holder.mLine);
		StyleManager.getInstance().setItemBackground(convertView);
		if (newsGroup != null && CheckUtils.isNoEmptyList(newsGroup.getGroup_data())) {
			GroupData d = newsGroup.getGroup_data().get(0);
			// The count is resolved once and feeds both displays, so they always agree; an empty
			// likes count becomes "0".
			String count = CheckUtils.isEmptyStr(d.getLikes_count()) ? "0" : d.getLikes_count();
			ImageUtils.loadBitmapOnlyWifi(CheckUtils.isNoEmptyList(d.getImage()) ? d.getImage().get(0) : "",
					holder.mIv_image, isOnlyWifi, R.drawable.pic_default_list_common);
			AdapterUtils.showTitleView(null, d.getShort_title(), holder.mTv_title);
			holder.mTv_des.setText(d.getShow_title());
			AdapterUtils.showDonateCountView(context, holder.peopleNum, count);
			// Appends the fixed suffix to the count: "128" gives "128人已助力", and an empty count
			// gives "0人已助力".
			holder.tv_status.setText(count + "人已助力");
			// The button and the whole row share one listener for the same entry.
			NewsListItemClickListener open = new NewsListItemClickListener(context, d);
			holder.mIv_help.setOnClickListener(open);
			convertView.setOnClickListener(open);
		}
		return convertView;
	}

	/**
	 * Must run once per inflated view; the holder set as the tag is what getView's instanceof
	 * check finds on recycled views.
	 */
	private static void initView(AdapterUtils.BaseTypeHelp2ViewHolder holder, View convertView) {
		holder.mIv_image = (ImageView) convertView.findViewById(R.id.img);
		holder.mTv_title = (TextView) convertView.findViewById(R.id.title);
		holder.mTv_des = (TextView) convertView.findViewById(R.id.des);
		holder.peopleNum = (LinearLayout) convertView.findViewById(R.id.people_num);
		holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
		holder.mIv_help = (HelpButton) convertView.findViewById(R.id.iv_help);
		holder.mLine = convertView.findViewById(R.id.line);
		convertView.setTag(holder);
	}
}
