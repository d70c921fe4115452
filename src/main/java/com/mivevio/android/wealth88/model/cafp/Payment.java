/*
 * Holds one remittance record. It includes product and contract details, signer fields, the
 * payer's user name, real name, ID card number and phone, and several money values. It also holds
 * bank and card details, the remittance time, a remark, and a status with its remark. Every field
 * is a String, amounts and status included, so callers parse numbers themselves and compare status
 * as text.
 */
package com.mivevio.android.wealth88.model.cafp;

/**
 * 打款记录。
 */
public class Payment {
	private String id;
	private String productId;
	private String productName;
	private String productType;
	private String productTypeId;
	private String contractName;
	private String contractNumber;
	/**
	 * signstory and csignatory are set separately. Neither getter falls back to the other.
	 */
	private String signstory; // 签约人
	private String csignatory;
	private String username;
	private String realname;
	/**
	 * An identity card number. Its accessors keep the underscore name: getID_card and setID_card.
	 */
	private String ID_card;
	private String tel;
	/**
	 * money, ymoney and sdkmoney are Strings, so an empty or non-numeric value reaches callers
	 * unchanged. Double.parseDouble on such a value throws NumberFormatException.
	 */
	private String money;
	private String ymoney;
	private String sdkmoney;
	/**
	 * bankcode, cardType and cardBranch are stored as given, with no format check.
	 */
	private String bankcode;
	private String cardType;
	private String cardBranch;
	private String remittanceTime; // 打款时间
	private String remark;
	/**
	 * Text here, unlike the int status in CafpStatus and cafp.Commission, so compare it with
	 * equals rather than ==.
	 */
	private String status;
	private String statusRemark;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getProductTypeId() {
		return productTypeId;
	}

	public void setProductTypeId(String productTypeId) {
		this.productTypeId = productTypeId;
	}

	public String getContractName() {
		return contractName;
	}

	public void setContractName(String contractName) {
		this.contractName = contractName;
	}

	public String getContractNumber() {
		return contractNumber;
	}

	public void setContractNumber(String contractNumber) {
		this.contractNumber = contractNumber;
	}

	public String getSignstory() {
		return signstory;
	}

	public void setSignstory(String signstory) {
		this.signstory = signstory;
	}

	public String getCsignatory() {
		return csignatory;
	}

	public void setCsignatory(String csignatory) {
		this.csignatory = csignatory;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getID_card() {
		return ID_card;
	}

	public void setID_card(String ID_card) {
		this.ID_card = ID_card;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getYmoney() {
		return ymoney;
	}

	public void setYmoney(String ymoney) {
		this.ymoney = ymoney;
	}

	public String getSdkmoney() {
		return sdkmoney;
	}

	public void setSdkmoney(String sdkmoney) {
		this.sdkmoney = sdkmoney;
	}

	public String getBankcode() {
		return bankcode;
	}

	public void setBankcode(String bankcode) {
		this.bankcode = bankcode;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getCardBranch() {
		return cardBranch;
	}

	public void setCardBranch(String cardBranch) {
		this.cardBranch = cardBranch;
	}

	public String getRemittanceTime() {
		return remittanceTime;
	}

	public void setRemittanceTime(String remittanceTime) {
		this.remittanceTime = remittanceTime;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatusRemark() {
		return statusRemark;
	}

	public void setStatusRemark(String statusRemark) {
		this.statusRemark = statusRemark;
	}
}
