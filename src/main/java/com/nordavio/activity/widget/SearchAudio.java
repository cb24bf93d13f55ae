/*
 * A RelativeLayout that shows an animated icon while an audio clip plays. It polls DDAudioManager
 * for duration and position every 50 ms on the UI thread and reports them through a
 * DonutProgress.OnStateChangeListener. start, pause and stop set the state, show, freeze or hide
 * the animation, and create or cancel the Timer. A static set of attached views lets start(tag)
 * run the matching view and stop the rest, and lets stopAll pause the view for the current music
 * id. The constructors cast the context to Activity because polling posts work through
 * runOnUiThread.
 */
package com.nordavio.activity.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dd.music.audio.DDAudioManager;
import com.nordavio.activity.R;
import com.nordavio.base.App;
import com.nordavio.manager.StyleManager;
import com.nordavio.utils.MLog;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

public class SearchAudio extends RelativeLayout {


    private AnimationDrawable animationDrawable;
    private ImageView img_anim;
    /**
     * Holds the views now attached to a window, kept up to date by onAttachedToWindow and
     * onDetachedFromWindow; the static start and stopAll iterate it.
     */
    public static HashSet<SearchAudio> attached = new HashSet<SearchAudio>();


    /**
     * A context that is not an Activity makes the constructor cast throw ClassCastException.
     */
    private Activity context;

    private TimerTask timeTask;


    private DonutProgress.OnStateChangeListener stateChangeListener;

    private static final int UPDATE_PERIOD = 50;
    private Timer timer = null;
    private DonutProgress.State state = DonutProgress.State.STATE_STOP;
    int currentProgress = 0;

    /**
     * With no duration read yet, max is 100; setMax keeps it positive.
     */
    private long progress = 0;
    private long max = 100;


    public SearchAudio(Context context) {
        super(context);
        setFocusable(false);
        this.context = (Activity) context;
        init();
    }

    public SearchAudio(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);

