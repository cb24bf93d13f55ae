/*
 * Binds one row from the first entry of a news group: title, the first two images side by side, an
 * image-count text and a comment count. The holder is reused from the view's tag or filled by
 * initView after inflating, and StyleManager styling runs on every bind.
 */
package com.nordavio.activity.adapter.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.activity.listener.NewsListItemClickListener;
import com.nordavio.entry.GroupData;
import com.nordavio.entry.NewsGroup;
import com.nordavio.manager.StyleManager;
import com.nordavio.pdframework.util.CheckUtils;
import com.nordavio.utils.ImageUtils;

import java.util.List;

/**
 * 图集样式一：标题、并排两张图、图片张数、评论数
 */
public class BaseTypeImg1Template {

	public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater mInflater, boolean isOnlyWifi, Context context) {
		AdapterUtils.BaseTypeImg1ViewHolder holder;
		if (convertView != null && convertView.getTag() instanceof AdapterUtils.BaseTypeImg1ViewHolder) {
			holder = (AdapterUtils.BaseTypeImg1ViewHolder) convertView.getTag();
		} else {
			holder = new AdapterUtils.BaseTypeImg1ViewHolder();
			convertView = mInflater.inflate(R.layout.template_base_type_img1, null);
			initView(holder, convertView);
		}
		StyleManager.getInstance().setItemTitleTextColor(holder.mTv_title);
		StyleManager.getInstance().setItemCommentnumTextColor(holder.mTv_comment_count);
		StyleManager.getInstance().setItemDividLine(holder.mLine);
		StyleManager.getInstance().setItemBackground(convertView);
		if (newsGroup != null && CheckUtils.isNoEmptyList(newsGroup.getGroup_data())) {
			GroupData d = newsGroup.getGroup_data().get(0);
			List<String> images = d.getImage();
			// A null image list counts as zero, so the index checks below never read past the
			// list.
			int count = images == null ? 0 : images.size();
			AdapterUtils.showTitleView(null, d.getShort_title(), holder.mTv_title);
			// Each slot gets its own URL only if the list is long enough, otherwise an empty
			// string. With one image, iv_1 loads it and iv_2 is sent an empty URL.
			ImageUtils.loadBitmapOnlyWifi(count > 0 ? images.get(0) : "", holder.mIv_1, isOnlyWifi, R.drawable.pic_default_new);
			ImageUtils.loadBitmapOnlyWifi(count > 1 ? images.get(1) : "", holder.mIv_2, isOnlyWifi, R.drawable.pic_default_new);
			// The text shows the full count, not the two drawn: five images give "5图" and a null
			// list gives "0图".
			holder.tv_pic_count.setText(count + "图");
			AdapterUtils.showCommentCountView(d.getComment_count(), holder.mTv_comment_count);
			// A tap anywhere on the row uses a listener built from this entry.
			convertView.setOnClickListener(new NewsListItemClickListener(context, d));
		}
		return convertView;
	}

	private static void initView(AdapterUtils.BaseTypeImg1ViewHolder holder, View convertView) {
		holder.mTv_title = (TextView) convertView.findViewById(R.id.title);
		holder.mIv_1 = (ImageView) convertView.findViewById(R.id.iv_1);
		holder.mIv_2 = (ImageView) convertView.findViewById(R.id.iv_2);
		holder.tv_pic_count = (TextView) convertView.findViewById(R.id.tv_pic_count);
		holder.mTv_comment_count = (TextView) convertView.findViewById(R.id.comment_count);
		holder.mLine = convertView.findViewById(R.id.line);
		convertView.setTag(holder);
	}
}
