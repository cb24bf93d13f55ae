/*
 * Image view that keeps its own checked flag, starting false, and toggles it on each tap.
 */
package com.nordavio.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * Image that flips a checked flag on each tap and tells its listener.
 */
public class DDCheckBox extends ImageView implements View.OnClickListener {

	public interface OnDDCheckedChangeListener {
		void onCheckedChange(boolean checked);
	}

	private boolean checked;
	private OnDDCheckedChangeListener onDDCheckedChangeListener;

	public DDCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnClickListener(this);
	}

	public void setOnDDCheckedChangeListener(OnDDCheckedChangeListener listener) {
		this.onDDCheckedChangeListener = listener;
	}

	@Override
	public void onClick(View v) {
		// The flag flips before the listener is called, so the listener receives the new value;
		// with no listener the flag still flips.
		checked = !checked;
		if (onDDCheckedChangeListener != null) {
			onDDCheckedChangeListener.onCheckedChange(checked);
		}
	}
}
