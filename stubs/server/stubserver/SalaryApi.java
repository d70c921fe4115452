/*
 * Stand-in for the app's back-end (wealth88), which can't be had: the salary plan product
 * (薪资宝): a plan runs 12 monthly periods; each period is invested by hand or by the monthly
 * auto-invest amount, never more than 3 times the first period (callers: api.www.ProductManage
 * getSalaryBaoProductAllPlanList, getSalarySystemTime, getSalaryBaoProductPlan,
 * getSalaryBaoProductCurrentPlan, setSalaryBaoProductPlanAutoInvest, getXzbOrder, buySalaryBao).
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 薪资宝：计划列表、计划详情、自动投资开关、下单、直接购买
 */
final class SalaryApi {
    /** 每期状态文字（app 逐字比较） */
    static final String PAID = "已投资";
    static final String UNPAID = "未投资";
    static final String UNSTART = "未开始";

    static void install(StubServer s) {
        s.member("xzblist", SalaryApi::allPlans);
        s.member("xzblist", "list", SalaryApi::plan);
        s.member("xzblist", "planlist", SalaryApi::planList);
        s.member("xzblist", "on_off", SalaryApi::autoInvest);
        s.member("xzborder", SalaryApi::order);
        s.member("xzbpay", SalaryApi::buy);
    }

    // ---------------------------------------------------------------- 计划

    static SalaryPlan plan(Store store, User u, int periodNumber) {
        for (SalaryPlan plan : store.salaryPlans) {
            if (plan.userid == u.userid && plan.periodNumber == periodNumber) {
                return plan;
            }
        }
        return null;
    }

