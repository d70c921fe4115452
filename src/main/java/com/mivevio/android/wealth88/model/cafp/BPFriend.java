/*
 * Holds one page of a business-partner list: the counts of direct and indirect partners, the
 * current page number, the total page count and the BusiPartner entries on this page.
 */
package com.mivevio.android.wealth88.model.cafp;

import java.util.ArrayList;

/**
 * 事业合伙人分页列表。
 */
public class BPFriend {
	private int directTotal; // 直接合伙人数
	private int indirectTotal; // 间接合伙人数
	/**
	 * page and totalPage are stored as given. Nothing here checks that page does not exceed
	 * totalPage, or that the list size fits one page.
	 */
	private int page;
	private int totalPage;
	private ArrayList<BusiPartner> list;

	public int getDirectTotal() {
		return directTotal;
	}

	public void setDirectTotal(int directTotal) {
		this.directTotal = directTotal;
	}

	public int getIndirectTotal() {
		return indirectTotal;
	}

	public void setIndirectTotal(int indirectTotal) {
		this.indirectTotal = indirectTotal;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public ArrayList<BusiPartner> getList() {
		return list;
	}

	public void setList(ArrayList<BusiPartner> list) {
		this.list = list;
	}
}
