/*
 * Stand-in for the app's back-end (wealth88), which can't be had: the gift a new member gets at
 * registration (88 coins, experience money, and the new-member product it is meant for).
 */
package stubserver;

/**
 * 注册礼包
 */
final class Gift {
    /** 88 币个数 */
    int coinVal;
    /** 体验金（元） */
    int couponVal;
    /** 体验标的产品 id */
    int pdid;
    String investTime;
    String hopeRate;
}
