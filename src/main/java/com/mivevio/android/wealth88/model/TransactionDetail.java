/*
 * Describes one fund transaction. Because date is a long in seconds, it must be multiplied by 1000
 * before use with java.util.Date, which expects milliseconds; for example, 60 seconds becomes
 * 60000.
 */
package com.mivevio.android.wealth88.model;

/**
 * 资金交易明细。
 */
public class TransactionDetail {
	private int id;
	private String title;
	private String account;
	private long date; // 时间（秒）
	/**
	 * status and tranType are raw ints with no mapping here, so their meaning is decided by the
	 * code that reads them.
	 */
	private int status;
	private int tranType; // 交易类型
	private String tranMoney; // 交易金额
	private String tranInfo; // 交易说明

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getTranType() {
		return tranType;
	}

	public void setTranType(int tranType) {
		this.tranType = tranType;
	}

	public String getTranMoney() {
		return tranMoney;
	}

	public void setTranMoney(String tranMoney) {
		this.tranMoney = tranMoney;
	}

	public String getTranInfo() {
		return tranInfo;
	}

	public void setTranInfo(String tranInfo) {
		this.tranInfo = tranInfo;
	}
}
