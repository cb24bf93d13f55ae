/*
 * Builds or recycles a red-accented section header row that shows the short title of the group's
 * first item. Its flow matches the other audio title template: get or create the holder, apply
 * initStyle, then show the title or hide it when there is no data. Unlike that template, initStyle
 * here colors the title and the iv_1 bar for day or night mode and disables the row.
 */
package com.nordavio.activity.adapter.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.base.App;
import com.nordavio.entry.GroupData;
import com.nordavio.entry.NewsGroup;
import com.nordavio.manager.StyleManager;

/**
 * 音频标题2
 */
public class BaseTypeAudioTitle2Template {

    /**
     * A recycled view is reused only when its tag is this class's ViewHolder; otherwise the layout
     * is inflated again.
     */
    public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater mInflater, boolean isOnlyWifi, Context context) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.base_title_audio2_template, null);
            holder = new ViewHolder();
            initView(holder, convertView);
        } else {
            Object obj = convertView.getTag();
            if (obj instanceof ViewHolder) {
                holder = (ViewHolder) obj;
            } else {
                convertView = mInflater.inflate(R.layout.base_title_audio2_template, null);
                holder = new ViewHolder();
                initView(holder, convertView);
            }
        }

        initStyle(holder, convertView);

        // When the group is null or has no data, the title is hidden (GONE), so no stale text
        // remains on a recycled row.
        if (newsGroup != null && newsGroup.getGroup_data() != null && newsGroup.getGroup_data().size() > 0) {
            GroupData groupData = newsGroup.getGroup_data().get(0);

            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(groupData.getShort_title());

        } else {
            holder.title.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Colors come from the application's resources rather than the passed Context. Night mode uses
     * night_bg_red and day mode bg_red, each applied to both the title text and the iv_1 bar
     * background.
     */
    private static void initStyle(ViewHolder holder, View convertView) {
        StyleManager.getInstance().setItemBackground(convertView, 11);
        if (StyleManager.getInstance().isNightMode()) {
            holder.title.setTextColor(App.getInstance().getResources().getColor(R.color.night_bg_red));
            holder.iv_1.setBackgroundColor(App.getInstance().getResources().getColor(R.color.night_bg_red));
        } else {
            holder.title.setTextColor(App.getInstance().getResources().getColor(R.color.bg_red));
            holder.iv_1.setBackgroundColor(App.getInstance().getResources().getColor(R.color.bg_red));
        }
        // The header is disabled, so as a disabled view it does not react to clicks or show a
        // pressed state.
        convertView.setEnabled(false);
    }

    /**
     * The holder is stored as the tag so getView can recognize and reuse this view.
     */
    private static void initView(ViewHolder holder, View convertView) {
        holder.title = (TextView) convertView.findViewById(R.id.title);
        holder.iv_1 = convertView.findViewById(R.id.iv_1);
        convertView.setTag(holder);
    }

    static class ViewHolder {
        TextView title;
        View iv_1;
    }

}
