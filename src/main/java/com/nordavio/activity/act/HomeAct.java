/*
 * Looks up the home screen's pager, sort button, navigation bar and title bar from HomeActivity
 * once. It creates the pager adapter on the activity's support fragment manager and applies the
 * current day or night style. Other code reaches these views through the getters.
 */
package com.nordavio.activity.act;

import android.view.View;
import android.widget.ImageView;

import com.nordavio.activity.R;
import com.nordavio.activity.adapter.HomePagerAdapter;
import com.nordavio.activity.ui.HomeActivity;
import com.nordavio.activity.widget.SlideNavigationView;
import com.nordavio.activity.widget.cycleviewpager.BaseViewPager;
import com.nordavio.manager.StyleManager;

/**
 * 首页(R.layout.main)的控件
 */
public class HomeAct {

	private HomeActivity activity;
	private BaseViewPager pager;
	private HomePagerAdapter homePagerAdapter;
	private ImageView btnSort;
	private SlideNavigationView navigationView;
	private View homoetitle_layout;

	public HomeAct(HomeActivity activity) {
		this.activity = activity;
		// The activity's layout must already be set, or findViewById returns null for these views.
		pager = (BaseViewPager) activity.findViewById(R.id.pager);
		btnSort = (ImageView) activity.findViewById(R.id.btn_sort);
		navigationView = (SlideNavigationView) activity.findViewById(R.id.navigation);
		homoetitle_layout = activity.findViewById(R.id.homoetitle_layout);
		homePagerAdapter = new HomePagerAdapter(activity.getSupportFragmentManager());
		// Applied once here; changeStyle has to be called again when the mode switches.
		changeStyle();
	}

	public HomeActivity getActivity() {
		return activity;
	}

	public BaseViewPager getPager() {
		return pager;
	}

	public HomePagerAdapter getHomePagerAdapter() {
		return homePagerAdapter;
	}

	public ImageView getBtnSort() {
		return btnSort;
	}

	public SlideNavigationView getNavigationView() {
		return navigationView;
	}

	public View getHomoetitle_layout() {
		return homoetitle_layout;
	}

	/** 日间/夜间标题栏 */
	public void changeStyle() {
		StyleManager.getInstance().setTitleBackground(homoetitle_layout);
		StyleManager.getInstance().setBackgound(navigationView);
	}
}
