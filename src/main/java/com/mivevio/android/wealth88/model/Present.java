/*
 * Holds a registration gift's product id, rate, term and bonus values as strings. It implements
 * Serializable so the whole object can be put into a Bundle.
 */
package com.mivevio.android.wealth88.model;

import java.io.Serializable;

/**
 * 注册礼包，随 Bundle 以 Serializable 传递。
 */
public class Present implements Serializable {
	/**
	 * Explicit version id. Keeping it fixed lets a serialized Present be read back after
	 * compatible edits, while changing it breaks reading older streams.
	 */
	private static final long serialVersionUID = 7187614420634040281L;

	private String pdid; // 产品 id
	private String hopeRate; // 预期收益率
	private String investTime; // 投资期限
	private String coinVal; // 赠送币
	private String couponVal; // 抵用券

	public String getPdid() {
		return pdid;
	}

	public void setPdid(String pdid) {
		this.pdid = pdid;
	}

	public String getHopeRate() {
		return hopeRate;
	}

	public void setHopeRate(String hopeRate) {
		this.hopeRate = hopeRate;
	}

	public String getInvestTime() {
		return investTime;
	}

	public void setInvestTime(String investTime) {
		this.investTime = investTime;
	}

	public String getCoinVal() {
		return coinVal;
	}

	public void setCoinVal(String coinVal) {
		this.coinVal = coinVal;
	}

	public String getCouponVal() {
		return couponVal;
	}

	public void setCouponVal(String couponVal) {
		this.couponVal = couponVal;
	}
}
