/*
 * Plain value for one playable item: id, display name, audio url and news fields, all set once in
 * the constructor and only read afterwards. Being Serializable lets DDAudioManager put it into
 * broadcast extras.
 */
package com.dd.music.entry;

import java.io.Serializable;

/**
 * 一条可播放的音频（对应一条新闻）
 */
public class Music implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String musicName;
	private String url;
	private String newsLink;
	private String newsTagId;
	private String newsType;

	public Music(String id, String musicName, String url, String newsLink, String newsTagId, String newsType) {
		this.id = id;
		this.musicName = musicName;
		this.url = url;
		this.newsLink = newsLink;
		this.newsTagId = newsTagId;
		this.newsType = newsType;
	}

	public String getId() {
		return id;
	}

	public String getMusicName() {
		return musicName;
	}

	public String getUrl() {
		return url;
	}

	public String getNewsLink() {
		return newsLink;
	}

	public String getNewsTagId() {
		return newsTagId;
	}

	public String getNewsType() {
		return newsType;
	}

	@Override
	public String toString() {
		// Only id, name and url, which is what DDAudioManager's log lines print.
		return "Music[" + id + "," + musicName + "," + url + "]";
	}
}
