// Stand-in for the Getui push SDK (com.igexin.sdk), which can't be had here: a push tag.
package com.igexin.sdk;

public class Tag {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
