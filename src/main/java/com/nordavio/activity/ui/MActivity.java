/*
 * Base screen for activities that share a title bar with back and next areas, a center content
 * area, an optional bottom bar, a progress overlay that blocks touches and a playback seek bar.
 * onCreate sets the shared layout, registers the activity with App, binds these views, asks the
 * subclass for its center and bottom views, and then creates the gesture detector. Every touch
 * passes through dispatchTouchEvent to that detector. Its fling handler turns long swipes into
 * back(), onLeft or onDown, depending on the concrete activity type. Helpers adjust the title-bar
 * buttons, show progress and custom toasts, and load article images into a WebView through
 * JSManager.
 */
package com.nordavio.activity.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nordavio.activity.R;
import com.nordavio.activity.widget.SeekView;
import com.nordavio.base.App;
import com.nordavio.manager.JSManager;
import com.nordavio.manager.SettingManager;
import com.nordavio.manager.StyleManager;
import com.nordavio.pdframework.util.CheckUtils;
import com.nordavio.pdframework.util.CommonUtils;
import com.nordavio.pdframework.util.DeviceParameter;
import com.nordavio.utils.ImageUtils;
import com.nordavio.utils.MLog;

public abstract class MActivity extends BaseActivity {
    protected LayoutInflater inflater; // 渲染
    protected RelativeLayout baseLayout; // 基础界面
    protected RelativeLayout layout_title; // title容器
    protected Button btn_back;// 返回按钮
    protected Button btn_next;// 右键按钮
    protected LinearLayout layout_center; // 中间布局
    protected LinearLayout back_layout; // 返回布局
    protected LinearLayout next_layout; // 下一页布局
    protected TextView tv_right;
    protected RelativeLayout progress_layout; // 自定义的进度条
    protected TextView progress_msg; // 进度条文字
    private ProgressBar progressBar; // 进度display
    protected LinearLayout layout_bottom; // 底部控制栏
    protected LinearLayout.LayoutParams layoutParams; // 中间和底部共有的布局
    protected TextView tv_title;
    private View centerView; // 中间显示界面
    private View bottomView; // 底部界面
    protected GestureDetector gestureDetector;// 手势检测
    /**
     * Divisor for the fling threshold: a swipe must travel more than screen width / limit pixels
     * to count.
     */
    private float limit = 3.5f;

    protected SeekView seekView;

    Context mContext;

    public View comment_icon;


