/*
 * Binds a question-and-answer row with the asker's avatar and name, the time, a field tag, the
 * question text and a comment count. Unlike the other templates, it takes no Wi-Fi flag and reads
 * App.isOnlyWifiForList directly when loading the avatar. Rows are reused by holder type in the
 * tag, and styles are reapplied on every bind. Only the first GroupData of a non-empty group is
 * shown, and a click on the row opens that item.
 */
package com.nordavio.activity.adapter.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.activity.listener.NewsListItemClickListener;
import com.nordavio.base.App;
import com.nordavio.entry.GroupData;
import com.nordavio.entry.NewsGroup;
import com.nordavio.manager.StyleManager;
import com.nordavio.pdframework.util.CheckUtils;
import com.nordavio.utils.ImageUtils;

/**
 * 问答：提问人头像与名字、时间、领域标签、问题内容、评论数
 */
public class BaseTypeAsk2Template {

	public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater mInflater, Context context) {
		AdapterUtils.BaseTypeAsk2ViewHolder holder;
		if (convertView != null && convertView.getTag() instanceof AdapterUtils.BaseTypeAsk2ViewHolder) {
			holder = (AdapterUtils.BaseTypeAsk2ViewHolder) convertView.getTag();
		} else {
			holder = new AdapterUtils.BaseTypeAsk2ViewHolder();
			convertView = mInflater.inflate(R.layout.template_base_type_ask2, null);
			initView(holder, convertView);
		}
		initStyle(holder, convertView);
		if (newsGroup != null && CheckUtils.isNoEmptyList(newsGroup.getGroup_data())) {
			GroupData d = newsGroup.getGroup_data().get(0);
			// The avatar falls back to pic_default_list_common, a different placeholder from the
			// large-image rows; an empty image list gives an empty URL.
			ImageUtils.loadBitmapOnlyWifi(CheckUtils.isNoEmptyList(d.getImage()) ? d.getImage().get(0) : "",
					holder.mHeadPic, App.isOnlyWifiForList, R.drawable.pic_default_list_common);
			// mTitle, found from R.id.title, shows the authors string; the short title goes into
			// mReplay, found from R.id.content.
			holder.mTitle.setText(d.getAuthors());
			// Date formatting is left to AdapterUtils.showDateView.
			AdapterUtils.showDateView(d.getNews_datetime(), holder.mDate);
			AdapterUtils.showTagView(d.getTags(), holder.mType);
			holder.mReplay.setText(d.getShort_title());
			AdapterUtils.showCommentCountView(d.getComment_count(), holder.mCommCount);
			convertView.setOnClickListener(new NewsListItemClickListener(context, d));
		}
		return convertView;
	}

	private static void initStyle(AdapterUtils.BaseTypeAsk2ViewHolder holder, View convertView) {
		// The question text takes the title colour, while the name and the date share the date
		// colour, matching the roles set in getView.
		StyleManager.getInstance().setItemTitleTextColor(holder.mReplay);
		StyleManager.getInstance().setItemDateTextColor(holder.mTitle);
		StyleManager.getInstance().setItemDateTextColor(holder.mDate);
		StyleManager.getInstance().setItemTagTextColor(holder.mType);
		StyleManager.getInstance().setItemCommentnumTextColor(holder.mCommCount);
		StyleManager.getInstance().setItemDividLine(holder.ask_item_divid_line);
		StyleManager.getInstance().setItemBackground(convertView);
	}

	private static void initView(AdapterUtils.BaseTypeAsk2ViewHolder holder, View convertView) {
		holder.mHeadPic = (ImageView) convertView.findViewById(R.id.head_pic);
		holder.mTitle = (TextView) convertView.findViewById(R.id.title);
		holder.mDate = (TextView) convertView.findViewById(R.id.date);
		holder.mType = (TextView) convertView.findViewById(R.id.tag);
		holder.mReplay = (TextView) convertView.findViewById(R.id.content);
		holder.mCommCount = (TextView) convertView.findViewById(R.id.comment_count);
		// The divider is stored in ask_item_divid_line and styled by initStyle like the divider
		// line of the other templates.
		holder.ask_item_divid_line = convertView.findViewById(R.id.line);
		convertView.setTag(holder);
	}
}
