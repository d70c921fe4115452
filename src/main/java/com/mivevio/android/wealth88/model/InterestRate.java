/*
 * Holds one interest-rate entry: investment type, term, starting amount and annual rate. It is
 * Serializable so Java object serialization can write and restore it.
 */
package com.mivevio.android.wealth88.model;

import java.io.Serializable;

public class InterestRate implements Serializable{

    /**
     * A fixed serialVersionUID keeps streams written earlier readable after compatible edits.
     * Changing it makes those streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 139594677913664105L;
    private String investType;
    private int investTime; // 投资期限(月)
    private int startMoney; // 起投金额(万)
    /**
     * Stored as a double; this class does not say whether it is a fraction or a percent.
     */
    private double annualInterestRate;// 年化利率

    public String getInvestType() {
        return investType;
    }

    public void setInvestType(String investType) {
        this.investType = investType;
    }

    public int getInvestTime() {
        return investTime;
    }

    public void setInvestTime(int investTime) {
        this.investTime = investTime;
    }

    public int getStartMoney() {
        return startMoney;
    }

    public void setStartMoney(int startMoney) {
        this.startMoney = startMoney;
    }

    public double getAnnualInterestRate() {
        return annualInterestRate;
    }

    public void setAnnualInterestRate(double annualInterestRate) {
        this.annualInterestRate = annualInterestRate;
    }
}
