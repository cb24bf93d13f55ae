/*
 * Builds or recycles a section header row that shows the short title of the group's first item.
 * The holder is found through the view tag or created by initView, initStyle is then called, and
 * the title is shown or hidden depending on whether the group has data.
 */
package com.nordavio.activity.adapter.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.entry.GroupData;
import com.nordavio.entry.NewsGroup;

/**
 * 音频标题1
 */
public class BaseTypeAudioTitle1Template {

    /**
     * A recycled view is reused only when its tag is this class's ViewHolder; otherwise a new
     * layout is inflated.
     */
    public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater mInflater, boolean isOnlyWifi, Context context) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.base_title_audio1_template, null);
            holder = new ViewHolder();
            initView(holder, convertView);
        } else {
            Object obj = convertView.getTag();
            if (obj instanceof ViewHolder) {
                holder = (ViewHolder) obj;
            } else {
                convertView = mInflater.inflate(R.layout.base_title_audio1_template, null);
                holder = new ViewHolder();
                initView(holder, convertView);
            }
        }

        initStyle(holder, convertView);

        // A null group, a null list or an empty list all hide the title (GONE), so a recycled row
        // never keeps showing a previous item's title.
        if (newsGroup != null && newsGroup.getGroup_data() != null && newsGroup.getGroup_data().size() > 0) {
            GroupData groupData = newsGroup.getGroup_data().get(0);

            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(groupData.getShort_title());

        } else {
            holder.title.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static void initStyle(ViewHolder holder, View convertView) {
    }

    /**
     * Setting the holder as the tag is what allows the reuse check in getView.
     */
    private static void initView(ViewHolder holder, View convertView) {
        holder.title = (TextView) convertView.findViewById(R.id.title);
        convertView.setTag(holder);
    }

    static class ViewHolder {
        TextView title;
    }

}
