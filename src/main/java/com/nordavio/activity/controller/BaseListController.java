package com.nordavio.activity.controller;

import android.widget.BaseAdapter;

import com.nordavio.activity.adapter.NewsSingleItemAdapter;
import com.nordavio.activity.fragment.BaseListFragment;
import com.nordavio.controller.IResultListener;
import com.nordavio.entry.NewsGroup;
import com.nordavio.entry.NewsGroupResult;
import com.nordavio.entry.Result;
import com.nordavio.http.GetNewsFileAsyncTask;
import com.nordavio.http.GetNewsListAsyncTask;
import com.nordavio.http.NetCallBack;
import com.nordavio.manager.SystemManager;
import com.nordavio.pdframework.util.CheckUtils;
import com.nordavio.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads one source of a news list page: WAY_FILE the cached copy (GetNewsFileAsyncTask), WAY_WEB
 * the first page from the server, WAY_MORE the page after the last item (GetNewsListAsyncTask).
 * Results go to the page's NewsSingleItemAdapter; a web page is cached and its time kept in
 * SystemManager.getNewsInterval() under the page key. Every web or more load ends the pull
 * (onRefreshComplete, refreshFlag true); file and web loads report onFinishLoadData or onLoadFailed.
 */
public class BaseListController {

	public static final String WAY_FILE = "file";
	public static final String WAY_WEB = "web";
	public static final String WAY_MORE = "more";

	private BaseListFragment fragment;
	private String way;

	public BaseListController(BaseListFragment fragment, String way) {
		this.fragment = fragment;
		this.way = way;
	}

	public void getData() {
		Map<String, Object> params = new HashMap<String, Object>();
		if (WAY_FILE.equals(way)) {
			params.put("key", fragment.getKey());
			params.put("path_dir", fragment.getpDir());
			new GetNewsFileAsyncTask(new IResultListener() {
				@SuppressWarnings("unchecked")
				@Override
				public void onFinish(Map<String, Object> result) {
					// A web page that arrived first is not replaced by the older copy.
					if (fragment.getAdapter() != null && fragment.getAdapter().getCount() == 0) {
						showData((ArrayList<NewsGroup>) result.get("data"), false);
					}
					report(true);
				}

				@Override
				public void onFail(int code) {
					report(false);
				}
			}).execute(params);
			return;
		}
		params.put("categoryid", fragment.getCategoryid());
		params.put("categorytype", fragment.getCategorytype());
		params.put("systype", fragment.getSystype());
		params.put("time_request", String.valueOf(System.currentTimeMillis()));
		BaseAdapter adapter = fragment.getAdapter();
		if (WAY_MORE.equals(way) && adapter instanceof NewsSingleItemAdapter) {
			params.put("maxid", ((NewsSingleItemAdapter) adapter).getMaxId());
			params.put("sinceid", "");
		} else {
			params.put("maxid", "");
			params.put("sinceid", CheckUtils.isEmptyStr(fragment.getSinceid()) ? "" : fragment.getSinceid());
		}
		new GetNewsListAsyncTask(0, fragment.getActivity(), new NetCallBack() {
			@Override
			public void onSuccess(int tag, Object object, Result response) {
				ArrayList<NewsGroup> groups = new ArrayList<NewsGroup>();
				if (object instanceof NewsGroupResult && ((NewsGroupResult) object).getData() != null) {
					groups.addAll(((NewsGroupResult) object).getData());
				}
				if (CheckUtils.isEmptyList(groups)) {
					finish(false);
					return;
				}
				boolean more = WAY_MORE.equals(way);
				showData(groups, more);
				if (!more) {
					SystemManager.getInstance().getNewsInterval().put(fragment.getKey(), System.currentTimeMillis());
					if (CheckUtils.isNoEmptyStr(fragment.getpDir())) {
						FileUtils.serializeObject(FileUtils.getFileUrl(fragment.getpDir(), fragment.getKey()), groups);
					}
				}
				finish(true);
			}

			@Override
			public void onNetworkUnavailable(int tag) {
				finish(false);
			}

			@Override
			public void onFailure(int tag, Throwable error, Result response) {
				finish(false);
			}
		}).execute(params);
	}

	private void showData(ArrayList<NewsGroup> groups, boolean more) {
		BaseAdapter adapter = fragment.getAdapter();
		if (adapter instanceof NewsSingleItemAdapter && groups != null) {
			if (more) {
				((NewsSingleItemAdapter) adapter).addMoreData(groups);
			} else {
				((NewsSingleItemAdapter) adapter).setNewsGroups(groups);
			}
			adapter.notifyDataSetChanged();
		}
	}

	private void finish(boolean success) {
		if (fragment.getListView() != null) {
			fragment.getListView().onRefreshComplete();
		}
		fragment.setRefreshFlag(true);
		// A page after the last item keeps the list where it is; the other loads report.
		if (!WAY_MORE.equals(way)) {
			report(success);
		}
	}

	private void report(boolean success) {
		if (fragment.getView() == null) {
			return;
		}
		if (success) {
			fragment.onFinishLoadData(way);
		} else {
			fragment.onLoadFailed(way);
		}
	}
}
