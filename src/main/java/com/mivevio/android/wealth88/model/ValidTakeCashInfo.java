/*
 * Groups a withdrawable amount, a flag held as text, a bank name and suffix, and a nested
 * ValidTakeCashDetail; every field except the nested object is a String.
 */
package com.mivevio.android.wealth88.model;

import java.io.Serializable;

public class ValidTakeCashInfo implements Serializable {

    private String validMoney;
    /**
     * This is a String, not a boolean, so callers have to compare its text.
     */
    private String isYiLian;
    /**
     * Java serialization writes this nested object along with the rest, which is why
     * ValidTakeCashDetail must also be Serializable. It stays null until it is set.
     */
    private ValidTakeCashDetail validDetail;
    private String bankSuffix;
    private String bankName;

    public String getValidMoney() {
        return validMoney;
    }

    public void setValidMoney(String validMoney) {
        this.validMoney = validMoney;
    }

    public String getIsYiLian() {
        return isYiLian;
    }

    public void setIsYiLian(String isYiLian) {
        this.isYiLian = isYiLian;
    }

    public ValidTakeCashDetail getValidDetail() {
        return validDetail;
    }

    public void setValidDetail(ValidTakeCashDetail validDetail) {
        this.validDetail = validDetail;
    }

    public String getBankSuffix() {
        return bankSuffix;
    }

    public void setBankSuffix(String bankSuffix) {
        this.bankSuffix = bankSuffix;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
