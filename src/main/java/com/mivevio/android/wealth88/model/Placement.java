/*
 * Describes one placement product as mutable fields: its name and raised money, starting amount
 * and rate, term, subscription state, which detail sections to show, subscription type and an
 * add-on investment period. It implements Parcelable. writeToParcel and CREATOR.createFromParcel
 * visit all 20 fields in the same order, and booleans are packed as the ints 1 and 0. The getters
 * and setters only read and assign, with no validation.
 */
package com.mivevio.android.wealth88.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 配资产品POJO
 * 
 * 
 */
public class Placement implements Parcelable {

	/**
	 * 配资产品id
	 */
	private int id; 
	/**
	 * 配资产品名称
	 */
	private String name; 
	/**
	 * 募资金额 (50000.00,50000) 其中 50000是总融资金额，50000是今天的融资金额
	 */
	private String raiseMoney; 
	/**
	 * 起投金额
	 */
	private int startMoney; 
	/**
	 * 起投金额单位
	 */
	private String unit; 
	/**
	 * 返点
	 */
	private String rate; 
	/**
	 * 预计投资期限:period（万宝通）,360（俱乐部）
	 */
	private String investDeadline;
	/**
	 * 利息分配:predictDayYield（万宝通）,dayProfit（俱乐部）
	 */
	private String allotType;
	/**
	 * 已经预约投资该基金的人数
	 */
	private int subscribeCount;
	/**
	 * 是否已经缴纳预订金
	 */
	private boolean isSubscribe;
	/**
	 * 是否显示配资简介
	 */
	private boolean displayIntro;
	/**
	 * 是否显示服务团队
	 */
	private boolean displayTeam;
	/**
	 * 是否显示“投资策略”
	 */
	private boolean displayStrategy;
	/**
	 * 是否显示“历史案例”
	 */
	private boolean displayCase;
	/**
	 * 入股类型, （0 invest_wan， 1 invest_club_stock, 2 invest_club_future)
	 */
	private int subscribeType;
	/**
	 * 简称，如：保证金配资
	 */
	private String simpleName;
	/**
	 * 冻结保证金：如40%，按照保证金40%用于配资，如果亏损，按照投资的50%亏损付给代理平台
	 * 如5% + 9%
	 */
	private String period;
	/**
	 * Stored and parcelled as is; the class applies no formatting to it.
	 */
	private String introduce;
	/**
	 * 加资定期
	 */
	private int investment_add;
	/**
	 * 加资定期的时间单位，year -> 年 , month -> 月 , day -> 天 
	 */
	private String investment_add_unit;
	
	
	/**
	 * The amount and its unit sit in two separate fields, and no conversion happens here. For
	 * example, 6 with a unit of "month" reads as six months under the mapping documented on the
	 * unit field.
	 */
	public int getInvestment_add() {
		return investment_add;
	}

	public void setInvestment_add(int investment_add) {
		this.investment_add = investment_add;
	}

	public String getInvestment_add_unit() {
		return investment_add_unit;
	}

