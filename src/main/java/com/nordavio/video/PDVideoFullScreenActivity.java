/*
 * Shows one PDVideo full screen. onCreate reads the video from the "data" extra, plays it in
 * rl_parent from its start position through the shared PDVideoManager, and switches the view to
 * MODE_FULL_SCREEN. A tap on the full-screen button or completion resets the video and finishes
 * the activity; an error finishes at once; Back sets RESULT_CODE. onDestroy stops and detaches
 * whatever video the manager holds at that time.
 */
package com.nordavio.video;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class PDVideoFullScreenActivity extends Activity {
    private ViewGroup rl_parent;
    private PDVideo pdVideo;
    private FloatingViewHelper helper;
    public static final int RESULT_CODE = 999;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_full_screen);
        helper = new FloatingViewHelper();
        // The intent must carry a PDVideo under "data"; it is used below without a null check.
        pdVideo = (PDVideo) getIntent().getSerializableExtra("data");
        rl_parent = (ViewGroup) findViewById(R.id.rl_parent);

        // With delay 0 the manager stops and detaches any earlier video, unless the same id is
        // already playing, in which case it returns that view unchanged.
        final PDVideoView pdVideoView = PDVideoManager.getInstance().play(this, rl_parent, pdVideo, pdVideo.getStartPosition(), 0);
        pdVideoView.setOnFullScreenClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pdVideoView != null) {
                    pdVideoView.reset();
                    finish();
                }
            }
        });
        helper.setOnReSizeListener(pdVideoView);
        helper.onResize(false, PDLiveView.MODE_FULL_SCREEN);

        // Hide the status bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        // Apart from onComplete and onError, these callbacks only log.
        pdVideoView.setPdVideoStateChangeListener(new PDVideoStateChangeListener() {
            @Override
            public void onPlay() {
                Log.i("People", "PDVideoFullScreenActivity::onPlay");
            }

            @Override
            public void onPause() {
                Log.i("People", "PDVideoFullScreenActivity::onPause");
            }

            @Override
            public void onStop() {
                Log.i("People", "PDVideoFullScreenActivity::onStop");
            }

            @Override
            public void onComplete() {
                Log.i("People", "PDVideoFullScreenActivity::onComplete");
                if (pdVideoView != null) {
                    pdVideoView.reset();
                    finish();
                }
            }

            @Override
            public void onError(int what, int extra) {
                Log.i("People", "PDVideoFullScreenActivity::onError");
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // RESULT_CODE marks an exit through the back key; set before the parent handler finishes.
        setResult(RESULT_CODE);
        super.onBackPressed();
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stop comes before detach, and detach also clears the manager's video, so a later play of
        // the same video starts afresh instead of reusing the view.
        PDVideoManager.getInstance().stop();
        PDVideoManager.getInstance().detach();
    }

}
