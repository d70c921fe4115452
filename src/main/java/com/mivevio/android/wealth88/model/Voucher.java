/*
 * Describes one voucher: its amount, limits, validity window and status. It implements
 * Serializable so it is written along with any object that holds it. The numeric limits are ints
 * while price and the time fields are strings, so checks against an order amount or the current
 * time need parsing by the caller.
 */
package com.mivevio.android.wealth88.model;

import java.io.Serializable;

/**
 * 抵用券/加息券，作为 Bill 与 CoinsAndVoucherInfo 的字段随其序列化，所以必须可序列化。
 */
public class Voucher implements Serializable {
	/**
	 * Fixed version id. Changing it makes previously serialized vouchers, and any object that
	 * contains one, fail to deserialize.
	 */
	private static final long serialVersionUID = 1806147015995835259L;

	private int id;
	private String name;
	private int type; // 券类型
	/**
	 * A string while minOrderPrice is an int, so comparing a voucher's value with its threshold
	 * means parsing this field first.
	 */
	private String price; // 面值（加息券为加息利率）
	private int minOrderPrice; // 最低投资金额
	private int investTime; // 投资期限要求
	private int days; // 有效天数
	/**
	 * number and days are plain ints with no check against zero or negative values.
	 */
	private int number; // 数量
	private int status; // 状态
	private String code;
	private String idCode;
	private String activationCode; // 激活码
	private String mobile;
	private String addTime;
	private String useStartTime; // 有效期开始
	private String useEndTime; // 有效期截止
	/**
	 * A primitive boolean, so it reads false until setIsValid(true) is called. Its accessors are
	 * isValid() and setIsValid() rather than a matching get/set pair.
	 */
	private boolean isValid; // 是否可用

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getMinOrderPrice() {
		return minOrderPrice;
	}

	public void setMinOrderPrice(int minOrderPrice) {
		this.minOrderPrice = minOrderPrice;
	}

	public int getInvestTime() {
		return investTime;
	}

	public void setInvestTime(int investTime) {
		this.investTime = investTime;
	}

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getIdCode() {
		return idCode;
	}

	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}

	public String getActivationCode() {
		return activationCode;
	}

	public void setActivationCode(String activationCode) {
		this.activationCode = activationCode;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getUseStartTime() {
		return useStartTime;
	}

	public void setUseStartTime(String useStartTime) {
		this.useStartTime = useStartTime;
	}

	public String getUseEndTime() {
		return useEndTime;
	}

	public void setUseEndTime(String useEndTime) {
		this.useEndTime = useEndTime;
	}

	public boolean isValid() {
		return isValid;
	}

	public void setIsValid(boolean isValid) {
		this.isValid = isValid;
	}
}
