/*
 * Checks for a newer app version on a worker thread and, when the server's global parameters
 * report a higher version code with a download link, shows a dialog on the main thread that opens
 * that link. checkUpdate reads the installed version first, then fetches and validates the server
 * value, then posts showUpdateDialog to the main looper. The dialog is skipped when the activity
 * is finishing. One instance is created lazily under the class lock.
 */
package com.nordavio.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.nordavio.entry.AllParam;
import com.nordavio.entry.BaseResult;
import com.nordavio.http.HttpRequestUtils;
import com.nordavio.pdframework.util.CheckUtils;
import com.nordavio.pdframework.util.CommonUtils;

/**
 * 检查更新：服务器全局参数中的版本号高于当前版本时提示下载
 */
public class PeopleUpdateManager {

	private static PeopleUpdateManager instance;

	public static synchronized PeopleUpdateManager getInstance() {
		if (instance == null) {
			instance = new PeopleUpdateManager();
		}
		return instance;
	}

	public void checkUpdate(final Context context) {
		// Read on the calling thread before the worker starts, so the worker compares against a
		// fixed number.
		final int current = CommonUtils.getCurrentVersionCode(context);
		new Thread() {
			@Override
			public void run() {
				BaseResult result = new HttpRequestUtils().getOverAll();
				// A failed request, or a payload of another type, ends the check silently.
				if (result == null || !(result.getData() instanceof AllParam)) {
					return;
				}
				final AllParam param = (AllParam) result.getData();
				try {
					// Example: with 12 installed, a server value of " 13 " trims to 13 and goes
					// on. A value of 12, or an empty download URL, returns. A non-numeric or null
					// version code throws, the catch swallows it, and no dialog appears.
					if (Integer.parseInt(param.getVersion_code().trim()) <= current
							|| CheckUtils.isEmptyStr(param.getDownload_url())) {
						return;
					}
				} catch (Exception e) {
					return;
				}
				// Dialogs must be built on the UI thread, hence the post to the main looper.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						showUpdateDialog(context, param.getDownload_url());
					}
				});
			}
		}.start();
	}

	private void showUpdateDialog(final Context context, final String url) {
		// A finishing activity can no longer show a dialog; a non-activity context skips this
		// check.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		new AlertDialog.Builder(context).setMessage("发现新版本，是否下载？")
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
				}).setNegativeButton("以后再说", null).show();
	}
}
