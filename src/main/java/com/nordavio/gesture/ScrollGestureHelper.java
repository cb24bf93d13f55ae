/*
 * Runs a raise/drop gesture for a title layout above a scroll view. A vertical drag of more than
 * Y_MOVE_INSTANCE pixels either expands the layout by a measured distance or collapses it back.
 * addHelper registers this object with the layout. onInterceptTouchEvent and onTouchEvent both
 * record startY on DOWN and send MOVE to onActionMove, which picks an animation from isRaised and
 * the drag direction. measure derives distance and measureMethod from the scroll view's content
 * range, the layout height and 58% of the screen height, and it runs again before every raise. The
 * isRaising, isDroping and canShowNextAnimation flags stop a second animation from starting while
 * one runs or within the same touch.
 */
package com.nordavio.gesture;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nordavio.activity.widget.PictureGestureRelativeLayout;
import com.nordavio.activity.widget.PictureGestureScrollView;
import com.nordavio.pdframework.util.DeviceParameter;
import com.nordavio.utils.AnimUtils;

/**
 * Scroll页面的手势Helper
 */
public class ScrollGestureHelper {
	
	/**
	 * SMALL means the content fits (distance 0), FIT means the overflow is below the cap, and
	 * LARGE means the overflow was capped. Only LARGE turns the scrollbar on after a raise.
	 */
	enum MeasureMethod {
		SMALL, FIT, LARGE
	}

	/**
	 * 动画时长
	 */
	public static final int DURTION = 300;
	
	/**
	 * 保留的Y轴的最小位移
	 */
	private final int Y_MOVE_INSTANCE = 20;

	private Context context;
	
	private TextView tv_title;

	/**
	 * Title的上层控件
	 */
	private PictureGestureRelativeLayout layout;

	/**
	 * 新闻内容的ScrollView
	 */
	private PictureGestureScrollView scrollView;

	/**
	 * 手指按下的Y轴位置
	 */
	private float startY;

	/**
	 * Pixels the layout expands by on raise and collapses by on drop. Only measure sets it, and
	 * measure runs only before a raise, so a drop reuses the last raise's value; a collapse before
	 * any raise uses 0.
	 */
	private int distance;

	/**
	 * Set when the raise sequence ends and cleared when a drop ends. It decides which drag
	 * direction can start an animation.
	 */
	private boolean isRaised = false;

	private boolean isPressed;

	/**
	 * True from the start of the drop until 200 ms after it ends, or until it is cancelled. While
	 * it is true, onActionMove ignores moves.
	 */
	private boolean isDroping;

	/**
	 * True from the start of the raise until 200 ms after its last stage ends. While it is true,
	 * onActionMove returns false.
	 */
	private boolean isRaising;
	
	/**
	 * Cleared when a move starts an animation and restored only on ACTION_UP in onTouchEvent, so
	 * one gesture starts at most one animation.
	 */
	private boolean canShowNextAnimation = true;

	private MeasureMethod measureMethod = MeasureMethod.SMALL;
	
	private int screenHeight;
	
	private int count = 0;
	
	public boolean isRaised() {
		return isRaised;
	}

	public ScrollGestureHelper(Context context, TextView tv_title, PictureGestureRelativeLayout layout,
			PictureGestureScrollView scrollView) {

		this.context = context;
		this.tv_title = tv_title;
		this.layout = layout;
		this.scrollView = scrollView;
		// The scrollbar stays hidden until a LARGE raise finishes.
		this.scrollView.setVerticalScrollBarEnabled(false);// 隐藏ScrollView的ScrollBar
		this.screenHeight = (int) getScreenHeight(context);
	}

	public void addHelper() {
		layout.setHelper(this);
	}

	/**
	 * Drops with zero duration, using the distance from the last measure.
	 */
	public void collapse() {
		doDropAnimation(0);
	}

	/**
	 * 
	 * 测量应伸缩界面的距离
	 */
	public void measure() {

		// 计算ScrollView实际的高度与其可见高度的差值
		distance = scrollView.getTotalRange() - scrollView.getMeasuredHeight();
		
		Log.i("ScrollGesture","measure aaa scrollView getTotalRange="+scrollView.getTotalRange());
		Log.i("ScrollGesture","measure aaa scrollView getMeasuredHeight="+scrollView.getMeasuredHeight());
		Log.i("ScrollGesture","measure aaa layout getMeasuredHeight="+layout.getMeasuredHeight());
		Log.i("ScrollGesture","measure aaa layout(0) getMeasuredHeight="+layout.getChildAt(0).getMeasuredHeight());
		Log.i("ScrollGesture","measure aaa layout(0) getHeight="+layout.getChildAt(0).getHeight());

		// 针对新闻标题字数较多的情况
		if (tv_title != null && tv_title.getLineCount() >= 5) {
			// Titles of five or more lines skip the overflow check and always take the cap: 58% of
			// the screen height, minus the layout height, minus 50 dp. measureMethod keeps its
			// previous value. For example, screen 1920, layout 600 and 50 dp = 150 give 1113.6 -
			// 750 = 363.6, which becomes 363.
			distance =  (int) (screenHeight * 0.58 - layout.getMeasuredHeight() - DeviceParameter.dip2px(context, 50));
		} else {// 新闻标题字数较少

			// 针对小图的处理
			if (distance <= 0) {
				// The content is no taller than the scroll view, so there is nothing to reveal.
				measureMethod = MeasureMethod.SMALL;
				distance = 0;

				// 针对合适大小图片的处理
			} else if (distance >= 0 && distance < screenHeight * 0.58 - layout.getMeasuredHeight() - DeviceParameter.dip2px(context, 50)) {
				// The overflow is under the cap, so the layout expands by exactly the hidden
				// amount.
				measureMethod = MeasureMethod.FIT;

				// 针对超大图的处理
			} else if (distance >= screenHeight * 0.58 - layout.getMeasuredHeight() - DeviceParameter.dip2px(context, 50)) {
				// The overflow is clamped to the cap. For example, an overflow of 900 with a cap
				// of 363 gives 363, and the scrollbar later lets the user reach the rest.
				distance = (int) (screenHeight * 0.58 - layout.getMeasuredHeight() - DeviceParameter.dip2px(context, 50));
				measureMethod = MeasureMethod.LARGE;
			}
		}
	}

