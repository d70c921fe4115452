/*
 * Shipping address record with plain getters and setters that is sent between components as a
 * Parcelable. writeToParcel writes the fields as one int, six strings and one int, and CREATOR
 * reads them back in the same order; the boolean travels as the int 1 or 0.
 */
package com.mivevio.android.wealth88.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收货地址（积分商城订单使用），通过 Bundle 以 Parcelable 传递；
 * writeToParcel 与 CREATOR 的字段顺序必须一致。
 */
public class Address implements Parcelable {
	private int id;
	private String name; // 收货人
	private String mobile; // 手机号
	private String prov; // 省
	private String city; // 市
	private String address; // 详细地址
	private String zipCode; // 邮编
	private boolean isDefault; // 是否默认地址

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

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getProv() {
		return prov;
	}

	public void setProv(String prov) {
		this.prov = prov;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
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
		dest.writeString(this.mobile);
		dest.writeString(this.prov);
		dest.writeString(this.city);
		dest.writeString(this.address);
		dest.writeString(this.zipCode);
		// Encoded as 1 or 0; createFromParcel turns only 1 back into true.
		dest.writeInt(this.isDefault ? 1 : 0);
	}

	/**
	 * Android looks up this public static CREATOR field by name when unparceling, so it must keep
	 * this name and type.
	 */
	public static final Parcelable.Creator<Address> CREATOR = new Creator<Address>() {

		@Override
		public Address[] newArray(int size) {
			return new Address[size];
		}

		@Override
		public Address createFromParcel(Parcel source) {
			// Builds an empty Address and fills its private fields directly, which the nested
			// class is allowed to do.
			Address address = new Address();
			// Reads in the exact order of writeToParcel; moving a single read would shift every
			// later value onto the wrong field.
			address.id = source.readInt();
			address.name = source.readString();
			address.mobile = source.readString();
			address.prov = source.readString();
			address.city = source.readString();
			address.address = source.readString();
			address.zipCode = source.readString();
			address.isDefault = source.readInt() == 1;
			return address;
		}
	};
}
