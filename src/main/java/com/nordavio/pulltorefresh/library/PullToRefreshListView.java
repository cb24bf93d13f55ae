package com.nordavio.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A pull-to-refresh ListView that also loads more by itself: when the last preLoadCount rows come
 * into view, a footer refresh starts (until setAutoAddMore(false)). It holds an empty-state image
 * (the list's empty view) and an "unsubscribed" image shown on request.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	/** Number of automatic load-more runs since the last refresh; kept by the owner. */
	public int addMoreTimes = 0;
	private boolean autoAddMore = true;
	private int preLoadCount = 0;
	private int lastAutoLoadCount = -1;
	private ImageView emptyImg;
	private ImageView img_unsub;
	private AbsListView.OnScrollListener onScrollListener;

	public PullToRefreshListView(Context context) {
		super(context);
		initViews(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context);
		listView.setId(android.R.id.list);
		return listView;
	}

	private void initViews(Context context) {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		emptyImg = new ImageView(context);
		emptyImg.setVisibility(View.GONE);
		mContentWrapper.addView(emptyImg, lp);
		img_unsub = new ImageView(context);
		img_unsub.setVisibility(View.GONE);
		mContentWrapper.addView(img_unsub, new FrameLayout.LayoutParams(lp));
		mRefreshableView.setEmptyView(emptyImg);
		mRefreshableView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (onScrollListener != null) {
					onScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				int rows = totalItemCount - mRefreshableView.getHeaderViewsCount() - mRefreshableView.getFooterViewsCount();
				// One automatic load per list size, so a load that adds nothing does not repeat.
				if (autoAddMore && !isRefreshing() && rows > 0 && totalItemCount != lastAutoLoadCount
						&& firstVisibleItem + visibleItemCount >= totalItemCount - preLoadCount) {
					lastAutoLoadCount = totalItemCount;
					setFooterRefreshing();
				}
				if (onScrollListener != null) {
					onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
			}
		});
	}

	@Override
	protected boolean isReadyForPullStart() {
		if (mRefreshableView.getCount() == 0 || mRefreshableView.getChildCount() == 0) {
			return true;
		}
		return mRefreshableView.getFirstVisiblePosition() == 0
				&& mRefreshableView.getChildAt(0).getTop() >= mRefreshableView.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		int count = mRefreshableView.getCount();
		if (count == 0 || mRefreshableView.getChildCount() == 0) {
			return true;
		}
		View last = mRefreshableView.getChildAt(mRefreshableView.getChildCount() - 1);
		return mRefreshableView.getLastVisiblePosition() >= count - 1
				&& last.getBottom() <= mRefreshableView.getHeight() - mRefreshableView.getPaddingBottom();
	}

	@Override
	public void onRefreshComplete() {
		if (isHeaderShown()) {
			lastAutoLoadCount = -1;
		}
		super.onRefreshComplete();
	}

	public ListView getListView() {
		return mRefreshableView;
	}

	public void setAdapter(ListAdapter adapter) {
		mRefreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mRefreshableView.setOnItemClickListener(listener);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		onScrollListener = listener;
	}

	public void setSelection(int position) {
		mRefreshableView.setSelection(position);
	}

	/** Replaces the empty-state view of the list. */
	public void setEmptyView(View view) {
		if (view.getParent() == null) {
			mContentWrapper.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
		}
		emptyImg.setVisibility(View.GONE);
		mRefreshableView.setEmptyView(view);
	}

	public ImageView getEmptyImg() {
		return emptyImg;
	}

	public ImageView getImg_unsub() {
		return img_unsub;
	}

	public void setSubVisibility(int visibility) {
		img_unsub.setVisibility(visibility);
	}

	public void setAutoAddMore(boolean autoAddMore) {
		this.autoAddMore = autoAddMore;
	}

	public void setPreLoadCount(int preLoadCount) {
		this.preLoadCount = preLoadCount;
	}
}
