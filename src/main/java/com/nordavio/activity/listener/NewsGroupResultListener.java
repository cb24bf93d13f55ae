package com.nordavio.activity.listener;

/**
 * Outcome of a news list load; way names the source ("file", "web" or "more").
 */
public interface NewsGroupResultListener {
	void onFinishLoadData(String way);

	void onLoadFailed(String way);
}