	/**
	 * DOWN is never intercepted, so children still receive it. A MOVE is taken from the children
	 * only when onActionMove returns true.
	 */
	public boolean onInterceptTouchEvent(MotionEvent event) {
		Log.i("ScrollGesture", "onTouchEvent action=" + event.getAction());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			return onActionMove(event);
		case MotionEvent.ACTION_UP:
			startY = 0;
			break;
		}
		return false;
	}

	/**
	 * Consumes events by default. UP re-arms canShowNextAnimation for the next gesture.
	 */
	public boolean onTouchEvent(MotionEvent event) {

		boolean result = true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			result = onActionMove(event);
			break;
		case MotionEvent.ACTION_UP:
			canShowNextAnimation = true;
			startY = 0;
			break;
		}

		return result;
	}

	/**
	 * moveY is startY minus the current Y, so it is positive when the finger moves up. From startY
	 * 500, Y 470 gives 30 > 20 and raises when not raised; Y 530 gives -30 < -20 and drops when
	 * raised. It returns false, letting the scroll view scroll, while animating, after this
	 * gesture's animation, on zero movement, or on an upward drag when raised. Other small moves
	 * are consumed without effect.
	 */
	private boolean onActionMove(MotionEvent event) {

		boolean result = true;

		if (isRaising || !canShowNextAnimation) {
			result = false;
		} else {
			if (!isDroping) {
				float moveY = startY - event.getY();
				if (moveY == 0)
					result = false;
				else {

					Log.i("ScrollGesture", "-----onActionMove startY=" + startY + ",moveY=" + moveY + "-----");
					if (isRaised && moveY > 0) {
						result = false;
					} else if (isRaised && moveY < -Y_MOVE_INSTANCE) {
						canShowNextAnimation = false;
						Log.i("ScrollGesture", "-----onActionMove----doDropAnimation");
						doDropAnimation(DURTION);

					} else if (!isRaised && moveY > Y_MOVE_INSTANCE) {
						canShowNextAnimation = false;
						Log.i("ScrollGesture", "-----onActionMove----doRaiseAnimation");
						doRaiseAnimation(DURTION);
					}
				}
			}
		}
		return result;
	}

	public static float getScreenHeight(Context ctx) {

		return getDisplayMetrics(ctx).heightPixels;
	}

	/**
	 * 获取当前屏幕的DisplayMetrics
	 */
	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	/**
	 * 新闻页面上拉的动画
	 * 
	 * @param durtion
	 *            动画时长
	 */
	private void doRaiseAnimation(final int durtion) {
		// Measured again before each raise so that distance matches the current layout and title.
		measure();

		Log.i("ScrollGesture", "-----doRaiseAnimation---- distance=" + distance);
		// The raise runs in three stages: an overshooting expand by distance, then an accelerating
		// expand by 6% of distance, then a decelerating collapse by the same 6%. The last two
		// stages each take half the duration. For example, distance 363 gives (int) 21.78 = 21 px.
		AnimUtils.expand(layout, durtion, distance, new OvershootInterpolator(), new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
				isRaising = true;
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				AnimUtils.expand(layout, durtion / 2, (int) (distance * 0.06f), new AccelerateInterpolator(), new Animator.AnimatorListener() {
					
					@Override
					public void onAnimationStart(Animator animation) {								
					}
					
					@Override
					public void onAnimationRepeat(Animator animation) {								
					}
					
					@Override
					public void onAnimationEnd(Animator animation) {
						AnimUtils.collapse(layout, durtion / 2,(int) (distance * 0.06f), new DecelerateInterpolator(), new Animator.AnimatorListener() {
							
							@Override
							public void onAnimationStart(Animator animation) {								
							}
							
							@Override
							public void onAnimationRepeat(Animator animation) {								
							}
							
							@Override
							public void onAnimationEnd(Animator animation) {
								// isRaising is cleared 200 ms later, so trailing moves of the same
								// drag cannot start a drop, while isRaised is set at once.
								new Handler().postDelayed(new Runnable() {

									@Override
									public void run() {
										isRaising = false;
									}
									
								},200);
										isRaised = true;
										if (measureMethod == MeasureMethod.LARGE) {
											scrollView.setVerticalScrollBarEnabled(true);// 显示ScrollView的ScrollBar

										}
							}
							
							@Override
							public void onAnimationCancel(Animator animation) {
							}
						});
					}
					
					@Override
					public void onAnimationCancel(Animator animation) {					
					}
				});
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				isRaising = false;
			}
		});
	}

	/**
	 * 新闻页面收起的动画
	 * 
	 * @param durtion
	 *            动画时长
	 */
	private void doDropAnimation(final int durtion) {
		// Collapses by the distance from the last measure with an overshoot.
		AnimUtils.collapse(layout, durtion, distance, new OvershootInterpolator(), new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
				isDroping = true;
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								isDroping = false;
							}
							
						},200);
						isRaised = false;
						// The scroll position returns to the top and the scrollbar is hidden, so
						// the next raise starts from the top of the content.
						scrollView.scrollTo(0, 0);
						scrollView.setVerticalScrollBarEnabled(false);// 隐藏ScrollView的ScrollBar
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				isDroping = false;
			}
		});
	}
	

}
