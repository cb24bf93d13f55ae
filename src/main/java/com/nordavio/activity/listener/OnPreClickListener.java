package com.nordavio.activity.listener;

import android.view.View;

/**
 * Runs before a click's own action (statistics, playing audio...).
 */
public interface OnPreClickListener {
	void onPreClick(View v);
}
