/*
 * Builds one list row for a video or live news item and wires its controls for favorite, share,
 * comments, download and inline playback. getView inflates the layout, lets initView fill the view
 * holder and then initStyle apply day or night styling, before it branches on the item type:
 * "video", "live"/"interview", or anything else. DownloadClickListener asks for confirmation on a
 * mobile network before it calls MediaDownLoadManager, and it moves the download icons through the
 * download callbacks. VideoClickListener plays the item inside the FloatingViewHelper's stick view
 * through the shared PDVideoManager, preferring a downloaded local file. The current video in
 * PDVideoManager and the helper's tracked position are shared with the rest of the list.
 */
package com.nordavio.activity.adapter.template;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.activity.listener.NewsListItemClickListener;
import com.nordavio.activity.listener.OnPreClickListener;
import com.nordavio.activity.ui.CommentsActivity;
import com.nordavio.activity.widget.CollectView;
import com.nordavio.activity.widget.LocalDialog;
import com.nordavio.activity.widget.MyImageView;
import com.nordavio.activity.widget.ShareButton;
import com.nordavio.base.App;
import com.nordavio.entry.DataCount;
import com.nordavio.entry.GroupData;
import com.nordavio.entry.NewsGroup;
import com.nordavio.entry.Result;
import com.nordavio.http.NetCallBack;
import com.nordavio.http.NetTask;
import com.nordavio.http.NetTask3;
import com.nordavio.manager.DownloadManager;
import com.nordavio.manager.MediaDownLoadManager;
import com.nordavio.manager.StyleManager;
import com.nordavio.manager.datacounts.DataCountsDBManager;
import com.nordavio.manager.datacounts.DataCountsUtils;
import com.nordavio.manager.live.LiveDataUtils;
import com.nordavio.pdframework.util.CheckUtils;
import com.nordavio.pdframework.util.CommonUtils;
import com.nordavio.pdframework.util.StringUtils;
import com.nordavio.pdframework.util.TimeUtils;
import com.nordavio.pdframework.util.ToastUtils;
import com.nordavio.utils.AnimUtils;
import com.nordavio.utils.AudioManagerUtils;
import com.nordavio.utils.ImageUtils;
import com.nordavio.utils.MLog;
import com.nordavio.utils.StatisticUtils;
import com.nordavio.video.FloatingViewHelper;
import com.nordavio.video.PDVideo;
import com.nordavio.video.PDVideoManager;
import com.nordavio.video.PDVideoStateChangeListener;
import com.nordavio.video.PDVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one row for a video group item. Only the first element of the group data is shown. A
 * fresh layout is inflated on every call, so the passed convertView is never reused, and a null or
 * empty group data list, or a null first element, returns the row with only its defaults set.
 */
public class BaseTypeVideo4Template {

