package com.nordavio.redpacket;

import java.io.Serializable;

/**
 * 红包活动
 */
public class RedPacket implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String url;

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
