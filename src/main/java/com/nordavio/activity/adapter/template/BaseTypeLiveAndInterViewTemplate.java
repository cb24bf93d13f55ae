/*
 * Binds a live or interview list row from the first GroupData of a NewsGroup. getView reuses or
 * inflates the row in the same way as the other templates, with initView caching the child views
 * in a tagged holder. It then sets a type label and author row from view_type, and a status tag
 * with time, reminder or join count from status_live. It also wires the collect and share buttons
 * to log statistics before their own action, shows keywords, sets the title and attaches the row
 * click listener.
 */
package com.nordavio.activity.adapter.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.activity.listener.NewsListItemClickListener;
import com.nordavio.activity.listener.OnPreClickListener;
import com.nordavio.activity.widget.CollectView;
import com.nordavio.activity.widget.ReminderButton;
import com.nordavio.activity.widget.ShareButton;
import com.nordavio.entry.GroupData;
import com.nordavio.entry.NewsGroup;
import com.nordavio.manager.StyleManager;
import com.nordavio.pdframework.util.CheckUtils;
import com.nordavio.pdframework.util.TimeUtils;
import com.nordavio.utils.StatisticUtils;

public class BaseTypeLiveAndInterViewTemplate {
	/**
	 * Returns the row to use, which is either the reused convertView or a newly inflated one.
	 * Every value that depends on groupData is rewritten here, except where the branches below
	 * leave a view unchanged.
	 */
	public static View getView(View convertView, final NewsGroup newsGroup, LayoutInflater mInflater, boolean isOnlyWifi, final Context context) {
		AdapterUtils.BaseTypeLiveAndInterViewViewHolder holder;
		if (convertView == null) {
			holder = new AdapterUtils.BaseTypeLiveAndInterViewViewHolder();
			convertView = mInflater.inflate(R.layout.template_base_type_live_and_interview, null);
			initView(holder, convertView);
		} else {
			Object object = convertView.getTag();
			// A recycled row from another template carries a different holder type. Such a row is
			// replaced with a fresh inflation rather than cast.
			if (object instanceof AdapterUtils.BaseTypeLiveAndInterViewViewHolder) {
				holder = (AdapterUtils.BaseTypeLiveAndInterViewViewHolder) object;
			} else {
				holder = new AdapterUtils.BaseTypeLiveAndInterViewViewHolder();
				convertView = mInflater.inflate(R.layout.template_base_type_live_and_interview, null);
				initView(holder, convertView);
			}
		}
		initStyle(holder,convertView);
		// Only the first entry is bound. newsGroup must be non-null with at least one GroupData, or
		// get(0) throws.
		final GroupData groupData = newsGroup.getGroup_data().get(0);
		
		// "interview_1" shows the author row when it has authors; "live_1" hides it. For other
		// types, mRl_author keeps whatever state the recycled row had.
		if ("interview_1".equals(groupData.getView_type()))
		{
			// Both theme branches write the same label, so night mode does not change the text
			// shown.
			if (StyleManager.getInstance().isNightMode()) {//设置主题颜色
				holder.mTv_type.setText("访谈");
				}else{
					holder.mTv_type.setText("访谈");
				}
			if (!CheckUtils.isEmptyStr(groupData.getAuthors())) {
				
				holder.mRl_author.setVisibility(View.VISIBLE);
				holder.mTv_subTitle2.setText(groupData.getAuthors());
				}else {
					holder.mRl_author.setVisibility(View.GONE);	
				}
			
		}
		// These are separate if statements, but one view_type string cannot equal both literals,
		// so at most one of the two blocks runs.
		if ("live_1".equals(groupData.getView_type()))
		{
			if (StyleManager.getInstance().isNightMode()) {//设置主题颜色
				holder.mTv_type.setText("直播");
				}else{
					holder.mTv_type.setText("直播");
				}
			holder.mRl_author.setVisibility(View.GONE);
		}
		int status = groupData.getStatus_live();
		// The tag is made visible first because the default branch may have hidden it on an
		// earlier bind of this recycled row. INVISIBLE keeps its space in the layout.
		holder.mTv_tag.setVisibility(View.VISIBLE);
		switch (status) {
		case 1:
			holder.mTv_tag.setBackgroundResource(R.color.tag_red);
			holder.mTv_tag.setText("预告");
			holder.mTv_time.setVisibility(View.VISIBLE);
			// With an empty start_date, mTv_time is still shown but keeps the text from the row's
			// previous bind. A non-numeric value throws from Long.parseLong.
			if (!CheckUtils.isEmptyStr(groupData.getStart_date())) {
				holder.mTv_time.setText("" + TimeUtils.getFormatNumTimeForLive(Long.parseLong(groupData.getStart_date())));
			}
			holder.tv_reminder.setVisibility(View.VISIBLE);
			holder.tv_reminder.setGroupData(groupData);
			holder.ll_join.setVisibility(View.GONE);
			break;

		case 2:
			holder.mTv_tag.setBackgroundResource(R.color.tag_green);
			holder.mTv_tag.setText("直播中");
			holder.mTv_time.setVisibility(View.GONE);
			holder.ll_join.setVisibility(View.VISIBLE);
			holder.tv_reminder.setVisibility(View.GONE);
			// Live and replay rows both pass likes_count to showJoinCountView to fill the join
			// area.
			AdapterUtils.showJoinCountView(groupData.getLikes_count(), holder.ll_join, holder.tv_join);
			break;

		case 3:
			holder.mTv_tag.setBackgroundResource(R.color.tag_gray);
			holder.mTv_tag.setText("回放");
			holder.mTv_time.setVisibility(View.GONE);
			holder.ll_join.setVisibility(View.VISIBLE);
			holder.tv_reminder.setVisibility(View.GONE);
			AdapterUtils.showJoinCountView(groupData.getLikes_count(), holder.ll_join, holder.tv_join);
			break;

		default:
			holder.mTv_tag.setVisibility(View.INVISIBLE);
			break;
		}

		// 收藏分享
		holder.mIv_collect.setData(groupData);
		// The pre-click hook only logs a statistic key. Every view_type other than "live_1" is
		// counted as an interview, including types that set no label above.
		holder.mIv_collect.setOnPreClickListener(new OnPreClickListener() {

			@Override
			public void onPreClick(View v) {
				if ("live_1".equals(groupData.getView_type())){
				StatisticUtils.setClickDb("HOME_FAVORITE_LIVE_BTN");
				}else{
				StatisticUtils.setClickDb("HOME_FAVORITE_INTERVIEW_BTN");	
				}
			}
		});
		holder.mIv_share.setData(groupData);
		holder.mIv_share.setOnPreClickListener(new OnPreClickListener() {
			@Override
			public void onPreClick(View v) {
				if ("live_1".equals(groupData.getView_type()))
				{
				StatisticUtils.setClickDb("HOME_SHARE_LIVE_BTN");	
				}else{
				StatisticUtils.setClickDb("HOME_SHARE_INTERVIEW_BTN");	
				}
				
			}
		});

		if (TextUtils.isEmpty(groupData.getKeywords()))
		{
			holder.tv_keyword.setVisibility(View.GONE);
			
		}else
		{
			holder.tv_keyword.setVisibility(View.VISIBLE);
			holder.tv_keyword.setText(groupData.getKeywords());
			// setSelected(true) is the state Android's marquee ellipsizing needs before the
			// keyword text will scroll.
			holder.tv_keyword.requestFocus();
			holder.tv_keyword.setSelected(true);
		}
		
		
		// A non-empty short_title is written with a trailing space appended. Otherwise the title
		// is cleared.
		if (!TextUtils.isEmpty(groupData.getShort_title())) {
			
			holder.mTv_title.setText(groupData.getShort_title() + " ");
		} else {
			holder.mTv_title.setText("");
		}

		// The pre-click hook is empty, so a row tap goes straight to NewsListItemClickListener.
		convertView.setOnClickListener(new NewsListItemClickListener(context, groupData, new OnPreClickListener() {

			@Override
			public void onPreClick(View v) {
			}
		}));
		return convertView;
	}

