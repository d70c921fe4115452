/*
 * Holds two counts as strings, apply_total and apply_pass_total, each read and written through its
 * own getter and setter with no conversion.
 */
package com.mivevio.android.wealth88.model;

public class ClientRecommandBean {
    private String apply_pass_total;
    private String apply_total;
	public String getApply_total() {
		return apply_total;
	}
	public void setApply_total(String apply_total) {
		this.apply_total = apply_total;
	}
	public String getApply_pass_total() {
		return apply_pass_total;
	}
	public void setApply_pass_total(String apply_pass_total) {
		this.apply_pass_total = apply_pass_total;
	}
}
