package com.nordavio.video;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A video player view placed in videoViewRoot by PDVideoManager. It plays through a
 * PDAndroidVideoViewHelper (the platform VideoView), can lay a cover over the player, and reports
 * the player's state to its PDVideoStateChangeListener. Full screen (mode 2) stretches
 * videoViewRoot over its parent; any other mode (3 included) gives it back its size.
 */
public class PDVideoView extends FrameLayout {
    private ViewGroup videoViewRoot;
    private FrameLayout frame;
    private PDVideoViewHelper helper;
    private PDVideoStateChangeListener pdVideoStateChangeListener;
    private FloatingViewHelper floatingViewHelper;
    private View cover;
    private View.OnClickListener coverClickListener;
    private Handler handler = new Handler();
    private Runnable playTask;
    private PDVideo pdVideo;
    /**
     * True from a play with delayTime >= 0 until the cover is shown again, the video completes or
     * fails. stop() keeps it, so resume() can start again where stop() left off.
     */
    private boolean active;
    private long seekPosition;
    private int mode = PDLiveView.MODE_ORIGIN;
    private ViewGroup.LayoutParams normalParams;

    public PDVideoView(Activity activity, ViewGroup videoViewRoot) {
        super(activity);
        this.videoViewRoot = videoViewRoot;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frame = new FrameLayout(activity);
        addView(frame, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        helper = new PDAndroidVideoViewHelper(activity, this);
        helper.attach(videoViewRoot, frame);
    }

    /**
     * A delayTime below 0 only shows the cover (no autoplay); otherwise playback starts after
     * delayTime ms. self is the view PDVideoManager asks to play, this one.
     */
    public void play(PDVideoView self, final PDVideo pdVideo, final long seekPosition, long delayTime) {
        this.pdVideo = pdVideo;
        handler.removeCallbacks(playTask);
        if (delayTime < 0) {
            showCover();
            return;
        }
        active = true;
        playTask = new Runnable() {
            @Override
            public void run() {
                if (cover != null) {
                    cover.setVisibility(View.GONE);
                }
                helper.play(pdVideo, seekPosition);
                onPlay();
            }
        };
        if (delayTime == 0) {
            playTask.run();
        } else {
            handler.postDelayed(playTask, delayTime);
        }
    }

    public void stop() {
        handler.removeCallbacks(playTask);
        seekPosition = helper.getSeekPosition();
        helper.stop();
        onStop();
    }

    /**
     * Removes the player from its frame and this view from videoViewRoot, leaving full screen first.
     */
    public void detach() {
        handler.removeCallbacks(playTask);
        if (mode == PDLiveView.MODE_FULL_SCREEN) {
            reSize(true, 3);
        }
        helper.dettach(frame);
        videoViewRoot.removeView(this);
    }

    public void resume() {
        if (active && pdVideo != null && !helper.isPlaying()) {
            helper.play(pdVideo, seekPosition);
            onPlay();
        }
    }

    public boolean isPlaying() {
        return helper.isPlaying();
    }

    public long getSeekPosition() {
        return helper.getSeekPosition();
    }

    public int getMode() {
        return mode;
    }

    /**
     * notify tells the FloatingViewHelper (and so the screen) about the change; the helper passes
     * false when the change comes from it.
     */
    public void reSize(boolean notify, int destMode) {
        mode = destMode == PDLiveView.MODE_FULL_SCREEN ? destMode : PDLiveView.MODE_ORIGIN;
        ViewGroup.LayoutParams p = videoViewRoot.getLayoutParams();
        if (p != null) {
            if (mode == PDLiveView.MODE_FULL_SCREEN && normalParams == null) {
                normalParams = new ViewGroup.LayoutParams(p.width, p.height);
                p.width = ViewGroup.LayoutParams.MATCH_PARENT;
                p.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else if (mode != PDLiveView.MODE_FULL_SCREEN && normalParams != null) {
                p.width = normalParams.width;
                p.height = normalParams.height;
                normalParams = null;
            }
            videoViewRoot.setLayoutParams(p);
        }
        helper.reSize(destMode);
        if (notify && floatingViewHelper != null) {
            floatingViewHelper.onResize(true, destMode);
        }
    }

    public void reset() {
        helper.reset();
    }

    /**
     * The cover lies over the player. It shows at once unless playback is on its way.
     */
    public void setCover(View cover) {
        if (this.cover != null) {
            removeView(this.cover);
        }
        this.cover = cover;
        if (cover.getParent() != null) {
            ((ViewGroup) cover.getParent()).removeView(cover);
        }
        addView(cover, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        cover.setVisibility(active ? View.GONE : View.VISIBLE);
        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (coverClickListener != null) {
                    coverClickListener.onClick(v);
                }
            }
        });
    }

    public void showCover() {
        active = false;
        if (cover != null) {
            cover.setVisibility(View.VISIBLE);
        }
    }

    public void setCoverClickListener(View.OnClickListener coverClickListener) {
        this.coverClickListener = coverClickListener;
    }

    public void setPdVideoStateChangeListener(PDVideoStateChangeListener pdVideoStateChangeListener) {
        this.pdVideoStateChangeListener = pdVideoStateChangeListener;
    }

    public void setFloatingViewHelper(FloatingViewHelper floatingViewHelper) {
        this.floatingViewHelper = floatingViewHelper;
    }

    public void setOnFullScreenClickListener(View.OnClickListener listener) {
        helper.setOnFullScreenClickListener(listener);
    }

    public void onPlay() {
        if (pdVideoStateChangeListener != null) {
            pdVideoStateChangeListener.onPlay();
        }
    }

    public void onPause() {
        if (pdVideoStateChangeListener != null) {
            pdVideoStateChangeListener.onPause();
        }
    }

    public void onStop() {
        if (pdVideoStateChangeListener != null) {
            pdVideoStateChangeListener.onStop();
        }
    }

    public void onComplete() {
        active = false;
        if (pdVideoStateChangeListener != null) {
            pdVideoStateChangeListener.onComplete();
        }
    }

    public void onError(int what, int extra) {
        active = false;
        if (pdVideoStateChangeListener != null) {
            pdVideoStateChangeListener.onError(what, extra);
        }
    }
}
