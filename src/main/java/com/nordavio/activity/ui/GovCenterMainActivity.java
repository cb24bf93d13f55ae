/*
 * Hosts one of two fragments in gov_container: the institution list when another page has asked
 * for it, otherwise a web page for the intent's institution_url. The shared OpenInsitutionManager
 * singleton carries two flags. The create flag is true from onCreate until onDestroy. The open
 * flag is a pending request that is consumed when the list is shown. A broadcast whose action is
 * this class's name shows the list while the screen is alive, and next() switches back to the web
 * page.
 */
package com.nordavio.activity.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.nordavio.activity.R;
import com.nordavio.activity.fragment.MoreInstitutionFragment;
import com.nordavio.activity.fragment.MyGovcenterWebViewFragment;
import com.nordavio.manager.OpenInsitutionManager;

/**
 * 政务中心tab：显示政务中心网页(institution_url)
 */
public class GovCenterMainActivity extends MActivity {

	private BroadcastReceiver openReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			open();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideBackBtn();
		hideNextBtn();
		setTitle(R.string.gov_center_title);
		OpenInsitutionManager.getInstance().setCreate(true);
		// Targets SDK 34: an app-internal receiver must say it is not exported (API 33+).
		if (android.os.Build.VERSION.SDK_INT >= 33) {
			registerReceiver(openReceiver, new IntentFilter(GovCenterMainActivity.class.getName()), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(openReceiver, new IntentFilter(GovCenterMainActivity.class.getName()));
		}
		if (OpenInsitutionManager.getInstance().isOpen()) {
			open();
		} else {
			showWebFragment();
		}
	}

	/** 其它页面要求打开政务机构：显示机构列表 */
	private void open() {
		// Clearing the flag before showing the list means the same request is not acted on again
		// at the next onCreate.
		OpenInsitutionManager.getInstance().setOpen(false);
		getSupportFragmentManager().beginTransaction().replace(R.id.gov_container, new MoreInstitutionFragment()).commit();
	}

	private void showWebFragment() {
		MyGovcenterWebViewFragment fragment = new MyGovcenterWebViewFragment();
		Bundle bundle = new Bundle();
		bundle.putString("institution_url", getIntent().getStringExtra("institution_url"));
		fragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction().replace(R.id.gov_container, fragment).commit();
	}

	@Override
	protected void onDestroy() {
		OpenInsitutionManager.getInstance().setCreate(false);
		// Unregistering a receiver that is not registered throws, so any exception here is
		// ignored.
		try {
			unregisterReceiver(openReceiver);
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.gov_center_main, null);
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	protected void next() {
		showWebFragment();
	}
}
