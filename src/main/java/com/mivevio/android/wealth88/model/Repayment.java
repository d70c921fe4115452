/*
 * Holds one repayment entry's amounts, rates, timestamps, counters and status flags as a mutable
 * bean that standard Java serialization can write out. Each method only reads or writes a single
 * field, with no checks or derived values. Some values are held twice, once as a number and once
 * as a String (returnDate and returnDateStr, receivable and receivableStr, interest and
 * interestStr). Nothing here keeps each pair in step, so a caller that changes one must also
 * update the other.
 */
package com.mivevio.android.wealth88.model;

import java.io.Serializable;

public class Repayment implements Serializable {

    /**
     * A fixed serialVersionUID lets streams written before a field was added or removed still
     * deserialize. New fields then come back with their Java defaults (false, 0, null) instead of
     * failing with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private boolean isOver;
    /**
     * paymentState and staging are bare ints with no range check, so the setters store any value
     * exactly as given.
     */
    private int paymentState;
    private double receivable;
    private int staging;
    /**
     * returnDate and interestTime are longs whose unit this class does not fix; the display text
     * for returnDate is kept separately in returnDateStr.
     */
    private long returnDate;
    private double interest;
    private long interestTime;
    private double money;
    private double annualInterestRate;
    private double uncollected;// 待收本金
    private double received;// 已收本金
    private String returnDateStr;
    /**
     * sum is held only as text; no numeric field or computation stands behind it here.
     */
    private String sum;
    private String receivableStr;
    private String interestStr;
    private boolean isClear;
    private String statusName;
    private double jRate;

    /**
     * Under JavaBeans naming, isClear()/setClear and isOver()/setOver expose properties called
     * clear and over, not the field names isClear and isOver.
     */
    public boolean isClear() {
        return isClear;
    }

    public void setClear(boolean clear) {
        isClear = clear;
    }

    public int getPaymentState() {
        return paymentState;
    }

    public void setPaymentState(int paymentState) {
        this.paymentState = paymentState;
    }

    public double getReceivable() {
        return receivable;
    }

    public void setReceivable(double receivable) {
        this.receivable = receivable;
    }

    public int getStaging() {
        return staging;
    }

    public void setStaging(int staging) {
        this.staging = staging;
    }

    public long getReturnDate() {
        return returnDate;
    }

    public void setReturnDate(long returnDate) {
        this.returnDate = returnDate;
    }

    public double getInterest() {
        return interest;
    }

    public void setInterest(double interest) {
        this.interest = interest;
    }

    public long getInterestTime() {
        return interestTime;
    }

    public void setInterestTime(long interestTime) {
        this.interestTime = interestTime;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public double getAnnualInterestRate() {
        return annualInterestRate;
    }

    public void setAnnualInterestRate(double annualInterestRate) {
        this.annualInterestRate = annualInterestRate;
    }

    public double getUncollected() {
        return uncollected;
    }

    public void setUncollected(double uncollected) {
        this.uncollected = uncollected;
    }

    public double getReceived() {
        return received;
    }

    public void setReceived(double received) {
        this.received = received;
    }

    public String getReturnDateStr() {
        return returnDateStr;
    }

    public void setReturnDateStr(String returnDateStr) {
        this.returnDateStr = returnDateStr;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public String getReceivableStr() {
        return receivableStr;
    }

    public void setReceivableStr(String receivableStr) {
        this.receivableStr = receivableStr;
    }

    public String getInterestStr() {
        return interestStr;
    }

    public void setInterestStr(String interestStr) {
        this.interestStr = interestStr;
    }

    public boolean isOver() {
        return isOver;
    }

    public void setOver(boolean over) {
        isOver = over;
    }

	public String getStatusName() {
		return statusName;
	}

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public double getjRate() {
        return jRate;
    }

    public void setjRate(double jRate) {
        this.jRate = jRate;
    }
}
