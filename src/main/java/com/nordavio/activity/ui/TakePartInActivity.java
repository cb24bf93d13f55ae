/*
 * Hosts one NewsFragment inside the tab screen's center view: onCreate lets the base class build
 * the screen, then initViews commits a fragment transaction that places the fragment, configured
 * by a fixed argument bundle, into the take_part_in container. The static isPause flag follows the
 * foreground state through onResume and onPause, and pausing also stops any playing video through
 * the shared media manager. A click on the sort button opens the channel selection screen for a
 * result.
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
 * 参赛
 */
public class TakePartInActivity extends BaseTabActivity implements View.OnClickListener {
    
    private FragmentManager mFragmentManager;

    private CoverWebController coverWebController;

    private UserInfoController userInfoController;

    private int currentPosition = 0;
    
    OnlyOneTipDialog tipDialog;
    
    /**
     * Static, so it is shared by every instance and readable without a reference to the activity.
     * onPause sets it here and onResume clears it.
     */
    public static boolean isPause = false;

    public static final int DELAY_LOAD_TIME = 100;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected View getCenterView() {
        return inflater.inflate(R.layout.take_part_in_activity, null);
    }
    
    @Override
    protected int getTabIndex() {
        // Returns 1 as the position this screen reports to the base tab activity.
        return 1;
    }

    private void initGuideView() {
        
    }

    private void initViews() {
        mFragmentManager = getSupportFragmentManager();
        NewsFragment newsFragment = new NewsFragment();
        // The fragment reads these arguments, so they are attached before the transaction adds it.
        Bundle b = addParams();
        newsFragment.setArguments(b);
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        // replace removes whatever fragment already sits in the container, so running initViews
        // again swaps in a fresh NewsFragment instead of stacking a second one.
        ft.replace(R.id.take_part_in, newsFragment);
        ft.commit();
    }
    
    private Bundle addParams(){
    	// Every value is a constant, so each creation shows the same category; the id 32 appears
    	// alike in pDir, key and categoryid.
    	Bundle p = new Bundle();
    	p.putString("pDir", "pDir32");
    	p.putString("key", "tagId32");
    	p.putString("eName", "takepart");
    	p.putString("name","参赛");
    	p.putString("categoryid", "32");
    	p.putString("categorytype", "normal");
    	p.putString("systype", "cms");
    	p.putString("sinceid", "");
    	return p;
    }
    


    private void getCoverData() {
        // The request runs 200 ms later through a handler on the calling thread's looper, and the
        // null check covers a controller that is not set by then.
        new Handler().postDelayed(new Runnable() {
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
                // The system manager is marked invalid before the channel screen opens under
                // request code 2002.
                SystemManager.getInstance().setValid(false);
                Intent intent = new Intent(TakePartInActivity.this, ChannelSelectedActivity.class);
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
        // Set after super.onPause, so code reading the static flag sees the paused state once the
        // activity leaves the foreground; stopping the video keeps playback from running on behind
        // the paused screen.
        isPause = true; 
        MediaProgressManager.getInstance().stopVideo();
    }

    public void styleChange() {
        refreshFragment();
    }

    public void refreshFragment(int index) {
        
    }
    
    public void refreshFragment() {

    }
}
