/*
 * Bundles a column's three int identifiers and four strings so it can be passed through a Parcel.
 * writeToParcel writes the ints first and then the strings. createFromParcel reads them in exactly
 * that pattern into a new object built with the no-argument constructor.
 */
package com.mivevio.android.wealth88.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 投资栏目，通过 Bundle 以 Parcelable 传递；
 * writeToParcel 与 CREATOR 的字段顺序必须一致。
 */
public class InvestColumn implements Parcelable {
	private int type;
	private int category; // 分类 cat
	private int module; // 模块 point
	private String title;
	private String desc;
	private String iconUrl;
	private String url;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public int getModule() {
		return module;
	}

	public void setModule(int module) {
		this.module = module;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public int describeContents() {
		// Returns 0 since no field holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The ints are written before the strings. A reader that called readString at this
		// position would misread every later value.
		dest.writeInt(this.type);
		dest.writeInt(this.category);
		dest.writeInt(this.module);
		dest.writeString(this.title);
		dest.writeString(this.desc);
		dest.writeString(this.iconUrl);
		dest.writeString(this.url);
	}

	public static final Parcelable.Creator<InvestColumn> CREATOR = new Creator<InvestColumn>() {

		@Override
		public InvestColumn[] newArray(int size) {
			return new InvestColumn[size];
		}

		@Override
		public InvestColumn createFromParcel(Parcel source) {
			// The default constructor followed by direct field assignment means no setter logic
			// runs during unparceling.
			InvestColumn column = new InvestColumn();
			column.type = source.readInt();
			column.category = source.readInt();
			column.module = source.readInt();
			column.title = source.readString();
			column.desc = source.readString();
			column.iconUrl = source.readString();
			column.url = source.readString();
			return column;
		}
	};
}
