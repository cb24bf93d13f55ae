/*
 * setPages installs an adapter that reports count × 1000 positions and starts in the middle, so
 * there is room to swipe either way; each position maps to a real page by modulo. A Handler
 * runnable advances one page and reposts itself every interval. Attaching to the window starts it
 * and detaching removes it.
 */
package com.nordavio.activity.widget.cycleviewpager;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPager that loops over a fixed number of pages and turns to the next one every 4 seconds
 * while attached. Pages are made by the PageFactory for each position (index = position % count).
 */
public class CycleViewPager extends ViewPager {

	public interface PageFactory {
		View createPage(int index);
	}

	/**
	 * With 5 pages there are 5000 positions, and paging starts at 2500.
	 */
	private static final int LOOPS = 1000;
	private static final long INTERVAL = 4000;
	private int count;
	private final Handler handler = new Handler();
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			if (count > 1) {
				setCurrentItem(getCurrentItem() + 1, true);
			}
			// Reposting each run keeps it turning every 4 seconds until removeCallbacks; with one
			// page or none it only reposts.
			handler.postDelayed(this, INTERVAL);
		}
	};

	public CycleViewPager(Context context) {
		super(context);
	}

	public CycleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPages(final int count, final PageFactory factory) {
		this.count = count;
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// A single page, or none, is not multiplied, so it cannot be swiped past itself.
				return count > 1 ? count * LOOPS : count;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The position maps to its real page by modulo; with 3 pages, position 1501 builds
				// page 1. With count 0, getCount is 0, so this is never called.
				View page = factory.createPage(position % count);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// The midpoint count × 500 is a multiple of count, so the pager starts on real page 0;
		// with 3 pages it starts at 1500.
		setCurrentItem(count > 1 ? count * LOOPS / 2 : 0, false);
	}

	/** Index of the shown page among the real pages. */
	public int getRealIndex() {
		// The zero check avoids dividing by zero before setPages has been called.
		return count == 0 ? 0 : getCurrentItem() % count;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removing first keeps repeated attaches from queuing two runnables and turning pages
		// twice as often.
		handler.removeCallbacks(next);
		handler.postDelayed(next, INTERVAL);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(next);
		super.onDetachedFromWindow();
	}
}
