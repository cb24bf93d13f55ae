/*
 * A RelativeLayout that inflates a panel holding a title, a close button and a voice icon, and
 * ties each of them to the shared TextToSpeakerUtils speaker. The close button stops speech, the
 * icon toggles pause and resume, and a click on the title stops speech before the bound news item
 * is opened. The icon spins through a ValueAnimator that startAnim or resumeAnim builds afresh
 * through initData. The pauseAn flag decides whether each frame rotates the icon and whether each
 * 5-second lap continues from the current angle. pauseAnim and stopAnim end the animator, and
 * setData must run before setLayoutDetail because setLayoutDetail reads the bound item's title.
 */
package com.nordavio.activity.widget;

import android.animation.Animator;
import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.activity.listener.NewsListItemClickListener;
import com.nordavio.activity.listener.OnPreClickListener;
import com.nordavio.entry.VoiceNewsBean;
import com.nordavio.utils.StatisticUtils;
import com.nordavio.utils.TextToSpeakerUtils;

public class ReadNewsDetailView extends RelativeLayout {

    private Context mcontext;
    private View contentView;

    /**
     * startAnim and resumeAnim start the animator only while this is true; onAnimationEnd copies
     * pauseAn into it, and stopAnim sets it back to true.
     */
    private boolean animEnd = true;
    /**
     * True while the icon is not meant to spin. startAnim and resumeAnim act only while it is
     * true, and frame updates are ignored while it is true.
     */
    private boolean pauseAn = true;

    private VoiceNewsBean data;
    private TextView titleTv;
    private ImageView closeIv;
    private ImageView iconIv;
    private ValueAnimator mAnimation;
    private long mStartTime = 0;

    /**
     * Start and end angles, in degrees, of the current lap; every lap spans 360 degrees, for
     * example from 90 to 450.
     */
    private float rf;
    private float rt;

    /**
     * True means the next icon tap may pause speech and false means it may resume it; stopAnim
     * resets it to true.
     */
    private boolean click = true;
    private NewsListItemClickListener newsListItemClickListener;

    public ReadNewsDetailView(Context context) {
        super(context);
        mcontext = context;
        initLayout(context);
        addView(contentView);
        initView();

    }

