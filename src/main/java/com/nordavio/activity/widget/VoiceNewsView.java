/*
 * A floating RelativeLayout icon that starts news reading on the shared TextToSpeakerUtils speaker
 * and shows a badge with the unread count. startSpeak resets the speaker's position and unread
 * state and reads the first title, while init registers a SearchViewContactView as the speaker's
 * callback. The other methods move the icon vertically using layout() calls and
 * TranslateAnimations: it rests topInit pixels below its parent's top and can slide up out of view
 * or back down. viewMoveMode records the last move so that a repeated request with the same mode
 * is ignored, and visibility changes are reported to an optional listener.
 */
package com.nordavio.activity.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.activity.listener.OnVoiceViewIsVisiableChangeListener;
import com.nordavio.base.App;
import com.nordavio.manager.StyleManager;
import com.nordavio.pdframework.util.DeviceParameter;
import com.nordavio.pdframework.util.ToastUtils;
import com.nordavio.utils.TextToSpeakerUtils;

/**
 * 语音助手
 */
public class VoiceNewsView extends RelativeLayout {

    private Context mcontext;
    private View contentView;

    /**
     * The last mode passed to backToInitPosition, fallDownAni or upToTop; a request with the same
     * mode again is skipped. It starts empty.
     */
    private String viewMoveMode = "";
    /**
     * The resting top offset in pixels, set to 20 dp converted in initView.
     */
    private float topInit = 0;
    private TextToSpeakerUtils tts;
    private OnVoiceViewIsVisiableChangeListener viewIsVisiableChangeListener;
    private TextView unReadNumTv;
    private ImageView voiceIv;
    private boolean isNightMode;
    /**
     * setOutBoundUp acts only when its flag equals this value.
     */
    private String boundTag = "2";

    public VoiceNewsView(Context context) {
        super(context);
        mcontext = context;
        initLayout(mcontext);
        addView(contentView);
        initView();

    }

