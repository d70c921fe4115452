/*
 * Simple holder of an area's id, name and sort value with no ordering logic of its own; sort is
 * stored as given.
 */
package com.mivevio.android.wealth88.model;

/**
 * 理财经理所在区域。
 */
public class InvestmentArea {
	private int id;
	private String area;
	private int sort;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}
}
