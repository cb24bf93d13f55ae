/*
 * Shows a subscription screen as a bare MActivity that sets its title, hides the next button and
 * supplies no center or bottom view.
 */
package com.nordavio.activity.ui;

import android.os.Bundle;
import android.view.View;

import com.nordavio.activity.R;

/**
 * 订阅页
 */
public class SubscriptionActivity extends MActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle(R.string.subscription);
		hideNextBtn();
	}

	@Override
	protected void next() {
	}
	
	@Override
	protected View getCenterView() {
		return null;
	}

	@Override
	protected View getBottomView() {
		return null;
	}
}
