/*
 * Horizontal tab strip over a ViewPager. layoutByData fills a scrollable row with one view per
 * adapter entry, sizing each tab from the screen width and its text count. Tapping a tab moves the
 * pager, and the pager's onPageSelected calls back into changeTab, which restyles every tab and
 * scrolls the strip; scroll and state events are only forwarded to an optional PageChangeListener.
 * columnSelectIndex holds the selected tab and decides which view gets the selected look when tabs
 * are built. The adapter must hold data before layoutByData runs, and setViewPager needs a pager
 * that already has an adapter.
 */
package com.nordavio.activity.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.activity.adapter.SlideNaviBaseAdapter;
import com.nordavio.base.App;
import com.nordavio.pdframework.util.DeviceParameter;
import com.nordavio.utils.StatisticUtils;

/** 类名: SlideNavigationView
 * 功能: 分类导航模块
 * 
 */
public class SlideNavigationView extends FrameLayout implements ViewPager.OnPageChangeListener{
	/** 导航适配器 */
	private SlideNaviBaseAdapter adapter;
	/** 主界面 */
	private RelativeLayout mainLayout;
	/** 顶部可滑动导航条布局 */
	private RelativeLayout column;
	/** 自定义 HorizontalScrollView */
	private ColumnHorizontalScrollView columnScrollView;
	/** 灰色阴影 */
	private ImageView shadeRight;
	/** 页卡容器 */
	private  LinearLayout columnContentLayout;
	
	private LayoutInflater inflater;
	private ViewPager viewPager;
	private Context context;
	private int mScreenWidth;
	private int menuWidth;
	private PageChangeListener listener;
	/** 当前选中的栏目 */
	private int columnSelectIndex = 0;

	public SlideNavigationView(Context context) {
		super(context);
		this.context = context;
		initLayout();
	}

