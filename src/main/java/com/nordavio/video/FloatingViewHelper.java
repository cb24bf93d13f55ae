package com.nordavio.video;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * Keeps a list's video container (the stick view) floating over the picture of the row that plays
 * (the target view), following the list as it scrolls, and passes size changes between the video
 * and the screen. The stick view is positioned in the frame of the alignment view (the list), so
 * both must share a parent.
 */
public class FloatingViewHelper {
    private OnChangeScreenListener onChangeScreenListener;
    private View alignmentView;
    private View stickView;
    private View targetView;
    private int positionInListView = -1;
    private PDVideoView reSizeListener;
    private int mode = PDLiveView.MODE_ORIGIN;

    public void setOnChangeScreenListener(OnChangeScreenListener onChangeScreenListener) {
        this.onChangeScreenListener = onChangeScreenListener;
    }

    public void setAlignmentView(View alignmentView) {
        this.alignmentView = alignmentView;
    }

    public void setStickView(View stickView) {
        this.stickView = stickView;
    }

    public View getStickView() {
        return stickView;
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public int getPositionInListView() {
        return positionInListView;
    }

    public void setOnReSizeListener(PDVideoView reSizeListener) {
        this.reSizeListener = reSizeListener;
    }

    /**
     * target is the picture of the row at position (adapter position) where the video now plays.
     */
    public void stickToListView(View target, int position) {
        targetView = target;
        positionInListView = position;
        if (stickView != null) {
            stickView.setVisibility(View.VISIBLE);
            align();
        }
    }

    /**
     * Follows the row while it is on screen; once it has left, its video is stopped and the stick
     * view hidden.
     */
    public void onListViewScroll(ListView listView) {
        if (targetView == null || stickView == null || mode == PDLiveView.MODE_FULL_SCREEN) {
            return;
        }
        int first = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
        int last = listView.getLastVisiblePosition() - listView.getHeaderViewsCount();
        if (positionInListView < first || positionInListView > last) {
            if (reSizeListener != null && reSizeListener == PDVideoManager.getInstance().getCurrentVideoView()) {
                PDVideoManager.getInstance().stop();
                PDVideoManager.getInstance().detach();
            }
            stickView.setVisibility(View.GONE);
            targetView = null;
            positionInListView = -1;
        } else {
            align();
        }
    }

    /**
     * Mode 2 puts the stick view at the top left (the video fills the parent); other modes put it
     * back over its row. fromVideo is true when the video view itself changed size; otherwise the
     * video is resized too. The screen listener hears every change.
     */
    public void onResize(boolean fromVideo, int mode) {
        this.mode = mode == PDLiveView.MODE_FULL_SCREEN ? mode : PDLiveView.MODE_ORIGIN;
        if (stickView != null) {
            if (this.mode == PDLiveView.MODE_FULL_SCREEN) {
                stickView.setX(0);
                stickView.setY(0);
            } else {
                align();
            }
        }
        if (!fromVideo && reSizeListener != null) {
            reSizeListener.reSize(false, mode);
        }
        if (onChangeScreenListener != null) {
            onChangeScreenListener.onChangeSreen(mode);
        }
    }

    private void align() {
        if (targetView == null || alignmentView == null) {
            return;
        }
        int[] target = new int[2];
        int[] alignment = new int[2];
        targetView.getLocationInWindow(target);
        alignmentView.getLocationInWindow(alignment);
        stickView.setX(alignmentView.getLeft() + target[0] - alignment[0]);
        stickView.setY(alignmentView.getTop() + target[1] - alignment[1]);
        ViewGroup.LayoutParams p = stickView.getLayoutParams();
        if (p != null && (p.width != targetView.getWidth() || p.height != targetView.getHeight())) {
            p.width = targetView.getWidth();
            p.height = targetView.getHeight();
            stickView.setLayoutParams(p);
        }
    }
}
