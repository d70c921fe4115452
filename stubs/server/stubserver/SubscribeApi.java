/*
 * Stand-in for the app's back-end (wealth88), which can't be had: buying products — 88 coins and
 * vouchers for an order, placing an order, paying it from the balance with the trade password,
 * 省心宝 bought by units, and buying a transferred debt (callers: api.www.ProductManage
 * get88CoinsAndVoucherInfo, getNewOrder, getOrderPay, getAccountRemainPay, buysxb,
 * getTransferDetailNew, buyTransfer).
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 认购：下单、余额支付、省心宝、债权受让
 */
final class SubscribeApi {
    /** 订单下单后的支付时限（秒） */
    static final int PAY_SECONDS = 30 * 60;
    static final long DAY = 24 * 3600;

    /** 省心宝资金投向加盈宝的比例（其余投周定盈），种子数据 "shengxinbao" */
    static double sxbJybShare;

    static void install(StubServer s) {
        s.member("discount", SubscribeApi::discount);
        s.member("dtorder", SubscribeApi::order);
        s.member("florder", SubscribeApi::order);
        s.member("orderpay", SubscribeApi::orderInfo);
        s.member("orderpay", "paybypass", SubscribeApi::payByBalance);
        s.member("sxbpay", SubscribeApi::sxbPay);
        s.open("transferinfo", SubscribeApi::transferInfo);
        s.member("transferzrpay", SubscribeApi::transferBuy);
        SalaryApi.install(s);
    }

