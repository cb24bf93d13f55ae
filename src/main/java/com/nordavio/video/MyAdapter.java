/*
 * Lists four test stream URLs, one TextView row per URL. Tapping a row builds a PDVideo whose id
 * is the row position and whose url and title are both the URL. It then hands that video to the
 * PDVideoManager singleton to play in videoViewRoot.
 */
package com.nordavio.video;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The test screen's list: one row per test stream of PDVideoManager; a tap plays it in
 * videoViewRoot.
 */
public class MyAdapter extends BaseAdapter {
    /**
     * The TS URL is trimmed, while the other three are used exactly as given.
     */
    private static final String[] URLS = {PDVideoManager.TEST_URL_MP4, PDVideoManager.TEST_URL_M3U8,
            PDVideoManager.TEST_URL_RTMP, PDVideoManager.TEST_URL_TS.trim()};
    private Activity activity;
    private RelativeLayout videoViewRoot;

    public MyAdapter(Activity activity, RelativeLayout videoViewRoot) {
        this.activity = activity;
        this.videoViewRoot = videoViewRoot;
    }

    @Override
    public int getCount() {
        return URLS.length;
    }

    @Override
    public String getItem(int position) {
        return URLS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows are always these simple_list_item_1 TextViews, so the cast holds.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        view.setText(getItem(position));
        // The listener is set again on every bind, so a recycled row plays its new position and
        // not the one it first showed.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PDVideo pdVideo = new PDVideo();
                pdVideo.setId(String.valueOf(position));
                pdVideo.setUrl(getItem(position));
                pdVideo.setTitle(getItem(position));
                PDVideoManager.getInstance().play(activity, videoViewRoot, pdVideo, 0);
            }
        });
        return view;
    }
}
