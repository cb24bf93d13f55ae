/*
 * Shows a news list for a channel or an organisation by plugging three BaseListController
 * instances into BaseListFragment. One reads the cached copy, one loads from the server on
 * refresh, and one loads the next page. The get*Data hooks here only log.
 */
package com.nordavio.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nordavio.activity.controller.BaseListController;
import com.nordavio.utils.MLog;

/**
 * 新闻列表：一个频道(或一个机构)的新闻，先读缓存再从服务器刷新
 */
public class NewsFragment extends BaseListFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 机构页传入的是"tagId"(机构id)和"type"，换成列表读取的栏目参数
		Bundle args = getArguments();
		// Example: arguments with tagId "12" and type "org" and no categoryid become categoryid
		// "12", categorytype "org" and key "tagId12", giving the organisation list its own cache
		// key. Arguments must be set, because they are read without a null check.
		if (args.getString("categoryid") == null && args.getString("tagId") != null) {
			args.putString("categoryid", args.getString("tagId"));
			args.putString("categorytype", args.getString("type"));
			args.putString("key", "tagId" + args.getString("tagId"));
		}
		// The arguments are remapped before super runs, so anything the base class reads from them
		// already sees the new values.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public BaseAdapter configAdapter() {
		// null: 使用默认的NewsSingleItemAdapter
		return null;
	}

	@Override
	public BaseListController configFileController() {
		// Each call returns a new controller bound to this fragment; the way string alone picks
		// cache, refresh or next-page behaviour.
		return new BaseListController(this, BaseListController.WAY_FILE);
	}

	@Override
	public BaseListController configMoreController() {
		return new BaseListController(this, BaseListController.WAY_MORE);
	}

	@Override
	public BaseListController configRefreshController() {
		return new BaseListController(this, BaseListController.WAY_WEB);
	}

	@Override
	public void getMoreData() {
		MLog.i("NewsFragment more cid=" + categoryid);
	}

	@Override
	public void getFileData() {
		MLog.i("NewsFragment file cid=" + categoryid + " pDir=" + pDir);
	}

	@Override
	public void getRefreshData() {
		MLog.i("NewsFragment refresh cid=" + categoryid);
	}

	@Override
	public void onShowView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setLocal("local".equals(categorytype));
	}
}
