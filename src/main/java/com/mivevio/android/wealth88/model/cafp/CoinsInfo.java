/*
 * Carries coin settings as six String fields with matching getters and setters; nothing is parsed
 * or checked here, so any numeric use needs parsing by the caller.
 */
package com.mivevio.android.wealth88.model.cafp;

import java.io.Serializable;

public class CoinsInfo implements Serializable {
    /**
     * Every field stays null until its setter is called, so a getter on a fresh instance returns
     * null rather than an empty string or zero.
     */
    private String validCoins;

    private String maxCoins;

    private String coinsNum;

    private String minCoins;

    private String startMoney;

    private String userRuleId;

    public String getValidCoins() {
        return validCoins;
    }

    public void setValidCoins(String validCoins) {
        this.validCoins = validCoins;
    }

    public String getMaxCoins() {
        return maxCoins;
    }

    public void setMaxCoins(String maxCoins) {
        this.maxCoins = maxCoins;
    }

    public String getUserRuleId() {
        return userRuleId;
    }

    public void setUserRuleId(String userRuleId) {
        this.userRuleId = userRuleId;
    }

    public String getStartMoney() {
        return startMoney;
    }

    public void setStartMoney(String startMoney) {
        this.startMoney = startMoney;
    }

    public String getMinCoins() {
        return minCoins;
    }

    public void setMinCoins(String minCoins) {
        this.minCoins = minCoins;
    }

    public String getCoinsNum() {
        return coinsNum;
    }

    public void setCoinsNum(String coinsNum) {
        this.coinsNum = coinsNum;
    }

}
