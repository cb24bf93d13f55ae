/*
 * Channel editor with two parts inside one day or night ScrollView: a drag-sortable grid of the
 * chosen channels above a CustomChannelFragment that lists the others. Deleting a grid item hides
 * the channel and drops it from the grid. Unless the channel is local, it is also passed to the
 * fragment's listener. The fragment is placed into fl_container through the host activity's
 * fragment manager, so the context must be a BaseActivity.
 */
package com.nordavio.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.activity.adapter.DragAdapter;
import com.nordavio.activity.fragment.CustomChannelFragment;
import com.nordavio.activity.ui.BaseActivity;
import com.nordavio.entry.TopChannel;
import com.nordavio.manager.StyleManager;
import com.nordavio.pdframework.util.CheckUtils;

import java.util.List;

public class TabGridView extends FrameLayout{

	private DragGrid topGridView;
	/**
	 * One fragment per view, created with the field and given this view in initLayout.
	 */
	CustomChannelFragment  classFragment = new CustomChannelFragment();
	private DragAdapter topAdapter;
	private Context context;
	private RadioGroup rgMain;
	private TextView groupTitle;
	private TextView groupTitle2;
	private ScrollView mainLayout;
	
	/**
	 * Every constructor builds the layout and topAdapter, which the data methods rely on.
	 */
	public TabGridView(Context context) {
		super(context);
		this.context = context;
		initLayout();
	}
	
	public TabGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initLayout();
	}
	
	public TabGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initLayout();
	}
	
	public interface TopClickListener{
		void onClick(TopChannel id);
	}
	
	public List<TopChannel> getTopDatas(){
		return topAdapter.getChannnelList();
	}
	
	public void setTopDatas(List<TopChannel> topDatas){
		topAdapter.setListData(topDatas);
	}
	
	public List<TopChannel> getClassifyDatas(){
		return classFragment.getDatas();
	}
	
	public void setClassifyDatas(List<TopChannel> classifyDatas){
		// The fragment receives the top adapter together with the list, so both lists work through
		// the same adapter.
		classFragment.setView(topAdapter, classifyDatas);
	}
	
	/** 方法名: initLayout
	 * 功能: 页面布局
	 * 
	 */
	private void initLayout() {
		LayoutInflater inflater = LayoutInflater.from(context);
		
		if(StyleManager.getInstance().isNightMode()){
			mainLayout = (ScrollView) inflater.inflate(R.layout.channel_select_layout_night, null);
		}else{
			mainLayout = (ScrollView) inflater.inflate(R.layout.channel_select_layout, null);
		}
		
		addView(mainLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		groupTitle = (TextView) findViewById(R.id.group_title_text);
		groupTitle2 = (TextView) findViewById(R.id.group_title2_text);
		topGridView = (DragGrid) findViewById(R.id.top_gridview);
		topAdapter = new DragAdapter(context);
		topGridView.setAdapter(topAdapter);
		// Position 0 of the grid is marked fixed.
		topGridView.setFixedPosition(0);
		classFragment.setTabGridView(this);
		topAdapter.setCallBack(new DragAdapter.DeleteClickCallBack(){
			
			@Override
			public void callBack(int position) {
				List<TopChannel> topChannels = topAdapter.getChannnelList();
				// position indexes the list before the removal; an empty list means nothing is
				// done.
				if(CheckUtils.isNoEmptyList(topChannels)){
					TopChannel channel = topChannels.get(position);
					channel.setVisible(false);
					topAdapter.remove(position);
					// Channels whose category type is "local" are only dropped from the grid; the
					// others are reported to the fragment's listener.
					if(!"local".equals(channel.getCategory_type())){
						classFragment.getListener().onClick(channel);
					}
				}
			}
		});
		((BaseActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, classFragment, "class").commit();
	}
	
	public TextView getTitle2(){
		return groupTitle2;
	}

	public boolean isListChanged() {
		// Delegates to the adapter's own change tracking.
		return topAdapter.isListChanged();
	}
}
