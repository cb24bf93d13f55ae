/*
 * Base for a pull-to-refresh news list screen whose subclasses supply the adapter, the
 * data-loading hooks and three list controllers. onCreateView reads the arguments, inflates the
 * layout, lets the subclass add views, builds the list in init, then fills any missing controllers
 * and starts loading: a file load when pDir is set and a deferred network refresh. Afterwards
 * mRefreshListener routes gestures: a pull-down runs getRefreshData plus the web controller, and a
 * footer pull runs getMoreData plus the more controller. For category "36" a search header is
 * added, snapped open or closed when scrolling stops, and a "first_get_data_file" preference set
 * on pull-down makes the next load result scroll the list once.
 */
package com.nordavio.activity.fragment;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.activity.adapter.NewsSingleItemAdapter;
import com.nordavio.activity.controller.BaseListController;
import com.nordavio.activity.listener.NewsGroupResultListener;
import com.nordavio.activity.listener.OnSearchViewMoveListener;
import com.nordavio.activity.listener.OnVoiceViewIsVisiableChangeListener;
import com.nordavio.activity.ui.BaseTabActivity;
import com.nordavio.activity.widget.SearchView;
import com.nordavio.base.App;
import com.nordavio.gesture.HeaderListViewHelper;
import com.nordavio.manager.MediaProgressManager;
import com.nordavio.manager.StyleManager;
import com.nordavio.manager.SystemManager;
import com.nordavio.pdframework.util.CheckUtils;
import com.nordavio.pdframework.util.CommonUtils;
import com.nordavio.pdframework.util.DeviceParameter;
import com.nordavio.pdframework.util.PreferenceUtils;
import com.nordavio.pdframework.util.TimeUtils;
import com.nordavio.pdframework.util.ToastUtils;
import com.nordavio.pulltorefresh.library.PullToRefreshBase;
import com.nordavio.pulltorefresh.library.PullToRefreshBase.Mode;
import com.nordavio.pulltorefresh.library.PullToRefreshBase.OnHeaderScrollListener;
import com.nordavio.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.nordavio.pulltorefresh.library.PullToRefreshListView;
import com.nordavio.utils.AudioManagerUtils;
import com.nordavio.utils.ImageUtils;
import com.nordavio.utils.MLog;
import com.nordavio.video.FloatingViewHelper;
import com.nordavio.video.OnChangeScreenListener;

import java.util.Map;

