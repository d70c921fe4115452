/*
 * Stand-in for the app's back-end (wealth88), which can't be had: one referral application
 * (申请推荐: a member asks to become another member's referrer) as the stand-in server keeps it.
 */
package stubserver;

/**
 * 推荐申请
 */
final class ReferralApply {
    static final int PENDING = 0;
    static final int AGREED = 1;
    static final int REFUSED = 2;
    static final int EXPIRED = 3;

    int id;
    /** 申请人 userid（申请成为推荐人的一方） */
    int applicant;
    /** 被申请人 userid（收到申请消息、同意或拒绝的一方） */
    int target;
    /** 申请时填写的好友姓名、手机号 */
    String name;
    String tel;
    /** PENDING / AGREED / REFUSED / EXPIRED */
    int status;
    String addTime;
    /** 处理时间，未处理为空串 */
    String dealTime = "";
}