	public static void initStyle(AdapterUtils.BaseTypeLiveAndInterViewViewHolder holder, View
			convertView) {
	}

	private static void initView(AdapterUtils.BaseTypeLiveAndInterViewViewHolder holder, View convertView) {
		
		holder.layout1 = (RelativeLayout) convertView.findViewById(R.id.layout1);
		holder.mTv_type = (TextView) convertView.findViewById(R.id.title_type);
		
		holder.mTv_title = (TextView) convertView.findViewById(R.id.tv_title);
		holder.mIv_collect = (CollectView) convertView.findViewById(R.id.iv_collect);
		holder.mIv_share = (ShareButton) convertView.findViewById(R.id.iv_share);
		holder.mTv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
		holder.mV_divider1 = convertView.findViewById(R.id.divider1);
		holder.mTv_subTitle2 = (TextView) convertView.findViewById(R.id.tv_subTitle2);
		holder.mTv_time = (TextView) convertView.findViewById(R.id.tv_time);
		holder.mLine = convertView.findViewById(R.id.line);
		holder.ll_join = (LinearLayout) convertView.findViewById(R.id.ll_join);
		holder.tv_join = (TextView) convertView.findViewById(R.id.tv_join);
		holder.tv_join_p = (TextView) convertView.findViewById(R.id.tv_join_p);
		holder.tv_keyword = (TextView) convertView.findViewById(R.id.tv_keyword);
		holder.mRl_author=(RelativeLayout) convertView.findViewById(R.id.authorRl);
		holder.tv_reminder = (ReminderButton) convertView.findViewById(R.id.tv_reminder);
		// Storing the holder as the tag lets getView's instanceof check recognise this row on
		// reuse.
		convertView.setTag(holder);
	}
}