    /**
     * The context must be an Activity, because the comment and inline-play handlers cast it.
     * isShowDown only chooses which statistics key the favorite and share buttons log. position is
     * compared with the floating helper's tracked row. Reading getType() on the first group item
     * requires it to be non-null.
     */
    public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater inflater, boolean loadImgOnlyWifi, Context context, final boolean isShowDown, final int position, final FloatingViewHelper floatingViewHelper) {

        AdapterUtils.BaseTypeVideo4ViewHolder holder = new AdapterUtils.BaseTypeVideo4ViewHolder();

        // Inflating with a null parent means the root's layout_* attributes from the XML are
        // ignored, so the row's size comes from whatever the list view applies.
        convertView = inflater.inflate(R.layout.base_type_video_4_template, null);

        // initView must run first, because initStyle reads the holder fields that initView
        // assigns.
        initView(holder, convertView);
        initStyle(holder, convertView);

        // The download container and the background overlay start hidden, and no branch below
        // makes them visible again.
        holder.down_lay.setVisibility(View.GONE);
        holder.bgView.setVisibility(View.GONE);

        // The height comes from ImageUtils for this context, which gives every row's video area
        // the same height regardless of the layout XML.
        int videoImageHeight = ImageUtils.getVideoImageHeight(context);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.rLayout.getLayoutParams();
        layoutParams.height = videoImageHeight;
        holder.rLayout.setLayoutParams(layoutParams);
        // Because a new view is inflated on each call, the row that the floating helper tracks
        // hands over its new thumbnail, so a playing video follows the live view and not a
        // discarded one.
        if (position == floatingViewHelper.getPositionInListView()) {
            floatingViewHelper.setTargetView(holder.videoPic);
        }

        // The join area is shown by default. The video branch later makes it INVISIBLE, which
        // keeps its space, and the live preview case makes it GONE.
        holder.ll_join.setVisibility(View.VISIBLE);

        if (CheckUtils.isNoEmptyList(newsGroup.getGroup_data()) && newsGroup.getGroup_data().get(0) != null) {
            final GroupData data = newsGroup.getGroup_data().get(0);
            if (data != null) {

                // 点击评论跳转到评论页面
                holder.layout_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpToCommentsActivity(context, data);// 跳转到评论页面
                    }
                });

                // The news link is the text "1|" followed by the item id, so id "123" gives
                // "1|123". It is set before collect and share get the item, so both of them see
                // it.
                data.setNews_link("1|" + data.getId());
                holder.collect.setData(data);
                holder.share.setData(data);

                // Live and interview items show the live badge and its pulsing dot. Other types
                // only set the play icon and hide both badge views, so the icon set in the layout
                // stays in place for live items.
                if (data.getType().equals("live") || data.getType().equals("interview")) {
                    holder.iv_live_tag.setVisibility(View.VISIBLE);
                    holder.iv_live_tag_dot.setVisibility(View.VISIBLE);
                    holder.iv_live_tag_dot.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_live));//开启动画
                } else {
                    holder.videoPlay.setImageResource(R.drawable.play);
                    holder.iv_live_tag.setVisibility(View.GONE);
                    holder.iv_live_tag_dot.setVisibility(View.GONE);
                }

                // These pre-click hooks only log a statistics key. isShowDown true logs
                // VIDEO_FAVORITE_BTN or VIDEO_SHARE_BTN, and false logs the HOME_ variants.
                holder.collect.setOnPreClickListener(new OnPreClickListener() {
                    @Override
                    public void onPreClick(View v) {
                        if (isShowDown) {
                            StatisticUtils.setClickDb("VIDEO_FAVORITE_BTN");
                        } else {
                            StatisticUtils.setClickDb("HOME_FAVORITE_VIDEO_BTN");
                        }
                    }
                });

                holder.share.setOnPreClickListener(new OnPreClickListener() {
                    @Override
                    public void onPreClick(View v) {
                        if (isShowDown) {
                            StatisticUtils.setClickDb("VIDEO_SHARE_BTN");
                        } else {
                            StatisticUtils.setClickDb("HOME_SHARE_VIDEO_BTN");
                        }
                    }
                });

                holder.tvTitle.setText(data.getShort_title());
                // Only the first image is used. With no images, an empty URL is passed so
                // ImageUtils falls back to the pic_default_new placeholder.
                if (CheckUtils.isNoEmptyList(data.getImage())) {
                    ImageUtils.loadBitmapOnlyWifi(data.getImage().get(0), holder.videoPic, loadImgOnlyWifi, R.drawable.pic_default_new);
                } else {
                    ImageUtils.loadBitmapOnlyWifi("", holder.videoPic, loadImgOnlyWifi, R.drawable.pic_default_new);
                }
                // The download icons start from the stored status of video_link_1, before the user
                // can click anything.
                setStatus(data.getVideo_link_1(), holder.down, holder.downloading);
                // The listener gets the whole group, not just the first item, because
                // MediaDownLoadManager.downLoad takes a NewsGroup.
                holder.down.setOnClickListener(new DownloadClickListener(newsGroup, holder.down, holder.downloading, context));
            }

            if (data.getType().equals("video")) {
                String comment_count = StringUtils.formatCommentCount(data.getComment_count());
                // The formatted count is hidden when it is empty or exactly "0". Any other text,
                // for example "12", is shown as it is.
                if (CheckUtils.isNoEmptyStr(comment_count) && !"0".equals(comment_count)) {
                    holder.mComment_count.setVisibility(View.VISIBLE);
                    holder.mComment_count.setText("" + comment_count);
                } else {
                    holder.mComment_count.setVisibility(View.GONE);
                }
                holder.time_ly.setVisibility(View.VISIBLE);
                holder.time_icon.setVisibility(View.VISIBLE);
                holder.tvTime.setVisibility(View.VISIBLE);
                holder.tvTime.setText(data.getMedias_times());
                // INVISIBLE rather than GONE keeps the join area's space, so the layout of plain
                // video rows matches the layout of live rows.
                holder.ll_join.setVisibility(View.INVISIBLE);


                // For plain videos only the thumbnail reacts, starting inline playback. The row
                // click listener is cleared, so a tap elsewhere on the row does nothing.
                VideoClickListener videoClickListener = new VideoClickListener(context, holder.videoPic, floatingViewHelper, data, position);
                holder.videoPic.setOnClickListener(videoClickListener);

                convertView.setOnClickListener(null);

            } else if (data.getType().equals("live") || data.getType().equals("interview")) {
                // Live and interview rows have no comment entry, so the comment area is removed.
                holder.layout_comment.setVisibility(View.GONE);
                int liveStatus = data.getStatus_live();
                holder.tv_tag.setVisibility(View.VISIBLE);

                String like_count = data.getLikes_count();

                // Status 1 shows a red tag and the start time without the clock icon, and hides
                // the join area. Status 2 shows a green tag and the join count. Status 3 shows a
                // gray tag and the join count and also hides the live badge. Any other value
                // leaves the tag INVISIBLE and the other views as they are.
                switch (liveStatus) {
                    case 1://预告
                        holder.tv_tag.setBackgroundResource(R.color.tag_red);
                        holder.tv_tag.setText("预告");
                        holder.ll_join.setVisibility(View.GONE);
                        holder.time_ly.setVisibility(View.VISIBLE);
                        holder.time_icon.setVisibility(View.GONE);

                        // start_date is parsed as a number of type long, so a non-numeric value
                        // throws NumberFormatException. An empty value leaves the time text
                        // unchanged.
                        if (!CheckUtils.isEmptyStr(data.getStart_date())) {
                            holder.tvTime.setText("" + TimeUtils.getFormatNumTimeForLive(Long.parseLong(data.getStart_date())));
                        }
                        break;
                    case 2://直播中
                        holder.tv_tag.setBackgroundResource(R.color.tag_green);
                        holder.tv_tag.setText("直播中");
                        holder.time_ly.setVisibility(View.GONE);
                        // The like count is what the join counter shows, and AdapterUtils decides
                        // the visibility of ll_join.
                        AdapterUtils.showJoinCountSameCommentCount(data.getLikes_count(), holder.ll_join, holder.tv_join);
                        break;
                    case 3://回放
                        holder.tv_tag.setBackgroundResource(R.color.tag_gray);
                        holder.tv_tag.setText("回放");
                        holder.time_ly.setVisibility(View.GONE);
                        holder.iv_live_tag.setVisibility(View.GONE);
                        holder.iv_live_tag_dot.setVisibility(View.GONE);
                        AdapterUtils.showJoinCountSameCommentCount(data.getLikes_count(), holder.ll_join, holder.tv_join);
                        break;
                    default:
                        holder.tv_tag.setVisibility(View.INVISIBLE);
                        break;
                }


                Log.e("****", "----------------like count = " + like_count + " id = " + data.getId());

                // For status 2 or 3 the thumbnail gets its own inline-play listener. Whatever the
                // status, the row ends up with a NewsListItemClickListener whose PreClickListener
                // records a like and sends a request.
                if (data.getStatus_live() == 2 || data.getStatus_live() == 3) {
                    holder.videoPic.setOnClickListener(new VideoClickListener(context, holder.videoPic, floatingViewHelper, data, position));
                } else {
                    convertView.setOnClickListener(new NewsListItemClickListener(context, data, new PreClickListener(context, data)));
                }
                convertView.setOnClickListener(new NewsListItemClickListener(context, data, new PreClickListener(context, data)));

            } else {
                // Items of any other type open through NewsListItemClickListener, both from the
                // thumbnail and from the row.
                holder.layout_comment.setVisibility(View.GONE);
                holder.videoPic.setOnClickListener(new NewsListItemClickListener(context, data, new PreClickListener(context, data)));
                convertView.setOnClickListener(new NewsListItemClickListener(context, data, new PreClickListener(context, data)));
            }
        }
        // The inflated row is returned even when no item was bound, and it then keeps only the
        // defaults set above.
        return convertView;
    }

    /**
     * Applies the StyleManager colors to the title, time, join texts, background and divider, then
     * picks the night or day drawables. Only the icon assignment is wrapped in try/catch, so a
     * failure there is logged and the overlay background is still set.
     */
    private static void initStyle(AdapterUtils.BaseTypeVideo4ViewHolder holder, View convertView) {
        StyleManager.getInstance().setItemTitleTextColor(holder.tvTitle);
        StyleManager.getInstance().setItemDateTextColor(holder.tvTime);
        StyleManager.getInstance().setBackgound(convertView);
        StyleManager.getInstance().setItemDividLine(holder.mLine);
        StyleManager.getInstance().setItemDateTextColor(holder.tv_join);
        StyleManager.getInstance().setItemDateTextColor(holder.tv_join_p);

        holder.collect.setBackground();

        try {
            if (StyleManager.getInstance().isNightMode()) {
                holder.time_icon.setImageResource(R.drawable.video_list_clock_night);
                holder.iv_comment.setImageResource(R.drawable.video_comment_night);
            } else {
                holder.time_icon.setImageResource(R.drawable.video_list_clock);
                holder.iv_comment.setImageResource(R.drawable.video_comment);
            }
        } catch (Exception e) {
            MLog.printStackTrace(e);
        }
        if (StyleManager.getInstance().isNightMode()) {
            holder.bgView.setBackgroundResource(R.drawable.list_news_normal_bg_night);
        } else {
            holder.bgView.setBackgroundResource(R.drawable.list_news_normal_bg);
        }
    }

    /**
     * Looks up every child view once and stores it in the holder, so getView and initStyle work
     * through holder fields. Every cast must match the view type declared in
     * base_type_video_4_template, or a ClassCastException is thrown here.
     */
    private static void initView(AdapterUtils.BaseTypeVideo4ViewHolder holder, View convertView) {
        holder.bgView = convertView.findViewById(R.id.video_4_view_bg);
        holder.videoPic = (ImageView) convertView.findViewById(R.id.video_4_video_pic);
        holder.videoPlay = (ImageView) convertView.findViewById(R.id.video_4_play);
        holder.tvTitle = (TextView) convertView.findViewById(R.id.video_4_tv_title);
        holder.tvTime = (TextView) convertView.findViewById(R.id.video_4_tv_time);
        holder.time_ly = (LinearLayout) convertView.findViewById(R.id.time_ly);
        holder.time_icon = (ImageView) convertView.findViewById(R.id.time_icon);
        holder.down = (ImageView) convertView.findViewById(R.id.video_4_img_down);
        holder.share = (ShareButton) convertView.findViewById(R.id.video_4_img_share);
        holder.collect = (CollectView) convertView.findViewById(R.id.video_4_img_collect);
        holder.downloading = (ImageView) convertView.findViewById(R.id.video_4_img_downloading);
        holder.rLayout = (RelativeLayout) convertView.findViewById(R.id.video_4_top);
        holder.downloading = (ImageView) convertView.findViewById(R.id.video_4_img_downloading);
        holder.down_lay = (RelativeLayout) convertView.findViewById(R.id.down_lay);
        holder.mLine = convertView.findViewById(R.id.video_4_line);
        holder.mComment_count = (TextView) convertView.findViewById(R.id.comment_count);
        holder.iv_comment = (ImageView) convertView.findViewById(R.id.iv_comment);
        holder.layout_comment = (ViewGroup) convertView.findViewById(R.id.rl_comment);
        holder.iv_live_tag = (ImageView) convertView.findViewById(R.id.video_4_video_live_tag);
        holder.iv_live_tag_dot = (ImageView) convertView.findViewById(R.id.video_4_video_live_tag_dot);

        holder.ll_join = (RelativeLayout) convertView.findViewById(R.id.ll_join);
        holder.tv_join = (TextView) convertView.findViewById(R.id.tv_join);
        holder.tv_join_p = (TextView) convertView.findViewById(R.id.tv_join_p);
        holder.tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);

        // Attaching the holder as the tag lets code that has only the row view get its child views
        // through getTag.
        convertView.setTag(holder);
    }

    /**
     * Maps the stored download status of a media URL to a download icon state, using the same
     * values that the download callbacks use. Status 0 gives -1 (the failure state), 1 gives 0
     * (started), and 2 gives 1 (finished). Any other status leaves both icons unchanged.
     */
    public static void setStatus(String mediaUrl, ImageView download, ImageView downloading) {
        int status = MediaDownLoadManager.getInStance(20).getStatus(mediaUrl, "video");
        switch (status) {
            case 0:
                AnimUtils.downLoadAnim(download, downloading, -1);
                break;
            case 1:
                AnimUtils.downLoadAnim(download, downloading, 0);
                break;
            case 2:
                AnimUtils.downLoadAnim(download, downloading, 1);
                break;
            default:
                break;
        }
    }

    /**
     * Handles a tap on the download icon. Without a network it shows a toast and does nothing
     * else. On a mobile network it asks first, and only "继续" starts the download. On any other
     * connection it downloads straight away. In both download paths, onStart, onSuccess and onFail
     * move the icons to 0, 1 and -1. Only the direct path also shows a toast on failure.
     */
    static class DownloadClickListener implements View.OnClickListener {

        private NewsGroup newsGroup;
        private ImageView down;
        private ImageView downloading;
        private Context context;

        public DownloadClickListener(NewsGroup newsGroup, ImageView down, ImageView downloading, Context context) {
            this.newsGroup = newsGroup;
            this.down = down;
            this.downloading = downloading;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            StatisticUtils.setClickDb("VIDEO_DOWNLOAD_BTN");
            if (!CommonUtils.isNetworkConnected(App.getInstance())) {
                ToastUtils.showNoWeb(App.getInstance());
            } else {
                // The dialog and its buttons are built on every click but shown only on the
                // mobile-network path. On the other paths it is left unused.
                final LocalDialog dialog = new LocalDialog(context, R.style.dm_alert_dialog);
                Button left_btn = dialog.getLeft_btn();
                Button right_btn = dialog.getRight_btn();
                dialog.getTitle().setText("当前非WIFI网络,是否继续下载");
                left_btn.setText("继续");
                right_btn.setText("取消");

                left_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MediaDownLoadManager.getInStance(20).downLoad(newsGroup, new DownloadManager.IDownloadFinishListener() {

                            @Override
                            public void onSuccess(String url, String path) {
                                AnimUtils.downLoadAnim(down, downloading, 1);
                            }

                            @Override
                            public void onStart() {
                                AnimUtils.downLoadAnim(down, downloading, 0);
                            }

                            @Override
                            public void onFail() {
                                AnimUtils.downLoadAnim(down, downloading, -1);
                            }
                        });
                        dialog.dismiss();
                    }
                });
                right_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                if (CommonUtils.isMobileNetworkConnected(App.getInstance())) {//当前非wifi网络
                    // The isShowing check stops a second show() call on this dialog instance.
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                } else {
                    MediaDownLoadManager.getInStance(20).downLoad(newsGroup, new DownloadManager.IDownloadFinishListener() {

                        @Override
                        public void onSuccess(String url, String path) {
                            AnimUtils.downLoadAnim(down, downloading, 1);
                        }

                        @Override
                        public void onStart() {
                            AnimUtils.downLoadAnim(down, downloading, 0);
                        }

                        @Override
                        public void onFail() {
                            ToastUtils.showNoWeb(App.getInstance());
                            AnimUtils.downLoadAnim(down, downloading, -1);
                        }
                    });
                }
            }
        }

    }

    /**
     * Runs before the item is opened: it adds a local like count of 1 for the item id and starts a
     * NetTask3 request with the id and type.
     */
    private static class PreClickListener implements OnPreClickListener {

        private GroupData groupData;
        private Context context;

        public PreClickListener(Context context, GroupData groupData) {
            this.groupData = groupData;
            this.context = context;
        }

        @Override
        public void onPreClick(View v) {
            DataCountsUtils.getInstance().addCount(groupData.getId(), "", DataCount.TYPE_LIKE, 1);
            new NetTask3(context, 31).execute(groupData.getId(), groupData.getType());
        }
    }

    /**
     * Starts inline playback for one row's item in the floating helper's stick view. targetView
     * and position tell the helper which list row the player should stick to.
     */
    private static class VideoClickListener implements View.OnClickListener {

        private Context context;
        private View targetView;
        private FloatingViewHelper floatingViewHelper;
        private int position;
        private View videoCoverView;
        private GroupData groupData;
        private MyImageView iv_video_cover = null;


        public VideoClickListener(Context context, View targetView, FloatingViewHelper floatingViewHelper, GroupData groupData, int position) {
            this.context = context;
            this.targetView = targetView;
            this.floatingViewHelper = floatingViewHelper;
            this.position = position;
            this.groupData = groupData;
        }

        @Override
        public void onClick(View v) {
            // The cast requires an Activity context, otherwise a ClassCastException is thrown.
            videoCoverView = ((Activity) context).getLayoutInflater().inflate(R.layout.layout_live_room_video_cover, null);
            iv_video_cover = (MyImageView) videoCoverView.findViewById(R.id.iv_cover);


            // MediaDownLoadManager resolves the media path of video_link_1, and this path becomes
            // the initial URL of the new PDVideo.
            final String url = MediaDownLoadManager.getInStance(20).getMediaPath(groupData.getVideo_link_1(), "video");
            // Playback starts only when nothing is loaded or when a different item id is loaded.
            // Tapping the item that is already loaded does nothing.
            if (PDVideoManager.getInstance().getPdVideo() == null || !groupData.getId().equals(PDVideoManager.getInstance().getPdVideo().getId())) {
                final PDVideo pdVideo = new PDVideo();
                pdVideo.setId(groupData.getId());
                pdVideo.setUrl(url);

                // A downloaded file plays immediately from position 0L, without any network check
                // or confirmation, and the helper is bound in the same way as in play().
                if (MediaDownLoadManager.getInStance(20).isDownLoad(groupData.getVideo_link_1(), "video")) {//本地缓存优先
                    PDVideoView pdVideoView = PDVideoManager.getInstance().play((Activity) context, (ViewGroup) floatingViewHelper.getStickView(), pdVideo, 0L);
                    pdVideoView.setFloatingViewHelper(floatingViewHelper);
                    floatingViewHelper.setOnReSizeListener(pdVideoView);
                    floatingViewHelper.stickToListView(targetView, position);
                } else {
                    // Streaming needs a network. A mobile connection first asks "继续"/"取消", and any
                    // other connection plays straight away through playInList.
                    if (!CommonUtils.isNetworkConnected(App.getInstance())) {
                        ToastUtils.showNoWeb(App.getInstance());
                    } else if (CommonUtils.isMobileNetworkConnected(App.getInstance())) {
                        final LocalDialog dialog = new LocalDialog(context, R.style.dm_alert_dialog, "当前非WIFI网络,是否继续播放", "继续", "取消");
                        dialog.getLeft_btn().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                playInList(context, groupData, pdVideo, floatingViewHelper, targetView, position);
                                dialog.dismiss();
                            }
                        });
                        dialog.getRight_btn().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else {
                        playInList(context, groupData, pdVideo, floatingViewHelper, targetView, position);
                    }
                }
            }
        }

        /**
         * Requests the data counts of an article with a NetTask (tag 31) and saves the result list
         * to the database. It then reads the live status string for articleId, computes the play
         * index from the same list and passes both to the callback. A failure, an unavailable
         * network or a null result never calls the callback.
         */
        private void getLiveState(Context context, final String articleId, String articleType, final OnFetchLiveStateCallBack callBack) {
            NetTask netTask = new NetTask(31, context, new NetCallBack() {
                @Override
                public void onSuccess(int tag, Object object, Result r) {
                    if (object != null) {
                        DataCountsDBManager.getInstance().saveDataCountsToDB((List) object);
                        String state = DataCountsUtils.getInstance().getLiveStringStatus(articleId);
                        int playWitch = LiveDataUtils.playWitch((ArrayList) object);
                        MLog.i("live state=" + state);
                        if (callBack != null) {
                            callBack.onFetch(state, playWitch);
                        }
                    }
                }

                @Override
                public void onFailure(int tag, Throwable t, Result r) {
                }

                @Override
                public void onNetworkUnavailable(int tag) {
                }
            });
            netTask.execute(articleId, "", articleType);
        }

        /**
         * An empty video_url only shows a toast. Otherwise the first play() call attaches the
         * player without autoplay (-1L), using the URL already on pdVideo. The second call
         * switches to video_url and autoplays from 0L. The state listener is attached only to the
         * view that the second call returns.
         */
        private void playLiveDirect(Context context, GroupData groupData, PDVideo pdVideo, final FloatingViewHelper floatingViewHelper, View targetView, int position) {
            if (CheckUtils.isEmptyStr(groupData.getVideo_url())) {
                ToastUtils.show(App.getContext(), "让我再飞一会儿，请稍后再试");
            } else {
                play(context, floatingViewHelper, pdVideo, targetView, position, false);

                pdVideo.setUrl(groupData.getVideo_url());
                PDVideoView pdVideoView = play(context, floatingViewHelper, pdVideo, targetView, position, true);
                if (pdVideoView != null) {
                    MLog.i("playLive setonComplete 000000");
                    pdVideoView.setPdVideoStateChangeListener(new PDVideoStateChangeListener() {
                        @Override
                        public void onPlay() {
                        }

                        @Override
                        public void onPause() {
                        }

                        @Override
                        public void onStop() {
                            // Releases the "video_prepare" audio tag that play() took with
                            // toBeAudio.
                            AudioManagerUtils.getInstance().preformFinish("video_prepare");
                        }

                        @Override
                        public void onComplete() {
                            // On completion the player is stopped and detached, so the shared
                            // PDVideoManager holds no finished view.
                            PDVideoManager.getInstance().stop();
                            PDVideoManager.getInstance().detach();
                        }

                        @Override
                        public void onError(int what, int extra) {
                            MLog.s("BaseTypeVideo44Live:what=" + what);
                            ToastUtils.show(App.getContext(), "让我再飞一会儿，请稍后再试");
                        }
                    });
                }
            }
        }

        /**
         * Carries the live status string and play index that getLiveState computes.
         */
        private interface OnFetchLiveStateCallBack {
            public void onFetch(String state, int playIndex);
        }

        /**
         * Interview and live items go through playLiveDirect, which uses video_url. Every other
         * type plays the resolved media path with playMp4.
         */
        private void playInList(Context context, GroupData groupData, PDVideo pdVideo, FloatingViewHelper floatingViewHelper, View targetView, int position) {
            if (!groupData.getType().equals("interview") && !groupData.getType().equals("live")) {
                playMp4(context, groupData, pdVideo, floatingViewHelper, targetView, position);
            } else {
                playLiveDirect(context, groupData, pdVideo, floatingViewHelper, targetView, position);

            }
        }

        /**
         * 播放点播
         */
        private void playMp4(Context context, GroupData groupData, PDVideo pdVideo, FloatingViewHelper floatingViewHelper, View targetView, int position) {
            // Plays on demand from position 0L, and the listener performs the same cleanup on stop
            // and completion as the live path, with a different error toast.
            PDVideoView pdVideoView = play(context, floatingViewHelper, pdVideo, targetView, position, true);
            if (pdVideoView != null) {
                pdVideoView.setPdVideoStateChangeListener(new PDVideoStateChangeListener() {
                    @Override
                    public void onPlay() {
                    }

                    @Override
                    public void onPause() {
                    }

                    @Override
                    public void onStop() {
                        AudioManagerUtils.getInstance().preformFinish("video_prepare");
                    }

                    @Override
                    public void onComplete() {
                        PDVideoManager.getInstance().stop();
                        PDVideoManager.getInstance().detach();
                    }

                    @Override
                    public void onError(int what, int extra) {
                        MLog.s("BaseTypeVideo44:what=" + what);
                        ToastUtils.show(App.getContext(), "请稍后再试！");
                    }
                });
            }
        }

        /**
         * 播放视频封装
         */
        private PDVideoView play(Context context, FloatingViewHelper floatingViewHelper, PDVideo pdVideo, View targetView, int position, boolean isAutoPlay) {
            // isAutoPlay true starts at 0L and false passes -1L to PDVideoManager.play. The view
            // and the helper are then linked both ways so resizing and sticking to targetView at
            // position work together. toBeAudio("video_prepare") is balanced by preformFinish in
            // the onStop handlers of the state listeners.
            PDVideoView pdVideoView = null;
            if (isAutoPlay) {
                pdVideoView = PDVideoManager.getInstance().play((Activity) context, (ViewGroup) floatingViewHelper.getStickView(), pdVideo, 0L);
            } else {
                pdVideoView = PDVideoManager.getInstance().play((Activity) context, (ViewGroup) floatingViewHelper.getStickView(), pdVideo, -1L);
            }
            pdVideoView.setFloatingViewHelper(floatingViewHelper);
            floatingViewHelper.setOnReSizeListener(pdVideoView);
            floatingViewHelper.stickToListView(targetView, position);
            AudioManagerUtils.getInstance().toBeAudio("video_prepare");
            return pdVideoView;
        }
    }

    /**
     * 跳转到评论详情页
     */
    private static void jumpToCommentsActivity(Context context, GroupData groupData) {
        // Opens CommentsActivity for the item, passing id, title, timestamp, category, type and
        // comment count. TextUtils.isEmpty treats both null and "" as empty, so either one sends
        // "0". The slide transition call casts the context to Activity.
        Intent intent = new Intent(context, CommentsActivity.class);
        intent.putExtra("news_id", groupData.getId());
        intent.putExtra("news_title", groupData.getShort_title());
        intent.putExtra("news_time", groupData.getNews_timestamp());
        intent.putExtra("tagid", groupData.getCategory_id());
        intent.putExtra("news_type", groupData.getType());
        if (TextUtils.isEmpty(groupData.getComment_count())) {
            intent.putExtra("comment_count", "0");
        } else {
            intent.putExtra("comment_count", groupData.getComment_count());
        }
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
    }
}
