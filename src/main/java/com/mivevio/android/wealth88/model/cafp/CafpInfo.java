/*
 * Holds one CAFP member's statistics for display: identity, level and exam state, three commission
 * figures, several rank strings, and friend and order counts. Only num, level, money, exam and the
 * three commissions are numeric. Every rank, total and count is a String and has to be parsed
 * before arithmetic. CafpLonghuBangRanking and CafpNew hold lists of this type.
 */
package com.mivevio.android.wealth88.model.cafp;

public class CafpInfo {

    private String id;
    private int num;
    private int level;
    /**
     * Holds whole numbers only, unlike the three double commissions below.
     */
    private int money;//收益金额
    private double commission0;//CAFP佣金
    private double commission1;//直接佣金
    private double commission2;//好友佣金
    /**
     * The setter accepts any int, not only the two values named in the comment.
     */
    private int exam;//0待考试,1及格
    private String name;
    /**
     * personRank, commissionRank and moneyRank are fields separate from rankPerson, rankMone and
     * rankCommission; setting one group leaves the other untouched.
     */
    private String personRank;//排名
    private String commissionRank;//排名
    private String moneyRank;//排名
    private String rankPerson;//排名
    private String rankMone;//排名
    private String rankCommission;//排名
    /**
     * Here this is a String, while CafpNew keeps its yjtotal as a double, so moving a value
     * between the two needs a conversion.
     */
    private String yjtotal;
    private String todaYyj;
    private String yyJtotal;//月业绩
    private String dyJtotal;//总业绩
    /**
     * frindCount, buyNums, noBuyNums and todayFriendCount are counts kept as text.
     * Integer.parseInt on a null or empty value throws NumberFormatException, so guard before
     * summing them.
     */
    private String frindCount;//好友数
    private String buyNums;//购买好友数
    private String noBuyNums;//还拥有已绑定银行卡，但未购买产品的好友个数
    private String todayFriendCount;//今天好友数
    /**
     * The today and all-time order figures are also Strings, so an amount such as "1200.50" needs
     * Double.parseDouble before it can be compared or added.
     */
    private String orderAmountToday;//今日产品交易额
    private String orderNumToday;//今日产品交易笔数
    private String orderAmountAll;//产品总交易额
    private String orderNumAll;//产品总交易笔数
    private String province;//省份

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getFrindCount() {
        return frindCount;
    }

    public void setFrindCount(String frindCount) {
        this.frindCount = frindCount;
    }

    public void setBuyNums(String buyNums) {
        this.buyNums = buyNums;
    }

    public String getBuyNums() {
        return buyNums;
    }

    public void setNoBuyNums(String noBuyNums) {
        this.noBuyNums = noBuyNums;
    }

    public String getNoBuyNums() {
        return noBuyNums;
    }

    public String getTodayFriendCount() {
        return todayFriendCount;
    }

    public void setTodayFriendCount(String todayFriendCount) {
        this.todayFriendCount = todayFriendCount;
    }

    public String getOrderAmountToday() {
        return orderAmountToday;
    }

    public void setOrderAmountToday(String orderAmountToday) {
        this.orderAmountToday = orderAmountToday;
    }

    public String getOrderNumToday() {
        return orderNumToday;
    }

    public void setOrderNumToday(String orderNumToday) {
        this.orderNumToday = orderNumToday;
    }

    public String getOrderAmountAll() {
        return orderAmountAll;
    }

    public void setOrderAmountAll(String orderAmountAll) {
        this.orderAmountAll = orderAmountAll;
    }

    public String getOrderNumAll() {
        return orderNumAll;
    }

    public void setOrderNumAll(String orderNumAll) {
        this.orderNumAll = orderNumAll;
    }

    public String getDyJtotal() {
        return dyJtotal;
    }

    public void setDyJtotal(String dyJtotal) {
        this.dyJtotal = dyJtotal;
    }

    public String getYyJtotal() {
        return yyJtotal;
    }

    public void setYyJtotal(String yyJtotal) {
        this.yyJtotal = yyJtotal;
    }

    public String getTodaYyj() {
        return todaYyj;
    }

    public void setTodaYyj(String todaYyj) {
        this.todaYyj = todaYyj;
    }

    public String getYjtotal() {
        return yjtotal;
    }

    public void setYjtotal(String yjtotal) {
        this.yjtotal = yjtotal;
    }

    public String getPersonRank() {
        return personRank;
    }

    public void setPersonRank(String personRank) {
        this.personRank = personRank;
    }

    public String getMoneyRank() {
        return moneyRank;
    }

    public void setMoneyRank(String moneyRank) {
        this.moneyRank = moneyRank;
    }

    public String getCommissionRank() {
        return commissionRank;
    }

    public void setCommissionRank(String commissionRank) {
        this.commissionRank = commissionRank;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRankMone() {
        return rankMone;
    }

    public void setRankMone(String rankMone) {
        this.rankMone = rankMone;
    }

    public String getRankCommission() {
        return rankCommission;
    }

    public void setRankCommission(String rankCommission) {
        this.rankCommission = rankCommission;
    }

    public String getRankPerson() {
        return rankPerson;
    }

    public void setRankPerson(String rankPerson) {
        this.rankPerson = rankPerson;
    }

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public int getNum() {
        return num;
    }
    public void setNum(int num) {
        this.num = num;
    }
    public int getLevel() {
        return level;
    }
    public void setLevel(int level) {
        this.level = level;
    }
    public int getMoney() {
        return money;
    }
    public void setMoney(int money) {
        this.money = money;
    }
    /**
     * The commission accessors use a lowercase "commission" after get and set, unlike the
     * camel-case accessors elsewhere in this class.
     */
    public double getcommission0() {
        return commission0;
    }
    public void setcommission0(double commission0) {
        this.commission0 = commission0;
    }
    public double getcommission1() {
        return commission1;
    }
    public void setcommission1(double commission1) {
        this.commission1 = commission1;
    }
    public double getcommission2() {
        return commission2;
    }
    public void setcommission2(double commission2) {
        this.commission2 = commission2;
    }
    public int getExam() {
        return exam;
    }
    public void setExam(int exam) {
        this.exam = exam;
    }
}
