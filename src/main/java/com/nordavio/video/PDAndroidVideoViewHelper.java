/*
 * Adapts a PDLiveView, which wraps the platform VideoView, to the PDVideoViewHelper calls that
 * PDVideoView makes. attach must run first: it builds the PDLiveView, wires its full-screen button
 * to ask pdVideoView for a resize, and adds it to the frame. Playback calls and queries check for
 * a missing view and do nothing or return 0 or false. reSize, hideMediaCotroller,
 * enableMediaCotroller and setOnFullScreenClickListener use the view directly. reSize keeps
 * isFullScreen, which the button click reads to choose which way to toggle.
 */
package com.nordavio.video;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class PDAndroidVideoViewHelper implements PDVideoViewHelper {

    private Context context;
    private PDVideoView pdVideoView;
    private PDLiveView androidVideoView;

    private ViewGroup frame;

    private ViewGroup videoViewRoot;
    private boolean isFullScreen;

    private PDVideo pdVideo;

    public PDAndroidVideoViewHelper(Context context, PDVideoView pdVideoView) {
        this.context = context;
        this.pdVideoView = pdVideoView;
    }

    @Override
    public void attach(ViewGroup videoViewRoot,ViewGroup frame) {
        this.videoViewRoot = videoViewRoot;
        this.frame = frame;
        androidVideoView = new PDLiveView(context, pdVideoView);
        ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        androidVideoView.setLayoutParams(p);
        // The button toggles: in full screen it requests mode 3, otherwise MODE_FULL_SCREEN.
        // isFullScreen changes only in reSize, so the direction follows the last reSize call.
        androidVideoView.getPlayAll().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFullScreen) {
                    pdVideoView.reSize(true, 3);
                } else {
                    pdVideoView.reSize(true, PDLiveView.MODE_FULL_SCREEN);
                }
            }
        });
        frame.addView(androidVideoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void dettach(ViewGroup frame) {
        if (androidVideoView != null) {
            // Only the view is removed; androidVideoView stays set, so later calls still reach the
            // detached view.
            frame.removeView(androidVideoView);
        }
    }

    @Override
    public void play(PDVideo pdVideo, long seekPosition) {
        // Playback starts through setUrlPath, which starts the stream only for a non-empty url.
        // seekPosition is passed on to the VideoView, which applies it once prepared.
        this.pdVideo = pdVideo;
        if (androidVideoView != null) {
            androidVideoView.setUrlPath(pdVideo.getUrl(), pdVideo.getTitle());
            androidVideoView.getVideoView().seekTo((int) seekPosition);
        }
    }

    @Override
    public void pause() {
        if (androidVideoView != null) {
            androidVideoView.pause();
        }
    }

    @Override
    public void resume() {
        if (androidVideoView != null) {
            androidVideoView.start();
        }
    }

    @Override
    public void stop() {
        if (androidVideoView != null) {
            androidVideoView.stop();
        }
    }

    @Override
    public long getSeekPosition() {
        // Returns 0 before attach has created the view.
        return androidVideoView == null ? 0 : androidVideoView.getSeekPosition();
    }

    @Override
    public boolean isPlaying() {
        return androidVideoView == null ? false : androidVideoView.isPlaying();
    }

    @Override
    public void reSize(int destMode) {
        // Needs attach to have run, since there is no null check here.
        androidVideoView.setMode(destMode);
        if (destMode == PDLiveView.MODE_FULL_SCREEN) {
            isFullScreen = true;
            // The icon shows the opposite action: the small-screen image while full screen, and
            // the full-screen image otherwise.
            androidVideoView.getPlayAll().setImageResource(R.drawable.video_list_small_screen);
        } else {
            isFullScreen = false;
            androidVideoView.getPlayAll().setImageResource(R.drawable.video_list_full_screen);
        }
        // Window flags change in a posted runnable that reads isFullScreen when it runs, so if
        // reSize is called twice before it runs, the second value is applied.
        androidVideoView.post(new Runnable() {
            @Override
            public void run() {
                androidVideoView.setFullScreen(isFullScreen);
                androidVideoView.requestFocus();
            }
        });
    }

    @Override
    public void reset() {

    }

    @Override
    public void hideMediaCotroller() {
        androidVideoView.hideBottom(true);
    }

    @Override
    public void enableMediaCotroller(boolean isShow) {
        androidVideoView.setEnableMediaController(isShow);
    }

    @Override
    public void setStatusImage(int res,String label) {
        if (androidVideoView != null && androidVideoView.getTv_status() != null) {

        }
    }

    @Override
    public void setOnFullScreenClickListener(View.OnClickListener listener) {
        // Replaces the toggle listener set in attach, so the default resize on click no longer
        // happens.
        androidVideoView.getPlayAll().setOnClickListener(listener);
    }

}
