/*
 * Holds one booking record through getters and setters only. Every field is a String, the booked
 * amount and creation time included, so callers must parse them before doing arithmetic or
 * comparing dates.
 */
package com.mivevio.android.wealth88.model.cafp;

/**
 * 理财师预约记录。
 */
public class Appointment {
	private String id;
	private String productName;
	private String bookMoney; // 预约金额
	private String status;
	private String createTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getBookMoney() {
		return bookMoney;
	}

	public void setBookMoney(String bookMoney) {
		this.bookMoney = bookMoney;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
