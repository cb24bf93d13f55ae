/*
 * Holder of the red-dot unread count for replies to the user's comments. It is an int, so a
 * missing value reads as 0.
 */
package com.nordavio.entry;

import java.io.Serializable;

/**
 * 红点消息：/sports/userinfo/api/v2/reddot 返回的未读数
 */
public class MessageData implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 我的评论收到的未读回复数 */
	private int comment_count;

	public int getComment_count() {
		return comment_count;
	}

	public void setComment_count(int comment_count) {
		this.comment_count = comment_count;
	}
}
