/*
 * Stand-in for the app's back-end (wealth88), which can't be had: sign-in, sign-out, SMS code and
 * registration (callers: api.member.UserManage).
 */
package stubserver;

import java.util.Locale;

/**
 * 会员登录、退出、短信验证码、注册
 */
final class UserApi {

    static void install(StubServer s) {
        s.open("login", UserApi::login);
        s.member("logout", UserApi::logout);
        s.open("getmobilecodexc", UserApi::sendCode);
        s.open("register", UserApi::register);
    }

    /** 登录：username 为用户名或手机号，password 为 MD5；成功时顶层带 session */
    static Reply login(Request req, Store store) {
        User u = store.userByLoginName(req.get("username", "").trim());
        if (u == null) {
            return Reply.fail(-2, "用户不存在");
        }
        if (!u.password.equals(req.get("password", "").toLowerCase(Locale.US))) {
            return Reply.fail(-1, "密码错误");
        }
        u.preloginDate = Store.now();
        String regId = req.get("registration_id");
        if (regId != null && !regId.isEmpty()) {
            u.terminal = regId;
        }
        return Reply.ok("登录成功").put("session", store.openSession(u));
    }

    /** 退出：作废当前会话 */
    static Reply logout(Request req, Store store) {
        store.closeSession(req.session());
        return Reply.ok("已安全退出");
    }

    /** 发送短信验证码：mobile 为 app 加密后的密文，原样作为收件人记下 */
    static Reply sendCode(Request req, Store store) {
        store.sendSms(req.get("mobile", ""));
        return Reply.ok("验证码已发送，请注意查收");
    }

    /** 注册：mobile、password（明文）、mobile_code、recommend（推荐码，可空） */
    static Reply register(Request req, Store store) {
        String mobile = req.get("mobile", "").trim();
        if (!mobile.matches("1\\d{10}")) {
            return Reply.fail(-3, "手机号码格式不正确");
        }
        if (store.userByLoginName(mobile) != null) {
            return Reply.fail(-5, "该手机号已注册");
        }
        String recommend = req.get("recommend", "").trim();
        User referrer = null;
        if (!recommend.isEmpty()) {
            referrer = store.userByRecommendCode(recommend);
            if (referrer == null) {
                return Reply.fail(-8, "推荐码不存在");
            }
        }
        if (!store.useSms(req.get("mobile_code"))) {
            return Reply.fail(-2, "短信验证码错误或已使用");
        }

        User u = new User();
        u.userid = store.nextUserId();
        u.username = mobile;
        u.mobile = mobile;
        u.password = Store.md5(req.get("password", ""));
        u.regTime = Store.now();
        u.terminal = req.get("registration_id", "");
        u.recommendCode = String.valueOf(u.userid * 2);
        u.url = String.format(store.inviteUrl, u.recommendCode);
        u.referrer = referrer == null ? 0 : referrer.userid;
        Gift gift = store.gift;
        u.coinsnum = gift.coinVal;
        u.coinsUsable = true;
        u.couponAmount = gift.couponVal;
        store.addUser(u);

        return Reply.ok("注册成功", Reply.obj(
                "coinVal", gift.coinVal,
                "couponVal", gift.couponVal,
                "pdid", gift.pdid,
                "investTime", gift.investTime,
                "hopeRate", gift.hopeRate));
    }
}
