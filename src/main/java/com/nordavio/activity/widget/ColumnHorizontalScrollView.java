/*
 * Shows the right shade while channel content extends past the right edge of the visible area,
 * rechecking on every scroll and layout. setParam must run first; until then updateShade does
 * nothing.
 */
package com.nordavio.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 频道栏：右侧还有未显示的频道时显示阴影
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

	private LinearLayout content;
	private ImageView shadeRight;
	private int screenWidth;

	public ColumnHorizontalScrollView(Context context) {
		super(context);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setParam(Context context, int screenWidth, LinearLayout content, ImageView shadeRight,
			RelativeLayout column) {
		this.screenWidth = screenWidth;
		this.content = content;
		this.shadeRight = shadeRight;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateShade(l);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Layout can change widths without a scroll, so the shade is rechecked here too.
		updateShade(getScrollX());
	}

	private void updateShade(int scrollX) {
		if (content == null || shadeRight == null) {
			return;
		}
		int visibleWidth = getWidth() > 0 ? getWidth() : screenWidth;
		// Before layout gives a width, the screen width from setParam is used. With content 1000
		// wide, view 360 and scrollX 600, 960 < 1000 shows the shade; at scrollX 640 the sum
		// equals 1000 and it hides.
		boolean moreOnRight = content.getWidth() > scrollX + visibleWidth;
		shadeRight.setVisibility(moreOnRight ? View.VISIBLE : View.GONE);
	}
}
