/*
 * Describes a recommended product: an int id, a name, and the yield, commission and fund-raising
 * size as text.
 */
package com.mivevio.android.wealth88.model.cafp;

/**
 * 推荐产品。
 */
public class RmProduct {
	private int id;
	private String productName;
	private String profit;
	private String comm; // 佣金
	/**
	 * Accessed through getRaise_size and setRaise_size. As a String, any amount inside must be
	 * parsed by the caller.
	 */
	private String raise_size; // 募集规模

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public String getComm() {
		return comm;
	}

	public void setComm(String comm) {
		this.comm = comm;
	}

	public String getRaise_size() {
		return raise_size;
	}

	public void setRaise_size(String raise_size) {
		this.raise_size = raise_size;
	}
}
