/*
 * One-method callback interface; implementers put their resume-time resync in onResume.
 */
package com.nordavio.audio;

/**
 * 播放界面在页面恢复时重新同步播放状态
 */
public interface UIHelper {
	void onResume();
}