	public SlideNavigationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initLayout();
	}

	public SlideNavigationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initLayout();
	}
	
	/** 方法名: initLayout
	 * 功能: 页面布局
	 * 
	 */
	private void initLayout() {
		// Width kept free at the right of the strip, 46 dp converted to pixels, taken off the
		// screen width before it is shared among tabs.
		menuWidth = DeviceParameter.dip2px(context, 46);
		inflater = LayoutInflater.from(context);
        mainLayout = (RelativeLayout) inflater.inflate(R.layout.people_newslt_tab, null);
        addView(mainLayout);
		columnScrollView = (ColumnHorizontalScrollView) mainLayout.findViewById(R.id.mColumnHorizontalScrollView);
		shadeRight = (ImageView) mainLayout.findViewById(R.id.shade_right);
		if(shadeRight!=null){
		}
		column = (RelativeLayout) mainLayout.findViewById(R.id.rl_column);
		columnContentLayout = (LinearLayout) mainLayout.findViewById(R.id.mButton_content);
		
		adapter = new SlideNaviBaseAdapter(context);
	}
	
	/**
	 * Rebuilds every tab from scratch and reselects the first one; with no entries the row is left
	 * empty.
	 */
	public void layoutByData() {
		columnSelectIndex = 0;
		columnContentLayout.removeAllViews();
		int len = getCount();
		if(len == 0){
			return;
		}else{
			//获取屏幕宽度
	        mScreenWidth = DeviceParameter.getIntScreenWidth(App.getInstance());
	        // Tabs per screen: 5 at 1080 px or wider, 3 at 480 px or narrower, otherwise 4. For
	        // example, a 1080 px screen with a menuWidth of 138 px gives (1080 - 138) / 5 = 188 px
	        // per tab.
	        int num = 4;
	        if (mScreenWidth>=1080) {
				num = 5;//1080及以上
			}else if(mScreenWidth<=480){
				num = 3;//480及以下
			}
	        //每个栏目的宽度
	        int mItemWidth = (mScreenWidth - menuWidth)/num;
	        columnScrollView.setParam(context, mScreenWidth, columnContentLayout, shadeRight, column);
	        
	        // Three widths keyed to the adapter's text count: with a 188 px base, a count of 4
	        // gets (int)(188 * 1.2) = 225 px and 5 or more get 282 px, both with 10 px side
	        // padding.
	        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth,LayoutParams.MATCH_PARENT);
	        final LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams((int)(mItemWidth*1.2),LayoutParams.MATCH_PARENT);
	        final LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams((int)(mItemWidth*1.5),LayoutParams.MATCH_PARENT);
	        for(int i=0; i<len; i++){
	        	final int j = i;
	        	View view = getItemView(j);
				// The view tag, as a string, names the click statistic for this tab.
				final String cid = view.getTag()+"";
				view.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
							StatisticUtils.setClickDb("HOME_MENU_BTN_"+cid);
							if (viewPager != null) {
								// false jumps without the slide animation; the pager's
								// onPageSelected then updates the strip through changeTab.
								viewPager.setCurrentItem(j, false);
							}
					}
				});
				int count = adapter.getTextCount(j);
				if(count <= 3){
					columnContentLayout.addView(view, j ,params);
				}else if(count == 4){
					view.setPadding(10, 0, 10, 0);
					columnContentLayout.addView(view, j ,params2);
				}else{
					view.setPadding(10, 0, 10, 0);
					columnContentLayout.addView(view, j ,params3);
				}
	        }
	        // Returns the scroll to the left edge, matching the reselection of tab 0.
	        columnScrollView.smoothScrollTo(0, 0);
		}
	}
	
	public int getCount() {
		if (adapter!=null) {
			return adapter.getCount();
		}else{
			return 0;
		}
	}

	/** 方法名: getItemView
	 * 功能: 获取页卡组件
	 * @param index
	 * @return	页卡视图
	 * 
	 */
	private View getItemView(int index) {
		// Here only the view at columnSelectIndex gets the selected look (selected state, visible
		// top line, 18 sp text); the others keep what the adapter gave them.
		View layout = adapter.getView(index);
		if(columnSelectIndex == index){
			layout.setSelected(true);
			TextView selectedTextView = (TextView) layout.findViewById(R.id.select_desc_item);
			layout.findViewById(R.id.top_selected_line).setVisibility(View.VISIBLE);
			selectedTextView.setTextSize(18);
		}
		return layout;
	}
	
	
	/** 方法名: changeTab
	 * 功能: 前台自定义的切换逻辑
	 * @param postion
	 * 
	 */
	public void changeTab(int postion){
		// position must be a current child index, and the strip must already be laid out, because
		// the child's measured width and left edge are read.
		columnSelectIndex = postion;
		int size = columnContentLayout.getChildCount();
		View checkView = columnContentLayout.getChildAt(postion);
		int checkViewWidth = checkView.getMeasuredWidth();
		int left = checkView.getLeft();
		// right - 2 * width equals left - width: a tab at left 400 with width 188 scrolls the
		// strip to 212.
		int right = left + checkViewWidth;
		// 滚动到选中项前一个页卡宽度的位置
		columnScrollView.smoothScrollTo(right - checkViewWidth * 2, 0);
		// Every tab is restyled through the adapter, and only the given position stays selected.
		for (int i = 0; i < size; i++) {
			View checkView2 = columnContentLayout.getChildAt(i);
			boolean ischeck;
			if (i == postion) {
				ischeck = true;
			} else {
				ischeck = false;
			}
			adapter.changeTabView(ischeck, checkView2);
			checkView2.setSelected(ischeck);
		}
	}
	
	public int getColumnSelectIndex(){
		return columnSelectIndex;
	}

	public void setViewPager(ViewPager pager) {
		// Rebinding the same pager does nothing; a different pager first has the old pager's
		// listener removed.
		if (viewPager == pager) {
			return;
		}

		if (viewPager != null) {
			// 清除旧的监听
			viewPager.setOnPageChangeListener(null);
		}

		final PagerAdapter adapter = pager.getAdapter();
		if (adapter == null) {
			throw new IllegalStateException(
					"ViewPager does not have adapter instance");
		}
		viewPager = pager;
		// Keeps one page on each side of the current page alive.
		viewPager.setOffscreenPageLimit(1);
		if (pager != null) {
			pager.setOnPageChangeListener(this);
		}
	}
	
	public SlideNaviBaseAdapter getAdapter( ){
		// Links the adapter to this view the first time it is fetched; later calls return it
		// unchanged.
		if(adapter.getNavigationView() == null){
			adapter.setNavigationView(this);
		}
		return adapter;
	}

	public void setListener(PageChangeListener listener) {
		this.listener = listener;
	}
	
	public PageChangeListener getListener() {
		return this.listener;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
		if (listener != null) {
			listener.pageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.pageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// The strip is updated before the outside listener hears of the new page.
		changeTab(position);
		if (listener != null) {
			listener.pageSelected(position);
		}
	}
	
	/**
	 * 监听页面切换
	 */
	public interface PageChangeListener{
		public void pageScrolled(int position, float positionOffset,int positionOffsetPixels);
		public void pageScrollStateChanged(int state);
		public void pageSelected(int position);
	}

	/**
	 * Reapplies the adapter's style to every tab and marks only position as selected, without
	 * scrolling or changing columnSelectIndex.
	 */
	public void setStyle(int position) {
		if (shadeRight != null) {
		}
		int size = columnContentLayout.getChildCount();
		for (int i = 0; i < size; i++) {
			View checkView2 = columnContentLayout.getChildAt(i);
			boolean ischeck;
			if (i == position) {
				ischeck = true;
			} else {
				ischeck = false;
			}
			adapter.changeTabViewStyle(checkView2);
			checkView2.setSelected(ischeck);
		}
	}
}