        this.context = (Activity) context;
        init();
    }

    public SearchAudio(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFocusable(false);
        this.context = (Activity) context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.search_audio_layout, null);
        img_anim = (ImageView) view.findViewById(R.id.img_anim);
        // The layout's ImageView must hold an AnimationDrawable or this cast fails; the icon stays
        // hidden until a START or PAUSE state.
        animationDrawable = (AnimationDrawable) img_anim.getDrawable();
        img_anim.setVisibility(GONE);
        addView(view);
    }

    public DonutProgress.State getState() {
        return state;
    }

    public void setState(DonutProgress.State state) {
        this.state = state;
    }

    public void setOnStateChangeListener(DonutProgress.OnStateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    /**
     * Both branches map states alike: START shows and runs the animation, PAUSE shows it frozen,
     * and STOP hides it.
     */
    public void changeBackground(DonutProgress.State state) {
        if (StyleManager.getInstance().isNightMode()) {
            switch (state) {
                case STATE_START:
                    img_anim.setVisibility(VISIBLE);
                    animationDrawable.start();
                    break;
                case STATE_STOP:
                    img_anim.setVisibility(GONE);
                    animationDrawable.stop();
                    break;
                case STATE_PAUSE:
                    img_anim.setVisibility(VISIBLE);
                    animationDrawable.stop();
                    break;
                default:
                    break;
            }
        } else {
            switch (state) {
                case STATE_START:
                    img_anim.setVisibility(VISIBLE);
                    animationDrawable.start();
                    break;
                case STATE_STOP:
                    img_anim.setVisibility(GONE);
                    animationDrawable.stop();
                    break;
                case STATE_PAUSE:
                    img_anim.setVisibility(VISIBLE);
                    animationDrawable.stop();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here is what lets the static start and stopAll reach this view.
        attached.add(this);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached.remove(this);
        // A detached view stops polling, so the timer no longer holds the Activity.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timeTask != null) {
            timeTask.cancel();
            timeTask = null;
        }
    }

    /**
     * The start callback and the animation change run only when a listener is set.
     */
    public void start() {
        state = DonutProgress.State.STATE_START;
        if (stateChangeListener != null) {

            stateChangeListener.onStart();
            changeBackground(state);
        }
        currentProgress = 0;
        // An existing timer is reused; pause and stop set it to null, so after them a new Timer is
        // made here.
        if (timer == null) {
            timer = new Timer();
        }
        // 启动
        timeTask = new TimerTask() {
            @Override
            public void run() {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (state == DonutProgress.State.STATE_START) {
                            int maxTime = DDAudioManager.getInstance(App.getInstance()).getSeekingDurtion();
                            int currentTime = DDAudioManager.getInstance(App.getInstance()).getSeekingPosition();
                            setMax(maxTime);
                            setProgress(currentTime);
                            if (stateChangeListener != null) {
                                stateChangeListener.onLooping(currentTime, maxTime);
                            }
                            MLog.s("searchAudio::maxTime::" + maxTime);
                            MLog.s("searchAudio::currentTime::" + currentTime);
                        }
                        // Treats playback as finished near the end. With max 30000, a position of
                        // 29950 is at least 29920 and ends it. The non-zero check stops this from
                        // firing before any position has been read.
                        if (getProgress() != 0 && getProgress() >= (getMax() - 80)) { // 判断是否接近播放结束
                            if (stateChangeListener != null) {
                                stateChangeListener.onComplete();
                            }
                            MLog.i("!!!!!!!!!!!!!!!!!!");
                            state = DonutProgress.State.STATE_STOP;
                            changeBackground(state);
                            // Cancelling both the task and the timer ends polling; the next start
                            // builds them again.
                            if (timeTask != null) {
                                timeTask.cancel();
                                timeTask = null;
                                timer.cancel();
                                timer = null;
                            }
                        }
                    }
                });
            }
        };

        // Polling starts at once. A cancelled timer throws IllegalStateException on schedule, and
        // that exception is swallowed.
        if (timeTask != null && timer != null) {
            try {
                timer.schedule(timeTask, 0, UPDATE_PERIOD);
            } catch (IllegalStateException exp) {
            }

        }
    }

    /**
     * Unlike pause, stop calls the listener's onStop and hides the icon.
     */
    public void stop() {
        if (stateChangeListener != null) {
            stateChangeListener.onStop();
        }
        state = DonutProgress.State.STATE_STOP;
        changeBackground(state);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timeTask != null) {
            timeTask.cancel();
            timeTask = null;
        }
    }

    /**
     * 暂停
     */
    public void pause() {
        state = DonutProgress.State.STATE_PAUSE;
        changeBackground(state);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timeTask != null) {
            timeTask.cancel();
            timeTask = null;
        }
    }


    /**
     * Views without a tag are skipped. A null tag starts every tagged view; otherwise the view
     * whose tag matches starts and the rest stop. With tags a and b, start("b") stops a and starts
     * b.
     */
    public static void start(String tag) {
        Iterator<SearchAudio> it = attached.iterator();
        while (it.hasNext()) {
            SearchAudio temp = it.next();
            if (temp == null || temp.getTag() == null) {
                continue;
            }
            if (tag != null && !temp.getTag().equals(tag)) {// 不是当前的则停止
                temp.stop();
            } else {
                temp.start();
            }
        }
    }


    /**
     * Tags are compared as text, so a null tag becomes "null". The view playing the current music
     * id is paused so its icon stays; every other view is stopped and calls onStop.
     */
    public static void stopAll() {
        Iterator<SearchAudio> it = attached.iterator();
        while (it.hasNext()) {
            SearchAudio temp = it.next();
            if ((temp.getTag() + "").equals(DDAudioManager.getInstance(App.getInstance()).getCurrentMusicId())) {
                temp.pause();
            } else {
                temp.stop();
            }

        }
    }


    public long getProgress() {
        return progress;
    }

    /**
     * A value above max wraps: with max 100, 250 becomes 50.
     */
    public void setProgress(long progress) {
        this.progress = progress;
        if (this.progress > getMax()) {
            this.progress %= getMax();
        }
    }

    public long getMax() {
        return max;
    }

    /**
     * Zero or negative durations are ignored, so the previous max, first 100, stays.
     */
    public void setMax(long max) {
        if (max > 0) {
            this.max = max;
        }

    }

    /**
     * Passes the current state to the listener and leaves the state itself unchanged.
     */
    public void onClick() {
        if (stateChangeListener != null) {
            stateChangeListener.onStateChange(state);
            MLog.s("searchAuido::onClick");
        } else {
            MLog.s("searchAuido::onClick==null");
        }
    }
}
