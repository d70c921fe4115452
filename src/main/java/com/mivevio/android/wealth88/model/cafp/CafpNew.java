/*
 * Aggregates one CAFP view: a CafpPerson, a performance total, a customer count, and lists of
 * Note, Product and CafpInfo. The setters keep the caller's list objects rather than copies, so
 * later changes to those lists show through the getters.
 */
package com.mivevio.android.wealth88.model.cafp;

import com.mivevio.android.wealth88.model.Product;

import java.util.ArrayList;

public class CafpNew {
    private CafpPerson cps;
    /**
     * A double here, unlike the String yjtotal in CafpInfo.
     */
    private double yjtotal;
    private int myCustomerTotal;//总共的客户量
    private ArrayList<Note> listNote ;
    private ArrayList<Product> listProduct ;
    private ArrayList<CafpInfo> listCafpInfo;

    public ArrayList<CafpInfo> getListCafpInfo() {
        return listCafpInfo;
    }

    public void setListCafpInfo(ArrayList<CafpInfo> listCafpInfo) {
        this.listCafpInfo = listCafpInfo;
    }

    public ArrayList<Product> getListProduct() {
        return listProduct;
    }

    public void setListProduct(ArrayList<Product> listProduct) {
        this.listProduct = listProduct;
    }

    public ArrayList<Note> getListNote() {
        return listNote;
    }

    /**
     * Spelled setlistNote with a lowercase l, unlike the other setters, so callers must use that
     * exact name.
     */
    public void setlistNote(ArrayList<Note> listNote) {
        this.listNote = listNote;
    }

    public CafpPerson getCps() {
        return cps;
    }

    public void setCps(CafpPerson cps) {
        this.cps = cps;
    }

    public double getYjtotal() {
        return yjtotal;
    }

    public void setYjtotal(double yjtotal) {
        this.yjtotal = yjtotal;
    }

    public int getMyCustomerTotal() {
        return myCustomerTotal;
    }

    public void setMyCustomerTotal(int myCustomerTotal) {
        this.myCustomerTotal = myCustomerTotal;
    }
}
