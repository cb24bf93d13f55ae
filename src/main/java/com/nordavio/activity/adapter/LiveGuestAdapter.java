/*
 * setDatas copies the guests and rebuilds the indicator dots to match them, then refreshes the
 * pager. instantiateItem inflates a new card for each page and destroyItem removes it, with the
 * card view itself serving as the page key. This adapter never changes which dot is selected after
 * setDatas.
 */
package com.nordavio.activity.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.activity.ui.LiveRoomActivity;
import com.nordavio.entry.Guest;
import com.nordavio.manager.SettingManager;
import com.nordavio.pdframework.util.DeviceParameter;
import com.nordavio.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The live room's guest pager: one card (photo and name) per guest, with one dot per guest added to
 * the indicator layout (the first one selected). A tap on a card reports the guest to the callback.
 */
public class LiveGuestAdapter extends PagerAdapter {
    public interface GuestClickCallBack {
        void guestItemClick(String imgUrl, String name, String desc);
    }

    private LiveRoomActivity activity;
    private LayoutInflater inflater;
    private LinearLayout indicatorLayout;
    private GuestClickCallBack callBack;
    private List<Guest> datas = new ArrayList<Guest>();
    private List<ImageView> indicators = new ArrayList<ImageView>();

    public LiveGuestAdapter(LiveRoomActivity activity, LayoutInflater inflater, LinearLayout indicatorLayout) {
        this.activity = activity;
        this.inflater = inflater;
        this.indicatorLayout = indicatorLayout;
    }

    public void setCallBack(GuestClickCallBack callBack) {
        this.callBack = callBack;
    }

    public void setDatas(List<Guest> datas) {
        // Copied into the adapter's own list, so later changes to the caller's list do not affect
        // the pages.
        this.datas.clear();
        this.datas.addAll(datas);
        indicators.clear();
        indicatorLayout.removeAllViews();
        // Dots are 6 dp converted to pixels, with half that as margin on each side, which leaves 6
        // dp between neighbours.
        int size = DeviceParameter.dip2px(activity, 6);
        for (int i = 0; i < datas.size(); i++) {
            ImageView dot = new ImageView(activity);
            // Only the first dot starts selected; the unselected look follows the activity's night
            // mode at the time of this call.
            if (i == 0) {
                dot.setBackgroundResource(R.drawable.point_select);
            } else {
                dot.setBackgroundResource(activity.isNightMode ? R.drawable.point_unselect_night : R.drawable.point_unselect);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            indicatorLayout.addView(dot, params);
            indicators.add(dot);
        }
        notifyDataSetChanged();
    }

    public List<Guest> getDatas() {
        return datas;
    }

    public int getIndicatorSize() {
        return indicators.size();
    }

    public List<? extends View> getIndicators() {
        return indicators;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the card view itself, so key and view are compared directly.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Guest guest = datas.get(position);
        View view = inflater.inflate(R.layout.item_live_guest, container, false);
        ImageView img = (ImageView) view.findViewById(R.id.live_guest_img);
        TextView name = (TextView) view.findViewById(R.id.live_guest_name);
        // Passes the wifi-only image setting and the avatar drawable to ImageUtils along with the
        // guest's image.
        ImageUtils.loadBitmapOnlyWifi(guest.getImage(), img, SettingManager.getWifiDownloadImage(activity), R.drawable.sliding_account_avatar);
        name.setText(guest.getName());
        // A tap passes the guest's image, name and description; with no callback set, it does
        // nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.guestItemClick(guest.getImage(), guest.getName(), guest.getDesc());
                }
            }
        });
        // The card must be in the container before it is returned as the page key.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
