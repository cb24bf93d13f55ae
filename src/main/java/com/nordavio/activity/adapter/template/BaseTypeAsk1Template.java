/*
 * Binds a question row with a title, the asker, a field tag, a like count and a share button. A
 * row is reused only when its tag holds this template's holder; otherwise the layout is inflated
 * and initView caches its views. Styles are reapplied on each bind. The first GroupData of the
 * group then fills the views, gives the share button that item, and makes the whole row open it. A
 * null or empty group leaves a recycled row as it was.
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
import com.nordavio.activity.widget.ShareButton;
import com.nordavio.entry.GroupData;
import com.nordavio.entry.NewsGroup;
import com.nordavio.manager.StyleManager;
import com.nordavio.pdframework.util.CheckUtils;
import com.nordavio.utils.StatisticUtils;

/**
 * 问政样式1：问题标题、提问人、领域标签、有用数、分享
 */
public class BaseTypeAsk1Template {

	public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater mInflater, boolean isOnlyWifi, Context context) {
		AdapterUtils.BaseTypeAsk1ViewHolder holder;
		if (convertView != null && convertView.getTag() instanceof AdapterUtils.BaseTypeAsk1ViewHolder) {
			holder = (AdapterUtils.BaseTypeAsk1ViewHolder) convertView.getTag();
		} else {
			holder = new AdapterUtils.BaseTypeAsk1ViewHolder();
			convertView = mInflater.inflate(R.layout.template_base_type_ask1, null);
			initView(holder, convertView);
		}
		initStyle(holder, convertView);
		if (newsGroup != null && CheckUtils.isNoEmptyList(newsGroup.getGroup_data())) {
			GroupData d = newsGroup.getGroup_data().get(0);
			AdapterUtils.showTitleView(null, d.getShort_title(), holder.mTv_title);
			// The authors string is set directly, without the AdapterUtils formatting used for the
			// other fields.
			holder.mTv_name.setText(d.getAuthors());
			AdapterUtils.showTagView(d.getTags(), holder.mTv_tag);
			// The like count goes through AdapterUtils.showLikeView and is coloured as a comment
			// count in initStyle.
			AdapterUtils.showLikeView(d.getLikes_count(), holder.mTv_like_num);
			// The share button receives the item on every bind, so a recycled row never shares the
			// previous question.
			holder.mIv_share.setData(d);
			holder.mIv_share.setOnPreClickListener(new OnPreClickListener() {
				@Override
				public void onPreClick(View v) {
					// Records a click statistic keyed "HOME_SHARE_ASK_BTN" when the share button's
					// pre-click hook fires.
					StatisticUtils.setClickDb("HOME_SHARE_ASK_BTN");
				}
			});
			// No pre-click hook is set here, unlike the advert rows, so opening a question records
			// no advert statistic.
			convertView.setOnClickListener(new NewsListItemClickListener(context, d));
		}
		return convertView;
	}

	private static void initStyle(AdapterUtils.BaseTypeAsk1ViewHolder holder, View convertView) {
		StyleManager.getInstance().setItemTitleTextColor(holder.mTv_title);
		// The asker's name uses the date colour, which sets it apart from the title as secondary
		// text.
		StyleManager.getInstance().setItemDateTextColor(holder.mTv_name);
		StyleManager.getInstance().setItemTagTextColor(holder.mTv_tag);
		StyleManager.getInstance().setItemCommentnumTextColor(holder.mTv_like_num);
		StyleManager.getInstance().setItemDividLine(holder.mLine);
		StyleManager.getInstance().setItemBackground(convertView);
	}

	private static void initView(AdapterUtils.BaseTypeAsk1ViewHolder holder, View convertView) {
		holder.mLayout1 = (RelativeLayout) convertView.findViewById(R.id.layout1);
		holder.mTv_title = (TextView) convertView.findViewById(R.id.tv_title);
		holder.mTv_name = (TextView) convertView.findViewById(R.id.tv_name);
		holder.mTv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
		holder.mTv_like_num = (TextView) convertView.findViewById(R.id.tv_like_num);
		holder.mIv_share = (ShareButton) convertView.findViewById(R.id.iv_share);
		holder.mLine = convertView.findViewById(R.id.line);
		convertView.setTag(holder);
	}
}
