/*
 * Describes a product that can be booked: its id, name and yield text, plus a list of Commission
 * entries from this same package.
 */
package com.mivevio.android.wealth88.model.cafp;

import java.util.ArrayList;

/**
 * 可预约产品及其佣金。
 */
public class AptProduct {
	private String pid;
	private String productName;
	private String profit; // 收益
	/**
	 * Null until set. The getter returns the stored list itself, so any change a caller makes to
	 * it shows up in this object.
	 */
	private ArrayList<Commission> comissions;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProfit() {
		return profit;
	}

	public void setProfit(String profit) {
		this.profit = profit;
	}

	public ArrayList<Commission> getComissions() {
		return comissions;
	}

	public void setComissions(ArrayList<Commission> comissions) {
		this.comissions = comissions;
	}
}
