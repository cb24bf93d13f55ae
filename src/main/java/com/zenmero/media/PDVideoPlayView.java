/*
 * Wraps a PDIJKVideoView and a PDMediaController in one RelativeLayout that inflates the
 * simple_video_view layout into itself and exposes start, pause, seek, stop and release calls to
 * its host. Play commands go either straight to the video view or through the controller, and the
 * controller is built over the inflated root so it can reach its own widgets. When playback
 * completes, the control bar is hidden, a landscape screen is turned back to portrait at
 * match-parent size, and then the host's completion listener runs. Orientation changes resize this
 * view on a later message of the shared handler, and onDestroy clears those pending posts. The
 * completion callback casts the context to Activity, so the view must be created with an Activity.
 */
package com.zenmero.media;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PDVideoPlayView extends RelativeLayout implements
        MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener {


    private View videoView;
    private PDMediaController mediaController;
    private PDIJKVideoView ijkVideoView;
    /**
     * Created on the constructing thread and used only by doOnConfigurationChanged, so onDestroy
     * cancels only resize posts; the delayed hide in hideController uses a separate Handler and is
     * not cleared.
     */
    private Handler handler=new Handler();
    /**
     * Written only by onChanged, to the orientation of the most recent configuration.
     */
    private boolean portrait;
    private View controllerView;
    private Context mContext;

    private CompletionListener completionListener;
    private IJKErrorListener errorListener;

    public PDVideoPlayView(Context context) {
        super(context);
        mContext = context;
        initDatas();
        initViews();
    }

    private void initDatas() {
    }

    private void initViews() {
        // With attachToRoot set to true, inflate returns the root, which is this layout, so
        // videoView is this view and the lookups below search the newly inflated children.
        videoView = LayoutInflater.from(mContext).inflate(R.layout.simple_video_view, this, true);
        controllerView=findViewById(R.id.media_controller);
        ijkVideoView = (PDIJKVideoView) findViewById(R.id.video_view);
        mediaController = new PDMediaController(mContext, videoView);
        ijkVideoView.setMediaController(mediaController);
        ijkVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                controllerView.setVisibility(View.GONE);
                // Only a landscape screen is reset; in portrait only the control bar is hidden
                // before the listener runs.
                if (mediaController.getScreenOrientation((Activity) mContext) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    ViewGroup.LayoutParams layoutParams = getLayoutParams();
                    layoutParams.height=ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
                    setLayoutParams(layoutParams);
                }
                if (completionListener != null) {
                    completionListener.completion(mp);
                }
            }
        });
        ijkVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                if (errorListener != null) {
                    errorListener.onError(what, extra);
                }
                return false;//默认是false
            }
        });
    }

    /**
     * 返回当前播放到的点
     *
     * @return 播放器为空时返回0
     */
    public long getSeekPosition() {

        // Returns 0 instead of throwing when the video view is missing.
        return ijkVideoView != null ? ijkVideoView.getCurrentPosition() : 0;
    }

    public PDMediaController getMediaController() {
        return mediaController;
    }

    public ImageView getPlayFull() {
        return mediaController.getPlayFull();
    }


    public boolean isPlay() {
        return ijkVideoView.isPlaying();
    }

    /**
     * 第一次播放初始化
     *
     * @param url
     */
    public void start(String url) {
        Uri uri = Uri.parse(url);
        {
            if (mediaController != null) {
                mediaController.start();
            }
            // A stream that is already playing is stopped first, so a second start always replaces
            // the current source with the new URI.
            if (!ijkVideoView.isPlaying()) {
                ijkVideoView.setVideoURI(uri);
                ijkVideoView.start();
            } else {
                ijkVideoView.stopPlayback();
                ijkVideoView.setVideoURI(uri);
                ijkVideoView.start();
            }
        }
    }

    /**
     * 重新播放
     */
    public void reStart() {
        // Does nothing while the video is playing.
        if (!ijkVideoView.isPlaying()) {
            mediaController.reStart();
        }
    }

    /**
     * 暂停或继续播放
     */
    public void pause() {
        // Acts as a toggle: a playing video is paused through the controller, and anything else is
        // started through it.
        if (ijkVideoView.isPlaying()) {
            mediaController.pause();
        } else {
            mediaController.start();
        }
    }

    /**
     * 隐藏播放控制栏
     */
    public void hideController(boolean isquick) {
        if (!isquick) {
            // The view is hidden 3000 ms later, but only if it is still VISIBLE at that point.
            // Because this uses a new Handler, onDestroy does not cancel it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (controllerView.getVisibility() == View.VISIBLE)
                        controllerView.setVisibility(View.INVISIBLE);
                }
            }, 3000);
        } else {
            // INVISIBLE keeps the bar's layout space, while completion uses GONE, which gives it
            // up.
            controllerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 拖动播放进度条
     *
     * @param msec
     */
    public void seekTo(int msec) {
        ijkVideoView.seekTo(msec);
    }

    /**
     * 监听横竖屏切换
     *
     * @param newConfig
     */
    public void onChanged(Configuration newConfig) {
        // Every orientation other than portrait, including undefined, takes the landscape branch.
        portrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        doOnConfigurationChanged(portrait);
    }

    /**
     * 改变横竖屏状态
     *
     * @param portrait
     */
    public void doOnConfigurationChanged(final boolean portrait) {
        if (ijkVideoView != null) {
            // The resize runs on a later message, not inside the configuration callback.
            handler.post(new Runnable() {
                @Override
                public void run() {

                    if (portrait) {
                        ViewGroup.LayoutParams layoutParams = getLayoutParams();
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.width =  ViewGroup.LayoutParams.MATCH_PARENT;
                        setLayoutParams(layoutParams);
                        requestLayout();
                    } else {
                        //横屏
                        int windowHeight = mContext.getResources().getDisplayMetrics().heightPixels;//全屏的时候获取的window高度
                        int windowWidth = mContext.getResources().getDisplayMetrics().widthPixels;//全屏的时候获取的window的宽度
                        ViewGroup.LayoutParams layoutParams = getLayoutParams();
                        layoutParams.height = windowHeight;
                        layoutParams.width = windowWidth;
                        Log.e("handler","height=="+windowHeight+"\nwidth=="+windowWidth);
                        setLayoutParams(layoutParams);

                    }
                }
            });
        }
    }

    /**
     * 设置全屏模式
     *
     * @param fullscreen
     */
    public void setFullScreen(boolean fullscreen) {
        // Any context that is not an Activity makes this a no-op.
        if (this.mContext != null && this.mContext instanceof Activity) {
            Window window = ((Activity) mContext).getWindow();
            WindowManager.LayoutParams attrs = window.getAttributes();
            if (fullscreen) {
                // FLAG_FULLSCREEN hides the status bar, and FLAG_LAYOUT_NO_LIMITS lets the window
                // extend past the screen decorations; the else branch removes both flags.
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                ((Activity) mContext).getWindow().setAttributes(attrs);
                ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            } else {
                // Masking with the complement clears only the fullscreen bit and leaves every
                // other window flag as it was.
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                ((Activity) mContext).getWindow().setAttributes(attrs);
                ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        // A paused stream is not stopped here; only a playing one is.
        if (ijkVideoView.isPlaying()) {
            ijkVideoView.stopPlayback();
        }
    }

    /**
     * 销毁回调数据，防止内存泄露
     */
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 设置是否显示控制器
     *
     * @param ShowContoller
     */
    public void setShowContoller(boolean ShowContoller) {
        mediaController.setShowContoller(ShowContoller);
    }

    public void release() {
        ijkVideoView.release(true);
    }

    /**
     * 返回当前播放器状态
     *
     * @return
     */

    public int VideoStatus() {

        // Returns the state code from PDIJKVideoView unchanged.
        return ijkVideoView.getCurrentState();

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {

    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        return false;
    }


    /**
     * 设置播放结束监听器
     *
     * @param completionListener
     */
    public void setCompletionListener(CompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public void setIJKErrorListener(IJKErrorListener errorListener) {
        this.errorListener = errorListener;
    }


    /**
     * 播放完成接口
     */
    public interface CompletionListener {

        void completion(IMediaPlayer iMediaPlayer);

    }

    /**
     * ERROR回调
     */
    public interface IJKErrorListener{
        void onError(int what, int extra);
    }
}
