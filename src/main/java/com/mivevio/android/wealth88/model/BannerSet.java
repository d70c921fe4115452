/*
 * Pairs a date string with an array of Banner; the setter stores the caller's array itself, not a
 * copy.
 */
package com.mivevio.android.wealth88.model;

/**
 * 按日期分组的一组横幅。
 */
public class BannerSet {
	private String date;
	private Banner[] banners;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public Banner[] getBanners() {
		return banners;
	}

	public void setBanners(Banner[] banners) {
		this.banners = banners;
	}
}
