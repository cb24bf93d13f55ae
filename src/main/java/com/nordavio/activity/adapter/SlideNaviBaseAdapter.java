/*
 * Supplies the views of the channel tab bar without extending an Android adapter. The count, names
 * and views are read live from the ChannelDataUtils singleton on each call, so they follow that
 * list as it changes. getView builds a new tab tagged with the channel id, and getTextCount gives
 * the name length used for sizing. changeTabView and changeTabViewStyle restyle an existing tab
 * for selection and for day/night mode.
 */
package com.nordavio.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.activity.widget.SlideNavigationView;
import com.nordavio.entry.TopChannel;
import com.nordavio.manager.StyleManager;
import com.nordavio.manager.channel.ChannelDataUtils;
import com.nordavio.pdframework.util.CommonUtils;

import java.util.List;

/**
 * 频道栏的频道项，数据为ChannelDataUtils中显示的频道
 */
public class SlideNaviBaseAdapter {

	private Context context;
	private SlideNavigationView navigationView;

	public SlideNaviBaseAdapter(Context context) {
		this.context = context;
	}

	private List<TopChannel> getChannels() {
		return ChannelDataUtils.getInstance().getChannels();
	}

	public int getCount() {
		return getChannels().size();
	}

	/** 频道项，tag为频道id */
	public View getView(int position) {
		TopChannel channel = getChannels().get(position);
		// A new view is inflated on every call with no parent, so nothing is recycled and the
		// layout params come from whoever adds the view.
		View view = LayoutInflater.from(context).inflate(R.layout.slide_navi_item, null);
		((TextView) view.findViewById(R.id.select_desc_item)).setText(channel.getAlias_name());
		view.setTag(channel.getCategory_id());
		changeTabViewStyle(view);
		return view;
	}

	/** 频道名的字数，决定频道项的宽度 */
	public int getTextCount(int position) {
		String name = getChannels().get(position).getAlias_name();
		// A null alias counts as zero characters; for example, a four-character name returns 4.
		return name == null ? 0 : name.length();
	}

	public void changeTabView(boolean checked, View view) {
		TextView text = (TextView) view.findViewById(R.id.select_desc_item);
		// setTextSize(float) takes scaled pixels, so the selected tab grows from 16 sp to 18 sp.
		text.setTextSize(checked ? 18 : 16);
		// INVISIBLE rather than GONE keeps the underline's space, so the tab height does not
		// change when the selection moves.
		view.findViewById(R.id.top_selected_line).setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
	}

	/** 日间/夜间文字颜色 */
	public void changeTabViewStyle(View view) {
		TextView text = (TextView) view.findViewById(R.id.select_desc_item);
		text.setTextColor(CommonUtils.getTextColor(context,
				StyleManager.getInstance().isNightMode() ? R.color.tab_text_color_night : R.color.tab_text_color));
	}

	public SlideNavigationView getNavigationView() {
		return navigationView;
	}

	public void setNavigationView(SlideNavigationView navigationView) {
		this.navigationView = navigationView;
	}
}
