/*
 * Builds and binds a list row that shows a two-sided matchup from the first GroupData of a
 * NewsGroup. getView reuses a recycled row when its tag holds this template's holder; otherwise it
 * inflates the layout and lets initView look up the child views and store the holder as the tag.
 * refresh then switches the time, reminder, status and score views by the live status, and
 * refreshVS writes the score text. A row click is handed to NewsListItemClickListener with the
 * GroupData and an empty pre-click hook.
 */
package com.nordavio.activity.adapter.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.activity.listener.NewsListItemClickListener;
import com.nordavio.activity.listener.OnPreClickListener;
import com.nordavio.activity.widget.MyImageView;
import com.nordavio.activity.widget.ReminderButton;
import com.nordavio.base.App;
import com.nordavio.entry.GroupData;
import com.nordavio.entry.NewsGroup;
import com.nordavio.pdframework.util.CheckUtils;
import com.nordavio.pdframework.util.TimeUtils;
import com.nordavio.utils.ImageUtils;
import com.nordavio.utils.MLog;

public class BaseTypeLive3Template {
	/**
	 * Returns the row to show, which is either the passed convertView or a newly inflated one, so
	 * callers must use the return value. Team names and logos are rewritten on every call, but the
	 * title is rewritten only when vs_name is non-empty.
	 */
	public static View getView(View convertView, final NewsGroup newsGroup, LayoutInflater mInflater, boolean isOnlyWifi, final Context context) {
		AdapterUtils.BaseTypeLive3ViewViewHolder holder;
		if (convertView == null) {
			holder = new AdapterUtils.BaseTypeLive3ViewViewHolder();
			convertView = mInflater.inflate(R.layout.template_base_type_live3, null);
			initView(holder, convertView);
		} else {
			Object object = convertView.getTag();
			// A recycled row may come from another template and carry a different holder as its
			// tag. Casting it would throw, so that row is discarded and a fresh layout is inflated
			// instead.
			if (object instanceof AdapterUtils.BaseTypeLive3ViewViewHolder) {
				holder = (AdapterUtils.BaseTypeLive3ViewViewHolder) object;
			} else {
				holder = new AdapterUtils.BaseTypeLive3ViewViewHolder();
				convertView = mInflater.inflate(R.layout.template_base_type_live3, null);
				initView(holder, convertView);
			}
		}
		// initStyle has an empty body here, so this call changes nothing.
		initStyle(holder,convertView);
		// Only the first GroupData is shown. newsGroup must be non-null and hold at least one entry,
		// or get(0) throws.
		final GroupData groupData = newsGroup.getGroup_data().get(0);
		refresh(groupData, holder.mTv_status, holder.mTv_time, holder.mText_point ,holder.mTv_reminder);
		// When vs_name is empty, the title keeps whatever text the recycled row last showed.
		if (!TextUtils.isEmpty(groupData.getVs_name())) {
			holder.mTitle.setText(groupData.getVs_name() + " ");
		}
		// Any exception from setting the names or loading the logos is only printed. Binding then
		// continues, so the click listener below is still attached.
		try {
			holder.mText_left.setText(groupData.getVs_a_name());
			holder.mText_right.setText(groupData.getVs_b_name());
			// The Wi-Fi-only flag comes from App.isOnlyWifiForList. pic_default_list_common is
			// passed as the fallback drawable.
			ImageUtils.loadBitmapOnlyWifi(groupData.getVs_a_logo(), holder.mImage_Left, App.isOnlyWifiForList, R.drawable.pic_default_list_common);
			ImageUtils.loadBitmapOnlyWifi(groupData.getVs_b_logo(), holder.mImage_right, App.isOnlyWifiForList, R.drawable.pic_default_list_common);
		} catch (Exception e) {
			e.printStackTrace();
		}
		convertView.setOnClickListener(new NewsListItemClickListener(context, groupData, new OnPreClickListener() {

			@Override
			public void onPreClick(View v) {
			}
		}));
		return convertView;
	}

	public static void initStyle(AdapterUtils.BaseTypeLive3ViewViewHolder holder, View
			convertView) {
	}

	/**
	 * Picks which views are visible from status_live, where 1 means preview, 2 means started and 3
	 * means ended or replay. Any other value touches no view, so a recycled row keeps its previous
	 * visibility. The caller passes the holder's views in a fixed order.
	 */
	public static void refresh(GroupData groupData, TextView mTv_status, TextView mTv_time, TextView mText_point ,ReminderButton mTv_reminder) {
		int status = groupData.getStatus_live();
		MLog.s("Live3::status:"+status);
		MLog.s("Live3::id:"+groupData.getId());
		switch (status) {
		case 1:// 直播预告
			
			// start_date is read as a number by Long.parseLong, so a non-numeric string throws
			// NumberFormatException out of getView. When it is empty, mTv_time keeps its previous
			// visibility and text.
			if (!CheckUtils.isEmptyStr(groupData.getStart_date())) {
				mTv_time.setVisibility(View.VISIBLE);
				mTv_time.setText(TimeUtils.getFormatNumTimeForLive(Long.parseLong(groupData.getStart_date())) + " 开赛");
			}
			mTv_reminder.setVisibility(View.VISIBLE);
			mText_point.setVisibility(View.GONE);
			mTv_status.setVisibility(View.GONE);
			// The reminder button gets the whole GroupData, so it can act on this entry.
			mTv_reminder.setGroupData(groupData);
			break;

		case 2:
		
			// Cases 2 and 3 differ only in the colour and label of the status text. Both show the
			// score and hide the reminder and the time.
			mTv_status.setTextColor(App.getInstance().getResources().getColor(R.color.tag_green));
			mTv_status.setText("已开赛");
			mTv_status.setVisibility(View.VISIBLE);
			mText_point.setVisibility(View.VISIBLE);
			refreshVS(mText_point,groupData); 
			
			mTv_reminder.setVisibility(View.GONE);
			mTv_time.setVisibility(View.GONE);
			break;

		case 3:// 直播结束
			mTv_status.setTextColor(App.getInstance().getResources().getColor(R.color.tag_gray));
			mTv_status.setText("回放");
			mTv_status.setVisibility(View.VISIBLE);
			mText_point.setVisibility(View.VISIBLE);
			refreshVS(mText_point, groupData);
			
			mTv_reminder.setVisibility(View.GONE);
			mTv_time.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}
	/**
	 * Writes the score string unchanged, with no formatting.
	 */
	public static void refreshVS(TextView mText_point, GroupData groupData) {
		mText_point.setText(groupData.getScore());
		
		
	}
	public static void iniitRanks() {
		
	}
	/**
	 * Looks up each child view once per inflation and stores the holder as the tag. getView checks
	 * that tag on the next call to skip these lookups.
	 */
	private static void initView(AdapterUtils.BaseTypeLive3ViewViewHolder holder, View convertView) {
		holder.mImage_Left = (MyImageView) convertView.findViewById(R.id.image_Left);
		holder.mText_left = (TextView) convertView.findViewById(R.id.text_left);
		holder.mTitle = (TextView) convertView.findViewById(R.id.title);
		holder.mTv_status = (TextView) convertView.findViewById(R.id.tv_status);
		holder.mTv_time = (TextView) convertView.findViewById(R.id.text_time);
		holder.mText_point = (TextView) convertView.findViewById(R.id.text_point);

		holder.mTv_reminder = (ReminderButton) convertView.findViewById(R.id.tv_reminder);
		holder.mImage_right = (MyImageView) convertView.findViewById(R.id.image_right);
		holder.mText_right = (TextView) convertView.findViewById(R.id.text_right);
		convertView.setTag(holder);
	}
}
