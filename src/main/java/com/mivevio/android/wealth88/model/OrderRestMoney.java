/*
 * Holds an order's remaining amount, expected income, starting amount, accumulated investment and
 * a message. All are strings behind plain getters and setters, with no parsing.
 */
package com.mivevio.android.wealth88.model;

public class OrderRestMoney {
	/**
	 * The money values are strings, so a caller must parse them before doing any arithmetic or
	 * numeric comparison.
	 */
	private String restMoney; // 剩余金额
	private String orderIncome;// 预期收益
	private String orderBeginMoney; // 起投金额
	private String orderAddMoney; // 累计投资
    private String message;  // #2088a4 是已领投 #fb9522 待领投  #ff2c15 的是已过期 

	public String getRestMoney() {
		return restMoney;
	}

	public void setRestMoney(String restMoney) {
		this.restMoney = restMoney;
	}

	public String getOrderIncome() {
		return orderIncome;
	}

	public void setOrderIncome(String orderIncome) {
		this.orderIncome = orderIncome;
	}

	public String getOrderBeginMoney() {
		return orderBeginMoney;
	}

	public void setOrderBeginMoney(String orderBeginMoney) {
		this.orderBeginMoney = orderBeginMoney;
	}

	public String getOrderAddMoney() {
		return orderAddMoney;
	}

	public void setOrderAddMoney(String orderAddMoney) {
		this.orderAddMoney = orderAddMoney;
	}

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
