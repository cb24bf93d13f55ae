/*
 * Shares a ShareEntry to one of five platforms through ShareSDK, or copies its link to the
 * clipboard, chosen by an integer target. doShare records whether results are silent, builds
 * webpage share parameters and registers this object as the platform listener. The three listener
 * callbacks then report the outcome as a toast posted to the main thread. The silent flag is
 * instance state, so it applies to whichever share last called doShare.
 */
package com.nordavio.manager;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.nordavio.activity.R;
import com.nordavio.entry.ShareEntry;
import com.nordavio.pdframework.util.ToastUtils;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 分享：0 微信好友，1 微信朋友圈，2 QQ好友，3 QQ空间，4 新浪微博（经 ShareSDK），5 复制链接（剪贴板）
 */
public class ShareManager implements PlatformActionListener {
	/**
	 * Targets 0 to 4 index PLATFORMS; this last value is the only one handled without ShareSDK.
	 */
	public static final int TARGET_COPY_LINK = 5;
	/**
	 * The order must match the target numbers in the class comment, index 0 through 4.
	 */
	private static final String[] PLATFORMS = { Wechat.NAME, WechatMoments.NAME, QQ.NAME, QZone.NAME, SinaWeibo.NAME };
	private Context context;
	private boolean silent;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ShareManager(Context context) {
		// The application context is kept because this object lives on as the platform's listener
		// after the call.
		this.context = context.getApplicationContext();
	}

	/**
	 * @param silent true 时不提示结果
	 */
	public void doShare(int target, ShareEntry entry, boolean silent) {
		// Set before the input is checked, so even a rejected call changes whether later callbacks
		// toast.
		this.silent = silent;
		// A null entry, or a target outside 0 to 5, does nothing and shows no tip.
		if (entry == null || target < 0 || target > TARGET_COPY_LINK)
			return;
		if (target == TARGET_COPY_LINK) {
			ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setPrimaryClip(ClipData.newPlainText(entry.getTitle(), entry.getShare_url()));
			tip(R.string.share_link_copied);
			return;
		}
		Platform.ShareParams params = new Platform.ShareParams();
		params.setTitle(entry.getTitle());
		params.setTitleUrl(entry.getShare_url());
		// The text falls back to the title when the description is empty; the image likewise falls
		// back to the share logo.
		params.setText(TextUtils.isEmpty(entry.getDesc()) ? entry.getTitle() : entry.getDesc());
		params.setUrl(entry.getShare_url());
		params.setImageUrl(TextUtils.isEmpty(entry.getImg_url()) ? entry.getShare_logo() : entry.getImg_url());
		params.setShareType(Platform.SHARE_WEBPAGE);
		// The SDK is initialized on every share, before the platform lookup.
		ShareSDK.initSDK(context);
		Platform platform = ShareSDK.getPlatform(context, PLATFORMS[target]);
		platform.setPlatformActionListener(this);
		platform.share(params);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		tip(R.string.share_completed);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		tip(R.string.share_failed);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		tip(R.string.share_canceled);
	}

	/** ShareSDK 可能在子线程回调，提示放到主线程 */
	private void tip(final int resId) {
		if (silent)
			return;
		handler.post(new Runnable() {
			@Override
			public void run() {
				ToastUtils.show(context, resId);
			}
		});
	}
}
