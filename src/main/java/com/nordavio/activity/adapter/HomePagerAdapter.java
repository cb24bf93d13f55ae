/*
 * setChannels rebuilds the page list from the channels, creating a fragment only for a channel not
 * seen before. FragmentPagerAdapter finds each page by getItemId, and getItemPosition tells the
 * ViewPager which pages moved or left.
 */
package com.nordavio.activity.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.nordavio.activity.fragment.AskListFragment;
import com.nordavio.activity.fragment.BaseFragment;
import com.nordavio.activity.fragment.NewsFragment;
import com.nordavio.activity.fragment.PaperFragment;
import com.nordavio.entry.TopChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页频道页：每个频道一个页面(问政 AskListFragment，读报 PaperFragment，其余 NewsFragment)。
 * 频道列表重建时同一频道沿用同一页面和同一id。
 */
public class HomePagerAdapter extends FragmentPagerAdapter {

	private List<BaseFragment> fragments = new ArrayList<BaseFragment>();
	private final Map<String, BaseFragment> fragmentByChannel = new HashMap<String, BaseFragment>();
	/**
	 * Ids per fragment; entries are only ever added, so a fragment keeps its id across rebuilds.
	 */
	private final Map<BaseFragment, Long> ids = new HashMap<BaseFragment, Long>();

	public HomePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setChannels(List<TopChannel> channels) {
		List<BaseFragment> list = new ArrayList<BaseFragment>();
		for (TopChannel channel : channels) {
			// 频道id和类型相同的沿用原页面
			String key = channel.getCategory_id() + "|" + channel.getCategory_type();
			// A channel with id 12 and type news has the key "12|news"; a changed type gives a new
			// page.
			BaseFragment fragment = fragmentByChannel.get(key);
			if (fragment == null) {
				fragment = create(channel);
				fragmentByChannel.put(key, fragment);
				// The id is the map size before insertion: the first fragment gets 0, the next 1,
				// so no two fragments share an id.
				ids.put(fragment, (long) ids.size());
			}
			list.add(fragment);
		}
		fragments = list;
		notifyDataSetChanged();
	}

	private BaseFragment create(TopChannel channel) {
		BaseFragment fragment;
		// 类型或英文名为ask的是问政频道，为paper的是读报频道
		if ("ask".equals(channel.getCategory_type()) || "ask".equals(channel.getE_name())) {
			fragment = new AskListFragment();
		} else if ("paper".equals(channel.getCategory_type()) || "paper".equals(channel.getE_name())) {
			fragment = new PaperFragment();
		} else {
			fragment = new NewsFragment();
		}
		String id = channel.getCategory_id();
		Bundle args = new Bundle();
		// For category id 12, the page gets pDir "pDir12" and key "tagId12"; sinceid starts empty.
		args.putString("pDir", "pDir" + id);
		args.putString("key", "tagId" + id);
		args.putString("eName", channel.getE_name());
		args.putString("name", channel.getAlias_name());
		args.putString("categoryid", id);
		args.putString("categorytype", channel.getCategory_type());
		args.putString("systype", channel.getSystype());
		args.putString("sinceid", "");
		fragment.setArguments(args);
		return fragment;
	}

	public List<BaseFragment> getFragments() {
		return fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public long getItemId(int position) {
		return ids.get(fragments.get(position));
	}

	@Override
	public int getItemPosition(Object object) {
		int position = fragments.indexOf(object);
		// Pages no longer in the list report POSITION_NONE, so the ViewPager removes them; the
		// others report their new index.
		return position < 0 ? POSITION_NONE : position;
	}
}
