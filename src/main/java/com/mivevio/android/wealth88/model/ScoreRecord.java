/*
 * Holds one points record (the linked ScoreProduct, time, amount, status, source type, direction
 * and delivery Address) and carries it through Android Parcels. writeToParcel and
 * CREATOR.createFromParcel handle the same seven values in the same order: the nested
 * ScoreProduct, then five strings, then the nested Address. A field added to one side must be
 * added at the same position on the other.
 */
package com.mivevio.android.wealth88.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ScoreRecord implements Parcelable {
	private ScoreProduct scoreProduct;

	private String addTime;

	/**
	 * 积分
	 */
	private String num;

	/**
	 * 状态 new 待发货 deliver 已发货 sign 已签收 refuse 已拒绝 //commission 已返佣 //fail 失败
	 */
	private String status;

	/**
	 * 获取方式
	 */
	private String tType;

	/*** 积分增长情况 in 增加 / out 减少* */
	private String inOut;

	/**
	 * 地址
	 */
	private Address address;

    /**
     * point is not written to the parcel, so an instance rebuilt by CREATOR has point 0.
     */
    private int point;

    public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String gettType() {
		return tType;
	}

	public void settType(String tType) {
		this.tType = tType;
	}

	public String getInOut() {
		return inOut;
	}

	public void setInOut(String inOut) {
		this.inOut = inOut;
	}

	public ScoreProduct getScoreProduct() {
		return scoreProduct;
	}

	public void setScoreProduct(ScoreProduct scoreProduct) {
		this.scoreProduct = scoreProduct;
	}

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	@Override
	public int describeContents() {
		return 0;
	}

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    @Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeParcelable stores the nested object's class name and contents and accepts null,
		// which readParcelable later returns as null. The flag is passed on to the nested object's
		// own writeToParcel.
		dest.writeParcelable(scoreProduct, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		dest.writeString(addTime);
		dest.writeString(num);
		dest.writeString(status);
		dest.writeString(tType);
		dest.writeString(inOut);
		dest.writeParcelable(address, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
	}

	public static final Parcelable.Creator<ScoreRecord> CREATOR = new Creator<ScoreRecord>() {

		@Override
		public ScoreRecord[] newArray(int size) {
			return new ScoreRecord[size];
		}

		@Override
		public ScoreRecord createFromParcel(Parcel source) {
			ScoreRecord scoreRecord = new ScoreRecord();
			// The class loader lets the Parcel find and instantiate ScoreProduct; Address is read
			// the same way below.
			scoreRecord.scoreProduct = source.readParcelable(ScoreProduct.class.getClassLoader());
			scoreRecord.addTime = source.readString();
			scoreRecord.num = source.readString();
			scoreRecord.status = source.readString();
			scoreRecord.tType = source.readString();
			scoreRecord.inOut = source.readString();
			scoreRecord.address = source.readParcelable(Address.class.getClassLoader());
			return scoreRecord;
		}
	};
}
