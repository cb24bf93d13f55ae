/*
 * Inflates pd_live_media_layout into a FrameLayout that wraps a platform VideoView with a loading
 * spinner, a pause/play button, a full-screen button and a bottom control bar. setUrlPath sets the
 * source and starts playback. The VideoView's prepared, completion and error callbacks update the
 * spinner and icons, and they report completion and errors to the owning PDVideoView when one was
 * given. Touches toggle the bottom bar while the media controller is enabled, and a shown bar
 * hides itself three seconds later. setFullScreen changes the hosting Activity's window flags.
 */
package com.nordavio.video;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

public class PDLiveView extends FrameLayout {
    /**
     * 初始模式
     */
    public static final int MODE_ORIGIN = 0;
    /**
     * 小屏幕
     */
    public static final int MODE_MIN_SCREEN = 1;
    /**
     * 全屏
     */
    public static final int MODE_FULL_SCREEN = 2;

    private VideoView videoView;
    private RelativeLayout centerLayout;
    private RelativeLayout bottomLayout;
    private ImageButton pause;
    private ImageView playAll;
    /**
     * Null or empty until setUrlPath gets a non-empty url; while empty, start and the pause button
     * never start playback.
     */
    private String urlPath;
    private String title;
    private ProgressBar progressBar;
    private int mode = MODE_ORIGIN;
    private Context context;
    /**
     * Set only by the two-argument constructor and null for the XML constructors, so every forward
     * checks it first.
     */
    private PDVideoView pdVideoView;

    public void setMode(int mode) {
        this.mode = mode;
    }

    private TextView tv_status;
    /**
     * 是否显示底部进度条控制器
     */
    private boolean isEnableMediaController=true;

    public PDLiveView(Context context, PDVideoView pdVideoView) {
        super(context);
        this.pdVideoView = pdVideoView;
        this.context = context;
        init();
    }

