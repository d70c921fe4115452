/*
 * Stand-in for the app's back-end (wealth88), which can't be had: real-name authentication, the
 * trade password (set, change, recover) and binding a new phone (callers: api.member.SafetyManage,
 * api.member.PasswordManage).
 */
package stubserver;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 实名认证、交易密码、换绑手机
 */
final class SecurityApi {
    /** 短信验证码有效期 */
    static final long CODE_TTL_MILLIS = 10 * 60 * 1000L;

    /** 找回交易密码或换绑手机的一次流程，以令牌（应答顶层的 session）相认 */
    static final class Flow {
        final int userid;
        /** 收验证码的手机号（换绑时是新手机号） */
        final String mobile;
        final SmsCode sms;
        /** 找回交易密码：验证码与身份证号已核对 */
        boolean verified;

        Flow(int userid, String mobile, SmsCode sms) {
            this.userid = userid;
            this.mobile = mobile;
            this.sms = sms;
        }
    }

    /** 令牌 → 流程 */
    private final Map<String, Flow> flows = new HashMap<String, Flow>();

    static void install(StubServer s) {
        SecurityApi api = new SecurityApi();
        s.member("authentication", SecurityApi::authentication);
        s.member("settradepassword", SecurityApi::setTradePassword);
        s.member("modtradepassword", SecurityApi::modTradePassword);
        s.member("appforgotpaypwd1", api::forgotPayPwdSendCode);
        s.open("appforgotpaypwd2", api::forgotPayPwdVerify);
        s.open("appforgotpaypwd3", api::forgotPayPwdModify);
        s.member("bindmobilecode", api::bindMobileCode);
        s.open("bindmobile", api::bindMobile);
    }

    /** 实名认证：realName、IDcardNo；-3 身份证号已被他人认证 */
    static Reply authentication(Request req, Store store) {
        User u = req.user;
        String name = req.get("realName", "").trim();
        String idCard = req.get("IDcardNo", "").trim().toUpperCase(Locale.US);
        if (!u.realName.isEmpty() && !u.idCardNo.isEmpty()) {
            return Reply.fail(-1, "您已通过实名认证");
        }
        if (name.isEmpty() || !idCard.matches("\\d{17}[\\dX]")) {
            return Reply.fail(-2, "姓名或身份证号格式不正确");
        }
        for (User other : store.users.values()) {
            if (other != u && other.idCardNo.equalsIgnoreCase(idCard)) {
                return Reply.fail(-3, "该身份证号码已被认证");
            }
        }
        u.realName = name;
        u.idCardNo = idCard;
        // 成功时 msg 留空：app 把非空 msg 当作提示广播出去，不再接着去设置交易密码
        return Reply.ok("");
    }

    /** 首次设置交易密码：tradepw 为 MD5 */
    static Reply setTradePassword(Request req, Store store) {
        User u = req.user;
        String pw = req.get("tradepw", "").toLowerCase(Locale.US);
        if (!u.payPassword.isEmpty()) {
            return Reply.fail(-1, "您已设置过交易密码");
        }
        if (pw.equals(u.password)) {
            return Reply.fail(-2, "交易密码不能与登录密码相同");
        }
        u.payPassword = pw;
        return Reply.ok("交易密码设置成功");
    }

    /** 修改交易密码：oldtradepw、newtradepw 为 MD5；-3 原密码错，-4 同登录密码，-5 同原密码 */
    static Reply modTradePassword(Request req, Store store) {
        User u = req.user;
        String old = req.get("oldtradepw", "").toLowerCase(Locale.US);
        String pw = req.get("newtradepw", "").toLowerCase(Locale.US);
        if (u.payPassword.isEmpty() || !u.payPassword.equals(old)) {
            return Reply.fail(-3, "原交易密码错误");
        }
        if (pw.equals(old)) {
            return Reply.fail(-5, "新交易密码不能与原交易密码相同");
        }
        if (pw.equals(u.password)) {
            return Reply.fail(-4, "交易密码不能与登录密码相同");
        }
        u.payPassword = pw;
        return Reply.ok("交易密码修改成功");
    }

