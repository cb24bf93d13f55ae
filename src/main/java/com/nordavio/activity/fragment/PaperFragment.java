/*
 * Shows the pages of one paper issue as a list of titles. It picks the newest saved history date,
 * or today's date when none is saved, shows it in the date bar and fetches that issue on an
 * AsyncTask. The fetched GroupData are kept in pages in the same order as the adapter's titles, so
 * a tapped position maps straight to the item passed to NewsListItemClickListener.
 */
package com.nordavio.activity.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.activity.controller.PaperHistoryController;
import com.nordavio.activity.listener.NewsListItemClickListener;
import com.nordavio.entry.GroupData;
import com.nordavio.entry.PaperData;
import com.nordavio.http.HttpRequestUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 读报频道：最新一期报纸的版面，点击打开版面内容
 */
public class PaperFragment extends BaseFragment {

	private TextView dateView;
	private ArrayAdapter<String> adapter;
	/**
	 * Runs parallel to the adapter's strings; both are refilled together in onPostExecute.
	 */
	private final List<GroupData> pages = new ArrayList<GroupData>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.paper_fragment, container, false);
		dateView = (TextView) view.findViewById(R.id.paper_date);
		ListView listView = (ListView) view.findViewById(R.id.paper_list);
		adapter = new ArrayAdapter<String>(getActivity(), R.layout.paper_item, R.id.paper_item_title);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The position indexes pages directly, which relies on pages and the adapter
				// holding the same entries in the same order.
				new NewsListItemClickListener(getActivity(), pages.get(position)).onClick(v);
			}
		});
		String[] dates = PaperHistoryController.getDates(getActivity());
		// getDates keeps the newest date first, so index 0 is the latest issue; with no saved
		// history, today's date is formatted as year-month-day instead.
		String date = dates.length > 0 ? dates[0]
				: new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
		dateView.setText(date);
		new PaperTask().execute(date);
		return view;
	}

	/** 切换到本频道时日期栏淡入 */
	public void doAnim() {
		if (dateView != null) {
			dateView.startAnimation(AnimationUtils.loadAnimation(dateView.getContext(), R.anim.fade));
		}
	}

	private class PaperTask extends AsyncTask<String, Void, PaperData> {
		@Override
		protected PaperData doInBackground(String... params) {
			// Runs off the main thread; a null answer is handled in onPostExecute.
			return new HttpRequestUtils().getPaper(params[0], "20");
		}

		@Override
		protected void onPostExecute(PaperData data) {
			// A null answer keeps whatever is shown, and a fragment no longer attached to an
			// activity is not touched.
			if (data == null || data.getData() == null || getActivity() == null) {
				return;
			}
			// Both lists are cleared before refilling, so positions stay aligned when a new view
			// runs the task again.
			pages.clear();
			pages.addAll(data.getData());
			adapter.clear();
			for (GroupData page : pages) {
				adapter.add(page.getShort_title());
			}
		}
	}
}
