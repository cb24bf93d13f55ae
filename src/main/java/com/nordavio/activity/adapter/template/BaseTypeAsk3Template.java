/*
 * Binds a compact question row with a title, a reply count and a praise count. A recycled row is
 * reused when its tag holds a MyQuestionViewHolder; otherwise the layout is inflated and its views
 * are cached. Colours are reapplied inline on every bind. Only the first GroupData of a non-empty
 * group is shown, and clicking the row opens it.
 */
package com.nordavio.activity.adapter.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.activity.listener.NewsListItemClickListener;
import com.nordavio.entry.GroupData;
import com.nordavio.entry.NewsGroup;
import com.nordavio.manager.StyleManager;
import com.nordavio.pdframework.util.CheckUtils;

/**
 * 问政样式3：问题标题、回复数、点赞数
 */
public class BaseTypeAsk3Template {

	public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater mInflater, boolean isOnlyWifi, Context context) {
		AdapterUtils.MyQuestionViewHolder holder;
		if (convertView != null && convertView.getTag() instanceof AdapterUtils.MyQuestionViewHolder) {
			holder = (AdapterUtils.MyQuestionViewHolder) convertView.getTag();
		} else {
			holder = new AdapterUtils.MyQuestionViewHolder();
			convertView = mInflater.inflate(R.layout.template_base_type_ask3, null);
			initView(holder, convertView);
		}
		StyleManager.getInstance().setItemTitleTextColor(holder.mQuestionTitle);
		// The reply count and the praise count share the comment-count colour.
		StyleManager.getInstance().setItemCommentnumTextColor(holder.mReplyCount);
		StyleManager.getInstance().setItemCommentnumTextColor(holder.tv_praise);
		StyleManager.getInstance().setItemDividLine(holder.line3);
		StyleManager.getInstance().setItemBackground(convertView);
		if (newsGroup != null && CheckUtils.isNoEmptyList(newsGroup.getGroup_data())) {
			GroupData d = newsGroup.getGroup_data().get(0);
			AdapterUtils.showTitleView(null, d.getShort_title(), holder.mQuestionTitle);
			// The item's comment count is what appears as the reply count.
			AdapterUtils.showCommentCountView(d.getComment_count(), holder.mReplyCount);
			// The likes count is shown through showJoinCountSameCommentCount, which is passed both
			// the ll_praise container and its text view.
			AdapterUtils.showJoinCountSameCommentCount(d.getLikes_count(), holder.ll_praise, holder.tv_praise);
			// Each bind replaces the row's click listener with one for the current item.
			convertView.setOnClickListener(new NewsListItemClickListener(context, d));
		}
		return convertView;
	}

	private static void initView(AdapterUtils.MyQuestionViewHolder holder, View convertView) {
		holder.mQuestionTitle = (TextView) convertView.findViewById(R.id.title);
		holder.mReplyCount = (TextView) convertView.findViewById(R.id.comment_count);
		holder.ll_praise = (LinearLayout) convertView.findViewById(R.id.ll_praise);
		holder.tv_praise = (TextView) convertView.findViewById(R.id.tv_praise);
		holder.line3 = convertView.findViewById(R.id.line);
		convertView.setTag(holder);
	}
}
