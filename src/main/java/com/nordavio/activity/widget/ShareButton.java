/*
 * Share icon that opens a ShareDialog for whichever content was last set, with a touch target
 * wider than its image. init picks the day or night icon, creates the dialog and reads touch
 * margins from the LargeTouchableAreaView attributes. onLayout then installs a TouchDelegate on
 * the parent that covers the button's bounds grown by those margins. A click runs the optional
 * pre-click listener, then fills the dialog from group data, a news detail or a string map, in
 * that order of priority.
 */
package com.nordavio.activity.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageView;

import com.nordavio.activity.R;
import com.nordavio.activity.listener.OnPreClickListener;
import com.nordavio.entry.GroupData;
import com.nordavio.entry.NewsDetail;
import com.nordavio.manager.StyleManager;

import java.util.HashMap;

public class ShareButton extends ImageView implements View.OnClickListener {
	private Context context;
	private ShareDialog shareDialog;
	private NewsDetail detail;
	private OnPreClickListener onPreClickListener;
	private GroupData groupData;
	private HashMap<String,String> shareMap;
	public ShareButton(Context context) {
		super(context);
		this.context = context;
		init(null);
	}

	public ShareButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(attrs);
	}

	public ShareButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init(attrs);
	}

	public void init(AttributeSet attrs){
		if(StyleManager.getInstance().isNightMode())
			setImageResource(R.drawable.bottom_down_share_night);
		else
			setImageResource(R.drawable.bottom_down_share);
		shareDialog = new ShareDialog(context, R.style.share_dialog);
		setOnClickListener(this);

		// 读取统一扩展值，再由各边的单独设置覆盖
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LargeTouchableAreaView);
		// touchAddition sets all four sides; touchAdditionBottom, -Left, -Right and -Top override
		// single sides. Example: touchAddition = 10px and touchAdditionLeft = 20px gives left 20
		// and the other sides 10. Fractions are truncated by the int cast.
		int mTouchAddition = (int) a.getDimension(R.styleable.LargeTouchableAreaView_touchAddition, 0);
		mTouchAdditionBottom = mTouchAddition;
		mTouchAdditionLeft = mTouchAddition;
		mTouchAdditionRight = mTouchAddition;
		mTouchAdditionTop = mTouchAddition;

		mTouchAdditionBottom = (int) a.getDimension(R.styleable.LargeTouchableAreaView_touchAdditionBottom, mTouchAdditionBottom);
		mTouchAdditionLeft = (int) a.getDimension(R.styleable.LargeTouchableAreaView_touchAdditionLeft, mTouchAdditionLeft);
		mTouchAdditionRight = (int) a.getDimension(R.styleable.LargeTouchableAreaView_touchAdditionRight, mTouchAdditionRight);
		mTouchAdditionTop = (int) a.getDimension(R.styleable.LargeTouchableAreaView_touchAdditionTop, mTouchAdditionTop);
		a.recycle();
	}

	private int mTouchAdditionBottom;
	private int mTouchAdditionLeft;
	private int mTouchAdditionRight;
	private int mTouchAdditionTop;

	private final int TOUCH_ADDITION = 0;

	/**
	 * 扩大本控件触摸区域的TouchDelegate
	 */
	private TouchDelegate touchDelegate;

	/**
	 * These start at -1, so the first layout with any other bounds installs a delegate; later
	 * layouts rebuild it only when the bounds change.
	 */
	private int mPreviousLeft = -1;
	private int mPreviousRight = -1;
	private int mPreviousBottom = -1;
	private int mPreviousTop = -1;

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The bounds passed to onLayout are in the parent's coordinates, which is what the
		// parent's TouchDelegate checks touches against. Example: bounds 100,20,148,68 with 10 px
		// on every side give a touch rect of 90,10,158,78. The parent holds a single delegate, so
		// this replaces any delegate set on it earlier.
		if (left != mPreviousLeft || top != mPreviousTop || right != mPreviousRight || bottom != mPreviousBottom) {
			mPreviousLeft = left;
			mPreviousTop = top;
			mPreviousRight = right;
			mPreviousBottom = bottom;
			View parent = (View) this.getParent();
			touchDelegate = new TouchDelegate(new Rect(left - mTouchAdditionLeft, top - mTouchAdditionTop,
					right + mTouchAdditionRight, bottom + mTouchAdditionBottom), this);
			parent.setTouchDelegate(touchDelegate);
		}
	}

	public void setOnPreClickListener(OnPreClickListener onPreClickListener) {
		this.onPreClickListener = onPreClickListener;
	}

	public void setData(GroupData details) {
		this.groupData = details;
	}

	public void setData(NewsDetail details) {
		this.detail = details;
	}

	public void setData(HashMap<String,String> shareMap){
		this.shareMap=shareMap;
	}

	@Override
	public void onClick(View v) {
		share();
	}

	protected void share() {
		// Taps are ignored while the dialog is showing. The pre-click listener runs even when no
		// data is set, and in that case no dialog opens. For the map, a missing key passes null,
		// and keys must match exactly, including the upper-case SHARE_DESC.
		if (!shareDialog.isShowing()) {
			if (null != onPreClickListener)
				onPreClickListener.onPreClick(this);
			if(null!=groupData){
				this.shareDialog.setData(groupData);
				shareDialog.show();
			} else if (null != detail) {
				this.shareDialog.setData(detail);
				shareDialog.show();
			} else if(shareMap!=null){
				this.shareDialog.setData(shareMap.get("id"), shareMap.get("share_title"), shareMap.get("SHARE_DESC"),
						shareMap.get("shareUrl"), shareMap.get("share_img_url"),shareMap.get("share_music_url"),shareMap.get("share_extenson_url"),
						shareMap.get("share_type_img"),shareMap.get("share_type_media"), shareMap.get("share_logo"));
				shareDialog.show();
			}
		}
	}
}
