/*
 * Start screen. It reads the cover saved as JSON in preferences and its image file. Without a
 * valid cover, file or time window, it goes straight home. Otherwise it shows the image for up to
 * SHOW_TIME ms. The skip button, the timer and a tap on the image all compete, and the gone flag
 * lets only the first one act.
 */
package com.nordavio.activity.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.nordavio.activity.R;
import com.nordavio.activity.controller.CoverWebController;
import com.nordavio.activity.listener.DetailsDispatcher;
import com.nordavio.entry.Cover;
import com.nordavio.pdframework.util.PreferenceUtils;

import java.io.File;
import java.util.HashMap;

/**
 * 封面页：在有效期内显示上次下载的封面3秒(可跳过)，然后进入首页；点击封面打开其内容，返回时进入首页
 */
public class CoverPageActivity extends BaseActivity {

	private static final long SHOW_TIME = 3000;
	/**
	 * Set by whichever of timer, skip or tap acts first, so the rest do nothing.
	 */
	private boolean gone = false;

	/**
	 * Shared by the timer and skip, and by the early exit when there is no cover.
	 */
	private Runnable goHome = new Runnable() {
		@Override
		public void run() {
			if (!gone) {
				gone = true;
				startActivity(new Intent(CoverPageActivity.this, HomeTabActivity.class));
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cover_page);
		// A missing, empty or unparseable preference leaves cover null, which leads straight home.
		Cover cover = null;
		try {
			cover = new Gson().fromJson(
					PreferenceUtils.getStringPreference(CoverWebController.PREF_COVER, "", this), Cover.class);
		} catch (Exception e) {
		}
		File file = new File(getFilesDir(), CoverWebController.COVER_FILE);
		// All three are needed: a parsed cover, the downloaded image file, and the current time
		// inside its window.
		if (cover == null || !file.exists() || !inTime(cover)) {
			goHome.run();
			return;
		}
		((ImageView) findViewById(R.id.cover_image)).setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
		final String newsLink = cover.getNews_link();
		findViewById(R.id.cover_image).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!gone) {
					gone = true;
					HashMap<String, String> extras = new HashMap<String, String>();
					extras.put("intent_name", "home");
					// The detail screen gets intent_name "home"; no type or title is given, only
					// the link.
					DetailsDispatcher.doJump(CoverPageActivity.this, "", newsLink, null, null, extras);
					finish();
				}
			}
		});
		findViewById(R.id.cover_skip).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goHome.run();
			}
		});
		// Still fires after a tap or skip, but gone makes it do nothing then.
		new Handler().postDelayed(goHome, SHOW_TIME);
	}

	/** 封面的起止时间(毫秒)，不能解析时视为有效 */
	private boolean inTime(Cover cover) {
		// For example, start "1000" and end "5000" with now 3000 gives true. Both bounds count as
		// inside.
		try {
			long now = System.currentTimeMillis();
			return now >= Long.parseLong(cover.getStart_time()) && now <= Long.parseLong(cover.getEnd_time());
		} catch (Exception e) {
			return true;
		}
	}
}
