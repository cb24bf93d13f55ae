/*
 * Region picker. It requests the region list on create, builds a letter index over it and lets the
 * user pick a region to save on the server. A type 24 result supplies hot and all regions, which
 * disposeData merges into one adapter list with an alphabet index. If that request fails or
 * returns no regions, the list is read from a bundled assets file instead. Tapping a row stores
 * its name in localName and calls setLocal. A successful type 5 result saves that name locally,
 * returns RESULT_OK and closes the screen.
 */
package com.nordavio.activity.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.activity.adapter.UserSortAdapter;
import com.nordavio.activity.widget.AlphabetListView;
import com.nordavio.base.App;
import com.nordavio.manager.usercenter.UserCenterManager;
import com.nordavio.manager.usercenter.controller.UserCenterResultListener;
import com.nordavio.manager.usercenter.controller.UserCenterWebController;
import com.nordavio.manager.usercenter.entry.Regions;
import com.nordavio.manager.usercenter.entry.UserCenterResult;
import com.nordavio.manager.usercenter.http.UserCenterHttpParse;
import com.nordavio.pdframework.util.CheckUtils;
import com.nordavio.pdframework.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 城市列表
 * 
 * 
 */
public class UserSortActivity extends MActivity implements UserCenterResultListener {

    private TextView tvCurrentLocal;
    private UserSortAdapter adapter;
    private AlphabetListView mListView;
    private UserCenterWebController controller;
    private View position_lay;
    /**
     * Name of the last tapped region. It stays in memory until a type 5 success saves it, so a
     * second tap before the reply replaces it.
     */
    private String localName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        getData();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        hideNextBtn();
        setTitle("地区");
        controller = new UserCenterWebController(this, this);
        tvCurrentLocal = (TextView) findViewById(R.id.user_sort_layout_current_local);
        position_lay = findViewById(R.id.user_sort_position_lay);
        // The header shows the saved region. If none is saved, it shows a not-set label, and both
        // the label and its row are disabled.
        if (TextUtils.isEmpty(UserCenterManager.getRegionName(this))) {
            tvCurrentLocal.setText("未设置");
            tvCurrentLocal.setEnabled(false);
            position_lay.setEnabled(false);
        } else {
            tvCurrentLocal.setText(UserCenterManager.getRegionName(this));
            tvCurrentLocal.setEnabled(true);
            position_lay.setEnabled(true);
        }
        mListView = (AlphabetListView) findViewById(R.id.tsc_aListView);
        adapter = new UserSortAdapter(this);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long rowId) {
                // The position indexes the adapter's merged list, which holds the hot regions
                // first and then all regions.
                String name = ((Regions) UserSortActivity.this.adapter.getDatas().get(position)).getRegionName();
                localName = name;
                int id = ((Regions) UserSortActivity.this.adapter.getDatas().get(position)).getRegionId();
                // The reply comes back as type 5 in onRequestFinish; nothing is saved here.
                controller.setLocal(UserCenterManager.getUserId(UserSortActivity.this), id, name);
            }
        });

    }

    /**
     * 请求数据
     */
    private void getData() {
        controller.getLocalList();
    }

    /**
     * 数据源
     */
    private void disposeData(ArrayList<Regions> hotList, ArrayList<Regions> allList) {
        ArrayList<Regions> list = new ArrayList<Regions>();
        list.addAll(hotList);
        list.addAll(allList);
        int size = list.size();
        int hotSize = hotList.size();
        HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();

        String currentAlpha;
        String preAlpha;
        for (int i = hotSize; i < size; i++) {

            Regions regions;

            currentAlpha = list.get(i).getInitialCode().substring(0, 1).toUpperCase();
            // This is false for the first all-regions row. The empty preAlpha then makes its
            // letter always get indexed, even when the last hot region has the same letter.
            if (i - 1 >= hotSize) {
                regions = list.get(i - 1);
            } else {
                regions = null;
            }
            if (regions != null) {
                preAlpha = regions.getInitialCode().substring(0, 1).toUpperCase();
            } else {
                preAlpha = "";
            }

            if (!preAlpha.equals(currentAlpha)) {
                alphaIndexer.put(currentAlpha, i);
            }
        }
        mListView.setAlphabetIndex(alphaIndexer);
        // The hot count tells the adapter where the hot section ends.
        adapter.setHotCitySize(hotList.size());
        adapter.setDatas(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void back() {
        if (progress_layout.getVisibility() != View.VISIBLE) {
            super.back();
        }
    }

    @Override
    protected void next() {

    }

    @Override
    protected View getBottomView() {
        return null;
    }

    @Override
    protected View getCenterView() {
        return isNightMode ? inflater.inflate(R.layout.user_sort_layout_night, null) : inflater.inflate(
                R.layout.user_sort_layout, null);
    }

    @Override
    public void onRequestStart(String msg) {
        showProgress();
    }

    @Override
    public void onRequestFinish(int type, UserCenterResult result) {
        hideProgress();
        switch (type) {
            case 5:
                // Only a region the server accepted is kept. Calls super.back() directly, skipping
                // this class's progress check.
                if ("success".equals(result.getResult())) {
                    UserCenterManager.saveRegionName(UserSortActivity.this, localName);
                    setResult(RESULT_OK);
                    super.back();
                }
                break;

            // The list is used only on "success" with a non-empty all-regions list. Anything else
            // falls back through onRequestFail.
            case 24:
                if (result != null && CheckUtils.isNoEmptyStr(result.getResult())
                        && result.getResult().equals("success")) {
                    if (result.getResponseObj() != null && CheckUtils.isNoEmptyList(result.getResponseObj().getAllRegions())) {
                        ArrayList<Regions> hotList = result.getResponseObj().getHotRegions();
                        ArrayList<Regions> allList = result.getResponseObj().getAllRegions();
                        disposeData(hotList, allList);
                    } else {
                        onRequestFail(type, 4000);
                    }
                } else {
                    onRequestFail(type, 4000);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only a failed list load (type 24) is handled. The regions are then parsed from
     * userinfo_city.json in assets and shown the same way, so the picker works without the server.
     * A failed setLocal only hides the progress.
     */
    @Override
    public void onRequestFail(int type, int statusCode) {
        hideProgress();
        switch (type) {
            case 24:
                UserCenterResult result = UserCenterHttpParse.parseUserCenterResult(StringUtils.readFromAssets(
                        App.getInstance(), "userinfo_city.json"));
                ArrayList<Regions> hotList = result.getResponseObj().getHotRegions();
                ArrayList<Regions> allList = result.getResponseObj().getAllRegions();
                disposeData(hotList, allList);
                break;

        }
    }
}
