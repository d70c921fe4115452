/*
 * Describes one payment channel of a card, with a nested DetailInfo holding its limits. Every
 * non-transient field of a Serializable class must itself be serializable, or writing it throws
 * NotSerializableException.
 */
package com.mivevio.android.wealth88.model;

import java.io.Serializable;

/**
 * 银行卡的一种支付通道（config 为 llpayconfig 或 yilianpayconfig）；
 * 作为 BankCard 的字段随其序列化，所以必须可序列化。
 */
public class PayInfo implements Serializable {
	/**
	 * Fixed version id. Changing it makes previously serialized PayInfo data fail to deserialize
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = 232926341394937732L;

	private String config; // 支付通道
	private String bankType; // 银行编码
	private String desc;
	private DetailInfo detailInfo; // 限额等信息

	public String getConfig() {
		return config;
	}

	public void setConfig(String config) {
		this.config = config;
	}

	public String getBankType() {
		return bankType;
	}

	public void setBankType(String bankType) {
		this.bankType = bankType;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public DetailInfo getDetailInfo() {
		return detailInfo;
	}

	public void setDetailInfo(DetailInfo detailInfo) {
		this.detailInfo = detailInfo;
	}
}
