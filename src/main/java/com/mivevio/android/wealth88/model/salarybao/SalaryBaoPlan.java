/*
 * Holds one period of a salary-plan schedule: ids, a date string, the period number, the id of the
 * period's first order, a person count and a today flag. All are stored as given.
 */
package com.mivevio.android.wealth88.model.salarybao;

/**
 * 工资宝计划的一期。
 */
public class SalaryBaoPlan {
	private int id;
	private int pdid;
	private String inDate; // 日期
	private int period_number; // 期数
	/**
	 * An int that reads as 0 when not set.
	 */
	private int period_first_orderid;
	private int count; // 人数
	/**
	 * An int flag, so test it with == 1. The default 0 and any other value mean not today.
	 */
	private int today; // 1 为今天

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPdid() {
		return pdid;
	}

	public void setPdid(int pdid) {
		this.pdid = pdid;
	}

	public String getInDate() {
		return inDate;
	}

	public void setInDate(String inDate) {
		this.inDate = inDate;
	}

	public int getPeriod_number() {
		return period_number;
	}

	public void setPeriod_number(int period_number) {
		this.period_number = period_number;
	}

	public int getPeriod_first_orderid() {
		return period_first_orderid;
	}

	public void setPeriod_first_orderid(int period_first_orderid) {
		this.period_first_orderid = period_first_orderid;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getToday() {
		return today;
	}

	public void setToday(int today) {
		this.today = today;
	}
}
