/*
 * Holds one recommended product for sharing and claiming: id, product name, commission, amount
 * raised so far, minimum amount and top annual rate. Each sits behind a plain getter and setter.
 */
package com.mivevio.android.wealth88.model;

/**
 * 分享领取POJO
 * 
 * 
 */
public class RecommandShare {

	private int id; // 推荐Id
	private String productName;// 推荐的产品名
	/**
	 * Commission, raised money and rate are strings while beginMoney is an int, so only the
	 * minimum amount can be used in arithmetic without parsing.
	 */
	private String commission;// 产品佣金比例
	private String fundraisingMoney;// 已融资总金额
	private int beginMoney;// 最低金额(万)
	private String hopeRate;// 最高年化百分比

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getCommission() {
		return commission;
	}

	public void setCommission(String commission) {
		this.commission = commission;
	}

	public String getFundraisingMoney() {
		return fundraisingMoney;
	}

	public void setFundraisingMoney(String fundraisingMoney) {
		this.fundraisingMoney = fundraisingMoney;
	}

	public int getBeginMoney() {
		return beginMoney;
	}

	public void setBeginMoney(int beginMoney) {
		this.beginMoney = beginMoney;
	}

	public String getHopeRate() {
		return hopeRate;
	}

	public void setHopeRate(String hopeRate) {
		this.hopeRate = hopeRate;
	}

}
