/*
 * Binds a news list row from the first GroupData of a NewsGroup: title, comment count, tag, date,
 * type icons and thumbnail, each filled by an AdapterUtils helper. getView reuses or inflates the
 * row, and it applies initStyle on every call so theme colours reach recycled rows. When the group
 * is null or has no data, only styling is applied and the row keeps its previous content. Clicks
 * go through NewsListItemClickListener. For "advert_2" rows the click first logs an advert event.
 * For other rows it first plays audio items through DDAudioManager.
 */
package com.nordavio.activity.adapter.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dd.music.audio.DDAudioManager;
import com.dd.music.entry.Music;
import com.nordavio.activity.R;
import com.nordavio.activity.listener.NewsListItemClickListener;
import com.nordavio.activity.listener.OnPreClickListener;
import com.nordavio.activity.widget.MyImageView;
import com.nordavio.base.App;
import com.nordavio.entry.GroupData;
import com.nordavio.entry.NewsGroup;
import com.nordavio.manager.StyleManager;
import com.nordavio.pdframework.util.CheckUtils;
import com.nordavio.utils.AudioUtils;
import com.nordavio.utils.ImageUtils;
import com.nordavio.utils.StatisticUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseTypeNewsTemplate {

	/**
	 * Returns the row to use, which is either the reused convertView or a newly inflated one. The
	 * click listener is replaced only when data is present.
	 */
	public static View getView(View convertView, final NewsGroup group, LayoutInflater mInflater, boolean isOnlyWifi, final Context context) {
		AdapterUtils.BaseTypeNewsViewHolder holder;
		if (convertView == null) {
			holder = new AdapterUtils.BaseTypeNewsViewHolder();
			convertView = mInflater.inflate(R.layout.template_base_type_news, null);
			initView(holder, convertView);
		} else {
			Object object = convertView.getTag();
			if (object instanceof AdapterUtils.BaseTypeNewsViewHolder) {
				holder = (AdapterUtils.BaseTypeNewsViewHolder) object;
			} else {
				holder = new AdapterUtils.BaseTypeNewsViewHolder();
				convertView = mInflater.inflate(R.layout.template_base_type_news, null);
				initView(holder, convertView);
			}
		}
		initStyle(holder, convertView);
		// The group and its data list are both checked, so a null group or an empty list returns
		// the styled row without throwing.
		if (group != null) {
			List<GroupData> group_datas = group.getGroup_data();
			if (CheckUtils.isNoEmptyList(group_datas)) {
				final GroupData groupData = group_datas.get(0);
				String title = groupData.getShort_title();

				String comment_count = groupData.getComment_count();
				String img = "";
				// Only the first image is used. With no images, img stays "" and the loader below
				// receives an empty URL.
				if (CheckUtils.isNoEmptyList(groupData.getImage())) {
					img = groupData.getImage().get(0);
				}

				String tag = groupData.getTags();
				String type = groupData.getView_type();
				String times = groupData.getMedias_times();

				String date = groupData.getNews_datetime();
				AdapterUtils.showTitleView(holder.mTitle, title, null);
				AdapterUtils.showCommentCountView(comment_count, holder.mComment_count);

				AdapterUtils.showTagView(tag, holder.mTag);

				AdapterUtils.showDateView(date, holder.mDate);
				// showTypeView chooses the audio or video marker from view_type. The lines right
				// after it then hide audio_time_tv again.
				AdapterUtils.showTypeView(holder.mImg_audio, holder.mImg_video, holder.mAudio_time_tv, holder.mImg_layout, type);

				boolean isMedia = false;
				if (isMedia) {
					holder.mAudio_time_tv.setVisibility(View.VISIBLE);
					holder.mAudio_time_tv.setText(times);
				} else {
					holder.mAudio_time_tv.setVisibility(View.GONE);
				}

				if (TextUtils.isEmpty(img)) {
					ImageUtils.loadBitmapOnlyWifi("", holder.mImg, App.isOnlyWifiForList, 0);
				} else {
					ImageUtils.loadBitmapOnlyWifi(img, holder.mImg, App.isOnlyWifiForList, 0);
				}

				// Advert rows record a CLICK event with the id, the title and the current time in
				// milliseconds as a string before the usual click handling.
				if ("advert_2".equals(groupData.getView_type()))
				{
				convertView.setOnClickListener(new NewsListItemClickListener(context, groupData, new OnPreClickListener() {

					@Override
					public void onPreClick(View v) {
						
						StatisticUtils.setAdvertDb("AD",groupData.getId(),groupData.getShort_title(),System.currentTimeMillis() + "","CLICK","3");
					}
					
					
				}));
				}else {
				convertView.setOnClickListener(new NewsListItemClickListener(context, groupData, new OnPreClickListener() {

					@Override
					public void onPreClick(View v) {
						// 音频条目点击时加入播放列表并播放
						if ("audio".equals(groupData.getType())) {
							Music m = AudioUtils.getMusic(groupData);
							ArrayList<Music> list = new ArrayList<Music>();
							list.add(m);
							DDAudioManager.getInstance(App.getInstance()).reFreshMusicList(list);
							DDAudioManager.getInstance(App.getInstance()).playByPosition(0);
						}
					}
				}));
				}
			}
		}

		return convertView;
	}

	/**
	 * Runs on every bind, not only after inflation. This way a theme switch restyles the text
	 * colours, the divider and the background of recycled rows.
	 */
	private static void initStyle(AdapterUtils.BaseTypeNewsViewHolder holder, View convertView) {
		StyleManager.getInstance().setItemTitleTextColor(holder.mTitle);
		StyleManager.getInstance().setItemCommentnumTextColor(holder.mComment_count);
		StyleManager.getInstance().setItemDateTextColor(holder.mDate);
		StyleManager.getInstance().setItemDividLine(holder.mLine);
		StyleManager.getInstance().setItemTagTextColor(holder.mTag);

		if (StyleManager.getInstance().isNightMode()) {// 设置主题颜色
			holder.mImg_video.setImageResource(R.drawable.list_news_video);
		} else {
			holder.mImg_video.setImageResource(R.drawable.list_news_video);
		}
		StyleManager.getInstance().setItemBackground(convertView);
	}

	/**
	 * Caches each child view in the holder and tags the row with it. Later calls to getView can
	 * then reuse the row without repeating findViewById.
	 */
	private static void initView(AdapterUtils.BaseTypeNewsViewHolder holder, View convertView) {
		holder.mImg_layout = (RelativeLayout) convertView.findViewById(R.id.img_layout);
		holder.mImg = (MyImageView) convertView.findViewById(R.id.img);
		holder.mImg_audio = (ImageView) convertView.findViewById(R.id.img_audio);
		holder.mImg_video = (ImageView) convertView.findViewById(R.id.img_video);
		holder.mAudio_time_tv = (TextView) convertView.findViewById(R.id.audio_time_tv);
		holder.mTitle_layout = (RelativeLayout) convertView.findViewById(R.id.title_layout);
		holder.mTitle = (TextView) convertView.findViewById(R.id.title);
		holder.mButtom_group_layout = (LinearLayout) convertView.findViewById(R.id.buttom_group_layout);
		holder.mDate = (TextView) convertView.findViewById(R.id.date);
		holder.mTag = (TextView) convertView.findViewById(R.id.tag);
		holder.mComment_count = (TextView) convertView.findViewById(R.id.comment_count);
		holder.mLine = convertView.findViewById(R.id.line);
		convertView.setTag(holder);
	}

}
