/*
 * Holds a prize notice's title, message and link as plain strings, set and returned unchanged with
 * no null handling.
 */
package com.mivevio.android.wealth88.model;

/**
 * 中奖提示。
 */
public class PrizeTip {
	private String title;
	private String message;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
