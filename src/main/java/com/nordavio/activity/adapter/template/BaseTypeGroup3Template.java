/*
 * Binds an audio group row that shows at most four entries of a news group at once and can rotate
 * through the rest. getView takes the group's start index from offsets, fills each slot through
 * bindSlot with entries in circular order, and hides slots past the list size. A click handler
 * advances the stored offset by SLOTS and rebinds the same view through getView. The change-group
 * text calls it, and when an AccelerateSensor is given, the shake listener set on it does too, but
 * only for groups of more than four entries.
 */
package com.nordavio.activity.adapter.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dd.music.audio.DDAudioManager;
import com.dd.music.entry.Music;
import com.nordavio.activity.R;
import com.nordavio.activity.fragment.BaseListFragment;
import com.nordavio.activity.listener.NewsListItemClickListener;
import com.nordavio.activity.listener.OnAudio_2CheckedChangeListener;
import com.nordavio.activity.listener.OnPreClickListener;
import com.nordavio.activity.sensor.AccelerateSensor;
import com.nordavio.activity.widget.AudioPlayerView;
import com.nordavio.activity.widget.DonutProgress;
import com.nordavio.activity.widget.MyImageView;
import com.nordavio.base.App;
import com.nordavio.entry.GroupData;
import com.nordavio.entry.NewsGroup;
import com.nordavio.entry.TimeColorConfig;
import com.nordavio.manager.StyleManager;
import com.nordavio.pdframework.util.CheckUtils;
import com.nordavio.pdframework.util.TimeUtils;
import com.nordavio.utils.AudioManagerUtils;
import com.nordavio.utils.AudioUtils;
import com.nordavio.utils.ImageUtils;
import com.nordavio.utils.StatisticUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 音频组模板：整组中一次显示四条（图、标题、时长、播放圈），"换一组"或摇一摇换下四条；
 * 上方播放条显示正在播放的音频。
 */
public class BaseTypeGroup3Template {

	/**
	 * Slot count; the four single views, the per-slot holder arrays and the offset step all rely
	 * on it.
	 */
	private static final int SLOTS = 4;
	/** First shown index of each group, kept while the group object lives. */
	private static final Map<NewsGroup, Integer> offsets = new WeakHashMap<NewsGroup, Integer>();

