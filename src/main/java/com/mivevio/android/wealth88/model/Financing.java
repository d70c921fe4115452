/*
 * Holds one company's financing application as plain mutable fields: the company, its guarantor,
 * its legal representative, the amount and term asked for, and its financial figures. It also
 * flattens itself into an Android Parcel and rebuilds itself from one. writeToParcel and
 * CREATOR.createFromParcel must visit the fields in the same order and with the same Parcel types.
 * The reader builds a fresh instance and assigns the fields directly, not through the setters.
 */
package com.mivevio.android.wealth88.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Only the implicit no-argument constructor exists, and createFromParcel relies on it. Until set,
 * int and long fields hold 0 and String fields hold null.
 */
public class Financing implements Parcelable{

    private String companyName; // 公司简称

	private String companyID; // 企业营业执照注册信息,工商，统一社会信用，税务
	private String companyType; // 公司类型有限公司
	private int companyHy;// 所属行业
	/**
	 * Stored and parcelled as a raw int, so nothing here limits it to 0 or 1; a value such as 2
	 * round-trips unchanged.
	 */
	private int companyHyIsGx;// 是否是国家重点扶持行业,yes为1,no为0
	/**
	 * Both times are longs written with writeLong; this class applies no unit or date conversion
	 * to them.
	 */
	private long companyDoTime;// 订立合同时间,注册时间
	private long companyJyTime;// 经营期限

	private String companyDb;// 担保公司名称
	private String companyDbID;// 担保公司注册信息
	private String companyMan;// 法定代表人姓名
	private String companyManTel;// 法定代表人联系方式

	/**
	 * Money figures are ints, so each has no fraction and is capped at Integer.MAX_VALUE; the
	 * setters store any value given without checks.
	 */
	private int companyApplyMoney;// 申请融资金额
	/**
	 * The term is a bare int code; nothing in this class maps it to the periods listed beside it.
	 */
	private int companyApplytime;// 申请融资期限,1个月 2个月  3个月  6个月  1年  2年  3年

	private int year3TotalMoney;// 融资当年与过去

	private int companyYearMoney;// 年销售收
	private int companyTotalMoney;// 总资产
	private int jingTotalMoney;// 净资产 / 公司注册资本

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanyID() {
		return companyID;
	}

	public void setCompanyID(String companyID) {
		this.companyID = companyID;
	}

	public int getCompanyHy() {
		return companyHy;
	}

	public void setCompanyHy(int companyHy) {
		this.companyHy = companyHy;
	}

	public int getCompanyHyIsGx() {
		return companyHyIsGx;
	}

	public void setCompanyHyIsGx(int companyHyIsGx) {
		this.companyHyIsGx = companyHyIsGx;
	}

	public long getCompanyDoTime() {
		return companyDoTime;
	}

	public void setCompanyDoTime(long companyDoTime) {
		this.companyDoTime = companyDoTime;
	}

	public long getCompanyJyTime() {
		return companyJyTime;
	}

	public void setCompanyJyTime(long companyJyTime) {
		this.companyJyTime = companyJyTime;
	}

	public String getCompanyDb() {
		return companyDb;
	}

	public void setCompanyDb(String companyDb) {
		this.companyDb = companyDb;
	}

	public String getCompanyDbID() {
		return companyDbID;
	}

	public void setCompanyDbID(String companyDbID) {
		this.companyDbID = companyDbID;
	}

	public String getCompanyMan() {
		return companyMan;
	}

	public void setCompanyMan(String companyMan) {
		this.companyMan = companyMan;
	}

	public String getCompanyManTel() {
		return companyManTel;
	}

	public void setCompanyManTel(String companyManTel) {
		this.companyManTel = companyManTel;
	}

	public int getCompanyApplyMoney() {
		return companyApplyMoney;
	}

	public void setCompanyApplyMoney(int companyApplyMoney) {
		this.companyApplyMoney = companyApplyMoney;
	}

	public int getCompanyApplytime() {
		return companyApplytime;
	}

	public void setCompanyApplytime(int companyApplytime) {
		this.companyApplytime = companyApplytime;
	}

	public int getYear3TotalMoney() {
		return year3TotalMoney;
	}

	public void setYear3TotalMoney(int year3TotalMoney) {
		this.year3TotalMoney = year3TotalMoney;
	}

	public int getCompanyYearMoney() {
		return companyYearMoney;
	}

	public void setCompanyYearMoney(int companyYearMoney) {
		this.companyYearMoney = companyYearMoney;
	}

	public int getCompanyTotalMoney() {
		return companyTotalMoney;
	}

	public void setCompanyTotalMoney(int companyTotalMoney) {
		this.companyTotalMoney = companyTotalMoney;
	}

	public int getJingTotalMoney() {
		return jingTotalMoney;
	}

	public void setJingTotalMoney(int jingTotalMoney) {
		this.jingTotalMoney = jingTotalMoney;
	}

	public String getCompanyType() {
		return companyType;
	}

	public void setCompanyType(String companyType) {
		this.companyType = companyType;
	}

	/**
	 * Returns 0 because no field is a file descriptor, so the parcel carries no special-content
	 * flag.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the 17 fields in a fixed sequence: three strings, two ints, two longs, four strings,
	 * then six ints. The flags argument is not used. A field added or moved here must sit at the
	 * same position in createFromParcel, or every later read picks up the wrong value.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Null strings are allowed, because Parcel.writeString records null and readString gives
		// null back.
		dest.writeString(this.companyName);
		dest.writeString(this.companyID);
		dest.writeString(this.companyType);
		dest.writeInt(this.companyHy);
		dest.writeInt(this.companyHyIsGx);
		dest.writeLong(this.companyDoTime);
		dest.writeLong(this.companyJyTime);
		dest.writeString(this.companyDb);
		dest.writeString(this.companyDbID);
		dest.writeString(this.companyMan);
		dest.writeString(this.companyManTel);
		dest.writeInt(this.companyApplyMoney);
		dest.writeInt(this.companyApplytime);
		dest.writeInt(this.year3TotalMoney);
		dest.writeInt(this.companyYearMoney);
		dest.writeInt(this.companyTotalMoney);
		dest.writeInt(this.jingTotalMoney);
	}

	/**
	 * Android finds the rebuild logic through this public static field named CREATOR, so its name
	 * and modifiers must stay as they are.
	 */
	public static final Creator<Financing> CREATOR = new Creator<Financing>() {
		@Override
		public Financing createFromParcel(Parcel source) {
			Financing financing = new Financing();
			financing.companyName = source.readString();
			financing.companyID = source.readString();
			financing.companyType = source.readString();
			financing.companyHy = source.readInt();
			financing.companyHyIsGx = source.readInt();
			financing.companyDoTime = source.readLong();
			financing.companyJyTime = source.readLong();
			financing.companyDb = source.readString();
			financing.companyDbID = source.readString();
			financing.companyMan = source.readString();
			financing.companyManTel = source.readString();
			financing.companyApplyMoney = source.readInt();
			financing.companyApplytime = source.readInt();
			financing.year3TotalMoney = source.readInt();
			financing.companyYearMoney = source.readInt();
			financing.companyTotalMoney = source.readInt();
			financing.jingTotalMoney = source.readInt();
			return financing;
		}

		// Returns an array of nulls of the requested size, which the framework fills when it
		// unparcels an array of this type.
		@Override
		public Financing[] newArray(int size) {
			return new Financing[size];
		}
	};
}
