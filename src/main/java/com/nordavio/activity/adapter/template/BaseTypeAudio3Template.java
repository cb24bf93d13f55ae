/*
 * Builds or recycles the list row for one audio item: the row shows the item's short title and
 * duration, mirrors the shared player's state on a circular progress view, and wires favorite,
 * share, play/stop and whole-row click handlers. getView first gets a holder, calling initView to
 * inflate and bind when convertView is null or carries another template's tag. It then runs
 * initStyle for day/night styling and binds the data. Playback state is read from the
 * DDAudioManager singleton on every bind, so each row reflects whichever item the player currently
 * holds.
 */
package com.nordavio.activity.adapter.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dd.music.audio.DDAudioManager;
import com.dd.music.entry.Music;
import com.nordavio.activity.R;
import com.nordavio.activity.listener.NewsListItemClickListener;
import com.nordavio.activity.listener.OnAudio_2CheckedChangeListener;
import com.nordavio.activity.listener.OnPreClickListener;
import com.nordavio.activity.widget.CollectView;
import com.nordavio.activity.widget.DonutProgress;
import com.nordavio.activity.widget.ShareButton;
import com.nordavio.base.App;
import com.nordavio.entry.GroupData;
import com.nordavio.entry.NewsGroup;
import com.nordavio.entry.TimeColorConfig;
import com.nordavio.manager.StyleManager;
import com.nordavio.pdframework.util.TimeUtils;
import com.nordavio.utils.AudioManagerUtils;
import com.nordavio.utils.AudioUtils;
import com.nordavio.utils.StatisticUtils;

import java.util.ArrayList;

public class BaseTypeAudio3Template {

    /**
     * A recycled view is reused only when its tag is a BaseTypeAudio2ViewHolder; any other tag
     * means the view came from another template, so a fresh layout is inflated instead.
     */
    public static View getView(View convertView, final NewsGroup newsGroup, LayoutInflater mInflater, Context context) {
        final AdapterUtils.BaseTypeAudio2ViewHolder holder;
        if (convertView == null) {
            holder = new AdapterUtils.BaseTypeAudio2ViewHolder();
            convertView = mInflater.inflate(R.layout.template_base_type_audio3, null);
            initView(holder, convertView);
        } else {
            Object tag = convertView.getTag();
            if (tag instanceof AdapterUtils.BaseTypeAudio2ViewHolder) {
                holder = (AdapterUtils.BaseTypeAudio2ViewHolder) tag;
            } else {
                holder = new AdapterUtils.BaseTypeAudio2ViewHolder();
                convertView = mInflater.inflate(R.layout.template_base_type_audio3, null);
                initView(holder, convertView);
            }
        }

        initStyle(holder, convertView);
        // The group must be non-null with a non-empty data list, because get(0) is called without
        // a check and throws otherwise.
        final GroupData groupData = newsGroup.getGroup_data().get(0);
        holder.mTv_title.setText(groupData.getShort_title());
        holder.mTv_title.setSelected(true);
        String time = TimeUtils.getUITime(groupData.getMedias_times());
        holder.mTv_time.setText("" + time);
        holder.mTv_time.setTag(time + "");
        if (StyleManager.getInstance().isNightMode()) {
            holder.mTv_time.setTextColor(context.getResources().getColor(R.color.listen_default_night));
        } else {
            holder.mTv_time.setTextColor(context.getResources().getColor(R.color.listen_default));
        }

        // The item id stored as the progress view's tag is the key that the static
        // DonutProgress.start call receives below.
        holder.mView_progress.setTag(groupData.getId());
        // The previous listener is detached before the start, pause or stop calls below, so any
        // callback those calls fire does not reach the listener bound for the item this recycled
        // view showed before.
        holder.mView_progress.setOnStateChangeListener(null);
        // There are three cases: this item is current and playing, current but paused, or not
        // current. For example, if the player's current id is "42" and it is playing, a row whose
        // id is "42" takes the first branch and every other row takes the last.
        if (DDAudioManager.getInstance(App.getInstance()).isPlaying()
                && !TextUtils.isEmpty(DDAudioManager.getInstance(App.getInstance()).getCurrentMusicId())
                && DDAudioManager.getInstance(App.getInstance()).getCurrentMusicId().equals(groupData.getId())) {
            DonutProgress.start(holder.mView_progress.getTag() + "");
            // While this item plays, the divider line is hidden and the time text turns red; both
            // branches below use the same red color.
            holder.mLine.setVisibility(View.INVISIBLE);
            if (StyleManager.getInstance().isNightMode()) {
                holder.mTv_time.setTextColor(context.getResources().getColor(R.color.listen_red));
            } else {
                holder.mTv_time.setTextColor(context.getResources().getColor(R.color.listen_red));
            }
        } else if (!DDAudioManager.getInstance(App.getInstance()).isPlaying()
                && !TextUtils.isEmpty(DDAudioManager.getInstance(App.getInstance()).getCurrentMusicId())
                && DDAudioManager.getInstance(App.getInstance()).getCurrentMusicId().equals(groupData.getId())) {
            holder.mLine.setVisibility(View.VISIBLE);
            holder.mView_progress.pause();
            // The paused ring is restored from the player's seek values; for example, a max of 200
            // and a progress of 50 leaves a quarter of the ring filled.
            holder.mView_progress.setMax(DDAudioManager.getInstance(App.getInstance()).getSeekingDurtion());
            holder.mView_progress.setProgress(DDAudioManager.getInstance(App.getInstance()).getSeekingPosition());
            if (StyleManager.getInstance().isNightMode()) {
                holder.mTv_time.setTextColor(context.getResources().getColor(R.color.listen_default_night));
            } else {
                holder.mTv_time.setTextColor(context.getResources().getColor(R.color.listen_default));
            }
        } else {
            holder.mLine.setVisibility(View.VISIBLE);
            holder.mView_progress.stop();
            if (StyleManager.getInstance().isNightMode()) {
                holder.mTv_time.setTextColor(context.getResources().getColor(R.color.listen_default_night));
            } else {
                holder.mTv_time.setTextColor(context.getResources().getColor(R.color.listen_default));
            }
        }

        // Collect and share both receive the same GroupData; their pre-click hooks only record a
        // click statistic under their own event name.
        holder.mCollect.setData(groupData);
        holder.mCollect.setOnPreClickListener(new OnPreClickListener() {
            @Override
            public void onPreClick(View v) {
                StatisticUtils.setClickDb("HOME_FAVORITE_AUDIO_BTN");
            }
        });

        holder.mShare.setData(groupData);
        holder.mShare.setOnPreClickListener(new OnPreClickListener() {
            @Override
            public void onPreClick(View v) {
                StatisticUtils.setClickDb("HOME_SHARE_AUDIO_BTN");
            }
        });

        // The listener gets the time text, line, parent layout, the item and four colors (red and
        // default for day, red and night default), so it can restyle the row itself when playback
        // starts or stops. Its start hook switches the audio manager to audio and logs the play
        // click.
        holder.mView_progress.setOnStateChangeListener(new OnAudio_2CheckedChangeListener(context,
                holder.mView_progress, holder.mTv_time, holder.mIv_line, holder.mLayout_parent,
                groupData, true, new TimeColorConfig(R.color.listen_red, R.color.listen_default, R.color.listen_red, R.color.listen_default_night),
                new OnAudio_2CheckedChangeListener.OnPreClickListener() {
                    @Override
                    public void onPreStop() {
                        AudioManagerUtils.getInstance().preformFinish("video_prepare");
                    }

                    @Override
                    public void onPreStart() {
                        AudioManagerUtils.getInstance().toBeAudio("sound_audio_news");
                        StatisticUtils.setClickDb("HOME_PLAY_AUDIO_BTN");
                    }
                }));
        // A row click replaces the player's list with a one-item list holding this item and plays
        // index 0, so the queue then holds only this item.
        convertView.setOnClickListener(new NewsListItemClickListener(context, groupData, new OnPreClickListener() {
            @Override
            public void onPreClick(View v) {
                Music music = AudioUtils.getMusic(groupData);
                ArrayList<Music> musics = new ArrayList<Music>();
                musics.add(music);
                DDAudioManager.getInstance(App.getInstance()).reFreshMusicList(musics);
                DDAudioManager.getInstance(App.getInstance()).playByPosition(0);
            }
        }));

        return convertView;
    }

