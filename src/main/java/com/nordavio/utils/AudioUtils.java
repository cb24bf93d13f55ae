/*
 * Builds a Music entry from a GroupData news item, passing its id, short title, chosen address,
 * news link, category and type.
 */
package com.nordavio.utils;

import android.text.TextUtils;

import com.dd.music.entry.Music;
import com.nordavio.entry.GroupData;

/**
 * 新闻条目与音频之间的转换
 */
public class AudioUtils {

	/** 音频地址取 video_url，没有时取 video_link_1 */
	public static Music getMusic(GroupData data) {
		// TextUtils.isEmpty treats null and "" alike, so either falls back.
		String url = TextUtils.isEmpty(data.getVideo_url()) ? data.getVideo_link_1() : data.getVideo_url();
		return new Music(data.getId(), data.getShort_title(), url, data.getNews_link(),
				data.getCategory_id(), data.getType());
	}
}