	public static View getView(View convertView, final NewsGroup newsGroup, final LayoutInflater mInflater,
			final Context context, final AccelerateSensor accelerateSensor, final BaseListFragment fragment) {
		final AdapterUtils.BaseTypeGroup3ViewHolder holder;
		if (convertView != null && convertView.getTag() instanceof AdapterUtils.BaseTypeGroup3ViewHolder) {
			holder = (AdapterUtils.BaseTypeGroup3ViewHolder) convertView.getTag();
		} else {
			holder = new AdapterUtils.BaseTypeGroup3ViewHolder();
			convertView = mInflater.inflate(R.layout.template_base_type_group3, null);
			initView(holder, convertView);
		}
		StyleManager.getInstance().setItemBackground(convertView);
		holder.mAudioPlayer.refresh();
		if (newsGroup == null || CheckUtils.isEmptyList(newsGroup.getGroup_data())) {
			return convertView;
		}
		List<GroupData> datas = newsGroup.getGroup_data();
		Integer offset = offsets.get(newsGroup);
		// No stored value means the group has not been rotated yet, or its weak key was dropped
		// once the group object stopped being strongly reachable; both cases start at 0.
		int start = offset == null ? 0 : offset;
		View[] singles = {holder.singleView1, holder.singleView2, holder.singleView3, holder.singleView4};
		for (int i = 0; i < SLOTS; i++) {
			if (i >= datas.size()) {
				singles[i].setVisibility(View.GONE);
				continue;
			}
			singles[i].setVisibility(View.VISIBLE);
			// Indexes wrap by the list size: with six entries and start 4, the slots show entries
			// 4, 5, 0 and 1.
			bindSlot(holder, i, datas.get((start + i) % datas.size()), context);
		}
		final View view = convertView;
		View.OnClickListener change = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Integer old = offsets.get(newsGroup);
				// Steps by SLOTS and wraps by the size read at click time: with six entries the
				// offset goes 0, 4, 2, 0.
				offsets.put(newsGroup, ((old == null ? 0 : old) + SLOTS) % newsGroup.getGroup_data().size());
				// The captured view's tag already holds this holder, so this rebind inflates
				// nothing and only refills the slots.
				getView(view, newsGroup, mInflater, context, accelerateSensor, fragment);
			}
		};
		// With four or fewer entries every one is already shown, so the change-group text is
		// hidden.
		holder.tv_changeGroup.setVisibility(datas.size() > SLOTS ? View.VISIBLE : View.GONE);
		holder.tv_changeGroup.setOnClickListener(change);
		if (accelerateSensor != null && datas.size() > SLOTS) {
			final View.OnClickListener shake = change;
			accelerateSensor.setOnShakeListener(new AccelerateSensor.OnShakeListener() {
				@Override
				public void onShake() {
					shake.onClick(holder.tv_changeGroup);
				}
			});
		}
		return convertView;
	}

	/**
	 * Fills slot i from one entry: styles, title, duration, cover image and progress ring. It then
	 * wires the ring's playback listener and the slot's click listener. A missing image list loads
	 * an empty URL with the list placeholder.
	 */
	private static void bindSlot(AdapterUtils.BaseTypeGroup3ViewHolder holder, int i, final GroupData d, Context context) {
		StyleManager.getInstance().setItemTitleTextColor(holder.mTitle[i]);
		StyleManager.getInstance().setMp3PlayTimeTextColor(holder.mplayTime[i]);
		StyleManager.getInstance().setItemDividLine(holder.line[i]);
		holder.mTitle[i].setText(d.getShort_title());
		holder.mplayTime[i].setText(TimeUtils.getUITime(d.getMedias_times()));
		ImageUtils.loadBitmapOnlyWifi(CheckUtils.isNoEmptyList(d.getImage()) ? d.getImage().get(0) : "",
				holder.mImage[i], App.isOnlyWifiForList, R.drawable.pic_default_list_common);
		DonutProgress progress = holder.mProgress[i];
		progress.setTag(d.getId());
		// Clearing the listener first means the stop or start below runs with none attached, so a
		// recycled slot's listener for its previous entry is not reached.
		progress.setOnStateChangeListener(null);
		DDAudioManager manager = DDAudioManager.getInstance(App.getInstance());
		// The ring starts only when the manager is playing and its current music id equals this
		// entry's id; a null entry id always goes to stop.
		if (manager.isPlaying() && d.getId() != null && d.getId().equals(manager.getCurrentMusicId())) {
			DonutProgress.start(d.getId());
		} else {
			progress.stop();
		}
		progress.changeBackground(progress.getState());
		progress.setOnStateChangeListener(new OnAudio_2CheckedChangeListener(context, progress, holder.mplayTime[i],
				holder.mLine[i], holder.mLayout[i], d, true,
				new TimeColorConfig(R.color.listen_red, R.color.listen_default, R.color.listen_red, R.color.listen_default_night),
				new OnAudio_2CheckedChangeListener.OnPreClickListener() {
					@Override
					public void onPreStop() {
						AudioManagerUtils.getInstance().preformFinish("video_prepare");
					}

					@Override
					public void onPreStart() {
						AudioManagerUtils.getInstance().toBeAudio("sound_audio_news");
						StatisticUtils.setClickDb("HOME_PLAY_AUDIO_BTN");
					}
				}));
		holder.mLayout[i].setOnClickListener(new NewsListItemClickListener(context, d, new OnPreClickListener() {
			@Override
			public void onPreClick(View v) {
				// Replaces the manager's music list with a one-item list made from this entry and
				// plays position 0.
				ArrayList<Music> musics = new ArrayList<Music>();
				musics.add(AudioUtils.getMusic(d));
				DDAudioManager.getInstance(App.getInstance()).reFreshMusicList(musics);
				DDAudioManager.getInstance(App.getInstance()).playByPosition(0);
			}
		}));
	}

	/**
	 * The holder's per-slot arrays must already have at least SLOTS elements; mLine and line end
	 * up as the same divider views.
	 */
	private static void initView(AdapterUtils.BaseTypeGroup3ViewHolder holder, View convertView) {
		holder.singleView1 = convertView.findViewById(R.id.single_view1);
		holder.singleView2 = convertView.findViewById(R.id.single_view2);
		holder.singleView3 = convertView.findViewById(R.id.single_view3);
		holder.singleView4 = convertView.findViewById(R.id.single_view4);
		View[] singles = {holder.singleView1, holder.singleView2, holder.singleView3, holder.singleView4};
		for (int i = 0; i < SLOTS; i++) {
			holder.mLayout[i] = (RelativeLayout) singles[i].findViewById(R.id.layout_parent);
			holder.mImage[i] = (MyImageView) singles[i].findViewById(R.id.img);
			holder.mTitle[i] = (TextView) singles[i].findViewById(R.id.tv_title);
			holder.mplayTime[i] = (TextView) singles[i].findViewById(R.id.tv_time);
			holder.mProgress[i] = (DonutProgress) singles[i].findViewById(R.id.view_progress);
			holder.mLine[i] = (ImageView) singles[i].findViewById(R.id.line2);
			holder.line[i] = holder.mLine[i];
		}
		holder.tv_changeGroup = (TextView) convertView.findViewById(R.id.tv_change_group);
		holder.mAudioPlayer = (AudioPlayerView) convertView.findViewById(R.id.audio_player);
		convertView.setTag(holder);
	}
}
