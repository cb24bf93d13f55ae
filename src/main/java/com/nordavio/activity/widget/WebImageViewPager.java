/*
 * A ViewPager whose touch interception catches IllegalArgumentException and
 * ArrayIndexOutOfBoundsException thrown by the base class.
 */
package com.nordavio.activity.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class WebImageViewPager extends ViewPager {

	public WebImageViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WebImageViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// When the base class throws, false is returned, so the event is left to the child page
		// instead of aborting touch dispatch.
		try {
			return super.onInterceptTouchEvent(event);
		} catch (IllegalArgumentException ex) {
			return false;
		} catch (ArrayIndexOutOfBoundsException ex) {
			return false;
		}
	}

}
