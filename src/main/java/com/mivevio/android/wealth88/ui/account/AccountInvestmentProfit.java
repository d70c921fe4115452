/*
 * Plain data holder for three string totals (sytotal, dsytotal, ysytotal) and an int succ value,
 * reached only through getters and setters with no validation or conversion.
 */
package com.mivevio.android.wealth88.ui.account;

public class AccountInvestmentProfit {
	private String sytotal;
	private String dsytotal;
	private String ysytotal;
	private int succ;
	
	
	public String getSytotal() {
		return sytotal;
	}
	public void setSytotal(String sytotal) {
		this.sytotal = sytotal;
	}
	public String getDsytotal() {
		return dsytotal;
	}
	public void setDsytotal(String dsytotal) {
		this.dsytotal = dsytotal;
	}
	public String getYsytotal() {
		return ysytotal;
	}
	public void setYsytotal(String ysytotal) {
		this.ysytotal = ysytotal;
	}
	public int getSucc() {
		return succ;
	}
	public void setSucc(int succ) {
		this.succ = succ;
	}

}