	public void setInvestment_add_unit(String investment_add_unit) {
		this.investment_add_unit = investment_add_unit;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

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

	public String getRaiseMoney() {
		return raiseMoney;
	}

	public void setRaiseMoney(String raiseMoney) {
		this.raiseMoney = raiseMoney;
	}

	public int getStartMoney() {
		return startMoney;
	}

	public void setStartMoney(int startMoney) {
		this.startMoney = startMoney;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getInvestDeadline() {
		return investDeadline;
	}

	public void setInvestDeadline(String investDeadline) {
		this.investDeadline = investDeadline;
	}

	public String getAllotType() {
		return allotType;
	}

	public void setAllotType(String allotType) {
		this.allotType = allotType;
	}

	public int getSubscribeCount() {
		return subscribeCount;
	}

	public void setSubscribeCount(int subscribeCount) {
		this.subscribeCount = subscribeCount;
	}

	/**
	 * Under JavaBeans naming, isSubscribe() and setIsSubscribe() map to different property names,
	 * subscribe and isSubscribe.
	 */
	public boolean isSubscribe() {
		return isSubscribe;
	}

	public void setIsSubscribe(boolean isSubscribe) {
		this.isSubscribe = isSubscribe;
	}

	public boolean isDisplayIntro() {
		return displayIntro;
	}

	public void setDisplayIntro(boolean displayIntro) {
		this.displayIntro = displayIntro;
	}

	public boolean isDisplayTeam() {
		return displayTeam;
	}

	public void setDisplayTeam(boolean displayTeam) {
		this.displayTeam = displayTeam;
	}

	public boolean isDisplayStrategy() {
		return displayStrategy;
	}

	public void setDisplayStrategy(boolean displayStrategy) {
		this.displayStrategy = displayStrategy;
	}

	public boolean isDisplayCase() {
		return displayCase;
	}

	public void setDisplayCase(boolean displayCase) {
		this.displayCase = displayCase;
	}

	/**
	 * Returns the raw int; nothing here checks it against the three documented codes.
	 */
	public int getSubscribeType() {
		return subscribeType;
	}

	public void setSubscribeType(int subscribeType) {
		this.subscribeType = subscribeType;
	}

	public String getSimpleName() {
		return simpleName;
	}

	public void setSimpleName(String simpleName) {
		this.simpleName = simpleName;
	}

	/**
	 * Returns 0 because no file descriptors are written.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes all 20 fields once each, in a fixed order, and ignores flags. Any field added here
	 * must be read at the same position in createFromParcel, or every later value shifts.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeString(this.name);
		dest.writeString(this.raiseMoney);
		dest.writeInt(this.startMoney);
		dest.writeString(this.unit);
		dest.writeString(this.rate);
		dest.writeString(this.investDeadline);
		dest.writeString(this.allotType);
		dest.writeInt(this.subscribeCount);
		// The five booleans go out as consecutive ints, 1 for true and 0 for false.
		dest.writeInt(this.isSubscribe ? 1 : 0);
		dest.writeInt(this.displayIntro ? 1 : 0);
		dest.writeInt(this.displayTeam ? 1 : 0);
		dest.writeInt(this.displayStrategy ? 1 : 0);
		dest.writeInt(this.displayCase ? 1 : 0);
		// subscribeType follows the five boolean ints, so it is the fifteenth value in the parcel.
		dest.writeInt(this.subscribeType);
		dest.writeString(this.simpleName);
		dest.writeString(this.period);
		dest.writeString(this.introduce);
		dest.writeInt(this.investment_add);
		dest.writeString(this.investment_add_unit);
	}

	/**
	 * Android finds the rebuild logic through this public static field named CREATOR, so its name
	 * and modifiers must stay unchanged.
	 */
	public static final Creator<Placement> CREATOR = new Creator<Placement>() {
		@Override
		public Placement createFromParcel(Parcel source) {
			Placement placement = new Placement();
			placement.id = source.readInt();
			placement.name = source.readString();
			placement.raiseMoney = source.readString();
			placement.startMoney = source.readInt();
			placement.unit = source.readString();
			placement.rate = source.readString();
			placement.investDeadline = source.readString();
			placement.allotType = source.readString();
			placement.subscribeCount = source.readInt();
			placement.isSubscribe = source.readInt() == 1 ? true : false;
			placement.displayIntro = source.readInt() == 1 ? true : false;
			placement.displayTeam = source.readInt() == 1 ? true : false;
			placement.displayStrategy = source.readInt() == 1 ? true : false;
			placement.displayCase = source.readInt() == 1 ? true : false;
			placement.subscribeType = source.readInt();
			placement.simpleName = source.readString();
			placement.period = source.readString();
			placement.introduce = source.readString();
			placement.investment_add = source.readInt();
			placement.investment_add_unit = source.readString();
			return placement;
		}

		// Returns an array of nulls of the requested size, for the framework to fill.
		@Override
		public Placement[] newArray(int size) {
			return new Placement[size];
		}
	};
}
