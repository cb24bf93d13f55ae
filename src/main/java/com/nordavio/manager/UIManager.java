/*
 * Delivers an Intent to registered activities chosen by class, running their listeners on the
 * sending activity's UI thread. Activities register a listener keyed by themselves and must
 * unregister, since the map keeps a strong reference. changeUI copies the matching listeners under
 * the lock and calls them outside it.
 */
package com.nordavio.manager;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 界面变化通知：已注册的界面收到发给其类的Intent
 */
public class UIManager {

	private static UIManager instance;

	/**
	 * Insertion-ordered, so listeners are notified in registration order; registering the same
	 * activity again replaces its listener in its old place.
	 */
	private final Map<Activity, OnUIChangeListener> listeners = new LinkedHashMap<Activity, OnUIChangeListener>();

	public interface OnUIChangeListener {
		void onUIChange(Intent intent);
	}

	public static synchronized UIManager getInstance() {
		if (instance == null) {
			instance = new UIManager();
		}
		return instance;
	}

	public synchronized void registerUI(Activity activity, OnUIChangeListener listener) {
		listeners.put(activity, listener);
	}

	public synchronized void unregisterUI(Activity activity) {
		listeners.remove(activity);
	}

	/**
	 * 通知属于cls的已注册界面，在activity的UI线程上执行。activity本身属于cls时只通知它自己，
	 * 否则通知所有属于cls的界面
	 */
	public void changeUI(Activity activity, Class<?> cls, final Intent intent) {
		final List<OnUIChangeListener> targets = new ArrayList<OnUIChangeListener>();
		synchronized (this) {
			for (Map.Entry<Activity, OnUIChangeListener> entry : listeners.entrySet()) {
				// Example: if activity is itself an instance of cls, only it is notified, and only
				// if registered; otherwise every registered instance of cls is.
				if (cls.isInstance(entry.getKey()) && (entry.getKey() == activity || !cls.isInstance(activity))) {
					targets.add(entry.getValue());
				}
			}
		}
		// Listeners run after the lock is released, so one may register or unregister without a
		// concurrent modification of the map.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (OnUIChangeListener listener : targets) {
					listener.onUIChange(intent);
				}
			}
		});
	}
}
