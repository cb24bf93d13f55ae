/*
 * Builds one child view per adapter item inside a horizontal LinearLayout held by the scroll view,
 * and rebuilds them all when the adapter reports a change. Taps are found by a GestureDetector
 * that sees each event in dispatchTouchEvent before the children do. It moves the tap's x into
 * content coordinates and reports the child under it by its index.
 */
package com.nordavio.activity.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontally scrolling row of the adapter's views (rebuilt on every data change). A tap on an
 * item reports it to the item click listener, whatever listeners the item's own views have; the
 * listener's AdapterView argument is null.
 */
public class HorizontalListView extends HorizontalScrollView {
    private LinearLayout container;
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener onItemClickListener;
    private GestureDetector gestureDetector;
    /**
     * Change and invalidation both rebuild every child from scratch, because fill passes no
     * convertView to reuse.
     */
    private DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // A WRAP_CONTENT width lets the row grow wider than the screen, which gives the
        // HorizontalScrollView something to scroll.
        addView(container, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Adding getScrollX turns the touch x into container coordinates; a tap at x 50
                // with the row scrolled by 300 lands at 350, inside a child spanning 300 to 400.
                int x = (int) e.getX() + getScrollX();
                for (int i = 0; i < container.getChildCount(); i++) {
                    View child = container.getChildAt(i);
                    // Left is inclusive and right exclusive, so a tap on a shared edge goes to the
                    // right-hand child. Index i is also the adapter position, since fill adds
                    // children in adapter order.
                    if (x >= child.getLeft() && x < child.getRight() && onItemClickListener != null) {
                        onItemClickListener.onItemClick(null, child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered first, so its later changes no longer rebuild this row.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        fill();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector's result is ignored and the event still goes to super, so children and
        // scrolling keep working alongside tap detection.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    private void fill() {
        container.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            container.addView(adapter.getView(i, null, container));
        }
    }
}
