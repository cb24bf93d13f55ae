/*
 * Keeps live-room state in static fields (current status, article, type and video ID, plus paging
 * cursors) behind static accessors, with a lazily created singleton for the instance methods.
 * getLiveData passes paging cursors to a new NetTask, which reports back through the given
 * callback. register creates a StatusReceiver bound to a LiveRoomActivity, then registers it and
 * starts polling LiveStatusPollingService; each matching broadcast stores its DataCount list in
 * the database and hands the intent to UIManager, and stopStatusService undoes both steps.
 * playVideoDirect may ask for confirmation on a mobile network before calling playVideo, which
 * starts playback and wires the cover and state listeners.
 */
package com.nordavio.manager.live;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.activity.ui.LiveRoomActivity;
import com.nordavio.activity.widget.LocalDialog;
import com.nordavio.activity.widget.MyImageView;
import com.nordavio.base.App;
import com.nordavio.entry.DataCount;
import com.nordavio.http.NetCallBack;
import com.nordavio.http.NetTask;
import com.nordavio.manager.SettingManager;
import com.nordavio.manager.UIManager;
import com.nordavio.manager.datacounts.DataCountsDBManager;
import com.nordavio.pdframework.util.CheckUtils;
import com.nordavio.pdframework.util.CommonUtils;
import com.nordavio.pdframework.util.DeviceParameter;
import com.nordavio.pdframework.util.PollingUtils;
import com.nordavio.pdframework.util.TimeUtils;
import com.nordavio.pdframework.util.ToastUtils;
import com.nordavio.service.LiveStatusPollingService;
import com.nordavio.utils.ImageUtils;
import com.nordavio.utils.MLog;
import com.nordavio.video.FloatingViewHelper;
import com.nordavio.video.PDVideo;
import com.nordavio.video.PDVideoManager;
import com.nordavio.video.PDVideoStateChangeListener;
import com.nordavio.video.PDVideoView;

import java.util.ArrayList;

public class LiveDataUtils {
    /**
     * Created on the first getInstance call; statusReceiver lives on this one shared instance.
     */
    private static LiveDataUtils utils;
    /**
     * Stays 0 until setCurLiveStatus is called.
     */
    private static int curLiveStatus = 0;
    private static String curArticleId;
    private static String curLiveType;

    /**
     * Returns the same instance on every call after the first.
     */
    public static LiveDataUtils getInstance() {
        if (utils == null) {
            utils = new LiveDataUtils();
        }
        return utils;
    }

    public static int getCurLiveStatus() {
        return curLiveStatus;
    }

    public static void setCurLiveStatus(int curLiveStatus) {
        LiveDataUtils.curLiveStatus = curLiveStatus;
    }

    /**
     * Paging cursors read and written through the static accessors below and reset by clear.
     */
    private static String maxId;
    private static String sinceId;
    public static final String GUEST = "GUEST";
    public static final String ADMIN = "ADMIN";
    public static final String HOST = "HOST";
    private static String rankMaxId;
    private static String rankSinceId;
    private static String chatMaxId;
    private static String chatSinceId;

    public static String getMaxId() {
        return maxId;
    }

    public static void setMaxId(String maxId) {
        LiveDataUtils.maxId = maxId;
    }

    /**
     * Maps a null cursor to an empty string, while getMaxId returns its field as it is and can
     * return null.
     */
    public static String getSinceId() {
        return sinceId == null ? "" : sinceId;
    }

    public static void setSinceId(String sinceId) {
        LiveDataUtils.sinceId = sinceId;
    }

    /**
     * Forwards every argument unchanged to getLiveWeb.
     */
    public void getLiveData(int tag, String liveId, String liveType, String sinceId, String maxId, NetCallBack callBack, Context context) {
        getLiveWeb(tag, liveId, liveType, sinceId, maxId, callBack, context);
    }

    private void getLiveWeb(int tag, String liveId, String liveType, String sinceId, String maxId, NetCallBack callBack, Context context) {
        // A new task is built for each request; tag goes to NetTask together with callBack.
        NetTask task = new NetTask(tag, context, callBack);
        // The four strings are passed to execute in this order: liveId, liveType, sinceId, maxId.
        task.execute(liveId, liveType, sinceId, maxId);
    }

    private static String curVideoId;

    public static String getCurVideoId() {
        return curVideoId;
    }

    public static void setCurVideoId(String curVideoId) {
        LiveDataUtils.curVideoId = curVideoId;
    }

    public static String getCurLiveType() {
        return curLiveType;
    }

    public static void setCurLiveType(String curLiveType) {
        LiveDataUtils.curLiveType = curLiveType;
    }


    public static String getCurArticleId() {
        return curArticleId;
    }

    public static void setCurArticleId(String curArticleId) {
        LiveDataUtils.curArticleId = curArticleId;
    }

    /**
     * After this, getMaxId and getSinceId both return an empty string.
     */
    public static void clear() {
        setMaxId("");
        setSinceId("");
    }

