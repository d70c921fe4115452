/*
 * Records the state of a planner application. It covers the applicant (user id and name, real
 * name, phone, email, company, industry, position, address), the referrer's id and name, a numeric
 * source and status, a status remark, and creation and update times. Values pass only through
 * getters and setters, with no checks and no derived values.
 */
package com.mivevio.android.wealth88.model.cafp;

/**
 * 理财师申请状态。
 */
public class CafpStatus {
	private String id;
	private String userId;
	private String userName;
	private String realName;
	private String tel;
	private String email; // 接口沿用 setEamil 这一拼写
	private String company;
	private String industry; // 行业
	private String position; // 职位
	private String address;
	/**
	 * myIntoId and myIntoName are set independently, so one can be present while the other is
	 * null.
	 */
	private String myIntoId; // 推荐人 id
	private String myIntoName; // 推荐人
	/**
	 * source and status are ints, so an unset value reads as 0 rather than null. This class does
	 * not define what each number means.
	 */
	private int source;
	private int status;
	/**
	 * Free text that goes with status. Nothing here keeps the two consistent.
	 */
	private String statusRemark;
	private String createTime;
	private String updateTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getEmail() {
		return email;
	}

	public void setEamil(String email) {
		this.email = email;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getIndustry() {
		return industry;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMyIntoId() {
		return myIntoId;
	}

	public void setMyIntoId(String myIntoId) {
		this.myIntoId = myIntoId;
	}

	public String getMyIntoName() {
		return myIntoName;
	}

	public void setMyIntoName(String myIntoName) {
		this.myIntoName = myIntoName;
	}

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStatusRemark() {
		return statusRemark;
	}

	public void setStatusRemark(String statusRemark) {
		this.statusRemark = statusRemark;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
