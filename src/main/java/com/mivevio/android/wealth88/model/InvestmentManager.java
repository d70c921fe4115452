/*
 * Describes one manager profile plus booking fields and supports Parcel transfer. writeToParcel
 * emits id as an int, nine strings, level as an int, and then two strings. createFromParcel
 * mirrors that exact mix of int and string reads into a fresh instance. The position of each int
 * among the strings therefore matters as much as the field order.
 */
package com.mivevio.android.wealth88.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 理财经理，通过 Intent/Bundle 以 Parcelable 传递；
 * writeToParcel 与 CREATOR 的字段顺序必须一致。
 */
public class InvestmentManager implements Parcelable {
	private int id;
	private String code; // 工号
	private String name; // 姓名
	private String area; // 区域
	private String department; // 部门
	private String iconUrl; // 头像
	private String intro; // 简介
	private String advantage; // 擅长
	private String backgroundOne; // 背景
	private String successful_case; // 成功案例
	/**
	 * Held as a plain int with no bound applied here, so any star display must handle out-of-range
	 * values itself.
	 */
	private int level; // 星级
	/**
	 * status and time are free strings, so they must be compared with equals rather than ==.
	 */
	private String status; // 预约状态
	private String time; // 预约时间

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getAdvantage() {
		return advantage;
	}

	public void setAdvantage(String advantage) {
		this.advantage = advantage;
	}

	public String getBackgroundOne() {
		return backgroundOne;
	}

	public void setBackgroundOne(String backgroundOne) {
		this.backgroundOne = backgroundOne;
	}

	public String getSuccessful_case() {
		return successful_case;
	}

	public void setSuccessful_case(String successful_case) {
		this.successful_case = successful_case;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	@Override
	public int describeContents() {
		// Returns 0 since no field holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeString(this.code);
		dest.writeString(this.name);
		dest.writeString(this.area);
		dest.writeString(this.department);
		dest.writeString(this.iconUrl);
		dest.writeString(this.intro);
		dest.writeString(this.advantage);
		dest.writeString(this.backgroundOne);
		dest.writeString(this.successful_case);
		// level sits between two groups of strings. Moving this writeInt without moving the
		// matching readInt makes the reader take string data as the int and shifts every value
		// after it.
		dest.writeInt(this.level);
		dest.writeString(this.status);
		dest.writeString(this.time);
	}

	public static final Parcelable.Creator<InvestmentManager> CREATOR = new Creator<InvestmentManager>() {

		@Override
		public InvestmentManager[] newArray(int size) {
			return new InvestmentManager[size];
		}

		@Override
		public InvestmentManager createFromParcel(Parcel source) {
			// Fields are assigned directly on a new instance, so no setter runs while the object
			// is rebuilt from the parcel.
			InvestmentManager manager = new InvestmentManager();
			manager.id = source.readInt();
			manager.code = source.readString();
			manager.name = source.readString();
			manager.area = source.readString();
			manager.department = source.readString();
			manager.iconUrl = source.readString();
			manager.intro = source.readString();
			manager.advantage = source.readString();
			manager.backgroundOne = source.readString();
			manager.successful_case = source.readString();
			manager.level = source.readInt();
			manager.status = source.readString();
			manager.time = source.readString();
			return manager;
		}
	};
}
