/*
 * Builds or refreshes a list row from the first GroupData of a NewsGroup, showing a two-digit gold
 * medal count, a date line, a day count and a title. getView reuses the passed view when its tag
 * holds a BaseOlympicViewHolder, otherwise it inflates the layout and initView caches the five
 * text views in a new holder stored as the tag. The background style is applied on every call
 * before binding, and tapping the row hands the GroupData to NewsListItemClickListener.
 */
package com.nordavio.activity.adapter.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.activity.listener.NewsListItemClickListener;
import com.nordavio.entry.GroupData;
import com.nordavio.entry.NewsGroup;
import com.nordavio.manager.StyleManager;

public class BaseOlympicTemplate {
	public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater layoutInflater, boolean isOnlyWifi, Context context) {
		AdapterUtils.BaseOlympicViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.template_base_type_olympic, null);
			viewHolder = new AdapterUtils.BaseOlympicViewHolder();
			initView(viewHolder, convertView);
		} else {
			// A recycled view built by another template carries a different holder type in its
			// tag, so it is replaced by a fresh inflation rather than cast.
			Object object = convertView.getTag();
			if (object instanceof AdapterUtils.BaseOlympicViewHolder) {
				viewHolder = (AdapterUtils.BaseOlympicViewHolder) object;
			} else {
				convertView = layoutInflater.inflate(R.layout.template_base_type_olympic, null);
				viewHolder = new AdapterUtils.BaseOlympicViewHolder();
				initView(viewHolder, convertView);
			}
		}
		initStyle(convertView);
		// With a null group, a null list or an empty list nothing is bound and no click listener
		// is set, so a recycled row keeps its earlier texts and listener.
		if (null != newsGroup && null != newsGroup.getGroup_data() && newsGroup.getGroup_data().size() > 0) {
			final GroupData groupData = newsGroup.getGroup_data().get(0);

			// 初始化
			final String title = groupData.getShort_title();
			String currentDate = groupData.getCurrent_date();
			String distanceTime = groupData.getDistance_time();
			String goldMadel = groupData.getGold_medal();
			// The count is split over two single-digit views: "7" gives 0 and 7, "12" gives 1 and
			// 2, and empty or null gives 0 and 0; three or more characters match neither branch
			// and leave both views unchanged.
			if (!TextUtils.isEmpty(goldMadel)) {
				if (goldMadel.length() == 1) {
					viewHolder.text1.setText("0");// 金牌个数
					viewHolder.text2.setText(goldMadel);// 金牌个数
				} else if (goldMadel.length() == 2) {
					viewHolder.text1.setText("" + goldMadel.charAt(0));// 金牌个数
					viewHolder.text2.setText("" + goldMadel.charAt(1));// 金牌个数
				}
			} else {
				viewHolder.text1.setText("0");// 金牌个数
				viewHolder.text2.setText("0");// 金牌个数
			}
			viewHolder.text3.setText(currentDate + " 奥运第");// 奥运比赛时间
			viewHolder.text4.setText(distanceTime);// 奥运信息，多少天
			viewHolder.text5.setText(title);// 标题

			convertView.setOnClickListener(new NewsListItemClickListener(context, groupData));
		}
		return convertView;
	}

	/**
	 * 初始化样式
	 * 
	 * @param view
	 */
	private static void initStyle(View view) {
		StyleManager.getInstance().setItemBackground(view);
	}

	private static void initView(AdapterUtils.BaseOlympicViewHolder viewHolder, View convertView) {
		viewHolder.text1 = (TextView) convertView.findViewById(R.id.olympic_text1);
		viewHolder.text2 = (TextView) convertView.findViewById(R.id.olympic_text2);
		viewHolder.text3 = (TextView) convertView.findViewById(R.id.olympic_text3);
		viewHolder.text4 = (TextView) convertView.findViewById(R.id.olympic_text4);
		viewHolder.text5 = (TextView) convertView.findViewById(R.id.olympic_text5);
		convertView.setTag(viewHolder);
	}
}
