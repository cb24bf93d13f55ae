/*
 * Full-screen image from the "url" extra with no title bar; tapping the image or next() leaves the
 * screen.
 */
package com.nordavio.activity.ui;

import android.view.View;
import android.widget.ImageView;

import com.nordavio.activity.R;
import com.nordavio.utils.ImageUtils;

/**
 * 大图：全屏显示extra "url"的图片，点击关闭
 */
public class BigImageActivity extends MActivity {

	@Override
	protected View getCenterView() {
		hideTitleView();
		ImageView image = (ImageView) inflater.inflate(R.layout.big_image, null);
		// Loads through ImageUtils' wifi-only loader.
		ImageUtils.loadBitmapOnlyWifi(getIntent().getStringExtra("url"), image, false, 0);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		return image;
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	/**
	 * Next closes the screen the same way a tap does.
	 */
	@Override
	protected void next() {
		back();
	}
}
