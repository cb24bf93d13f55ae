/*
 * Rebuilds one row per CommentBlock, each tagged with its comment id. Tapping a row's action first
 * copies that comment's ids, author, text and share URL into this view's fields and then opens the
 * shared CommentPopWindow, which was built with this view and reads those fields through the
 * getters. The fields therefore describe the last comment whose action was tapped.
 */
package com.nordavio.activity.widget.Comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.entry.CommentBlock;
import com.nordavio.manager.StyleManager;

import java.util.ArrayList;

/**
 * 热门评论（列表底部）：每条显示用户名与内容，点右侧按钮弹出“分享/回复”（CommentPopWindow），
 * 弹出前记下该条评论，弹窗由 getter 取用。自己刚发表的回复由 addComment 加在被回复的评论下。
 */
public class CommentView extends LinearLayout {

	/**
	 * Actions the popup forwards for the chosen comment.
	 */
	public interface CommentCallback {
		void share(String articleid, String commentid, String content, String name, String share_url);

		void replyComments(String articleid, String commentid, String repcommentid, String repuserid,
				String repusername);
	}

	private CommentPopWindow popWindow;
	private String parentCommentId;
	private String recommentId;
	private String repUserid;
	private String mainCommentName;
	private String share_content;
	private String share_url;

	public CommentView(Context context, CommentCallback callback, String articleId) {
		super(context);
		setOrientation(VERTICAL);
		// One popup serves all rows; it receives this view so it can read the chosen comment.
		popWindow = new CommentPopWindow(context, callback, articleId, this);
	}

	public void setCommentBlocks(ArrayList<CommentBlock> commentBlocks) {
		removeAllViews();
		// A null list leaves the view empty, since the old rows were already removed.
		if (commentBlocks == null)
			return;
		for (CommentBlock block : commentBlocks)
			addView(createItem(block));
	}

	private View createItem(final CommentBlock block) {
		View item = LayoutInflater.from(getContext()).inflate(R.layout.comment_view_item, this, false);
		// The comment id as tag lets addComment find this row later.
		item.setTag(block.getComment_id());
		TextView name = (TextView) item.findViewById(R.id.comment_name);
		TextView content = (TextView) item.findViewById(R.id.comment_content);
		final View action = item.findViewById(R.id.comment_action);
		// A block with no user gets an empty name here and empty user values on tap.
		name.setText(block.getUser() == null ? "" : block.getUser().getUser_name());
		content.setText(block.getContent());
		StyleManager.getInstance().setItemBackground(item);
		StyleManager.getInstance().setItemDateTextColor(name);
		StyleManager.getInstance().setItemTitleTextColor(content);
		StyleManager.getInstance().setItemDividLine(item.findViewById(R.id.comment_line));
		action.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				parentCommentId = block.getComment_id();
				// Both ids take the same value, the tapped comment's own id.
				recommentId = block.getComment_id();
				repUserid = block.getUser() == null ? "" : block.getUser().getUser_id();
				mainCommentName = block.getUser() == null ? "" : block.getUser().getUser_name();
				share_content = block.getContent();
				share_url = block.getShare_url();
				popWindow.showPopupWindow(action, CommentPopWindow.TYPE_RIGHT);
			}
		});
		return item;
	}

	/** 在 commentId 那条评论下加上自己的回复 */
	public void addComment(String commentId, String content) {
		// findViewWithTag compares with equals and searches nested views too; an unknown id adds
		// nothing.
		View item = findViewWithTag(commentId);
		if (item == null)
			return;
		TextView reply = new TextView(getContext());
		// The reply text goes through the comment_my_reply format string.
		reply.setText(getContext().getString(R.string.comment_my_reply, content));
		StyleManager.getInstance().setItemDateTextColor(reply);
		((LinearLayout) item.findViewById(R.id.comment_replies)).addView(reply);
	}

	public String getParentCommentId() {
		return parentCommentId;
	}

	public String getRecommentId() {
		return recommentId;
	}

	public String getRepUserid() {
		return repUserid;
	}

	public String getMainCommentName() {
		return mainCommentName;
	}

	public String getShare_content() {
		return share_content;
	}

	public String getShare_url() {
		return share_url;
	}
}
