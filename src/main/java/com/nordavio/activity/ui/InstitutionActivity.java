/*
 * Shows the news list of one institution, whose id and name arrive as intent extras, and lets the
 * title-bar button subscribe or unsubscribe it. A NewsFragment tagged with the id is added to the
 * layout and refreshed shortly after commit. The button sends a Subscription through NetTask3 with
 * tag 9, and bindData plus onResume reread SubscribeManager to switch the button between add and
 * delete icons.
 */
package com.nordavio.activity.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.nordavio.activity.R;
import com.nordavio.activity.fragment.NewsFragment;
import com.nordavio.entry.Result;
import com.nordavio.entry.Subscription;
import com.nordavio.http.IBindData3;
import com.nordavio.http.NetTask3;
import com.nordavio.manager.SubscribeManager;
import com.nordavio.manager.channel.ChannelDataUtils;

@SuppressLint({"ResourceAsColor", "NewApi"})
public class InstitutionActivity extends MActivity implements IBindData3 {
    NewsFragment newsFragment;
    String id;
    String name;
    boolean isSubscribed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Errors while reading extras or building the view are printed and swallowed, leaving the
        // activity open.
        try {
            id = getIntent().getStringExtra("institution_id");
            name = getIntent().getStringExtra("institution_name");
            this.setTitle(name);
            setNextBtnSize(48, 30);
            isSubscribed = SubscribeManager.getInstance().query(id);
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecks on each resume so a subscription changed elsewhere shows the right icon.
        checkSubscribed();
    }

    public void initView() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        newsFragment = new NewsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tagId", id);
        bundle.putString("pDir", null);
        bundle.putString("type", "2");
        newsFragment.setArguments(bundle);
        // Sets the current tag id before the fragment is added so shared channel state matches
        // this institution.
        ChannelDataUtils.getInstance().setCurrentTagId(id);
        transaction.add(R.id.my_l, newsFragment);
        transaction.commit();

        // The commit is asynchronous, so the refresh is posted 100 ms later to run after the
        // fragment is attached.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                newsFragment.refreshData(false);
            }
        }, 100);
    }

    @Override
    protected void next() {
        showProgress();
        Subscription subscription = new Subscription(id, name, "", "", "");
        // Queries SubscribeManager again instead of the field; is_del "1" asks to remove an
        // existing subscription, "0" to add one.
        boolean isSubscribed = SubscribeManager.getInstance().query(id);
        if (isSubscribed) {
            subscription.setIs_del("1");
        } else {
            subscription.setIs_del("0");
        }
        // Tag 9 routes the result back to the matching case in bindData.
        new NetTask3(this, 9).execute(subscription);
    }

    @Override
    protected View getCenterView() {
        return inflater.inflate(R.layout.institution_layout, null);
    }

    @Override
    protected View getBottomView() {
        return null;
    }

    @Override
    public void bindData(int tag, Object object) {
        // Progress is hidden for every callback, including a null result, which leaves the icon as
        // it was.
        hideProgress();
        if (object != null) {
            switch (tag) {
                case 9:
                    Result result = (Result) object;
                    checkSubscribed();
                    break;
                default:
                    break;
            }
        }
    }

    public void checkSubscribed() {
        // Shows the delete icon when subscribed and the add icon otherwise.
        isSubscribed = SubscribeManager.getInstance().query(id);
        if (isSubscribed) {
            changeNextImage(R.drawable.del);
        } else {
            changeNextImage(R.drawable.add);
        }
    }
}