    /** 找回交易密码第一步：向本人手机发验证码；-1 不是本账户的手机号 */
    Reply forgotPayPwdSendCode(Request req, Store store) {
        User u = req.user;
        String mobile = req.get("mobile", "").trim();
        if (!mobile.equals(u.mobile)) {
            return Reply.fail(-1, "手机号与账户绑定的手机号不符");
        }
        return Reply.ok("验证码已发送，请注意查收").put("session", openFlow(store, u, mobile));
    }

    /** 第二步：核对验证码与身份证号；-1 验证码错，-2 过期，-4 身份证号不符 */
    Reply forgotPayPwdVerify(Request req, Store store) {
        Flow flow = flows.get(req.get("session", ""));
        if (flow == null) {
            return Reply.fail(-2, "验证码已过期，请重新获取");
        }
        Reply refusal = checkCode(flow, req.get("code"), -1, -2);
        if (refusal != null) {
            return refusal;
        }
        User u = store.users.get(flow.userid);
        if (u.idCardNo.isEmpty() || !u.idCardNo.equalsIgnoreCase(req.get("idcardno", "").trim())) {
            return Reply.fail(-4, "身份证号码不正确");
        }
        flow.sms.used = true;
        flow.verified = true;
        return Reply.ok("验证通过");
    }

    /** 第三步：设新交易密码 pw1（MD5）；-3 同登录密码 */
    Reply forgotPayPwdModify(Request req, Store store) {
        String token = req.get("session", "");
        Flow flow = flows.get(token);
        if (flow == null || !flow.verified) {
            return Reply.fail(-1, "请先完成手机与身份验证");
        }
        User u = store.users.get(flow.userid);
        String pw = req.get("pw1", "").toLowerCase(Locale.US);
        if (pw.equals(u.password)) {
            return Reply.fail(-3, "交易密码不能与登录密码相同");
        }
        u.payPassword = pw;
        flows.remove(token);
        return Reply.ok("交易密码设置成功");
    }

    /** 换绑手机第一步：向新手机号发验证码；-6 还没有交易密码 */
    Reply bindMobileCode(Request req, Store store) {
        User u = req.user;
        String mobile = req.get("mobile", "").trim();
        if (u.payPassword.isEmpty()) {
            return Reply.fail(-6, "请先设置交易密码");
        }
        if (!mobile.matches("1\\d{10}")) {
            return Reply.fail(-1, "手机号码格式不正确");
        }
        if (mobile.equals(u.mobile)) {
            return Reply.fail(-2, "新手机号与当前绑定的手机号相同");
        }
        if (store.userByLoginName(mobile) != null) {
            return Reply.fail(-3, "该手机号已被其他账户绑定");
        }
        return Reply.ok("验证码已发送，请注意查收").put("session", openFlow(store, u, mobile));
    }

    /** 换绑手机第二步：code、jypwd（交易密码 MD5） */
    Reply bindMobile(Request req, Store store) {
        String token = req.get("session", "");
        Flow flow = flows.get(token);
        if (flow == null) {
            return Reply.fail(-1, "请先获取验证码");
        }
        Reply refusal = checkCode(flow, req.get("code"), -2, -3);
        if (refusal != null) {
            return refusal;
        }
        User u = store.users.get(flow.userid);
        if (!u.payPassword.equals(req.get("jypwd", "").toLowerCase(Locale.US))) {
            return Reply.fail(-4, "交易密码错误");
        }
        if (store.userByLoginName(flow.mobile) != null) {
            return Reply.fail(-5, "该手机号已被其他账户绑定");
        }
        flow.sms.used = true;
        u.mobile = flow.mobile;
        flows.remove(token);
        return Reply.ok("手机号绑定成功");
    }

    /** 发验证码并开流程，返回令牌 */
    private String openFlow(Store store, User u, String mobile) {
        String token = store.randomHex(16);
        flows.put(token, new Flow(u.userid, mobile, store.sendSms(mobile)));
        return token;
    }

    /** 核对流程的验证码：不符（或已用过）答 wrong，过期答 expired，通过答 null */
    private static Reply checkCode(Flow flow, String code, int wrong, int expired) {
        if (flow.sms.used || !flow.sms.code.equals(code == null ? "" : code.trim())) {
            return Reply.fail(wrong, "验证码错误");
        }
        if (System.currentTimeMillis() - flow.sms.sentAt > CODE_TTL_MILLIS) {
            return Reply.fail(expired, "验证码已过期，请重新获取");
        }
        return null;
    }
}
