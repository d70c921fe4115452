/*
 * Groups an array of News under one date string. The array is stored by reference, so changes to
 * it show through getNews.
 */
package com.mivevio.android.wealth88.model;

/**
 * 按日期分组的一组资讯。
 */
public class NewsSet {
	private String date;
	private News[] news;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public News[] getNews() {
		return news;
	}

	public void setNews(News[] news) {
		this.news = news;
	}
}