    public PDLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public PDLiveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * Only ACTION_DOWN toggles the bar, once per gesture; the event still goes to FrameLayout,
     * whose result is returned.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnableMediaController) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                bottomStatus();
            }
        }
        return super.onTouchEvent(event);
    }

    private void init() {
        // Inflating with a null root drops the layout root's own layout_ attributes; the params at
        // the end of init set size and gravity instead.
        FrameLayout videoLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.pd_live_media_layout, null);
        centerLayout = (RelativeLayout) videoLayout.findViewById(R.id.live_media_layout);
        videoView = (VideoView) videoLayout.findViewById(R.id.live_video_view);
        progressBar = (ProgressBar) videoLayout.findViewById(R.id.live_video_progress);
        bottomLayout = (RelativeLayout) videoLayout.findViewById(R.id.live_video_bottom);
        playAll = (ImageView) videoLayout.findViewById(R.id.live_video_play_all);
        pause = (ImageButton) videoLayout.findViewById(R.id.live_video_pause);
        tv_status = (TextView) videoLayout.findViewById(R.id.video_status);

        videoView.requestFocus();
        // The spinner stays visible from creation until the prepared or error callback hides it.
        progressBar.setVisibility(View.VISIBLE);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // The owner hears onComplete first, then stop() ends playback and shows the play
                // icon.
                if (pdVideoView != null) {
                    pdVideoView.onComplete();
                }
                stop();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                // The spinner is hidden and playback stopped before the owner is told; returning
                // true marks the error handled, so VideoView shows no error dialog of its own.
                progressBar.setVisibility(View.GONE);
                pause.setImageResource(R.drawable.mediacontroller_play);
                stop();
                if (pdVideoView != null) {
                    pdVideoView.onError(what, extra);
                }
                return true;
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // When ready, the controls appear with the pause icon, and the bottom bar is
                // scheduled to hide after three seconds.
                progressBar.setVisibility(View.GONE);
                pause.setVisibility(View.VISIBLE);
                playAll.setVisibility(View.VISIBLE);
                pause.setImageResource(R.drawable.mediacontroller_pause);
                hideBottom(false);
            }

        });
        pause.requestFocus();
        pause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    // With no url there is nothing to start, so a tap while stopped does nothing.
                    if (!TextUtils.isEmpty(urlPath)) {
                        videoView.start();
                    }
                }

                // The icon is chosen from the state after the call, so if start did not take
                // effect the play icon stays.
                if (videoView.isPlaying()) {
                    pause.setImageResource(R.drawable.mediacontroller_pause);
                } else {
                    pause.setImageResource(R.drawable.mediacontroller_play);
                }
            }
        });

        LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        p.gravity = Gravity.CENTER;
        addView(videoLayout, p);
    }

    public void setUrlPath(String urlPath, String title) {
        this.urlPath = urlPath;
        this.title = title;
        // A null or empty url only stores the url and title and keeps the current source.
        if (!TextUtils.isEmpty(urlPath)) {
            videoView.setVideoURI(Uri.parse(urlPath));
            // start() is called right after the source is set, so VideoView begins playback once
            // the source is prepared.
            start();
        }
    }

    public void bottomStatus() {

        // Hiding is immediate; showing also schedules a hide after three seconds.
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            bottomLayout.setVisibility(View.INVISIBLE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            hideBottom(false);
        }
    }

    public void hideBottom(boolean isQuickly) {
        if (!isQuickly) {
            // Each call posts its own timer and none is cancelled. Example: shown at 0 s, hidden
            // by a tap at 1 s, shown again at 2 s; the first timer then hides it at 3 s, one
            // second after it reappeared.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (bottomLayout.getVisibility() == View.VISIBLE) {
                        bottomLayout.setVisibility(View.INVISIBLE);
                    }
                }
            }, 3000);
        } else {
            // Quick mode hides at once with no timer.
            bottomLayout.setVisibility(View.INVISIBLE);
        }


    }

    public boolean isPlaying() {
        return videoView != null ? videoView.isPlaying() : false;
    }

    public void start() {
        // Also requires a non-empty url, matching the pause button.
        if (videoView != null && !TextUtils.isEmpty(urlPath)) {
            videoView.start();
            pause.setImageResource(R.drawable.mediacontroller_pause);
        }
    }

    public void pause() {
        if (videoView != null) {
            videoView.pause();
            pause.setImageResource(R.drawable.mediacontroller_play);

        }
    }

    public void stop() {
        if (videoView != null) {
            // stopPlayback ends playback of the current source, unlike pause.
            videoView.stopPlayback();
            pause.setImageResource(R.drawable.mediacontroller_play);

        }
    }

    public long getSeekPosition() {
        // Current position from VideoView in milliseconds, or 0 if there is no VideoView.
        return videoView != null ? videoView.getCurrentPosition() : 0;
    }

    public ImageView getPlayAll() {
        return playAll;
    }

    public VideoView getVideoView() {
        return videoView;
    }

    public TextView getTv_status() {
        return tv_status;
    }

    public boolean isEnableMediaController() {
        return isEnableMediaController;
    }

    public void setEnableMediaController(boolean enableMediaController) {
        isEnableMediaController = enableMediaController;
    }

    /**
     * 设置全屏
     *
     * @param isFullScreen
     */
    public void setFullScreen(boolean isFullScreen) {
        // Only an Activity context has a window to change; any other context makes this a no-op.
        if (context != null && context instanceof Activity) {  //只允许Activity实现该功能
            WindowManager.LayoutParams attrs = ((Activity) context).getWindow().getAttributes();
            if (isFullScreen) {  //全屏
                // FLAG_FULLSCREEN is written through the attributes, and FLAG_LAYOUT_NO_LIMITS is
                // added separately.
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                ((Activity) context).getWindow().setAttributes(attrs);
                ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            } else {
                // Both flags are cleared; other window flags are left unchanged.
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                ((Activity) context).getWindow().setAttributes(attrs);
                ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        }
    }
}
