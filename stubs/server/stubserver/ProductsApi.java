/*
 * Stand-in for the app's back-end (wealth88), which can't be had: the P2P product catalogue
 * (lists, detail, investor records, income calculator) and the newcomer trial product paid with
 * 88 coins (callers: api.www.ProductManage).
 *
 * A seed product (Store.products) holds its terms and "totalMoney" / "ordernum" = the amount raised
 * and the number of buyers before the stand-in started, with "records" = the latest of those
 * buyers (each "daysAgo" days before today at "time"). Paid orders (Store.orders, status not
 * UNPAID) come on top: raised() and buyers() add them, history lists them with the records.
 * "list" says which list shows the product: fuli / anxiang / dingtou (plistnew type 3 / 10 / 1)
 * or plan (plistplan). Large-amount products (seniorlarge) are SeniorApi's; orders, holdings and
 * transfers are SubscribeApi's and HoldingApi's.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 产品：列表、详情、投资记录、收益计算器、新手体验标
 */
final class ProductsApi {

    static void install(StubServer s) {
        s.open("plistnew", ProductsApi::plistnew);
        s.open("plistplan", ProductsApi::plistplan);
        s.open("transfersecondhand", ProductsApi::transfers);
        s.open("detail", ProductsApi::detail);
        s.open("detail", "plandetail", ProductsApi::planDetail);
        s.open("history", ProductsApi::history);
        s.open("history", "plandetail", ProductsApi::history);
        s.member("calc", ProductsApi::calc);
        s.member("tybdiscount", ProductsApi::tybDiscount);
        s.member("tybpay", ProductsApi::tybPay);
    }

    // ---------------------------------------------------------------- 供各处读取

    /** 按 id 找产品，没有则为 null */
    static JSONObject product(Store store, int id) {
        for (JSONObject p : store.products) {
            if (p.optInt("id") == id) {
                return p;
            }
        }
        return null;
    }

    /** 已付款的订单（投资中、已完成）；转让售出的不算，由受让人的订单代替 */
    static List<Order> paidOrders(Store store, int productId) {
        List<Order> list = new ArrayList<Order>();
        for (Order o : store.orders) {
            if (o.productId == productId && o.status != Order.UNPAID && o.transferStatus != Order.SOLD) {
                list.add(o);
            }
        }
        return list;
    }

    /** 已募集金额（元） */
    static double raised(Store store, JSONObject p) {
        double sum = p.optDouble("totalMoney", 0);
        for (Order o : paidOrders(store, p.optInt("id"))) {
            sum += o.money;
        }
        return sum;
    }

    /** 投资人数 */
    static int buyers(Store store, JSONObject p) {
        return p.optInt("ordernum") + paidOrders(store, p.optInt("id")).size();
    }

    /** 募集进度（%，两位小数，不超过 100） */
    static double progress(Store store, JSONObject p) {
        return Reply.money(Math.min(100.0, 100.0 * raised(store, p) / p.optDouble("totalAmount", 1)));
    }

    // ---------------------------------------------------------------- 列表

    /** 福利 / 安享 / 定投列表（type 3 / 10 / 1），分页 */
    static Reply plistnew(Request req, Store store) throws JSONException {
        int type = req.getInt("type", 3);
        String list = type == 3 ? "fuli" : type == 10 ? "anxiang" : type == 1 ? "dingtou" : "";
        return productList(req, store, list);
    }

    /** 理财计划列表（薪资宝、省心宝），分页 */
    static Reply plistplan(Request req, Store store) throws JSONException {
        return productList(req, store, "plan");
    }

    private static Reply productList(Request req, Store store, String list) throws JSONException {
        List<JSONObject> items = new ArrayList<JSONObject>();
        double top = 0;
        for (JSONObject p : store.products) {
            if (list.equals(p.optString("list"))) {
                items.add(listItem(store, p));
                top = Math.max(top, p.optDouble("yield"));
            }
        }
        return page(req, items).put("topyield", top);
    }

    private static JSONObject listItem(Store store, JSONObject p) {
        return Reply.obj(
                "id", p.optInt("id"),
                "productName", p.optString("productName"),
                "pType", p.optInt("pType"),
                "tag", p.optInt("tag"),
                "cancoins", p.optInt("cancoins"),
                "isactivity", p.optInt("isactivity"),
                "istransfer", p.optInt("istransfer"),
                "jxtime", p.optString("jxtime"),
                "returnType", p.optString("investType"),
                "Bl", progress(store, p),
                "hopeRate", p.optString("yield"),
                "investTime", investTime(p),
                "beginMoney", p.optString("beginMoney"),
                "investMoney", amount(raised(store, p)),
                "totalMoney", Reply.money(raised(store, p)),
                "count", buyers(store, p));
    }

