/*
 * Bundles a bank card id with its claimable-limit (ValidTakeCashInfo) and fee (FeeInfo) objects;
 * the accessors only get and set them.
 */
package com.mivevio.android.wealth88.model;

/**
 * 领取分红最大限额与手续费
 */
public class TakeCashInfo {
	/** 银行卡ID值 */
	private String BankId;
	/** 可领取的限额 */
	private ValidTakeCashInfo valid;
	/** 手续费 */
	private FeeInfo feeInfo;

	public String getBankId() {
		return BankId;
	}

	public void setBankId(String bankId) {
		// No this. is needed because the field BankId differs from the parameter bankId only in
		// case.
		BankId = bankId;
	}

	public ValidTakeCashInfo getValid() {
		return valid;
	}

	public void setValid(ValidTakeCashInfo valid) {
		this.valid = valid;
	}

	public FeeInfo getFeeInfo() {
		return feeInfo;
	}

	public void setFeeInfo(FeeInfo feeInfo) {
		this.feeInfo = feeInfo;
	}

}
