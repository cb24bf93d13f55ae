// Stand-in for the Getui push SDK (com.igexin.sdk), which can't be had here: a pass-through message.
package com.igexin.sdk.message;

public class GTTransmitMessage {
	private final byte[] payload;
	private final String pkgName;

	public GTTransmitMessage(byte[] payload, String pkgName) {
		this.payload = payload;
		this.pkgName = pkgName;
	}

	public byte[] getPayload() {
		return payload;
	}

	public String getPkgName() {
		return pkgName;
	}
}
