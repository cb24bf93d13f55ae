/*
 * Drives progress updates: while audio plays, one Timer sends MSG_TICK to each registered Handler
 * every 500 ms, and stop cancels it until the next start.
 */
package com.dd.music.audio;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 播放进度定时器：播放期间每 PERIOD 毫秒向登记的 Handler 发送 what=256 的消息
 */
public class DDAudioTimer {
	public static final int MSG_TICK = 256;
	private static final long PERIOD = 500;
	private static DDAudioTimer instance;
	private final List<Handler> handlers = new ArrayList<Handler>();
	private Timer timer;

	public static synchronized DDAudioTimer getInstance() {
		if (instance == null)
			instance = new DDAudioTimer();
		return instance;
	}

	public synchronized void putHandler(Handler handler) {
		if (handler != null && !handlers.contains(handler))
			handlers.add(handler);
	}

	public synchronized void removeHandler(Handler handler) {
		handlers.remove(handler);
	}

	/** DDAudioManager 开始播放时调用 */
	synchronized void start() {
		// A running timer is kept as it is, so repeated start calls never add a second stream of
		// ticks.
		if (timer != null)
			return;
		timer = new Timer();
		// The first tick fires at once, then every PERIOD. A cancelled Timer cannot be scheduled
		// again, so stop drops it and start builds a new one.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				tick();
			}
		}, 0, PERIOD);
	}

	/** 暂停、停止或播完时调用 */
	synchronized void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Runs on the Timer's own thread; each Handler receives the message on its own looper, and the
	 * lock keeps the list from changing mid-loop.
	 */
	private synchronized void tick() {
		for (Handler handler : handlers)
			handler.sendEmptyMessage(MSG_TICK);
	}
}
