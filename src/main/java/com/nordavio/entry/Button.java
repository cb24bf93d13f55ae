/*
 * Serializable topic header button: a title, an image and the news_link it opens, plus a type kept
 * as the server sends it.
 */
package com.nordavio.entry;

import java.io.Serializable;

/**
 * 专题头部的按钮：点击打开 news_link 指向的内容
 */
public class Button implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private String image;
	private String news_link;
	private String type;

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getNews_link() {
		return news_link;
	}

	public String getType() {
		return type;
	}
}