    /**
     * 如果View绑定了侧滑事件，则应该把View设置为false
     */
    public boolean canFling = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared layout must be set before initBaseView, because initMainView finds all its
        // views by id in it.
        setContentView(R.layout.m_title);
        mContext = this;
        App.getInstance().addActivity(this);
        initBaseView();
        // The detector is created last; dispatchTouchEvent skips detection while it is still null.
        openGesture();
    }

    /**
     * 基本视图加载
     */
    public void initBaseView() {
        // inflater is assigned before initMainView, so subclasses can use it inside getCenterView
        // and getBottomView.
        inflater = LayoutInflater.from(this);
        initMainView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 音频新闻详情页和下载页不显示播放条
        if (this instanceof NewsDetailActivity && "audio".equals(((NewsDetailActivity) this).articleType)) {
            seekView.setCanVisible(false);
        } else if (this instanceof MyLoadActivity) {
            seekView.setCanVisible(false);
        } else if (seekView != null) {
            seekView.onResume();
        }
    }

    /**
     * 加载主视图
     */
    public void initMainView() {
        baseLayout = (RelativeLayout) findViewById(R.id.base_layout);
        // titlebar
        layout_title = (RelativeLayout) findViewById(R.id.layout_title);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_next = (Button) findViewById(R.id.btn_next);
        // center
        layout_center = (LinearLayout) findViewById(R.id.layout_center);
        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        next_layout = (LinearLayout) findViewById(R.id.next_layout);
        tv_right = (TextView) findViewById(R.id.tv_right);
        progress_layout = (RelativeLayout) findViewById(R.id.progress_layout);
        // 阻塞进度条以下的touch事件
        progress_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        progress_msg = (TextView) findViewById(R.id.progress_msg);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        // bottom
        layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);
        // title
        tv_title = (TextView) findViewById(R.id.tv_title);
        seekView = (SeekView) findViewById(R.id.seekView);
        main_line = findViewById(R.id.main_line);
        // 设置titlebar背景
        StyleManager.getInstance().setTitleBackground(layout_center);
        // centerView与bottomView都是以子类具体实现的view为模板
        centerView = getCenterView();
        bottomView = getBottomView();
        // 默认参数
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // A null center view leaves the center area empty, while a null bottom view also hides the
        // bottom bar entirely.
        if (centerView != null) {
            layout_center.addView(centerView, layoutParams);
        }
        if (bottomView != null) {
            layout_bottom.addView(bottomView, layoutParams);
        } else {
            layout_bottom.setVisibility(View.GONE);
        }
        // Both areas share one listener that dispatches by view id to back() or the subclass's
        // next().
        back_layout.setOnClickListener(listener);
        next_layout.setOnClickListener(listener);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 子类继承以下方法：
     * 底部以及中间都不唯一，所以在子类具体实现
     */
    protected abstract View getCenterView();

    protected abstract View getBottomView();

    protected abstract void next();

    /**
     * 得到中间布局的高度
     */
    protected int getLayoutCenterHeight() {
        // The value is only meaningful after layout has run; before the first layout pass it is 0.
        return layout_center.getHeight();
    }

    /**
     * 设置返回按钮背景图
     *
     * @param resid
     */
    protected void setBackBtnBackground(int resid) {
        btn_back.setBackgroundResource(resid);
    }

    /**
     * 设置标题背景图
     *
     * @param resid
     */
    protected void setTitleBackground(int resid) {
        layout_title.setBackgroundResource(resid);
    }

    protected void hideTitleView() {
        layout_title.setVisibility(View.GONE);
    }

    protected void showTitleView() {
        layout_title.setVisibility(View.VISIBLE);
    }

    protected  void hideBottomView(){
        layout_bottom.setVisibility(View.GONE);
    }

    protected void showBottomView(){
        layout_bottom.setVisibility(View.VISIBLE);
    }
    /**
     * 修改返回上级的文字
     */
    protected void setBackBtnText(String backText) {
        btn_back.setText(backText);
    }

    protected void setBackBtnText(int backTextId) {
        btn_back.setText(backTextId);
    }

    /**
     * 按钮文字与边的距离
     *
     * @param paddingLeft
     */
    protected void setNextBtnTextPaddingLeft(int paddingLeft) {
        // Only the left padding changes; the current top, right and bottom paddings are read back
        // and kept.
        btn_next.setPadding(paddingLeft, btn_next.getPaddingTop(), btn_next.getPaddingRight(), btn_next.getPaddingBottom());
    }

    /**
     * 设置右键按钮的大小(dp)
     *
     * @param width
     * @param height
     */
    protected void setNextBtnSize(int width, int height) {
        // The cast requires the next button's parent to be a LinearLayout. Width and height are
        // given in dp and converted to pixels for this device.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) btn_next.getLayoutParams();// 取控件当前的布局参数
        linearParams.width = DeviceParameter.dip2px(this, width);// 设置宽度
        linearParams.height = DeviceParameter.dip2px(this, height);// 设置高度
        btn_next.setLayoutParams(linearParams);
    }

    /**
     * 修改下一页的文字
     */
    protected void setNextBtnText(String nextText) {
        btn_next.setText(nextText);
    }

    protected void setNextBtnText(int nextTextId) {
        btn_next.setText(nextTextId);
    }

    protected void setNextBtnTextColor(int resId) {
        btn_next.setTextColor(getResources().getColor(resId));
    }

    @SuppressWarnings("deprecation")
    protected void setNextBtnTextStyle(int resId) {
        btn_next.setTextAppearance(getApplicationContext(), resId);

    }

    /**
     * 控制标题
     */
    protected void controlTitle() {
        // Android only honours a window feature request made before content is set. onCreate calls
        // setContentView itself, so this is only effective if it runs before that point.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * 隐藏或显示返回按钮和
     * 下一页按钮
     */
    protected void hideBackBtn() {
        // INVISIBLE keeps the button's space in the title bar, while the _gone variants below
        // collapse it.
        btn_back.setVisibility(View.INVISIBLE);
    }

    protected void showBackBtn() {
        btn_back.setVisibility(View.VISIBLE);
    }

    protected void hideBackBtn_gone() {
        btn_back.setVisibility(View.GONE);
    }

    protected void hideNextBtn() {
        btn_next.setVisibility(View.INVISIBLE);
    }

    protected void hideNextBtn_gone() {
        btn_next.setVisibility(View.GONE);
    }

    public void showNextBtn() {
        btn_next.setVisibility(View.VISIBLE);
    }

    /**
     * 更换左右按钮的背景图
     */
    protected void changeBackImage(int imageId) {
        btn_back.setBackgroundResource(imageId);
    }

    protected void changeNextImage(int imageId) {
        btn_next.setBackgroundResource(imageId);
    }

    /**
     * 弹出框
     *
     */
    public void initPopWindow() {
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 监听设置
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks from any other view id are ignored.
            switch (v.getId()) {
                case R.id.back_layout:
                    back();
                    break;
                case R.id.next_layout:
                    next();
                    break;
            }
        }
    };

    public void setTitle(String title) {
        // The title view is also made visible, because setting text alone does not show it.
        tv_title.setText(title);
        tv_title.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(int title) {
        tv_title.setText(title);
        tv_title.setVisibility(View.VISIBLE);
    }

    public void showProgress(String msg) {
        // Text is hidden first and re-shown only for a non-empty message, so the no-argument
        // overload shows a bare spinner.
        progress_msg.setVisibility(View.GONE);
        if (CheckUtils.isNoEmptyStr(msg)) {
            progress_msg.setVisibility(View.VISIBLE);
            progress_msg.setText(msg);
        }
        progress_layout.setVisibility(View.VISIBLE);
    }

    public void showProgress() {
        this.showProgress("");
    }

    public void hideProgress() {
        progress_layout.setVisibility(View.GONE);
    }

    private View main_line;

    // 设置title是否全屏
    public void setFullScreen(boolean isFullScreen) {
        // Only the title bar is toggled; window flags are left unchanged.
        if (isFullScreen) {
            layout_title.setVisibility(View.GONE);
        } else {
            layout_title.setVisibility(View.VISIBLE);
        }

    }

    public OnSlideListener getOnSlideListener() {
        return onSlideListener;
    }

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        this.onSlideListener = onSlideListener;
    }

    private OnSlideListener onSlideListener;

    public interface OnSlideListener {
        void onLeft();

        void onDown();
    }

    /**
     * 实现侧滑
     */
    public void openGesture() {
        // The detector receives events from dispatchTouchEvent and reports flings to
        // onGestureListener.
        gestureDetector = new GestureDetector(this, onGestureListener);
    }

    /**
     * Set just before back() is triggered by a right swipe.
     */
    boolean isSliding = false;
    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (canFling) {
                // Either event can be null, for example when the down event was not seen. The
                // fling is then consumed without any action.
                if (e1 == null || e2 == null)
                    return true;
                float x = e2.getX() - e1.getX();
                float y = e2.getY() - e1.getY();
                // The threshold is based on screen width and is also used for vertical swipes. For
                // example, 1080 px / 3.5 ≈ 308.6 px, so a drag of +400 px in x and 100 px in y
                // counts as a right swipe.
                float x_limit = DeviceParameter.getIntScreenWidth(App.getInstance()) / limit;
                float x_abs = Math.abs(x);
                float y_abs = Math.abs(y);
                // The dominant axis decides the gesture; a tie goes to horizontal.
                if (x_abs >= y_abs) {
                    if (x > x_limit || x < -x_limit) {
                        if (x > 0) {
                            // A right swipe means back, except on the picture detail and big image
                            // screens.
                            if (!(MActivity.this instanceof PictureDetailActivity) && !(MActivity.this instanceof BigImageActivity)) {
                                isSliding = true;
                                back();
                            }
                        } else if (x <= 0) {
                            // leftSlide
                            if (!(MActivity.this instanceof PictureDetailActivity) && !(MActivity.this instanceof LiveRoomActivity)) {
                                if (onSlideListener != null)
                                    onSlideListener.onLeft();
                            }
                        }
                    }
                } else {
                    // Only downward swipes are handled; upward swipes past the limit do nothing.
                    if (y > x_limit || y < -x_limit) {
                        if (y > 0) {
                            // 只有登录页面响应下滑事件
                            if (MActivity.this instanceof LoginActivity) {
                                if (onSlideListener != null)
                                    onSlideListener.onDown();
                            }
                        }
                    }
                }

            }
            return true;
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 政务中心和直播间直接分发事件，不做手势检测
        boolean flag = false;
        // The government centre and live room screens return the normal dispatch result and skip
        // gesture detection. Other screens still dispatch normally, then feed the same event to
        // the detector and return false.
        if (this instanceof GovCenterMainActivity || this instanceof LiveRoomActivity) {
            flag = super.dispatchTouchEvent(ev);
        } else {
            super.dispatchTouchEvent(ev);
            if (gestureDetector != null) {
                gestureDetector.onTouchEvent(ev);
            }
        }
        return flag;
    }

    public void showMyToast(String text) {
        // 加载布局
        View layout;
        // Picks the night or day tip layout. The toast uses that custom view and is centred on
        // screen.
        if (isNightMode) {
            layout = inflater.inflate(R.layout.only_one_tip_dialog_night, (ViewGroup) findViewById(R.id.only_one_tip_layout));
        } else {
            layout = inflater.inflate(R.layout.only_one_tip_dialog, (ViewGroup) findViewById(R.id.only_one_tip_layout));
        }
        TextView tv = (TextView) layout.findViewById(R.id.tip_one_btn_dialog_msg);
        tv.setText(text);
        Toast toast = new Toast(getApplicationContext());
        // 设置Toast居正中显示
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        // 加载布局
        toast.setView(layout);
        // 显示toast
        toast.show();
    }

    @Override
    public void setStyle() {
        // After the base style is applied, the seek bar restyles itself when it exists.
        super.setStyle();
        if (seekView != null) {
            seekView.setSeekView();
        }
    }

    /**
     * @param imageId   图片的唯一标示
     * @param imageUrl   图片的下载路径
     * @param newsId   新闻id
     * @param isMustLoad   是否在非Wifi模式下强制加载 0 表示非强制加载，1表示强制加载
     */
    public void downLoadDetailUrl(final WebView webView, final String imageId, final String imageUrl, String newsId,
                                  String isMustLoad) {
        // A URL not starting with "http" or "HTTP" is rendered directly with load status 1 on the
        // UI thread, without any download.
        if (!imageUrl.startsWith("http") && !imageUrl.startsWith("HTTP")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSManager.rendImg(webView, imageId, imageUrl, 1);
                }
            });
            return;
        }
        boolean isOnlyCache = false;
        // Cache-only applies when loading is not forced ("0"), the wifi-only image setting is on
        // and wifi is not connected. Passing "1" always allows a network load.
        if ("0".equals(isMustLoad) && SettingManager.getWifiDownloadImage(MActivity.this)
                && !CommonUtils.isWifiConnected(MActivity.this)) {
            isOnlyCache = true;
        }
        ImageUtils.downLoadDetailUrl(imageId, imageUrl, newsId, isOnlyCache, new ImageUtils.ImageCallback2() {
            @Override
            public void imageLoaded(final String imageId, final String filePath, final int loadStatus) {
                MLog.s("DetialImg::imageLoaded::imageId=" + imageId + "  filePath=" + filePath + "  loadStatus="
                        + loadStatus);
                try {
                    // The result is posted to the UI thread, so WebView rendering happens there
                    // whichever thread delivers the callback. Any exception from posting is logged
                    // and not rethrown.
                    MActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            JSManager.rendImg(webView, imageId, filePath, loadStatus);
                        }
                    });
                } catch (Exception ex) {
                    MLog.printStackTrace(ex);
                }
            }
        });
    }

}
