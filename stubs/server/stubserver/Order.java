/*
 * Stand-in for the app's back-end (wealth88), which can't be had: one investment order as the
 * stand-in server keeps it in memory.
 */
package stubserver;

/**
 * 投资订单
 */
final class Order {
    static final int UNPAID = 0;
    static final int INVESTING = 1;
    static final int COMPLETED = 2;

    int id;
    String ordernum;
    int userid;
    int productId;
    String productName;
    int pType;
    /** 投资本金（元） */
    double money;
    /** 状态：UNPAID / INVESTING / COMPLETED */
    int status;
    /** 下单时间，epoch 秒 */
    long inDate;
    /** 复投类产品（pType > 20）：0 复投中，1 已停止复投（到期赎回） */
    int redeem;

    /** 使用的 88 币个数（1 个抵 1 元），实付 = money - coins */
    int coins;
    /** 使用的红包 / 加息券，0 表示没用 */
    int voucherId;
    /** 年化收益率（%，含加息券） */
    double rate;
    /** 投资天数、到期日 yyyy-MM-dd、预期收益（元） */
    int days;
    String endDate;
    double totalLx;
    /** 支付时间，epoch 秒；未支付为 0 */
    long payTime;
    /** 薪资宝：计划期号、第几期（1..12） */
    int periodNumber;
    int periodItem;
    /** 省心宝：份数 */
    int count;
    /** 债权转让：NOT_LISTED / ON_SALE / SOLD，转让价（元） */
    int transferStatus;
    double transferPrice;

    static final int NOT_LISTED = 0;
    static final int ON_SALE = 1;
    static final int SOLD = 2;

    /** 实付金额 */
    double cash() {
        return money - coins;
    }
}
