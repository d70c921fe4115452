/*
 * Financing project record (id, name, status text, investor count, total and raised amounts) with
 * plain getters and setters, sent between components as a Parcelable. writeToParcel writes an int,
 * two strings, an int and two doubles, and CREATOR reads them back in the same order.
 */
package com.mivevio.android.wealth88.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 融资项目记录，通过 Bundle 以 Parcelable 传递；
 * writeToParcel 与 CREATOR 的字段顺序必须一致。
 */
public class FinanctingRecord implements Parcelable {
	private int id;
	private String name; // 项目名称
	private String statusMsg; // 状态说明
	private int customerCount; // 投资人数
	/**
	 * Doubles travel as 8 bytes each, so the value read back is exactly the value written,
	 * including its binary rounding.
	 */
	private double totalAmount; // 融资总额
	private double totalMoney; // 已融金额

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

	public String getStatusMsg() {
		return statusMsg;
	}

	public void setStatusMsg(String statusMsg) {
		this.statusMsg = statusMsg;
	}

	public int getCustomerCount() {
		return customerCount;
	}

	public void setCustomerCount(int customerCount) {
		this.customerCount = customerCount;
	}

	public double getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(double totalAmount) {
		this.totalAmount = totalAmount;
	}

	public double getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(double totalMoney) {
		this.totalMoney = totalMoney;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no field is a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeString(this.name);
		dest.writeString(this.statusMsg);
		dest.writeInt(this.customerCount);
		// totalAmount goes before totalMoney; swapping these two writes without changing the reads
		// would exchange the two amounts, for example 100000 total and 25000 raised would come
		// back reversed.
		dest.writeDouble(this.totalAmount);
		dest.writeDouble(this.totalMoney);
	}

	/**
	 * Android looks up this public static CREATOR field by name when unparceling, so it must keep
	 * this name and type.
	 */
	public static final Parcelable.Creator<FinanctingRecord> CREATOR = new Creator<FinanctingRecord>() {

		@Override
		public FinanctingRecord[] newArray(int size) {
			return new FinanctingRecord[size];
		}

		@Override
		public FinanctingRecord createFromParcel(Parcel source) {
			FinanctingRecord record = new FinanctingRecord();
			// Reads in the exact order of writeToParcel; each read type must match what was
			// written at that position.
			record.id = source.readInt();
			record.name = source.readString();
			record.statusMsg = source.readString();
			record.customerCount = source.readInt();
			record.totalAmount = source.readDouble();
			record.totalMoney = source.readDouble();
			return record;
		}
	};
}