    public ReadNewsDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mcontext = context;
        initLayout(context);
        addView(contentView);
        initView();

    }

    public ReadNewsDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mcontext = context;
        initLayout(context);
        addView(contentView);
        initView();

    }


    private void initLayout(Context context) {
        // Inflated without a parent, so the constructors add the result as a child afterwards;
        // initView must run after that because it looks up views inside it.
        contentView = LayoutInflater.from(context).inflate(R.layout.read_news_detail_layout, null);
    }


    private void initView() {
        titleTv = (TextView) contentView.findViewById(R.id.titleTv);
        closeIv = (ImageView) contentView.findViewById(R.id.closeIv);
        iconIv = (ImageView) contentView.findViewById(R.id.voiceIv);
        closeIv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                StatisticUtils.setClickDb("READ_EXIT_BTN");
                TextToSpeakerUtils.getInstance().stopSay();
            }
        });
        iconIv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap changes state only when the speaker's status matches the expected one; in
                // any other status, such as stopped, the tap does nothing and click keeps its
                // value.
                if (click) {
                    if (TextToSpeakerUtils.getInstance().voiceStatus.equals("voice_read")) {
                        click = false;
                        TextToSpeakerUtils.getInstance().pauseSay();
                    }
                } else {
                    if (TextToSpeakerUtils.getInstance().voiceStatus.equals("voice_pause")) {
                        click = true;
                        TextToSpeakerUtils.getInstance().resumeSpeak();
                    }
                }
            }
        });
        setStyle();
        rf = 0;
        rt = 360;
        pauseAn = true;
        // The empty listener makes the panel clickable, so taps on its blank area are consumed
        // here instead of reaching views behind it.
        contentView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setStyle() {
            iconIv.setImageResource(R.drawable.voice_news_icon_day);
    }

    /**
     * Builds a new animator on each call: 5000 ms per lap, linear timing, repeating forever. No
     * float values are set here, so the caller must call setFloatValues before start.
     */
    public void initData() {
        mStartTime = 0;
        mAnimation = new ValueAnimator();
        mAnimation.setTarget(iconIv);
        mAnimation.setDuration(5000);
        mAnimation.setEvaluator(new FloatEvaluator());
        mAnimation.setInterpolator(new LinearInterpolator());
        mAnimation.setRepeatCount(ValueAnimator.INFINITE);
        mAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            public void onAnimationUpdate(ValueAnimator animation) {
                final float rate = (Float) animation.getAnimatedValue();
                // Frames that arrive while paused are ignored, so the icon stays at the angle it
                // had reached.
                if (!pauseAn) {
                    iconIv.setRotation(rate);
                    iconIv.invalidate();
                }
            }
        });
        mAnimation.addListener(new Animator.AnimatorListener() {

            public void onAnimationStart(Animator animation) {
                Log.e("Animation", "---------------onAnimationStart");
            }

            // While running, each new lap starts from the icon's current angle. For example, a
            // rotation of 359.9 gives rf 359.9 and rt 719.9, so the angle keeps growing instead of
            // jumping back. While paused, the animator is ended through pauseAnim.
            public void onAnimationRepeat(Animator animation) {
                Log.e("Animation", "---------------onAnimationRepeat");
                if (!pauseAn) {
                    if (iconIv.getRotation() != 0) {
                        rf = iconIv.getRotation();
                        rt = rf + 360;
                    } else {
                        rf = 0;
                        rt = 360;
                    }
                    Log.e("Animation", "---------------onAnimationRepeat rf = " + rf + " Rt  =  " + rt);
                    mAnimation.setFloatValues(rf, rt);
                } else {
                    Log.e("Animation", "---------------onAnimationRepeat  end ");
                    pauseAnim();
                }
            }

            public void onAnimationEnd(Animator animation) {
                Log.e("Animation", "---------------onAnimationEnd");
                // After an end caused by pauseAnim, pauseAn is true, so animEnd becomes true and a
                // later startAnim or resumeAnim can start the new animator.
                animEnd = pauseAn;

            }

            public void onAnimationCancel(Animator animation) {
                Log.e("Animation", "---------------onAnimationCancel");

            }

        });

    }


    public VoiceNewsBean getData() {
        return data;
    }

    public void setData(VoiceNewsBean data) {
        this.data = data;
        if (data != null) {
            // With no data, an empty listener replaces any earlier one, so a title click cannot
            // open a previously bound item.
            titleTv.setOnClickListener(getTitleClickListener());
        } else {
            titleTv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    /**
     * Resets the icon to 0 degrees and the lap to 0–360 without touching the animator.
     */
    public void initIconRotate() {
        rf = 0;
        rt = 360;
        iconIv.setRotation(0);
    }

    /**
     * Builds the item listener from the bound item's link, id and title, and keeps it in a field.
     * Its pre-click hook records a statistic and stops speech before the item opens; it returns
     * null only when no data is bound.
     */
    private NewsListItemClickListener getTitleClickListener() {
        if (getData() == null) {
            return null;
        } else {
            newsListItemClickListener = new NewsListItemClickListener(mcontext, getData().getNews_link(),
                    getData().getId(), getData().getTitle(), new OnPreClickListener() {
                @Override
                public void onPreClick(View view) {
                    StatisticUtils.setClickDb("READ_JUMP_CLK");
                    TextToSpeakerUtils.getInstance().stopSay();
                }
            });
        }
        return newsListItemClickListener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void setLayoutDetail() {
        // Requires setData with a non-null item first; with null data this throws a
        // NullPointerException.
        titleTv.setText(data.getTitle());
    }

    public void setTitleTv(String str) {
        titleTv.setText(str);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public ViewTreeObserver getViewTreeObserver() {
        return super.getViewTreeObserver();
    }

    /**
     * Ends the animator through pauseAnim, then resets animEnd and click so that the next
     * startAnim launches and the next icon tap pauses.
     */
    public void stopAnim() {
        pauseAnim();
        animEnd = true;
        click = true;
    }

    public void resumeAnim() {
        // Resumes from the icon's current angle: for example, paused at 120 degrees gives a lap
        // from 120 to 480.
        if (pauseAn) {
            if (iconIv.getRotation() != 0) {
                rf = iconIv.getRotation();
                rt = rf + 360;
            } else {
                rf = 0;
                rt = 360;
            }
            pauseAn = false;
            initData();
            // The animator just built by initData is not running yet, so animEnd alone decides
            // whether it starts.
            if (animEnd && !mAnimation.isRunning()) {
                Log.e("Animation", "---------------onAnimationRepeat rf = " + rf + " Rt  =  " + rt);
                mAnimation.setFloatValues(rf, rt);
                mAnimation.start();
            } else {
                mAnimation.end();
            }
        }
    }

    public void startAnim() {
        // Unlike resumeAnim, this always begins from 0 degrees, putting the icon back upright
        // first.
        if (pauseAn) {
            if (iconIv.getRotation() != 0) {
                iconIv.setRotation(0);

            }
            rf = 0;
            rt = 360;
            pauseAn = false;
            initData();
            if (animEnd && !mAnimation.isRunning()) {
                Log.e("Animation", "---------------onAnimationRepeat rf = " + rf + " Rt  =  " + rt);
                mAnimation.setFloatValues(rf, rt);
                mAnimation.start();
            } else {
                mAnimation.end();
            }
        }
    }

    /**
     * Sets the flag first so that any further frames stop rotating the icon; the animator part is
     * skipped when initData has never run.
     */
    public void pauseAnim() {
        pauseAn = true;
        if (mAnimation != null) {
            mAnimation.setRepeatCount(1);
            mAnimation.end();
        }
    }
}