    /**
     * This runs on every bind, recycled views included, so a day/night switch takes effect on rows
     * already on screen; changeBackground receives the ring's current state so its look matches
     * that state.
     */
    private static void initStyle(AdapterUtils.BaseTypeAudio2ViewHolder holder, View convertView) {
        StyleManager.getInstance().setItemTitleTextColor(holder.mTv_title);
        StyleManager.getInstance().setItemDividLine(holder.mLine);
        StyleManager.getInstance().setMp3PlayTimeTextColor(holder.mTv_time);
        StyleManager.getInstance().setItemDivideVirtualLine(holder.mDivider1);
        holder.mView_progress.changeBackground(holder.mView_progress.getState());
        StyleManager.getInstance().setItemBackground(convertView, 3);

    }

    /**
     * The holder caches each child view, and the holder is set as the tag so the next getView can
     * reuse it. mIv_line is the same view as mLine cast to ImageView, so line2 must be an
     * ImageView in the layout or the cast throws.
     */
    private static void initView(AdapterUtils.BaseTypeAudio2ViewHolder holder, View convertView) {
        holder.mLayout_parent = (RelativeLayout) convertView.findViewById(R.id.layout_parent);
        holder.mCollect = (CollectView) convertView.findViewById(R.id.iv_collect);
        holder.mShare = (ShareButton) convertView.findViewById(R.id.iv_share);
        holder.mDivider1 = convertView.findViewById(R.id.divider1);
        holder.mView_progress = (DonutProgress) convertView.findViewById(R.id.view_progress);
        holder.mTv_time = (TextView) convertView.findViewById(R.id.tv_time);
        holder.mTv_title = (TextView) convertView.findViewById(R.id.tv_title);
        holder.mLine = convertView.findViewById(R.id.line2);
        holder.mIv_line = (android.widget.ImageView) holder.mLine;
        convertView.setTag(holder);
    }

}
