/*
 * Wraps a single String field named list. No parsing is done here.
 */
package com.mivevio.android.wealth88.model.cafp;

/**
 * 理财师动态。
 */
public class Note {
	private String list;

	public String getList() {
		return list;
	}

	public void setList(String list) {
		this.list = list;
	}
}
