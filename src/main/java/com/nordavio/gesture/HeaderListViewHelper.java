/*
 * Keeps a SearchView header in step with a PullToRefreshListView so that, when the finger lifts,
 * the list snaps either to show the header or to hide it. addHelper registers the same handler,
 * OnTouch, as both the list's view touch listener and its OnTouchListViewListener. OnTouch passes
 * each event to the header and records the press on DOWN. On MOVE it drags the header by the
 * increment since the previous move, and on UP it chooses a target row by comparing the total drag
 * with min_distance. lastY and startY carry state between the events of one gesture.
 */
package com.nordavio.gesture;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nordavio.activity.widget.SearchView;
import com.nordavio.base.App;
import com.nordavio.pdframework.util.DeviceParameter;
import com.nordavio.pulltorefresh.library.PullToRefreshBase;
import com.nordavio.pulltorefresh.library.PullToRefreshListView;

public class HeaderListViewHelper{
	
	/**
	 * 向上或下滑动的时间
	 */
	public static final int SCROLL_UP_DURATION = 500;
	
	private float lastY = 0;
	/**
	 * Y at finger-down. UP measures the total drag from it and then resets it to 0.
	 */
	private float startY = 0;
	
	private int min_distance;
	
	private float distance = 0 ;// 拉动距离
	private float distanceTop = 0 ;// 拉动后的顶部位置
	
	private PullToRefreshListView listview;
	private SearchView header;
	
	public HeaderListViewHelper(SearchView header,PullToRefreshListView listview) {
		super();
		this.header = header;
		this.listview = listview;
		
		// Fixed once at construction as 30 dp converted to pixels for the current screen density.
		min_distance = DeviceParameter.dip2px(App.getInstance(), 30);
	}

	private void OnTouch(MotionEvent ev){
		ViewGroup.LayoutParams layoutParams = header.getLayoutParams();
		if (null == listview || null == header || null == layoutParams) {
			return;
		}
		// The header gets every event before any position check, so it sees the whole gesture.
		header.moveEvent(ev);
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startY = ev.getY();
				lastY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Dragging applies only while list position 1 is the first visible row. From
				// position 2 onward the header is marked not visible.
				if(listview.getListView().getFirstVisiblePosition()==1){
					int headerViewHeight=header.getHeight();
					
					// -getTop() is how many pixels of the header sit above the list top. For
					// example, with a height of 120 and a top of -40 the value is 40, which is in
					// [1,120), so the header is partly hidden and can be dragged.
					if(-header.getTop()>=1&&-header.getTop()<headerViewHeight){
						header.setIsCanSee(true);
						distance = ev.getY() -lastY;
						distanceTop = header.getTop();
						if (!header.isCanSee()) {
							return;
						}
						// A positive distance means the finger moved down since the last move; the
						// last argument tells searchViewMove the direction. lastY is updated in
						// both branches so each move applies only its own increment.
						if (distance >= 0) {
							header.searchViewMove(-distanceTop, distance, false);
							lastY = ev.getY();
						} else {
							header.searchViewMove(-distanceTop, distance, true);
							lastY = ev.getY();
						}
					} 
				}else if(listview.getListView().getFirstVisiblePosition()>=2){
					header.setIsCanSee(false);
				}
				break;
			case MotionEvent.ACTION_UP:
				// Snapping is skipped while a refresh is running, so it does not fight the refresh
				// scroll.
				if(listview.getListView().getFirstVisiblePosition()==1&&(!listview.isRefreshing())){
					
					// With min_distance 60, a release 80 px below the press scrolls to position 1
					// and runs the "down" animation. A release 20 px below, or any upward drag,
					// scrolls to position 2 over SCROLL_UP_DURATION ms.
					if(ev.getY()-startY>min_distance){
						listview.getListView().smoothScrollToPositionFromTop(1, 0);
						header.setNeedSetAniByListView(true);
						header.setNeedSetAniByListViewUp("down");
						header.setIsCanSee(true);
					}else if(ev.getY()-startY<=min_distance){
						header.setIsCanSee(false);
						listview.getListView().smoothScrollToPositionFromTop(2, 0,SCROLL_UP_DURATION);
						header.setNeedSetAniByListView(true);
						header.setNeedSetAniByListViewUp("up");
						header.setIsCanSee(false);
					}
				}
				startY =0;
				break;
			default:
				break;
				}
	}
	
	public void addHelper() {
		if (null == listview || null == header) {
			return;
		}
		// Returning false leaves the event to the list's own handling, so normal scrolling still
		// works.
		listview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				OnTouch(ev);
				return false;
			}
		});
		listview.setOnTouchListViewListener(new PullToRefreshBase.OnTouchListViewListener() {
			
			@Override
			public void onTouch(MotionEvent ev) {
				OnTouch(ev);
			}
		});
	}
	
}