    /** 开始后第 months 个月的同一天 */
    static long monthsLater(long start, int months) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(start * 1000);
        c.add(Calendar.MONTH, months);
        return c.getTimeInMillis() / 1000;
    }

    /** 已开始的期数（0..12） */
    static int started(SalaryPlan plan) {
        long now = SubscribeApi.nowSeconds();
        int n = 0;
        while (n < SalaryPlan.PERIODS && monthsLater(plan.start, n) <= now) {
            n++;
        }
        return n;
    }

    static boolean finished(SalaryPlan plan) {
        return monthsLater(plan.start, SalaryPlan.PERIODS) <= SubscribeApi.nowSeconds();
    }

    /** 当前期（1..12） */
    static int current(SalaryPlan plan) {
        return Math.max(1, started(plan));
    }

    /** 某一期已支付的订单 */
    static List<Order> paidOrders(Store store, SalaryPlan plan, int item) {
        List<Order> list = new ArrayList<Order>();
        for (Order o : store.orders) {
            if (o.userid == plan.userid && o.periodNumber == plan.periodNumber && o.status != Order.UNPAID
                    && (item == 0 || o.periodItem == item)) {
                list.add(o);
            }
        }
        return list;
    }

    static double paidMoney(Store store, SalaryPlan plan, int item) {
        double sum = 0;
        for (Order o : paidOrders(store, plan, item)) {
            sum += o.money;
        }
        return sum;
    }

    static String status(Store store, SalaryPlan plan, int item) {
        if (paidMoney(store, plan, item) > 0) {
            return PAID;
        }
        return item <= started(plan) ? UNPAID : UNSTART;
    }

    /** 我的计划（有已支付的投资的） */
    static List<SalaryPlan> myPlans(Store store, User u) {
        List<SalaryPlan> list = new ArrayList<SalaryPlan>();
        for (SalaryPlan plan : store.salaryPlans) {
            if (plan.userid == u.userid && !paidOrders(store, plan, 0).isEmpty()) {
                list.add(plan);
            }
        }
        return list;
    }

    /** 12 期的进度 */
    static JSONArray items(Store store, SalaryPlan plan, JSONObject p) {
        JSONArray items = new JSONArray();
        int current = finished(plan) ? 0 : current(plan);
        List<Order> all = paidOrders(store, plan, 0);
        int firstId = all.isEmpty() ? 0 : all.get(0).id;
        for (int i = 1; i <= SalaryPlan.PERIODS; i++) {
            List<Order> paid = paidOrders(store, plan, i);
            double money = 0;
            double lx = 0;
            for (Order o : paid) {
                money += o.money;
                lx += o.totalLx;
            }
            items.put(Reply.obj("id", paid.isEmpty() ? 0 : paid.get(0).id,
                    "pdid", plan.pdid,
                    "userid", plan.userid,
                    "money", money,
                    "totallx", Reply.money(lx),
                    "investTime", p.optInt("investTime"),
                    "inDate", paid.isEmpty() ? "" : SubscribeApi.date(paid.get(0).payTime),
                    "yly", p.optString("yield") + "%",
                    "period_number", plan.periodNumber,
                    "period_item", i,
                    "period_first_orderid", firstId,
                    "current", i == current ? 1 : 0,
                    "status", status(store, plan, i),
                    "currentDate", SubscribeApi.date(monthsLater(plan.start, i - 1))));
        }
        return items;
    }

    // ---------------------------------------------------------------- 接口

    /** 我的全部计划，每个计划一组 12 期 */
    static Reply allPlans(Request req, Store store) {
        JSONArray list = new JSONArray();
        for (SalaryPlan plan : myPlans(store, req.user)) {
            list.put(items(store, plan, SubscribeApi.product(store, String.valueOf(plan.pdid))));
        }
        return Reply.ok("成功", list);
    }

    /** 计划详情；period_number 为 0 时只给服务器日期 */
    static Reply plan(Request req, Store store) {
        String today = SubscribeApi.date(SubscribeApi.nowSeconds());
        int number = req.getInt("period_number", 0);
        if (number == 0) {
            return Reply.ok("成功", Reply.obj("time", today));
        }
        SalaryPlan plan = plan(store, req.user, number);
        if (plan == null) {
            return Reply.fail(-1, "计划不存在");
        }
        JSONObject p = SubscribeApi.product(store, String.valueOf(plan.pdid));
        List<Order> all = paidOrders(store, plan, 0);
        double bj = 0;
        double lx = 0;
        for (Order o : all) {
            bj += o.money;
            lx += o.totalLx;
        }
        boolean finished = finished(plan);
        return Reply.ok("成功", Reply.obj(
                "current_money", finished ? 0 : paidMoney(store, plan, current(plan)),
                "moneyBj", bj,
                "moneyLx", Reply.money(lx),
                "ordernum", all.isEmpty() ? "" : all.get(0).ordernum,
                "invmoney", plan.invmoney,
                "invstatus", plan.invstatus,
                "yll", p.optString("yield") + "%",
                "time", today,
                "productName", p.optString("productName"),
                "status", finished ? PAID : status(store, plan, current(plan)),
                "isorder", finished ? 0 : 1,
                "plan_status", finished ? "已完成" : "进行中",
                "inDate", SubscribeApi.date(plan.start),
                "pdid", plan.pdid,
                "period_number", plan.periodNumber,
                "period_item", current(plan),
                "data", items(store, plan, p)));
    }

    /** 进行中的计划：today 1 为本期还未投资（可投），2 为本期已投（等下期） */
    static Reply planList(Request req, Store store) {
        JSONArray list = new JSONArray();
        for (SalaryPlan plan : myPlans(store, req.user)) {
            if (finished(plan)) {
                continue;
            }
            List<Order> all = paidOrders(store, plan, 0);
            int count = 0;
            for (int i = 1; i <= SalaryPlan.PERIODS; i++) {
                if (PAID.equals(status(store, plan, i))) {
                    count++;
                }
            }
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(plan.start * 1000);
            list.put(Reply.obj("id", all.get(0).id,
                    "inDate", c.get(Calendar.DAY_OF_MONTH),
                    "period_number", plan.periodNumber,
                    "pdid", plan.pdid,
                    "period_first_orderid", all.get(0).id,
                    "COUNT", count,
                    "today", paidMoney(store, plan, current(plan)) > 0 ? 2 : 1));
        }
        return Reply.ok("成功", list);
    }

    /** 开关自动投资：status 1 开（money 为每期金额），0 关 */
    static Reply autoInvest(Request req, Store store) {
        SalaryPlan plan = plan(store, req.user, req.getInt("period_number", 0));
        if (plan == null) {
            return Reply.fail(-1, "计划不存在");
        }
        if (req.getInt("status", 0) != 1) {
            plan.invstatus = 0;
            return Reply.ok("自动投资已关闭");
        }
        JSONObject p = SubscribeApi.product(store, String.valueOf(plan.pdid));
        int money = req.getInt("money", 0);
        Reply refused = checkAutoMoney(p, money, paidMoney(store, plan, 1));
        if (refused != null) {
            return refused;
        }
        plan.invmoney = money;
        plan.invstatus = 1;
        return Reply.ok("自动投资已开启");
    }

    /** 每期自动投资金额：不小于起投、按递增、不大于首期的 3 倍 */
    static Reply checkAutoMoney(JSONObject p, double money, double first) {
        if (money < p.optDouble("beginMoney")) {
            return Reply.fail(-2, "自动投资金额不能小于起投金额" + p.optString("beginMoney") + "元");
        }
        if (money > 3 * first) {
            return Reply.fail(-3, "自动投资金额不能大于首期投资金额的3倍");
        }
        if (money % p.optDouble("addMoney", 1) != 0) {
            return Reply.fail(-4, "自动投资金额须为" + p.optInt("addMoney") + "元的整数倍");
        }
        return null;
    }

    /** 下单（未支付）：新计划，或给已有计划（period_number）的当前期投资 */
    static Reply order(Request req, Store store) {
        JSONObject p = SubscribeApi.product(store, req.get("id", ""));
        if (p == null) {
            return Reply.fail(-1, "产品不存在");
        }
        Reply refused = SubscribeApi.checkSign(req, p);
        Placed placed = new Placed();
        if (refused == null) {
            refused = place(req, store, p, placed);
        }
        if (refused != null) {
            return refused;
        }
        placed.save(store);
        return Reply.ok("下单成功", Reply.obj("ordernum", placed.order.ordernum));
    }

    /** 直接购买：核对交易密码后当场从余额支付 */
    static Reply buy(Request req, Store store) {
        JSONObject p = SubscribeApi.product(store, req.get("id", ""));
        if (p == null) {
            return Reply.fail(-1, "产品不存在");
        }
        if (!SubscribeApi.payPasswordOk(req.user, req)) {
            return Reply.fail(-11, "交易密码错误");
        }
        Placed placed = new Placed();
        Reply refused = place(req, store, p, placed);
        if (refused == null) {
            refused = SubscribeApi.pay(store, req.user, placed.order);
        }
        if (refused != null) {
            return refused;
        }
        placed.save(store);
        Order o = placed.order;
        MoneyApi.record(store, req.user, 3, o.cash(), false, 0, o.productName, "认购" + o.productName);
        return Reply.ok("购买成功")
                .put("money", placed.order.money)
                .put("totalLx", placed.order.totalLx)
                .put("period_number", placed.plan.periodNumber);
    }

    /** 下单结果：订单及其计划（新计划还未加入 store） */
    static final class Placed {
        Order order;
        SalaryPlan plan;
        boolean newPlan;

        void save(Store store) {
            if (newPlan) {
                store.salaryPlans.add(plan);
            }
            store.orders.add(order);
        }
    }

    /** 核对金额、建订单（和新计划）；收益算到计划结束 */
    static Reply place(Request req, Store store, JSONObject p, Placed placed) {
        User u = req.user;
        long money = req.getLong("money", 0);
        int number = req.getInt("period_number", 0);
        if (number > 0) {
            placed.plan = plan(store, u, number);
            if (placed.plan == null) {
                return Reply.fail(-1, "计划不存在");
            }
            if (finished(placed.plan)) {
                return Reply.fail(-6, "该计划已结束");
            }
            int item = current(placed.plan);
            double paid = paidMoney(store, placed.plan, item);
            Reply refused = paid > 0 ? null : SubscribeApi.checkMoney(store, p, money);
            if (refused != null) {
                return refused;
            }
            if (money <= 0 || money % p.optDouble("addMoney", 1) != 0) {
                return Reply.fail(-6, "投资金额须为" + p.optInt("addMoney") + "元的整数倍");
            }
            double first = paidMoney(store, placed.plan, 1);
            if (item >= 2 && paid + money > 3 * first) {
                return Reply.fail(-5, "投资金额不能大于首期投资金额的3倍");
            }
            refused = SubscribeApi.checkRemaining(store, p, money);
            if (refused != null) {
                return refused;
            }
        } else {
            Reply refused = SubscribeApi.checkMoney(store, p, money);
            int invmoney = req.getInt("invmoney", 0);
            if (refused == null && invmoney > 0) {
                refused = checkAutoMoney(p, invmoney, money);
            }
            if (refused != null) {
                return refused;
            }
            SalaryPlan plan = new SalaryPlan();
            for (SalaryPlan other : store.salaryPlans) {
                if (other.userid == u.userid) {
                    plan.periodNumber = Math.max(plan.periodNumber, other.periodNumber);
                }
            }
            plan.periodNumber++;
            plan.userid = u.userid;
            plan.pdid = p.optInt("id");
            plan.start = SubscribeApi.nowSeconds();
            plan.invmoney = invmoney;
            plan.invstatus = invmoney > 0 ? 1 : 0;
            placed.plan = plan;
            placed.newPlan = true;
        }
        Order o = SubscribeApi.newOrder(store, u, p, money);
        o.periodNumber = placed.plan.periodNumber;
        o.periodItem = current(placed.plan);
        long end = monthsLater(placed.plan.start, SalaryPlan.PERIODS);
        o.days = (int) Math.max(1, ChronoUnit.DAYS.between(LocalDate.parse(SubscribeApi.date(o.inDate)),
                LocalDate.parse(SubscribeApi.date(end))));
        o.endDate = SubscribeApi.date(end);
        o.totalLx = SubscribeApi.interest(money, o.rate, o.days);
        o.coins = req.getInt("coins", 0);
        if (o.coins < 0 || o.coins > SubscribeApi.validCoins(u, p) || o.coins >= money) {
            return Reply.fail(-8, "88币使用数量有误");
        }
        placed.order = o;
        return SubscribeApi.useVoucher(req, store, u, p, o, "2".equals(req.get("conpou_detail_type")));
    }
}
