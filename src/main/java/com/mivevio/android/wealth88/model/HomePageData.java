/*
 * Carries the home page's scrolling news titles plus two more strings, fuli and dingtou, behind
 * plain getters and setters.
 */
package com.mivevio.android.wealth88.model;

/**
 * 首页新闻滚动的新闻标题
 * 
 * 
 */
public class HomePageData {

	private String fuli;
	private String dingtou;
	private String[] scrollNews;

	/**
	 * Returns the stored array itself, so changes a caller makes to it show up here.
	 */
	public String[] getScrollNews() {
		return scrollNews;
	}

	public void setScrollNews(String[] scrollNews) {
		this.scrollNews = scrollNews;
	}

	public String getFuli() {
		return fuli;
	}

	public void setFuli(String fuli) {
		this.fuli = fuli;
	}

	public String getDingtou() {
		return dingtou;
	}

	public void setDingtou(String dingtou) {
		this.dingtou = dingtou;
	}
}
