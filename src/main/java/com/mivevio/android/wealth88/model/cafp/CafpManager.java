/*
 * Holds the contact details of a planner application: province, city, street address and email.
 * All are free-form strings with no validation here.
 */
package com.mivevio.android.wealth88.model.cafp;

/**
 * 理财师申请资料。
 */
public class CafpManager {
	private String province;
	private String city;
	private String address;
	private String email;

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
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

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
