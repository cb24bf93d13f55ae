/*
 * Binds a focus carousel row that pages through every GroupData of the group, unlike the other
 * templates, which show only the first. Each bind rebuilds one indicator dot per item and hands
 * CycleViewPager a factory that creates an image page for each index. Page changes are wired to
 * showPage, which reads the pager's real index to set the caption and colour the matching dot.
 * showPage is also called once at the end, so the caption and dots are right before any swipe. A
 * null or empty group returns right after the background refresh, leaving a recycled row's pages
 * untouched.
 */
package com.nordavio.activity.adapter.template;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.activity.fragment.BaseListFragment;
import com.nordavio.activity.listener.NewsListItemClickListener;
import com.nordavio.activity.widget.MyImageView;
import com.nordavio.activity.widget.cycleviewpager.CycleViewPager;
import com.nordavio.base.App;
import com.nordavio.entry.GroupData;
import com.nordavio.entry.NewsGroup;
import com.nordavio.manager.StyleManager;
import com.nordavio.pdframework.util.CheckUtils;
import com.nordavio.pdframework.util.DeviceParameter;
import com.nordavio.utils.ImageUtils;

import java.util.List;

/**
 * 焦点图：整组轮播，每页一张图，下方标题与页码圆点；点击打开当前条目
 */
public class BaseTypeFocusImgTemplate {

	public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater mInflater, final Context context,
			BaseListFragment fragment) {
		// Final so that the page-change listener can capture the holder.
		final AdapterUtils.BaseTypeFocusViewHolder2 holder;
		if (convertView != null && convertView.getTag() instanceof AdapterUtils.BaseTypeFocusViewHolder2) {
			holder = (AdapterUtils.BaseTypeFocusViewHolder2) convertView.getTag();
		} else {
			holder = new AdapterUtils.BaseTypeFocusViewHolder2();
			convertView = mInflater.inflate(R.layout.template_base_type_focus_img, null);
			holder.rl_focus = (RelativeLayout) convertView.findViewById(R.id.rl_focus);
			holder.mViewPager = (CycleViewPager) convertView.findViewById(R.id.view_pager);
			holder.tv_focus_bottom_title = (TextView) convertView.findViewById(R.id.tv_focus_bottom_title);
			holder.ll_focus_bottom = (LinearLayout) convertView.findViewById(R.id.ll_focus_bottom);
			convertView.setTag(holder);
		}
		StyleManager.getInstance().setItemBackground(convertView);
		// This early return keeps the loops below from indexing an empty list.
		if (newsGroup == null || CheckUtils.isEmptyList(newsGroup.getGroup_data())) {
			return convertView;
		}
		final List<GroupData> datas = newsGroup.getGroup_data();
		ImageUtils.setViewSize(holder.rl_focus, 1f, 0.5625f);
		// Old dots are cleared first because a recycled row may have been bound to a group of a
		// different size.
		holder.ll_focus_bottom.removeAllViews();
		// dot is the pixel size for 6 dp, and each dot gets half of it as margin on both sides;
		// with dot at 12 px, each dot takes up 24 px of the row.
		int dot = DeviceParameter.dip2px(context, 6);
		for (int i = 0; i < datas.size(); i++) {
			View v = new View(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dot, dot);
			lp.setMargins(dot / 2, 0, dot / 2, 0);
			holder.ll_focus_bottom.addView(v, lp);
		}
		// Pages are built on demand. Each page gets its own image view, an empty URL when its item
		// has no image, and a click listener for that item.
		holder.mViewPager.setPages(datas.size(), new CycleViewPager.PageFactory() {
			@Override
			public View createPage(int index) {
				MyImageView img = new MyImageView(context);
				img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				List<String> images = datas.get(index).getImage();
				ImageUtils.loadBitmapOnlyWifi(CheckUtils.isNoEmptyList(images) ? images.get(0) : "", img,
						App.isOnlyWifiForList, R.drawable.pic_default_new);
				img.setOnClickListener(new NewsListItemClickListener(context, datas.get(index)));
				return img;
			}
		});
		// The listener is replaced on every bind, so it always refers to the current datas.
		holder.mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(holder, datas);
			}
		});
		showPage(holder, datas);
		return convertView;
	}

	private static void showPage(AdapterUtils.BaseTypeFocusViewHolder2 holder, List<GroupData> datas) {
		// The real index must stay within datas because the title lookup uses it directly; dots
		// were added one per item, so child i matches item i.
		int index = holder.mViewPager.getRealIndex();
		holder.tv_focus_bottom_title.setText(datas.get(index).getShort_title());
		for (int i = 0; i < holder.ll_focus_bottom.getChildCount(); i++) {
			// The selected dot is red and all others are white; for example, on page 2 of 4, child
			// 2 is red and children 0, 1 and 3 are white.
			holder.ll_focus_bottom.getChildAt(i).setBackgroundResource(i == index ? R.color.bg_red : R.color.white);
		}
	}
}
