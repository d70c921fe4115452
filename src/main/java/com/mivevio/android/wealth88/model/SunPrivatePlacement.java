/*
 * Holds the data for one private-fund product and carries it through Android Parcels. That data
 * covers identity, net value and earnings, fees, periods, subscription details and five
 * section-visibility flags. All state is in plain fields reached through one-line getters and
 * setters with no validation. writeToParcel writes all 29 fields in declaration order: ints for
 * id, startMoney and subscribeCount, booleans as ints, and strings for the rest.
 * CREATOR.createFromParcel reads them back in that same order, and because a Parcel stores no
 * field names the two methods must change together.
 */
package com.mivevio.android.wealth88.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SunPrivatePlacement implements Parcelable {

    /**
     * 阳光私募ID
     */
    private int id;

    /**
     * 名称
     */
    private String name;

    /**
     * 净值
     */
    private String netValue;

    /**
     * 累计收益
     */
    private String ljEarnings;

    /**
     * 基金经理
     */
    private String managerName;

    /**
     * 运行时间
     */
    private String runTime;

    /**
     * 所属公司
     */
    private String company;

    /**
     * 公布费率
     */
    private String rate;

    /**
     * 起投金额(万元为单位）
     */
    private int startMoney;

    /**
     * 单位
     */
    private String unit;

    /**
     * 认购人次
     */
    private int subscribeCount;

    /**
     * 推荐语
     */
    private String recommandDesc;

    /**
     * 是否预约
     */
    private boolean isSubscribe;
    /**
     * 存管人-托管人
     */
    private String bailee;
    /**
     * 委托人
     */
    private String consignor;
    /**
     * 赎回价格
     */
    private String redemptionPrice;
    /**
     * 封闭期
     */
    private String closedPeriod;
    /**
     * 管理费
     */
    private String managerPrice;
    /**
     * 浮动提佣
     */
    private String pushMoney;
    /**
     * 开放期
     */
    private String openTime;
    /**
     * 存续期
     */
    private String existencePeriod;
    /**
     * 认购价格
     */
    private String subscriptionPrice;
    /**
     * 净值时间
     */
    private String netValueTime;
    /**
     * 产品介绍是否显示
     */
    private boolean displayIntro;
    /**
     * 趋势图是否显示
     */
    private boolean displayTendencyChart;
    /**
     * 投资策略是否显示
     */
    private boolean displayStrategy;
    /**
     * 运行团队是否显示
     */
    private boolean displayTeam;
    /**
     * 公司介绍是否显示
     */
    private boolean displayCompanyIntro;
    /**
     * 简介名称
     */
    private String simpleName;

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

    /**
     * Every amount, rate and period field except startMoney is a String, so any formatting or
     * numeric parsing happens outside this class.
     */
    public String getNetValue() {
        return netValue;
    }

    public void setNetValue(String netValue) {
        this.netValue = netValue;
    }

    public String getLjEarnings() {
        return ljEarnings;
    }

    public void setLjEarnings(String ljEarnings) {
        this.ljEarnings = ljEarnings;
    }

    public String getManagerName() {
        return managerName;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    public String getRunTime() {
        return runTime;
    }

    public void setRunTime(String runTime) {
        this.runTime = runTime;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    /**
     * Returns the raw int; the unit text is held separately in unit, and nothing here combines the
     * two.
     */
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

    /**
     * subscribeCount has no lower-bound check, so negative values are stored and parcelled as
     * given.
     */
    public int getSubscribeCount() {
        return subscribeCount;
    }

    public void setSubscribeCount(int subscribeCount) {
        this.subscribeCount = subscribeCount;
    }

    public String getRecommandDesc() {
        return recommandDesc;
    }

    public void setRecommandDesc(String recommandDesc) {
        this.recommandDesc = recommandDesc;
    }

    /**
     * Under JavaBeans rules, isSubscribe() reads a property named subscribe while setIsSubscribe()
     * writes one named isSubscribe. Bean-introspection tools therefore see two one-way properties,
     * though direct callers are unaffected.
     */
    public boolean isSubscribe() {
        return isSubscribe;
    }

    public void setIsSubscribe(boolean isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public String getBailee() {
        return bailee;
    }

    public void setBailee(String bailee) {
        this.bailee = bailee;
    }

    public String getConsignor() {
        return consignor;
    }

    public void setConsignor(String consignor) {
        this.consignor = consignor;
    }

    public String getRedemptionPrice() {
        return redemptionPrice;
    }

    public void setRedemptionPrice(String redemptionPrice) {
        this.redemptionPrice = redemptionPrice;
    }

    public String getClosedPeriod() {
        return closedPeriod;
    }

    public void setClosedPeriod(String closedPeriod) {
        this.closedPeriod = closedPeriod;
    }

    public String getManagerPrice() {
        return managerPrice;
    }

    public void setManagerPrice(String managerPrice) {
        this.managerPrice = managerPrice;
    }

    public String getPushMoney() {
        return pushMoney;
    }

    public void setPushMoney(String pushMoney) {
        this.pushMoney = pushMoney;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getExistencePeriod() {
        return existencePeriod;
    }

    public void setExistencePeriod(String existencePeriod) {
        this.existencePeriod = existencePeriod;
    }

    public String getSubscriptionPrice() {
        return subscriptionPrice;
    }

    public void setSubscriptionPrice(String subscriptionPrice) {
        this.subscriptionPrice = subscriptionPrice;
    }

    public String getNetValueTime() {
        return netValueTime;
    }

    public void setNetValueTime(String netValueTime) {
        this.netValueTime = netValueTime;
    }

    /**
     * The five display flags stay false on a new instance until a setter or createFromParcel sets
     * them.
     */
    public boolean isDisplayIntro() {
        return displayIntro;
    }

    public void setDisplayIntro(boolean displayIntro) {
        this.displayIntro = displayIntro;
    }

    public boolean isDisplayTendencyChart() {
        return displayTendencyChart;
    }

    public void setDisplayTendencyChart(boolean displayTendencyChart) {
        this.displayTendencyChart = displayTendencyChart;
    }

    public boolean isDisplayStrategy() {
        return displayStrategy;
    }

    public void setDisplayStrategy(boolean displayStrategy) {
        this.displayStrategy = displayStrategy;
    }

    public boolean isDisplayTeam() {
        return displayTeam;
    }

    public void setDisplayTeam(boolean displayTeam) {
        this.displayTeam = displayTeam;
    }

    public boolean isDisplayCompanyIntro() {
        return displayCompanyIntro;
    }

    public void setDisplayCompanyIntro(boolean displayCompanyIntro) {
        this.displayCompanyIntro = displayCompanyIntro;
    }

    public String getSimpleName() {
        return simpleName;
    }

    public void setSimpleName(String simpleName) {
        this.simpleName = simpleName;
    }

    /**
     * Returning 0 tells the framework the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not used; every call writes the same 29 values regardless of it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.netValue);
        dest.writeString(this.ljEarnings);
        dest.writeString(this.managerName);
        dest.writeString(this.runTime);
        dest.writeString(this.company);
        dest.writeString(this.rate);
        // startMoney is written as an int between strings, so the reader must call readInt at
        // exactly this step. A readString here would misinterpret the data and shift every later
        // field.
        dest.writeInt(this.startMoney);
        dest.writeString(this.unit);
        dest.writeInt(this.subscribeCount);
        dest.writeString(this.recommandDesc);
        // Booleans are stored as ints, true as 1 and false as 0, and the reader turns only 1 back
        // into true.
        dest.writeInt(this.isSubscribe ? 1 : 0);
        dest.writeString(this.bailee);
        dest.writeString(this.consignor);
        dest.writeString(this.redemptionPrice);
        dest.writeString(this.closedPeriod);
        dest.writeString(this.managerPrice);
        dest.writeString(this.pushMoney);
        dest.writeString(this.openTime);
        dest.writeString(this.existencePeriod);
        dest.writeString(this.subscriptionPrice);
        dest.writeString(this.netValueTime);
        // These five flags are consecutive ints, so swapping two reads in createFromParcel would
        // not fail but would silently swap the values. For example, displayIntro true and
        // displayTeam false would arrive reversed.
        dest.writeInt(this.displayIntro ? 1 : 0);
        dest.writeInt(this.displayTendencyChart ? 1 : 0);
        dest.writeInt(this.displayStrategy ? 1 : 0);
        dest.writeInt(this.displayTeam ? 1 : 0);
        dest.writeInt(this.displayCompanyIntro ? 1 : 0);
        // simpleName is the last value written, so a new field appended after it must also be read
        // after simpleName in createFromParcel.
        dest.writeString(this.simpleName);
    }

    /**
     * The framework looks this field up by the exact name CREATOR to rebuild instances and arrays
     * when unparcelling.
     */
    public static final Parcelable.Creator<SunPrivatePlacement> CREATOR = new Parcelable.Creator<SunPrivatePlacement>() {
        @Override
        public SunPrivatePlacement createFromParcel(Parcel source) {
            // Starts from the no-argument constructor, so any value not read below keeps its Java
            // default.
            SunPrivatePlacement dPlain = new SunPrivatePlacement();
            // The first read must be readInt to match the leading writeInt(id).
            dPlain.id = source.readInt();
            // readString returns null where writeString stored null, so unset strings round-trip
            // unchanged.
            dPlain.name = source.readString();
            dPlain.netValue = source.readString();
            dPlain.ljEarnings = source.readString();
            dPlain.managerName = source.readString();
            dPlain.runTime = source.readString();
            dPlain.company = source.readString();
            dPlain.rate = source.readString();
            dPlain.startMoney = source.readInt();
            dPlain.unit = source.readString();
            dPlain.subscribeCount = source.readInt();
            dPlain.recommandDesc = source.readString();
            // Any stored int other than 1 reads back as false: 1 gives true and 0 gives false.
            dPlain.isSubscribe = source.readInt() == 1;
            dPlain.bailee = source.readString();
            dPlain.consignor = source.readString();
            dPlain.redemptionPrice = source.readString();
            dPlain.closedPeriod = source.readString();
            dPlain.managerPrice = source.readString();
            dPlain.pushMoney = source.readString();
            dPlain.openTime = source.readString();
            dPlain.existencePeriod = source.readString();
            dPlain.subscriptionPrice = source.readString();
            dPlain.netValueTime = source.readString();
            dPlain.displayIntro = source.readInt() == 1;
            dPlain.displayTendencyChart = source.readInt() == 1;
            dPlain.displayStrategy = source.readInt() == 1;
            dPlain.displayTeam = source.readInt() == 1;
            dPlain.displayCompanyIntro = source.readInt() == 1;
            // After this read the parcel position sits just past this object's values, so an
            // enclosing reader can continue with its own next item.
            dPlain.simpleName = source.readString();
            return dPlain;
        }

        // Allocates a typed array of the given size with every slot null.
        @Override
        public SunPrivatePlacement[] newArray(int size) {
            return new SunPrivatePlacement[size];
        }
    };
}
