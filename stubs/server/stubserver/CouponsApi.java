/*
 * Stand-in for the app's back-end (wealth88), which can't be had: vouchers and interest coupons,
 * 88 coins and coin red packets, points and the points shop, delivery addresses (callers:
 * api.member.VouchersManage, Currency88Manage, AddressManage, api.www.ScoreManage).
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 卡券、88 币、积分商城、收货地址
 */
final class CouponsApi {
    /** 88 币明细类型（coinslist 的 type 参数，0 为全部） */
    static final int COIN_GET = 1;
    static final int COIN_USE = 2;
    static final int COIN_GIVE = 3;
    static final int COIN_RETURN = 5;
    private static final String[] COIN_TYPE_NAMES = { "", "获取", "使用", "赠送", "", "退回" };

    static void install(StubServer s) {
        s.member("voucher", CouponsApi::voucherList);
        s.member("voucheractivate", (req, store) -> activate(req, store, false));
        s.open("voucher", "detail", (req, store) -> cardDetail(req, store, false));
        s.open("voucher", "share", (req, store) -> share(req, store, false));
        s.member("interest", CouponsApi::interestList);
        s.member("interest", "activate", (req, store) -> activate(req, store, true));
        s.open("interest", "detail", (req, store) -> cardDetail(req, store, true));
        s.open("interest", "share", (req, store) -> share(req, store, true));
        s.member("interest", "loglist", CouponsApi::cardGiftLog);

        s.member("coinslist", CouponsApi::coinsList);
        s.open("getproduct88", CouponsApi::coinProducts);
        s.member("givecoin", CouponsApi::giveCoin);
        s.member("givecoin", "deduction", CouponsApi::giveCoinDeduct);
        s.member("givecoin", "cancel", CouponsApi::giveCoinCancel);
        s.member("givecoin", "givelog", CouponsApi::giveCoinLog);

        s.open("pointexperience", CouponsApi::pointGoodsList);
        s.open("pointdetail", CouponsApi::pointGoodsDetail);
        s.member("pointcart", CouponsApi::pointExchange);
        s.member("pointchange", (req, store) -> page(req, mine(store.pointOrders, req.user)));
        s.member("pointtransaction", (req, store) -> page(req, mine(store.pointLogs, req.user)));

        s.member("pointaddress", CouponsApi::addressList);
        s.member("pointadsadd", CouponsApi::addressAdd);
        s.member("pointadsedit", CouponsApi::addressEdit);
        s.member("pointadsdel", CouponsApi::addressDelete);
    }