    /** 读种子数据中的 "orders"（已有的持有与转让）和 "shengxinbao" */
    static void load(JSONObject seed, Store store) throws JSONException {
        sxbJybShare = seed.getJSONObject("shengxinbao").getDouble("jybShare");
        JSONArray list = seed.getJSONArray("orders");
        long now = nowSeconds();
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            JSONObject p = product(store, o.getString("productId"));
            Order order = newOrder(store, store.users.get(o.getInt("userid")), p, o.getDouble("money"));
            order.id = o.getInt("id");
            order.ordernum = o.getString("ordernum");
            // 持有天数相对今天给出，种子数据不会过时
            order.inDate = now - o.getInt("heldDays") * DAY;
            order.payTime = order.inDate;
            order.endDate = date(order.inDate + order.days * DAY);
            order.status = Order.INVESTING;
            order.transferStatus = o.optInt("transferStatus");
            order.transferPrice = o.optDouble("transferPrice", 0);
            store.orders.add(order);
        }
    }

    // ---------------------------------------------------------------- 产品

    /** 按 id（或省心宝的 coId）找产品 */
    static JSONObject product(Store store, String id) {
        for (JSONObject p : store.products) {
            if (p.optString("id").equals(id) || p.optString("coId").equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** 产品期限（月） */
    static int months(JSONObject p) {
        int n = p.optInt("investTime");
        return "天".equals(p.optString("investUnit")) ? n / 30 : n;
    }

    /** 本次可用的 88 币 */
    static int validCoins(User u, JSONObject p) {
        return u.coinsUsable && p.optInt("cancoins") == 1 ? u.coinsnum : 0;
    }

    /** 金额是否合规（起投、递增、剩余可投），合规返回 null */
    static Reply checkMoney(Store store, JSONObject p, double money) {
        if (money < p.optDouble("beginMoney")) {
            return Reply.fail(-5, "投资金额不能小于起投金额" + p.optString("beginMoney") + "元");
        }
        if (money % p.optDouble("addMoney", 1) != 0) {
            return Reply.fail(-6, "投资金额须为" + p.optInt("addMoney") + "元的整数倍");
        }
        return checkRemaining(store, p, money);
    }

    static Reply checkRemaining(Store store, JSONObject p, double money) {
        if (money > p.optDouble("totalAmount") - ProductsApi.raised(store, p)) {
            return Reply.fail(-7, "剩余可投金额不足");
        }
        return null;
    }

    /** 下单签名：MD5(yll + money + id)，yll 为小数形式的年化收益率，须与产品一致 */
    static Reply checkSign(Request req, JSONObject p) {
        String yll = req.get("yll", "");
        String sign = Store.md5(yll + req.get("money", "") + req.get("id", ""));
        if (!sign.equalsIgnoreCase(req.get("signmsg", ""))) {
            return Reply.fail(-3, "订单校验失败，请重新下单");
        }
        try {
            if (Math.abs(Double.parseDouble(yll) * 100 - p.optDouble("yield")) > 0.001) {
                return Reply.fail(-4, "产品收益率已变更，请重新下单");
            }
        } catch (NumberFormatException e) {
            return Reply.fail(-4, "产品收益率已变更，请重新下单");
        }
        return null;
    }

    // ---------------------------------------------------------------- 订单

    /** 新的未支付订单（未加入 store.orders），收益按产品期限、年化计算 */
    static Order newOrder(Store store, User u, JSONObject p, double money) {
        Order o = new Order();
        o.id = nextOrderId(store);
        o.inDate = nowSeconds();
        o.ordernum = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + o.id;
        o.userid = u.userid;
        o.productId = p.optInt("id");
        o.productName = p.optString("productName");
        o.pType = p.optInt("pType");
        o.money = money;
        o.status = Order.UNPAID;
        o.rate = p.optDouble("yield");
        o.days = p.optInt("times");
        o.endDate = date(o.inDate + o.days * DAY);
        o.totalLx = interest(money, o.rate, o.days);
        return o;
    }

    static int nextOrderId(Store store) {
        int max = 0;
        for (Order o : store.orders) {
            max = Math.max(max, o.id);
        }
        return max + 1;
    }

    /** 单利：本金 × 年化 × 天数 / 365 */
    static double interest(double money, double rate, int days) {
        return Reply.money(money * rate / 100 * days / 365);
    }

    /** 选用红包或加息券：conpou_detail_type 2 为加息券；可用则记到订单上，返回 null */
    static Reply useVoucher(Request req, Store store, User u, JSONObject p, Order o, boolean interestExpected) {
        int id = req.getInt("conpou_detail_id", 0);
        if (id <= 0) {
            return null;
        }
        Voucher v = voucher(store, u, id);
        if (v == null || v.status() != Voucher.UNUSED || v.interest != interestExpected) {
            return Reply.fail(-9, "该券不可用");
        }
        if (o.money < v.minOrderPrice || months(p) < v.investTime) {
            return Reply.fail(-9, "投资金额或期限未达到该券的使用条件");
        }
        o.voucherId = v.id;
        double value = Double.parseDouble(v.price);
        if (v.interest) {
            o.rate += value;
            o.totalLx = interest(o.money, o.rate, o.days);
        } else {
            // 红包计入计息本金
            o.totalLx = interest(o.money + value, o.rate, o.days);
        }
        return null;
    }

    static Voucher voucher(Store store, User u, int id) {
        for (Voucher v : store.vouchers) {
            if (v.id == id && v.userid == u.userid) {
                return v;
            }
        }
        return null;
    }

    /** 按订单号找本人的订单 */
    static Order order(Store store, User u, String ordernum) {
        for (Order o : store.orders) {
            if (o.userid == u.userid && o.ordernum.equals(ordernum)) {
                return o;
            }
        }
        return null;
    }

    /** 距支付截止的秒数 */
    static int secondsLeft(Order o) {
        return (int) Math.max(0, o.inDate + PAY_SECONDS - nowSeconds());
    }

    /** 本人未支付、未过期的订单；不是则返回拒绝 */
    static Reply checkPayable(Order o) {
        if (o == null) {
            return Reply.fail(-1, "订单不存在");
        }
        if (o.status != Order.UNPAID) {
            return Reply.fail(-2, "该订单已支付");
        }
        if (secondsLeft(o) == 0) {
            return Reply.fail(-3, "订单已超过支付时限，请重新下单");
        }
        return null;
    }

    static boolean payPasswordOk(User u, Request req) {
        return !u.payPassword.isEmpty() && u.payPassword.equalsIgnoreCase(req.get("pay_pwd", ""));
    }

    /** 从余额支付订单：扣款、扣 88 币、核销券，记入在投与待收（产品已募集按已付订单算）；不可付时返回拒绝 */
    static Reply pay(Store store, User u, Order o) {
        JSONObject p = product(store, String.valueOf(o.productId));
        if (u.mymoney < o.cash()) {
            return Reply.fail(-4, "账户余额不足，请先充值");
        }
        Reply refused = checkRemaining(store, p, o.money);
        if (refused != null) {
            return refused;
        }
        if (o.coins > u.coinsnum) {
            return Reply.fail(-8, "88币数量不足");
        }
        Voucher v = voucher(store, u, o.voucherId);
        if (o.voucherId > 0 && (v == null || v.status() != Voucher.UNUSED)) {
            return Reply.fail(-9, "该券已使用或已过期");
        }
        u.mymoney = Reply.money(u.mymoney - o.cash());
        if (o.coins > 0) {
            u.coinsnum -= o.coins;
            CouponsApi.addCoinLog(store, u, CouponsApi.COIN_USE, -o.coins, "投资" + o.productName, o.productId);
        }
        if (v != null) {
            v.status = Voucher.USED;
        }
        o.status = Order.INVESTING;
        o.payTime = nowSeconds();
        u.tztotal = Reply.money(u.tztotal + o.money);
        u.dsytotal = Reply.money(u.dsytotal + o.totalLx);
        return null;
    }

    // ---------------------------------------------------------------- 接口

    /** 下单页的 88 币与可用的红包、加息券 */
    static Reply discount(Request req, Store store) {
        JSONObject p = product(store, req.get("id", ""));
        if (p == null) {
            return Reply.fail(-1, "产品不存在");
        }
        User u = req.user;
        JSONArray coupon = new JSONArray();
        JSONArray interest = new JSONArray();
        for (Voucher v : store.vouchers) {
            if (v.userid != u.userid || v.status() != Voucher.UNUSED) {
                continue;
            }
            (v.interest ? interest : coupon).put(Reply.obj("id", v.id, "name", v.name, "price", v.price,
                    "minOrderPrice", v.minOrderPrice, "num", v.num, "status", v.status(),
                    "useStartTime", v.useStartTime, "useEndTime", v.useEndTime, "investTime", v.investTime,
                    "isvalid", months(p) >= v.investTime ? 1 : 0));
        }
        return Reply.ok("成功", Reply.obj(
                "coins", Reply.obj("maxCoins", u.coinsnum, "validCoins", validCoins(u, p),
                        "startMoney", p.optString("beginMoney")),
                "coupon", coupon, "interest", interest));
    }

    /** 下单（未支付）：dtorder / florder */
    static Reply order(Request req, Store store) {
        User u = req.user;
        JSONObject p = product(store, req.get("id", ""));
        if (p == null) {
            return Reply.fail(-1, "产品不存在");
        }
        Reply refused = checkSign(req, p);
        if (refused == null) {
            refused = checkMoney(store, p, req.getLong("money", 0));
        }
        if (refused != null) {
            return refused;
        }
        Order o = newOrder(store, u, p, req.getLong("money", 0));
        o.coins = req.getInt("coins", 0);
        if (o.coins < 0 || o.coins > validCoins(u, p) || o.coins >= o.money) {
            return Reply.fail(-8, "88币使用数量有误");
        }
        refused = useVoucher(req, store, u, p, o, "2".equals(req.get("conpou_detail_type")));
        if (refused != null) {
            return refused;
        }
        store.orders.add(o);
        return Reply.ok("下单成功", Reply.obj("ordernum", o.ordernum));
    }

    /** 订单支付信息：应付金额、余额、剩余支付时间 */
    static Reply orderInfo(Request req, Store store) {
        User u = req.user;
        Order o = order(store, u, req.get("ordernum", ""));
        if (o == null) {
            return Reply.fail(-1, "订单不存在");
        }
        if (o.status != Order.UNPAID) {
            return Reply.fail(-2, "该订单已支付");
        }
        return Reply.ok("成功", Reply.obj(
                "accountMoney", Reply.money(o.cash()),
                "alldaotime", PAY_SECONDS,
                "daotime", secondsLeft(o),
                "isAmount", u.mymoney >= o.cash() ? 1 : 0,
                "myMoney", Reply.money(u.mymoney),
                "ordernum", o.ordernum,
                "endDate", o.endDate,
                "totalLx", o.totalLx,
                "period_item", o.periodItem,
                "period_number", o.periodNumber));
    }

    /** 余额支付：核对交易密码 */
    static Reply payByBalance(Request req, Store store) {
        User u = req.user;
        Order o = order(store, u, req.get("ordernum", ""));
        Reply refused = checkPayable(o);
        if (refused != null) {
            return refused;
        }
        if (!payPasswordOk(u, req)) {
            return Reply.fail(-11, "交易密码错误");
        }
        refused = pay(store, u, o);
        if (refused != null) {
            return refused;
        }
        MoneyApi.record(store, u, 3, o.cash(), false, 0, o.productName, "认购" + o.productName);
        return Reply.ok("支付成功");
    }

    /** 省心宝按份认购，每份为起投金额，交易密码当场支付 */
    static Reply sxbPay(Request req, Store store) {
        User u = req.user;
        JSONObject p = product(store, req.get("pid", ""));
        if (p == null) {
            return Reply.fail(-1, "产品不存在");
        }
        int count = req.getInt("count", 0);
        if (count < 1 || count > 200) {
            return Reply.fail(-3, "购买份数须在1~200份之间");
        }
        double money = count * p.optDouble("beginMoney");
        if (req.getLong("moneyBj", 0) != Math.round(money)) {
            return Reply.fail(-5, "认购金额有误");
        }
        if (!payPasswordOk(u, req)) {
            return Reply.fail(-11, "交易密码错误");
        }
        Order o = newOrder(store, u, p, money);
        o.count = count;
        int vid = req.getInt("conpou_detail_id", 0);
        Voucher v = voucher(store, u, vid);
        Reply refused = useVoucher(req, store, u, p, o, v != null && v.interest);
        if (refused == null) {
            refused = pay(store, u, o);
        }
        if (refused != null) {
            return refused;
        }
        store.orders.add(o);
        MoneyApi.record(store, u, 3, o.cash(), false, 0, o.productName, "认购" + o.productName);
        double jyb = Reply.money(money * sxbJybShare);
        return Reply.ok("认购成功", Reply.obj(
                "ordernum", o.ordernum,
                "moneyBj", money,
                "moneyLx", o.totalLx,
                "inDate", date(o.payTime + DAY),
                "count", count,
                "money_jyb", jyb,
                "money_zdy", Reply.money(money - jyb),
                "redMoney", v == null || v.interest ? 0 : Double.parseDouble(v.price),
                "endDate", o.endDate,
                "yield", p.optString("yield") + "%",
                "productName", o.productName));
    }

    // ---------------------------------------------------------------- 债权转让

    /** 转让单（在售或已转让），id 为出让订单的 id */
    static Order transfer(Store store, int id) {
        for (Order o : store.orders) {
            if (o.id == id && o.transferStatus != Order.NOT_LISTED) {
                return o;
            }
        }
        return null;
    }

    /** 已持有天数 */
    static int heldDays(Order o) {
        return (int) ((nowSeconds() - o.payTime) / DAY);
    }

    /** 剩余天数 */
    static int remainingDays(Order o) {
        return Math.max(0, o.days - heldDays(o));
    }

    /** 受让人还能拿到的利息 */
    static double remainingInterest(Order o) {
        return interest(o.money, o.rate, remainingDays(o));
    }

    /** 转让详情 */
    static Reply transferInfo(Request req, Store store) throws JSONException {
        Order o = transfer(store, req.getInt("id", 0));
        if (o == null) {
            return Reply.fail(-1, "该转让不存在");
        }
        JSONObject p = product(store, String.valueOf(o.productId));
        // 产品价值 = 本金 + 本期已产生、未付的利息；折让 = 价值 - 转让价
        double value = HoldingApi.value(store, o);
        return Reply.ok("成功", Reply.obj(
                "productName", o.productName,
                "syqx", remainingDays(o) + "天",
                "transferStatus", o.transferStatus,
                "yly", String.format(Locale.US, "%.2f%%", o.rate),
                "paymoney", Reply.money(o.transferPrice),
                // 受让后到期可得的利息
                "whzdsy", remainingInterest(o),
                "returnType", p.optString("investType"),
                "cpjz", value,
                "pid", o.productId,
                "bqDate", date(o.payTime),
                "srsy", Reply.money(value - o.transferPrice),
                "zrzd", schedule(o, p)));
    }

    /** 未到期的回款计划：按月付息的每 30 天付一次利息，最后一期还本；到期还本付息的只有一期 */
    static JSONArray schedule(Order o, JSONObject p) {
        JSONArray rows = new JSONArray();
        int step = p.optString("investType").startsWith("按月") ? 30
                : p.optString("investType").startsWith("按季") ? 90 : o.days;
        int held = heldDays(o);
        int key = 0;
        for (int from = 0; from < o.days; from += step) {
            int to = Math.min(o.days, from + step);
            key++;
            if (to <= held) {
                continue;
            }
            double bj = to == o.days ? o.money : 0;
            double lx = interest(o.money, o.rate, to - from);
            rows.put(Reply.obj("key", key, "returnDate", date(o.payTime + to * DAY), "moneyBj", bj,
                    "moneyLx", lx, "moneyBjLx", Reply.money(bj + lx)));
        }
        return rows;
    }

    /** 受让：付转让价给出让人，出让订单结束，受让人得到一笔剩余期限的新持有 */
    static Reply transferBuy(Request req, Store store) {
        User buyer = req.user;
        Order sold = transfer(store, req.getInt("trid", 0));
        if (sold == null) {
            return Reply.fail(-1, "该转让不存在");
        }
        if (sold.transferStatus != Order.ON_SALE) {
            return Reply.fail(-2, "该债权已被转让");
        }
        if (sold.userid == buyer.userid) {
            return Reply.fail(-3, "不能受让自己转让的债权");
        }
        if (!payPasswordOk(buyer, req)) {
            return Reply.fail(-11, "交易密码错误");
        }
        if (buyer.mymoney < sold.transferPrice) {
            return Reply.fail(-4, "账户余额不足，请先充值");
        }
        User seller = store.users.get(sold.userid);
        double rest = remainingInterest(sold);
        Order bought = newOrder(store, buyer, product(store, String.valueOf(sold.productId)), sold.money);
        bought.rate = sold.rate;
        bought.days = remainingDays(sold);
        bought.endDate = sold.endDate;
        bought.totalLx = rest;
        bought.status = Order.INVESTING;
        bought.payTime = bought.inDate;
        store.orders.add(bought);
        sold.transferStatus = Order.SOLD;
        sold.status = Order.COMPLETED;

        buyer.mymoney = Reply.money(buyer.mymoney - sold.transferPrice);
        buyer.tztotal = Reply.money(buyer.tztotal + sold.money);
        buyer.dsytotal = Reply.money(buyer.dsytotal + rest);
        seller.mymoney = Reply.money(seller.mymoney + sold.transferPrice);
        seller.tztotal = Reply.money(seller.tztotal - sold.money);
        seller.dsytotal = Reply.money(seller.dsytotal - rest);
        MoneyApi.record(store, buyer, 3, sold.transferPrice, false, 0, sold.productName, "受让" + sold.productName);
        MoneyApi.record(store, seller, 7, sold.transferPrice, true, 0, sold.productName, "转让" + sold.productName);
        return Reply.ok("受让成功", Reply.obj(
                "ordernum", bought.ordernum,
                "interestDate", date(bought.payTime),
                "price", Reply.money(sold.transferPrice),
                "endDate", bought.endDate,
                "totalLx", rest));
    }

    // ---------------------------------------------------------------- 时间

    static long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    /** epoch 秒 → yyyy-MM-dd */
    static String date(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(seconds * 1000));
    }
}