    /** 债权转让列表：挂出转让、尚未售出的持有 */
    static Reply transfers(Request req, Store store) throws JSONException {
        List<JSONObject> items = new ArrayList<JSONObject>();
        double top = 0;
        for (Order o : store.orders) {
            if (o.transferStatus != Order.ON_SALE) {
                continue;
            }
            items.add(Reply.obj(
                    "id", o.id,
                    "productName", o.productName,
                    "pType", o.pType,
                    "tag", 0,
                    "cancoins", 0,
                    "istransfer", 1,
                    "syqx", SubscribeApi.remainingDays(o) + "天",
                    "transferStatus", o.transferStatus,
                    "yly", String.format(Locale.US, "%.2f%%", o.rate),
                    "paymoney", Reply.money(o.transferPrice),
                    // 受让人到期的收益（同 transferinfo）
                    "whzdsy", Reply.money(o.money + SubscribeApi.remainingInterest(o) - o.transferPrice)));
            top = Math.max(top, o.rate);
        }
        return page(req, items).put("topyield", top);
    }

    // ---------------------------------------------------------------- 详情

    /** 产品详情（匿名也可看；登录时带上可用余额） */
    static Reply detail(Request req, Store store) throws JSONException {
        JSONObject p = product(store, req.getInt("pid", 0));
        if (p == null) {
            return Reply.fail(-1, "产品不存在");
        }
        return Reply.ok("成功", detailData(req, store, p));
    }

    /** 省心宝详情：同上，类型键为 productType，另有 coId、最高年化 top_yield */
    static Reply planDetail(Request req, Store store) throws JSONException {
        JSONObject p = product(store, req.getInt("pid", 0));
        if (p == null) {
            return Reply.fail(-1, "产品不存在");
        }
        JSONObject data = detailData(req, store, p);
        data.remove("pType");
        data.put("productType", p.optInt("pType"));
        data.put("coId", p.optString("coId"));
        data.put("top_yield", p.optString("topYield", p.optString("yield")));
        return Reply.ok("成功", data);
    }

    private static JSONObject detailData(Request req, Store store, JSONObject p) throws JSONException {
        User u = store.userBySession(req.session());
        return Reply.obj(
                "cancoins", String.valueOf(p.optInt("cancoins")),
                "mymoney", u == null ? 0 : Reply.money(u.mymoney),
                "productName", p.optString("productName"),
                "beginMoney", p.optString("beginMoney"),
                "investMoney", amount(raised(store, p)),
                "totalMoney", Reply.money(raised(store, p)),
                // 递增金额，单位万元
                "oneaddMoney", p.optDouble("addMoney") / 10000,
                "investTime", investTime(p),
                "investTimeDay", p.optInt("times"),
                // 带 %：认购页、薪资宝页去掉末位的 % 再算
                "yield", p.optString("yield") + "%",
                "totalAmount", amount(p.optDouble("totalAmount")),
                "startDate", p.optString("jxtime"),
                "pType", p.optInt("pType"),
                "Bl", String.valueOf(progress(store, p)),
                "returnType", p.optString("investType"),
                "syts", p.optString("syts"),
                "istransfer", p.optInt("istransfer"),
                "usercount", buyers(store, p),
                "quanyi", new JSONArray(p.getJSONArray("quanyi").toString()));
    }

