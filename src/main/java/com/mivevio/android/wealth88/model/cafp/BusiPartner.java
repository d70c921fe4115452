/*
 * A plain holder for one partner record: ids, registration time, name, mobile, two totals kept as
 * text, and role markers as int fields.
 */
package com.mivevio.android.wealth88.model.cafp;

public class BusiPartner {

    /**
     * IS_MANAGER and IS_DIRECT both hold 1, so the number alone does not tell them apart; only the
     * field it is compared with, ismanage or isDirect, gives it meaning. IS_MEMBER is 0.
     */
    public static final int IS_MANAGER=1;

    public static final int IS_DIRECT=1;

    public static final int IS_MEMBER=0;

    private int userid;
    private String regTime;
    private String realName;
    private int myInfoID;
    private int ismanage;
    private int isDirect;
    private String mobile;
    /**
     * commissionCount and moneyCount are Strings, so sums or comparisons need parsing first, and
     * parsing a null or empty value throws.
     */
    private String commissionCount;
    private String moneyCount;

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getRegTime() {
        return regTime;
    }

    public void setRegTime(String regTime) {
        this.regTime = regTime;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getMyInfoID() {
        return myInfoID;
    }

    public void setMyInfoID(int myInfoID) {
        this.myInfoID = myInfoID;
    }

    public int getIsmanage() {
        return ismanage;
    }

    public void setIsmanage(int ismanage) {
        this.ismanage = ismanage;
    }

    public int getIsDirect() {
        return isDirect;
    }

    public void setIsDirect(int isDirect) {
        this.isDirect = isDirect;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCommissionCount() {
        return commissionCount;
    }

    public void setCommissionCount(String commissionCount) {
        this.commissionCount = commissionCount;
    }

    public String getMoneyCount() {
        return moneyCount;
    }

    public void setMoneyCount(String moneyCount) {
        this.moneyCount = moneyCount;
    }
}
