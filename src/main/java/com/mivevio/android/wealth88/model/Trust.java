/*
 * Holds one trust product's identity, rate, issuer, start amount, terms, subscription count,
 * descriptive texts and a subscription flag, and carries them through Android Parcels. The
 * accessors only read or write fields, with no checks. writeToParcel writes all 23 fields in field
 * declaration order, not accessor order: ints for id, startMoney and orderedNum, isSubscribe as 1
 * or 0, and strings for the rest. CREATOR.createFromParcel reads them in that same order, so
 * adding a field means adding it to both methods at the same position.
 */
package com.mivevio.android.wealth88.model;

import android.os.Parcel;
import android.os.Parcelable;

/*
 * 信托计划定义
 */
public class Trust implements Parcelable {
	/**
	 * 信托ID
	 */
	private int id;

	/**
	 * 信托计划名称
	 */
	private String name;

	/**
	 * 公布费率（百分之预期收益）
	 */
	private String rate;

	/**
	 * 发行方
	 */
	private String issuing;

	/**
	 * 起投金额（元为单位）
	 */
	private int startMoney;

	/**
	 * 固定收益/浮动收益
	 */
	private String property;

	/**
	 * 介绍说明
	 */
	private String earningsDesc;

	/**
	 * 是否预约
	 */
	private boolean isSubscribe;

	/**
	 * 单位
	 */
	private String unit;
	/**
	 * 信托公司
	 */
	private String trustCompany;
	/**
	 * 信托类型
	 */
	private String trustType;
	/**
	 * 分配方式
	 */
	private String distribution;
	/**
	 * 期限
	 */
	private String duration;
	/**
	 * 投资行业
	 */
	private String investIndustry;
	/**
	 * 认购人次
	 */
	private int orderedNum;
	/**
	 * 推荐理由
	 */
	private String recommendReason;
	/**
	 * 项目进展
	 */
	private String progress;
	/**
	 * 收益说明
	 */
	private String incomeExplain;
	/**
	 * 项目地
	 */
	private String location;
	/**
	 * 担保机构
	 */
	private String guarantee;
	/**
	 * 简介显示名称
	 */
	private String simpleName;
    /**
     * 融资方
     */
    private String attribute;

    /**
     * 抵押率
     */
    private String pledge_rate;

    /**
     * These accessors keep the field's underscore, so bean-based tools see a property named
     * pledge_rate.
     */
    public String getPledge_rate() {
        return pledge_rate;
    }

    public void setPledge_rate(String pledge_rate) {
        this.pledge_rate = pledge_rate;
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public String getTrustCompany() {
        return trustCompany;
    }

    public void setTrustCompany(String trustCompany) {
        this.trustCompany = trustCompany;
    }

    public String getTrustType() {
        return trustType;
    }

    public void setTrustType(String trustType) {
        this.trustType = trustType;
    }

    public String getDistribution() {
        return distribution;
    }

    public void setDistribution(String distribution) {
        this.distribution = distribution;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getInvestIndustry() {
        return investIndustry;
    }

    public void setInvestIndustry(String investIndustry) {
        this.investIndustry = investIndustry;
    }

    public int getOrderedNum() {
        return orderedNum;
    }

    public void setOrderedNum(int orderedNum) {
        this.orderedNum = orderedNum;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public void setRecommendReason(String recommendReason) {
        this.recommendReason = recommendReason;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getIncomeExplain() {
        return incomeExplain;
    }

    public void setIncomeExplain(String incomeExplain) {
        this.incomeExplain = incomeExplain;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getIssuing() {
        return issuing;
    }

    public void setIssuing(String issuing) {
        this.issuing = issuing;
    }

    public int getStartMoney() {
        return startMoney;
    }

    public void setStartMoney(int startMoney) {
        this.startMoney = startMoney;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getEarningsDesc() {
        return earningsDesc;
    }

    public void setEarningsDesc(String earningsDesc) {
        this.earningsDesc = earningsDesc;
    }

    /**
     * isSubscribe() and setIsSubscribe() do not form one JavaBeans property: the getter maps to
     * subscribe and the setter to isSubscribe.
     */
    public boolean isSubscribe() {
        return isSubscribe;
    }

    public void setIsSubscribe(boolean isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getGuarantee() {
        return guarantee;
    }

    public void setGuarantee(String guarantee) {
        this.guarantee = guarantee;
    }

    public String getSimpleName() {
        return simpleName;
    }

    public void setSimpleName(String simpleName) {
        this.simpleName = simpleName;
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The flags argument is not used, so the output is the same on every call.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(rate);
		dest.writeString(issuing);
		// startMoney is an int sitting between strings, so the reader must use readInt at this
		// same step or every later field shifts.
		dest.writeInt(startMoney);
		dest.writeString(property);
		dest.writeString(earningsDesc);
		// true is written as 1 and false as 0; createFromParcel treats only 1 as true.
		dest.writeInt(isSubscribe ? 1 : 0);
		dest.writeString(unit);
        dest.writeString(trustCompany);
        dest.writeString(trustType);
        dest.writeString(distribution);
        dest.writeString(duration);
        dest.writeString(investIndustry);
        // orderedNum is the only int in this run of strings, so moving its read by one step would
        // misread both it and its neighbours.
        dest.writeInt(orderedNum);
        dest.writeString(recommendReason);
        dest.writeString(progress);
        dest.writeString(incomeExplain);
        dest.writeString(location);
        dest.writeString(guarantee);
        dest.writeString(simpleName);
        // attribute and pledge_rate are the last two values; placing a new field after them on
        // both sides keeps all earlier positions unchanged.
        dest.writeString(attribute);
        dest.writeString(pledge_rate);
	}

	/**
	 * The framework finds this creator through the exact static field name CREATOR.
	 */
	public static final Parcelable.Creator<Trust> CREATOR = new Parcelable.Creator<Trust>() {

		@Override
		public Trust[] newArray(int size) {
			// Returns an array of the given size with every slot null.
			return new Trust[size];
		}

		@Override
		public Trust createFromParcel(Parcel source) {
			// Built with the default constructor, so any field left unread keeps its Java default
			// (0, false or null).
			Trust trust = new Trust();
			trust.id = source.readInt();
			// readString gives null wherever writeString was given null, so unset strings stay
			// null after the round trip.
			trust.name = source.readString();
			trust.rate = source.readString();
			trust.issuing = source.readString();
			trust.startMoney = source.readInt();
			trust.property = source.readString();
			trust.earningsDesc = source.readString();
			// Worked example: a true isSubscribe was written as 1, so readInt() == 1 yields true;
			// a written 0 yields false.
			trust.isSubscribe = source.readInt() == 1;
			trust.unit = source.readString();
            trust.trustCompany = source.readString();
            trust.trustType = source.readString();
            trust.distribution = source.readString();
            trust.duration = source.readString();
            trust.investIndustry = source.readString();
            trust.orderedNum = source.readInt();
            trust.recommendReason = source.readString();
            trust.progress = source.readString();
            trust.incomeExplain = source.readString();
            trust.location = source.readString();
            trust.guarantee = source.readString();
            trust.simpleName = source.readString();
            trust.attribute = source.readString();
            trust.pledge_rate = source.readString();
			// The Parcel position is now past this object's 23 values, so an enclosing reader can
			// continue with its next item.
			return trust;
		}
	};
}
