/*
 * Carries two money amounts as strings, and is Serializable so it can be serialized inside the
 * Serializable ValidTakeCashInfo.
 */
package com.mivevio.android.wealth88.model;

import java.io.Serializable;

public class ValidTakeCashDetail implements Serializable {

    private String waitMoney;
    private String fiexMoney;

    public String getWaitMoney() {
        return waitMoney;
    }

    public void setWaitMoney(String waitMoney) {
        this.waitMoney = waitMoney;
    }

    public String getFiexMoney() {
        return fiexMoney;
    }

    public void setFiexMoney(String fiexMoney) {
        this.fiexMoney = fiexMoney;
    }
}
