/*
 * One month's totals, with income and expense held as doubles. Nothing here computes a net figure,
 * and doubles can show binary rounding, as when 0.1 + 0.2 sums to 0.30000000000000004.
 */
package com.mivevio.android.wealth88.model;

/**
 * 月度收支汇总。
 */
public class TransactionMouth {
	private String date;
	private double moneyIn; // 收入
	private double moneyOut; // 支出

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public double getMoneyIn() {
		return moneyIn;
	}

	public void setMoneyIn(double moneyIn) {
		this.moneyIn = moneyIn;
	}

	public double getMoneyOut() {
		return moneyOut;
	}

	public void setMoneyOut(double moneyOut) {
		this.moneyOut = moneyOut;
	}
}