    /** 读种子数据中的 "coupons" */
    static void load(JSONObject seed, Store store) throws JSONException {
        Calendar today = Calendar.getInstance();
        JSONArray list = seed.getJSONArray("vouchers");
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            Voucher v = new Voucher();
            v.id = o.getInt("id");
            v.userid = o.optInt("userid");
            v.interest = o.optBoolean("interest");
            v.name = o.getString("name");
            v.price = o.getString("price");
            v.minOrderPrice = o.getInt("minOrderPrice");
            v.investTime = o.getInt("investTime");
            v.status = o.optInt("status", Voucher.UNUSED);
            // 有效期按今天起算的天数给出，种子数据不会过时
            v.useStartTime = dayFromToday(today, o.getInt("validFrom"));
            v.useEndTime = dayFromToday(today, o.getInt("validTo"));
            v.code = o.getString("code");
            v.activationCode = o.optString("activationCode", null);
            store.vouchers.add(v);
        }
        readAll(seed.getJSONArray("cardGifts"), store.cardGifts);
        list = seed.getJSONArray("pointGoods");
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            PointGoods g = new PointGoods();
            g.id = o.getInt("id");
            g.type = o.getInt("type");
            g.name = o.getString("name");
            g.point = o.getInt("point");
            g.img = o.getString("img");
            g.pic = o.getString("pic");
            g.description = o.getString("description");
            g.content = o.getString("content");
            g.kucun = o.getInt("kucun");
            g.sellout = o.getInt("sellout");
            store.pointGoods.add(g);
        }
        readAll(seed.getJSONArray("pointOrders"), store.pointOrders);
        readAll(seed.getJSONArray("pointLogs"), store.pointLogs);
        list = seed.getJSONArray("addresses");
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            Address a = new Address();
            a.id = o.getInt("id");
            a.userid = o.getInt("userid");
            fill(a, o.getString("name"), o.getString("mobile"), o.getString("prov"), o.getString("city"),
                    o.getString("address"), o.optString("youbian"));
            a.isDefault = o.optBoolean("default");
            store.addresses.add(a);
        }
        readAll(seed.getJSONArray("coinLogs"), store.coinLogs);
        list = seed.getJSONArray("coinGifts");
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            CoinGift g = new CoinGift();
            g.id = o.getInt("id");
            g.userid = o.getInt("userid");
            g.copies = o.getInt("copies");
            g.total = o.getInt("total");
            g.perCopy = o.optInt("perCopy");
            g.status = o.getInt("status");
            g.time = o.getString("time");
            readAll(o.getJSONArray("receivers"), g.receivers);
            store.coinGifts.add(g);
        }
    }

    private static void readAll(JSONArray array, List<JSONObject> into) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            into.add(array.getJSONObject(i));
        }
    }

    private static String dayFromToday(Calendar today, int days) {
        Calendar c = (Calendar) today.clone();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    // ---------------------------------------------------------------- 红包、加息券

    static Reply voucherList(Request req, Store store) {
        return Reply.ok("成功", cards(store, req.user, false));
    }

    static Reply interestList(Request req, Store store) {
        return Reply.ok("成功", cards(store, req.user, true));
    }

    /** 持有的红包或加息券；加息券的幅度用键 interest */
    private static JSONArray cards(Store store, User u, boolean interest) {
        JSONArray list = new JSONArray();
        for (Voucher v : store.vouchers) {
            if (v.userid == u.userid && v.interest == interest) {
                list.put(Reply.obj(
                        "id", v.id,
                        "name", v.name,
                        interest ? "interest" : "price", v.price,
                        "minOrderPrice", v.minOrderPrice,
                        "investTime", v.investTime,
                        "status", v.status(),
                        "useStartTime", v.useStartTime,
                        "useEndTime", v.useEndTime,
                        "num", v.num,
                        "days", Math.max(0, v.days()),
                        "code", v.code));
            }
        }
        return list;
    }

    /** 激活码兑换：-2 无效，-1 已被激活 */
    static Reply activate(Request req, Store store, boolean interest) {
        String code = req.get("code", "").trim();
        for (Voucher v : store.vouchers) {
            if (v.interest == interest && code.equalsIgnoreCase(v.activationCode)) {
                if (v.userid != 0) {
                    return Reply.fail(-1, "该激活码已被激活");
                }
                v.userid = req.user.userid;
                return Reply.ok("激活成功");
            }
        }
        return Reply.fail(-2, "激活码无效");
    }

    /** 分享前取分享码 */
    static Reply cardDetail(Request req, Store store, boolean interest) {
        Voucher v = cardByCode(store, req.get("code"), interest);
        if (v == null) {
            return Reply.fail(-1, interest ? "加息券不存在" : "红包不存在");
        }
        if (v.idcode == null) {
            v.idcode = store.randomHex(6);
        }
        return Reply.ok("成功", Reply.obj("idcode", v.idcode, interest ? "interest" : "price", v.price,
                "useEndTime", v.useEndTime));
    }

    /** 分享出去：卡券离开持有人，等好友凭链接领取，记一条赠送记录。-3 已不可送出，-4 分享码无效 */
    static Reply share(Request req, Store store, boolean interest) {
        String idcode = req.get("idcode");
        Voucher v = null;
        for (Voucher x : store.vouchers) {
            if (x.interest == interest && x.idcode != null && x.idcode.equals(idcode)) {
                v = x;
            }
        }
        String kind = interest ? "加息券" : "红包";
        if (v == null) {
            return Reply.fail(-4, kind + "分享失败");
        }
        if (v.userid == 0 || v.status() != Voucher.UNUSED) {
            return Reply.fail(-3, "该" + kind + "已被领取或已失效");
        }
        store.cardGifts.add(Reply.obj("from", v.userid, "to", 0, "type", interest ? 2 : 1,
                "value", interest ? v.price + "%" : v.price + "元", "addTime", Store.now()));
        v.userid = 0;
        return Reply.ok("分享成功");
    }

    private static Voucher cardByCode(Store store, String code, boolean interest) {
        for (Voucher v : store.vouchers) {
            if (v.interest == interest && v.code.equals(code)) {
                return v;
            }
        }
        return null;
    }

    /** 卡券往来：type 1 收到的（对方手机），2 送出的（领取人手机，未领为“待领取”） */
    static Reply cardGiftLog(Request req, Store store) {
        boolean received = req.getInt("type", 1) == 1;
        JSONArray list = new JSONArray();
        for (int i = store.cardGifts.size() - 1; i >= 0; i--) {
            JSONObject g = store.cardGifts.get(i);
            int me = g.optInt(received ? "to" : "from");
            if (me != req.user.userid) {
                continue;
            }
            User other = store.users.get(g.optInt(received ? "from" : "to"));
            list.put(Reply.obj("value", g.optString("value"), "addTime", g.optString("addTime"),
                    "mobile", other == null ? "待领取" : other.maskedMobile(), "type", g.optInt("type")));
        }
        return Reply.ok("成功", list);
    }

    // ---------------------------------------------------------------- 88 币

    /** 记一笔 88 币变动（余额已改好之后调用）；type 见 COIN_*，pdid 为产品 id 或红包 id */
    static void addCoinLog(Store store, User u, int type, int num, String remark, int pdid) {
        String now = Store.now();
        store.coinLogs.add(Reply.obj("userid", u.userid, "type", type, "typeName", COIN_TYPE_NAMES[type],
                "tradeNum", (num > 0 ? "+" : "") + num, "remainNum", u.coinsnum, "opDay", now.substring(0, 10),
                "opTime", now.substring(11), "remark", remark, "pdid", pdid));
    }

    /** 88 币明细：按类型、起止日期（yyyy-MM-dd，可空）筛选，新的在前 */
    static Reply coinsList(Request req, Store store) {
        int type = req.getInt("type", 0);
        String stime = req.get("stime", "");
        String etime = req.get("etime", "");
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject o : mine(store.coinLogs, req.user)) {
            String day = o.optString("opDay");
            if ((type == 0 || o.optInt("type") == type) && (stime.isEmpty() || day.compareTo(stime) >= 0)
                    && (etime.isEmpty() || day.compareTo(etime) <= 0)) {
                list.add(o);
            }
        }
        return page(req, list);
    }

    /** 可用 88 币的产品：标了 cancoins 的，及新手体验标 */
    static Reply coinProducts(Request req, Store store) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject p : store.products) {
            if (p.optInt("cancoins") == 1 || p.getInt("id") == store.gift.pdid) {
                double total = p.getDouble("totalAmount");
                double raised = p.getDouble("totalMoney");
                list.put(Reply.obj(
                        "id", p.getInt("id"),
                        "productName", p.getString("productName"),
                        "returnType", p.optString("investType"),
                        "beginMoney", p.optString("beginMoney"),
                        "investTime", p.optString("investTime"),
                        "investUnit", p.optString("investUnit"),
                        "times", p.optInt("times"),
                        "pType", p.getInt("pType"),
                        "investType", p.optString("investType"),
                        "yield", p.optDouble("yield"),
                        "startMoney", p.optDouble("beginMoney"),
                        "totalAmount", total,
                        "totalMoney", raised,
                        "cat", p.optInt("cat"),
                        "count", p.optInt("ordernum"),
                        "Bl", Reply.money(100.0 * raised / total),
                        "point", p.optInt("point")));
            }
        }
        return Reply.ok("成功", list);
    }

    /** 生成 88 币红包（分享成功后才扣币）：拼手气给总数 give_coin_nums，普通给每份 give_coin_user */
    static Reply giveCoin(Request req, Store store) {
        User u = req.user;
        int copies = req.getInt("copies", 0);
        int nums = req.getInt("give_coin_nums", 0);
        int perCopy = req.getInt("give_coin_user", 0);
        int total = nums > 0 ? nums : copies * perCopy;
        if (copies < 1) {
            return Reply.fail(-1, "请输入红包个数，至少1个");
        }
        if (copies > 200) {
            return Reply.fail(-2, "一次最多可发200个红包");
        }
        if (total < copies) {
            return Reply.fail(-3, "单个红包不能少于1个88币");
        }
        if (total > u.coinsnum) {
            return Reply.fail(-4, "您的88币余额不足");
        }
        CoinGift g = new CoinGift();
        g.id = 5001;
        for (CoinGift x : store.coinGifts) {
            g.id = Math.max(g.id, x.id + 1);
        }
        g.userid = u.userid;
        g.copies = copies;
        g.total = total;
        g.perCopy = nums > 0 ? 0 : perCopy;
        g.time = Store.now();
        store.coinGifts.add(g);
        return Reply.ok("成功", Reply.obj("give_id", g.id, "total", total));
    }

    private static CoinGift myGift(Request req, Store store) {
        for (CoinGift g : store.coinGifts) {
            if (String.valueOf(g.id).equals(req.get("give_id")) && g.userid == req.user.userid) {
                return g;
            }
        }
        return null;
    }

    /** 分享成功：扣币，红包发出 */
    static Reply giveCoinDeduct(Request req, Store store) {
        User u = req.user;
        CoinGift g = myGift(req, store);
        if (g == null || g.status != CoinGift.CREATED) {
            return Reply.fail(-1, "红包不存在或已发出");
        }
        if (g.total > u.coinsnum) {
            return Reply.fail(-2, "您的88币余额不足");
        }
        u.coinsnum -= g.total;
        g.status = CoinGift.SENT;
        addCoinLog(store, u, COIN_GIVE, -g.total, "发出88币红包（" + g.copies + "个）", g.id);
        return Reply.ok("已赠送" + g.total + "个88币");
    }

    /** 撤销红包：已发出的退回未领取的 88 币 */
    static Reply giveCoinCancel(Request req, Store store) {
        User u = req.user;
        CoinGift g = myGift(req, store);
        if (g == null || g.status == CoinGift.CANCELLED) {
            return Reply.fail(-1, "红包不存在或已撤销");
        }
        int back = g.status == CoinGift.SENT ? g.total - g.claimed() : 0;
        g.status = CoinGift.CANCELLED;
        if (back == 0) {
            return Reply.ok("红包已撤销");
        }
        u.coinsnum += back;
        addCoinLog(store, u, COIN_RETURN, back, "红包撤销，退回未领取的88币", g.id);
        return Reply.ok("红包已撤销，退回" + back + "个88币");
    }

    /** 红包的领取记录 */
    static Reply giveCoinLog(Request req, Store store) {
        CoinGift g = myGift(req, store);
        if (g == null) {
            return Reply.fail(-1, "红包不存在");
        }
        return Reply.ok("成功", new JSONArray(g.receivers));
    }

    // ---------------------------------------------------------------- 积分

    /** 记一笔积分变动（余额已改好之后调用）；name 为说明，point 带符号 */
    static void addPointLog(Store store, User u, String name, int point) {
        store.pointLogs.add(Reply.obj("userid", u.userid, "name", name, "point", (point > 0 ? "+" : "") + point,
                "addTime", Store.now()));
    }

    /** 积分商品：type 2 兑换商品，1 FEEL 专区 */
    static Reply pointGoodsList(Request req, Store store) {
        int type = req.getInt("type", PointGoods.REAL);
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (PointGoods g : store.pointGoods) {
            if (g.type == type) {
                list.add(Reply.obj("id", g.id, "name", g.name, "sellout", g.sellout, "point", g.point,
                        "img", g.img, "description", g.description));
            }
        }
        return page(req, list);
    }

    static Reply pointGoodsDetail(Request req, Store store) {
        PointGoods g = goods(store, req.getInt("id", 0));
        if (g == null) {
            return Reply.fail(-1, "商品不存在");
        }
        return Reply.ok("成功", Reply.obj("content", g.content, "name", g.name, "pic", g.pic, "point", g.point,
                "kucun", g.kucun));
    }

    private static PointGoods goods(Store store, int id) {
        for (PointGoods g : store.pointGoods) {
            if (g.id == id) {
                return g;
            }
        }
        return null;
    }

    /** 兑换：验交易密码、库存、积分，扣积分与库存，记兑换记录与积分明细；顶层 points 为所用积分 */
    static Reply pointExchange(Request req, Store store) {
        User u = req.user;
        PointGoods g = goods(store, req.getInt("product_id", 0));
        int num = req.getInt("num", 0);
        Address a = address(store, u, req.getInt("address_id", 0));
        if (g == null || num < 1) {
            return Reply.fail(-5, "请选择要兑换的商品及数量");
        }
        if (a == null) {
            return Reply.fail(-3, "请选择收货地址");
        }
        if (u.payPassword.isEmpty()) {
            return Reply.fail(-6, "您还未设置交易密码");
        }
        if (!u.payPassword.equalsIgnoreCase(req.get("pay_pwd", ""))) {
            return Reply.fail(-1, "交易密码错误");
        }
        if (num > g.kucun) {
            return Reply.fail(-2, "库存数量不够");
        }
        int cost = num * g.point;
        if (cost > u.point) {
            return Reply.fail(-4, "所需积分不够");
        }
        u.point -= cost;
        g.kucun -= num;
        g.sellout += num;
        store.pointOrders.add(Reply.obj("userid", u.userid, "name", g.name, "point", cost, "img", g.img,
                "addTime", Store.now(), "products_count", num,
                "status_name", g.type == PointGoods.REAL ? "待发货" : "已发放"));
        addPointLog(store, u, "兑换" + g.name, -cost);
        return Reply.ok("兑换成功").put("points", cost);
    }

    // ---------------------------------------------------------------- 收货地址

    static Reply addressList(Request req, Store store) {
        JSONArray list = new JSONArray();
        for (Address a : store.addresses) {
            if (a.userid == req.user.userid) {
                list.put(Reply.obj("id", a.id, "name", a.name, "mobile", a.mobile, "prov", a.prov, "city", a.city,
                        "address", a.address, "youbian", a.youbian, "defaultadd", a.isDefault ? 1 : 0));
            }
        }
        return Reply.ok("成功", list);
    }

    static Reply addressAdd(Request req, Store store) {
        String refusal = checkAddress(req);
        if (refusal != null) {
            return Reply.fail(-1, refusal);
        }
        Address a = new Address();
        a.id = 1;
        boolean first = true;
        for (Address x : store.addresses) {
            a.id = Math.max(a.id, x.id + 1);
            first &= x.userid != req.user.userid;
        }
        a.userid = req.user.userid;
        fillFrom(a, req);
        store.addresses.add(a);
        // 第一个地址即为默认地址
        setDefault(store, a, first || "1".equals(req.get("defaultadd")));
        return Reply.ok("添加成功");
    }

    static Reply addressEdit(Request req, Store store) {
        Address a = address(store, req.user, req.getInt("address_id", 0));
        if (a == null) {
            return Reply.fail(-2, "地址不存在");
        }
        String refusal = checkAddress(req);
        if (refusal != null) {
            return Reply.fail(-1, refusal);
        }
        fillFrom(a, req);
        setDefault(store, a, "1".equals(req.get("defaultadd")));
        return Reply.ok("修改成功");
    }

    /** 删除一个或多个（逗号分隔）地址，须都是本人的 */
    static Reply addressDelete(Request req, Store store) {
        List<Address> doomed = new ArrayList<Address>();
        for (String id : req.get("address_id", "").split(",")) {
            Address a = address(store, req.user, parseInt(id));
            if (a == null) {
                return Reply.fail(-2, "地址不存在");
            }
            doomed.add(a);
        }
        store.addresses.removeAll(doomed);
        return Reply.ok("删除成功");
    }

    private static String checkAddress(Request req) {
        if (req.get("prov", "").isEmpty() || req.get("city", "").isEmpty()) {
            return "请选择省市";
        }
        if (req.get("username", "").trim().isEmpty()) {
            return "收货人不能为空";
        }
        if (req.get("address_detail", "").trim().length() < 5) {
            return "详细地址不能少于5个字";
        }
        if (!req.get("telphone", "").matches("1[3-9]\\d{9}")) {
            return "手机号码格式不正确";
        }
        return null;
    }

    private static void fillFrom(Address a, Request req) {
        fill(a, req.get("username").trim(), req.get("telphone"), req.get("prov"), req.get("city"),
                req.get("address_detail").trim(), req.get("youbian", ""));
    }

    private static void fill(Address a, String name, String mobile, String prov, String city, String address,
            String youbian) {
        a.name = name;
        a.mobile = mobile;
        a.prov = prov;
        a.city = city;
        a.address = address;
        a.youbian = youbian;
    }

    /** 设为默认时，本人的其他地址不再是默认 */
    private static void setDefault(Store store, Address a, boolean isDefault) {
        if (isDefault) {
            for (Address x : store.addresses) {
                if (x.userid == a.userid) {
                    x.isDefault = false;
                }
            }
        }
        a.isDefault = isDefault;
    }

    private static Address address(Store store, User u, int id) {
        for (Address a : store.addresses) {
            if (a.id == id && a.userid == u.userid) {
                return a;
            }
        }
        return null;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- 列表

    /** 本人的流水（去掉 userid），新的在前 */
    private static List<JSONObject> mine(List<JSONObject> all, User u) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject o = all.get(i);
            if (o.optInt("userid") == u.userid) {
                JSONObject copy = new JSONObject();
                for (Iterator<String> keys = o.keys(); keys.hasNext();) {
                    String key = keys.next();
                    if (!key.equals("userid")) {
                        put(copy, key, o.opt(key));
                    }
                }
                list.add(copy);
            }
        }
        return list;
    }

    private static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(key, e);
        }
    }

    /** 按 page / pagesize 分页；顶层带 page、totalpage */
    private static Reply page(Request req, List<JSONObject> all) {
        int page = Math.max(1, req.getInt("page", 1));
        int size = Math.max(1, req.getInt("pagesize", 10));
        int n = all.size();
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(n, page * size); i++) {
            list.put(all.get(i));
        }
        return Reply.ok("成功", list).put("page", page).put("totalpage", (n + size - 1) / size);
    }
}
