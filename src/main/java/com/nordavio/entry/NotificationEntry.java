package com.nordavio.entry;

import java.io.Serializable;

/**
 * 推送消息（透传payload解析所得）
 */
public class NotificationEntry implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String content;
	private String type;
	private String categoryid;
	private String news_link;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getType() {
		return type;
	}

	public String getCategoryid() {
		return categoryid;
	}

	public String getNews_link() {
		return news_link;
	}
}
