/*
 * Holds two int flags that start at -1 for isCafp and 1 for status until their setters change
 * them.
 */
package com.mivevio.android.wealth88.model.cafp;

public class IsCafpStatus {

    private int isCafp = -1;

    private int status = 1;

    public int getIsCafp() {
        return isCafp;
    }

    public void setIsCafp(int isCafp) {
        this.isCafp = isCafp;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
