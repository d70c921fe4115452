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
}
