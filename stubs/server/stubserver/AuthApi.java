/*
 * Stand-in for the app's back-end (wealth88), which can't be had: finding and changing the login
 * password, renaming the account and the risk test (callers: api.member.PasswordManage,
 * UserManage.modifyUserName, AccountManage.submitRikeTest).
 */
package stubserver;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 找回、修改登录密码，修改用户名，风险测评
 */
final class AuthApi {
    /** 短信验证码有效期 */
    static final long CODE_TTL_MILLIS = 10 * 60 * 1000L;
    /** 风险测评的题数 */
    static final int RISK_QUESTIONS = 12;

    /** 风险类型：总分上限（含）、名称、说明 */
    private static final int[] RISK_MAX = { 36, 52, 68, 84, Integer.MAX_VALUE };
    private static final String[] RISK_NAME = { "保守型", "稳健型", "平衡型", "成长型", "进取型" };
    private static final String[] RISK_DESC = {
            "您的风险承受能力较低，注重本金安全，适合投资低风险、收益稳定的产品。",
            "您希望在控制风险的前提下获得稳定收益，适合投资中低风险的固定收益类产品。",
            "您愿意承担一定风险以换取较高收益，适合投资风险与收益较为均衡的产品。",
            "您追求资产的较快增长，能够承受较大的波动，适合投资中高风险的产品。",
            "您追求高收益并能承受较大的亏损，适合投资高风险、高收益的产品。" };

    /** 找回登录密码的令牌 → 发出的验证码（收件人即会员手机号） */
    private final Map<String, SmsCode> resetFlows = new HashMap<String, SmsCode>();
    /** userid → 最近一次风险测评的类型（1..5） */
    private final Map<Integer, Integer> riskTypes = new HashMap<Integer, Integer>();

    static void install(StubServer s) {
        AuthApi api = new AuthApi();
        s.open("appforgotpwd1", api::forgotPwdSendCode);
        s.open("appforgotpwd2", api::forgotPwdModify);
        s.member("modpwd", AuthApi::modifyPassword);
        s.member("setusername", AuthApi::setUserName);
        s.member("report", api::riskReport);
    }

    /** 找回登录密码第一步：mobile 须是已注册的手机号；发验证码，顶层 session 为流程令牌 */
    Reply forgotPwdSendCode(Request req, Store store) {
        User u = store.userByMobile(req.get("mobile", "").trim());
        if (u == null) {
            return Reply.fail(-1, "该手机号未注册");
        }
        String token = store.randomHex(16);
        resetFlows.put(token, store.sendSms(u.mobile));
        return Reply.ok("验证码已发送，请注意查收").put("session", token);
    }

    /** 找回登录密码第二步：session 为令牌，code 为短信验证码，pw1 为新密码 MD5 */
    Reply forgotPwdModify(Request req, Store store) {
        String token = req.get("session", "");
        SmsCode sms = resetFlows.get(token);
        if (sms == null || sms.used || !sms.code.equals(req.get("code"))) {
            return Reply.fail(-1, "验证码错误");
        }
        if (System.currentTimeMillis() - sms.sentAt > CODE_TTL_MILLIS) {
            return Reply.fail(-2, "验证码已过期，请重新获取");
        }
        User u = store.userByMobile(sms.mobile);
        String pw = req.get("pw1", "").toLowerCase(Locale.US);
        if (pw.equals(u.payPassword)) {
            return Reply.fail(-4, "登录密码不能与交易密码相同");
        }
        u.password = pw;
        sms.used = true;
        resetFlows.remove(token);
        return Reply.ok("登录密码修改成功");
    }

    /** 修改登录密码：curpassword、password 都是 MD5 */
    static Reply modifyPassword(Request req, Store store) {
        User u = req.user;
        if (!u.password.equals(req.get("curpassword", "").toLowerCase(Locale.US))) {
            return Reply.fail(-1, "原登录密码错误");
        }
        String pw = req.get("password", "").toLowerCase(Locale.US);
        if (pw.equals(u.payPassword)) {
            return Reply.fail(-2, "登录密码不能与交易密码相同");
        }
        u.password = pw;
        return Reply.ok("登录密码修改成功");
    }

    /** 修改用户名：不能与别人的用户名或手机号相同 */
    static Reply setUserName(Request req, Store store) {
        User u = req.user;
        String name = req.get("username", "").trim();
        User other = store.userByLoginName(name);
        if (other != null && other != u) {
            return Reply.fail(-1, "该用户名已被使用");
        }
        u.username = name;
        return Reply.ok("用户名修改成功");
    }

    /** 风险测评：dovalue 为每题的“分数!选项”，以 | 相连；按总分定类型 */
    Reply riskReport(Request req, Store store) {
        String[] answers = req.get("dovalue", "").split("\\|");
        if (answers.length != RISK_QUESTIONS) {
            return Reply.fail(-1, "请完成所有题目后再提交");
        }
        int total = 0;
        for (String answer : answers) {
            String[] parts = answer.split("!");
            if (parts.length != 2 || !parts[0].matches("\\d+") || !parts[1].matches("[1-4]")) {
                return Reply.fail(-1, "测评答案有误，请重新测评");
            }
            total += Integer.parseInt(parts[0]);
        }
        int type = 0;
        while (total > RISK_MAX[type]) {
            type++;
        }
        riskTypes.put(req.user.userid, type + 1);
        return Reply.ok("测评完成", Reply.obj(
                "ret", RISK_NAME[type],
                "type", type + 1,
                "desc", RISK_DESC[type]));
    }
}
