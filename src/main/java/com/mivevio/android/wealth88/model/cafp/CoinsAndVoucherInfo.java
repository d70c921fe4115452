/*
 * Bundles voucher data with a CoinsInfo record: two Voucher lists, a Voucher array and a single
 * Voucher, each kept as given by its setter.
 */
package com.mivevio.android.wealth88.model.cafp;

import com.mivevio.android.wealth88.model.Voucher;

import java.io.Serializable;
import java.util.List;

public class CoinsAndVoucherInfo implements Serializable {
    private List<Voucher> voucherList;

    private List<Voucher> interestList;

    private CoinsInfo coinsInfo;

    private Voucher[] vouchers;

    private Voucher voucher;

    public List<Voucher> getVoucherList() {
        return voucherList;
    }

    public void setVoucherList(List<Voucher> voucherList) {
        this.voucherList = voucherList;
    }

    public List<Voucher> getInterestList() {
        return interestList;
    }

    public void setInterestList(List<Voucher> interestList) {
        this.interestList = interestList;
    }

    public CoinsInfo getCoinsInfo() {
        return coinsInfo;
    }

    public void setCoinsInfo(CoinsInfo coinsInfo) {
        this.coinsInfo = coinsInfo;
    }

    public Voucher[] getVouchers() {
        return vouchers;
    }

    public void setVouchers(Voucher[] vouchers) {
        this.vouchers = vouchers;
    }

    public void setVoucher(Voucher voucher) {
        this.voucher = voucher;
    }

    /**
     * Scans the array stored by setVouchers from the front and returns the first Voucher whose
     * getId equals id, or null when none match. It does not consult the lists or the single
     * voucher field. setVouchers must run first, because the loop reads the array's length.
     */
    public Voucher getVoucher(int id) {
        for (int i = 0; i < vouchers.length; i++) {
            if (id == vouchers[i].getId()) {
                return vouchers[i];
            }
        }

        return null;
    }

}
