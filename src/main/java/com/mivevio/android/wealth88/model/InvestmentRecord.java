/*
 * Flat record of one investment entry with an int position index and three text fields. Amounts
 * and times stay strings and are not parsed, validated or formatted here.
 */
package com.mivevio.android.wealth88.model;

/**
 * 产品投资/预约记录。
 */
public class InvestmentRecord {
	private int index;
	private String name; // 投资人
	private String price; // 金额
	private String time; // 时间

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
