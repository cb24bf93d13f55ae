/*
 * Binds one row from the first entry of a news group: title, a strip of up to three images, the
 * total image count and a comment count. The holder is reused from the view's tag or created by
 * initView after inflating. The image strip is a plain LinearLayout whose children are rebuilt
 * every time data is bound.
 */
package com.nordavio.activity.adapter.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.activity.listener.NewsListItemClickListener;
import com.nordavio.activity.widget.MyImageView;
import com.nordavio.entry.GroupData;
import com.nordavio.entry.NewsGroup;
import com.nordavio.manager.StyleManager;
import com.nordavio.pdframework.util.CheckUtils;
import com.nordavio.pdframework.util.DeviceParameter;
import com.nordavio.utils.ImageUtils;

/**
 * 图组模板（img_2 … img_7）：标题、一行至多三张图、图片张数、评论数
 */
public class BaseTypeImgsTemplate {

	/**
	 * Cap on the images drawn in the strip; the count text still shows the full number.
	 */
	private static final int MAX_SHOWN = 3;

	public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater mInflater, boolean isOnlyWifi, Context context) {
		AdapterUtils.PicsTypeViewHolder holder;
		if (convertView != null && convertView.getTag() instanceof AdapterUtils.PicsTypeViewHolder) {
			holder = (AdapterUtils.PicsTypeViewHolder) convertView.getTag();
		} else {
			holder = new AdapterUtils.PicsTypeViewHolder();
			convertView = mInflater.inflate(R.layout.template_base_type_imgs, null);
			initView(holder, convertView);
		}
		StyleManager.getInstance().setItemTitleTextColor(holder.title);
		StyleManager.getInstance().setItemCommentnumTextColor(holder.commentCount);
		StyleManager.getInstance().setItemDividLine(holder.line);
		StyleManager.getInstance().setItemBackground(convertView);
		if (newsGroup != null && CheckUtils.isNoEmptyList(newsGroup.getGroup_data())) {
			GroupData d = newsGroup.getGroup_data().get(0);
			AdapterUtils.showTitleView(null, d.getShort_title(), holder.title);
			// Clearing first keeps a recycled row from stacking image views left by earlier binds.
			holder.imgsLayout.removeAllViews();
			int count = d.getImage() == null ? 0 : d.getImage().size();
			// Every image is a quarter of the screen width tall, so 270 px on a screen 1080 px
			// wide.
			int height = DeviceParameter.getIntScreenWidth(context) / 4;
			for (int i = 0; i < count && i < MAX_SHOWN; i++) {
				MyImageView img = new MyImageView(context);
				img.setScaleType(MyImageView.ScaleType.CENTER_CROP);
				// Width 0 with weight 1 splits the strip evenly among the images added: two images
				// each take half, three each take a third.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, height, 1f);
				// Only the images after the first get a 3 dp left gap.
				lp.setMargins(i == 0 ? 0 : DeviceParameter.dip2px(context, 3), 0, 0, 0);
				holder.imgsLayout.addView(img, lp);
				ImageUtils.loadBitmapOnlyWifi(d.getImage().get(i), img, isOnlyWifi, R.drawable.pic_default_new);
			}
			// Five images draw three views but show "5图".
			holder.imgCounts.setText(count + "图");
			AdapterUtils.showCommentCountView(d.getComment_count(), holder.commentCount);
			convertView.setOnClickListener(new NewsListItemClickListener(context, d));
		}
		return convertView;
	}

	private static void initView(AdapterUtils.PicsTypeViewHolder holder, View convertView) {
		holder.title = (TextView) convertView.findViewById(R.id.title);
		holder.imgsLayout = (LinearLayout) convertView.findViewById(R.id.imgs_layout);
		holder.imgCounts = (TextView) convertView.findViewById(R.id.img_counts);
		holder.commentCount = (TextView) convertView.findViewById(R.id.comment_count);
		holder.line = convertView.findViewById(R.id.line);
		convertView.setTag(holder);
	}
}
