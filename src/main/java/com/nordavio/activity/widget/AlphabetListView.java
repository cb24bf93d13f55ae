/*
 * Places a ListView and a vertical letter bar side by side. setAlphabetIndex rebuilds the bar from
 * a letter-to-position map, and each letter's tap selects its mapped position in the list. The
 * adapter and item listener are passed straight to the inner list.
 */
package com.nordavio.activity.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * A list with a letter bar at its right side; tapping a letter scrolls the list to the first row of that
 * letter.
 */
public class AlphabetListView extends LinearLayout {
    private final ListView listView;
    private final LinearLayout letterBar;

    public AlphabetListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        listView = new ListView(context);
        // Width 0 with weight 1 lets the list fill whatever the wrap-content bar leaves.
        addView(listView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        letterBar = new LinearLayout(context);
        letterBar.setOrientation(VERTICAL);
        letterBar.setGravity(Gravity.CENTER);
        addView(letterBar, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        listView.setOnItemClickListener(l);
    }

    /** letterToPosition: index letter to the list position of its first row. */
    public void setAlphabetIndex(final HashMap<String, Integer> letterToPosition) {
        // Old letters are removed first, so calling again replaces the bar instead of adding to
        // it.
        letterBar.removeAllViews();
        ArrayList<String> letters = new ArrayList<String>(letterToPosition.keySet());
        // Letters appear in String order, not the map's order: "A" before "B", and upper case
        // before lower case.
        Collections.sort(letters);
        for (final String letter : letters) {
            TextView tv = new TextView(getContext());
            tv.setText(letter);
            tv.setTextColor(Color.GRAY);
            tv.setTextSize(12);
            tv.setPadding(12, 2, 12, 2);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The map is read at tap time, so later changes to it move the jump target.
                    listView.setSelection(letterToPosition.get(letter));
                }
            });
            letterBar.addView(tv);
        }
    }
}
