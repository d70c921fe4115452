/*
 * A plain record of one income-return entry: ids, the original and returned amounts, a period
 * number, a review flag and several time fields, with getters and setters only.
 */
package com.mivevio.android.wealth88.model.cafp;

public class CState {

    private int id;
    private int inexid;/*代理编号*/
    private int userid;/*用户编号*/
    /**
     * This day count is kept as a String, so it must be parsed before any arithmetic.
     */
    private String returndate;/*收益天数*/
    private double ymoney;/*原金额*/
    private double domoney;/*返还金额*/
    private int qihao;/*期数*/
    /**
     * An int rather than a boolean, so the setter accepts any value, not only 0 or 1.
     */
    private int isdo;/*审核*/
    /**
     * zrtime is an int, while dotime, addtime and rzTime are Strings, so the times cannot be
     * formatted or compared in one way.
     */
    private int zrtime;/*转让时间*/
    private String dotime;/*审核时间*/
    private String addtime;/*购买时间*/
    private String ordernum;/*订单号*/
    /**
     * This refers to another entry only by order number; nothing here checks that such an order
     * exists.
     */
    private String topordernum;/*上级收益返还订单号*/
    /**
     * rzMan and rzTime have no accessor logic and take any text, including null.
     */
    private String rzMan;
    private String rzTime;
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public int getInexid() {
        return inexid;
    }
    public void setInexid(int inexid) {
        this.inexid = inexid;
    }
    public int getUserid() {
        return userid;
    }
    public void setUserid(int userid) {
        this.userid = userid;
    }
    public String getReturndate() {
        return returndate;
    }
    public void setReturndate(String returndate) {
        this.returndate = returndate;
    }
    public double getYmoney() {
        return ymoney;
    }
    public void setYmoney(double ymoney) {
        this.ymoney = ymoney;
    }
    public double getDomoney() {
        return domoney;
    }
    public void setDomoney(double domoney) {
        this.domoney = domoney;
    }
    public int getQihao() {
        return qihao;
    }
    public void setQihao(int qihao) {
        this.qihao = qihao;
    }
    public int getIsdo() {
        return isdo;
    }
    public void setIsdo(int isdo) {
        this.isdo = isdo;
    }
    public int getZrtime() {
        return zrtime;
    }
    public void setZrtime(int zrtime) {
        this.zrtime = zrtime;
    }
    public String getDotime() {
        return dotime;
    }
    public void setDotime(String dotime) {
        this.dotime = dotime;
    }
    public String getAddtime() {
        return addtime;
    }
    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
    public String getOrdernum() {
        return ordernum;
    }
    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }
    public String getTopordernum() {
        return topordernum;
    }
    public void setTopordernum(String topordernum) {
        this.topordernum = topordernum;
    }
    public String getRzMan() {
        return rzMan;
    }
    public void setRzMan(String rzMan) {
        this.rzMan = rzMan;
    }
    public String getRzTime() {
        return rzTime;
    }
    public void setRzTime(String rzTime) {
        this.rzTime = rzTime;
    }

}
