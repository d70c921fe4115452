/*
 * Describes the product tied to a contract: a numeric id, a full name, a short name, and the
 * contract download address in durl.
 */
package com.mivevio.android.wealth88.model.cafp;

/**
 * 合同对应的产品。
 */
public class CtProduct {
	/**
	 * An int, so an unset id reads as 0.
	 */
	private int id;
	private String name;
	private String nameConcise; // 简称
	private String durl; // 合同下载地址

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

	public String getNameConcise() {
		return nameConcise;
	}

	public void setNameConcise(String nameConcise) {
		this.nameConcise = nameConcise;
	}

	public String getDurl() {
		return durl;
	}

	public void setDurl(String durl) {
		this.durl = durl;
	}
}
