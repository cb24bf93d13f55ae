/*
 * Callbacks reporting that playback started, paused, stopped, completed or failed with the
 * player's error codes.
 */
package com.nordavio.video;

/**
 * 视频播放状态监听
 */
public interface PDVideoStateChangeListener {
    void onPlay();

    void onPause();

    void onStop();

    void onComplete();

    void onError(int what, int extra);
}
