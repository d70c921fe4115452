/*
 * Bundles three ranked CafpInfo lists, for week, month and season, together with the two entry
 * thresholds as text.
 */
package com.mivevio.android.wealth88.model.cafp;

import java.util.List;

public class CafpLonghuBangRanking {
    /**
     * Each list is stored by reference and stays null until its setter runs, so readers must check
     * it before iterating.
     */
    private List<CafpInfo> week ;
    private List<CafpInfo> month ;
    private List<CafpInfo> season ;
    private String cafpTotal;//上榜门槛
    private String commTotal;//上榜门槛佣金

    public List<CafpInfo> getWeek() {
        return week;
    }

    public void setWeek(List<CafpInfo> week) {
        this.week = week;
    }

    public List<CafpInfo> getMonth() {
        return month;
    }

    public void setMonth(List<CafpInfo> month) {
        this.month = month;
    }

    public List<CafpInfo> getSeason() {
        return season;
    }

    public void setSeason(List<CafpInfo> season) {
        this.season = season;
    }

    public String getCafpTotal() {
        return cafpTotal;
    }

    public void setCafpTotal(String cafpTotal) {
        this.cafpTotal = cafpTotal;
    }

    public String getCommTotal() {
        return commTotal;
    }

    public void setCommTotal(String commTotal) {
        this.commTotal = commTotal;
    }
}
