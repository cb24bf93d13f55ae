/*
 * Keeps one sound source at a time through a lazily created singleton: toBeAudio pauses
 * DDAudioManager unless the key is the news-audio key, and stops and detaches a playing
 * PDVideoManager video unless it is the video key, then records the key; preformFinish clears that
 * record only for the same key.
 */
package com.nordavio.utils;

import com.dd.music.audio.DDAudioManager;
import com.nordavio.base.App;
import com.nordavio.video.PDVideoManager;

/**
 * 声音的占用：音频新闻（sound_audio_news）、列表视频（video_prepare）、语音搜索（voice_search_analysis）
 * 同一时间只有一个在发声，开始一个就停掉其他的。
 */
public class AudioManagerUtils {
	public static final String SOUND_AUDIO_NEWS = "sound_audio_news";
	public static final String VIDEO_PREPARE = "video_prepare";
	private static AudioManagerUtils instance;
	private String current;

	public static synchronized AudioManagerUtils getInstance() {
		if (instance == null)
			instance = new AudioManagerUtils();
		return instance;
	}

	/** key 开始发声，停掉其他的 */
	public void toBeAudio(String key) {
		if (!SOUND_AUDIO_NEWS.equals(key))
			DDAudioManager.getInstance(App.getInstance()).pause();
		if (!VIDEO_PREPARE.equals(key) && PDVideoManager.getInstance().isPlaying()) {
			PDVideoManager.getInstance().stop();
			PDVideoManager.getInstance().detach();
		}
		current = key;
	}

	/** key 已结束发声，不再占用声音 */
	public void preformFinish(String key) {
		if (key != null && key.equals(current))
			current = null;
	}

	/** 停掉所有声音 */
	public void clearAll() {
		// A null key equals neither constant, so both players are stopped.
		toBeAudio(null);
	}
}
