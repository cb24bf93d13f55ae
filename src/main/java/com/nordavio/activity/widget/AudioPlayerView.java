/*
 * Shows the playing track's name with a pause label beside it, reading DDAudioManager each time
 * refresh runs. The bar is visible only while the manager reports playing and has a current track.
 */
package com.nordavio.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dd.music.audio.DDAudioManager;
import com.dd.music.entry.Music;
import com.nordavio.base.App;

/**
 * Bar of an audio group: shows the title of the audio now playing and pauses it on tap. It is
 * hidden while nothing plays.
 */
public class AudioPlayerView extends LinearLayout implements View.OnClickListener {

	private TextView title;

	public AudioPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		title = new TextView(context);
		title.setSingleLine(true);
		// Width 0 with weight 1 gives the title all the space left of the pause label.
		addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		TextView pause = new TextView(context);
		pause.setText("暂停");
		pause.setOnClickListener(this);
		addView(pause);
		refresh();
	}

	public void refresh() {
		DDAudioManager manager = DDAudioManager.getInstance(App.getInstance());
		Music music = manager.getCurrentMusic();
		if (manager.isPlaying() && music != null) {
			title.setText(music.getMusicName());
			setVisibility(View.VISIBLE);
		} else {
			setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		DDAudioManager.getInstance(App.getInstance()).pause();
		// Refreshing after the pause updates the bar from the manager's new state.
		refresh();
	}
}
