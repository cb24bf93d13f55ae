/*
 * Shows a dialog with a single message, choosing the day or night layout on each call.
 */
package com.nordavio.activity.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.manager.StyleManager;

/**
 * 只有一条提示文字的对话框
 */
public class OnlyOneTipDialog extends Dialog {

	public OnlyOneTipDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	public void showMsg(String msg) {
		// The layout is set on every showMsg, so a mode switch between calls takes effect. The
		// text is set after it because findViewById searches the layout just set.
		setContentView(StyleManager.getInstance().isNightMode() ? R.layout.only_one_tip_dialog_night
				: R.layout.only_one_tip_dialog);
		((TextView) findViewById(R.id.tip_one_btn_dialog_msg)).setText(msg);
		show();
	}
}
