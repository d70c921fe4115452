/*
 * Stand-in for the app's back-end (wealth88), which can't be had: one bank card a member has
 * bound, as the stand-in server keeps it in memory.
 */
package stubserver;

/**
 * 会员绑定的银行卡。快捷卡（quick）可充值也可提现，非快捷卡只用于提现；
 * 提现要求开户省、市、支行齐全。
 */
final class BankCard {
    int id;
    int userid;
    Bank bank;
    /** 完整卡号 */
    String number;
    /** 持卡人 */
    String holder;
    String province = "";
    String city = "";
    String branch = "";
    /** 是否已开通快捷支付（app 的 isYiLian：1 快捷卡，0 仅提现） */
    boolean quick;
    /** 是否默认充值卡 */
    boolean isDefault;

    /** 卡号后 4 位 */
    String tail() {
        return number.substring(number.length() - 4);
    }

    boolean hasBranch() {
        return !province.isEmpty() && !city.isEmpty() && !branch.isEmpty();
    }
}
