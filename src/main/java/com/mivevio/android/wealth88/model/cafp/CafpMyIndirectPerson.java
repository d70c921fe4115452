/*
 * Same shape as CafpMyDirectPerson, a name plus a person count as a String, but for the
 * indirect-referral ranking.
 */
package com.mivevio.android.wealth88.model.cafp;

/**
 * 间接推荐人排行。
 */
public class CafpMyIndirectPerson {
	private String name;
	private String rankPerson; // 人数

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRankPerson() {
		return rankPerson;
	}

	public void setRankPerson(String rankPerson) {
		this.rankPerson = rankPerson;
	}
}
