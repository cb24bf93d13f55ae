package com.nordavio.entry;

/**
 * 分享内容
 */
public class ShareEntry {
	private String id;
	private String title;
	private String desc;
	private String share_url;
	private String music_url;
	private String img_url;
	private String extenson_url;
	private String share_type_img;
	private String share_type_media;
	private String share_logo;

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public void setMusic_url(String music_url) {
		this.music_url = music_url;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public void setExtenson_url(String extenson_url) {
		this.extenson_url = extenson_url;
	}

	public void setShare_type_img(String share_type_img) {
		this.share_type_img = share_type_img;
	}

	public void setShare_type_media(String share_type_media) {
		this.share_type_media = share_type_media;
	}

	public String getShare_logo() {
		return share_logo;
	}

	public void setShare_logo(String share_logo) {
		this.share_logo = share_logo;
	}
}