    /**
     * An empty url hides the view and loads nothing. Otherwise isReference picks both the
     * layout-params type and the placeholder, so a reference image must sit in a RelativeLayout
     * and any other image in a LinearLayout, or the cast throws ClassCastException.
     */
    public static void setImage(final Context context, ImageView img, String url, float ratio, boolean isReference) {
        if (CheckUtils.isNoEmptyStr(url)) {
            boolean isOnlyWifi = SettingManager.getWifiDownloadImage(context);
            img.setVisibility(View.VISIBLE);
            int width = 0;
            int height = 0;
            if (isReference) {
                MLog.i("setImage url=" + url);
                MLog.i("setImage ratio=" + ratio);
                width = ImageUtils.getLivingReferenceImageWidth(context);
                height = ImageUtils.getLivingImageHeight(width);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img.getLayoutParams();
                // Reference images get 8dp above and 4dp below; the other branch uses 12dp and
                // 6dp.
                params.setMargins(0, DeviceParameter.dip2px(context, 8), 0, DeviceParameter.dip2px(context, 4));
                img.setLayoutParams(params);
                ImageUtils.loadBitmapOnlyWifi(url, img, isOnlyWifi, R.drawable.pic_default_list_common, ratio);
            } else {
                width = ImageUtils.getLivingImageWidth(context);
                height = ImageUtils.getLivingImageHeight(width);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img.getLayoutParams();
                params.setMargins(0, DeviceParameter.dip2px(context, 12), 0, DeviceParameter.dip2px(context, 6));
                img.setLayoutParams(params);
                ImageUtils.loadBitmapOnlyWifi(url, img, isOnlyWifi, R.drawable.pic_default_new, ratio);
            }
        } else {
            img.setVisibility(View.GONE);
        }
    }

    /**
     * If formatting throws, the text is cleared but the visibility is left as it was.
     */
    public static void setFormatTime(TextView tvTime, long time) {
        try {
            String timeString = TimeUtils.getTimeDisplayForLive(time);
            tvTime.setText(timeString);
            tvTime.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            tvTime.setText("");
        }
    }

    /**
     * Extra key under which a broadcast carries its ArrayList of DataCount entries.
     */
    public static final String STATUSDATA = "statusData";

    private StatusReceiver statusReceiver;

    /**
     * Non-static inner class, so it can only be created through a LiveDataUtils instance, as
     * register does.
     */
    public class StatusReceiver extends BroadcastReceiver {

        public static final String ACTION = "com.nordavio.STATUSRECEIVER";
        private LiveRoomActivity activity;

        public StatusReceiver(LiveRoomActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Expects the intent to have extras holding a serializable ArrayList under STATUSDATA;
            // the list is saved to the database before UIManager receives the same intent.
            ArrayList<DataCount> lists = (ArrayList<DataCount>) intent.getExtras().getSerializable(STATUSDATA);
            DataCountsDBManager.getInstance().saveDataCountsToDB(lists);
            UIManager.getInstance().changeUI(activity, LiveRoomActivity.class, intent);
        }

    }

    /**
     * Does nothing until register has created statusReceiver.
     */
    public void startStatusService(LiveRoomActivity activity) {
        if (statusReceiver != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StatusReceiver.ACTION);
            try {
                // On API 33 and above RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from
                // reaching the receiver.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    activity.registerReceiver(statusReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    activity.registerReceiver(statusReceiver, intentFilter);
                }
            } catch (Exception e) {
            }
            // Polling starts even when registration threw, since the catch above ignores the
            // exception.
            PollingUtils.startPollingService(activity, 0, LiveStatusPollingService.class, LiveStatusPollingService.ACTION);
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException if the receiver is not currently
     * registered, so this must follow a successful startStatusService.
     */
    public void stopStatusService(LiveRoomActivity activity) {
        if (statusReceiver != null) {
            activity.unregisterReceiver(statusReceiver);
            PollingUtils.stopPollingService(activity, LiveStatusPollingService.class, LiveStatusPollingService.ACTION);
        }
    }

    /**
     * The receiver has to be assigned before startStatusService runs, because that method returns
     * early while statusReceiver is null.
     */
    public BroadcastReceiver register(LiveRoomActivity activity) {
        statusReceiver = new StatusReceiver(activity);
        startStatusService(activity);
        return statusReceiver;
    }

    // Returns the number of the first stream-type entry, or -1 if there is none
    public static int playWitch(ArrayList<DataCount> datas) {
        int position = -1;
        if (datas != null) {
            for (DataCount dataCount : datas) {
                if (DataCount.TYPE_STREAM.equals(dataCount.getType())) {
                    position = dataCount.getIntNum();
                    break;
                }
            }
        }
        return position;
    }


