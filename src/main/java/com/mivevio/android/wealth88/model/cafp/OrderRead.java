/*
 * Holds one client order as a planner sees it: order number, client real name, product name, a
 * double amount and an ismanage int.
 */
package com.mivevio.android.wealth88.model.cafp;

/**
 * 理财师客户订单。
 */
public class OrderRead {
	private String ordernum;
	private String realName;
	private String productName;
	/**
	 * A double. Format it for display instead of printing the raw value, which may show rounding
	 * digits.
	 */
	private double money;
	/**
	 * An int whose values this class does not define. It reads as 0 when not set.
	 */
	private int ismanage;

	public String getOrdernum() {
		return ordernum;
	}

	public void setOrdernum(String ordernum) {
		this.ordernum = ordernum;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public int getIsmanage() {
		return ismanage;
	}

	public void setIsmanage(int ismanage) {
		this.ismanage = ismanage;
	}
}
