/*
 * Binds region rows from a list held by reference. The first hotCitySize entries are the hot
 * regions, and the rest must already be grouped by initial. Callers set both the list and the
 * count, then refresh. getView works out each row's heading by comparing it with the row before,
 * rather than from stored section data.
 */
package com.nordavio.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.manager.usercenter.entry.Regions;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the region list: the hot regions first, then all regions by letter. The first row of each part
 * and of each letter carries its heading.
 */
public class UserSortAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private ArrayList<Regions> datas = new ArrayList<Regions>();
    private int hotCitySize;

    public UserSortAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public List getDatas() {
        return datas;
    }

    /**
     * Replaces the list reference without notifying, so the rows change only after
     * notifyDataSetChanged.
     */
    public void setDatas(ArrayList<Regions> datas) {
        this.datas = datas;
    }

    /**
     * Must equal the number of hot entries at the head of the list; if it is larger than the list,
     * every row is treated as hot.
     */
    public void setHotCitySize(int size) {
        hotCitySize = size;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.user_user_sort_item, parent, false);
        TextView alpha = (TextView) convertView.findViewById(R.id.user_sort_item_alpha);
        TextView name = (TextView) convertView.findViewById(R.id.user_sort_item_name);
        String heading = null;
        // Example with hotCitySize 3 and initials A, A, B after the hot rows: rows 0 to 2 are hot
        // and only row 0 gets the hot heading. Row 3 gets "A" because it starts the lettered part,
        // row 4 gets none, and row 5 gets "B".
        if (position < hotCitySize) {
            if (position == 0)
                heading = "热门地区";
        } else {
            String letter = letter(position);
            if (position == hotCitySize || !letter.equals(letter(position - 1)))
                heading = letter;
        }
        // The heading view is hidden, not only cleared, because a recycled row may still show the
        // previous row's heading.
        alpha.setVisibility(heading == null ? View.GONE : View.VISIBLE);
        alpha.setText(heading);
        name.setText(datas.get(position).getRegionName());
        return convertView;
    }

    private String letter(int position) {
        // Takes the first character of the initial code and upper-cases it, so "beijing" and
        // "Beijing" both give "B"; an empty or null code throws.
        return datas.get(position).getInitialCode().substring(0, 1).toUpperCase();
    }
}
