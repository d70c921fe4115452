/*
 * Represents a points-mall item and implements Parcelable. writeToParcel writes id as an int, four
 * strings, then point, inventory and exchanged as ints, and createFromParcel reads them back in
 * that order into a new instance. contentHTML is written in full, so its length adds directly to
 * the parcel's size.
 */
package com.mivevio.android.wealth88.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 积分商城商品，通过 Intent/Bundle 以 Parcelable 传递；
 * writeToParcel 与 CREATOR 的字段顺序必须一致。
 */
public class ScoreProduct implements Parcelable {
	private int id;
	private String name;
	private String picUrl;
	private String info; // 简介
	private String contentHTML; // 商品详情 html
	private int point; // 所需积分
	/**
	 * inventory and exchanged are independent ints. Nothing here keeps one in step with the other
	 * or derives the remaining stock.
	 */
	private int inventory; // 库存
	private int exchanged; // 已兑换数量

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getContentHTML() {
		return contentHTML;
	}

	public void setContentHTML(String contentHTML) {
		this.contentHTML = contentHTML;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public int getInventory() {
		return inventory;
	}

	public void setInventory(int inventory) {
		this.inventory = inventory;
	}

	public int getExchanged() {
		return exchanged;
	}

	public void setExchanged(int exchanged) {
		this.exchanged = exchanged;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no field holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeString(this.name);
		dest.writeString(this.picUrl);
		dest.writeString(this.info);
		dest.writeString(this.contentHTML);
		// The three trailing ints are read back in this same order after the last string. Swapping
		// point and inventory on only one side would silently swap their values without any error.
		dest.writeInt(this.point);
		dest.writeInt(this.inventory);
		dest.writeInt(this.exchanged);
	}

	public static final Parcelable.Creator<ScoreProduct> CREATOR = new Creator<ScoreProduct>() {

		@Override
		public ScoreProduct[] newArray(int size) {
			// Allocates an array of nulls of the given size for unparceling arrays of items.
			return new ScoreProduct[size];
		}

		@Override
		public ScoreProduct createFromParcel(Parcel source) {
			ScoreProduct product = new ScoreProduct();
			product.id = source.readInt();
			product.name = source.readString();
			product.picUrl = source.readString();
			product.info = source.readString();
			product.contentHTML = source.readString();
			product.point = source.readInt();
			product.inventory = source.readInt();
			product.exchanged = source.readInt();
			return product;
		}
	};
}
