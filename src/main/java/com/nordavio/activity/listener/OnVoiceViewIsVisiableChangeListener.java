/*
 * Tells a listener whether the given voice view is now visible.
 */
package com.nordavio.activity.listener;

import android.view.View;

public interface OnVoiceViewIsVisiableChangeListener {
	void isChange(View v, boolean visiable);
}
