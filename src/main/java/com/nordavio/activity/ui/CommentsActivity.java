/*
 * Lists an article's comments page by page. Each loadComments call asks CommentDataUtils for up to
 * PAGE_SIZE comments before a max id, which is empty for the first page. onSuccess appends the
 * page, updates the count and shows "more" only after a full page. Share and reply come from
 * CommentView's callbacks. A successful post clears the list and reloads from the first page.
 */
package com.nordavio.activity.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.activity.widget.Comment.CommentView;
import com.nordavio.activity.widget.ShareDialog;
import com.nordavio.entry.CommentBlock;
import com.nordavio.entry.CommentData;
import com.nordavio.entry.Result;
import com.nordavio.http.NetCallBack;
import com.nordavio.manager.StyleManager;
import com.nordavio.manager.comment.CommentDataUtils;
import com.nordavio.pdframework.util.CheckUtils;

import java.util.ArrayList;

/**
 * 文章的全部评论：分页从服务器取（每页20条，“加载更多”取更早的），可分享或回复某条评论，
 * 底部“写评论”，发表成功后重新加载。
 */
public class CommentsActivity extends MActivity implements NetCallBack, View.OnClickListener {
	/**
	 * The one request tag used, since every load goes to this activity's callbacks.
	 */
	private static final int TAG_COMMENT_LIST = 1;
	/**
	 * A page of exactly this size is taken to mean more may follow.
	 */
	private static final int PAGE_SIZE = 20;

	private String newsId, newsTitle, tagId, newsType;
	private CommentView commentView;
	private TextView tvMore, tvEmpty;
	private ShareDialog shareDialog;
	/**
	 * All pages loaded so far, oldest last; the last one's id is the next page's max id.
	 */
	private final ArrayList<CommentBlock> comments = new ArrayList<CommentBlock>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		newsId = getIntent().getStringExtra("news_id");
		newsTitle = getIntent().getStringExtra("news_title");
		tagId = getIntent().getStringExtra("tagid");
		newsType = getIntent().getStringExtra("news_type");
		showCount(getIntent().getStringExtra("comment_count"));
		hideNextBtn();
		TextView tvTitle = (TextView) findViewById(R.id.comments_news_title);
		tvTitle.setText(newsTitle);
		StyleManager.getInstance().setItemTitleTextColor(tvTitle);
		tvMore = (TextView) findViewById(R.id.comments_more);
		tvEmpty = (TextView) findViewById(R.id.comments_empty);
		tvMore.setOnClickListener(this);
		shareDialog = new ShareDialog(this, R.style.share_dialog);
		commentView = new CommentView(this, new CommentView.CommentCallback() {
			@Override
			public void share(String articleid, String commentid, String content, String name, String share_url) {
				shareDialog.setCommentData(articleid, newsTitle, content, share_url);
				shareDialog.show();
			}

			@Override
			public void replyComments(String articleid, String commentid, String repcommentid, String repuserid,
					String repusername) {
				startActivityToEditComment(newsId, commentid, repcommentid, repuserid, repusername, tagId,
						newsType, "");
			}
		}, newsId);
		((ViewGroup) findViewById(R.id.comments_container)).addView(commentView);
		// An empty max id asks for the first page.
		loadComments("");
	}

	/**
	 * The label shows loading until one of the three callbacks resets it.
	 */
	private void loadComments(String maxId) {
		tvMore.setText(R.string.comments_loading);
		CommentDataUtils.getInstance(this).getCommentData(TAG_COMMENT_LIST, newsId, maxId, PAGE_SIZE, false,
				false, this);
	}

	/**
	 * A missing or empty count shows as 0 in the title.
	 */
	private void showCount(String count) {
		setTitle(getString(R.string.comments_title, TextUtils.isEmpty(count) ? "0" : count));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.comments_more) {
			// Pages on from the last loaded comment; with nothing loaded yet, it asks for the
			// first page again.
			loadComments(comments.isEmpty() ? "" : comments.get(comments.size() - 1).getComment_id());
		} else if (v.getId() == R.id.comments_write) {
			// Empty comment and reply ids start a new top-level comment, not a reply.
			startActivityToEditComment(newsId, "", "", "", "", tagId, newsType, "");
		}
	}

	@Override
	public void onSuccess(int tag, Object result, Result response) {
		CommentData data = (CommentData) result;
		ArrayList<CommentBlock> page = data.getComments();
		// An empty or null page adds nothing, but the view and labels are still refreshed.
		if (CheckUtils.isNoEmptyList(page))
			comments.addAll(page);
		// Keeps the last known count when the answer has none.
		if (!TextUtils.isEmpty(data.getCount()))
			showCount(data.getCount());
		commentView.setCommentBlocks(comments);
		tvEmpty.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
		tvMore.setText(R.string.comments_more);
		// For example, a page of 20 keeps "more" visible, while a page of 7 or a null page hides
		// it.
		tvMore.setVisibility(page != null && page.size() >= PAGE_SIZE ? View.VISIBLE : View.GONE);
	}

	/**
	 * The list loaded so far stays; only the label returns so the user can try again.
	 */
	@Override
	public void onNetworkUnavailable(int tag) {
		toast(R.string.error_web_notify_text);
		tvMore.setText(R.string.comments_more);
	}

	@Override
	public void onFailure(int tag, Throwable error, Result response) {
		toast(R.string.comments_load_failed);
		tvMore.setText(R.string.comments_more);
	}

	/** 发表成功后从第一页重新取，新评论就在其中 */
	@Override
	public void onSubmitCommentSuccess(Result result, String articleid, String commentid, String repcommentid,
			String content, String replyuserid, String replyuserName, String categoryid, String articleType,
			String floor) {
		super.onSubmitCommentSuccess(result, articleid, commentid, repcommentid, content, replyuserid,
				replyuserName, categoryid, articleType, floor);
		// Clears first, so reloading from page one does not repeat comments already shown.
		comments.clear();
		loadComments("");
	}

	@Override
	protected View getCenterView() {
		View center = inflater.inflate(R.layout.activity_comments, null);
		StyleManager.getInstance().setBackgound(center);
		return center;
	}

	@Override
	protected View getBottomView() {
		View bottom = inflater.inflate(R.layout.comments_bottom, null);
		bottom.findViewById(R.id.comments_write).setOnClickListener(this);
		return bottom;
	}

	@Override
	protected void next() {
	}
}
