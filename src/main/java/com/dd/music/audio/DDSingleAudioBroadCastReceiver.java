/*
 * Base receiver for the player's broadcasts: onReceive reads the event code, position and music
 * from the intent and calls the one abstract callback that matches the event. A subclass supplies
 * the reactions.
 */
package com.dd.music.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dd.music.entry.Music;

/**
 * 接收 DDAudioManager 的播放状态广播（action "com.dd.music.receiver"），分发到各回调
 */
public abstract class DDSingleAudioBroadCastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// -1 when the intent carries no position, as with EVENT_NOTIFY.
		int position = intent.getIntExtra(DDAudioManager.EXTRA_POSITION, -1);
		// Null when no music was sent, such as after cleanList or when no item is current.
		Music music = (Music) intent.getSerializableExtra(DDAudioManager.EXTRA_MUSIC);
		switch (intent.getIntExtra(DDAudioManager.EXTRA_EVENT, -1)) {
		case DDAudioManager.EVENT_PLAY:
			onPlay(position, music);
			break;
		case DDAudioManager.EVENT_STOP:
			onStop(position, music);
			break;
		case DDAudioManager.EVENT_COMPLETE:
			onComplete(position, music);
			break;
		case DDAudioManager.EVENT_RESUME:
			onResume(position, music);
			break;
		case DDAudioManager.EVENT_NEXT:
			onNext(position, music, intent.getBooleanExtra(DDAudioManager.EXTRA_MANUAL, false));
			break;
		case DDAudioManager.EVENT_NOTIFY:
			showNotify(intent.getBooleanExtra(DDAudioManager.EXTRA_SHOW_NOTIFY, false));
			break;
		// Missing or unknown event codes are ignored.
		default:
			break;
		}
	}

	public abstract void onPlay(int position, Music currentMusic);

	public abstract void onStop(int position, Music currentMusic);

	public abstract void onComplete(int position, Music currentMusic);

	public abstract void onResume(int position, Music currentMusic);

	public abstract void onNext(int position, Music currentMusic, boolean isManual);

	public abstract void showNotify(boolean showNotify);
}
