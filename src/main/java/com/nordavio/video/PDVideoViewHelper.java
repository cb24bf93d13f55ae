package com.nordavio.video;

import android.view.View;
import android.view.ViewGroup;

/**
 * The player back end of a PDVideoView. attach puts the player into frame; dettach takes it out.
 */
public interface PDVideoViewHelper {
    void attach(ViewGroup videoViewRoot, ViewGroup frame);

    void dettach(ViewGroup frame);

    void play(PDVideo pdVideo, long seekPosition);

    void pause();

    void resume();

    void stop();

    long getSeekPosition();

    boolean isPlaying();

    /**
     * destMode is PDLiveView.MODE_FULL_SCREEN for full screen; any other mode (3 included) is the
     * normal size.
     */
    void reSize(int destMode);

    void reset();

    void hideMediaCotroller();

    void enableMediaCotroller(boolean isShow);

    void setStatusImage(int res, String label);

    void setOnFullScreenClickListener(View.OnClickListener listener);
}
