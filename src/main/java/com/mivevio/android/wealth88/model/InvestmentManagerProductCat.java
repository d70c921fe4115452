/*
 * Pairs a category id with its display name; both are stored and returned unchanged.
 */
package com.mivevio.android.wealth88.model;

/**
 * 理财经理产品分类。
 */
public class InvestmentManagerProductCat {
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
