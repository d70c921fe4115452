/*
 * Describes one period of a salary plan and maps its status text and current flag to a
 * ProgressNodeEnum for display. Numeric fields start at -1 and strings at null, so a field that
 * was never set reads -1 or null. generateProgressNodeEnum compares the trimmed status with four
 * status strings loaded from app resources through the given Context. Matching therefore follows
 * whatever text those resources resolve to.
 */
package com.mivevio.android.wealth88.model.salarybao;

import android.content.Context;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.type.ProgressNodeEnum;
import com.mivevio.android.wealth88.util.AndroidUtils;

public class SalaryBaoPlanItem {
    private String inDate;

    private String status;

    private String currentDate;

    private String yly;

    /**
     * Period fields default to -1. generateProgressNodeEnum acts only on current values 0 and 1,
     * so any other value, including this default, yields UNPAIED.
     */
    private int period_item = -1;

    private int period_number = -1;

    private int current = -1;

    private int id = -1;

    private int pdid = -1;

    private int userid = -1;

    private double money = -1;

    private double totallx = -1;

    private int investTime = -1;

    private int period_first_orderid = -1;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPdid() {
        return pdid;
    }

    public void setPdid(int pdid) {
        this.pdid = pdid;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public double getTotallx() {
        return totallx;
    }

    public void setTotallx(double totallx) {
        this.totallx = totallx;
    }

    public int getInvestTime() {
        return investTime;
    }

    public void setInvestTime(int investTime) {
        this.investTime = investTime;
    }

    public String getYly() {
        return yly;
    }

    public void setYly(String yly) {
        this.yly = yly;
    }

    public int getPeriod_first_orderid() {
        return period_first_orderid;
    }

    public void setPeriod_first_orderid(int period_first_orderid) {
        this.period_first_orderid = period_first_orderid;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public int getPeriod_item() {
        return period_item;
    }

    public void setPeriod_item(int period_item) {
        this.period_item = period_item;
    }

    public int getPeriod_number() {
        return period_number;
    }

    public void setPeriod_number(int period_number) {
        this.period_number = period_number;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInDate() {
        return inDate;
    }

    public void setInDate(String inDate) {
        this.inDate = inDate;
    }

    /*
     * 根据状态生成进度节点状态
     * 
     * @param context 上下文
     */
    public ProgressNodeEnum generateProgressNodeEnum(Context context) {
        // Default result, kept when current is neither 0 nor 1, or when current is 0 and the
        // status matches none of the paid, unpaid or unstarted strings.
        ProgressNodeEnum pne = ProgressNodeEnum.UNPAIED;

        // An empty status returns early, before the Context is used to load any strings.
        if (AndroidUtils.isTextEmpty(status)) {
            return ProgressNodeEnum.UNPAIED;
        }

        // All four strings are read from resources on every call, so the comparison uses the text
        // for the device's current configuration.
        final String investingStr = context.getString(R.string.salarybao_state_investing);
        final String paidStr = context.getString(R.string.salarybao_state_paid);
        final String unPaidStr = context.getString(R.string.salarybao_state_unpaid);
        final String unStart = context.getString(R.string.salarybao_state_unstart);

        // With current 0 the investing string has no case of its own, so an investing status falls
        // through to the UNPAIED default.
        if (0 == current) {
            if (paidStr.equals(status.trim())) {
                pne = ProgressNodeEnum.PAIED;
            } else if (unPaidStr.equals(status.trim())) {

                pne = ProgressNodeEnum.UNPAIED;
            } else if (unStart.equals(status.trim())) {
                pne = ProgressNodeEnum.UNDUE;
            }
        } else if (1 == current) {
            // Checks run in the order paid, unpaid, investing, unstarted, and a status matching
            // none becomes CURRENT_UNPAIED. Example: with current 1 and a status equal to the paid
            // string plus trailing spaces, the trim gives a match and the result is CURRENT_PAIED.
            pne = paidStr.equals(status.trim()) ? ProgressNodeEnum.CURRENT_PAIED
                    : unPaidStr.equals(status.trim()) ? ProgressNodeEnum.CURRENT_UNPAIED
                            : investingStr.equals(status.trim()) ? ProgressNodeEnum.INVESTING
                                    : unStart.equals(status.trim()) ? ProgressNodeEnum.CURRENT_UNSTART
                                            : ProgressNodeEnum.CURRENT_UNPAIED;
        }

        return pne;
    }
}
