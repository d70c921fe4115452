/*
 * Holds one row made of a date, a commission and a user count, all kept as Strings exactly as set
 * with no parsing; each is null until its setter runs.
 */
package com.mivevio.android.wealth88.model.cafp;

public class CommissionAndPerson {

    /**
     * 日期
     */
    private String date;

    /**
     * 佣金
     */
    private String commissionNum;

    /**
     * 人数
     */
    private String userNum;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCommissionNum() {
        return commissionNum;
    }

    public void setCommissionNum(String commissionNum) {
        this.commissionNum = commissionNum;
    }

    public String getUserNum() {
        return userNum;
    }

    public void setUserNum(String userNum) {
        this.userNum = userNum;
    }

}
