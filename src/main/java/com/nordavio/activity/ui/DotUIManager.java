/*
 * Process-wide holder for the 我的 tab's red dot. It keeps the unread comment count and whether the
 * user has looked. isMyVisible turns these into View.VISIBLE or View.GONE.
 */
package com.nordavio.activity.ui;

import android.view.View;

/**
 * "我的"tab小红点：未读消息数
 */
public class DotUIManager {

	private static DotUIManager instance;

	/** 我的评论未读数 */
	private int commentCount;
	/** 用户已查看，红点隐藏 */
	private boolean myAllCountGone;

	/**
	 * Created lazily; synchronized so two threads do not create two instances.
	 */
	public static synchronized DotUIManager getInStance() {
		if (instance == null) {
			instance = new DotUIManager();
		}
		return instance;
	}

	public int getAllCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
		// A new positive count shows the dot again even after the user has looked. A count of 0
		// leaves the flag as it is.
		if (commentCount > 0) {
			myAllCountGone = false;
		}
	}

	public void setMyAllCountGone() {
		myAllCountGone = true;
	}

	/**
	 * For example, count 3 and not yet seen gives VISIBLE. Count 0, or any count after being seen,
	 * gives GONE.
	 */
	public int isMyVisible() {
		return !myAllCountGone && getAllCount() > 0 ? View.VISIBLE : View.GONE;
	}
}
