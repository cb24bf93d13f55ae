package com.nordavio.entry;

import java.io.Serializable;

/**
 * 首页频道
 */
public class TopChannel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String category_id;
	private String alias_name;
	/** normal 普通新闻, local 本地, ask 问政, paper 读报 */
	private String category_type;
	private String systype;
	private String e_name;
	private boolean visible = true;

	public String getCategory_id() {
		return category_id;
	}

	public String getAlias_name() {
		return alias_name;
	}

	public String getCategory_type() {
		return category_type;
	}

	public String getSystype() {
		return systype;
	}

	public String getE_name() {
		return e_name;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
