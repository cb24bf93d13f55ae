package com.nordavio.pulltorefresh.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Header or footer of a PullToRefreshBase: an optional loading image, a spinner shown while
 * refreshing, the state label and the "last updated" label.
 */
public class LoadingLayout extends LinearLayout {

	private ImageView mImage;
	private ProgressBar mProgress;
	private TextView mLabel;
	private TextView mSubLabel;
	private CharSequence mPullLabel = "下拉刷新...";
	private CharSequence mReleaseLabel = "松手马上刷新...";
	private CharSequence mRefreshingLabel = "正在加载数据...";

	public LoadingLayout(Context context, boolean footer) {
		super(context);
		setGravity(Gravity.CENTER);
		if (footer) {
			mPullLabel = "上拉加载更多...";
		}
		mImage = new ImageView(context);
		mImage.setVisibility(View.GONE);
		addView(mImage);
		mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mProgress.setVisibility(View.GONE);
		addView(mProgress);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		texts.setPadding(20, 0, 0, 0);
		mLabel = new TextView(context);
		mSubLabel = new TextView(context);
		mSubLabel.setTextSize(11);
		mSubLabel.setVisibility(View.GONE);
		texts.addView(mLabel);
		texts.addView(mSubLabel);
		addView(texts);
		reset();
	}

	void pullToRefresh() {
		mLabel.setText(mPullLabel);
	}

	void releaseToRefresh() {
		mLabel.setText(mReleaseLabel);
	}

	void refreshing() {
		mLabel.setText(mRefreshingLabel);
		mProgress.setVisibility(View.VISIBLE);
	}

	void reset() {
		mLabel.setText(mPullLabel);
		mProgress.setVisibility(View.GONE);
	}

	void setTextColor(int color) {
		mLabel.setTextColor(color);
		mSubLabel.setTextColor(color);
	}

	public void setLastRefreshingTime(long time) {
		setLastUpdatedLabel("最后更新: " + new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(time)));
	}

	public void setLastUpdatedLabel(CharSequence label) {
		mSubLabel.setText(label);
		mSubLabel.setVisibility(label == null || label.length() == 0 ? View.GONE : View.VISIBLE);
	}

	public void setLoadingDrawable(Drawable drawable) {
		mImage.setImageDrawable(drawable);
		mImage.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
	}

	public void setPullLabel(CharSequence label) {
		mPullLabel = label;
		mLabel.setText(label);
	}

	public void setReleaseLabel(CharSequence label) {
		mReleaseLabel = label;
	}

	public void setRefreshingLabel(CharSequence label) {
		mRefreshingLabel = label;
	}
}
