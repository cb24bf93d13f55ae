package com.nordavio.activity.listener;

import android.view.MotionEvent;

/**
 * Drag and scroll callbacks of the search bar header.
 */
public interface OnSearchViewMoveListener {
	void onMove(float distance, String direction);

	void onMoreShow(float distance, String flag);

	void onLessHalfShow(float distance, boolean up);

	void OnMoveEvent(MotionEvent event);
}
