/*
 * One row of the financing application record list: company name, application date, amount, status
 * text, tip and term. Each is a private field with a plain getter and setter and no checks or
 * conversion.
 */
package com.mivevio.android.wealth88.model;

/**
 * 融资申请记录列表POJO
 * 
 * 
 */
public class FinanctingApplicationRecord {

	/**
	 * 公司简称
	 */
	private String companyName;
	/**
	 * 申请日期
	 */
	private String recordDate;
	/**
	 * 申请金额
	 */
	private double companyApplyMoney;
	/**
	 * 状态描述
	 */
	private String statusMsg;
	/**
	 * 提示
	 */
	private String tip;
	/**
	 * 申请期限
	 */
	private int companyApplytime;

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getRecordDate() {
		return recordDate;
	}

	public void setRecordDate(String recordDate) {
		this.recordDate = recordDate;
	}

	/**
	 * Unlike Financing, the amount here is a double, so fractional amounts survive; recordDate is
	 * free text rather than a timestamp.
	 */
	public double getCompanyApplyMoney() {
		return companyApplyMoney;
	}

	public void setCompanyApplyMoney(double companyApplyMoney) {
		this.companyApplyMoney = companyApplyMoney;
	}

	/**
	 * The term is a bare int with no unit or range check.
	 */
	public int getCompanyApplytime() {
		return companyApplytime;
	}

	public void setCompanyApplytime(int companyApplytime) {
		this.companyApplytime = companyApplytime;
	}

	public String getStatusMsg() {
		return statusMsg;
	}

	public void setStatusMsg(String statusMsg) {
		this.statusMsg = statusMsg;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

}