public abstract class BaseListFragment extends BaseFragment implements OnSearchViewMoveListener, NewsGroupResultListener,
		OnVoiceViewIsVisiableChangeListener {

	/**
	 * Cap on consecutive footer loads; once addMoreTimes reaches 1000 automatic loading is
	 * switched off until a pull-down resets the count.
	 */
	private static final int AUTO_LOAD_MORE_TIMES = 1000;
	public String isFirstGetData;
	private View footer_layout;
	protected TextView footer_layout_text;
	protected PullToRefreshListView listView;
	protected View parent;
	protected View pullrefreshview;
	protected ImageView emptyImg;
	protected ImageView img_unsub;
	/**
	 * Controller for network refreshes; filled by configRefreshController in configController only
	 * if a subclass has not already set it.
	 */
	protected BaseListController webController;
	protected BaseListController fileController;
	protected BaseListController moreController;
	private View rl_video_container;
	private SearchView searchView;
	private int searchViewPAtList;

	/**
	 * Set by setRefreshing so the next onRefresh loads data even though the refresh came from code
	 * rather than a pull; the listener clears it after one use.
	 */
	private boolean loadDataWhileUsingSetRefreshing = false;
	
	/**
	 * Called by the list for both header and footer refreshes. The branch is chosen in order: no
	 * network, then a code-started refresh, then header shown, then footer shown.
	 */
	protected OnRefreshListener<ListView> mRefreshListener = new OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			if (BaseListFragment.this.listView.isHeaderShown()) {
				MediaProgressManager.getInstance().stopVideo();
			}
			TimeUtils.formatCommentTime(System.currentTimeMillis());
			refreshView.getLoadingLayoutProxy().setLastRefreshingTime(System.currentTimeMillis());
			// Without a network it only shows a toast and closes the header after 200 ms, so the
			// spinner is dismissed and nothing is requested.
			if (!CommonUtils.isNetworkConnected(App.getInstance())) {
				ToastUtils.show(App.getInstance(), "网络不给力!");
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.onRefreshComplete();
					}
				}, 200);
				return;
			}
			if (loadDataWhileUsingSetRefreshing) {
				if ("36".equals(BaseListFragment.this.categoryid)) {
					
				}
				loadDataWhileUsingSetRefreshing = false; // 需还原状态
				// refreshFlag is cleared before loading, so a second pull does nothing until it is
				// set true again.
				if (refreshFlag) {
					refreshFlag = false;
					listView.addMoreTimes = 0;
					listView.setAutoAddMore(true);
					getRefreshData();
					if (webController != null) {
						webController.getData();
					}
				}
			} else if (BaseListFragment.this.listView.isHeaderShown()) {   //下拉加载
				// Marks that the next finished or failed load should run the one-time scroll in
				// onFinishLoadData or onLoadFailed.
				if ("36".equals(BaseListFragment.this.categoryid)) {
					PreferenceUtils.saveStringPreference(
							"first_get_data_file", "need",
							App.getInstance().getApplicationContext());
				}
				MLog.i("AAA 下拉刷新");
				if (refreshFlag) {
					refreshFlag = false;
				listView.addMoreTimes = 0;
				listView.setAutoAddMore(true);
				getRefreshData();
				if (webController != null) {
					webController.getData();
				}
				}
				
			} else if (BaseListFragment.this.listView.isFooterShown()) {
				// Each footer load counts once; pull-down refreshes reset the count to 0 and turn
				// auto loading back on.
				listView.addMoreTimes += 1;
				if (listView.addMoreTimes >= AUTO_LOAD_MORE_TIMES) {
					listView.setAutoAddMore(false);
				}
				MLog.i("Footer shown!!!+tagId=" + categoryid);
				getMoreData();
				if (moreController != null) {
					moreController.getData();
				}
			}
		}
	};

	protected BaseAdapter adapter;
	protected NewsSingleItemAdapter defaultAdapter;
	private FloatingViewHelper floatingViewHelper;

	protected Activity mActivity;

	public abstract BaseAdapter configAdapter();

	/**
	 * Shows the refresh header from code; with loadData false the listener falls through to the
	 * header and footer checks instead of loading unconditionally.
	 */
	public void setRefreshing(boolean loadData) {
		loadDataWhileUsingSetRefreshing = loadData;
		listView.setRefreshing();
	}
	/**
	 * Stores the host activity before onCreateView runs, because init inflates the footer with it.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		mActivity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
	}

	public Activity getMActivity() {
		return mActivity;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (null != searchView) {
			searchView.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (null != searchView) {
			searchView.onPause();
		}
	}

	/**
	 * Needs an arguments bundle, since getArguments() is dereferenced for every key. The
	 * controllers are configured only after onShowView and init, so a subclass may assign them
	 * while building its views.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		pDir = getArguments().getString("pDir");
		key = getArguments().getString("key");
		itemId = getArguments().getString("itemId");
		eName = getArguments().getString("eName");
		name = getArguments().getString("name");
		categoryid = getArguments().getString("categoryid");
		categorytype = getArguments().getString("categorytype");
		systype = getArguments().getString("systype");
		sinceid = getArguments().getString("sinceid");
		// A missing or empty category id is stored as "" rather than null.
		if (CheckUtils.isEmptyStr(categoryid)) {
			categoryid = "";
		}
		parent =  inflater.inflate(R.layout.news_content, container, false);
		onShowView(inflater, container, savedInstanceState);
		init();
		configController();
		if (CheckUtils.isNoEmptyStr(pDir)) {
			getFileData();
			if (fileController != null) {
				fileController.getData();
			}
		}
		
		// Posted to the main-thread handler so the first refresh runs after this method has
		// returned the view.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				refreshData(true);
			}
		});
		MLog.i("BaseListFragment onCreate cid=" + categoryid);
		return parent;
	}

	/**
	 * With a pDir the network is hit only when the stored update time for key has passed the
	 * "ten_second" window of CommonUtils.isTimeOut; without one the web controller always loads.
	 * Only the web controller is called when pDir is empty.
	 */
	public void refreshData(boolean showRefreshHeader) {
		if (CheckUtils.isNoEmptyStr(pDir)) {
			boolean isOverDeadline = isOverDeadline();
			if (isOverDeadline) {
				getRefreshData();
				if (webController != null) {
					webController.getData();
				}
			}
		} else {
			if (webController != null) {
				webController.getData();
			}
		}
	}
	
	private void configController() {
		if (webController == null) {
			webController = configRefreshController();
		}
		if (fileController == null) {
			fileController = configFileController();
		}
		if (moreController == null) {
			moreController = configMoreController();
		}
	}

	private boolean isOverDeadline() {
		return CommonUtils.isTimeOut(getLastUpdateTime(), "ten_second");
	}

	/**
	 * Reads the last refresh time for this key from SystemManager; a key with no entry yields 0.
	 */
	private long getLastUpdateTime() {
		Map<String, Long> map = SystemManager.getInstance().getNewsInterval();
		long time = 0;
		if (map.get(key) != null) {
			time = map.get(key);
		}
		return time;
	}

	public abstract BaseListController configFileController();

	public abstract BaseListController configMoreController();

	public abstract BaseListController configRefreshController();

	public abstract void getMoreData();

	public abstract void getFileData();

	public abstract void getRefreshData();

	public abstract void onShowView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	/**
	 * Finds the list, inflates a parentless footer that this class only styles and exposes, and
	 * wires the floating video helper, search header, adapter, mode, preload count and listeners.
	 */
	private void init() {
		listView = (PullToRefreshListView) parent.findViewById(R.id.listView);
		footer_layout = LayoutInflater.from(mActivity).inflate(R.layout.footer_news_list, null);
		footer_layout_text = (TextView) footer_layout.findViewById(R.id.footer_layout_text);
		rl_video_container = parent.findViewById(R.id.rl_video_container);
		img_unsub = listView.getImg_unsub();
		emptyImg = listView.getEmptyImg();
		floatingViewHelper = new FloatingViewHelper();
		floatingViewHelper.setOnChangeScreenListener( new OnChangeScreenListener()
        {
            @Override
            public void onChangeSreen(int mode)
            {
                // 2: full-screen landscape playback
                if (mode == 2)
                {
                	if ( getActivity() instanceof BaseTabActivity ) {
						((BaseTabActivity) getActivity()).hideTitle();
						((BaseTabActivity) getActivity()).hideBottom();

					}
                }
                else
                {
                	if ( getActivity() instanceof BaseTabActivity ) {
						((BaseTabActivity)getActivity()).showTile();
						((BaseTabActivity)getActivity()).showBottom();
					}
                }
            }
        });
		// 在顶部如果加载的是阅读界面那么就加上搜索栏
		if ("36".equals(categoryid)) {
			searchView = new SearchView(getActivity());
			searchView.setMoveListener(BaseListFragment.this);
			listView.getListView().addHeaderView(searchView);
			HeaderListViewHelper helper = new HeaderListViewHelper(searchView, listView);
			helper.addHelper();
			searchView.setVoiceIcon(View.VISIBLE);
		}
				
		
		// A null adapter from the subclass selects NewsSingleItemAdapter, which alone gets the
		// floating video helper pinned to rl_video_container.
		adapter = configAdapter();
		if (adapter == null) {
			defaultAdapter = new NewsSingleItemAdapter(getActivity(), listView, this);
			listView.setAdapter(defaultAdapter);
			floatingViewHelper.setAlignmentView(listView);
			floatingViewHelper.setStickView(rl_video_container);
			defaultAdapter.setFloatingViewHelper(floatingViewHelper);
		} else {
			listView.setAdapter(adapter);
		}

		// Subject lists opened with an item id only refresh from the top, so no footer load is
		// offered.
		if ("subject".equals(categorytype) && CheckUtils.isNoEmptyStr(itemId)) {
			listView.setMode(Mode.PULL_FROM_START);
		} else {
			listView.setMode(Mode.BOTH);
		}

		// Preload count is 2 for "testshi" and "testbang", 1 for "testtu" and 4 for every other
		// category.
		if ("testshi".equals(categoryid) || "testbang".equals(categoryid)) {
			listView.setPreLoadCount(2);
		} else if ("testtu".equals(categoryid)) {
			listView.setPreLoadCount(1);
		} else
			listView.setPreLoadCount(4);
		
		listView.getLoadingLayoutProxy().setLastRefreshingTime(System.currentTimeMillis());
		listView.getLoadingLayoutProxy().setPullLabel("下拉刷新...");
		listView.getLoadingLayoutProxy().setReleaseLabel("松手马上刷新...");
		listView.getLoadingLayoutProxy().setRefreshingLabel("正在加载数据...");
		StyleManager.getInstance().setItemBackground(footer_layout);
		StyleManager.getInstance().setListFooterTextColor(footer_layout_text);
		listView.setOnRefreshListener(mRefreshListener);
		// Keeps the floating video view aligned while the refresh header is being dragged.
		listView.setOnHeaderScrollListener(new OnHeaderScrollListener() {

			@Override
			public void onHeaderScroll(int y) {
				floatingViewHelper.onListViewScroll(listView.getListView());
			}
		});
		for (int i = 0; i < listView.getChildCount(); i++) {
			View view = listView.getChildAt(i);
			if ( view instanceof SearchView) {
				searchViewPAtList = i;
				break;
			}
		}
		// Snap threshold of 30 dp in pixels, about 60 px on a density-2 screen.
		final float min_distance = DeviceParameter
				.dip2px(App.getInstance(), 30);
		listView.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Acts only when scrolling has stopped, a search header exists and row 1
				// is the first visible row. It does nothing while a refresh is running.
				if ( scrollState == SCROLL_STATE_IDLE && null != searchView && 1 == listView.getListView().getFirstVisiblePosition()) {
					if (!listView.isRefreshing()) {
						// snap the search header fully open or fully closed
						if (listView.getListView().getChildAt(1).getTop() > min_distance) {
							listView.getListView().smoothScrollToPositionFromTop(1, 0);
							searchView.setNeedSetAniByListView(true);
							searchView.setNeedSetAniByListViewUp("down");
							searchView.setIsCanSee(true);
						} else if (listView.getListView().getChildAt(1).getTop() <= min_distance) {
							listView.getListView().smoothScrollToPositionFromTop(2, 0);
							searchView.setNeedSetAniByListView(true);
							searchView.setNeedSetAniByListViewUp("up");
							searchView.setIsCanSee(false);
						}
					}
				}
			
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				floatingViewHelper.onListViewScroll(listView.getListView());
				// When row 2 is first visible and the top child is taller than the search view,
				// the child's negated top is passed as the moved distance, so a top of -25 gives
				// 25.
				if (null != searchView && firstVisibleItem == 2) {
					if ( null != listView.getListView().getChildAt(0) && 
							listView.getListView().getChildAt(0).getHeight() > searchView.getHeight()) {
						searchView.finalMoveDistance(-listView.getListView().getChildAt(0).getTop(), firstVisibleItem+"");
					}
				}
			}
		});
	}

	/**
	 * Does nothing before init has created the list.
	 */
	public void setImg_unsubVisibility(int v) {
		if (listView != null) {
			listView.setSubVisibility(v);
		}
	}

	/**
	 * The empty-state image is released before the superclass tears the view down, while listView
	 * is still reachable.
	 */
	@Override
	public void onDestroyView() {
		if (listView != null) {
			ImageUtils.releaseImage(listView.getEmptyImg());
		}
		
		super.onDestroyView();
	}

	/**
	 * Returns whichever adapter init installed, the subclass one taking precedence.
	 */
	public BaseAdapter getAdapter() {
		return adapter != null ? adapter : defaultAdapter;
	}

	public PullToRefreshListView getListView() {
		return listView;
	}

	/**
	 * Returns the page-th group of up to four ids, joined by commas. With 10 ids, page 0 gives
	 * indices 0 to 3, page 2 gives 8 and 9 as "a8,a9", and page 3 starts at 12, past the end, so
	 * the builder stays empty and "" is returned.
	 */
	public String inClassIds(String[] classIds, int page) {

		String tagId;

		if (classIds != null && classIds.length >= 1) {
			int length = classIds.length;

			int limit = 4;
			int tempMax = (page + 1) * limit;
			int max = tempMax < length ? tempMax : length;

			StringBuilder builder = new StringBuilder();
			for (int i = tempMax - limit; i < max; i++) {
				builder.append(classIds[i]).append(",");
			}
			tagId = builder.toString();
			if (CheckUtils.isEmptyStr(tagId)) {
				tagId = "";
			} else {
				// Drops the trailing comma that the loop appends after the last id.
				tagId = tagId.substring(0, tagId.length() - 1);
			}
		} else {
			tagId = "";
		}

		return tagId;

	}


	/**
	 * Restyles the search header, which exists only for category "36", and the footer background.
	 */
	@Override
	public void OnStyleChange() {
		if ("36".equals(categoryid)) {
			if (searchView != null) {
				searchView.setStyle();
			}
		}
		StyleManager.getInstance().setItemBackground(footer_layout);
	}

	/**
	 * Applies the current style to the footer text, list background and list; skipped before init.
	 */
	public void setListview() {
		if (listView != null) {
			StyleManager.getInstance().setListFooterTextColor(footer_layout_text);
			StyleManager.getInstance().setBackgound(listView);
			listView.setStyle();
		}
	}

	private boolean isLocal = false;

	/**
	 * Stored only; this class never reads the flag itself.
	 */
	public boolean isLocal() {
		return isLocal;
	}

	public void setLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}

	public void changeLocalStyle() {

	}

	public BaseListController getWebController() {
		return webController;
	}

	public BaseListController getFileController() {
		return fileController;
	}

	public BaseListController getMoreController() {
		return moreController;
	}

	public View getFooter_layout() {
		return footer_layout;
	}
	
	/**
	 * Clears all audio through AudioManagerUtils when the visible fragment changes.
	 */
	@Override
	public void onFragmentChange() {
		super.onFragmentChange();
		AudioManagerUtils.getInstance().clearAll();
	}

	private void showReadNewsIcon() {
		if ("36".equals(categoryid)) {
		}
	}

	@Override
	public void currentFragment(int position) {
		super.currentFragment(position);
	}

	@Override
	public void onMove(float distance, String direction) {
	}

	@Override
	public void onMoreShow(float distance, String flag) {
	}

	@Override
	public void onLessHalfShow(float distance, boolean up) {
	}

	/**
	 * For category "36", a pending "need" flag shows the search header, then after 2 s hides it
	 * over 500 ms if the first visible row still equals the one read right after the first scroll
	 * call. Writing "no" makes this run once per pull-down. Other categories jump to the top.
	 */
	@Override
	public void onFinishLoadData(String way) {
		if ("36".equals(this.getCategoryid())) {
			isFirstGetData = PreferenceUtils.getStringPreference(
					"first_get_data_file", "",
					App.getInstance().getApplicationContext());
			if (!TextUtils.isEmpty(isFirstGetData) && TextUtils.equals(isFirstGetData, "need")) {
				listView.getListView().smoothScrollToPositionFromTop(1, 0);
				final int position = listView.getListView()
						.getFirstVisiblePosition();
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						if (position == listView.getListView()
								.getFirstVisiblePosition()) {
							listView.getListView()
									.smoothScrollToPositionFromTop(2, 0, 500);
						}
					}
				}, 2000);
				PreferenceUtils.saveStringPreference("first_get_data_file", "no",
						App.getInstance().getApplicationContext());
			}
		} else {
			listView.setSelection(0);
		}
	}

	@Override
	public void isChange(View v, boolean visiable) {
	}

	/**
	 * Same handling as onFinishLoadData, so a failed load still consumes the pending scroll flag.
	 */
	@Override
	public void onLoadFailed(String way) {
		if ("36".equals(this.getCategoryid())) {
			isFirstGetData = PreferenceUtils.getStringPreference(
					"first_get_data_file", "",
					App.getInstance().getApplicationContext());
			if (!TextUtils.isEmpty(isFirstGetData) && TextUtils.equals(isFirstGetData, "need")) {
				listView.getListView().smoothScrollToPositionFromTop(1, 0);
				final int position = listView.getListView()
						.getFirstVisiblePosition();
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						if (position == listView.getListView()
								.getFirstVisiblePosition()) {
							listView.getListView()
									.smoothScrollToPositionFromTop(2, 0, 500);
						}
					}
				}, 2000);
				PreferenceUtils.saveStringPreference("first_get_data_file", "no",
						App.getInstance().getApplicationContext());
			}
		} else {
			listView.setSelection(0);
		}
	}
	/**
	 * Every action falls into an empty case, so touch moves have no effect here.
	 */
	@Override
	public void OnMoveEvent(MotionEvent event) {
		switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                break;   
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break; 
		}
	}

}
