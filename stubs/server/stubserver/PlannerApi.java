/*
 * Stand-in for the app's back-end (wealth88), which can't be had: the financial planner (理财师)
 * centre, leader board, commissions, clients (the referral tree: User.referrer), referral
 * applications and feedback (callers: api.www.FinanceManage, api.member.AccountManage
 * getClientRecommandInfo / sendApply).
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 理财师中心、龙虎榜、佣金、我的客户、推荐申请、意见反馈
 */
final class PlannerApi {

    static void install(StubServer s) {
        s.member("lcsmember", "level", PlannerApi::centre);
        s.member("lcsmember", "lhb", PlannerApi::leaderBoard);
        s.member("friend", "graph_data", PlannerApi::graph);
        s.member("friend", "mycustomer", PlannerApi::clientList);
        s.member("friend", "get_customer_count", PlannerApi::clientCount);
        s.member("friend", "get_friend_list", PlannerApi::clientOrders);
        s.member("commissionlist", PlannerApi::commissionList);
        s.member("commissionlist", "get_user_commissionlist", PlannerApi::commissionList);
        s.member("commissionlist", "get_commission_count", PlannerApi::commissionCount);
        s.member("commissionbynum", PlannerApi::commissionDetail);
        s.member("apply", PlannerApi::sendApply);
        s.member("apply", "get_list", PlannerApi::applyCount);
        s.member("feedback", "catlist", PlannerApi::feedbackCategories);
        s.member("feedback", PlannerApi::feedback);
    }

