/*
 * Builds or recycles a news-flash row that shows the short title of the group's first item and
 * opens that item when the row is tapped. The holder is found by tag or created by initView (which
 * sets the tag), and initStyle is then applied on every bind. A null group returns the styled view
 * without binding data. An empty list clears the title and the click listener.
 */
package com.nordavio.activity.adapter.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.activity.listener.NewsListItemClickListener;
import com.nordavio.entry.GroupData;
import com.nordavio.entry.NewsGroup;
import com.nordavio.manager.StyleManager;
import com.nordavio.pdframework.util.CheckUtils;

import java.util.List;

/**
 * 快讯
 */
public class BaseTypeFlashesTemplate {
    private Context mContext;

    /**
     * A recycled view is reused only when its tag is a BaseTypeFlashesViewHolder.
     */
    public static View getView(View convertView, final NewsGroup newsGroup, LayoutInflater mInflater, boolean isOnlyWifi, Context context) {
        final AdapterUtils.BaseTypeFlashesViewHolder holder;
        if (convertView == null) {
            holder = new AdapterUtils.BaseTypeFlashesViewHolder();
            convertView = mInflater.inflate(R.layout.template_base_type_flashes, null);
            initView(holder, convertView);
        } else {
            Object obj = convertView.getTag();
            if (obj instanceof AdapterUtils.BaseTypeFlashesViewHolder) {
                holder = (AdapterUtils.BaseTypeFlashesViewHolder) obj;
            } else {
                // convertView的tag错乱时，重新new一个convertView，避免崩溃
                holder = new AdapterUtils.BaseTypeFlashesViewHolder();
                convertView = mInflater.inflate(R.layout.template_base_type_flashes, null);
                initView(holder, convertView);
            }
        }

        initStyle(holder, convertView);

        // For a null group, the styled view is returned as is, so a recycled row keeps its
        // previous title and listener.
        if (newsGroup == null) {
            return convertView;
        }

        List<GroupData> groupDatas = newsGroup.getGroup_data();

        // Only the first item is shown; with an empty or null list, the text and listener are
        // cleared so a reused row does not open an old item.
        if (CheckUtils.isNoEmptyList(groupDatas)) {
            final GroupData groupData = groupDatas.get(0);
            String title = groupData.getShort_title();
            groupData.getView_type();
            // The title is shown through the shared AdapterUtils helper, with null as its third
            // argument.
            AdapterUtils.showTitleView(holder.mTitle, title, null);
            convertView.setOnClickListener(new NewsListItemClickListener(context, groupData));
        } else {
            holder.mTitle.setText("");
            convertView.setOnClickListener(null);
        }

        return convertView;
    }

    /**
     * Restyles the divider line, the title color and the row background on every bind, so a
     * day/night switch reaches recycled rows.
     */
    private static void initStyle(AdapterUtils.BaseTypeFlashesViewHolder holder, View convertView) {
        StyleManager.getInstance().setItemDividLine(holder.mLine);
        StyleManager.getInstance().setItemTitleTextColor(holder.mTitle);
        StyleManager.getInstance().setItemBackground(convertView, 1);
    }

    /**
     * The holder caches the flash and title layouts, the flash image, the title and the line, and
     * is set as the tag for reuse in getView.
     */
    private static void initView(AdapterUtils.BaseTypeFlashesViewHolder holder, View convertView) {
        holder.mFlash_layout = (RelativeLayout) convertView.findViewById(R.id.flash_layout);
        holder.mFlash_txt = (ImageView) convertView.findViewById(R.id.flash_txt);
        holder.mTitle_layout = (RelativeLayout) convertView.findViewById(R.id.title_layout);
        holder.mTitle = (TextView) convertView.findViewById(R.id.title);
        holder.mLine = convertView.findViewById(R.id.line);
        convertView.setTag(holder);
    }


}
