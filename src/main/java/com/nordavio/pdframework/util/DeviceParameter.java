package com.nordavio.pdframework.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;

/**
 * Screen sizes and dp conversion.
 */
public class DeviceParameter {

    /** Height of the activity's visible display, recorded by initDisplayHeight. */
    public static int displayHeight;

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getIntScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void initDisplayHeight(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        displayHeight = rect.height() > 0 ? rect.height() : activity.getResources().getDisplayMetrics().heightPixels;
    }
}
