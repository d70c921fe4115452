/*
 * One news item with title, summary, image address and link, all strings. Each is set and returned
 * as given, with no checks for null or empty values.
 */
package com.mivevio.android.wealth88.model;

/**
 * 资讯。
 */
public class News {
	private String title;
	private String description;
	private String imageUrl;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
