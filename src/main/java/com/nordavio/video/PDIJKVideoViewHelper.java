/*
 * Implements the same helper operations on a PDVideoPlayView from an IJK-based player, and also
 * reports state back. play and resume call pdVideoView.onPlay after the player call, pause calls
 * onPause and stop calls onStop. attach creates the player, adds it to the container, and routes
 * the full-screen button, completion and errors to pdVideoView. dettach leaves full screen, stops,
 * releases and removes the player. isFullScreen is set only by reSize; the button, completion and
 * dettach read it to decide whether to request mode 3.
 */
package com.nordavio.video;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenmero.media.PDVideoPlayView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PDIJKVideoViewHelper implements PDVideoViewHelper {

    private Context context;
    private PDVideoView pdVideoView;
    private PDVideoPlayView pdPlayerView;

    private boolean isFullScreen;

    public PDIJKVideoViewHelper(Context context, PDVideoView pdVideoView) {
        this.context = context;
        this.pdVideoView = pdVideoView;
    }

    @Override
    public void attach(ViewGroup videoViewRoot, ViewGroup mediaContainer) {
        pdPlayerView = new PDVideoPlayView(context);
        ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pdPlayerView.setLayoutParams(p);
        mediaContainer.addView(pdPlayerView);
        // Same toggle as the platform helper: mode 3 when full screen, MODE_FULL_SCREEN otherwise.
        pdPlayerView.getMediaController().getPlayFull().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFullScreen) {
                    pdVideoView.reSize(true, 3);
                } else {
                    pdVideoView.reSize(true, PDLiveView.MODE_FULL_SCREEN);
                }
            }
        });
        pdPlayerView.setCompletionListener(new PDVideoPlayView.CompletionListener() {
            @Override
            public void completion(IMediaPlayer mp) {
                // Full screen is left before onComplete is reported, so the completion handler
                // runs after the resize request.
                if (isFullScreen) {
                    pdVideoView.reSize(true, 3);
                }
                if (pdVideoView != null) {
                    pdVideoView.onComplete();
                }
            }
        });
        // Player error codes reach pdVideoView.onError as the same what and extra pair.
        pdPlayerView.setIJKErrorListener(new PDVideoPlayView.IJKErrorListener() {
            @Override
            public void onError(int what, int extra) {
                if (pdVideoView != null) {
                    pdVideoView.onError(what, extra);
                }
            }
        });
    }

    /**
     * Leaves full screen first, then stops and releases the player and removes it from the
     * container. The pdPlayerView reference is kept after release.
     */
    @Override
    public void dettach(ViewGroup mediaContainer) {
        if (pdPlayerView != null) {
            if (isFullScreen) {
                pdVideoView.reSize(true, 3);
            }
            pdPlayerView.stop();
            pdPlayerView.release();
            mediaContainer.removeView(pdPlayerView);
        }
    }

    @Override
    public void play(PDVideo pdVideo, long seekPosition) {
        if (pdPlayerView != null) {
            // Only the url goes to the player; seekPosition and the video title are not used by
            // this helper.
            pdPlayerView.start(pdVideo.getUrl());
        }
        if (pdVideoView != null) {
            // onPlay is reported even when no player exists yet, that is before attach.
            pdVideoView.onPlay();
        }
    }

    @Override
    public void pause() {
        if (pdPlayerView != null) {
            pdPlayerView.pause();
        }
        if (pdVideoView != null) {
            pdVideoView.onPause();
        }
    }

    @Override
    public void resume() {
        if (pdPlayerView != null) {
            pdPlayerView.reStart();
        }
        if (pdVideoView != null) {
            // Resuming is reported as onPlay, the same callback as a fresh play.
            pdVideoView.onPlay();
        }
    }

    @Override
    public void stop() {
        if (pdPlayerView != null) {
            pdPlayerView.stop();
        }
        if (pdVideoView != null) {
            pdVideoView.onStop();
        }
    }

    @Override
    public long getSeekPosition() {
        return pdPlayerView == null ? 0 : pdPlayerView.getSeekPosition();
    }

    @Override
    public boolean isPlaying() {
        // Returns false before attach has created the player.
        return pdPlayerView == null ? false : pdPlayerView.isPlay();
    }

    @Override
    public void reSize(int destMode) {
        if (destMode == PDLiveView.MODE_FULL_SCREEN) {
            isFullScreen = true;
            // The icon shows the opposite action: small-screen image in full screen, full-screen
            // image otherwise.
            pdPlayerView.getPlayFull().setImageResource(R.drawable.video_list_small_screen);
        } else {
            isFullScreen = false;
            pdPlayerView.getPlayFull().setImageResource(R.drawable.video_list_full_screen);
        }
        // The posted runnable reads isFullScreen when it runs and then applies the window change,
        // a configuration refresh and focus, in that order.
        pdPlayerView.post(new Runnable() {
            @Override
            public void run() {
                pdPlayerView.setFullScreen(isFullScreen);
                pdPlayerView.doOnConfigurationChanged(true);
                pdPlayerView.requestFocus();
            }
        });
    }

    @Override
    public void reset() {
        if (pdPlayerView != null) {
            // reset only rewinds to 0 and leaves the player state and pdVideoView callbacks alone.
            pdPlayerView.seekTo(0);
        }
    }

    @Override
    public void hideMediaCotroller() {
        // Needs attach to have run; there is no null check.
        pdPlayerView.hideController(true);
    }

    @Override
    public void enableMediaCotroller(boolean isShow) {
        pdPlayerView.getMediaController().setShowContoller(isShow);
    }

    @Override
    public void setStatusImage(int res, String text) {
    }

    @Override
    public void setOnFullScreenClickListener(View.OnClickListener listener) {
        // Replaces the listener set in attach, so the built-in full-screen toggle is gone.
        pdPlayerView.getPlayFull().setOnClickListener(listener);
    }

}
