/*
 * Shows the channels not in the top bar in a grid and moves a tapped channel into the top bar's
 * DragAdapter. setView must run before onCreateView because OtherAdapter is built from datas.
 * setTabGridView must also run before it, or the count title is never bound. The listener from
 * getListener puts a channel sent back from the top bar at position 0 of this grid.
 */
package com.nordavio.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.activity.adapter.DragAdapter;
import com.nordavio.activity.adapter.OtherAdapter;
import com.nordavio.activity.widget.OtherGridView;
import com.nordavio.activity.widget.TabGridView;
import com.nordavio.entry.TopChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * 其它频道的Fragment
 */
public class CustomChannelFragment extends Fragment implements AdapterView.OnItemClickListener {
    private OtherGridView gridView;
    private OtherAdapter adapter;//其它频道对应的适配器
    private DragAdapter topAdapter;//顶部频道适配器

    private TextView groupTitle2;
    private List<TopChannel> datas = new ArrayList<>();
    private TabGridView tabGridView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.channel_select_child_layout, null);
        gridView = (OtherGridView) view.findViewById(R.id.other_gridview);
        adapter = new OtherAdapter(getActivity(), datas);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        setTitleTip2();
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The channel is read from datas at the tapped position, marked visible, added to the top
        // adapter and then removed from this grid at the same position; topAdapter must already be
        // set by setView.
        TopChannel channel = datas.get(position);
        channel.setVisible(true);//设置频道可见
        topAdapter.addItem(channel);
        adapter.remove(position);
        adapter.changeTitleTip();
    }

    public void setView(DragAdapter topAdapter, List<TopChannel> otherList) {
        this.topAdapter = topAdapter;
        this.datas = otherList;
    }

    /**
     * Read from the adapter rather than datas, so the result reflects moves made in this fragment.
     */
    public List<TopChannel> getDatas() {
        return adapter.getChannnelList();
    }

    private TabGridView.TopClickListener listener = new TabGridView.TopClickListener() {
        @Override
        public void onClick(TopChannel bean) {
            adapter.addPositionItem(0, bean);
        }
    };

    public TabGridView.TopClickListener getListener() {
        return listener;
    }

    public void setTabGridView(TabGridView tabGridView) {
        this.tabGridView = tabGridView;
    }

    /**
     * Binds the title view from tabGridView to the adapter; this is skipped if tabGridView was not
     * set before onCreateView.
     */
    private void setTitleTip2() {
        if (tabGridView != null) {
            groupTitle2 = tabGridView.getTitle2();
            if (adapter != null && groupTitle2 != null) {
                adapter.setTitleTip2(groupTitle2);
                adapter.changeTitleTip();
            }
        }
    }

    public void changeTitleTip() {
        if (tabGridView != null) {
            groupTitle2 = tabGridView.getTitle2();
            if (groupTitle2 != null && adapter != null) {
                // An empty grid (count 0) shows the "no channels" title string; one or more
                // channels show the normal title.
                if (adapter.getCount() <= 0) {
                    groupTitle2.setText(R.string.select_channel_title2_no);
                } else {
                    groupTitle2.setText(getString(R.string.select_channel_title2));
                }
            }
        }
    }
}
