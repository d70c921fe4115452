/*
 * Stand-in for the app's back-end (wealth88), which can't be had: one row of a member's fund
 * ledger (资金明细).
 */
package stubserver;

/**
 * 资金流水。tranType：1 提现，2 充值，3 认购，4 还款，5 收益，6 佣金，7 收款，8 冲正，
 * 9 转让手续费，10 返现，11 提现手续费；status：0 交易成功，1 未审核，2 审核通过，3 已打款，
 * 4 拒绝打款，5 易联充值失败，6 连连充值失败。
 */
final class LedgerEntry {
    int id;
    int userid;
    int tranType;
    /** 金额（元，不带符号）与方向 */
    double money;
    boolean positive;
    /** 交易后的可用余额 */
    double balance;
    int status;
    /** epoch 秒 */
    long inDate;
    /** 收益、佣金行显示的标题（如产品名） */
    String title = "";
    /** 说明（充值失败时为失败原因） */
    String desc = "";
}
