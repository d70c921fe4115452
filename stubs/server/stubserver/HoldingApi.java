/*
 * Stand-in for the app's back-end (wealth88), which can't be had: my investments — the holdings
 * list and its totals, repayment plans, auto-reinvest on/off for compounding products, and listing
 * a holding for transfer (callers: AccountManage.getInvestmentHeadInfo, getInvestmInfoList,
 * getInvestmDetail, redeem; TransferManage). Orders are made and paid in SubscribeApi.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 我的投资：列表、回款计划、复投开关、债权转让挂牌与撤销
 */
final class HoldingApi {
    static final long DAY = SubscribeApi.DAY;
    /** 列表、回款计划每页条数 */
    static final int PAGE_SIZE = 10;
    /** 复投类产品最多复投的期数 */
    static final int MAX_PERIODS = 12;
    /** 可转让：持有满、剩余不少于的天数 */
    static final int TRANSFER_DAYS = 30;

    static void install(StubServer s) {
        s.member("investminfo", HoldingApi::list);
        s.member("investminfo", "get_investminfo_count", HoldingApi::totals);
        s.member("detailrepayment", HoldingApi::repayments);
        s.member("flbrepayment", HoldingApi::compoundPeriods);
        s.member("redeem", HoldingApi::redeem);
        s.member("transferconfirm", HoldingApi::transferDetail);
        s.member("transferdo", HoldingApi::transferList);
        s.member("transfercancel", HoldingApi::transferCancel);
    }

    /** 种子 "holdings"：已付款的投资，heldDays 为已持有天数，status 1 投资中 2 已完成，redeem 复投开关 */
    static void load(JSONObject seed, Store store) throws JSONException {
        JSONArray list = seed.getJSONArray("holdings");
        long now = SubscribeApi.nowSeconds();
        for (int i = 0; i < list.length(); i++) {
            JSONObject h = list.getJSONObject(i);
            JSONObject p = SubscribeApi.product(store, h.getString("productId"));
            Order o = SubscribeApi.newOrder(store, store.users.get(h.getInt("userid")), p, h.getDouble("money"));
            o.id = h.getInt("id");
            o.ordernum = h.getString("ordernum");
            o.inDate = now - h.getInt("heldDays") * DAY;
            o.payTime = o.inDate;
            o.endDate = SubscribeApi.date(o.inDate + o.days * DAY);
            o.status = h.getInt("status");
            o.redeem = h.optInt("redeem");
            store.orders.add(o);
        }
    }

    /** 银行卡付款到账后付清订单（SubscribeApi.pay），并记认购流水；付不了的钱留在余额里 */
    static void payOrder(Store store, User u, Order o) {
        if (o.status == Order.UNPAID && SubscribeApi.pay(store, u, o) == null) {
            MoneyApi.record(store, u, 3, o.cash(), false, 0, o.productName, "认购" + o.productName);
        }
    }

    // ------------------------------------------------------------------ 列表

    /** 投资收益合计（顶层 dsytotal、ysytotal、sytotal） */
    static Reply totals(Request req, Store store) {
        User u = req.user;
        return Reply.ok("成功")
                .put("dsytotal", money(u.dsytotal))
                .put("ysytotal", money(u.ysytotal))
                .put("sytotal", money(u.dsytotal + u.ysytotal));
    }

