/*
 * Watches the default accelerometer and calls the shake listener when any axis is beyond the
 * threshold, with calls at least a second apart. Setting a listener registers this object with
 * SensorManager, and setting null unregisters it. No events are received before the first non-null
 * listener.
 */
package com.nordavio.activity.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Shake detector on the accelerometer: reports a shake (any axis beyond 15 m/s², at most once a
 * second) to its listener. Listening runs only while a listener is set.
 */
public class AccelerateSensor implements SensorEventListener {

	public interface OnShakeListener {
		void onShake();
	}

	/**
	 * In m/s². Gravity alone is about 9.8 on one axis, so a phone lying still does not count as
	 * shaking.
	 */
	private static final float SHAKE_THRESHOLD = 15f;
	private SensorManager sensorManager;
	private OnShakeListener onShakeListener;
	/**
	 * Starts at 0, so the first reading above the threshold always reports.
	 */
	private long lastShake;

	public AccelerateSensor(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public void setOnShakeListener(OnShakeListener listener) {
		this.onShakeListener = listener;
		// Unregisters first, so repeated calls never leave this object registered twice.
		sensorManager.unregisterListener(this);
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// If the device has no accelerometer, nothing is registered and no shake is ever reported.
		if (listener != null && sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float[] v = event.values;
		long now = System.currentTimeMillis();
		// One axis is enough. For example, values (2, 9.8, 16) count because 16 > 15, but only
		// when more than 1000 ms have passed since the last report.
		if ((Math.abs(v[0]) > SHAKE_THRESHOLD || Math.abs(v[1]) > SHAKE_THRESHOLD || Math.abs(v[2]) > SHAKE_THRESHOLD)
				&& now - lastShake > 1000 && onShakeListener != null) {
			lastShake = now;
			onShakeListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
