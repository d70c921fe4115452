/*
 * Stand-in for the app's back-end (wealth88), which can't be had: one salary plan (薪资宝 理财计划)
 * as the stand-in server keeps it in memory. A plan runs 12 monthly periods from its start day;
 * each period is paid by one or more orders carrying the plan's periodNumber.
 */
package stubserver;

/**
 * 薪资宝计划
 */
final class SalaryPlan {
    /** 期数（一个计划共 12 期，每月一期） */
    static final int PERIODS = 12;

    /** 计划期号（全站唯一） */
    int periodNumber;
    int userid;
    /** 薪资宝产品 id */
    int pdid;
    /** 开始时间，epoch 秒；每期的投资日为其后每月的同一天 */
    long start;
    /** 每期自动投资金额（元），自动投资开关 1 开 0 关 */
    int invmoney;
    int invstatus;
}
