/*
 * Stand-in for the app's back-end (wealth88), which can't be had: one reservation of a high-end
 * product, or the booking of an investment manager, as the stand-in server keeps it in memory.
 */
package stubserver;

/**
 * 预约：高端产品（保险、信托、资管、私募、大额）或投资经理
 */
final class Reservation {
    /** 预约投资经理 */
    static final int MANAGER = 0;
    /** 阳光私募：旧版私募列表第一页，即证券投资类（type 3）的私募 */
    static final int SUN = 3;
    static final int INSURANCE = 7;
    static final int TRUST = 8;
    static final int ASSET = 9;
    static final int LARGE = 12;
    /** 状态：1 预约中，2 已完成 */
    static final int BOOKED = 1;
    static final int DONE = 2;

    int id;
    /** 产品类别（私募为其 ytype，阳光私募为 SUN）或 MANAGER */
    int type;
    /** 产品 id；预约投资经理时为经理 id */
    int pid;
    /** 预约的会员，未登录预约为 0 */
    int userid;
    /** 预约人姓名（机构专享为公司名）、联系电话 */
    String realName;
    String tel;
    /** 预约金额，单位同产品的起投单位 */
    double money;
    /** 对接的投资经理 id，大额产品为所选理财师 userid，0 表示没有 */
    int manager;
    /** 预约时间 yyyy-MM-dd HH:mm:ss */
    String time;
    int status;
}
