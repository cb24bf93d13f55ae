/*
 * Draws the image, then covers the whole canvas with a translucent black layer when night mode is
 * allowed for this view and StyleManager reports night mode.
 */
package com.nordavio.activity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nordavio.manager.StyleManager;

/**
 * ImageView that is dimmed in night mode, unless night mode is switched off for it (avatars).
 */
public class MyImageView extends ImageView {

	/**
	 * Alpha 0x66 (102 of 255, about 40%) over black darkens whatever the image drew beneath it.
	 */
	private static final int NIGHT_MASK = 0x66000000;
	private boolean enableNightMode = true;

	public MyImageView(Context context) {
		super(context);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setEnableNightMode(boolean enableNightMode) {
		this.enableNightMode = enableNightMode;
		// invalidate redraws at once, so the mask appears or disappears without waiting for
		// another draw.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (enableNightMode && StyleManager.getInstance().isNightMode()) {
			canvas.drawColor(NIGHT_MASK);
		}
	}
}