    /**
     * url is the address actually played, while liveUrl and replayUrl are only passed on to
     * playVideoDirect when the cover is clicked. Returns null when PDVideoManager returns no view,
     * before any cover or listener is set up.
     */
    public static PDVideoView playVideo(final Activity context,
                                        ViewGroup videoContainer,
                                        final View videoCoverView,
                                        final MyImageView imageView,
                                        FloatingViewHelper floatingViewHelper,
                                        final String id,
                                        final String title,
                                        final String coverImageUrl,
                                        final String liveUrl,
                                        final String replayUrl,
                                        final String url,
                                        long delayTime
    ) {
        // Passes 1 and 9f/16 to setViewSize so the container takes a 16:9 shape before playback
        // starts.
        ImageUtils.setViewSize(videoContainer, 1, 9f / 16);
        final PDVideo pdVideo = new PDVideo();
        pdVideo.setId(id);
        pdVideo.setUrl(url);
        pdVideo.setTitle(title);

        PDVideoView pdVideoView = null;
        if (delayTime >= 0 && !TextUtils.isEmpty(url)) {
            // Starts at position 0, with delayTime passed through.
            pdVideoView = PDVideoManager.getInstance().play(context, videoContainer, pdVideo, 0, delayTime);
            if (pdVideoView == null) return null;
        } else {
            pdVideoView = PDVideoManager.getInstance().play(context, videoContainer, pdVideo, 0, delayTime);
            if (pdVideoView == null) return null;
        }
        // Final copy so the anonymous listeners below can capture the view.
        final PDVideoView view = pdVideoView;
        view.setCover(videoCoverView);
        ImageUtils.loadBitmapOnlyWifi(coverImageUrl, imageView, App.isOnlyWifiForDetail, R.drawable.pic_default_new);
        view.setCoverClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MLog.i("live cover click listener");
                // Restarts with delay 0 and the network check on, so the mobile-network dialog can
                // appear; playVideoDirect plays liveUrl.
                playVideoDirect(context, videoContainer, videoCoverView, imageView, floatingViewHelper, id, title, coverImageUrl, liveUrl, replayUrl, 0, true);
            }
        });

        view.setPdVideoStateChangeListener(new PDVideoStateChangeListener() {
            @Override
            public void onComplete() {
                MLog.i(" live video onComplete url = " + pdVideo.getUrl());
                // When playback ends, the cover is put back and its image reloaded so the player
                // does not stay on the last frame.
                view.setCover(videoCoverView);
                view.showCover();
                imageView.setVisibility(View.VISIBLE);
                ImageUtils.loadBitmapOnlyWifi(coverImageUrl, imageView, App.isOnlyWifiForDetail, R.drawable.pic_default_new);
            }

            @Override
            public void onPlay() {

            }

            @Override
            public void onError(int what, int extra) {
                MLog.i("live video onError what=" + what + "extra=" + extra);
                // Handler() binds to the looper of the calling thread; after 1200 ms the cover is
                // restored and a toast is shown.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setCover(videoCoverView);
                        view.showCover();
                        imageView.setVisibility(View.VISIBLE);
                        ImageUtils.loadBitmapOnlyWifi(coverImageUrl, imageView, App.isOnlyWifiForDetail, R.drawable.pic_default_new);
                        ToastUtils.show(context, "让我再飞一会儿，请稍后再试");
                    }


                }, 1200);
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onStop() {
            }

        });
        floatingViewHelper.setOnReSizeListener(view);
        view.setFloatingViewHelper(floatingViewHelper);
        return view;
    }

    /**
     * When showDialog is set and a mobile network is connected, a confirmation dialog decides
     * whether playback happens; in every other case playVideo runs at once. Every path passes
     * liveUrl as the url to play, and the PDVideoView returned by playVideo is dropped.
     */
    public static void playVideoDirect(final Activity context, final ViewGroup videoContainer, final View videoCoverView, final
    MyImageView imageView, final FloatingViewHelper floatingViewHelper, final String id, final String title, final
                                       String coverImageUrl, final String liveUrl, final String replayUrl, final long delayTime, boolean showDialog) {
        if (showDialog) {
            final boolean isNoWifiConnect = CommonUtils.isMobileNetworkConnected(App.getInstance());
            if (isNoWifiConnect) {
                final LocalDialog dialog = new LocalDialog(context, R.style.dm_alert_dialog, "当前非WIFI网络,是否继续播放", "继续", "取消");
                dialog.getLeft_btn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Playback starts 1000 ms after the confirm click, and the dialog is
                        // dismissed right away.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                playVideo(context, videoContainer, videoCoverView, imageView, floatingViewHelper, id, title, coverImageUrl, liveUrl, replayUrl, liveUrl, delayTime);
                            }
                        }, 1000);
                        dialog.dismiss();
                    }
                });
                dialog.getRight_btn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel only closes the dialog, and nothing is played.
                        dialog.dismiss();
                    }
                });
                if (context != null) {
                    dialog.show();
                }
            } else {
                playVideo(context, videoContainer, videoCoverView, imageView, floatingViewHelper, id, title, coverImageUrl, liveUrl, replayUrl, liveUrl, delayTime);
            }
        } else {
            playVideo(context, videoContainer, videoCoverView, imageView, floatingViewHelper, id, title, coverImageUrl, liveUrl, replayUrl, liveUrl, delayTime);
        }
    }


}
