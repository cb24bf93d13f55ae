package com.nordavio.manager.usercenter.Utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordavio.activity.R;

/**
 * Shows the input tips of the user-centre forms: a tip container (with its login_tips_imageView icon) or a
 * plain TextView, in warning or in success ("done") style.
 */
public class ViewUtils {

    public static void showTipsWarning(View tip) {
        show(tip, R.drawable.user_tips_warning, R.color.user_tips_warning);
    }

    public static void showTipsDown(View tip) {
        show(tip, R.drawable.user_tips_done, R.color.user_tips_done);
    }

    private static void show(View tip, int icon, int color) {
        View image = tip.findViewById(R.id.login_tips_imageView);
        if (image instanceof ImageView)
            ((ImageView) image).setImageResource(icon);
        int textColor = tip.getResources().getColor(color);
        if (tip instanceof TextView)
            ((TextView) tip).setTextColor(textColor);
        else {
            View text = tip.findViewById(R.id.login_layout_tips);
            if (text instanceof TextView)
                ((TextView) text).setTextColor(textColor);
        }
        tip.setVisibility(View.VISIBLE);
    }
}
