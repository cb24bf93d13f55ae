/*
 * Channel editing screen. It fills the grid with copies of ChannelDataUtils' channel lists, so
 * edits stay in the grid until the user leaves. On leaving, changed lists are written back, saved,
 * and RESULT_OK is set.
 */
package com.nordavio.activity.ui;

import android.os.Bundle;
import android.view.View;

import com.nordavio.activity.R;
import com.nordavio.activity.controller.TopChannelController;
import com.nordavio.activity.widget.TabGridView;
import com.nordavio.entry.TopChannel;
import com.nordavio.manager.channel.ChannelDataUtils;

import java.util.ArrayList;

/**
 * 频道管理：删除、排序我的频道，从其它频道添加；返回时保存改动并返回RESULT_OK
 */
public class ChannelSelectedActivity extends BaseActivity {

	private TabGridView tabGridView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel_selected_activity);
		tabGridView = (TabGridView) findViewById(R.id.tab_grid_view);
		// 其它频道必须在CustomChannelFragment创建视图之前设置
		tabGridView.setTopDatas(new ArrayList<TopChannel>(ChannelDataUtils.getInstance().getChannels()));
		// Both lists are copied, so changes made in the grid stay out of ChannelDataUtils until
		// back().
		tabGridView.setClassifyDatas(new ArrayList<TopChannel>(ChannelDataUtils.getInstance().getOtherChannels()));
		findViewById(R.id.channel_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The on-screen back button takes the same path as the system back key.
				onBackPressed();
			}
		});
	}

	@Override
	protected void back() {
		// When nothing changed, no result is set and the caller gets the default result.
		if (tabGridView.isListChanged()) {
			ChannelDataUtils.getInstance().setChannels(tabGridView.getTopDatas());
			ChannelDataUtils.getInstance().setOtherChannels(tabGridView.getClassifyDatas());
			// Saved only after both lists are back in ChannelDataUtils, since it saves from there.
			TopChannelController.saveChannels(this);
			setResult(RESULT_OK);
		}
		super.back();
	}
}
