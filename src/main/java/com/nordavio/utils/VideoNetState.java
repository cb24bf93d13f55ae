/*
 * Asks before a video plays on mobile data, and pauses through OnVideoClick when there is no
 * connection. The isShowed flag makes showPlayNetState prompt at most once. It is already true if
 * the helper is created while on mobile data, so that method then never prompts. showPlayNetState2
 * ignores the flag, and calls videoStart when the connection is not mobile.
 */
package com.nordavio.utils;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.nordavio.activity.R;
import com.nordavio.activity.widget.LocalDialog;
import com.nordavio.base.App;
import com.nordavio.pdframework.util.CommonUtils;
import com.nordavio.pdframework.util.ToastUtils;

public class VideoNetState {
	private Activity activity;
	private LocalDialog dialog;
	/**
	 * Set by the constructor, by either show method or by setShowed; showPlayNetState reads it,
	 * showPlayNetState2 does not.
	 */
	private boolean isShowed=false;
	private OnVideoClick click;
	public VideoNetState(Activity activity,OnVideoClick click) {
		this.activity=activity;
		this.click = click;
		initDialog();
		if(CommonUtils.isNetworkConnected(App.getInstance())&&CommonUtils.isMobileNetworkConnected(App.getInstance())){
			isShowed=true;
		}
	}
	
	
	public boolean isShowed() {
		return isShowed;
	}


	public void setShowed(boolean isShowed) {
		this.isShowed = isShowed;
	}


	public void showPlayNetState(){
		if(CommonUtils.isNetworkConnected(App.getInstance())){
			if(CommonUtils.isMobileNetworkConnected(App.getInstance())){
				// The dialog opens only if it is not already visible and has not been shown
				// before.
				if(!dialog.isShowing()&&!isShowed){
					dialog.show();
					isShowed=true;
					if(click!=null)click.videoPause();
				}
			}
		}else {
			ToastUtils.showNoWeb(App.getInstance());
			if(click!=null)click.videoPause();
		}
	}
	public void showPlayNetState2(){
		if(CommonUtils.isNetworkConnected(App.getInstance())){
			if(CommonUtils.isMobileNetworkConnected(App.getInstance())){
				if(!dialog.isShowing()){
					dialog.show();
					isShowed=true;
					if(click!=null)click.videoPause();
				}
			}else {
				if(click!=null)click.videoStart();
			}
		}else {
			ToastUtils.showNoWeb(App.getInstance());
			if(click!=null)click.videoPause();
		}
	}
	
	/**
	 * The left button resumes playback and the right button stops it; both then close the dialog.
	 */
	private void initDialog(){
		dialog=new LocalDialog(activity, R.style.dm_alert_dialog);
		Button left_btn = dialog.getLeft_btn();
		Button right_btn = dialog.getRight_btn();
		dialog.getTitle().setText("当前非WIFI网络,是否继续播放");
		left_btn.setText("继续");
		right_btn.setText("取消");
		left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(click!=null)click.videoStart();
				dialog.dismiss();
			}
		});
		right_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(click!=null)click.videoStop();
				dialog.dismiss();
			}
		});
	}
	
	public interface OnVideoClick{
		void videoStart();
		void videoPause();
		void videoStop();
	}
}
