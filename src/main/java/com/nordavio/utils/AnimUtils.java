package com.nordavio.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nordavio.activity.R;

/**
 * Shared animations: screen change, download state icons, growing or shrinking a view.
 */
public class AnimUtils {

	/** The slide-in from the right used when a screen opens. */
	public static void startActivityAnim(Context context) {
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
		}
	}

	/** state -1 not downloaded, 0 downloading (spinning icon), 1 downloaded. */
	public static void downLoadAnim(ImageView down, ImageView downloading, int state) {
		downloading.clearAnimation();
		if (state == 0) {
			down.setVisibility(View.GONE);
			downloading.setVisibility(View.VISIBLE);
			RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			rotate.setDuration(1000);
			rotate.setRepeatCount(Animation.INFINITE);
			rotate.setInterpolator(new LinearInterpolator());
			downloading.startAnimation(rotate);
		} else {
			downloading.setVisibility(View.GONE);
			down.setVisibility(View.VISIBLE);
			down.setImageResource(state == 1 ? R.drawable.video_list_downloaded : R.drawable.video_list_download);
		}
	}

	/** Makes the view distance px taller over duration ms. */
	public static void expand(View view, int duration, int distance, Interpolator interpolator,
			Animator.AnimatorListener listener) {
		animateHeight(view, view.getHeight(), view.getHeight() + distance, duration, interpolator, listener);
	}

	/** Makes the view distance px shorter over duration ms. */
	public static void collapse(View view, int duration, int distance, Interpolator interpolator,
			Animator.AnimatorListener listener) {
		animateHeight(view, view.getHeight(), Math.max(0, view.getHeight() - distance), duration, interpolator, listener);
	}

	private static void animateHeight(final View view, int from, int to, int duration, Interpolator interpolator,
			Animator.AnimatorListener listener) {
		ValueAnimator animator = ValueAnimator.ofInt(from, to);
		animator.setDuration(duration);
		animator.setInterpolator(interpolator);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				ViewGroup.LayoutParams lp = view.getLayoutParams();
				lp.height = (Integer) animation.getAnimatedValue();
				view.setLayoutParams(lp);
			}
		});
		if (listener != null) {
			animator.addListener(listener);
		}
		animator.start();
	}
}
