/*
 * Plain holder for one home-page product module. Every field is stored and returned through its
 * getter and setter with no validation or derived values, so whatever a caller sets is read back
 * unchanged.
 */
package com.mivevio.android.wealth88.model;

/**
 * 首页产品模块。
 */
public class HomeProduct {
	private int pId;
	private int pType;
	private int category;
	/**
	 * Unlike the other numeric fields, type is a boxed Integer, so it stays null until set.
	 * Unboxing it into an int without a null check throws NullPointerException.
	 */
	private Integer type;
	private int moduleType; // 模块标记
	private String title;
	private String desc; // 收益方式
	private String iconUrl;
	/**
	 * Kept as text rather than a number, so any parsing or arithmetic is left to the caller.
	 */
	private String beginMoney; // 起投金额
	private String investTime; // 投资期限
	/**
	 * Held as a double while the other amounts here are strings, so it can be compared or
	 * formatted directly without parsing.
	 */
	private double rate; // 年化收益率
	private String url;

	public int getpId() {
		return pId;
	}

	public void setpId(int pId) {
		this.pId = pId;
	}

	public int getpType() {
		return pType;
	}

	public void setpType(int pType) {
		this.pType = pType;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public int getModuleType() {
		return moduleType;
	}

	public void setModuleType(int moduleType) {
		this.moduleType = moduleType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getBeginMoney() {
		return beginMoney;
	}

	public void setBeginMoney(String beginMoney) {
		this.beginMoney = beginMoney;
	}

	public String getInvestTime() {
		return investTime;
	}

	public void setInvestTime(String investTime) {
		this.investTime = investTime;
	}

	public double getRate() {
		return rate;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
