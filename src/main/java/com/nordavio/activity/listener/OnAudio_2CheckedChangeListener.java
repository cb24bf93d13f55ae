/*
 * Drives one audio item's DonutProgress button. A tap pauses the shared DDAudioManager if the
 * button is playing. Otherwise it resumes the same paused item, or loads this item as a one-entry
 * play list and plays it. The button's own callbacks (start, looping, complete, stop) then go to
 * showState. showState recolours the duration text and shows or hides the line view. The optional
 * hook hears about each tap before playback changes.
 */
package com.nordavio.activity.listener;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dd.music.audio.DDAudioManager;
import com.dd.music.entry.Music;
import com.nordavio.activity.widget.DonutProgress;
import com.nordavio.base.App;
import com.nordavio.entry.GroupData;
import com.nordavio.entry.TimeColorConfig;
import com.nordavio.manager.StyleManager;
import com.nordavio.utils.AudioUtils;

import java.util.ArrayList;

/**
 * 音频条目的播放按钮（DonutProgress）：点击时播放/暂停该条音频，播放中时长文字变色，
 * showLeftTime 为 true 时显示剩余时间，停止后恢复时长文字（取自其 tag）。
 */
public class OnAudio_2CheckedChangeListener implements DonutProgress.OnStateChangeListener {
	private Context context;
	private DonutProgress progress;
	/**
	 * Its tag holds the duration text that showState puts back whenever playback is not running.
	 */
	private TextView timeTv;
	/**
	 * Optional; when null, nothing is shown or hidden.
	 */
	private ImageView line;
	private GroupData groupData;
	private boolean showLeftTime;
	/**
	 * Gives the text colour resource for the current pair of playing and night mode.
	 */
	private TimeColorConfig colorConfig;
	private OnPreClickListener preClickListener;

	public interface OnPreClickListener {
		void onPreStop();

		void onPreStart();
	}

	/**
	 * parent is not stored.
	 */
	public OnAudio_2CheckedChangeListener(Context context, DonutProgress progress, TextView timeTv,
			ImageView line, RelativeLayout parent, GroupData groupData, boolean showLeftTime,
			TimeColorConfig colorConfig, OnPreClickListener preClickListener) {
		this.context = context;
		this.progress = progress;
		this.timeTv = timeTv;
		this.line = line;
		this.groupData = groupData;
		this.showLeftTime = showLeftTime;
		this.colorConfig = colorConfig;
		this.preClickListener = preClickListener;
	}

	/** 点击：播放中则暂停，否则继续（同一条暂停中）或从头播放 */
	@Override
	public void onStateChange(DonutProgress.State state) {
		DDAudioManager manager = DDAudioManager.getInstance(App.getInstance());
		// STATE_START here means the button is playing, so this tap pauses both the player and the
		// ring.
		if (state == DonutProgress.State.STATE_START) {
			if (preClickListener != null)
				preClickListener.onPreStop();
			manager.pause();
			progress.pause();
			showState(false);
		} else {
			if (preClickListener != null)
				preClickListener.onPreStart();
			// Resumes only when the button is paused and the player's current music id is this
			// item's id. For example, item "42" paused while the player holds "42" resumes. If the
			// player holds "17", the list is rebuilt and playback starts over.
			if (state == DonutProgress.State.STATE_PAUSE
					&& groupData.getId() != null && groupData.getId().equals(manager.getCurrentMusicId())) {
				manager.resume();
			} else {
				// Replaces the manager's whole play list with this single item, so position 0 is
				// always this item.
				ArrayList<Music> musics = new ArrayList<Music>();
				musics.add(AudioUtils.getMusic(groupData));
				manager.reFreshMusicList(musics);
				manager.playByPosition(0);
			}
			// Passes the progress view's tag, turned into a String, to the static start call.
			DonutProgress.start(progress.getTag() + "");
		}
	}

	@Override
	public void onStart() {
		showState(true);
	}

	@Override
	public void onLooping(int current, int max) {
		// Only counts down when showLeftTime is set and max is a positive length. This keeps a
		// zero length from showing 00:00.
		if (showLeftTime && max > 0) {
			// Time left in whole seconds, never below zero. For example, max 125000 and current
			// 20000 give 105, shown as "01:45".
			int left = Math.max(0, max - current) / 1000;
			timeTv.setText(String.format("%02d:%02d", left / 60, left % 60));
		}
	}

	@Override
	public void onComplete() {
		showState(false);
	}

	@Override
	public void onStop() {
		showState(false);
	}

	/**
	 * Playing uses the playing colour and hides the line. Not playing uses the other colour, shows
	 * the line and restores the tag text.
	 */
	private void showState(boolean playing) {
		timeTv.setTextColor(context.getResources().getColor(
				colorConfig.getColor(playing, StyleManager.getInstance().isNightMode())));
		if (!playing && timeTv.getTag() != null)
			timeTv.setText(timeTv.getTag().toString());
		if (line != null)
			line.setVisibility(playing ? View.INVISIBLE : View.VISIBLE);
	}
}