    /** 投资列表：investStatus 0 全部、1 投资中、2 已完成、3 待支付；timeStart / timeEnd（yyyy-MM-dd）按投资日筛选；新的在前 */
    static Reply list(Request req, Store store) throws ParseException, JSONException {
        User u = req.user;
        int status = req.getInt("investStatus", 0);
        int page = Math.max(1, req.getInt("page", 1));
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String start = req.get("timeStart", "");
        String end = req.get("timeEnd", "");
        long from = start.isEmpty() ? 0 : f.parse(start).getTime() / 1000;
        long to = end.isEmpty() ? Long.MAX_VALUE : f.parse(end).getTime() / 1000 + DAY;
        List<Order> mine = new ArrayList<Order>();
        for (int i = store.orders.size() - 1; i >= 0; i--) {
            Order o = store.orders.get(i);
            boolean wanted = status == 0 || (status == 1 && o.status == Order.INVESTING)
                    || (status == 2 && o.status == Order.COMPLETED) || (status == 3 && o.status == Order.UNPAID);
            if (o.userid == u.userid && wanted && o.inDate >= from && o.inDate < to) {
                mine.add(o);
            }
        }
        JSONArray rows = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
            rows.put(item(store, u, mine.get(i)));
        }
        return Reply.ok("成功", rows).put("page", page).put("totalpage", (mine.size() + PAGE_SIZE - 1) / PAGE_SIZE);
    }

    private static JSONObject item(Store store, User u, Order o) throws JSONException {
        JSONObject p = SubscribeApi.product(store, String.valueOf(o.productId));
        Voucher v = SubscribeApi.voucher(store, u, o.voucherId);
        JSONObject item = Reply.obj(
                "id", o.id,
                "pid", String.valueOf(o.productId),
                "productName", o.productName,
                "pType", o.pType,
                "ordernum", o.ordernum,
                "money", o.money,
                "accountMoney", o.money,
                "totalLx", money(o.pType > 20 ? compoundInterest(o) : o.totalLx),
                "yly", o.rate,
                "investType", p.optString("investType"),
                "investTime", SubscribeApi.months(p),
                "investTimeNew", p.optString("investTime") + p.optString("investUnit"),
                "inDate", o.payTime > 0 ? o.payTime : o.inDate,
                "payStatus", o.status == Order.UNPAID ? 0 : 1,
                "status_name", statusName(o),
                "transfer", transferState(o),
                "coions_tradeNum", o.coins,
                "coupon_price", v == null || v.interest ? 0 : (int) Double.parseDouble(v.price),
                "jiaxijuan_price", v != null && v.interest ? Double.parseDouble(v.price) : 0);
        if (o.pType > 20) {
            int current = currentPeriod(o);
            long periodEnd = o.payTime + (long) current * o.days * DAY;
            item.put("redeem", o.redeem);
            item.put("isover", o.status == Order.COMPLETED ? 1 : 0);
            item.put("maxqx", MAX_PERIODS);
            item.put("laveday", Math.max(0, (periodEnd - SubscribeApi.nowSeconds()) / DAY));
            item.put("compoundTime", periodEnd);
        }
        if (o.periodNumber > 0) {
            item.put("exp_order_type", 1);
            item.put("period_number", o.periodNumber);
            item.put("period_item", o.periodItem);
            item.put("investDate", SubscribeApi.date(o.payTime > 0 ? o.payTime : o.inDate));
        } else if (o.count > 0) {
            item.put("exp_order_type", 2);
            item.put("period_first_orderid", o.id);
        }
        return item;
    }

    static String statusName(Order o) {
        if (o.status == Order.UNPAID) {
            return "待支付";
        }
        if (o.status == Order.COMPLETED) {
            return o.transferStatus == Order.SOLD ? "已转让" : "已完成";
        }
        if (o.transferStatus == Order.ON_SALE) {
            return "转让中";
        }
        if (o.pType > 20) {
            return o.redeem == 0 ? "复投中" : "已赎回";
        }
        return "收益中";
    }

    /** 转让状态：0 不可转让，1 可申请转让，2 挂牌中 */
    static int transferState(Order o) {
        if (o.status == Order.INVESTING && o.transferStatus == Order.ON_SALE) {
            return 2;
        }
        return transferable(o) ? 1 : 0;
    }

    /** 普通定期（不含复投类、薪资宝、省心宝）投资中、未挂牌，持有满 30 天且剩余不少于 30 天 */
    static boolean transferable(Order o) {
        return o.status == Order.INVESTING && o.transferStatus == Order.NOT_LISTED && o.pType <= 20
                && o.periodNumber == 0 && o.count == 0 && SubscribeApi.heldDays(o) >= TRANSFER_DAYS
                && SubscribeApi.remainingDays(o) >= TRANSFER_DAYS;
    }

    // ------------------------------------------------------------------ 回款计划

    /** 付息间隔（天）：按月 30、按季 90，到期还本付息的为整个期限 */
    static int step(Store store, Order o) {
        String type = SubscribeApi.product(store, String.valueOf(o.productId)).optString("investType");
        return type.startsWith("按月") ? 30 : type.startsWith("按季") ? 90 : o.days;
    }

    /** 每期 {期末天数, 本金, 利息}；利息按天数分摊预期收益，末期补齐零头 */
    static List<double[]> periods(Store store, Order o) {
        List<double[]> rows = new ArrayList<double[]>();
        int step = step(store, o);
        double paid = 0;
        for (int from = 0; from < o.days; from += step) {
            int to = Math.min(o.days, from + step);
            double lx = to == o.days ? Reply.money(o.totalLx - paid) : Reply.money(o.totalLx * (to - from) / o.days);
            paid += lx;
            rows.add(new double[] { to, to == o.days ? o.money : 0, lx });
        }
        return rows;
    }

    /** 回款计划（非复投类）：orderid，page */
    static Reply repayments(Request req, Store store) {
        Order o = ownOrder(store, req, "orderid");
        if (o == null || o.status == Order.UNPAID) {
            return Reply.fail(-1, "投资记录不存在");
        }
        int page = Math.max(1, req.getInt("page", 1));
        int held = o.status == Order.COMPLETED && o.transferStatus != Order.SOLD ? o.days : SubscribeApi.heldDays(o);
        List<double[]> periods = periods(store, o);
        JSONArray rows = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(periods.size(), page * PAGE_SIZE); i++) {
            double[] r = periods.get(i);
            boolean back = r[0] <= held;
            // 已转让的订单，未回的各期归受让人
            int state = back ? 1 : o.transferStatus == Order.SOLD ? 3 : 0;
            double sum = Reply.money(r[1] + r[2]);
            rows.put(Reply.obj(
                    "month", i + 1,
                    "returnDate", o.payTime + (long) r[0] * DAY,
                    "moneyBj", r[1],
                    "moneyLx", r[2],
                    "isReturn", state,
                    "moneyShiShou", back ? sum : 0,
                    "moneyWeiShou", state == 0 ? sum : 0,
                    "floatrow", back ? 1 : 0));
        }
        return Reply.ok("成功", rows).put("page", page).put("totalpage", (periods.size() + PAGE_SIZE - 1) / PAGE_SIZE);
    }

    /** 复投类已开始的期数（含当前期），最多 MAX_PERIODS */
    static int currentPeriod(Order o) {
        int n = SubscribeApi.heldDays(o) / o.days + 1;
        return Math.min(MAX_PERIODS, n);
    }

    /** 复投类各期 {本金, 收益}：上期本息滚入下期 */
    static List<double[]> compound(Order o) {
        List<double[]> rows = new ArrayList<double[]>();
        double principal = o.money;
        for (int k = 1; k <= currentPeriod(o); k++) {
            double lx = Reply.money(principal * o.totalLx / o.money);
            rows.add(new double[] { principal, lx });
            principal = Reply.money(principal + lx);
        }
        return rows;
    }

    static double compoundInterest(Order o) {
        double sum = 0;
        for (double[] r : compound(o)) {
            sum += r[1];
        }
        return sum;
    }

    /** 复投类的各期：orderid，page；顶层 orderdata 为订单概况 */
    static Reply compoundPeriods(Request req, Store store) {
        Order o = ownOrder(store, req, "orderid");
        if (o == null || o.status == Order.UNPAID || o.pType <= 20) {
            return Reply.fail(-1, "投资记录不存在");
        }
        Voucher v = SubscribeApi.voucher(store, req.user, o.voucherId);
        double jx = v != null && v.interest ? Double.parseDouble(v.price) : 0;
        int page = Math.max(1, req.getInt("page", 1));
        List<double[]> periods = compound(o);
        JSONArray rows = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(periods.size(), page * PAGE_SIZE); i++) {
            rows.put(Reply.obj(
                    "index", i + 1,
                    "date", o.payTime + (long) i * o.days * DAY,
                    "money", periods.get(i)[0],
                    "rate", periods.get(i)[1],
                    "yly", o.rate,
                    "redeem", o.redeem,
                    "jiaxijuan_price", jx));
        }
        JSONObject p = SubscribeApi.product(store, String.valueOf(o.productId));
        double[] last = periods.get(periods.size() - 1);
        return Reply.ok("成功", rows).put("page", page)
                .put("totalpage", (periods.size() + PAGE_SIZE - 1) / PAGE_SIZE)
                .put("orderdata", Reply.obj(
                        "accountMoney", last[0],
                        "investTimeNew", p.optString("investTime") + p.optString("investUnit"),
                        "totalLx", money(compoundInterest(o)),
                        "yly", String.valueOf(o.rate),
                        "payTime", SubscribeApi.date(o.payTime),
                        "status_name", statusName(o),
                        "jiaxijuan_price", jx));
    }

    /** 复投开关：orderid；ac=on 开启复投，否则停止复投（本期到期后本息回到余额） */
    static Reply redeem(Request req, Store store) {
        Order o = ownOrder(store, req, "orderid");
        if (o == null || o.status != Order.INVESTING || o.pType <= 20) {
            return Reply.fail(-1, "该投资不支持复投设置");
        }
        if ("on".equals(req.get("ac"))) {
            o.redeem = 0;
            return Reply.ok("已开启复投，本期到期后本息自动转入下一期");
        }
        o.redeem = 1;
        return Reply.ok("已停止复投，本期到期后本息将回到账户余额");
    }

    // ------------------------------------------------------------------ 债权转让

    /** 转让前的债权概况：oid */
    static Reply transferDetail(Request req, Store store) {
        Order o = ownOrder(store, req, "oid");
        if (o == null || transferState(o) == 0) {
            return Reply.fail(-1, "该投资暂不能转让");
        }
        int held = SubscribeApi.heldDays(o);
        List<double[]> periods = periods(store, o);
        double received = 0;
        int remaining = 0;
        for (double[] r : periods) {
            if (r[0] <= held) {
                received += r[2];
            } else {
                remaining++;
            }
        }
        return Reply.ok("成功", Reply.obj(
                "cyqxday", String.valueOf(held),
                "accountMoney", o.money,
                "yly", String.format(Locale.US, "%.2f%%", o.rate),
                "investTime", String.valueOf(periods.size()),
                "syqx", String.valueOf(remaining),
                "yslx", money(received),
                "bqlx", currentInterest(store, o),
                "zrsy", money(o.totalLx - received),
                "zsd", value(store, o)));
    }

    /** 本期（上次付息日到今天）已产生、未付的利息（可让出的上限） */
    private static double currentInterest(Store store, Order o) {
        int held = SubscribeApi.heldDays(o);
        int lastDay = 0;
        for (double[] r : periods(store, o)) {
            if (r[0] <= held) {
                lastDay = (int) r[0];
            }
        }
        return Reply.money(o.totalLx * (held - lastDay) / o.days);
    }

    /** 转让价值：本金加本期未付的利息（SubscribeApi.transferInfo 的产品价值也用它） */
    static double value(Store store, Order o) {
        return Reply.money(o.money + currentInterest(store, o));
    }

    /** 挂牌转让或修改转让价：oid，crll（让出的金额，不超过本期未收利息），password（MD5） */
    static Reply transferList(Request req, Store store) {
        User u = req.user;
        Order o = ownOrder(store, req, "oid");
        if (o == null || transferState(o) == 0) {
            return Reply.fail(-1, "该投资暂不能转让");
        }
        if (!MoneyApi.payPasswordOk(u, req.get("password"))) {
            return Reply.fail(-2, "交易密码错误");
        }
        double crll;
        try {
            crll = Double.parseDouble(req.get("crll", ""));
        } catch (NumberFormatException e) {
            crll = -1;
        }
        double max = currentInterest(store, o);
        if (crll < 0 || crll > max) {
            return Reply.fail(-3, String.format(Locale.US, "让利金额须在0~%.2f元之间", max));
        }
        o.transferStatus = Order.ON_SALE;
        o.transferPrice = Reply.money(value(store, o) - crll);
        return Reply.ok("挂牌成功", Reply.obj("status_name", statusName(o), "transfer", transferState(o)));
    }

    /** 撤销转让：oid */
    static Reply transferCancel(Request req, Store store) {
        Order o = ownOrder(store, req, "oid");
        if (o == null || transferState(o) != 2) {
            return Reply.fail(-1, "该投资不在转让中");
        }
        o.transferStatus = Order.NOT_LISTED;
        o.transferPrice = 0;
        return Reply.ok("撤销成功", Reply.obj("status_name", statusName(o), "transfer", transferState(o)));
    }

    // ------------------------------------------------------------------ 工具

    /** 参数 key 所指的本人的订单 */
    private static Order ownOrder(Store store, Request req, String key) {
        int id = req.getInt(key, 0);
        for (Order o : store.orders) {
            if (o.id == id && o.userid == req.user.userid) {
                return o;
            }
        }
        return null;
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
