/*
 * Holds the one video shown in the process. getInstance lazily creates a single manager that
 * remembers the current PDVideoView and its PDVideo. play returns the current view unchanged when
 * the same video is already playing or no video is given. Otherwise it stops and detaches the old
 * view, adds a new PDVideoView to the given root and starts it, telling the static
 * OnStateChangeListener first. Other calls go to the current view and return 0, false or -1 when
 * there is none.
 */
package com.nordavio.video;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

public class PDVideoManager {
    private PDVideoManager() {
    }

    /**
     * 测试RTMP地址
     */
    public static final String TEST_URL_RTMP = "rtmp://vlive.example/2010/1-2016-4-12-1430/live_2";
    /**
     * 测试M3U8地址
     */
    public static final String TEST_URL_M3U8 = "http://hls.example/2010/cctven/hls/live_200.m3u8";
    /**
     * 测试MP4地址
     */
    public static final String TEST_URL_MP4 = "http://audio.example/videofile2//AnHuiHD/2015/09/09/AnHuiHD_2500000_20150909_14982616_0_114_android_l.mp4";
    /**
     * 测试TS地址
     */
    public static final String TEST_URL_TS = " http://player.example/hls.php/id/20160510_5871_irer_gbym/type/iphone";

    private static PDVideoManager manager;
    /**
     * Static and single: each set replaces the previous listener for every play.
     */
    private static OnStateChangeListener onStateChangeListener;

    public static void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        PDVideoManager.onStateChangeListener = onStateChangeListener;
    }

    /**
     * Kept after detach, which clears only pdVideo.
     */
    private PDVideoView currentVideoView;
    private PDVideo pdVideo;

    public void setCurrentVideoView(PDVideoView currentVideoView) {
        this.currentVideoView = currentVideoView;
    }

    public static PDVideoManager getInstance() {
        if (manager == null) {
            manager = new PDVideoManager();
        }
        return manager;
    }

    public int getMode() {
        // -1 means no video view has been created yet.
        return currentVideoView != null ? currentVideoView.getMode() : -1;
    }

    private void play(PDVideoView videoView, PDVideo pdVideo, long seekPosition, long delayTime) {
        // A null video does nothing, and the listener is not called; otherwise the listener hears
        // onPlay before playback starts.
        if (pdVideo != null) {
            if(onStateChangeListener!=null){
                onStateChangeListener.onPlay();
            }
            videoView.play(videoView, pdVideo, seekPosition, delayTime);
        }
    }

    public interface OnStateChangeListener{
        void onPlay();
    }

    /**
     * 播放
     *
     * @param videoViewRoot
     * @param pdVideo
     * @param delayTime
     */
    public PDVideoView play(Activity activity, ViewGroup videoViewRoot, PDVideo pdVideo, long delayTime) {
        // Starts from position 0.
        return play(activity, videoViewRoot, pdVideo, 0, delayTime);
    }

    /**
     * @param videoViewRoot
     * @param pdVideo
     * @param seekPosition  指定播放位置
     * @param delayTime
     */
    public PDVideoView play(Activity activity, ViewGroup videoViewRoot, PDVideo pdVideo, long seekPosition, long delayTime) {
        PDVideoView videoView;
        // Example: same id, non-empty url, and the current view playing returns that view,
        // ignoring seekPosition and delayTime.
        if (isSelfPlaying(pdVideo)) { //已经播放过的视频不重复播放
            videoView = currentVideoView;
        } else if (pdVideo == null) {
            // A null video returns the current view, which is null before any play.
            videoView = currentVideoView;
        } else {
            // Order: stop and detach the old view (which clears pdVideo), then record the new
            // video, add the view, make it current and start it.
            stop();
            detach();
            this.pdVideo = pdVideo;
            videoView = addVideoView(activity, videoViewRoot);
            currentVideoView = videoView;
            play(videoView, pdVideo, seekPosition, delayTime);
        }
        return videoView;
    }

    public void stop() {
        if (currentVideoView != null) {
            currentVideoView.stop();
        }
    }

    public void detach() {
        if (currentVideoView != null) {
            currentVideoView.detach();
        }
        pdVideo = null;
    }

    private PDVideoView addVideoView(Activity activity, ViewGroup videoViewRoot) {
        PDVideoView pdVideoView = new PDVideoView(activity, videoViewRoot);
        // Appended as the last child of the root, with no explicit layout params.
        videoViewRoot.addView(pdVideoView);
        return pdVideoView;
    }

    /**
     * 自己播放
     *
     * @param pdVideo
     */
    private boolean isSelfPlaying(PDVideo pdVideo) {
        // Requires the argument's id to be non-null, since equals is called on it.
        return pdVideo != null && !TextUtils.isEmpty(pdVideo.getUrl()) && this.pdVideo != null && isPlaying() && pdVideo.getId().equals(this.pdVideo.getId());
    }

    public void setMode(int mode) {
    }


    public boolean isPlaying() {
        return currentVideoView == null ? false : currentVideoView.isPlaying();
    }

    public void resume() {
        if (currentVideoView != null) {
            currentVideoView.resume();
        }
    }

    public boolean isPlayingLive() {
        // True only while a video is held, playing, and its url counts as live.
        return pdVideo != null && isPlaying() && isLiveVideo(pdVideo.getUrl());
    }

    public long getSeekPosition() {
        return currentVideoView == null ? 0 : currentVideoView.getSeekPosition();
    }

    public PDVideo getPdVideo() {
        return pdVideo;
    }

    public PDVideoView getCurrentVideoView() {
        return currentVideoView;
    }

    /**
     * 判断是否是直播视频
     *
     * @param url
     */
    public static boolean isLiveVideo(String url) {
        return url != null && (url.contains("rtmp") || url.contains("RTMP") || url.endsWith("m3u8") || url.endsWith("M3U8"));
    }

}
