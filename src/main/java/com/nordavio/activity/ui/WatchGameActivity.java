/*
 * Tab screen at index 1 that hosts one NewsFragment, built with fixed arguments and placed in the
 * watch_game container on create. The static isPause flag follows this screen's pause and resume,
 * and pausing also stops video through MediaProgressManager. The sort button clears
 * SystemManager's valid flag and opens ChannelSelectedActivity with request code 2002.
 */
package com.nordavio.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.nordavio.activity.R;
import com.nordavio.activity.controller.CoverWebController;
import com.nordavio.activity.controller.UserInfoController;
import com.nordavio.activity.fragment.NewsFragment;
import com.nordavio.activity.widget.OnlyOneTipDialog;
import com.nordavio.manager.MediaProgressManager;
import com.nordavio.manager.SystemManager;
import com.nordavio.utils.StatisticUtils;

/**
 * 
 * @Description 观赛
 */
public class WatchGameActivity extends BaseTabActivity implements View.OnClickListener {
    /**
     * Static, so it is shared by every instance. It is set true here when this screen pauses and
     * false when it resumes.
     */
    public static boolean isPause = false;
    private CoverWebController coverWebController;
    private UserInfoController userInfoController;
    private FragmentManager mFragmentManager;
    OnlyOneTipDialog tipDialog;
    private int currentPosition = 0;
    public static final int DELAY_LOAD_TIME = 100;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected View getCenterView() {
        return inflater.inflate(R.layout.watchgame_activity, null);
    }

    @Override
    protected int getTabIndex() {
        return 1;
    }

    private void initGuideView() {
    }

    /**
     * replace removes any fragment already in the container, so each onCreate leaves a single
     * NewsFragment there.
     */
    private void initViews() {
        mFragmentManager = getSupportFragmentManager();
        NewsFragment newsFragment = new NewsFragment();
        Bundle bundle = addParams();
        newsFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.watch_game, newsFragment);
        fragmentTransaction.commit();
    }

    /**
     * String arguments the fragment reads for its category, keys and labels. Every value is fixed
     * here.
     */
    private Bundle addParams() {
        Bundle bundle = new Bundle();
        bundle.putString("pDir", "pDir27");
        bundle.putString("key", "tagId27");
        bundle.putString("eName", "watchgame");
        bundle.putString("name", "观赛");
        bundle.putString("categoryid", "27");
        bundle.putString("categorytype", "normal");
        bundle.putString("systype", "cms");
        bundle.putString("sinceid", "");
        return bundle;
    }


    /**
     * Fetches cover data 200 ms later on a handler bound to the calling thread's looper. The fetch
     * is skipped if the controller is null when the delay ends.
     */
    private void getCoverData() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (coverWebController != null) {
                    coverWebController.getData();
                }
            }
        }, 200);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sort:
                SystemManager.getInstance().setValid(false);
                Intent intent = new Intent(WatchGameActivity.this, ChannelSelectedActivity.class);
                startActivityForResult(intent, 2002);
                StatisticUtils.setClickDb("HOME_RESET_MENU_BTN");
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
        // Playback stops whenever the screen leaves the foreground, after the flag is set.
        MediaProgressManager.getInstance().stopVideo();
    }


    public void styleChange() {
        refreshFragment();
    }

    public void refreshFragment(int position) {
    }

    public void refreshFragment() {
    }
}
