/*
 * Floating playback bar that shows the current track's title and progress and opens the track's
 * detail page when tapped. While the bar is attached, a Handler registered with DDAudioTimer
 * refreshes the progress on each tick. A receiver for DDAudioManager.ACTION also updates the title
 * or hides the bar on play, stop, complete and notify events. onResume reads the current track and
 * decides visibility 300 ms later; it is called on attach when canVisible is true. The close
 * button pauses playback and clears the play list.
 */
package com.nordavio.activity.widget;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dd.music.audio.DDAudioManager;
import com.dd.music.audio.DDAudioTimer;
import com.dd.music.audio.DDSingleAudioBroadCastReceiver;
import com.dd.music.entry.Music;
import com.nordavio.activity.R;
import com.nordavio.activity.listener.DetailsDispatcher;
import com.nordavio.activity.ui.HomeActivity;
import com.nordavio.audio.UIHelper;
import com.nordavio.base.App;
import com.nordavio.entry.TopChannel;
import com.nordavio.manager.StyleManager;
import com.nordavio.manager.channel.ChannelDataUtils;
import com.nordavio.utils.MLog;
import com.nordavio.utils.StatisticUtils;

import java.util.HashMap;

/**音乐播放 播放栏
 */

public class SeekView extends RelativeLayout implements View.OnClickListener, UIHelper {
	private Context context;
	/**
	 * Checked only in onAttachedToWindow; changing it later does not hide a bar that is already
	 * shown.
	 */
	private boolean canVisible = true;
	private ProgressBar bar_progress;
	private Handler mHandler;
	private Mp3Reciever receiver;
	private Music currentMusic;
	private TextView tv_summary;
	private ImageView iv_close;
	private View view;
	private TextView tv_listening;
	
