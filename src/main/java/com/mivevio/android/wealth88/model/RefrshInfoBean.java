/*
 * Wraps a single title string with no other state.
 */
package com.mivevio.android.wealth88.model;

/**
 * 刷新提示信息。
 */
public class RefrshInfoBean {
	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
