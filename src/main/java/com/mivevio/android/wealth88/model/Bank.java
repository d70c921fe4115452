/*
 * Holds one bank's id, names, picture addresses, branch and a city flag with plain getters and
 * setters. It implements Serializable so that it can travel inside a serialized BankCard, and
 * every field type here is a String, int or boolean, which serialize without extra code.
 */
package com.mivevio.android.wealth88.model;

import java.io.Serializable;

/**
 * 银行信息（名称、简称、图标、开户支行）；作为 BankCard 的字段随其序列化，所以必须可序列化。
 */
public class Bank implements Serializable {
	/**
	 * Fixes the stream id, so adding a field does not change it; serialized data then still reads
	 * back, with new fields left at their defaults.
	 */
	private static final long serialVersionUID = 3169612564624430238L;

	private int id;
	private String name; // 银行名称
	private String bankAbbreviation; // 银行简称，用来查找银行图标
	/**
	 * Stored and returned as given, with no checks.
	 */
	private String type;
	private String picture; // 图片地址
	private String smallPicture; // 小图标地址
	private String cardAddress; // 开户支行
	/**
	 * Defaults to false when the parser never sets it.
	 */
	private boolean needcity; // 是否需要填写开户城市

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

	public String getBankAbbreviation() {
		return bankAbbreviation;
	}

	public void setBankAbbreviation(String bankAbbreviation) {
		this.bankAbbreviation = bankAbbreviation;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getSmallPicture() {
		return smallPicture;
	}

	public void setSmallPicture(String smallPicture) {
		this.smallPicture = smallPicture;
	}

	public String getCardAddress() {
		return cardAddress;
	}

	public void setCardAddress(String cardAddress) {
		this.cardAddress = cardAddress;
	}

	public boolean isNeedcity() {
		return needcity;
	}

	public void setNeedcity(boolean needcity) {
		this.needcity = needcity;
	}
}
