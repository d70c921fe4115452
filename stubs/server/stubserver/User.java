/*
 * Stand-in for the app's back-end (wealth88), which can't be had: one member account as the
 * stand-in server keeps it in memory. Fields are named after the keys the app reads.
 */
package stubserver;

/**
 * 会员账户（内存状态）
 */
final class User {
    int userid;
    String username;
    String mobile;
    /** 登录密码：明文的 MD5（小写十六进制） */
    String password;
    /** 交易密码：明文的 MD5，空串表示未设置 */
    String payPassword = "";
    String realName = "";
    String idCardNo = "";
    /** 理财师身份：1 是，0 否 */
    int isManages;
    String regTime;
    String preloginDate = "";
    /** 最近一次登录的设备标记（registration_id） */
    String terminal = "";
    /** 推荐码（与 app 一致：userid * 2） */
    String recommendCode;
    /** 推荐人 userid，0 表示没有 */
    int referrer;
    /** 邀请好友链接 */
    String url;

    /** 可用余额、冻结金额 */
    double mymoney;
    double freezemoney;
    /** 在投本金、待收收益、已收收益、今日收益 */
    double tztotal;
    double dsytotal;
    double ysytotal;
    double dayIncome;
    /** 待收佣金、已收佣金 */
    double dyjtotal;
    double yyjtotal;
    /** 体验金（元） */
    int couponAmount;
    int bankCardNum;
    int point;
    int freezePoint;
    /** 88 币个数，及是否允许使用 */
    int coinsnum;
    boolean coinsUsable;

    /** 手机号打码显示：138****5678 */
    String maskedMobile() {
        if (mobile == null || mobile.length() < 11) {
            return mobile == null ? "" : mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }
}
