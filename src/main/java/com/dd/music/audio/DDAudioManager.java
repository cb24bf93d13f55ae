/*
 * Plays a list of Music items one at a time through a single MediaPlayer and reports each state
 * change as a broadcast kept inside the app. playByPosition builds a fresh player and prepares it
 * asynchronously. The MediaPlayer callbacks then start it, move to the next item on completion, or
 * tear it down on error. pause, resume, next and the list setters drive it from outside. The
 * fields position, playing and prepared are state that every method reads, and DDAudioTimer is
 * started and stopped in step with playback so progress ticks track the sound.
 */
package com.dd.music.audio;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.dd.music.entry.Music;

import java.util.ArrayList;

/**
 * 音频新闻播放器：用 MediaPlayer 按播放列表播放，状态变化以广播 "com.dd.music.receiver" 通知界面
 * （见 DDSingleAudioBroadCastReceiver）。一条播完自动播下一条。
 */
public class DDAudioManager implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
	public static final String ACTION = "com.dd.music.receiver";
	public static final String EXTRA_EVENT = "event";
	public static final String EXTRA_POSITION = "position";
	public static final String EXTRA_MUSIC = "music";
	public static final String EXTRA_MANUAL = "isManual";
	public static final String EXTRA_SHOW_NOTIFY = "showNotify";
	public static final int EVENT_PLAY = 1;
	public static final int EVENT_STOP = 2;
	public static final int EVENT_COMPLETE = 3;
	public static final int EVENT_RESUME = 4;
	public static final int EVENT_NEXT = 5;
	public static final int EVENT_NOTIFY = 6;
	private static final String TAG = "DDAudioManager";

	private static DDAudioManager instance;
	private final Context context;
	private MediaPlayer player;
	private final ArrayList<Music> musicList = new ArrayList<Music>();
	/**
	 * Index into musicList of the current item; -1 means none, and getCurrentMusic returns null
	 * for any index out of range.
	 */
	private int position = -1;
	/** 正在播放（含缓冲中） */
	private boolean playing;
	/**
	 * True only after onPrepared has run for the current player; release clears it, and start,
	 * pause, getDuration and getCurrentPosition are only called on a player with this flag set.
	 */
	private boolean prepared;

	private DDAudioManager(Context context) {
		// Keeps the application context, so the static instance holds no activity; every broadcast
		// is sent through it.
		this.context = context.getApplicationContext();
	}

	public static synchronized DDAudioManager getInstance(Context context) {
		if (instance == null)
			instance = new DDAudioManager(context);
		return instance;
	}

	/** 替换播放列表，停止当前播放 */
	public void reFreshMusicList(ArrayList<Music> list) {
		// Stops playback silently: unlike pause or an error, no broadcast goes out here.
		release();
		musicList.clear();
		if (list != null)
			musicList.addAll(list);
		position = -1;
	}

	public void playByPosition(int position) {
		if (position < 0 || position >= musicList.size())
			return;
		// Releasing first keeps at most one player alive; callbacks that still arrive from an
		// older player are dropped by the mp != player checks.
		release();
		this.position = position;
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		try {
			player.setDataSource(musicList.get(position).getUrl());
			player.prepareAsync();
			// Set while still buffering, so pause can cancel the load and onPrepared knows the
			// sound is still wanted.
			playing = true;
		} catch (Exception e) {
			Log.e(TAG, "play " + musicList.get(position), e);
			release();
			send(EVENT_STOP);
		}
	}

	/** 暂停后继续；未缓冲好的重新播放 */
	public void resume() {
		if (playing || getCurrentMusic() == null)
			return;
		// A paused, prepared player carries on from where it stopped; an item that never finished
		// buffering, or was released after an error, is loaded again from the start by
		// playByPosition.
		if (prepared) {
			player.start();
			playing = true;
			DDAudioTimer.getInstance().start();
			send(EVENT_RESUME);
		} else {
			playByPosition(position);
		}
	}

	public void pause() {
		if (!playing)
			return;
		playing = false;
		DDAudioTimer.getInstance().stop();
		// MediaPlayer may not be paused while it is still preparing, so an unprepared player is
		// released instead and resume later rebuilds it.
		if (prepared) {
			player.pause();
		} else {
			release();
		}
		send(EVENT_STOP);
	}

	/** 手动播放下一条；没有下一条时返回 false */
	public boolean next() {
		// With 3 items and position 2, 3 >= 3 and nothing happens; with position -1 (nothing
		// played yet), the first item is played.
		if (position + 1 >= musicList.size())
			return false;
		// Listeners hear of the move, flagged as manual, before the new item starts buffering.
		send(EVENT_NEXT, position + 1, musicList.get(position + 1), true);
		playByPosition(position + 1);
		return true;
	}

	/** 停止并清空播放列表，隐藏播放条 */
	public void cleanList() {
		release();
		musicList.clear();
		position = -1;
		// Only the event and showNotify are sent, so receivers read position -1 and a null music.
		Intent intent = new Intent(ACTION).putExtra(EXTRA_EVENT, EVENT_NOTIFY)
				.putExtra(EXTRA_SHOW_NOTIFY, false);
		context.sendBroadcast(intent.setPackage(context.getPackageName()));
	}

	public boolean isPlaying() {
		return playing;
	}

	public Music getCurrentMusic() {
		return position >= 0 && position < musicList.size() ? musicList.get(position) : null;
	}

	public String getCurrentMusicId() {
		Music music = getCurrentMusic();
		return music == null ? "" : music.getId();
	}

	/** 当前音频总时长（毫秒），未缓冲好时为0 */
	public int getSeekingDurtion() {
		return prepared ? player.getDuration() : 0;
	}

	/** 当前播放位置（毫秒） */
	public int getSeekingPosition() {
		return prepared ? player.getCurrentPosition() : 0;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (mp != player)
			return;
		prepared = true;
		// If pause came in during buffering, playing is already false and the sound is not
		// started.
		if (playing) {
			mp.start();
			DDAudioTimer.getInstance().start();
			send(EVENT_PLAY);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mp != player)
			return;
		playing = false;
		DDAudioTimer.getInstance().stop();
		send(EVENT_COMPLETE);
		// After the last item, playback stops and position stays on it; otherwise the next item is
		// announced with isManual false and played.
		if (position + 1 < musicList.size()) {
			send(EVENT_NEXT, position + 1, musicList.get(position + 1), false);
			playByPosition(position + 1);
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (mp != player)
			return true;
		Log.e(TAG, "error " + what + "/" + extra + " " + getCurrentMusic());
		release();
		send(EVENT_STOP);
		// Returning true marks the error as handled, so MediaPlayer does not go on to call
		// onCompletion, which would skip to the next item.
		return true;
	}

	private void release() {
		playing = false;
		prepared = false;
		DDAudioTimer.getInstance().stop();
		if (player != null) {
			player.release();
			player = null;
		}
	}

	private void send(int event) {
		send(event, position, getCurrentMusic(), false);
	}

	private void send(int event, int position, Music music, boolean isManual) {
		Intent intent = new Intent(ACTION).putExtra(EXTRA_EVENT, event)
				.putExtra(EXTRA_POSITION, position).putExtra(EXTRA_MUSIC, music)
				.putExtra(EXTRA_MANUAL, isManual);
		// setPackage limits delivery to receivers in this app.
		context.sendBroadcast(intent.setPackage(context.getPackageName()));
	}
}
