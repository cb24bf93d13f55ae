/*
 * A static set of attached buttons lets start(tag) and hasAlive look across every button on
 * screen. Each button moves among start, pause and stop; start posts the poll runnable, which
 * reloads max and progress from DDAudioManager, redraws, and reposts itself until the state leaves
 * start or the end is reached. changeBackground only picks colours, and onDraw paints ring, arc
 * and icon from state, progress and max.
 */
package com.nordavio.activity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.dd.music.audio.DDAudioManager;
import com.nordavio.base.App;
import com.nordavio.manager.StyleManager;

import java.util.HashSet;
import java.util.Iterator;

/**
 * Round play button of an audio row: a ring filled by the playback progress, a play triangle or
 * pause bars in the middle. While started it polls DDAudioManager every 50 ms and reports
 * onLooping, then onComplete within 80 ms of the end. A tap reports the current state through
 * onStateChange; the listener decides to start or pause. start(tag) starts the attached button
 * whose tag matches and stops the others.
 */
public class DonutProgress extends View implements View.OnClickListener {

	public enum State {
		STATE_START, STATE_STOP, STATE_PAUSE
	}

	public interface OnStateChangeListener {
		void onStart();

		void onLooping(int current, int max);

		void onComplete();

		void onStop();

		void onStateChange(State state);
	}

	private static final int UPDATE_PERIOD = 50;
	/**
	 * Filled and emptied by attach and detach; static, so it spans every button in the process.
	 */
	private static HashSet<DonutProgress> attached = new HashSet<DonutProgress>();

	private OnStateChangeListener stateChangeListener;
	private State state = State.STATE_STOP;
	private int max = 100;
	private int progress = 0;
	private int ringColor;
	private int progressColor;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private final Path path = new Path();
	private final Handler handler = new Handler();
	private final Runnable poll = new Runnable() {
		@Override
		public void run() {
			if (state != State.STATE_START) {
				return;
			}
			int maxTime = DDAudioManager.getInstance(App.getInstance()).getSeekingDurtion();
			int currentTime = DDAudioManager.getInstance(App.getInstance()).getSeekingPosition();
			setMax(maxTime);
			setProgress(currentTime);
			if (stateChangeListener != null) {
				stateChangeListener.onLooping(currentTime, maxTime);
			}
			// Position within 80 of the duration ends playback: with max 30000, 29950 >= 29920
			// completes. Progress 0 is excluded, so a duration of 80 or less does not complete at
			// the start.
			if (progress != 0 && progress >= max - 80) {
				if (stateChangeListener != null) {
					stateChangeListener.onComplete();
				}
				// The poll ends here without reposting; progress is left as it is.
				state = State.STATE_STOP;
				changeBackground(state);
				return;
			}
			handler.postDelayed(this, UPDATE_PERIOD);
		}
	};

	public DonutProgress(Context context) {
		this(context, null);
	}

	public DonutProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
		changeBackground(state);
	}

	public static void start(String tag) {
		Iterator<DonutProgress> it = attached.iterator();
		while (it.hasNext()) {
			DonutProgress temp = it.next();
			// Untagged buttons are never touched. With a null tag every tagged button starts;
			// otherwise only matching tags start and the rest stop.
			if (temp.getTag() == null) {
				continue;
			}
			if (tag != null && !temp.getTag().toString().equals(tag)) {
				temp.stop();
			} else {
				temp.start();
			}
		}
	}

	/** True while an attached button is playing. */
	public static boolean hasAlive() {
		for (DonutProgress p : attached) {
			if (p.state == State.STATE_START) {
				return true;
			}
		}
		return false;
	}

	public void setOnStateChangeListener(OnStateChangeListener stateChangeListener) {
		this.stateChangeListener = stateChangeListener;
	}

	public State getState() {
		return state;
	}

	public void start() {
		state = State.STATE_START;
		if (stateChangeListener != null) {
			stateChangeListener.onStart();
		}
		changeBackground(state);
		// Removing first keeps a single poll chain when start is called twice.
		handler.removeCallbacks(poll);
		handler.post(poll);
	}

	public void pause() {
		state = State.STATE_PAUSE;
		handler.removeCallbacks(poll);
		changeBackground(state);
	}

	public void stop() {
		// onStop is reported even when the button was already stopped.
		if (stateChangeListener != null) {
			stateChangeListener.onStop();
		}
		state = State.STATE_STOP;
		progress = 0;
		handler.removeCallbacks(poll);
		changeBackground(state);
	}

	public void setMax(int max) {
		// A duration of zero or less keeps the previous max, so max stays positive for the
		// division in onDraw.
		if (max > 0) {
			this.max = max;
		}
		invalidate();
	}

	public void setProgress(int progress) {
		// A position past max wraps: with max 100, 250 becomes 50.
		this.progress = progress > max ? progress % max : progress;
		invalidate();
	}

	/** Day or night colours; the playing ring is red. */
	public void changeBackground(State state) {
		boolean night = StyleManager.getInstance().isNightMode();
		ringColor = night ? 0xff5b6a7e : 0xffdddddd;
		progressColor = state == State.STATE_START ? 0xffe03c3c : (night ? 0xff9aa5b4 : 0xff999999);
		invalidate();
	}

	@Override
	public void onClick(View v) {
		if (stateChangeListener != null) {
			stateChangeListener.onStateChange(state);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached.add(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Detaching stops polling and drops the button from start(tag) and hasAlive, but leaves
		// its state unchanged.
		attached.remove(this);
		handler.removeCallbacks(poll);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		// Stroke is a twelfth of the smaller side and the oval is inset by it. At size 120 the
		// rect spans 10 to 110, and progress 25 of 100 sweeps 90 degrees clockwise from the top.
		float stroke = size / 12f;
		rect.set(stroke, stroke, size - stroke, size - stroke);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(ringColor);
		canvas.drawOval(rect, paint);
		paint.setColor(progressColor);
		canvas.drawArc(rect, -90, 360f * progress / max, false, paint);
		paint.setStyle(Paint.Style.FILL);
		float c = size / 2f, r = size / 5f;
		// While started, two pause bars each 2r/3 wide are drawn; at size 120, with c 60 and r 24,
		// they span 36 to 52 and 68 to 84. Otherwise a right-pointing triangle is drawn.
		if (state == State.STATE_START) {
			canvas.drawRect(c - r, c - r, c - r / 3, c + r, paint);
			canvas.drawRect(c + r / 3, c - r, c + r, c + r, paint);
		} else {
			path.reset();
			path.moveTo(c - r / 2, c - r);
			path.lineTo(c + r, c);
			path.lineTo(c - r / 2, c + r);
			path.close();
			canvas.drawPath(path, paint);
		}
	}
}
