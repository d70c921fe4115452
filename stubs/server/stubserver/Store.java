/*
 * Stand-in for the app's back-end (wealth88), which can't be had: all state of the stand-in
 * server, in memory, seeded from seed.json. Handlers read and change it; the server serialises
 * requests on this object.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 服务端内存状态：会员、会话、短信验证码、设备、注册礼包
 */
final class Store {
    final SecureRandom random = new SecureRandom();
    final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    /** 会话 token → userid */
    final Map<String, Integer> sessions = new HashMap<String, Integer>();
    final List<SmsCode> smsCodes = new ArrayList<SmsCode>();
    /** deviceToken → 设备 */
    final Map<String, Device> devices = new LinkedHashMap<String, Device>();
    final Gift gift = new Gift();
    /** 邀请链接模板，%s = 推荐码 */
    String inviteUrl;
    /** 产品、首页横幅、公告（按种子数据的顺序） */
    final List<JSONObject> products = new ArrayList<JSONObject>();
    final List<JSONObject> banners = new ArrayList<JSONObject>();
    final List<JSONObject> announcements = new ArrayList<JSONObject>();
    /** 投资订单（含未支付的），按下单顺序 */
    final List<Order> orders = new ArrayList<Order>();
    /** 薪资宝计划（SalaryApi） */
    final List<SalaryPlan> salaryPlans = new ArrayList<SalaryPlan>();
    /** 银行目录、会员的银行卡、资金流水、等支付通道通知的银行卡支付（MoneyApi） */
    final List<Bank> banks = new ArrayList<Bank>();
    final List<BankCard> bankCards = new ArrayList<BankCard>();
    final List<LedgerEntry> ledger = new ArrayList<LedgerEntry>();
    final List<CardPayment> cardPayments = new ArrayList<CardPayment>();
    /** 站内信、推荐申请（MiscApi），最新的 app 版本 {versionCode, version, intro, updateurl} */
    final List<Message> messages = new ArrayList<Message>();
    final List<ReferralApply> applies = new ArrayList<ReferralApply>();
    JSONObject appVersion;
    /** 红包与加息券（含待激活的、分享待领的：userid 0），投资时读取并核销 */
    final List<Voucher> vouchers = new ArrayList<Voucher>();
    /** 积分商品、收货地址、88 币红包（CouponsApi） */
    final List<PointGoods> pointGoods = new ArrayList<PointGoods>();
    final List<Address> addresses = new ArrayList<Address>();
    final List<CoinGift> coinGifts = new ArrayList<CoinGift>();
    /** 流水，每条带 userid，其余键同应答：卡券赠送、积分兑换记录、积分明细、88 币明细 */
    final List<JSONObject> cardGifts = new ArrayList<JSONObject>();
    final List<JSONObject> pointOrders = new ArrayList<JSONObject>();
    final List<JSONObject> pointLogs = new ArrayList<JSONObject>();
    final List<JSONObject> coinLogs = new ArrayList<JSONObject>();
    /** 高端理财（SeniorApi）：保险、信托与资管、私募、大额产品、投资经理、区域（种子顺序），预约 */
    final List<JSONObject> insurances = new ArrayList<JSONObject>();
    final List<JSONObject> trusts = new ArrayList<JSONObject>();
    final List<JSONObject> placements = new ArrayList<JSONObject>();
    /** 旧版私募列表的分页：{type, title}，第一页为阳光私募 */
    final List<JSONObject> placementCategories = new ArrayList<JSONObject>();
    final List<JSONObject> largeProducts = new ArrayList<JSONObject>();
    final List<JSONObject> managers = new ArrayList<JSONObject>();
    final List<JSONObject> areas = new ArrayList<JSONObject>();
    final List<Reservation> reservations = new ArrayList<Reservation>();
    /** 理财师（PlannerApi）：userid → {level, province, intro, pic}，等级规则，佣金，意见类别与反馈 */
    final Map<Integer, JSONObject> planners = new LinkedHashMap<Integer, JSONObject>();
    final List<JSONObject> plannerLevels = new ArrayList<JSONObject>();
    final List<Commission> commissions = new ArrayList<Commission>();
    final List<String> feedbackCategories = new ArrayList<String>();
    final List<JSONObject> feedbacks = new ArrayList<JSONObject>();

