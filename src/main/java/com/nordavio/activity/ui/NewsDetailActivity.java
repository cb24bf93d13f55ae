/*
 * Shows an article through DetailActivity's callbacks. The intent's title is shown first. Each
 * detail response then fills the title, the introduction and the body, and the comments callback
 * adds the count to the comment button. Responses with isNet set end the progress spinner; others
 * fill the page without touching it.
 */
package com.nordavio.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.entry.Result;
import com.nordavio.manager.NewsDetailManager;
import com.nordavio.manager.StyleManager;

/**
 * 文章详情：先显示缓存，再显示服务器返回的标题、导读和正文；右上角写评论
 */
public class NewsDetailActivity extends DetailActivity {

	private TextView titleView;
	private TextView introView;
	private WebView contentView;
	private String title;

	@Override
	protected View getCenterView() {
		View view = inflater.inflate(R.layout.news_detail, null);
		titleView = (TextView) view.findViewById(R.id.news_detail_title);
		introView = (TextView) view.findViewById(R.id.news_detail_intro);
		contentView = (WebView) view.findViewById(R.id.news_detail_content);
		return view;
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	protected void next() {
		startActivityToEditComment(articleId, "", "", "", "", categoryId, articleType, "");
	}

	@Override
	public void onHandleIntent(Intent intent) {
		title = intent.getStringExtra("title");
	}

	@Override
	public void onShow(Bundle savedInstanceState) {
		setTitle(R.string.news_detail_title);
		setNextBtnText(R.string.news_detail_comment);
		titleView.setText(title == null ? "" : title);
		showProgress();
	}

	@Override
	public boolean isLoadingCacheNow() {
		return true;
	}

	@Override
	public void doGetDetailResponse(String json, String operat, boolean isNet) {
		if (isNet) {
			hideProgress();
		}
		if (json == null || NewsDetailManager.getInstance().errorCode(json, articleId) != 0) {
			// A failed network reply shows a toast only when no detail has been shown yet, so a
			// page already filled by an earlier response stays quiet.
			if (isNet && detail == null) {
				toast(R.string.news_detail_fail);
			}
			return;
		}
		detail = NewsDetailManager.getInstance().getNewsDetailObj(json);
		titleView.setText(detail.getTitle());
		introView.setText(detail.getIntroduction());
		// Hidden only when the introduction is null; an empty string still leaves the row visible.
		introView.setVisibility(detail.getIntroduction() == null ? View.GONE : View.VISIBLE);
		// The body HTML is wrapped in a page whose text colour follows night mode; a null body
		// gives an empty page.
		String color = StyleManager.getInstance().isNightMode() ? "#999999" : "#333333";
		String html = "<html><body style=\"color:" + color + "\">"
				+ (detail.getContent() == null ? "" : detail.getContent()) + "</body></html>";
		contentView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
	}

	@Override
	public void getDetailCommentsFinish(String data, String operat) {
		if (detail != null && detail.getComment_count() != null) {
			// The button reads the comment label, a space and the count, so 12 comments shows the
			// label followed by " 12". Nothing changes until a detail with a count has been
			// loaded.
			setNextBtnText(getString(R.string.news_detail_comment) + " " + detail.getComment_count());
		}
	}

	@Override
	public void doSubscribeResponse(String flag, Result result) {
		if (result != null && result.getErrorCode() == 0) {
			toast(R.string.news_detail_subscribed);
		}
	}
}
