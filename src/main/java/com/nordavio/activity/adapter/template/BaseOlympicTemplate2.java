/*
 * Builds or refreshes an Olympic list row from the first GroupData of a NewsGroup in one of two
 * modes: with an image URL it shows only that image, without one it hides the image and fills the
 * gold medal digits, athlete, winning time, title, date line and avatar. The tag is reused only
 * when it holds a BaseOlympicViewHolder2; otherwise the layout is inflated and initView caches
 * every child view. Tapping the row opens the item itself, while the medal table icon opens a copy
 * whose news link is replaced by the medals table link.
 */
package com.nordavio.activity.adapter.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.activity.listener.NewsListItemClickListener;
import com.nordavio.activity.widget.MyImageView;
import com.nordavio.base.App;
import com.nordavio.entry.GroupData;
import com.nordavio.entry.NewsGroup;
import com.nordavio.pdframework.util.CheckUtils;
import com.nordavio.utils.ImageUtils;

public class BaseOlympicTemplate2 {
	public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater layoutInflater, boolean isOnlyWifi, Context context) {
		AdapterUtils.BaseOlympicViewHolder2 viewHolder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.template_base_type_olympic2, null);
			viewHolder = new AdapterUtils.BaseOlympicViewHolder2();
			initView(viewHolder, convertView);
		} else {
			Object object = convertView.getTag();
			if (object instanceof AdapterUtils.BaseOlympicViewHolder2) {
				viewHolder = (AdapterUtils.BaseOlympicViewHolder2) object;
			} else {
				convertView = layoutInflater.inflate(R.layout.template_base_type_olympic2, null);
				viewHolder = new AdapterUtils.BaseOlympicViewHolder2();
				initView(viewHolder, convertView);
			}
		}
		// The outer layout is sized on every bind, before the data checks, so recycled rows and
		// rows with an empty group get the same size.
		ImageUtils.setViewSize(viewHolder.layout, 1, 0.5625f);
		if (null != newsGroup && null != newsGroup.getGroup_data() && newsGroup.getGroup_data().size() > 0) {
			final GroupData groupData = newsGroup.getGroup_data().get(0);

			// 初始化
			String image = "";
			// Only the first image is used; a null or empty list leaves image as an empty string,
			// which selects the text mode below.
			if (CheckUtils.isNoEmptyList(groupData.getImage())) {
				image = groupData.getImage().get(0);
			}
			// Each mode sets the visibility of all four views explicitly, because a recycled row
			// may still show the layout of the other mode.
			if (TextUtils.isEmpty(image)) {
				// 无图片时显示金牌和运动员信息
				viewHolder.image.setVisibility(View.GONE);// 图片
				viewHolder.newsLayout.setVisibility(View.VISIBLE);
				viewHolder.dateLayout.setVisibility(View.VISIBLE);
				viewHolder.avatar.setVisibility(View.VISIBLE);//头像

				String title = groupData.getShort_title();
				String avatar = groupData.getWinning_avatar();// 头像
				String sportman = groupData.getSportsman();// 运动员
				String winningTime =  groupData.getWinning_time();// 获奖时间
				String currentDate = groupData.getCurrent_date();
				String distanceTime = groupData.getDistance_time();
				String goldMadel = groupData.getGold_medal();
				// Same digit split as the other template: "5" gives 0 and 5, "23" gives 2 and 3,
				// empty gives 0 and 0, and longer strings leave both digits as they were.
				if (!TextUtils.isEmpty(goldMadel)) {
					if (goldMadel.length() == 1) {
						viewHolder.goldNum1.setText("0");// 金牌个数
						viewHolder.goldNum2.setText(goldMadel);// 金牌个数
					} else if (goldMadel.length() == 2) {
						viewHolder.goldNum1.setText("" + goldMadel.charAt(0));// 金牌个数
						viewHolder.goldNum2.setText("" + goldMadel.charAt(1));// 金牌个数
					}
				} else {
					viewHolder.goldNum1.setText("0");// 金牌个数
					viewHolder.goldNum2.setText("0");// 金牌个数
				}
				viewHolder.sportMan.setText(sportman);
				viewHolder.winTime.setText(winningTime);
				viewHolder.title.setText(title);
				viewHolder.date.setText(currentDate + " 奥运第");// 奥运比赛时间
				viewHolder.distanceTime.setText(distanceTime);// 奥运信息，多少天
				// A null or empty avatar is passed on as "", so the loader gets a non-null string,
				// with olympic_bg3 as the fallback drawable.
				if (TextUtils.isEmpty(avatar)) {
					ImageUtils.loadBitmapOnlyWifi("", viewHolder.avatar, App.isOnlyWifiForList, R.drawable.olympic_bg3);
				} else {
					ImageUtils.loadBitmapOnlyWifi(avatar, viewHolder.avatar, App.isOnlyWifiForList, R.drawable.olympic_bg3);
				}
			} else {
				// The image view is sized with the same factors as the outer layout before the
				// image is loaded into it.
				ImageUtils.setViewSize(viewHolder.image, 1, 0.5625f);
				// 只显示图片
				viewHolder.image.setVisibility(View.VISIBLE);// 图片
				viewHolder.newsLayout.setVisibility(View.GONE);
				viewHolder.dateLayout.setVisibility(View.GONE);
				viewHolder.avatar.setVisibility(View.GONE);//头像
				ImageUtils.loadBitmapOnlyWifi(image, viewHolder.image, App.isOnlyWifiForList, R.drawable.pic_default_new);
			}
			convertView.setOnClickListener(new NewsListItemClickListener(context, groupData));
			// 金牌榜按钮打开金牌榜链接
			final GroupData clone = (GroupData) groupData.clone();
			clone.setNews_link(groupData.getMedals_table());
			viewHolder.medalTable.setOnClickListener(new NewsListItemClickListener(context, clone));
		}
		return convertView;
	}

	private static void initView(AdapterUtils.BaseOlympicViewHolder2 viewHolder, View convertView) {
		viewHolder.layout = (RelativeLayout) convertView.findViewById(R.id.olympic_layout2);
		viewHolder.newsLayout = (RelativeLayout) convertView.findViewById(R.id.olympic_text_title);
		viewHolder.dateLayout = (RelativeLayout) convertView.findViewById(R.id.olympic_text_time);
		viewHolder.goldNum1 = (TextView) convertView.findViewById(R.id.olympic_textchannel1);
		viewHolder.goldNum2 = (TextView) convertView.findViewById(R.id.olympic_textchannel2);
		viewHolder.sportMan = (TextView) convertView.findViewById(R.id.olympic_textchannel3);
		viewHolder.winTime = (TextView) convertView.findViewById(R.id.olympic_textchannel4);
		viewHolder.title = (TextView) convertView.findViewById(R.id.olympic_textchannel5);
		viewHolder.date = (TextView) convertView.findViewById(R.id.olympic_textchannel6);
		viewHolder.distanceTime = (TextView) convertView.findViewById(R.id.olympic_textchannel7);
		viewHolder.avatar = (MyImageView) convertView.findViewById(R.id.olympic_icon2);
		viewHolder.icon1 = (ImageView) convertView.findViewById(R.id.olympic_icon3);
		viewHolder.medalTable = (ImageView) convertView.findViewById(R.id.olympic_icon4);
		viewHolder.image = (MyImageView) convertView.findViewById(R.id.olympic_icon5);
		// Night mode is switched off once when the holder is created; reused rows keep this
		// setting.
		viewHolder.avatar.setEnableNightMode(false);//头像不需要夜间模式
		viewHolder.image.setEnableNightMode(false);// 图片不需要夜间模式
		convertView.setTag(viewHolder);
	}
}
