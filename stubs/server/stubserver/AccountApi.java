/*
 * Stand-in for the app's back-end (wealth88), which can't be had: account overview and balance
 * (callers: api.member.AccountManage.getUserInfo, getUserBalance).
 */
package stubserver;

/**
 * 账户信息、余额
 */
final class AccountApi {

    static void install(StubServer s) {
        s.member("ucenter", AccountApi::ucenter);
        s.member("mymoney", AccountApi::mymoney);
        s.member("queryauthen", AccountApi::queryauthen);
        s.member("ispaypsw", AccountApi::ispaypsw);
    }

    /** 会员中心：账户全貌 */
    static Reply ucenter(Request req, Store store) {
        User u = req.user;
        return Reply.ok("成功", Reply.obj(
                "userid", u.userid,
                "username", u.username,
                "IDcardNo", u.idCardNo,
                "freezemoney", Reply.money(u.freezemoney),
                "isManages", u.isManages,
                "mymoney", Reply.money(u.mymoney),
                "realName", u.realName,
                "preloginDate", u.preloginDate,
                // 收益 = 待收 + 已收；佣金同理
                "sytotal", Reply.money(u.dsytotal + u.ysytotal),
                "tztotal", Reply.money(u.tztotal),
                "yjtotal", Reply.money(u.dyjtotal + u.yyjtotal),
                "terminal", u.terminal,
                "couponAmount", u.couponAmount,
                "bankCardNum", u.bankCardNum,
                "regTime", u.regTime,
                "dyjtotal", Reply.money(u.dyjtotal),
                "yyjtotal", Reply.money(u.yyjtotal),
                "dfmobile", u.mobile,
                "url", u.url,
                "point", u.point,
                "freezePoint", u.freezePoint,
                "coinsnum", u.coinsnum,
                "dayIncome", Reply.money(u.dayIncome),
                // 累计收益 = 已收收益 + 已收佣金
                "ljtotal", Reply.money(u.ysytotal + u.yyjtotal),
                "dsytotal", Reply.money(u.dsytotal),
                "dfmobileShow", u.maskedMobile(),
                "ysytotal", Reply.money(u.ysytotal)));
    }

    /** 可用余额与 88 币 */
    static Reply mymoney(Request req, Store store) {
        User u = req.user;
        return Reply.ok("成功", Reply.obj(
                "mymoney", Reply.money(u.mymoney),
                "realName", u.realName,
                "userid", u.userid,
                "coinsnum", u.coinsnum,
                "iscoins", u.coinsUsable && u.coinsnum > 0 ? 1 : 0));
    }

    /** 是否已实名认证：1 是，-1 否 */
    static Reply queryauthen(Request req, Store store) {
        User u = req.user;
        return u.realName.isEmpty() || u.idCardNo.isEmpty() ? Reply.fail(-1, "您还未实名认证") : Reply.ok("已实名认证");
    }

    /** 是否已设置交易密码：1 是，-1 否 */
    static Reply ispaypsw(Request req, Store store) {
        return req.user.payPassword.isEmpty() ? Reply.fail(-1, "您还未设置交易密码") : Reply.ok("已设置交易密码");
    }
}
