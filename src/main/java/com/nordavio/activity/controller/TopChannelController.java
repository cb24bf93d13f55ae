/*
 * Keeps the home screen's channel tabs. getData fills ChannelDataUtils from the cached JSON, or
 * from the bundled default asset when nothing is cached, shows the channels at once, and starts
 * one server request per controller. The server list is merged with the current channels, keeping
 * the user's order and visibility. Only if the merged signature differs is it split back into
 * shown and other channels, saved and shown again.
 */
package com.nordavio.activity.controller;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordavio.activity.act.HomeAct;
import com.nordavio.entry.BaseResult;
import com.nordavio.entry.TopChannel;
import com.nordavio.http.HttpRequestUtils;
import com.nordavio.manager.channel.ChannelDataUtils;
import com.nordavio.pdframework.util.CheckUtils;
import com.nordavio.pdframework.util.PreferenceUtils;
import com.nordavio.utils.MLog;

import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页频道：先立即显示缓存(没有缓存时用默认频道)，再从服务器获取，有变化时更新并保存
 */
public class TopChannelController {

	/**
	 * Preference key holding the saved channels as a JSON array of TopChannel, both shown and
	 * hidden.
	 */
	private static final String PREF_CHANNELS = "top_channels";
	/**
	 * Asset path of the default channel list, read only when no cached list exists.
	 */
	private static final String DEFAULT_CHANNELS = "channel/default_channels.json";

	private HomeAct homeAct;
	/**
	 * Makes repeated getData calls on the same controller fetch from the server only once.
	 */
	private boolean requested = false;

	public TopChannelController(HomeAct homeAct) {
		this.homeAct = homeAct;
	}

	public void getData() {
		// Storage is read only while the shared shown list is empty, so channels already in memory
		// are not overwritten.
		if (ChannelDataUtils.getInstance().getChannels().isEmpty()) {
			split(loadChannels(homeAct.getActivity()));
		}
		show();
		if (!requested) {
			requested = true;
			new ChannelTask().execute();
		}
	}

	/** 频道放入ChannelDataUtils：可见的为我的频道，其余为其它频道 */
	private static void split(List<TopChannel> all) {
		// Channels with the visible flag go to the shown list and the rest to others, each keeping
		// its relative order.
		List<TopChannel> shown = new ArrayList<TopChannel>();
		List<TopChannel> others = new ArrayList<TopChannel>();
		for (TopChannel channel : all) {
			(channel.isVisible() ? shown : others).add(channel);
		}
		ChannelDataUtils.getInstance().setChannels(shown);
		ChannelDataUtils.getInstance().setOtherChannels(others);
	}

	private void show() {
		homeAct.getHomePagerAdapter().setChannels(ChannelDataUtils.getInstance().getChannels());
		homeAct.getNavigationView().layoutByData();
		// The current page is kept only if it still exists after relayout; if removed channels
		// leave it past the new tab count, neither the tab nor the current channel is updated.
		int current = homeAct.getPager().getCurrentItem();
		if (current < homeAct.getNavigationView().getCount()) {
			homeAct.getNavigationView().changeTab(current);
			ChannelDataUtils.getInstance().setCurrentTopChannel(current);
		}
	}

	private static List<TopChannel> loadChannels(Context context) {
		Gson gson = new Gson();
		Type type = new TypeToken<ArrayList<TopChannel>>() {
		}.getType();
		String cached = PreferenceUtils.getStringPreference(PREF_CHANNELS, "", context);
		// A cached string wins over the defaults; any parse or asset failure is logged and gives
		// an empty list, which split turns into two empty lists.
		try {
			if (CheckUtils.isNoEmptyStr(cached)) {
				return gson.fromJson(cached, type);
			}
			InputStreamReader reader = new InputStreamReader(context.getAssets().open(DEFAULT_CHANNELS), "UTF-8");
			List<TopChannel> defaults = gson.fromJson(reader, type);
			reader.close();
			return defaults;
		} catch (Exception e) {
			MLog.printStackTrace(e);
			return new ArrayList<TopChannel>();
		}
	}

