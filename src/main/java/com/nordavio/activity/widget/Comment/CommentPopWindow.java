/*
 * Shows a small popup with share and reply actions for a comment. Both constructors inflate the
 * same pop layout, wrap it in a FrameLayout, give it a transparent background and the popwin
 * animation. The first constructor reads the article id and CommentBlock fields only when a button
 * is tapped, so setArticleId and setCommentBlock must be called before the user can tap. The
 * second reads everything from a CommentView and an article id fixed at construction. Each button
 * forwards its data to the CommentCallback and then dismisses, and showPopupWindow toggles the
 * window beside its anchor.
 */
package com.nordavio.activity.widget.Comment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.base.App;
import com.nordavio.entry.CommentBlock;
import com.nordavio.pdframework.util.DeviceParameter;
import com.nordavio.utils.MLog;

@SuppressLint("NewApi")
public class CommentPopWindow extends PopupWindow {
    private View conentView;
    /**
     * Values for the type argument of showPopupWindow; each picks a different background drawable
     * for the bubble.
     */
    public static final int TYPE_RIGHT = 0;
    public static final int TYPE_MIDDLE = 1;
    private ImageView pop_bg;
    private LinearLayout l_bg;
    /**
     * Source of the share and reply data for windows built by the first constructor; it is read at
     * click time, not at construction.
     */
    private CommentBlock commentBlock;
    private String articleId;

    public CommentBlock getCommentBlock() {
        return commentBlock;
    }

    public void setCommentBlock(CommentBlock commentBlock) {
        this.commentBlock = commentBlock;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    /**
     * Builds a touchable window whose buttons read articleId and commentBlock when tapped, so one
     * window can serve different comments by resetting those fields between shows.
     */
    public CommentPopWindow(Context ctx, final CommentView.CommentCallback commentCallback) {
        LayoutInflater inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.pop, null);

        pop_bg = (ImageView) conentView.findViewById(R.id.pop_bg);
        l_bg = (LinearLayout) conentView.findViewById(R.id.lay);
        FrameLayout container = new FrameLayout(ctx);
        container.addView(conentView);

        setContentView(container);
        setWidth(LayoutParams.WRAP_CONTENT);
        setHeight(LayoutParams.WRAP_CONTENT);

        setTouchable(true);
        setOutsideTouchable(true);
        update();
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // The transparent drawable gives the window a background, which PopupWindow uses for
        // outside-touch dismissal, while the bubble's own drawable stays visible.
        setBackgroundDrawable(dw);

        //设置动画效果
        setAnimationStyle(R.style.popwin_anim_style);
        TextView share = (TextView) conentView.findViewById(R.id.share);
        TextView feedback = (TextView) conentView.findViewById(R.id.feedback);

        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                commentCallback.share(articleId,
                        commentBlock.getComment_id(), commentBlock.getContent(), commentBlock.getReply_to(), commentBlock.getShare_url());
                dismiss();
            }
        });

        feedback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The comment's own id fills both the parent id and the reply-target id, and the
                // reply is addressed to that comment's author.
                commentCallback.replyComments(articleId,
                        commentBlock.getComment_id(),
                        commentBlock.getComment_id(),
                        commentBlock.getUser().getUser_id(), commentBlock.getUser().getUser_name());
                dismiss();
            }
        });

    }

    /**
     * Toggles the window: a call while it is showing only dismisses, after still applying the
     * background for type. Types other than the two constants keep the current background.
     */
    public void showPopupWindow(View parent, int type) {
        MLog.s("commentParent::Pop::3333");
        switch (type) {
            case TYPE_RIGHT:
                l_bg.setBackgroundResource(R.drawable.commentpop_bg);
                break;
            case TYPE_MIDDLE:
                l_bg.setBackgroundResource(R.drawable.commentpop_bg2);
                break;
        }
        MLog.s("commentParent::Pop::4444");
        update();
        MLog.s("commentParent::Pop::5555");
        if (!this.isShowing()) {
            View contentView = getContentView();
            // Measuring with 0, 0 (unspecified specs) yields the content's natural size, which the
            // offsets below need before the wrap_content window is first shown.
            contentView.measure(0, 0);
            int[] location = new int[2];
            parent.getLocationOnScreen(location);

            // showAsDropDown places the popup's top-left at the anchor's bottom-left, so shifting
            // left by the popup width plus 10dp puts the popup's right edge 10dp left of the
            // anchor.
            int xoffset = DeviceParameter.dip2px(App
                    .getInstance(), 10) + contentView.getMeasuredWidth();
            // Moving up by half of anchor height plus popup height centers the two vertically. For
            // example, an anchor of 40px and a popup of 60px give 50, so the popup top sits 10px
            // above the anchor top and both centers match.
            int yoffset = (parent.getHeight() + contentView
                    .getMeasuredHeight()) / 2;
            parent.setSelected(true);
            MLog.s("commentParent::Pop::666");
            showAsDropDown(parent, -xoffset, -yoffset);
            MLog.s("commentParent::Pop::7777");
        } else {
            this.dismiss();
        }
    }

    /**
     * Variant whose buttons take every value from the given CommentView at click time and whose
     * window is focusable, unlike the first constructor.
     */
    public CommentPopWindow(Context ctx, final CommentView.CommentCallback commentCallback, final String articleid,
                            final CommentView commentView) {
        LayoutInflater inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.pop, null);

        pop_bg = (ImageView) conentView.findViewById(R.id.pop_bg);
        l_bg = (LinearLayout) conentView.findViewById(R.id.lay);
        FrameLayout container = new FrameLayout(ctx);

        container.addView(conentView);

        setContentView(container);
        setWidth(LayoutParams.WRAP_CONTENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        // 允许使用PopupWindow获取事件焦点，否则点击背景的事件会穿透PopupWindow

        setFocusable(true);
        setOutsideTouchable(true);
        update();
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(dw);

        // 设置动画效果
        setAnimationStyle(R.style.popwin_anim_style);
        TextView share = (TextView) conentView.findViewById(R.id.share);
        TextView feedback = (TextView) conentView.findViewById(R.id.feedback);

        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                commentCallback.share(articleid,
                        commentView.getParentCommentId(), commentView.getShare_content(),
                        commentView.getMainCommentName(), commentView.getShare_url());
                dismiss();
            }
        });

        feedback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Unlike the first constructor, the parent id and the reply-target id are separate
                // values here, both taken from the CommentView.
                commentCallback.replyComments(articleid,
                        commentView.getParentCommentId(),
                        commentView.getRecommentId(),
                        commentView.getRepUserid(), commentView.getMainCommentName());
                dismiss();

            }
        });
    }
}