    /** 投资记录：本服务里的已付订单与种子里的记录，新的在前；分页，列表在顶层 list */
    static Reply history(Request req, Store store) throws JSONException {
        JSONObject p = product(store, req.getInt("pid", 0));
        if (p == null) {
            return Reply.fail(-1, "产品不存在");
        }
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (Order o : paidOrders(store, p.optInt("id"))) {
            rows.add(Reply.obj("realName", maskName(store.users.get(o.userid)), "accountMoney", Reply.money(o.money),
                    "payTime", time(o.payTime > 0 ? o.payTime : o.inDate)));
        }
        // 种子记录：daysAgo 天前的 time 时刻
        JSONArray records = p.optJSONArray("records");
        for (int i = 0; records != null && i < records.length(); i++) {
            JSONObject r = records.getJSONObject(i);
            long day = System.currentTimeMillis() / 1000 - r.getInt("daysAgo") * 86400L;
            rows.add(Reply.obj("realName", r.getString("realName"), "accountMoney", r.get("accountMoney"),
                    "payTime", time(day).substring(0, 11) + r.getString("time")));
        }
        // 新的在前
        Collections.sort(rows, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return b.optString("payTime").compareTo(a.optString("payTime"));
            }
        });
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).put("index", i + 1);
        }
        int page = Math.max(1, req.getInt("page", 1));
        int size = Math.max(1, req.getInt("pagesize", 10));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            list.put(rows.get(i));
        }
        return Reply.ok("成功").put("list", list).put("page", page)
                .put("totalpage", (rows.size() + size - 1) / size);
    }

    // ---------------------------------------------------------------- 收益计算器

    /** 可计算的产品：期限按整月，systemtime 为今天（起息日） */
    static Reply calc(Request req, Store store) {
        JSONArray list = new JSONArray();
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        for (JSONObject p : store.products) {
            int days = p.optInt("times");
            int months = Math.max(1, SubscribeApi.months(p));
            list.put(Reply.obj(
                    "pType", p.optInt("pType"),
                    "name", p.optString("productName"),
                    "yield", p.optString("yield"),
                    "beginMoney", p.optString("beginMoney"),
                    "itemNum", p.optInt("futou"),
                    "investTime", String.valueOf(months),
                    "investDay", days,
                    "systemtime", today));
        }
        return Reply.ok("成功", list);
    }

    // ---------------------------------------------------------------- 新手体验标

    /** 体验标可用 88 币：本次上下限与我的 88 币 */
    static Reply tybDiscount(Request req, Store store) {
        JSONObject p = product(store, req.getInt("id", 0));
        if (p == null || p.optInt("tag") != 10) {
            return Reply.fail(-1, "体验标不存在");
        }
        User u = req.user;
        return Reply.ok("成功", Reply.obj(
                "maxCoins", p.optInt("maxCoins"),
                "coinsnum", u.coinsUsable ? u.coinsnum : 0,
                "minCoins", p.optInt("minCoins")));
    }

    /** 用 88 币投资体验标（1 个币当 1 元本金），仅限还没投资过的用户；立即计息，收益归用户 */
    static Reply tybPay(Request req, Store store) throws JSONException {
        JSONObject p = product(store, req.getInt("pdid", 0));
        if (p == null || p.optInt("tag") != 10) {
            return Reply.fail(-1, "体验标不存在");
        }
        User u = req.user;
        int coins = req.getInt("coinsnum", 0);
        if (coins <= 0) {
            return Reply.fail(-2, "请输入投资的88币数量");
        }
        if (coins < p.optInt("minCoins")) {
            return Reply.fail(-3, "最少使用" + p.optInt("minCoins") + "个88币");
        }
        if (coins > p.optInt("maxCoins")) {
            return Reply.fail(-4, "本次最多可使用" + p.optInt("maxCoins") + "个88币");
        }
        if (!u.coinsUsable || coins > u.coinsnum) {
            return Reply.fail(-5, "您的88币不足");
        }
        for (Order o : store.orders) {
            if (o.userid == u.userid && o.status != Order.UNPAID) {
                return Reply.fail(-6, "新手体验标仅限首次投资的用户");
            }
        }
        Order o = SubscribeApi.newOrder(store, u, p, coins);
        o.coins = coins;
        o.status = Order.INVESTING;
        o.payTime = o.inDate;
        store.orders.add(o);
        u.coinsnum -= coins;
        u.dsytotal = Reply.money(u.dsytotal + o.totalLx);
        CouponsApi.addCoinLog(store, u, CouponsApi.COIN_USE, -coins, "投资" + o.productName, o.productId);
        return Reply.ok("投资成功", Reply.obj(
                "price", Reply.money(o.money),
                "ordernum", o.ordernum,
                "yield", p.optString("yield"),
                "investTime", investTime(p),
                "totalLx", o.totalLx,
                "endDate", o.endDate));
    }

    // ---------------------------------------------------------------- 工具

    /** 期限的显示：3个月、30天 */
    private static String investTime(JSONObject p) {
        return p.optString("investTime") + p.optString("investUnit");
    }

    /** 金额的显示：1 万以上用万元（32.68万元），否则元 */
    static String amount(double yuan) {
        if (yuan >= 10000) {
            return plain(yuan / 10000) + "万元";
        }
        return plain(yuan) + "元";
    }

    private static String plain(double v) {
        return BigDecimal.valueOf(Reply.money(v)).stripTrailingZeros().toPlainString();
    }

    /** 投资人姓名打码：张** ；没实名的用用户名前两位：zh*** */
    private static String maskName(User u) {
        return u.realName.isEmpty() ? u.username.substring(0, 2) + "***" : u.realName.substring(0, 1) + "**";
    }

    private static String time(long epochSeconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(epochSeconds * 1000));
    }

    /** 分页：page / pagesize，顶层附 page、totalpage */
    private static Reply page(Request req, List<JSONObject> items) {
        int page = Math.max(1, req.getInt("page", 1));
        int size = Math.max(1, req.getInt("pagesize", 10));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) {
            list.put(items.get(i));
        }
        return Reply.ok("成功", list).put("page", page).put("totalpage", (items.size() + size - 1) / size);
    }
}
