/*
 * Fetches cover-page data on a plain background thread. When the response carries a Cover, its
 * image is downloaded into the app's files directory under COVER_FILE, and then the Cover is
 * stored as JSON under the PREF_COVER preference. Nothing here updates the UI; the file and
 * preference are only written.
 */
package com.nordavio.activity.controller;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.nordavio.entry.BaseResult;
import com.nordavio.entry.Cover;
import com.nordavio.http.HttpBot;
import com.nordavio.http.HttpRequestUtils;
import com.nordavio.pdframework.util.CheckUtils;
import com.nordavio.pdframework.util.PreferenceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * 封面：后台获取封面数据并下载图片，下次启动时由封面页显示
 */
public class CoverWebController {

	public static final String PREF_COVER = "cover_page";
	public static final String COVER_FILE = "cover_image";

	private Context context;

	public CoverWebController(Activity activity) {
		// The application context is kept rather than the activity, because the thread can outlive
		// the activity.
		this.context = activity.getApplicationContext();
	}

	public void getData() {
		new Thread() {
			@Override
			public void run() {
				BaseResult result = new HttpRequestUtils().getCoverPage();
				// A failed request, or data of another type, ends the thread with nothing saved.
				if (result == null || !(result.getData() instanceof Cover)) {
					return;
				}
				Cover cover = (Cover) result.getData();
				try {
					// A cover without an image still has its JSON saved, but a download that
					// throws skips the preference write.
					if (CheckUtils.isNoEmptyStr(cover.getImage())) {
						download(cover.getImage(), new File(context.getFilesDir(), COVER_FILE));
					}
					PreferenceUtils.saveStringPreference(PREF_COVER, new Gson().toJson(cover), context);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	private void download(String url, File file) throws Exception {
		HttpURLConnection conn = new HttpBot().getHttpURLConnection(url, "GET");
		InputStream in = conn.getInputStream();
		OutputStream out = new FileOutputStream(file);
		// Copies in 8 KB chunks; read returns -1 at the end of the stream, and the > 0 test stops
		// the loop there.
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		out.close();
		in.close();
		conn.disconnect();
	}
}
