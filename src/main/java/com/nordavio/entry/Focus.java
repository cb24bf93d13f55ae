/*
 * Serializable topic header holding its title, description and cover image address, read-only once
 * filled.
 */
package com.nordavio.entry;

import java.io.Serializable;

/**
 * 专题头部：标题、摘要与封面图
 */
public class Focus implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private String description;
	private String cover;

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getCover() {
		return cover;
	}
}