    /** 读取种子数据：理财师与其客户（注册时间按 regDays 推到今天之前）、等级规则、佣金、意见类别 */
    static void load(JSONObject seed, Store store) throws JSONException {
        LocalDate today = LocalDate.now();
        JSONArray list = seed.getJSONArray("users");
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = new JSONObject(list.getJSONObject(i).toString());
            int id = o.getInt("userid");
            o.put("regTime", today.minusDays(o.getInt("regDays"))
                    + String.format(Locale.US, " %02d:%02d:%02d", 9 + id % 12, id % 60, id * 7 % 60));
            store.addUser(Store.readUser(o));
        }
        list = seed.getJSONArray("planners");
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            store.planners.put(o.getInt("userid"), o);
        }
        list = seed.getJSONArray("levels");
        for (int i = 0; i < list.length(); i++) {
            store.plannerLevels.add(list.getJSONObject(i));
        }
        list = seed.getJSONArray("commissions");
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            Commission c = new Commission();
            c.id = o.getInt("id");
            c.ordernum = o.getString("ordernum");
            c.lcs = o.getInt("lcs");
            c.userid = o.getInt("userid");
            c.isDirect = o.getInt("isDirect");
            c.productName = o.getString("productName");
            c.rgmoney = o.getDouble("rgmoney");
            c.yly = o.getDouble("yly");
            c.months = o.getInt("months");
            c.payDate = today.minusDays(o.getInt("payDays"));
            JSONArray stages = o.getJSONArray("stages");
            for (int k = 0; k < stages.length(); k++) {
                Commission.Stage s = new Commission.Stage();
                s.qihao = k + 1;
                s.ymoney = stages.getDouble(k);
                s.date = c.payDate.plusMonths((long) c.months / stages.length() * (k + 1));
                c.stages.add(s);
            }
            store.commissions.add(c);
        }
        list = seed.getJSONArray("feedbackCategories");
        for (int i = 0; i < list.length(); i++) {
            store.feedbackCategories.add(list.getString(i));
        }
    }

    // ---------------------------------------------------------------- 客户树与佣金

    /** 客户：直接推荐的会员（1），及其推荐的会员（0，间接）；按注册时间新的在前 */
    static Map<User, Integer> clients(Store store, User lcs) {
        Map<User, Integer> map = new LinkedHashMap<User, Integer>();
        for (User u : store.users.values()) {
            if (u.referrer == lcs.userid && u != lcs) {
                map.put(u, 1);
            }
        }
        for (User u : store.users.values()) {
            User ref = store.users.get(u.referrer);
            if (ref != null && ref.referrer == lcs.userid && u != lcs && !map.containsKey(u)) {
                map.put(u, 0);
            }
        }
        List<User> order = new ArrayList<User>(map.keySet());
        Collections.sort(order, (a, b) -> b.regTime.compareTo(a.regTime));
        Map<User, Integer> sorted = new LinkedHashMap<User, Integer>();
        for (User u : order) {
            sorted.put(u, map.get(u));
        }
        return sorted;
    }

    /** 理财师的佣金，投资日新的在前 */
    static List<Commission> commissions(Store store, int lcs) {
        List<Commission> list = new ArrayList<Commission>();
        for (Commission c : store.commissions) {
            if (c.lcs == lcs) {
                list.add(c);
            }
        }
        Collections.sort(list, (a, b) -> b.payDate.compareTo(a.payDate));
        return list;
    }

    static double total(List<Commission> list) {
        double sum = 0;
        for (Commission c : list) {
            sum += c.total();
        }
        return Reply.money(sum);
    }

    /** 理财师等级（1 见习 … 5 资深）：有记录的理财师按记录，其他会员为 0（普通会员） */
    static int level(Store store, int userid) {
        JSONObject p = store.planners.get(userid);
        return p == null ? 0 : p.optInt("level");
    }

    static String levelName(Store store, int level) {
        for (JSONObject l : store.plannerLevels) {
            if (l.optInt("level") == level) {
                return l.optString("name");
            }
        }
        return "";
    }

    static String name(User u) {
        return u.realName.isEmpty() ? u.username : u.realName;
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    /** 各理财师在 [from, 今天] 投资产生的佣金，多的在前；没有佣金的不上榜 */
    static List<Object[]> ranking(Store store, LocalDate from) {
        List<Object[]> rows = new ArrayList<Object[]>();
        for (Integer lcs : store.planners.keySet()) {
            double sum = 0;
            for (Commission c : commissions(store, lcs)) {
                if (from == null || !c.payDate.isBefore(from)) {
                    sum += c.total();
                }
            }
            if (sum > 0) {
                rows.add(new Object[] { store.users.get(lcs), Reply.money(sum) });
            }
        }
        Collections.sort(rows, (a, b) -> Double.compare((Double) b[1], (Double) a[1]));
        return rows;
    }

    // ---------------------------------------------------------------- 理财师中心、龙虎榜、资产

    /** 理财师中心：等级、等级规则、最近的佣金动态、推荐产品、累计佣金、客户数 */
    static Reply centre(Request req, Store store) throws JSONException {
        User u = req.user;
        int level = level(store, u.userid);
        List<Commission> recent = new ArrayList<Commission>(store.commissions);
        Collections.sort(recent, (a, b) -> b.payDate.compareTo(a.payDate));
        JSONArray notes = new JSONArray();
        for (int i = 0; i < Math.min(5, recent.size()); i++) {
            Commission c = recent.get(i);
            User lcs = store.users.get(c.lcs);
            notes.put(Reply.obj("list", "理财师" + SeniorApi.mask(name(lcs)) + "的客户投资" + c.productName
                    + "，获得佣金" + money(c.total()) + "元"));
        }
        JSONArray recommend = new JSONArray();
        for (JSONObject p : store.products) {
            if (p.getDouble("totalMoney") < p.getDouble("totalAmount")) {
                recommend.put(Reply.obj("buy_nums", p.optInt("ordernum"), "product_id", p.getInt("id"),
                        "product_name", p.getString("productName"), "yield", p.getDouble("yield")));
            }
        }
        return Reply.ok("成功")
                .put("lcs_info", Reply.obj("lcs_name", name(u), "lcs_level_name", levelName(store, level),
                        "level", level))
                .put("list", new JSONArray(store.plannerLevels))
                .put("notelist", notes)
                .put("recommend", recommend)
                .put("yjtotal", total(commissions(store, u.userid)))
                .put("myCustomerTotal", clients(store, u).size());
    }

    /** 龙虎榜：近 7 / 30 / 90 天投资产生的佣金排名，全体理财师的累计佣金与人数 */
    static Reply leaderBoard(Request req, Store store) throws JSONException {
        LocalDate today = LocalDate.now();
        Reply reply = Reply.ok("成功")
                .put("yj_total", money(total(store.commissions)))
                .put("lcs_total", String.valueOf(store.planners.size()));
        String[] keys = { "week", "month", "season" };
        int[] days = { 7, 30, 90 };
        for (int k = 0; k < keys.length; k++) {
            JSONArray board = new JSONArray();
            List<Object[]> rows = ranking(store, today.minusDays(days[k] - 1));
            for (int i = 0; i < rows.size(); i++) {
                User lcs = (User) rows.get(i)[0];
                board.put(Reply.obj(
                        "id", String.valueOf(lcs.userid),
                        "level", String.valueOf(level(store, lcs.userid)),
                        "allmoney", money((Double) rows.get(i)[1]),
                        "province", store.planners.get(lcs.userid).getString("province"),
                        "name", name(lcs),
                        "rowid", String.valueOf(i + 1)));
            }
            reply.put(keys[k], board);
        }
        return reply;
    }

    /** 理财师资产：累计佣金排名、客户数，近 7 天每天的佣金与新客户 */
    static Reply graph(Request req, Store store) {
        User u = req.user;
        List<Commission> mine = commissions(store, u.userid);
        double total = total(mine);
        int rank = 1;
        for (Object[] row : ranking(store, null)) {
            if (row[0] != u && (Double) row[1] > total) {
                rank++;
            }
        }
        Map<User, Integer> clients = clients(store, u);
        LocalDate today = LocalDate.now();
        JSONArray days = new JSONArray();
        for (int i = 6; i >= 0; i--) {
            LocalDate day = today.minusDays(i);
            double sum = 0;
            for (Commission c : mine) {
                if (c.payDate.equals(day)) {
                    sum += c.total();
                }
            }
            int users = 0;
            for (User c : clients.keySet()) {
                if (c.regTime.startsWith(day.toString())) {
                    users++;
                }
            }
            days.put(Reply.obj("date", day.toString(), "commissionNum", money(sum), "userNum", String.valueOf(users)));
        }
        return Reply.ok("成功", Reply.obj(
                "ranking", String.valueOf(rank),
                "startTime", today.minusDays(6).toString(),
                "endTime", today.toString(),
                "yjtotal", money(total),
                "totalPerson", String.valueOf(clients.size()),
                "graph", days));
    }

    // ---------------------------------------------------------------- 我的客户

    /** 客户列表：stime / etime（注册日期）、name、isbuy（1 已认购，2 未认购）筛选，分页 */
    static Reply clientList(Request req, Store store) {
        User me = req.user;
        Map<User, Integer> clients = clients(store, me);
        List<Commission> mine = commissions(store, me.userid);
        String stime = req.get("stime", "");
        String etime = req.get("etime", "");
        String name = req.get("name", "");
        int isbuy = req.getInt("isbuy", 0);
        int direct = 0;
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (Map.Entry<User, Integer> e : clients.entrySet()) {
            User u = e.getKey();
            direct += e.getValue();
            double commission = 0;
            double money = 0;
            for (Commission c : mine) {
                if (c.userid == u.userid) {
                    commission += c.total();
                    money += c.rgmoney;
                }
            }
            String day = u.regTime.substring(0, 10);
            if (!stime.isEmpty() && day.compareTo(stime) < 0 || !etime.isEmpty() && day.compareTo(etime) > 0
                    || !name.isEmpty() && !name(u).contains(name)
                    || isbuy == 1 && money == 0 || isbuy == 2 && money > 0) {
                continue;
            }
            rows.add(Reply.obj(
                    "userid", u.userid,
                    "regTime", day,
                    "realName", name(u),
                    "myIntoID", u.referrer,
                    "ismanage", u.isManages,
                    "isDirect", e.getValue(),
                    "commissionCount", money(commission),
                    "moneyCount", money(money),
                    "mobile", u.maskedMobile()));
        }
        return SeniorApi.page(req, rows, 10)
                .put("directTotal", direct)
                .put("indirectTotal", clients.size() - direct);
    }

    /** 客户数：全部、已认购、未认购 */
    static Reply clientCount(Request req, Store store) {
        Map<User, Integer> clients = clients(store, req.user);
        int buy = 0;
        for (User u : clients.keySet()) {
            for (Commission c : commissions(store, req.user.userid)) {
                if (c.userid == u.userid) {
                    buy++;
                    break;
                }
            }
        }
        return Reply.ok("成功", Reply.obj(
                "total", String.valueOf(clients.size()),
                "buytotal", String.valueOf(buy),
                "nobuytotal", String.valueOf(clients.size() - buy)));
    }

    /** 某客户给我带来佣金的投资：userid 须是我的客户 */
    static Reply clientOrders(Request req, Store store) {
        User client = store.users.get(req.getInt("userid", 0));
        if (client == null || !clients(store, req.user).containsKey(client)) {
            return Reply.fail(-1, "该用户不是您的客户");
        }
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (Commission c : commissions(store, req.user.userid)) {
            if (c.userid == client.userid) {
                rows.add(Reply.obj(
                        "inDate", c.payDate.toString(),
                        "orderMoney", c.rgmoney,
                        "commissionMoney", money(c.total()),
                        "paidstatus", c.paidStages() == c.stages.size() ? 1 : 0,
                        "productName", c.productName,
                        "isDetail", 1,
                        "ordernum", c.ordernum));
            }
        }
        return SeniorApi.page(req, rows, 10);
    }

    // ---------------------------------------------------------------- 佣金

    /** 佣金列表：timeStart / timeEnd（有一期的到期日在其间）、name、type（1 已收，2 待收）筛选，分页 */
    static Reply commissionList(Request req, Store store) {
        String from = req.get("timeStart", "");
        String to = req.get("timeEnd", "");
        String name = req.get("name", "");
        int type = req.getInt("type", 0);
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (Commission c : commissions(store, req.user.userid)) {
            User client = store.users.get(c.userid);
            String day = c.payDate.toString();
            int n = c.stages.size();
            int paid = c.paidStages();
            int status = paid == n ? 1 : 0;
            boolean due = false;
            for (Commission.Stage s : c.stages) {
                String date = s.date.toString();
                due |= (from.isEmpty() || date.compareTo(from) >= 0) && (to.isEmpty() || date.compareTo(to) <= 0);
            }
            if (!due || !name.isEmpty() && !name(client).contains(name)
                    || type == 1 && status != 1 || type == 2 && status != 0) {
                continue;
            }
            rows.add(Reply.obj(
                    "isDetail", n > 1 ? 1 : 0,
                    "id", c.id,
                    "realName", name(client),
                    "payTime", day,
                    "productName", c.productName,
                    "rgmoney", c.rgmoney,
                    "money", c.total(),
                    "ordernum", c.ordernum,
                    "order_type", 1,
                    "isauto", 0,
                    "isDirect", c.isDirect,
                    "yfmoney", c.paid(),
                    "commissionStatus", status,
                    "statusType", paid == n ? "已收" : paid == 0 ? "待收" : "已收" + paid + "/" + n + "期",
                    "currperiod", paid,
                    "returnDate", c.endDate().toString()));
        }
        return SeniorApi.page(req, rows, 10);
    }

    /** 佣金合计：全部、待收、已收 */
    static Reply commissionCount(Request req, Store store) {
        double total = 0;
        double paid = 0;
        for (Commission c : commissions(store, req.user.userid)) {
            total += c.total();
            paid += c.paid();
        }
        return Reply.ok("成功", Reply.obj(
                "yjtotal", money(total),
                "dyjtotal", money(total - paid),
                "yyjtotal", money(paid)));
    }

    /** 一笔投资的佣金与各期发放；顶层 list 为各期 */
    static Reply commissionDetail(Request req, Store store) {
        String ordernum = req.get("ordernum", "");
        Commission c = null;
        for (Commission x : commissions(store, req.user.userid)) {
            if (x.ordernum.equals(ordernum)) {
                c = x;
            }
        }
        if (c == null) {
            return Reply.fail(-1, "佣金记录不存在");
        }
        JSONArray stages = new JSONArray();
        for (Commission.Stage s : c.stages) {
            boolean paid = s.paid();
            stages.put(Reply.obj(
                    "id", c.id * 100 + s.qihao,
                    "inexid", c.id,
                    "userid", c.userid,
                    "returndate", s.date.toString(),
                    "ymoney", s.ymoney,
                    "domoney", paid ? s.ymoney : 0,
                    "qihao", s.qihao,
                    "isdo", paid ? 2 : 0,
                    "zrtime", 0,
                    "dotime", paid ? s.date.toString() : "",
                    "addtime", c.payDate.toString(),
                    "ordernum", c.ordernum,
                    "topordernum", c.ordernum,
                    "rzMan", "",
                    "rzTime", ""));
        }
        int n = c.stages.size();
        int paid = c.paidStages();
        return Reply.ok("成功", Reply.obj(
                "isDirect", c.isDirect,
                "statusType", paid == n ? "已收" : paid == 0 ? "待收" : "已收" + paid + "/" + n + "期",
                "yly", c.yly,
                "investTime", c.months + "个月",
                "payTime", c.payDate.toString(),
                "accountMoney", c.rgmoney,
                "productName", c.productName,
                "ymoney", c.total(),
                "hjmoney", c.total(),
                "domoney", c.paid(),
                "returnDate", c.endDate().toString())).put("list", stages);
    }

    // ---------------------------------------------------------------- 推荐申请

    /** 我的推荐申请数与通过数 */
    static Reply applyCount(Request req, Store store) {
        int total = 0;
        int pass = 0;
        for (ReferralApply a : store.applies) {
            if (a.applicant == req.user.userid) {
                total++;
                if (a.status == ReferralApply.AGREED) {
                    pass++;
                }
            }
        }
        return Reply.ok("成功", Reply.obj("apply_total", String.valueOf(total), "apply_pass_total", String.valueOf(pass)));
    }

    /**
     * 申请成为好友的推荐人：username（好友姓名）、tel。好友须已注册、姓名相符、还没有推荐人；
     * 好友收到一条推荐申请消息，同意后（apply ac=update_apply）成为我的客户
     */
    static Reply sendApply(Request req, Store store) {
        User me = req.user;
        String name = req.get("username", "").trim();
        String tel = req.get("tel", "").trim();
        User friend = store.userByMobile(tel);
        if (friend == null) {
            return Reply.fail(-1, "该手机号尚未注册88财富");
        }
        if (friend == me) {
            return Reply.fail(-2, "不能向自己发出推荐申请");
        }
        if (!friend.realName.isEmpty() && !friend.realName.equals(name)) {
            return Reply.fail(-3, "客户姓名与手机号不符");
        }
        if (friend.referrer != 0) {
            return Reply.fail(-4, "该用户已有推荐人");
        }
        for (ReferralApply a : store.applies) {
            if (a.applicant == me.userid && a.target == friend.userid && a.status == ReferralApply.PENDING) {
                return Reply.fail(-5, "您已向该用户发出申请，请等待对方处理");
            }
        }
        ReferralApply a = new ReferralApply();
        for (ReferralApply old : store.applies) {
            a.id = Math.max(a.id, old.id);
        }
        a.id++;
        a.applicant = me.userid;
        a.target = friend.userid;
        a.name = name;
        a.tel = tel;
        a.status = ReferralApply.PENDING;
        a.addTime = Store.now();
        store.applies.add(a);
        MiscApi.send(store, friend.userid, "推荐申请", (me.isManages == 1 ? "理财师" : "会员") + name(me)
                + "（" + me.maskedMobile() + "）申请成为您的推荐人，同意后将为您提供一对一理财服务。", a.id);
        return Reply.ok("申请已发送，请等待" + name + "确认");
    }

    // ---------------------------------------------------------------- 意见反馈

    static Reply feedbackCategories(Request req, Store store) {
        return Reply.ok("成功", new JSONArray(store.feedbackCategories));
    }

    /** 提交意见：typename（逗号分隔的类别）、remark（至多 140 字），至少有一项 */
    static Reply feedback(Request req, Store store) {
        String types = req.get("typename", "").trim();
        String remark = req.get("remark", "").trim();
        if (types.isEmpty() && remark.isEmpty()) {
            return Reply.fail(-1, "请选择意见类型或填写建议");
        }
        if (!types.isEmpty()) {
            for (String t : types.split(",")) {
                if (!store.feedbackCategories.contains(t)) {
                    return Reply.fail(-2, "意见类型不存在");
                }
            }
        }
        if (remark.length() > 140) {
            return Reply.fail(-3, "建议内容不能超过140字");
        }
        store.feedbacks.add(Reply.obj("userid", req.user.userid, "typename", types, "remark", remark,
                "addTime", Store.now()));
        return Reply.ok("提交成功，感谢您的宝贵意见");
    }
}