	public SeekView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	/**
	 * 控制音频条的显示
	 * @param canVisible 显示/隐藏
	 */
	public void setCanVisible(boolean canVisible) {
		this.canVisible = canVisible;
	}


	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		initHandler();
		// The receiver object is created once and reused, but it is registered on every attach and
		// unregistered on every detach, so attaches and detaches must alternate. From API 33 it is
		// registered as not exported, so broadcasts from other apps do not reach it.
		if(receiver == null)
			receiver = new Mp3Reciever();
		IntentFilter intentFilter = new IntentFilter(DDAudioManager.ACTION);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		else
			context.registerReceiver(receiver, intentFilter);
		if(canVisible)
			onResume();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeHandler();
		if(receiver != null)
			context.unregisterReceiver(receiver);
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		view = LayoutInflater.from(context).inflate(R.layout.layout_listen_seekingbar, null);
		bar_progress = (ProgressBar) view.findViewById(R.id.bar_progress);
		tv_summary = (TextView) view.findViewById(R.id.tv_summary);
		tv_listening = (TextView)view.findViewById(R.id.tv_1);
		iv_close = (ImageView) view.findViewById(R.id.iv_close);
		// Runs after the child views are found, because it returns early while any of them is
		// null, and before addView.
		setSeekView();
		addView(view);
		setOnClickListener(this);
		iv_close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				StatisticUtils.setClickDb("AUDIO_STATUS_CLOSE_BTN");
				DDAudioManager.getInstance(App.getInstance()).pause();
				DDAudioManager.getInstance(App.getInstance()).cleanList();
			}
		});
	}

	/**
	 * 初始化Handler
	 */
	private void initHandler() {
		// A new handler is created and registered on each attach; removeHandler unregisters it and
		// clears the field on detach.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Only the timer's tick refreshes the bar. Other messages are ignored.
				if (msg.what == DDAudioTimer.MSG_TICK) {
					refreshSeekbar();
				}
			}
		};
		DDAudioTimer.getInstance().putHandler(mHandler);
	}

	/**
	 * 移除Handler
	 */
	private void removeHandler() {
		DDAudioTimer.getInstance().removeHandler(mHandler);
		mHandler = null;
	}

	/**
	 * Timer相应方法，实时刷新音频条
	 */
	private void refreshSeekbar() {
		int seeking_position = DDAudioManager.getInstance(App.getInstance())
				.getSeekingPosition();
		int seeking_max = DDAudioManager.getInstance(App.getInstance()).getSeekingDurtion();
		// Max is set before progress, so the position is measured against the current track's
		// duration. The title is filled here only while it is empty. If no track has been recorded
		// yet, the null currentMusic throws and the exception is swallowed, leaving the text empty
		// until a later tick.
		bar_progress.setMax(seeking_max);
		bar_progress.setProgress(seeking_position);
		if(TextUtils.isEmpty(tv_summary.getText())){
			try {
				tv_summary.setText(""+currentMusic.getMusicName());
			} catch (Exception e) {
			}
		}

	}
	/**
	 * 隐藏播放浮层
	 */
	public void hide() {
		this.setVisibility(View.GONE);
	}

	/**获取播放控件
	 *
	 * @return
	 */
	public View getView(){
		return view;
	}

	/**点击播放浮层进入播放详情界面
	 */
	@Override
	public void onClick(View v) {
		try {
			// Does nothing until onPlay or onResume has recorded a track. The news link is passed
			// both as an argument and in the extra map under "newsLink", and any exception from
			// the jump is ignored.
			if(currentMusic != null){
				MLog.i("seekView currentMusic=" + currentMusic);
				HashMap<String, String> map = new HashMap<>();
				map.put("newsLink",currentMusic.getNewsLink());
				DetailsDispatcher.doJump(context, currentMusic.getNewsTagId(), currentMusic.getNewsLink(),
								currentMusic.getNewsType(),currentMusic.getMusicName(),map);
			}
			
		} catch (Exception e) {
		}
		}
	
	
	/** 设置播放浮层样式
	 */
	public void setSeekView(){
		// The background is applied even when the early return below skips the colours.
		StyleManager.getInstance().setBackgound(view);
		if (bar_progress == null || tv_listening == null || tv_summary == null)
			return;
		if(StyleManager.getInstance().isNightMode()){
			bar_progress.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_color_night));
			tv_listening.setTextColor(App.getInstance().getResources().getColor(R.color.night_item_title_text_color));
			tv_summary.setTextColor(App.getInstance().getResources().getColor(R.color.night_item_title_text_color));
			iv_close.setImageResource(R.drawable.icon_seek_close_night);

			Drawable drawable = App.getInstance().getResources().getDrawable(R.drawable.listen_icon_night);
			// 这一步必须要做,否则不会显示.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			tv_listening.setCompoundDrawables(drawable, null, null, null);
		}else {
			bar_progress.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_color));
			tv_listening.setTextColor(App.getInstance().getResources().getColor(R.color.default_text));
			tv_summary.setTextColor(App.getInstance().getResources().getColor(R.color.default_text));
			iv_close.setImageResource(R.drawable.icon_seek_close);

			Drawable drawable = App.getInstance().getResources().getDrawable(R.drawable.listen_icon);
			// 这一步必须要做,否则不会显示.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			tv_listening.setCompoundDrawables(drawable, null, null, null);
		}
	}
	
	/**音频播放浮层处理
	 */
	private class Mp3Reciever extends DDSingleAudioBroadCastReceiver {
		@Override
		public void onPlay(int position, Music currentMusic) {
			MLog.i("onPlay1111");
			if (currentMusic != null) {
				SeekView.this.currentMusic=currentMusic;
				tv_summary.setText("" + currentMusic.getMusicName());
			}
		}
		@Override
		public void onStop(int position, Music currentMusic) {
			// Stop and complete hide the bar only when a current top channel exists; otherwise the
			// bar stays as it was.
			TopChannel channel = ChannelDataUtils.getInstance().getCurrentTopChannel();
			if(channel!=null){
				SeekView.this.setVisibility(View.GONE);
			}
		}
		@Override
		public void onComplete(int position, Music currentMusic) {
			TopChannel channel = ChannelDataUtils.getInstance().getCurrentTopChannel();
			if(channel!=null){
				SeekView.this.setVisibility(View.GONE);
			}
		}
		@Override
		public void onResume(int position, Music currentMusic) {
			// Unlike onPlay, this updates only the title and leaves the stored currentMusic
			// unchanged.
			if (currentMusic != null) {
				tv_summary.setText("" + currentMusic.getMusicName());
			}
		}
		@Override
		public void onNext(int position, Music currentMusic, boolean isManual) {

		}
		@Override
		public void showNotify(boolean showNotify) {
			MLog.i("showNotify showNotiy="+showNotify);
			// A true value changes nothing here; showing the bar again is left to onResume.
			if(!showNotify) {
				hide();
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.nordavio.audio.UIHelper#onResume()
	 */
	@Override
	public void onResume() {
		// The track is read at once, but visibility is decided 300 ms later on a Handler bound to
		// the calling thread's looper. When HomeActivity.isPause is set, the bar simply follows
		// isPlaying. Otherwise a playing track still hides the bar while DonutProgress.hasAlive
		// returns true, and a track that is not playing always hides it.
		currentMusic = DDAudioManager.getInstance(App.getInstance()).getCurrentMusic();//得到一个Music实例，进行设置
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(HomeActivity.isPause){
					if(DDAudioManager.getInstance(App.getInstance()).isPlaying()){//音乐播放浮层显示
						SeekView.this.setVisibility(View.VISIBLE);
					} else{
						SeekView.this.setVisibility(View.GONE);
					}
				} else if(DDAudioManager.getInstance(App.getInstance()).isPlaying()) {

					if(DonutProgress.hasAlive()){
						SeekView.this.setVisibility(View.GONE);
					}else{
						SeekView.this.setVisibility(View.VISIBLE);//显示到浮层
					}
				} else{//音乐不显示浮层
					SeekView.this.setVisibility(View.GONE);
				}
			}
		}, 300);
	}
}
