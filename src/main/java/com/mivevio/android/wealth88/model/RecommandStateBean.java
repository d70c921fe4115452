/*
 * Holds a claim status code and the system time, both as strings with plain getters and setters.
 */
package com.mivevio.android.wealth88.model;

/**
 * 分享领取POJO
 * 
 * 
 */
public class RecommandStateBean {

	/**
	 * The status is kept as a string, so callers compare text codes rather than ints.
	 */
	private String status; // 1未领取 2已领取 3过期
	private String system_time; // 系统当前时间

	public String getSystem_time() {
		return system_time;
	}

	public void setSystem_time(String system_time) {
		this.system_time = system_time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
