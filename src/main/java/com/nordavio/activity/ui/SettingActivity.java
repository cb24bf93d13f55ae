/*
 * Shows and flips the images-only-on-Wi-Fi setting, and empties two cache directories on request.
 * Each tap on the Wi-Fi row reads the stored flag, writes its opposite and redraws the button from
 * the stored value, so the image always follows what was saved.
 */
package com.nordavio.activity.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nordavio.activity.R;
import com.nordavio.base.FileCache;
import com.nordavio.manager.SettingManager;

import java.io.File;

/**
 * 设置: images only on Wi-Fi (kept by SettingManager) and clearing the cached files. Night mode and push
 * are switched on the "my" tab itself.
 */
public class SettingActivity extends MActivity implements View.OnClickListener {
    private ImageView wifiImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideNextBtn();
        setTitle(R.string.user_setting);
        wifiImage = (ImageView) findViewById(R.id.setting_wifi_image_btn);
        findViewById(R.id.setting_wifi_image).setOnClickListener(this);
        findViewById(R.id.setting_clear_cache).setOnClickListener(this);
        showWifiImage();
    }

    private void showWifiImage() {
        wifiImage.setImageResource(SettingManager.getWifiDownloadImage(this) ? R.drawable.sport_btn_selected
                : R.drawable.sport_btn_unselected);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_wifi_image:
                // The new value is the negation of what is stored now, not of what the button
                // happens to show.
                SettingManager.setWifiDownloadImage(!SettingManager.getWifiDownloadImage(this), this);
                showWifiImage();
                break;
            case R.id.setting_clear_cache:
                // The app cache directory and the image cache directory are emptied but kept
                // themselves; the toast is shown whatever the deletes return.
                deleteContents(getCacheDir());
                deleteContents(FileCache.getAppImageCacheDirectory());
                showMyToast(getString(R.string.user_cache_cleared));
                break;
        }
    }

    private void deleteContents(File dir) {
        // listFiles gives null for a plain file or an unreadable path, which ends the recursion at
        // that entry.
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null)
            for (File f : files) {
                // Depth first: a directory's children are removed before it, since File.delete
                // does not remove a non-empty directory.
                deleteContents(f);
                f.delete();
            }
    }

    @Override
    protected View getCenterView() {
        return inflater.inflate(R.layout.user_setting_layout, null);
    }

    @Override
    protected View getBottomView() {
        return null;
    }

    @Override
    protected void next() {
    }
}
