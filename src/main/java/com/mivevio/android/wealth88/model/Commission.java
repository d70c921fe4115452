/*
 * Commission record for one order, with plain getters and setters, sent between components as a
 * Parcelable, including its nested instalment records. writeToParcel writes two strings, one int,
 * nine strings and then the typed array, and CREATOR reads them back in the same order. Amounts,
 * rates and flags are kept as the strings the server sent, so no arithmetic or formatting happens
 * here.
 */
package com.mivevio.android.wealth88.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 会员佣金记录，通过 Bundle 以 Parcelable 传递；
 * writeToParcel 与 CREATOR 的字段顺序必须一致。
 */
public class Commission implements Parcelable {
	private String orderNumber; // 订单号
	private String productName; // 产品名称
	/**
	 * The only int field among the scalars; its position between productName and name must match
	 * on both sides of the parcel.
	 */
	private int pType; // 产品类型
	private String name; // 投资人
	private String price; // 认购金额
	private String annualInterestRate; // 年化收益率
	private String investTime; // 投资期限
	private String time; // 支付时间
	private String commission; // 佣金
	private String receivedCommission; // 已返佣金
	private String status; // 状态
	/**
	 * A string flag: the class only stores it and never checks its value.
	 */
	private String isDetail; // 是否有分期明细
	/**
	 * Each element is parceled through RepaymentCommission's own writeToParcel and CREATOR.
	 */
	private RepaymentCommission[] repaymentCommissions; // 分期返佣

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public int getpType() {
		return pType;
	}

	public void setpType(int pType) {
		this.pType = pType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getAnnualInterestRate() {
		return annualInterestRate;
	}

	public void setAnnualInterestRate(String annualInterestRate) {
		this.annualInterestRate = annualInterestRate;
	}

	public String getInvestTime() {
		return investTime;
	}

	public void setInvestTime(String investTime) {
		this.investTime = investTime;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getCommission() {
		return commission;
	}

	public void setCommission(String commission) {
		this.commission = commission;
	}

	public String getReceivedCommission() {
		return receivedCommission;
	}

	public void setReceivedCommission(String receivedCommission) {
		this.receivedCommission = receivedCommission;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getIsDetail() {
		return isDetail;
	}

	public void setIsDetail(String isDetail) {
		this.isDetail = isDetail;
	}

	public RepaymentCommission[] getRepaymentCommissions() {
		return repaymentCommissions;
	}

	public void setRepaymentCommissions(RepaymentCommission[] repaymentCommissions) {
		this.repaymentCommissions = repaymentCommissions;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no field is a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each string may be null; Parcel writes a marker for it, and readString returns null
		// again.
		dest.writeString(this.orderNumber);
		dest.writeString(this.productName);
		dest.writeInt(this.pType);
		dest.writeString(this.name);
		dest.writeString(this.price);
		dest.writeString(this.annualInterestRate);
		dest.writeString(this.investTime);
		dest.writeString(this.time);
		dest.writeString(this.commission);
		dest.writeString(this.receivedCommission);
		dest.writeString(this.status);
		dest.writeString(this.isDetail);
		// Writes the length and then each element, or -1 when the array is null. Example: a null
		// array comes back as null, and an empty array as an empty array.
		dest.writeTypedArray(this.repaymentCommissions, flags);
	}

	/**
	 * Android looks up this public static CREATOR field by name when unparceling, so it must keep
	 * this name and type.
	 */
	public static final Parcelable.Creator<Commission> CREATOR = new Creator<Commission>() {

		@Override
		public Commission[] newArray(int size) {
			return new Commission[size];
		}

		@Override
		public Commission createFromParcel(Parcel source) {
			Commission commission = new Commission();
			// Reads in the exact order of writeToParcel; a read out of place shifts every later
			// value, for example the name string would be read where the int pType was written.
			commission.orderNumber = source.readString();
			commission.productName = source.readString();
			commission.pType = source.readInt();
			commission.name = source.readString();
			commission.price = source.readString();
			commission.annualInterestRate = source.readString();
			commission.investTime = source.readString();
			commission.time = source.readString();
			commission.commission = source.readString();
			commission.receivedCommission = source.readString();
			commission.status = source.readString();
			commission.isDetail = source.readString();
			// Must stay last, because the typed array was written last, and it needs
			// RepaymentCommission.CREATOR to rebuild each element.
			commission.repaymentCommissions = source.createTypedArray(RepaymentCommission.CREATOR);
			return commission;
		}
	};
}
