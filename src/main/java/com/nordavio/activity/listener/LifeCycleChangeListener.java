package com.nordavio.activity.listener;

/**
 * Lets a view follow its fragment's onResume/onPause.
 */
public interface LifeCycleChangeListener {
	void onResume();

	void onPause();
}
