/*
 * A LinearLayout that inflates the comment_textview layout, keeps its ExpandableTextView and
 * colors that text for night or day mode once during construction. All three constructors store
 * the context and run the same init, and setText writes to the kept text view.
 */
package com.nordavio.activity.widget.Comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.nordavio.activity.R;
import com.nordavio.activity.widget.ExpandableTextView;
import com.nordavio.base.App;
import com.nordavio.manager.StyleManager;

public class CommentTextView extends LinearLayout {
    private ExpandableTextView myTextView;
    private Context context;

    public CommentTextView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CommentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CommentTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {

        // Inflated without a parent and then added with match-parent width, so the params given
        // here are the ones the inflated root gets.
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.comment_textview, null);
        myTextView = (ExpandableTextView) view.findViewById(R.id.answer_content);
        // The color is chosen only here, so a later mode change does not recolor an existing view.
        if (StyleManager.getInstance().isNightMode()) {
            myTextView.setTextColor(App.getInstance().getResources().getColor(R.color.comment_parent_content_night));
        } else {
            myTextView.setTextColor(App.getInstance().getResources().getColor(R.color.comment_parent_content));
        }
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.addView(view, params);

    }

    public void setText(CharSequence text) {
        this.myTextView.setText(text);
    }

    public ExpandableTextView getMyTextView() {
        return myTextView;
    }

    /**
     * Only swaps the reference used by setText and getMyTextView; the view shown in the layout
     * stays the inflated one.
     */
    public void setMyTextView(ExpandableTextView myTextView) {
        this.myTextView = myTextView;
    }
}
