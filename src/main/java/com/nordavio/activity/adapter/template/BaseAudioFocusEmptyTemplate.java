/*
 * Inflates the empty audio layout as a new view each call; the convertView passed in is ignored.
 */
package com.nordavio.activity.adapter.template;

import android.view.LayoutInflater;
import android.view.View;

import com.nordavio.activity.R;

public class BaseAudioFocusEmptyTemplate {

	public static View getView(View convertView, LayoutInflater mInflater) {
		convertView = mInflater.inflate(R.layout.empty_audio_layout, null);
		return convertView;
	}
}
