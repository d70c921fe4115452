/*
 * Holds service details as plain strings (hotline, single and daily trade limits, a second phone
 * line, website), with no parsing or validation in the getters or setters.
 */
package com.mivevio.android.wealth88.model;

import java.io.Serializable;

/**
 * Serializable without an explicit serialVersionUID, so Java computes one from the class shape,
 * and adding or changing fields alters it.
 */
public class DetailInfo implements Serializable {
	private String hotline; // 客服热线
	private String maxtrade; // 单笔最大交易额
	private String maxday; // 单日最大交易额
	private String cupphone; // 客户计划热线
	private String website; // 公司网站

	public String getHotline() {
		return hotline;
	}

	public void setHotline(String hotline) {
		this.hotline = hotline;
	}

	public String getMaxtrade() {
		return maxtrade;
	}

	public void setMaxtrade(String maxtrade) {
		this.maxtrade = maxtrade;
	}

	public String getMaxday() {
		return maxday;
	}

	public void setMaxday(String maxday) {
		this.maxday = maxday;
	}

	public String getCupphone() {
		return cupphone;
	}

	public void setCupphone(String cupphone) {
		this.cupphone = cupphone;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

}
