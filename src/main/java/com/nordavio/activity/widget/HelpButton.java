package com.nordavio.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * "助力" (help) button of the help rows; its row sets what a tap opens.
 */
public class HelpButton extends TextView {

	public HelpButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (getText().length() == 0) {
			setText("助力");
		}
	}
}
