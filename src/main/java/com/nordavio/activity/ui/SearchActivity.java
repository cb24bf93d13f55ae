/*
 * Runs a POST search for the keyword on a NetTaskBase and feeds the returned news groups to a
 * NewsSingleItemAdapter. The list's empty-view TextView doubles as the status line. It reads
 * searching, no results, no network or failure, and is visible only while the adapter holds
 * nothing. A key_word extra is put into the box and searched at once; later searches start from
 * the button or the keyboard action.
 */
package com.nordavio.activity.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.activity.adapter.NewsSingleItemAdapter;
import com.nordavio.entry.NewsGroup;
import com.nordavio.entry.NewsGroupResult;
import com.nordavio.entry.Result;
import com.nordavio.http.NetCallBack;
import com.nordavio.http.NetTaskBase;
import com.nordavio.manager.NewsGroupResultManager;
import com.nordavio.manager.StyleManager;
import com.nordavio.pdframework.util.CheckUtils;
import com.nordavio.pdframework.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Search screen: searches the server for the word it is given (extra "key_word") or typed, and
 * shows the results as news rows; a tap opens a result by its type.
 */
public class SearchActivity extends BaseActivity {

	private static final String SEARCH_URL = "http://newsapi.example:80/sports/search/list";
	private EditText searchEt;
	private TextView emptyTv;
	private NewsSingleItemAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity);
		searchEt = (EditText) findViewById(R.id.search_et);
		emptyTv = (TextView) findViewById(R.id.search_empty);
		ListView listView = (ListView) findViewById(R.id.search_list);
		adapter = new NewsSingleItemAdapter(this);
		listView.setAdapter(adapter);
		listView.setEmptyView(emptyTv);
		StyleManager.getInstance().setBackgound(listView);
		findViewById(R.id.search_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search(searchEt.getText().toString().trim());
			}
		});
		searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				search(searchEt.getText().toString().trim());
				// Every editor action starts a search, but only the search action is reported as
				// handled, so other actions keep their default behaviour.
				return actionId == EditorInfo.IME_ACTION_SEARCH;
			}
		});
		String keyWord = getIntent().getStringExtra("key_word");
		if (CheckUtils.isNoEmptyStr(keyWord)) {
			searchEt.setText(keyWord);
			search(keyWord);
		}
	}

	private void search(final String keyWord) {
		// A blank query stops here with a toast and leaves the previous results on screen.
		if (CheckUtils.isEmptyStr(keyWord)) {
			ToastUtils.show(this, "请输入搜索内容");
			return;
		}
		emptyTv.setText("正在搜索...");
		new NetTaskBase(0, this, new NetCallBack() {
			@Override
			public void onSuccess(int tag, Object result, Result response) {
				NewsGroupResult r = (NewsGroupResult) result;
				// A null data list is replaced by an empty one, which clears earlier results and
				// lets the empty view show its no-results text.
				adapter.setNewsGroups(r.getData() != null ? r.getData() : new ArrayList<NewsGroup>());
				adapter.notifyDataSetChanged();
				emptyTv.setText("没有找到相关内容");
			}

			@Override
			public void onNetworkUnavailable(int tag) {
				emptyTv.setText("网络不给力!");
			}

			@Override
			public void onFailure(int tag, Throwable error, Result response) {
				emptyTv.setText("搜索失败，请稍后再试");
			}
		}) {
			@Override
			protected Object doInBackground(Object... params) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("keyword", keyWord);
				// Sends keyword as the only parameter, with POST, to SEARCH_URL.
				return NewsGroupResultManager.getInstance().getNewsGroupResultByWeb(SEARCH_URL, map, "POST");
			}
		}.execute();
	}
}
