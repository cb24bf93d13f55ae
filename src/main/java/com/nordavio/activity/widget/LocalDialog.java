package com.nordavio.activity.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.nordavio.activity.R;

/**
 * A two-button confirm dialog (title, left and right button). Callers set the texts, or pass them
 * to the second constructor, and the buttons' click listeners.
 */
public class LocalDialog extends Dialog {
    private TextView title;
    private Button left_btn;
    private Button right_btn;

    public LocalDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_local);
        title = (TextView) findViewById(R.id.local_dialog_title);
        left_btn = (Button) findViewById(R.id.local_dialog_left);
        right_btn = (Button) findViewById(R.id.local_dialog_right);
    }

    public LocalDialog(Context context, int theme, String title, String leftText, String rightText) {
        this(context, theme);
        this.title.setText(title);
        left_btn.setText(leftText);
        right_btn.setText(rightText);
    }

    public TextView getTitle() {
        return title;
    }

    public Button getLeft_btn() {
        return left_btn;
    }

    public Button getRight_btn() {
        return right_btn;
    }
}
