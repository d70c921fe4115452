/*
 * Pairs a list of Product objects with one rate value. The list is stored by reference, and the
 * rate is not computed from it here.
 */
package com.mivevio.android.wealth88.model;

import java.util.List;

/**
 * 产品列表及最高收益率。
 */
public class ProductList {
	private List<Product> productList;
	private double rate; // 最高收益率

	public List<Product> getProductList() {
		return productList;
	}

	public void setProductList(List<Product> productList) {
		this.productList = productList;
	}

	public double getRate() {
		return rate;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}
}
