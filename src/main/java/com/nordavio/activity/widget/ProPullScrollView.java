/*
 * scrollY is the single piece of state: 0 shows everything, getUpBaseline() hides the header, and
 * showHalf sets a value in between. On ACTION_DOWN, onInterceptTouchEvent checks whether the touch
 * is on the bar or the header, and it takes over the gesture once the finger passes the touch
 * slop. onTouchEvent then scrolls by the finger's movement and snaps on release. Nothing drags
 * until setCanScroll(true) and setView_bar are called, and without a PositionController the limit
 * is 0, so drags cannot move the content.
 */
package com.nordavio.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A vertical layout whose content (an upper header, the bar view, and a lower part below the bar)
 * slides up over the header: hide() scrolls the header away so the bar and the lower part fill the
 * view, showHalf() shows the header down to the baseline, showAll() shows all of it. The last child
 * is measured to fill the view below the bar. Dragging the bar (or the header, unless the header
 * has its own touch handling) moves the content; letting go snaps it to shown or hidden.
 */
public class ProPullScrollView extends LinearLayout {
    public interface ResolveConflictCallBack {
        boolean isUpViewHasConflict();
    }

    public interface PositionController {
        int getUpBaseline();

        int getBaseline();
    }

    public interface OnStateChangeListener {
        void onShowHalf();

        void onShowAll();

        void onHide();
    }

    /**
     * Starts false, so every touch passes through to the children until setCanScroll(true).
     */
    private boolean canScroll;
    private View view_bar;
    private ResolveConflictCallBack downViewConflictCallBack;
    private PositionController positionController;
    private OnStateChangeListener onStateChangeListener;
    private int touchSlop;
    private float downY, lastY;
    private boolean canDrag, dragging;

    public ProPullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setView_bar(View view_bar) {
        this.view_bar = view_bar;
    }

    public void setDownViewConflictCallBack(ResolveConflictCallBack downViewConflictCallBack) {
        this.downViewConflictCallBack = downViewConflictCallBack;
    }

    public void setPositionController(PositionController positionController) {
        this.positionController = positionController;
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

    /**
     * The up baseline is the scroll offset that hides the header; without a controller it is 0,
     * which clamps every drag to 0.
     */
    private int getUpBaseline() {
        return positionController == null ? 0 : positionController.getUpBaseline();
    }

    public void showHalf() {
        // With an up baseline of 400 and a baseline of 150, this scrolls to 250, leaving the
        // header's lower 150 px visible. A baseline above the up baseline clamps to 0, which shows
        // everything.
        scrollTo(0, positionController == null ? 0 : Math.max(0, getUpBaseline() - positionController.getBaseline()));
        if (onStateChangeListener != null) {
            onStateChangeListener.onShowHalf();
        }
    }

    public void showAll() {
        scrollTo(0, 0);
        if (onStateChangeListener != null) {
            onStateChangeListener.onShowAll();
        }
    }

    public void hide() {
        scrollTo(0, getUpBaseline());
        if (onStateChangeListener != null) {
            onStateChangeListener.onHide();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (view_bar != null && getChildCount() > 1) {
            // Uses the height the parent offers, not this view's measured height, so the last
            // child and the bar together fill the view once the header is scrolled away; 1000
            // offered with an 80 px bar gives 920. super.onMeasure has already measured the bar,
            // so its height is current here.
            int height = Math.max(0, MeasureSpec.getSize(heightMeasureSpec) - view_bar.getMeasuredHeight());
            // Re-measuring after super replaces the size LinearLayout gave the last child. This
            // view's own measured height is not recomputed.
            getChildAt(getChildCount() - 1).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canScroll || view_bar == null) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int[] bar = new int[2];
            int[] self = new int[2];
            view_bar.getLocationOnScreen(bar);
            getLocationOnScreen(self);
            // Both positions are on screen, so this is the bar's top relative to this view,
            // already including the current scroll, in the same coordinates as ev.getY().
            int barTop = bar[1] - self[1];
            boolean onBar = ev.getY() >= barTop && ev.getY() < barTop + view_bar.getHeight();
            // A touch on the header starts a drag only when no callback is set or the callback
            // reports no conflict.
            boolean onUp = ev.getY() < barTop && (downViewConflictCallBack == null || !downViewConflictCallBack.isUpViewHasConflict());
            canDrag = onBar || onUp;
            dragging = false;
            downY = lastY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && canDrag && Math.abs(ev.getY() - downY) > touchSlop) {
            dragging = true;
            lastY = ev.getY();
        }
        // This is true only after a move past the slop, so children keep receiving the touch until
        // then.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // DOWN reaches here only when no child took it. Returning true keeps the rest of
                // the gesture here when it began on a draggable area.
                return canScroll && canDrag;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up makes lastY - y positive, so the content scrolls up over the
                // header; at scrollY 100, a 30 px upward move gives 130.
                int y = getScrollY() + (int) (lastY - ev.getY());
                // The result is clamped to [0, up baseline], so a drag never scrolls past showing
                // all or past hiding the header.
                scrollTo(0, Math.max(0, Math.min(getUpBaseline(), y)));
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // With an up baseline of 400, releasing at 201 hides and releasing at 200 or less
                // shows all; a release never returns to the half state.
                if (getScrollY() > getUpBaseline() / 2) {
                    hide();
                } else {
                    showAll();
                }
                return true;
        }
        // Other actions, such as extra pointers, fall through to LinearLayout's handling.
        return super.onTouchEvent(ev);
    }
}
