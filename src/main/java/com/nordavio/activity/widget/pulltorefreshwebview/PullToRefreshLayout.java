/*
 * The whole pull is handled in dispatchTouchEvent. Once a vertical move passes the touch slop in a
 * direction the web view allows, the layout cancels the child's gesture and moves the content and
 * both tips itself. offset is the shared position: place() applies it to the content and tips, and
 * release() uses it to start a refresh, a load, or a spring-back. state stays REFRESHING or
 * LOADING until the matching finish call, and no new pull can start meanwhile.
 */
package com.nordavio.activity.widget.pulltorefreshwebview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Holds one PullableWebView. Pulling it down past the tip's height and letting go refreshes
 * (onRefresh), pulling it up loads more (onLoadMore); the content stays pulled open until the
 * owner calls refreshFinish / loadmoreFinish (0 success, otherwise failure).
 */
public class PullToRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private static final int INIT = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private int state = INIT;
    private OnRefreshListener onRefreshListener;
    /**
     * Set in onFinishInflate to the first child from the layout XML; a pull can only begin when it
     * is a PullableWebView.
     */
    private View content;
    private TextView header;
    private TextView footer;
    private int touchSlop;
    private int tipHeight;
    private float lastY;
    private float offset;
    private boolean dragging;
    private boolean pullingDown;

    public PullToRefreshLayout(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60 dp in pixels; at density 3 this is 180 px.
        tipHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = makeTip(context);
        footer = makeTip(context);
    }

    private TextView makeTip(Context context) {
        TextView tip = new TextView(context);
        tip.setGravity(Gravity.CENTER);
        tip.setTextColor(Color.GRAY);
        return tip;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        // The tips are added after the content, so they draw above it. place(0) parks the header
        // one tip height above the top edge and the footer one tip height below the bottom edge.
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, tipHeight, Gravity.TOP));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, tipHeight, Gravity.BOTTOM));
        place(0);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void refreshFinish(int result) {
        header.setText(result == 0 ? "刷新成功" : "刷新失败");
        // Returning to INIT lets the next pull start, and place(0) springs the content back at
        // once.
        state = INIT;
        place(0);
    }

    public void loadmoreFinish(int result) {
        footer.setText(result == 0 ? "加载成功" : "加载失败");
        state = INIT;
        place(0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Until a drag starts, lastY keeps the down position, so dy is the total movement
                // since the finger went down.
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                // A pull can only start from rest, not while a refresh or load is pending.
                if (!dragging && state == INIT && content instanceof PullableWebView) {
                    PullableWebView pullable = (PullableWebView) content;
                    if ((dy > touchSlop && pullable.canPullDown()) || (dy < -touchSlop && pullable.canPullUp())) {
                        dragging = true;
                        pullingDown = dy > 0;
                        lastY = ev.getY();
                        // A copy of this event sent as ACTION_CANCEL ends the web view's own
                        // handling, so it stops scrolling while the layout takes over; the copy is
                        // recycled afterwards.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                        return true;
                    }
                }
                if (dragging) {
                    // Content moves half the finger's distance; with a 180 px tip the finger must
                    // travel 360 px before a release refreshes.
                    offset += dy / 2;
                    // Clamping at 0 means reversing direction stops the content at rest instead of
                    // turning a pull-down into a pull-up.
                    offset = pullingDown ? Math.max(0, offset) : Math.min(0, offset);
                    lastY = ev.getY();
                    // Both texts are updated on every move whatever the direction; only the tip
                    // being pulled into view is seen.
                    header.setText(offset >= tipHeight ? "释放立即刷新" : "下拉刷新");
                    footer.setText(-offset >= tipHeight ? "释放立即加载" : "上拉加载更多");
                    place(offset);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void release() {
        // Past the threshold, the content parks at exactly one tip height, keeping the
        // "refreshing" tip fully visible until refreshFinish.
        if (offset >= tipHeight) {
            state = REFRESHING;
            header.setText("正在刷新...");
            place(tipHeight);
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh(this);
            }
        } else if (-offset >= tipHeight) {
            state = LOADING;
            footer.setText("正在加载...");
            place(-tipHeight);
            if (onRefreshListener != null) {
                onRefreshListener.onLoadMore(this);
            }
        } else {
            // A pull shorter than the tip springs back without calling the listener.
            place(0);
        }
    }

    private void place(float y) {
        // Storing offset here means the finish calls' place(0) also reset it, so the next drag
        // starts from 0.
        offset = y;
        if (content != null) {
            content.setTranslationY(y);
        }
        // The header stays just above the content's top and the footer just below its bottom; at
        // -tipHeight the footer sits flush with the view's bottom.
        header.setTranslationY(y - tipHeight);
        footer.setTranslationY(y + tipHeight);
    }
}
