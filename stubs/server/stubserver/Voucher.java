/*
 * Stand-in for the app's back-end (wealth88), which can't be had: one voucher (红包, price in
 * yuan) or interest coupon (加息券, price in percent) as the stand-in server keeps it in memory.
 * The buy flows read and spend these (Store.vouchers).
 */
package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 红包 / 加息券
 */
final class Voucher {
    static final int USED = 1;
    static final int UNUSED = 2;
    static final int EXPIRED = 3;

    int id;
    /** 持有人 userid；0 表示还没人持有（待激活，或已分享出去待领取） */
    int userid;
    /** true 为加息券，false 为红包 */
    boolean interest;
    String name;
    /** 红包面额（元）或加息幅度（%），文本 */
    String price;
    /** 起用金额（元）、起用期限（月） */
    int minOrderPrice;
    int investTime;
    /** USED 或 UNUSED；过期由有效期算出 */
    int status = UNUSED;
    /** 有效期 yyyy-MM-dd */
    String useStartTime;
    String useEndTime;
    int num = 1;
    /** 卡券编号（列表、详情用）、激活码（10 位数字或字母，没有则为 null）、分享码 */
    String code;
    String activationCode;
    String idcode;

    /** 状态：未使用但已过有效期的为 EXPIRED */
    int status() {
        return status == UNUSED && days() < 0 ? EXPIRED : status;
    }

    /** 距到期的天数（到期当天为 0） */
    int days() {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date today = f.parse(f.format(new Date()));
            return (int) Math.round((f.parse(useEndTime).getTime() - today.getTime()) / 86400000.0);
        } catch (ParseException e) {
            throw new IllegalStateException(useEndTime, e);
        }
    }
}
