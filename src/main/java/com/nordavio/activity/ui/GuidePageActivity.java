/*
 * Shows the guide layout; tapping guide_enter starts HomeTabActivity and finishes this screen, so
 * going back from the home tabs does not return to the guide.
 */
package com.nordavio.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nordavio.activity.R;

/**
 * 引导页：点击进入首页
 */
public class GuidePageActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_page);
		findViewById(R.id.guide_enter).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(GuidePageActivity.this, HomeTabActivity.class));
				finish();
			}
		});
	}
}
