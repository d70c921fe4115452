/*
 * Record of one 88-coin entry (type, amount, balance, date and time, note, user, totals) with
 * plain getters and setters, sent between components as a Parcelable. writeToParcel writes two
 * strings, an int, seven strings and two ints, and CREATOR reads them back in the same order.
 * Amounts and balances stay as the strings the server sent.
 */
package com.mivevio.android.wealth88.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 88币收支/赠送记录，通过 Bundle 以 Parcelable 传递；
 * writeToParcel 与 CREATOR 的字段顺序必须一致。
 */
public class Currency88 implements Parcelable {
	private String id; // 赠送记录 id
	private String type; // 类型名称
	/**
	 * type holds the text name while newType holds a numeric type; the class keeps both and never
	 * links them.
	 */
	private int newType; // 类型
	private String priceString; // 交易数量
	private String balance; // 余额
	private String date; // 日期
	private String dateHour; // 时间
	private String directions; // 说明
	private String name; // 用户名
	private String phone; // 电话
	/**
	 * The int fields are read with readInt and the strings with readString, so each must stay at
	 * the same position in both methods.
	 */
	private int totalNumber; // 总数
	private int pdid; // 产品 id

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getNewType() {
		return newType;
	}

	public void setNewType(int newType) {
		this.newType = newType;
	}

	public String getPriceString() {
		return priceString;
	}

	public void setPriceString(String priceString) {
		this.priceString = priceString;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDateHour() {
		return dateHour;
	}

	public void setDateHour(String dateHour) {
		this.dateHour = dateHour;
	}

	public String getDirections() {
		return directions;
	}

	public void setDirections(String directions) {
		this.directions = directions;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getTotalNumber() {
		return totalNumber;
	}

	public void setTotalNumber(int totalNumber) {
		this.totalNumber = totalNumber;
	}

	public int getPdid() {
		return pdid;
	}

	public void setPdid(int pdid) {
		this.pdid = pdid;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no field is a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Null strings are allowed; readString returns them as null.
		dest.writeString(this.id);
		dest.writeString(this.type);
		dest.writeInt(this.newType);
		dest.writeString(this.priceString);
		dest.writeString(this.balance);
		dest.writeString(this.date);
		dest.writeString(this.dateHour);
		dest.writeString(this.directions);
		dest.writeString(this.name);
		dest.writeString(this.phone);
		dest.writeInt(this.totalNumber);
		// The two trailing ints must also be the last two reads; swapping totalNumber and pdid in
		// only one method would silently exchange their values.
		dest.writeInt(this.pdid);
	}

	/**
	 * Android looks up this public static CREATOR field by name when unparceling, so it must keep
	 * this name and type.
	 */
	public static final Parcelable.Creator<Currency88> CREATOR = new Creator<Currency88>() {

		@Override
		public Currency88[] newArray(int size) {
			return new Currency88[size];
		}

		@Override
		public Currency88 createFromParcel(Parcel source) {
			Currency88 currency88 = new Currency88();
			// Mirrors writeToParcel field for field; any new field must be added at the same
			// position in both methods.
			currency88.id = source.readString();
			currency88.type = source.readString();
			currency88.newType = source.readInt();
			currency88.priceString = source.readString();
			currency88.balance = source.readString();
			currency88.date = source.readString();
			currency88.dateHour = source.readString();
			currency88.directions = source.readString();
			currency88.name = source.readString();
			currency88.phone = source.readString();
			currency88.totalNumber = source.readInt();
			currency88.pdid = source.readInt();
			return currency88;
		}
	};
}
