/*
 * Plain holder for an announcement whose title, body, image address, time and link are all
 * strings. Because time is kept as text, sorting or formatting it by date is left to the caller.
 */
package com.mivevio.android.wealth88.model;

/**
 * 平台公告。
 */
public class Notice {
	private String title;
	private String content;
	private String imgUrl;
	private String time; // 发布时间
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
