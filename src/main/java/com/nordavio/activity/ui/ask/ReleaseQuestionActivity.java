/*
 * Collects an ask form from five dropdowns and two text fields and submits it in the background.
 * The domain and type lists come from FetchFieldAndTypePresenter; provinces, cities and leaders
 * come from FetchAreaOrLeaderPresenter in a chain: choosing a province loads its cities, and
 * choosing a city loads its leaders, while a first leader is offered from the located position.
 * Each edit of the title is copied into form and sent to the relative-question presenter, whose
 * answer lists related titles. Submitting reads the selected ids at that moment.
 */
package com.nordavio.activity.ui.ask;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.activity.ui.MActivity;
import com.nordavio.entry.AskAreaOrLeader;
import com.nordavio.entry.AskEditForm;
import com.nordavio.entry.AskField;
import com.nordavio.entry.AskListQuestion;
import com.nordavio.entry.BaseResult;
import com.nordavio.http.HttpRequestUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 提问：选择领域、类型、地区和领导，填写标题(输入时显示相关问题)和内容，右上角提交
 */
public class ReleaseQuestionActivity extends MActivity implements FetchFieldAndTypeImpl, FetchAreaImpl,
		FetchLeaderIImpl, FetchRelativeQuestionImpl, AdapterView.OnItemSelectedListener {

	private Spinner domainView, typeView, provinceView, cityView, leaderView;
	private EditText titleView, contentView;
	private TextView relatedView;
	private FetchAreaOrLeaderPresenter areaPresenter;
	private FetchRelativeQuestionPresenter relativePresenter;
	/**
	 * Holds only the title here; it is the argument of every relative-question fetch.
	 */
	private final AskEditForm form = new AskEditForm();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.gov_ask_title);
		setNextBtnText(R.string.gov_ask_send);
		domainView = (Spinner) findViewById(R.id.ask_domain);
		typeView = (Spinner) findViewById(R.id.ask_type);
		provinceView = (Spinner) findViewById(R.id.ask_province);
		cityView = (Spinner) findViewById(R.id.ask_city);
		leaderView = (Spinner) findViewById(R.id.ask_leader);
		titleView = (EditText) findViewById(R.id.ask_title);
		contentView = (EditText) findViewById(R.id.ask_content);
		relatedView = (TextView) findViewById(R.id.ask_related);
		provinceView.setOnItemSelectedListener(this);
		cityView.setOnItemSelectedListener(this);
		relativePresenter = new FetchRelativeQuestionPresenter(this);
		// Only afterTextChanged acts, so each change of the title, deletions included, triggers
		// one fetch.
		titleView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				form.setTitle(s.toString());
				relativePresenter.fetchRelativeQuestion(form);
			}
		});
		new FetchFieldAndTypePresenter(this).fetchFieldAndType();
		areaPresenter = new FetchAreaOrLeaderPresenter(this, this);
		// Leader by location and all provinces are requested together; their answers fill
		// different spinners.
		areaPresenter.fetchLeaderByLocate();
		areaPresenter.fetchAllProvinces();
	}

	@Override
	protected View getCenterView() {
		return inflater.inflate(isNightMode ? R.layout.release_question_night : R.layout.release_question, null);
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	/** 提交：服务器拒绝时显示其原因，成功后关闭 */
	@Override
	protected void next() {
		// The city id wins when a city is selected; with no city list, or an empty one, id gives
		// "" and the province id is sent instead.
		String area = id(cityView).isEmpty() ? id(provinceView) : id(cityView);
		// Parameters keep this order: title, content, domain, type, area, leader, matching the
		// indexes read in doInBackground.
		new SubmitTask().execute(titleView.getText().toString(), contentView.getText().toString(), id(domainView),
				id(typeView), area, id(leaderView));
	}

	/** 选择列表中选中项的id，没有时为空 */
	private static String id(Spinner spinner) {
		// Domain and type hold AskField items, the other spinners AskAreaOrLeader; anything else,
		// including no selection, yields "".
		Object item = spinner.getSelectedItem();
		if (item instanceof AskField) {
			return ((AskField) item).getId();
		}
		return item instanceof AskAreaOrLeader ? ((AskAreaOrLeader) item).getId() : "";
	}

	private void show(Spinner spinner, List<?> items) {
		// A new adapter each time replaces the whole list; null items give an empty spinner.
		ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(this, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		if (items != null) {
			adapter.addAll(items);
		}
		spinner.setAdapter(adapter);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Only the province and city spinners have this listener, and both hold AskAreaOrLeader
		// items.
		AskAreaOrLeader area = (AskAreaOrLeader) parent.getItemAtPosition(position);
		if (parent == provinceView) {
			areaPresenter.fetchAllCitys(area);
		} else {
			areaPresenter.fetchAllLeaders(area);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onFetchField(ArrayList<AskField> askFields) {
		show(domainView, askFields);
	}

	@Override
	public void onFetchType(ArrayList<AskField> askFields) {
		show(typeView, askFields);
	}

	@Override
	public void onFetchAllProvinces(ArrayList<AskAreaOrLeader> data) {
		show(provinceView, data);
	}

	@Override
	public void onFetchAllCitys(ArrayList<AskAreaOrLeader> data) {
		show(cityView, data);
	}

	@Override
	public void onFetchLeaders(ArrayList<AskAreaOrLeader> data) {
		show(leaderView, data);
	}

	/** 定位到的领导作为默认选择 */
	@Override
	public void onFetchLeadersByLocation(String _province, String _city, AskAreaOrLeader mAskAreaOrLeader) {
		// The located leader becomes the only entry until a city's leaders replace the list.
		ArrayList<AskAreaOrLeader> leader = new ArrayList<AskAreaOrLeader>();
		leader.add(mAskAreaOrLeader);
		show(leaderView, leader);
	}

	@Override
	public void onFetchRelativeQuestion(ArrayList<AskListQuestion> datas) {
		StringBuilder titles = new StringBuilder();
		for (AskListQuestion question : datas) {
			titles.append(question.getTitle()).append('\n');
		}
		// Titles are joined one per line; trim drops the final newline.
		relatedView.setText(titles.toString().trim());
	}

	private class SubmitTask extends AsyncTask<String, Void, BaseResult> {
		@Override
		protected BaseResult doInBackground(String... params) {
			return new HttpRequestUtils().submitAsk(params[0], params[1], params[2], params[3], params[4], params[5]);
		}

		@Override
		protected void onPostExecute(BaseResult result) {
			// No result, or no inner result, is shown as no network; a non-zero error code shows
			// the server's message; only code 0 closes the screen.
			if (result == null || result.getResult() == null) {
				toast(R.string.toast_no_web);
			} else if (result.getResult().getErrorCode() != 0) {
				toast(result.getResult().getMsg());
			} else {
				toast(R.string.gov_ask_sent);
				finish();
			}
		}
	}
}
