package com.nordavio.entry;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 专题页内容：头部、新闻分组与分享信息（data of /sports/content/getlistbytopicid）
 */
public class TopicObject implements Serializable {
	private static final long serialVersionUID = 1L;
	private Focus focus;
	private ArrayList<NewsGroup> newsGroups = new ArrayList<NewsGroup>();
	private String share_url;
	private String share_logo;

	public Focus getFocus() {
		return focus;
	}

	public ArrayList<NewsGroup> getNewsGroups() {
		return newsGroups;
	}

	public String getShare_url() {
		return share_url;
	}

	public String getShare_logo() {
		return share_logo;
	}
}
