/*
 * Shows a topic page as a pull-to-refresh list of news groups, first drawn from a TopicResult
 * cached in a per-article file and then replaced by the network copy when its response timestamp
 * differs. Hot comments are fetched separately, and once any exist a hot-comment title group is
 * appended to the groups and a CommentView footer lists them. Both requests report through the
 * NetCallBack methods, told apart by tag 7 (topic) and tag 2 (comments), and every path ends in
 * setData, which renders only once a topic with a focus is present. The bottom bar opens the
 * comment list, the comment editor or goes back, and a floating video container follows the list
 * and hides that bar in full screen.
 */
package com.nordavio.activity.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordavio.pulltorefresh.library.PullToRefreshBase;
import com.nordavio.pulltorefresh.library.PullToRefreshListView;
import com.nordavio.activity.R;
import com.nordavio.activity.adapter.NewsSingleItemAdapter;
import com.nordavio.activity.adapter.template.AdapterUtils;
import com.nordavio.activity.listener.NewsListItemClickListener;
import com.nordavio.activity.widget.CollectView;
import com.nordavio.activity.widget.Comment.CommentView;
import com.nordavio.activity.widget.ShareButton;
import com.nordavio.activity.widget.ShareDialog;
import com.nordavio.base.App;
import com.nordavio.entry.Button;
import com.nordavio.entry.CommentBlock;
import com.nordavio.entry.CommentData;
import com.nordavio.entry.Focus;
import com.nordavio.entry.GroupData;
import com.nordavio.entry.NewsGroup;
import com.nordavio.entry.Result;
import com.nordavio.entry.TopicObject;
import com.nordavio.entry.TopicResult;
import com.nordavio.http.NetCallBack;
import com.nordavio.http.NetTask;
import com.nordavio.manager.StyleManager;
import com.nordavio.manager.comment.CommentDataUtils;
import com.nordavio.manager.datacounts.DataCountsUtils;
import com.nordavio.manager.parser.json.TopicJsonParser;
import com.nordavio.pdframework.util.CheckUtils;
import com.nordavio.utils.EnityUtils;
import com.nordavio.utils.FileUtils;
import com.nordavio.utils.ImageUtils;
import com.nordavio.utils.MLog;
import com.nordavio.video.FloatingViewHelper;
import com.nordavio.video.OnChangeScreenListener;
import com.nordavio.video.PDLiveView;
import com.nordavio.video.PDVideoManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SubjectActivity extends MActivity implements View.OnClickListener,
		NetCallBack {
	private ShareDialog shareDialog;
	private PullToRefreshListView listView;
	private NewsSingleItemAdapter adapter;
	private RelativeLayout editLayout;

	private ImageView btnBack, voiceCommentView;
	private ShareButton btnShare;
	private CollectView collectView;

	private TextView tvGoodNum;

	private WebView footView;
	private CommentView commentView;
	private String articleId;// 新闻id
	private TopicResult topicResult;
	private String articleType, webTimeStamp;
	private Result resultObj;
	/**
	 * Comment total as received with the hot comments, kept as a string; showCommentNum parses it
	 * and treats an unparsable or null value as 0.
	 */
	private String count;
	private String categoryid;
	/**
	 * Created once in bindViews, so setData can remove and re-add this same instance without
	 * piling up copies in the topic's groups.
	 */
	private NewsGroup titleNewsGroup;

	private View headView;
	/**
	 * Stays null until a comment fetch returns non-null data, so setData shows no comment section
	 * before then.
	 */
	private ArrayList<CommentBlock> commentBlocks;
	private boolean isHavingCacheData = false;
	private String replyToName;
	private String content;
	private String repcommentid;
	private String toActName;

	private boolean isGetDetail = false, isGetCommen = false;
	private String path = "";
	/**
	 * Starts as an empty string, so the first network timestamp compared in onSuccess counts as
	 * new when there was no cache.
	 */
	private String cacheTimeStamp = "";
	TopicObject topicobject;
	private FloatingViewHelper floatingViewHelper;
	private View mRl_video_container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		categoryid = getIntent().getExtras().getString("categoryid");
		articleId = getIntent().getExtras().getString("articleid");
		articleType = getIntent().getExtras().getString("articletype");
		toActName = getIntent().getExtras().getString("intent_name");

		// Views must be bound before getFileData, because setData touches listView and adapter.
		bindViews();
		getFileData();

		// A cached copy is shown first; the topic and its hot comments are always fetched.
		reFreshData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-enables the comment box that jumpToCommentEditActivity disabled, and redraws the list
		// so it reflects changes made while another screen was in front.
		editLayout.setEnabled(true);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();
		getNormalDataCount();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void back() {
		// While a video plays in full screen, back only resizes the video view and leaves the
		// activity open; otherwise forward() closes the page.
		if (PDVideoManager.getInstance().isPlaying()
				&& PDVideoManager.getInstance().getMode() == PDLiveView.MODE_FULL_SCREEN) {
			PDVideoManager.getInstance().getCurrentVideoView()
					.reSize(true, 3);
		} else {
			forward();
		}
	}

	@Override
	protected void next() {

	}

	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.activity_subject, null);
	}

	@Override
	protected View getBottomView() {
		View bottomView;
		if (isNightMode) {
			bottomView = inflater.inflate(
					R.layout.news_detail_normal_bottom_night, null);
		} else {
			bottomView = inflater.inflate(R.layout.news_detail_normal_bottom,
					null);
		}
		// Only the edit box, comment count, comment icon, voice comment and back views get this
		// activity as click listener here.
		editLayout = (RelativeLayout) bottomView
				.findViewById(R.id.comment_edit_layout);
		tvGoodNum = (TextView) bottomView.findViewById(R.id.good_num);
		comment_icon = bottomView.findViewById(R.id.comment_icon);
		btnShare = (ShareButton) bottomView
				.findViewById(R.id.text_comment_share);
		btnBack = (ImageView) bottomView.findViewById(R.id.text_detail_back);
		collectView = (CollectView) bottomView.findViewById(R.id.iv_collect);
		voiceCommentView = (ImageView) bottomView
				.findViewById(R.id.commentView);
		voiceCommentView.setOnClickListener(this);

		btnBack.setOnClickListener(this);
		editLayout.setOnClickListener(this);

		tvGoodNum.setOnClickListener(this);
		comment_icon.setOnClickListener(this);

		return bottomView;
	}

	@Override
	public void onActivityResultForEditComment(String articleid,
			String commentid, String repcommentid, String content,
			String repuserid, String repusername, String categoryid,
			String pic_path, String articleType, String floor) {
		super.onActivityResultForEditComment(articleid, commentid, repcommentid,
				content, repuserid, repusername, categoryid, pic_path,
				articleType, floor);
		editLayout.setEnabled(true);
	}

	@Override
	public void onSubmitCommentSuccess(Result result, String articleid,
			String commentid, String repcommentid, String content,
			String replyuserid, String replyuserName, String categoryid,
			String articleType, String floor) {
		super.onSubmitCommentSuccess(result, articleid, commentid, repcommentid,
				content, replyuserid, replyuserName, categoryid, articleType,
				floor);
		// The new comment is only added locally when the footer already exists and the server
		// returned a comment id; otherwise it is not shown until the comments are fetched again.
		if (commentView != null && CheckUtils.isNoEmptyStr(commentid)) {
			commentView.addComment(commentid, content);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_icon:
		case R.id.good_num:
			jumpToCommentsActivity();
			break;
		case R.id.text_comment_share:
			doShare();
			break;
		case R.id.comment_edit_layout:
			// Empty ids and content start a new top-level comment rather than a reply.
			jumpToCommentEditActivity("", "", "", "", "");
			break;
		case R.id.collect:
			doCollect();
			break;
		case R.id.text_detail_back:
			back();
			break;
		default:
			break;
		}
	}

	private void getFileData() {
		// The cache file is keyed by articleId, so each topic restores only its own last saved
		// TopicResult.
		path = FileUtils.getSubjectFilePath(articleId);
		topicResult = (TopicResult) FileUtils.unserializeObject(path);
		if (topicResult != null) {
			cacheTimeStamp = topicResult.getResult().getResponseTimestamp();
			topicobject = topicResult.getData();
			isHavingCacheData = true;
		} else {
			topicResult = new TopicResult();
			isHavingCacheData = false;
		}
		// Marked true even without a cache; setData still draws nothing until topicobject with a
		// focus exists.
		isGetDetail = true;
		setData();
	}

	private void reFreshData() {
		getWebDataByNetTask();
		getHotCommentData(false);
	}

	private void getWebDataByNetTask() {
		// Shows the refresh header; every tag 7 callback calls onRefreshComplete to hide it again.
		listView.setRefreshing();
		new NetTask(7, mContext, this).execute(articleId, categoryid);
	}

	private void getHotCommentData(boolean isCache) {
		// Passes this activity as callback, so the result arrives in the tag 2 branches of
		// onSuccess, onFailure or onNetworkUnavailable.
		CommentDataUtils.getInstance(mContext).getCommentData(2, articleId,
				"", 5, false, isCache, this);
	}

	private void setData() {
		// Called from the cache load and from every network callback, so it must be repeatable: it
		// rebuilds its state from the current fields each time.
		if (isGetDetail && topicobject != null
				&& topicobject.getFocus() != null) {
			bindShareData();
			bindCollectData();
			// Removing first and re-adding only when comments exist keeps at most one title group,
			// placed at the end of the groups; with no comments it is dropped again.
			topicobject.getNewsGroups().remove(titleNewsGroup);
			if (CheckUtils.isNoEmptyList(commentBlocks))
				topicobject.getNewsGroups().add(titleNewsGroup);

			showCommentNum(count);
			if (CheckUtils.isNoEmptyList(commentBlocks)) {
				MLog.s("subject:commBlocks");
				if (commentView != null) {
					commentView.setCommentBlocks(commentBlocks);
				} else {
					// Added only while commentView is null; getFootView creates it, so later calls
					// take the setCommentBlocks branch and the footer is never added twice.
					listView.getListView().addFooterView(getFootView());
				}
			}
			adapter.setNewsGroups(topicobject.getNewsGroups());
			adapter.notifyDataSetChanged();
		}
	}

	private void bindShareData() {
		if (topicobject != null) {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("id", articleId);
			hashMap.put("share_title", topicobject.getFocus().getTitle());
			hashMap.put("SHARE_DESC", topicobject.getFocus().getDescription());
			hashMap.put("shareUrl", topicobject.getShare_url());
			hashMap.put("share_logo", topicobject.getShare_logo());
			btnShare.setData(hashMap);
		}

	}

	private void bindCollectData() {
		GroupData data = new GroupData();
		// Collect data identifies the topic by this link, its id and category and the fixed type
		// "topic".
		data.setNews_link("5|" + articleId);
		data.setShort_title(topicobject.getFocus().getTitle());
		data.setCategory_id(categoryid);
		data.setId(articleId);
		data.setType("topic");
		collectView.setData(data);
	}

	private void doShare() {
	}

	private void doCollect() {

	}

	private void jumpToCommentEditActivity(String commentId,
			String repcommentid, String repuserid, String repusername,
			String content) {
		if (topicobject != null) {
			// While disabled the edit box ignores taps, so repeated taps cannot open the editor
			// twice; onResume and onActivityResultForEditComment enable it again.
			editLayout.setEnabled(false);
			startActivityToEditComment(articleId, commentId, repcommentid,
					repuserid, repusername, categoryid, articleType, "", content);
		}
	}

	/** 跳到评论列表页 */
	protected void jumpToCommentsActivity() {
		if (topicobject != null) {
			Intent intent = new Intent(getApplicationContext(),
					CommentsActivity.class);
			intent.putExtra("news_id", articleId);
			intent.putExtra("news_title",
					topicobject.getFocus() == null ? "" : topicobject
							.getFocus().getTitle());
			intent.putExtra("tagid", categoryid);
			intent.putExtra("news_type", articleType);
			// A missing count is sent as "0" so the comment list always receives a value.
			if (TextUtils.isEmpty(count))
				intent.putExtra("comment_count", "0");
			else
				intent.putExtra("comment_count", count);
			MLog.i("jumpToCommentAct tagId=" + categoryid);
			startActivity(intent);
			this.overridePendingTransition(R.anim.common_in_from_right,
					R.anim.common_out_to_left);
		}
	}

	private void bindViews() {
		hideTitleView();
		listView = (PullToRefreshListView) findViewById(R.id.list);

		mRl_video_container = findViewById(R.id.rl_video_container);
		adapter = new NewsSingleItemAdapter(mContext);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(mRefreshListener);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		View myEmptyView;
		if (StyleManager.getInstance().isNightMode()) {
			listView.setLoadingDrawable(App.getInstance().getResources()
					.getDrawable(R.drawable.default_ptr_rotate_night));
			myEmptyView = LayoutInflater.from(mContext).inflate(
					R.layout.empty_layout_night, null);
			MLog.s("======================emptyView=yejian");
		} else {
			listView.setLoadingDrawable(App.getInstance().getResources()
					.getDrawable(R.drawable.default_ptr_rotate));
			myEmptyView = LayoutInflater.from(mContext).inflate(
					R.layout.empty_layout, null);
			MLog.s("======================emptyView=rijian");
		}
		listView.setEmptyView(myEmptyView);
		StyleManager.getInstance().setMyCommentListViewHeaderBackground(
				listView.getHeaderLayout());

		if (isNightMode) {
			listView.getListView().setBackgroundColor(
					Color.parseColor("#465568"));
		} else {
			listView.getListView().setBackgroundColor(
					Color.parseColor("#f6f6f6"));
		}
		shareDialog = new ShareDialog(mContext, R.style.share_dialog);
		// Built once here and reused by setData; see titleNewsGroup.
		titleNewsGroup = TopicJsonParser.titleToNewsGroup("热门评论", "1", "comment",
				"", "", false);

		// The video container is made to stick to the list, and the adapter gets the same helper
		// so its items and the container share one state.
		floatingViewHelper = new FloatingViewHelper();
		floatingViewHelper.setAlignmentView(listView);
		floatingViewHelper.setStickView(mRl_video_container);
		adapter.setFloatingViewHelper(floatingViewHelper);
		floatingViewHelper.setOnChangeScreenListener(new OnChangeScreenListener() {

			@Override
			public void onChangeSreen(int mode) {
				// Full-screen video hides the bottom bar; any other mode brings it back.
				if (mode == PDLiveView.MODE_FULL_SCREEN)
					hideBottomView();
				else
					showBottomView();
			}
		});
		listView.setOnHeaderScrollListener(new PullToRefreshBase.OnHeaderScrollListener() {

			@Override
			public void onHeaderScroll(int y) {

			}
		});

		// Both scroll callbacks forward to the helper so the floating video keeps its place during
		// and at the end of a scroll.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				floatingViewHelper.onListViewScroll(listView.getListView());
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				floatingViewHelper.onListViewScroll(listView.getListView());

			}
		});
	}

	public View getHeadView(Focus focus, ArrayList<Button> buttons) {
		// The header view is inflated once and refilled on each call; only its content changes.
		if (headView == null)
			headView = LayoutInflater.from(this).inflate(R.layout.subjecthead,
					null);
		StyleManager.getInstance().setItemBackground(headView);
		ImageView mImg = (ImageView) headView.findViewById(R.id.img);
		TextView mTitle = (TextView) headView.findViewById(R.id.title);
		TextView mDes = (TextView) headView.findViewById(R.id.des);
		headView.findViewById(R.id.topic_title_bg);
		LinearLayout btn_lay = (LinearLayout) headView
				.findViewById(R.id.btn_lay);
		View mLine = headView.findViewById(R.id.line);
		StyleManager.getInstance().setItemDividLine(mLine);
		if (isNightMode) {
			mDes.setBackgroundColor(App.getInstance().getResources()
					.getColor(R.color.night_item_news_bg));
			btn_lay.setBackgroundColor(App.getInstance().getResources()
					.getColor(R.color.night_item_bg_color));
		} else {
			mDes.setBackgroundColor(App.getInstance().getResources()
					.getColor(R.color.white));
			btn_lay.setBackgroundColor(Color.parseColor("#f9f9f9"));

		}

		if (focus != null) {
			mTitle.setText(focus.getTitle());
			if (!CheckUtils.isEmptyStr(focus.getDescription()))
				AdapterUtils.setDifText(mDes, focus.getDescription(), "摘要");
			ImageUtils.loadBitmapOnlyWifi(focus.getCover(), mImg,
					App.isOnlyWifiForList, R.drawable.pic_default_list_common);
		}
		// Buttons are rebuilt from scratch on each call; for 3 buttons the row holds button, line,
		// button, line, button, 5 children in all.
		btn_lay.removeAllViews();
		if (CheckUtils.isNoEmptyList(buttons)) {
			for (int j = 0; j < buttons.size(); j++) {
				Button button = buttons.get(j);
				View btn = LayoutInflater.from(mContext).inflate(
						R.layout.topic_subject_btn, null);
				TextView tvleft = (TextView) btn.findViewById(R.id.tv_left);
				ImageView img = (ImageView) btn.findViewById(R.id.img);
				tvleft.setText(button.getTitle());
				ImageUtils.loadBitmapOnlyWifi(button.getImage(), img, false, 0);
				StyleManager.getInstance().setItemTitleTextColor(tvleft);
				// Width 0 with weight 1 gives every button an equal share of the row.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
				btn.setOnClickListener(new NewsListItemClickListener(mContext,
						btnToGroupData(button)));
				btn_lay.addView(btn, params);
				// A 1-pixel divider goes between buttons only, never after the last one.
				if (j != buttons.size() - 1) {
					View line = new View(mContext);
					StyleManager.getInstance().setItemDividLine(line);
					LinearLayout.LayoutParams lineparams = new LinearLayout.LayoutParams(
							1, LinearLayout.LayoutParams.MATCH_PARENT);
					btn_lay.addView(line, lineparams);
				}
			}
		}
		return headView;
	}

	PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			MLog.s("onRefresh::::;");
			String label = DateUtils.formatDateTime(SubjectActivity.this,
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);

			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			// A reload starts only when the header is shown, so a refresh without it just updates
			// the time label.
			if (listView.isHeaderShown()) {
				reFreshData();
				MLog.s("onRefresh::::;isHeaderShown");
			}
			MLog.s("onRefresh::::--------");

		}

	};

	private void doshare(String title, String description, String imgurl,
			String share_url) {
		shareDialog.setCommentData(articleId, topicobject.getFocus().getTitle(),
				description, share_url);
		// The dialog is shown only if it is not already on screen, so repeated share taps reuse
		// it.
		if (!shareDialog.isShowing())
			shareDialog.show();
	}

	public CommentView getFootView() {
		// Created lazily on first use; both callbacks route back into this activity's share and
		// reply paths.
		if (commentView == null) {
			commentView = new CommentView(mContext, new CommentView.CommentCallback() {

				@Override
				public void share(String articleid, String commentid,
						String content, String name, String share_url) {
					doshare(topicobject.getFocus().getTitle(), content, "",
							share_url);

				}

				@Override
				public void replyComments(String articleid, String commentid,
						String repcommentid, String repuserid, String repusername) {
					jumpToCommentEditActivity(commentid, repcommentid, repuserid,
							repusername, "");

				}
			}, articleId);
		}
		// Blocks are set on every call, so a repeat call refreshes an existing footer with the
		// latest comments.
		commentView.setCommentBlocks(commentBlocks);
		return commentView;
	}

	@Override
	protected void onDestroy() {
		listView.getListView().removeFooterView(footView);
		if (footView != null) {
			footView.destroy();
		}
		super.onDestroy();
	}

	protected void forward() {
		// Calls super.back() rather than back(), because back() calls forward() and would loop.
		backIntent(toActName);
		super.back();
	}

	public GroupData btnToGroupData(Button button) {
		GroupData data = new GroupData();
		data.setNews_link(button.getNews_link());
		data.setType(button.getType());
		return data;
	}

	@Override
	public void onSuccess(int tag, Object object, Result r) {
		if (tag == 7)// 获取正文
		{
			listView.onRefreshComplete();
			topicobject = (TopicObject) object;
			isGetDetail = true;
			webTimeStamp = r.getResponseTimestamp();
			// Only a changed timestamp triggers saving and redrawing: with a cache at "A", a reply
			// at "A" leaves the cached page as it is, while "B" is saved and drawn.
			if (!cacheTimeStamp.equals(webTimeStamp)) {// 与缓存数据不一样
				cacheTimeStamp = webTimeStamp;

				// Saved before rendering: setData may add the hot-comment title group, which must
				// not go into the cache (a cached copy of it could not be removed again).
				topicResult.setData(topicobject);// 缓存
				topicResult.setResult(r);
				FileUtils.serializeObject(path, topicResult);
				setData();
			}
		} else if (tag == 2)// 评论
		{
			isGetCommen = true;
			CommentData commentData = (CommentData) object;
			// A null result keeps the previous blocks and count; setData still runs so the page is
			// drawn.
			if (commentData != null) {
				commentBlocks = commentData.getComments();
				count = commentData.getCount();
			}
			setData();
		}

	}

	@Override
	public void onFailure(int tag, Throwable t, Result r) {
		if (tag == 7)// 获取正文
		{
			listView.onRefreshComplete();
			// On failure the page falls back to whatever the cache supplied; with no cache setData
			// draws nothing.
			isGetDetail = true;
			setData();
		} else if (tag == 2)// 评论
		{
			isGetCommen = true;
			setData();
		}
	}

	@Override
	public void onNetworkUnavailable(int tag) {
		if (tag == 7)// 获取正文
		{
			listView.onRefreshComplete();
			isGetDetail = true;
			setData();
			// Only the topic request shows the no-network message; a failed comment request stays
			// silent.
			toast("无网络连接");
		} else if (tag == 2)// 评论
		{
			isGetCommen = true;
			setData();
		}
	}

	private void showCommentNum(String count) {
		int dataCount = DataCountsUtils.getInstance()
				.getCommentCount(articleId);
		int intCount = 0;
		// An unparsable or null count leaves intCount at 0.
		try {
			intCount = Integer.valueOf(count);
		} catch (Exception e) {
		}
		// Text and icon are hidden only when both sources are 0; otherwise the larger value is
		// shown, e.g. server "12" and local 15 show 15.
		if (intCount == 0 && dataCount == 0) {
			tvGoodNum.setText("");
			tvGoodNum.setVisibility(View.GONE);
			comment_icon.setVisibility(View.GONE);
		} else {
			int maxCount = Math.max(dataCount, intCount);
			tvGoodNum.setText(maxCount + "");
			tvGoodNum.setVisibility(View.VISIBLE);
			comment_icon.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	private void getNormalDataCount() {
		if (adapter != null) {
			// Called on pause: gathers article ids from the adapter's groups starting at the first
			// visible row and has DataCountsUtils fetch their counts from the web.
			ListView listview = listView.getListView();
			int firstVisiblePosition = listview.getFirstVisiblePosition();

			List<String> articleIdsWithType = EnityUtils.formatArticleIds(
					adapter.getNewsGroups(), firstVisiblePosition, 9);
			DataCountsUtils.getInstance().startFromWeb(articleIdsWithType);
		}
	}
}
