/*
 * Stand-in for the app's back-end (wealth88), which can't be had: one payment by bank card sent
 * to a pay channel (a recharge, or the payment of an investment order), waiting for the channel's
 * notice.
 */
package stubserver;

/**
 * 银行卡支付单：下单后等支付通道通知，付款成功才入账
 */
final class CardPayment {
    static final int WAITING = 0;
    static final int PAID = 1;
    static final int FAILED = 2;

    String ordernum;
    int userid;
    /** 连连（true）或易联 */
    boolean lianlian;
    String cardNumber;
    Bank bank;
    double amount;
    /** 支付的投资订单；充值为 null */
    Order order;
    int status;
    long createdAt;
}