    /** 读取种子数据 */
    static Store load(String seedPath) throws IOException, JSONException {
        String text = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8);
        JSONObject seed = new JSONObject(text);
        Store store = new Store();
        store.inviteUrl = seed.getString("inviteUrl");
        JSONObject g = seed.getJSONObject("registerGift");
        store.gift.coinVal = g.getInt("coinVal");
        store.gift.couponVal = g.getInt("couponVal");
        store.gift.pdid = g.getInt("pdid");
        store.gift.investTime = g.getString("investTime");
        store.gift.hopeRate = g.getString("hopeRate");
        JSONArray list = seed.getJSONArray("users");
        for (int i = 0; i < list.length(); i++) {
            store.addUser(readUser(list.getJSONObject(i)));
        }
        JSONArray securityUsers = seed.getJSONArray("securityUsers");
        for (int i = 0; i < securityUsers.length(); i++) {
            store.addUser(readUser(securityUsers.getJSONObject(i)));
        }
        JSONArray productsUsers = seed.getJSONArray("productsUsers");
        for (int i = 0; i < productsUsers.length(); i++) {
            store.addUser(readUser(productsUsers.getJSONObject(i)));
        }
        readAll(seed.getJSONArray("products"), store.products);
        readAll(seed.getJSONArray("banners"), store.banners);
        readAll(seed.getJSONArray("announcements"), store.announcements);
        MoneyApi.load(seed, store);
        MiscApi.load(seed, store);
        CouponsApi.load(seed.getJSONObject("coupons"), store);
        SubscribeApi.load(seed, store);
        SeniorApi.load(seed.getJSONObject("senior"), store);
        PlannerApi.load(seed.getJSONObject("planner"), store);
        return store;
    }

    private static void readAll(JSONArray array, List<JSONObject> into) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            into.add(array.getJSONObject(i));
        }
    }

    static User readUser(JSONObject o) throws JSONException {
        User u = new User();
        u.userid = o.getInt("userid");
        u.username = o.getString("username");
        u.mobile = o.getString("mobile");
        u.password = o.getString("password").toLowerCase(Locale.US);
        u.payPassword = o.optString("payPassword").toLowerCase(Locale.US);
        u.realName = o.optString("realName");
        u.idCardNo = o.optString("IDcardNo");
        u.isManages = o.optInt("isManages");
        u.regTime = o.getString("regTime");
        u.preloginDate = o.optString("preloginDate");
        u.terminal = o.optString("terminal");
        u.recommendCode = o.optString("recommendCode", String.valueOf(u.userid * 2));
        u.referrer = o.optInt("referrer");
        u.url = o.getString("url");
        u.mymoney = o.optDouble("mymoney", 0);
        u.freezemoney = o.optDouble("freezemoney", 0);
        u.tztotal = o.optDouble("tztotal", 0);
        u.dsytotal = o.optDouble("dsytotal", 0);
        u.ysytotal = o.optDouble("ysytotal", 0);
        u.dayIncome = o.optDouble("dayIncome", 0);
        u.dyjtotal = o.optDouble("dyjtotal", 0);
        u.yyjtotal = o.optDouble("yyjtotal", 0);
        u.couponAmount = o.optInt("couponAmount");
        u.bankCardNum = o.optInt("bankCardNum");
        u.point = o.optInt("point");
        u.freezePoint = o.optInt("freezePoint");
        u.coinsnum = o.optInt("coinsnum");
        u.coinsUsable = o.optInt("iscoins") == 1;
        return u;
    }

    void addUser(User u) {
        users.put(u.userid, u);
    }

    int nextUserId() {
        int max = 100000;
        for (Integer id : users.keySet()) {
            max = Math.max(max, id);
        }
        return max + 1;
    }

    /** 按用户名或手机号查找 */
    User userByLoginName(String name) {
        for (User u : users.values()) {
            if (u.username.equals(name) || u.mobile.equals(name)) {
                return u;
            }
        }
        return null;
    }

    User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    User userByRecommendCode(String code) {
        for (User u : users.values()) {
            if (u.recommendCode.equals(code)) {
                return u;
            }
        }
        return null;
    }

    /** 开新会话，返回 token */
    String openSession(User u) {
        String token = randomHex(16);
        sessions.put(token, u.userid);
        return token;
    }

    User userBySession(String token) {
        if (token == null) {
            return null;
        }
        Integer id = sessions.get(token);
        return id == null ? null : users.get(id);
    }

    void closeSession(String token) {
        sessions.remove(token);
    }

    /** 下发一条 4 位验证码（app 的注册、找回密码界面只收 4 位） */
    SmsCode sendSms(String mobile) {
        String code = String.format(Locale.US, "%04d", random.nextInt(10000));
        SmsCode sms = new SmsCode(mobile, code, System.currentTimeMillis());
        smsCodes.add(sms);
        return sms;
    }

    /** 核销验证码：下发过且未用过才成功 */
    boolean useSms(String code) {
        if (code == null) {
            return false;
        }
        for (SmsCode sms : smsCodes) {
            if (!sms.used && sms.code.equals(code)) {
                sms.used = true;
                return true;
            }
        }
        return false;
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    static String md5(String plain) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return hex(md.digest(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format(Locale.US, "%02x", x & 0xff));
        }
        return sb.toString();
    }

    /** 显示用时间：yyyy-MM-dd HH:mm:ss */
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
