/*
 * Adds a floating ask button over the inherited news list. The list view built by NewsFragment is
 * wrapped in a FrameLayout with the button on top. Pressing the button opens the rules screen for
 * a result, and only a result code of 1 from that screen goes on to open the question form.
 */
package com.nordavio.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.nordavio.activity.R;
import com.nordavio.activity.ui.ReleaseRulesForQuestionActivity;
import com.nordavio.activity.ui.ask.ReleaseQuestionActivity;

/**
 * 问政频道：问题列表，右下角的提问按钮打开提问须知，同意后打开提问页
 */
public class AskListFragment extends NewsFragment {

	/**
	 * Request code that identifies the rules screen's answer in onActivityResult.
	 */
	private static final int REQUEST_RULES = 1;

	private View addAskView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View list = super.onCreateView(inflater, container, savedInstanceState);
		FrameLayout frame = new FrameLayout(getActivity());
		frame.addView(list);
		// Inflated with the frame as parent only to get its layout params, then added after the
		// list so it draws on top.
		addAskView = inflater.inflate(R.layout.ask_add_button, frame, false);
		addAskView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(getActivity(), ReleaseRulesForQuestionActivity.class), REQUEST_RULES);
			}
		});
		frame.addView(addAskView);
		return frame;
	}

	/** 同意(1)打开提问页，不同意(2)留在列表 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Super runs first, so results for other request codes are still handled by the base
		// classes.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_RULES && resultCode == 1) {
			startActivity(new Intent(getActivity(), ReleaseQuestionActivity.class));
		}
	}

	/** 切换到本频道时提问按钮弹入 */
	public void animateAddAskView() {
		// Null until onCreateView has run, in which case nothing animates.
		if (addAskView != null) {
			addAskView.startAnimation(AnimationUtils.loadAnimation(addAskView.getContext(), R.anim.ask_add_in));
		}
	}
}
