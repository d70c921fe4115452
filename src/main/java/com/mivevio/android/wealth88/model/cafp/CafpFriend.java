/*
 * Holds a planner's performance among friends over the period from startTime to endTime: a
 * ranking, a person count, a total, and an array of CommissionAndPerson entries.
 */
package com.mivevio.android.wealth88.model.cafp;

/**
 * 理财师好友业绩。
 */
public class CafpFriend {
	private String startTime;
	private String endTime;
	private String ranking; // 排名
	private String totalPerson; // 总人数
	private String yjtotal; // 业绩总额
	/**
	 * Reached through getCAP and setCAP. The array itself is stored and returned, not copied.
	 */
	private CommissionAndPerson[] cap;

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getRanking() {
		return ranking;
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
	}

	public String getTotalPerson() {
		return totalPerson;
	}

	public void setTotalPerson(String totalPerson) {
		this.totalPerson = totalPerson;
	}

	public String getYjtotal() {
		return yjtotal;
	}

	public void setYjtotal(String yjtotal) {
		this.yjtotal = yjtotal;
	}

	public CommissionAndPerson[] getCAP() {
		return cap;
	}

	public void setCAP(CommissionAndPerson[] cap) {
		this.cap = cap;
	}
}
