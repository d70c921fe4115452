/*
 * Holds one subscription record with amounts, status fields and a list of SalaryBaoPlanItem
 * periods, and derives progress values from that list. Every progress method treats the first item
 * whose getCurrent is 1 as the current period and ignores any later one. An empty or null list, or
 * a list with no such item, gives 0. getDisplayPeriodItemSize also needs a Context to load the
 * unstarted status string.
 */
package com.mivevio.android.wealth88.model.salarybao;

import android.content.Context;

import com.mivevio.android.wealth88.R;

import java.util.List;

public class SalaryBaoSubscribRecord {

    /**
     * 总金额
     */
    private double current_money = -1;

    /**
     * 利息总额
     */
    private double moneyLx = -1;

    /**
     * 本金总额
     */
    private double moneyBj = -1;

    /**
     * 订单号
     */
    private String ordernum;

    /**
     * 投资金额
     */
    private double invmoney = -1;

    /**
     * 投资状态
     */
    private int invstatus = -1;

    /**
     * 年收益
     */
    private String yll;

    /**
     * 购买时间
     */
    private String time;

    /**
     * 产品名
     */
    private String productName;

    private String status;

    /**
     * Starts at -1 like invstatus and the money fields, whereas pdid, period_number and
     * period_item below have no initializer and start at 0.
     */
    private int isorder = -1;

    /**
     * 计划状态
     */
    private String plan_status;

    private String inDate;

    private int pdid;

    private int period_number;

    /**
     * 当前进行中期数
     */
    private int period_item;

    public double getCurrent_money() {
        return current_money;
    }

    public void setCurrent_money(double current_money) {
        this.current_money = current_money;
    }

    public double getMoneyLx() {
        return moneyLx;
    }

    public void setMoneyLx(double moneyLx) {
        this.moneyLx = moneyLx;
    }

    public double getMoneyBj() {
        return moneyBj;
    }

    public void setMoneyBj(double moneyBj) {
        this.moneyBj = moneyBj;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public double getInvmoney() {
        return invmoney;
    }

    public void setInvmoney(double invmoney) {
        this.invmoney = invmoney;
    }

    public int getInvstatus() {
        return invstatus;
    }

    public void setInvstatus(int invstatus) {
        this.invstatus = invstatus;
    }

    public String getYll() {
        return yll;
    }

    public void setYll(String yll) {
        this.yll = yll;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getIsorder() {
        return isorder;
    }

    public void setIsorder(int isorder) {
        this.isorder = isorder;
    }

    public String getPlan_status() {
        return plan_status;
    }

    public void setPlan_status(String plan_status) {
        this.plan_status = plan_status;
    }

    public String getInDate() {
        return inDate;
    }

    public void setInDate(String inDate) {
        this.inDate = inDate;
    }

    public int getPdid() {
        return pdid;
    }

    public void setPdid(int pdid) {
        this.pdid = pdid;
    }

    public int getPeriod_number() {
        return period_number;
    }

    public void setPeriod_number(int period_number) {
        this.period_number = period_number;
    }

    public int getPeriod_item() {
        return period_item;
    }

    public void setPeriod_item(int period_item) {
        this.period_item = period_item;
    }

    /**
     * 各期项列表
     */

    private List<SalaryBaoPlanItem> data;

    public List<SalaryBaoPlanItem> getData() {
        return data;
    }

    public void setData(List<SalaryBaoPlanItem> data) {
        this.data = data;
    }

    /**
     * 获取需要显示的期数
     * 
     * @param context 上下文
     * @return 当前期数
     */
    public int getDisplayPeriodItemSize(Context context) {
        // This local shadows the period_item field, so the method returns the computed count and
        // never reads or changes the value stored by setPeriod_item.
        int period_item = 0;
        if (null == data || 0 == data.size()) {
            return period_item;
        }
        for (int i = 0; i < data.size(); i++) {
            if (1 == data.get(i).getCurrent()) {
                // If the current item is the first, the result is 1 whatever its status.
                if (0 == i) {
                    period_item = i + 1;
                } else {
                    String unStart = context.getString(R.string.salarybao_state_unstart);
                    // Example: a current item at index 2 gives 2 when its status equals the
                    // unstarted string exactly, with no trim, and 3 otherwise. The Context is used
                    // only on this branch.
                    period_item = unStart.equals(data.get(i).getStatus()) ? i : i + 1;
                }

                break;
            }
        }

        return period_item;
    }

    /**
     * 进度显示专用，获得当前期
     * 
     * @return 当前期数
     */
    public int getProgressCurrentPeriodNum() {
        int period_item = 0;
        if (null == data || 0 == data.size()) {
            return period_item;
        }
        for (int i = 0; i < data.size(); i++) {
            // Returns the 1-based position of the current item, for example 4 when it sits at
            // index 3, without looking at its status.
            if (1 == data.get(i).getCurrent()) {
                period_item = i + 1;
                break;
            }
        }

        return period_item;
    }

    /**
     * 获取进度显示当前显示期数的金额
     */
    public double getProgressCurrentPeriodMoney() {
        // Returns 0 both for an empty list and when no item is current, so a result of 0 alone
        // does not say which case happened.
        if (null == data || 0 == data.size()) {
            return 0;
        }

        double money = 0;
        for (int i = 0; i < data.size(); i++) {
            if (1 == data.get(i).getCurrent()) {
                // Returns that item's money as stored, which is -1 if setMoney was never called on
                // the item.
                money = data.get(i).getMoney();
                break;
            }
        }

        return money;
    }

    /**
     * 获取进度显示上一期的金额
     */
    public double getProgresslastPeriodMoney() {
        if (null == data || 0 == data.size()) {
            return 0;
        }

        double money = 0;
        for (int i = 0; i < data.size(); i++) {
            if (1 == data.get(i).getCurrent()) {
                // Reads the item just before the current one; when the current item is first there
                // is no previous period, so 0 is returned.
                money = 0 == i ? 0 : data.get(i - 1).getMoney();
                break;
            }
        }

        return money;
    }

    /**
     * 首期发薪的时候
     * 
     * @return 首期发薪金额
     */
    public double getProgressFirstPeriodMoney() {
        // Uses the first item whatever its current flag, so the result differs from
        // getProgressCurrentPeriodMoney whenever the current period is not the first.
        return (null == data || 0 == data.size()) ? 0 : data.get(0).getMoney();
    }

}
