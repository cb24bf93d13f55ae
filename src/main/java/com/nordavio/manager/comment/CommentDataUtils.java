/*
 * Sends comment requests through NetTask: fetching comment lists, liking a comment, and posting a
 * comment or reply. Each request picks its kind by the NetTask tag and passes its arguments as
 * positional strings, so the order of execute's arguments must match what NetTask expects for that
 * tag. Only posting wraps the caller's handling: it turns the result into a toast and a call to
 * OnSubmitCommentListener.
 */
package com.nordavio.manager.comment;

import android.content.Context;

import com.nordavio.entry.Result;
import com.nordavio.http.NetCallBack;
import com.nordavio.http.NetTask;
import com.nordavio.pdframework.util.ToastUtils;

/**
 * 评论的网络请求：取评论列表、点赞评论、发表评论或回复（经 NetTask）
 */
public class CommentDataUtils {
	/** NetTask 发表评论的 tag */
	private static final int TAG_SUBMIT = 4;
	/**
	 * Created once with the first context given; contexts passed later are ignored.
	 */
	private static CommentDataUtils instance;
	private Context context;

	private CommentDataUtils(Context context) {
		// The application context, so the singleton holds no activity.
		this.context = context.getApplicationContext();
	}

	public static synchronized CommentDataUtils getInstance(Context context) {
		if (instance == null)
			instance = new CommentDataUtils(context);
		return instance;
	}

	/**
	 * 取评论，结果（CommentData）以同一 tag 回调
	 * @param tag 1 评论列表，2 热门评论，3 评论详情列表
	 * @param maxId 从此 id 之后（更早）取，"" 为第一页
	 * @param isJson true 时回调原始 json
	 * @param isCache 没有评论缓存，总是从网络取
	 */
	public void getCommentData(int tag, String articleId, String maxId, int count, boolean isJson,
			boolean isCache, NetCallBack callBack) {
		// count and isJson are sent as text; isCache is not passed on.
		new NetTask(tag, context, callBack).execute(articleId, maxId, count + "", isJson + "");
	}

	/**
	 * 给评论点赞
	 * @param tag NetTask 的点赞 tag 5
	 */
	public void supportComment(int tag, NetCallBack callBack, String articleId, String commentId) {
		new NetTask(tag, context, callBack).execute(articleId, commentId);
	}

	/** 发表评论或回复（commentid 为被回复的主评论），结果交给 listener 并提示用户 */
	public void submitComment(final String articleid, final String commentid, final String repcommentid,
			final String content, final String repuserid, final String repusername, final String categoryid,
			String pic_path, final String articleType, final String floor, final OnSubmitCommentListener listener) {
		// A null picture path is sent as an empty string. repusername and floor are not sent; they
		// are only handed back to the listener.
		new NetTask(TAG_SUBMIT, context, new NetCallBack() {
			@Override
			public void onSuccess(int tag, Object result, Result response) {
				// A response counts as success only with error code 0; anything else, including a
				// null response, takes the failure path.
				if (response != null && response.getErrorCode() == 0) {
					ToastUtils.show(context, "评论成功");
					listener.onSubmitCommentSuccess(response, articleid, commentid, repcommentid, content,
							repuserid, repusername, categoryid, articleType, floor);
				} else {
					onFailure(tag, null, response);
				}
			}

			@Override
			public void onNetworkUnavailable(int tag) {
				// No network is reported the same way as a failure, with a null error and a null
				// response.
				onFailure(tag, null, null);
			}

			@Override
			public void onFailure(int tag, Throwable error, Result response) {
				// Runs for network, server and error-code failures alike; the listener gets the
				// submitted values back to match the result to its comment.
				ToastUtils.show(context, "评论失败");
				listener.onSubmitCommentFail(response, articleid, commentid, repcommentid, content,
						repuserid, repusername, categoryid, articleType, floor);
			}
		}).execute(articleid, commentid, repcommentid, content, repuserid, categoryid, articleType,
				pic_path == null ? "" : pic_path);
	}
}
