/*
 * Pairs one category's image URL and name with its list of InvestColumn entries, each kept in a
 * private field behind a plain getter and setter.
 */
package com.mivevio.android.wealth88.model;

import java.util.List;

/**
 * 基金板块下面的各项目栏目的图片和名称
 *
 *
 */
public class InvestmentProduct {


    private String   imageUrl;
    private String categoryName;

    private List<InvestColumn> investList;



    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Returns the stored list itself, so changes through it alter this object; it is null until
     * set.
     */
    public List<InvestColumn> getInvestList() {
        return investList;
    }

    public void setInvestList(List<InvestColumn> investList) {
        this.investList = investList;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
