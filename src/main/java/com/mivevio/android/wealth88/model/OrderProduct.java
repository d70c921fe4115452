/*
 * Describes one booking order with seven string fields. Amounts, yields, terms, status and times
 * are all text, so none of them is parsed, validated or formatted here.
 */
package com.mivevio.android.wealth88.model;

/**
 * 理财经理预约订单。
 */
public class OrderProduct {
	private String orderName; // 理财经理
	private String orderProName; // 产品名称
	/**
	 * Kept as a string, so adding or comparing amounts needs parsing by the caller first; a
	 * non-numeric value fails at that point rather than when set.
	 */
	private String orderMoney; // 预约金额
	private String orderDate; // 期限
	private String orderYearIncome; // 年化收益
	/**
	 * A free string rather than an enum or int, so status checks must use equals.
	 */
	private String orderStatus; // 状态
	private String orderTime; // 创建时间

	public String getOrderName() {
		return orderName;
	}

	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}

	public String getOrderProName() {
		return orderProName;
	}

	public void setOrderProName(String orderProName) {
		this.orderProName = orderProName;
	}

	public String getOrderMoney() {
		return orderMoney;
	}

	public void setOrderMoney(String orderMoney) {
		this.orderMoney = orderMoney;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public String getOrderYearIncome() {
		return orderYearIncome;
	}

	public void setOrderYearIncome(String orderYearIncome) {
		this.orderYearIncome = orderYearIncome;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}
}