	/** 保存ChannelDataUtils中的我的频道和其它频道 */
	public static void saveChannels(Context context) {
		// The visible flag is rewritten on the channel objects themselves from list membership, so
		// the stored flag always matches the list each channel was in.
		List<TopChannel> all = new ArrayList<TopChannel>();
		for (TopChannel channel : ChannelDataUtils.getInstance().getChannels()) {
			channel.setVisible(true);
			all.add(channel);
		}
		for (TopChannel channel : ChannelDataUtils.getInstance().getOtherChannels()) {
			channel.setVisible(false);
			all.add(channel);
		}
		PreferenceUtils.saveStringPreference(PREF_CHANNELS, new Gson().toJson(all), context);
	}

	private static List<TopChannel> current() {
		// Copied into a new list, so adding the other channels leaves ChannelDataUtils' shown list
		// unchanged.
		List<TopChannel> current = new ArrayList<TopChannel>(ChannelDataUtils.getInstance().getChannels());
		current.addAll(ChannelDataUtils.getInstance().getOtherChannels());
		return current;
	}

	/**
	 * 服务器频道与当前频道合并：保留用户的顺序和显示设置，去掉服务器已没有的频道，新频道按服务器的设置加入
	 */
	private static List<TopChannel> merge(List<TopChannel> server) {
		// Example: current [A visible, B hidden, C visible], server [C, A, D]. The first loop
		// keeps A and C in the user's order with the user's visibility and drops B. The second
		// loop appends D with the server's setting, giving [A, C, D].
		List<TopChannel> result = new ArrayList<TopChannel>();
		List<TopChannel> current = current();
		for (TopChannel old : current) {
			TopChannel fresh = find(server, old.getCategory_id());
			if (fresh != null) {
				// The server's object is kept so its other fields are current, but the user's
				// visibility is carried over onto it.
				fresh.setVisible(old.isVisible());
				result.add(fresh);
			}
		}
		for (TopChannel fresh : server) {
			if (find(current, fresh.getCategory_id()) == null) {
				result.add(fresh);
			}
		}
		return result;
	}

	/**
	 * Linear search by category id; a channel with a null id never matches, and if ids repeat the
	 * first match wins.
	 */
	private static TopChannel find(List<TopChannel> list, String id) {
		for (TopChannel channel : list) {
			if (channel.getCategory_id() != null && channel.getCategory_id().equals(id)) {
				return channel;
			}
		}
		return null;
	}

	/**
	 * Concatenates id, visibility, alias name and type per channel in order, so a reorder, a
	 * visibility change or a new alias or type all make two signatures differ.
	 */
	private static String signature(List<TopChannel> list) {
		StringBuilder builder = new StringBuilder();
		for (TopChannel channel : list) {
			builder.append(channel.getCategory_id()).append(channel.isVisible()).append(channel.getAlias_name())
					.append(channel.getCategory_type()).append(',');
		}
		return builder.toString();
	}

	private class ChannelTask extends AsyncTask<Void, Void, List<TopChannel>> {
		@SuppressWarnings("unchecked")
		@Override
		protected List<TopChannel> doInBackground(Void... params) {
			// A null result, a missing status, a non-zero error code or non-list data all give
			// null, which onPostExecute ignores.
			BaseResult result = new HttpRequestUtils().getChannels();
			if (result == null || result.getResult() == null || result.getResult().getErrorCode() != 0
					|| !(result.getData() instanceof List)) {
				return null;
			}
			return (List<TopChannel>) result.getData();
		}

		@Override
		protected void onPostExecute(List<TopChannel> server) {
			// An empty server list is ignored rather than clearing the user's channels, and a
			// finishing activity is not updated.
			if (CheckUtils.isEmptyList(server) || homeAct.getActivity().isFinishing()) {
				return;
			}
			List<TopChannel> merged = merge(server);
			// Saving and redrawing happen only on a real change, so an identical server answer
			// does not rebuild the tabs.
			if (!signature(merged).equals(signature(current()))) {
				split(merged);
				saveChannels(homeAct.getActivity());
				show();
			}
		}
	}
}
