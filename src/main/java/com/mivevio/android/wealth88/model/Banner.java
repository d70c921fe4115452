/*
 * Holds one banner's name, description, picture URL and link as plain mutable fields with no
 * checks. It implements neither Serializable nor Parcelable, so it cannot be put into an Intent or
 * Bundle as it is.
 */
package com.mivevio.android.wealth88.model;

/**
 * 分享/精彩活动的横幅。
 */
public class Banner {
	private String name;
	private String description;
	private String pictureUrl;
	private String link;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
