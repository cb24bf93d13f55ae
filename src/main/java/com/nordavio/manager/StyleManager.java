/*
 * Picks the day or night colour resource for a view's background or text and applies it, reading
 * the night mode setting through SettingManager on every call. Each public setter passes a
 * day/night pair of colour resources to background or text, which both ignore null views. The
 * overloads that take a style pick a pair by the list item's style number. The singleton is
 * created lazily without synchronization.
 */
package com.nordavio.manager;

import android.view.View;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.base.App;

/**
 * Applies the day or night colours to views; night mode is SettingManager's setting.
 */
public class StyleManager {
    private static StyleManager styleManager;

    public static StyleManager getInstance() {
        if (styleManager == null) {
            styleManager = new StyleManager();
        }
        return styleManager;
    }

    public boolean isNightMode() {
        // Read from preferences each time, so a changed setting is seen by the next styling call
        // without any reset.
        return SettingManager.getNightMode(App.getInstance());
    }

    private int color(int day, int night) {
        // Resolves to an ARGB colour through the application's resources; the mode only chooses
        // which resource id.
        return App.getInstance().getResources().getColor(isNightMode() ? night : day);
    }

    private void background(View v, int day, int night) {
        // Null views are skipped, so callers can pass views that a layout may lack.
        if (v != null) v.setBackgroundColor(color(day, night));
    }

    private void text(TextView v, int day, int night) {
        if (v != null) v.setTextColor(color(day, night));
    }

    public void setBackgound(View v) {
        background(v, R.color.style_bg_day, R.color.style_bg_night);
    }

    public void setItemBackground(View v) {
        background(v, R.color.style_item_bg_day, R.color.style_item_bg_night);
    }

    /** Style 1: flash items; 3 and 11: audio items and audio titles; others as plain items. */
    public void setItemBackground(View v, int style) {
        // Example: style 1 gets the flash pair, 3 or 11 get the audio pair, and 0, 2 or any other
        // value falls through to the plain item background.
        if (style == 1) {
            background(v, R.color.style_item_bg_flash_day, R.color.style_item_bg_flash_night);
        } else if (style == 3 || style == 11) {
            background(v, R.color.style_item_bg_audio_day, R.color.style_item_bg_audio_night);
        } else {
            setItemBackground(v);
        }
    }

    public void setItemTitleTextColor(TextView v) {
        text(v, R.color.style_title_text_day, R.color.style_title_text_night);
    }

    /** Style 1: the card titles' colour; others as plain titles. */
    public void setItemTitleTextColor(TextView v, int style) {
        // Only style 1 differs here; styles 3 and 11 keep plain titles, unlike in the background
        // overload.
        if (style == 1) {
            text(v, R.color.style_title_text_alt_day, R.color.style_title_text_alt_night);
        } else {
            setItemTitleTextColor(v);
        }
    }

    public void setItemDateTextColor(TextView v) {
        // Date, comment count, list footer and play time all share the minor text pair.
        text(v, R.color.style_minor_text_day, R.color.style_minor_text_night);
    }

    public void setItemCommentnumTextColor(TextView v) {
        text(v, R.color.style_minor_text_day, R.color.style_minor_text_night);
    }

    public void setItemTagTextColor(TextView v) {
        text(v, R.color.style_tag_text_day, R.color.style_tag_text_night);
    }

    public void setAdvertItemTagTextColor(TextView v) {
        text(v, R.color.style_advert_tag_text_day, R.color.style_advert_tag_text_night);
    }

    public void setListFooterTextColor(TextView v) {
        text(v, R.color.style_minor_text_day, R.color.style_minor_text_night);
    }

    public void setMp3PlayTimeTextColor(TextView v) {
        text(v, R.color.style_minor_text_day, R.color.style_minor_text_night);
    }

    public void setItemDividLine(View v) {
        background(v, R.color.style_line_day, R.color.style_line_night);
    }

    public void setItemDivideVirtualLine(View v) {
        background(v, R.color.style_virtual_line_day, R.color.style_virtual_line_night);
    }

    public void setTitleBackground(View v) {
        background(v, R.color.style_title_bg_day, R.color.style_title_bg_night);
    }

    public void setMyCommentListViewHeaderBackground(View v) {
        background(v, R.color.style_header_bg_day, R.color.style_header_bg_night);
    }
}
