/*
 * A TextView subclass that adds no behaviour of its own: the one- and two-argument constructors
 * chain to the three-argument one, passing null attributes and default style 0.
 */
package com.nordavio.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontDFPGBS9TextView extends TextView {

    public FontDFPGBS9TextView(Context context) {
        this(context, null);
    }

    public FontDFPGBS9TextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontDFPGBS9TextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