    public VoiceNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mcontext = context;
        initLayout(mcontext);
        addView(contentView);
        initView();

    }

    public VoiceNewsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mcontext = context;
        initLayout(mcontext);
        addView(contentView);
        initView();

    }

    /**
     * Only when canread is true does this get the singleton and pass the context and callback to
     * create; when it is false nothing happens.
     */
    public void init(boolean canread, SearchViewContactView searchviewcontactview) {
        if(canread){
            if(tts ==null){
                tts = TextToSpeakerUtils.getInstance();
            }
            tts.create(mcontext,searchviewcontactview);
        }
    }

    private void initView() {
        // These lookups find views because the constructors add the inflated content before
        // calling initView.
        unReadNumTv = (TextView) findViewById(R.id.voiceNumTv);
        voiceIv = (ImageView) findViewById(R.id.voiceIv);
        topInit = DeviceParameter.dip2px(App.getInstance(), 20);
        setStyle();
    }

    public void setStyle() {
        isNightMode = StyleManager.getInstance().isNightMode();
            voiceIv.setImageResource(R.drawable.voice_news_icon_day);
    }

    /**
     * 设置未读新闻数量
     */
    public void setUnReadNumTv(String unReadNumStr){
        unReadNumTv.setText(unReadNumStr);
        unReadNumTv.setVisibility(View.VISIBLE);
    }

    /**
     * 初始未读条数
     */
    public void setReadLayout(){
        // Hides the badge and resets its text to 0; startSpeak calls this when reading begins.
        unReadNumTv.setVisibility(View.GONE);
        unReadNumTv.setText("0");
    }

    private void initLayout(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.voice_news_view_layout, null);
    }

    public void setViewIsVisiableChangeListener(OnVoiceViewIsVisiableChangeListener viewIsVisiableChangeListener) {
        this.viewIsVisiableChangeListener = viewIsVisiableChangeListener;
    }

    /**
     * INVISIBLE keeps the view's space in the layout, and the change reaches onVisibilityChanged
     * and its listener.
     */
    public void closeView(){
        setVisibility(INVISIBLE);
    }

    public void showView(){
        setVisibility(VISIBLE);
    }

    public void startSpeak(){
        if(tts == null){
            tts = TextToSpeakerUtils.getInstance();
        }
        // An empty list shows a toast, and a speaker that is already reading is left alone.
        if(tts.list.size() > 0){
            if(!tts.getVoiceStatus().equals("voice_read")){
                // Resets to the first item and clears the unread state before sayTitle. The status
                // is set to voice_read first, so the SearchViewContactView entry points, which
                // require voice_stop, reject further taps.
                tts.currentNum = 0;
                tts.setNewMessageNum("0");
                tts.setNewMessageStatus("have_no_unread");
                tts.voiceStatus = "voice_read";
                tts.setCurrentFlag("speak_title");
                setReadLayout();
                tts.sayTitle();
            }
        }else{
            ToastUtils.show(mcontext, "没有可以播报的新闻哟");
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Maps a scroll offset to a top position, top = topInit - offset, kept between -height and
     * topInit. For example, with topInit 60 and height 100: offset 30 gives a top of 30; offset
     * -10 gives 70, clamped to 60; offset 200 gives -140, which is laid out at -100..0 and hidden.
     */
    public void setOutBoundUp(float offset, String flag) {
        int left = getLeft(), right = getRight();

        if (TextUtils.equals(boundTag, (flag))) {
            int top = (int) (-offset + topInit);
            if (top > topInit) {// 最高点
                top = (int) topInit;
                layout(left, top, right, getHeight() + top);
            } else if (top < -getHeight()) {
                layout(left, -getHeight(), right, 0);// 最低点
            } else {
                layout(left, top, right, getHeight() + top);// 中间点
            }
            if (top <= -getHeight()) {
                setVisibility(View.INVISIBLE);// 隐藏
            } else if (top > -getHeight()) {
                setVisibility(View.VISIBLE);// 显示
            }
            invalidate();
        }
    }

    /**
     * A negative offset animates from minus the bounded value to 0, and a positive one from 0 to
     * the bounded value. At the end, the view is laid out at getTop() plus the raw, unbounded
     * offset.
     */
    public void slideViewUp(final float offset, final String dirctor, long during) {
        float fromY = 0, toY = 0;
        if (offset < 0) {
            fromY = -setBound(offset, dirctor);
        } else {
            toY = setBound(offset, dirctor);
        }

        // A duration of 0 is replaced by 150 ms.
        if (during == 0) {
            during = 150;
        }
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setDuration(during);
        valueAnimator.setFloatValues( 0f, 1f);
        valueAnimator.setRepeatCount(1);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int i = (Integer) animation.getAnimatedValue();
                Log.e("*******","---------------ValueAnimator i = "+i);
            }
        });
        TranslateAnimation animation = new TranslateAnimation(0, 0, fromY, toY);
        animation.setDuration(during);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The animation is cleared before the new layout so its translation is not added
                // on top of the new position.
                clearAnimation();
                int left = getLeft();
                int right = getRight();
                int newY = (int) offset + getTop();
                layout(left, newY, right, newY + getHeight());
            }
        });
        startAnimation(animation);
    }

    public boolean isVisiable() {
        return getVisibility() == VISIBLE;
    }



    public void backToInitPosition(String mode, long ducing) {
        if (!TextUtils.equals(mode, viewMoveMode)) {
            viewMoveMode = mode;
            // For example, with topInit 60 and a current top of -40, the offset is 100, so the
            // icon slides down 100 px.
            float offset = topInit - getTop();
            slideViewUp(offset, mode, ducing);
        }
    }

    /**
     * Moves the icon down by topInit over 180 ms relative to where it is, then lays its top out
     * exactly at topInit.
     */
    public void fallDownAni(String mode) {
        if (!TextUtils.equals(mode, viewMoveMode)) {
            viewMoveMode = mode;
            // 位移动画
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, topInit);
            animation.setDuration(180);

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    clearAnimation();
                    int newX = getLeft(), newY = (int) topInit;
                    layout(newX, newY, getRight(), newY + getHeight());
                }
            });

            startAnimation(animation);
        }
    }

    /**
     * Moves the icon from topInit to minus a third of its height, using integer division (height
     * 90 gives -30). The icon is then hidden and laid out with its top at 0.
     */
    public void upToTop(String mode) {
        if (!TextUtils.equals(mode, viewMoveMode)) {
            viewMoveMode = mode;
            // 位移动画
            TranslateAnimation animation = new TranslateAnimation(0, 0, topInit, -getHeight() / 3);
            animation.setDuration(180);

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    setVisibility(INVISIBLE);// 隐藏
                    clearAnimation();
                    int newX = getLeft(), newY = 0;
                    layout(newX, newY, getRight(), newY + getHeight());
                }
            });

            startAnimation(animation);
        }
    }

    /**
     * Limits a move. If the new top would be above 15 px, the icon slides away through upToTop and
     * 0 is returned. If the bottom would pass height + topInit, only the distance to that line is
     * returned: for example, height 100, topInit 60, bottom 150 and offset 20 give 10. Otherwise
     * the offset is returned unchanged.
     */
    public float setBound(float offset, String mode) {
        float y = 0;
        if (getTop() + offset < 15) {// 最高点
            upToTop(mode);
            y = 0;
        } else if (getBottom() + offset > getHeight() + topInit) {// 最低点
            y = getHeight() + topInit - getBottom();

        } else {
            y = offset;
        }
        return y;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (viewIsVisiableChangeListener != null) {
            // changedView may be an ancestor whose visibility changed rather than this view
            // itself.
            boolean isVisiable = (visibility == View.VISIBLE ? true : false);
            viewIsVisiableChangeListener.isChange(changedView, isVisiable);

        }
    }

}
