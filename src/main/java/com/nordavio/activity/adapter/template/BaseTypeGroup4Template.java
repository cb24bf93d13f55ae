/*
 * Binds a row of three cells, each showing the cover image and title of one entry of a news group
 * in list order, with a click listener built from that entry. On first use it inflates the layout
 * and keeps the three cell views in a holder stored as the view's tag; later binds reuse that
 * holder.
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
import com.nordavio.base.App;
import com.nordavio.entry.GroupData;
import com.nordavio.entry.NewsGroup;
import com.nordavio.manager.StyleManager;
import com.nordavio.pdframework.util.CheckUtils;
import com.nordavio.utils.ImageUtils;

import java.util.List;

/**
 * 纯图集组：一行三个图集（封面与标题），各自点击打开
 */
public class BaseTypeGroup4Template {

	public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater mInflater, Context context) {
		AdapterUtils.BaseTypeGroup4ViewHolder holder;
		if (convertView != null && convertView.getTag() instanceof AdapterUtils.BaseTypeGroup4ViewHolder) {
			holder = (AdapterUtils.BaseTypeGroup4ViewHolder) convertView.getTag();
		} else {
			holder = new AdapterUtils.BaseTypeGroup4ViewHolder();
			convertView = mInflater.inflate(R.layout.template_base_type_group4, null);
			holder.ll_other = (LinearLayout) convertView.findViewById(R.id.ll_other);
			holder.view1 = convertView.findViewById(R.id.view1);
			holder.view2 = convertView.findViewById(R.id.view2);
			holder.view3 = convertView.findViewById(R.id.view3);
			convertView.setTag(holder);
		}
		StyleManager.getInstance().setItemBackground(convertView);
		if (newsGroup == null || CheckUtils.isEmptyList(newsGroup.getGroup_data())) {
			return convertView;
		}
		List<GroupData> datas = newsGroup.getGroup_data();
		View[] cells = {holder.view1, holder.view2, holder.view3};
		for (int i = 0; i < cells.length; i++) {
			if (i >= datas.size()) {
				// INVISIBLE rather than GONE, so missing cells keep their space and the shown
				// cells keep their width; with two entries only view3 is blank.
				cells[i].setVisibility(View.INVISIBLE);
				continue;
			}
			GroupData d = datas.get(i);
			cells[i].setVisibility(View.VISIBLE);
			// Child views are looked up inside each cell on every bind, since the holder stores
			// only the cells themselves.
			MyImageView img = (MyImageView) cells[i].findViewById(R.id.img);
			TextView title = (TextView) cells[i].findViewById(R.id.title);
			StyleManager.getInstance().setItemTitleTextColor(title);
			title.setText(d.getShort_title());
			ImageUtils.loadBitmapOnlyWifi(CheckUtils.isNoEmptyList(d.getImage()) ? d.getImage().get(0) : "", img,
					App.isOnlyWifiForList, R.drawable.pic_default_list_common);
			cells[i].setOnClickListener(new NewsListItemClickListener(context, d));
		}
		return convertView;
	}
}
