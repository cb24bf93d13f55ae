package com.nordavio.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * View measuring helpers.
 */
public class ViewUtils {

    /** Pixel height of a TextView showing text at textSizeSp on one line. */
    public static int getTextViewHeight(Context c, int textSizeSp, String text) {
        TextView tv = new TextView(c);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        tv.setSingleLine(true);
        tv.setText(text);
        tv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return tv.getMeasuredHeight();
    }
}
