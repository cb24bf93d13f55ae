/*
 * Overrides setCurrentTab to notify the re-select listener when the requested tab is already
 * current, then always passes the call on to TabHost.
 */
package com.nordavio.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;

/**
 * TabHost that reports a tap on the tab that is already selected
 */
public class MyTabHost extends TabHost {

	private OnReSelectTabListener onReSelectTabListener;

	public interface OnReSelectTabListener {
		void onReSelect(int index, String tag);
	}

	public MyTabHost(Context context) {
		super(context);
	}

	public MyTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnReSelectTabListener(OnReSelectTabListener listener) {
		this.onReSelectTabListener = listener;
	}

	@Override
	public void setCurrentTab(int index) {
		// The check has to come before super; after it, getCurrentTab would equal index for every
		// call.
		if (index == getCurrentTab() && onReSelectTabListener != null) {
			onReSelectTabListener.onReSelect(index, getCurrentTabTag());
		}
		super.setCurrentTab(index);
	}
}
