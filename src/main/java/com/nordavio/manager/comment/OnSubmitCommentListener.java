/*
 * Callback for posting a comment: CommentDataUtils calls exactly one of the two methods per
 * submission, with the server Result and the submitted values.
 */
package com.nordavio.manager.comment;

import com.nordavio.entry.Result;

/**
 * 提交评论的结果回调
 */
public interface OnSubmitCommentListener {

	void onSubmitCommentSuccess(Result result, String articleid, String commentid, String repcommentid,
			String content, String replyuserid, String replyuserName, String categoryid, String articleType,
			String floor);

	/**
	 * result is null when the network was unavailable or no response came.
	 */
	void onSubmitCommentFail(Result result, String articleid, String commentid, String repcommentid,
			String content, String replyuserid, String replyuserName, String categoryid, String articleType,
			String floor);
}
