/*
 * Carries a withdrawal's received amount, requested amount, fee and working-day count as strings,
 * passed between screens as a Serializable. The values are stored as the server sent them, and the
 * class does no arithmetic or checking on them.
 */
package com.mivevio.android.wealth88.model;

import java.io.Serializable;

/**
 * 提现手续费信息，随 Intent 以 Serializable 传递。
 */
public class FeeInfo implements Serializable {
	/**
	 * Fixes the stream id, so adding a field does not change it and existing serialized data keeps
	 * reading.
	 */
	private static final long serialVersionUID = 1806147015995835259L;

	private String money; // 到账金额
	private String cashMoney; // 提现金额
	private String commission; // 手续费
	private String workingDay; // 到账工作日

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getCashMoney() {
		return cashMoney;
	}

	public void setCashMoney(String cashMoney) {
		this.cashMoney = cashMoney;
	}

	public String getCommission() {
		return commission;
	}

	public void setCommission(String commission) {
		this.commission = commission;
	}

	public String getWorkingDay() {
		return workingDay;
	}

	public void setWorkingDay(String workingDay) {
		this.workingDay = workingDay;
	}
}
