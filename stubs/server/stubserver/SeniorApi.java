/*
 * Stand-in for the app's back-end (wealth88), which can't be had: high-end products (insurance,
 * trusts and asset management, private placements, large-amount products), investment managers,
 * and their reservations (callers: api.www.ProductManage, api.member.AccountManage.getLcsListInfo).
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 高端理财：保险、信托、资管、私募、大额产品，投资经理，预约
 */
final class SeniorApi {
    static final int PAGE_SIZE = 10;

    static void install(StubServer s) {
        s.open("seniorbaoxiannew", SeniorApi::insuranceList);
        s.open("seniorbaoxiannew", "detail", SeniorApi::insuranceDetail);
        s.open("seniorxintuonew", SeniorApi::trustList);
        s.open("seniorxintuo", SeniorApi::trustListFull);
        s.open("seniorxintuonew", "detail", SeniorApi::trustDetail);
        s.open("seniorcategory", SeniorApi::placementCategories);
        s.open("seniorsimu", SeniorApi::sunList);
        s.open("seniorsimufund", SeniorApi::fundList);
        s.open("seniorsimufundnew", SeniorApi::placementList);
        s.open("seniorsimufundnew", "detail", SeniorApi::placementDetail);
        s.open("senioryyhistory", SeniorApi::productRecords);
        s.open("senioryuyue", SeniorApi::reserve);
        s.open("seniorlarge", SeniorApi::largeList);
        s.open("seniorlarge", "detail", SeniorApi::largeDetail);
        s.open("seniorlarge", "history", SeniorApi::largeHistory);
        s.member("seniorlarge", "lcslist", SeniorApi::plannerList);
        s.member("seniormax", "yuyue", SeniorApi::reserveLarge);
        s.open("seniorarea", SeniorApi::areas);
        s.open("seniormanager", SeniorApi::managers);
        s.open("seniormanagerhistory", SeniorApi::managerRecords);
        s.open("senioryuyuejl", SeniorApi::bookManager);
        s.member("senioryuyuemanager", SeniorApi::myManager);
    }

    /** 读取种子数据中的高端理财目录与已有预约 */
    static void load(JSONObject seed, Store store) throws JSONException {
        readAll(seed.getJSONArray("baoxian"), store.insurances);
        readAll(seed.getJSONArray("xintuo"), store.trusts);
        readAll(seed.getJSONArray("simu"), store.placements);
        readAll(seed.getJSONArray("simuCategories"), store.placementCategories);
        readAll(seed.getJSONArray("large"), store.largeProducts);
        readAll(seed.getJSONArray("managers"), store.managers);
        readAll(seed.getJSONArray("areas"), store.areas);
        JSONArray list = seed.getJSONArray("reservations");
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            Reservation r = new Reservation();
            r.id = i + 1;
            r.type = o.getInt("type");
            r.pid = o.getInt("pid");
            r.userid = o.optInt("userid");
            r.realName = o.getString("realName");
            r.tel = o.getString("tel");
            r.money = o.getDouble("money");
            r.manager = o.optInt("m");
            r.time = o.getString("time");
            r.status = o.getInt("status");
            store.reservations.add(r);
        }
    }

    private static void readAll(JSONArray array, List<JSONObject> into) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            into.add(array.getJSONObject(i));
        }
    }

    // ---------------------------------------------------------------- 目录

    /** 按 id 找 */
    static JSONObject find(List<JSONObject> list, int id) {
        for (JSONObject o : list) {
            if (o.optInt("id") == id) {
                return o;
            }
        }
        return null;
    }

    /** 预约类别对应的产品：3 阳光私募，7 保险，8 信托，9 资管，12 大额，其他为私募的 ytype */
    static JSONObject product(Store store, int type, int id) {
        JSONObject p;
        switch (type) {
        case Reservation.SUN:
            p = find(store.placements, id);
            return p != null && p.optInt("type") == Reservation.SUN ? p : null;
        case Reservation.INSURANCE:
            return find(store.insurances, id);
        case Reservation.TRUST:
        case Reservation.ASSET:
            p = find(store.trusts, id);
            return p != null && p.optInt("trusttype") == type - 7 ? p : null;
        case Reservation.LARGE:
            return find(store.largeProducts, id);
        case Reservation.MANAGER:
            return null;
        default:
            p = find(store.placements, id);
            return p != null && p.optInt("ytype") == type ? p : null;
        }
    }

    /** 产品的名称、收益、期限、金额单位（我的预约列表用） */
    private static String[] brief(Store store, int type, int id) {
        JSONObject p = product(store, type, id);
        if (p == null) {
            return new String[] { "", "", "", "" };
        }
        switch (type) {
        case Reservation.INSURANCE:
            return new String[] { p.optString("insurance_name"), p.optString("mini_profit"),
                    p.optString("quit_time"), p.optString("investment_unit") };
        case Reservation.TRUST:
        case Reservation.ASSET:
            return new String[] { p.optString("trust_name"), p.optString("profit"), p.optString("duration"),
                    p.optString("investment_unit") };
        case Reservation.LARGE:
            return new String[] { p.optString("productName"), p.optString("yield") + "%", p.optString("period"),
                    p.optString("investment_unit") };
        default:
            return new String[] { p.optString("fund_name"), p.optString("profit"), p.optString("period"),
                    p.optString("investment_unit") };
        }
    }

    /** 登录可选的接口：带了有效会话则是该会员，否则 null */
    static User optUser(Request req, Store store) {
        return store.userBySession(req.session());
    }

    /** 某产品（或投资经理）的预约，新的在前 */
    static List<Reservation> reservationsOf(Store store, int type, int pid) {
        List<Reservation> list = new ArrayList<Reservation>();
        for (Reservation r : store.reservations) {
            if (r.type == type && r.pid == pid) {
                list.add(r);
            }
        }
        Collections.reverse(list);
        return list;
    }

    static boolean reserved(Store store, User u, int type, int pid) {
        if (u == null) {
            return false;
        }
        for (Reservation r : store.reservations) {
            if (r.type == type && r.pid == pid && r.userid == u.userid) {
                return true;
            }
        }
        return false;
    }

    /** 已预约总额 */
    static double reservedMoney(Store store, int type, int pid) {
        double sum = 0;
        for (Reservation r : reservationsOf(store, type, pid)) {
            sum += r.money;
        }
        return sum;
    }

    /** 姓名打码：张** */
    static String mask(String name) {
        if (name == null || name.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder(name.substring(0, 1));
        for (int i = 1; i < Math.max(2, name.length()); i++) {
            sb.append('*');
        }
        return sb.toString();
    }

    /** 金额去掉多余的 .0：100.0 → 100 */
    static String amount(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(Reply.money(v));
    }

    /** 按 page / pagesize 取一页，顶层带 page、totalpage */
    static Reply page(Request req, List<JSONObject> rows, int defSize) {
        int page = Math.max(1, req.getInt("page", 1));
        int size = Math.max(1, req.getInt("pagesize", defSize));
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            data.put(rows.get(i));
        }
        return Reply.ok("成功", data).put("page", page).put("totalpage", (rows.size() + size - 1) / size);
    }

    /** 联系电话：手机号或座机 */
    static boolean isPhone(String tel) {
        return tel.matches("1[3-9]\\d{9}") || tel.matches("(0\\d{2,3}-?)?\\d{7,8}");
    }

    // ---------------------------------------------------------------- 保险

    static Reply insuranceList(Request req, Store store) throws JSONException {
        User u = optUser(req, store);
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject p : store.insurances) {
            rows.add(Reply.obj(
                    "id", p.getInt("id"),
                    "insurance_name", p.getString("insurance_name"),
                    "basic_amount", p.getString("basic_amount"),
                    "underwriting_age", p.getString("underwriting_age"),
                    "highlights", p.getString("highlights"),
                    "product_type", p.getString("product_type"),
                    "yuyue", reserved(store, u, Reservation.INSURANCE, p.getInt("id")) ? 1 : 0));
        }
        return page(req, rows, PAGE_SIZE);
    }

    static Reply insuranceDetail(Request req, Store store) throws JSONException {
        JSONObject p = find(store.insurances, req.getInt("id", 0));
        if (p == null) {
            return Reply.fail(-1, "产品不存在");
        }
        JSONObject d = withBookings(store, optUser(req, store), p, Reservation.INSURANCE);
        JSONObject m = find(store.managers, p.optInt("managerId"));
        if (m != null) {
            d.put("manager_info", Reply.obj("id", m.getInt("id"), "real_name", m.getString("real_name"),
                    "pic", m.getString("pic"), "phone", m.getString("phone")));
        }
        return Reply.ok("成功", d);
    }

    // ---------------------------------------------------------------- 信托、资管（trusttype 1 / 2）

    static Reply trustList(Request req, Store store) throws JSONException {
        int trustType = req.getInt("trusttype", 1);
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject p : store.trusts) {
            if (p.getInt("trusttype") != trustType) {
                continue;
            }
            rows.add(Reply.obj(
                    "id", p.getInt("id"),
                    "typeName", p.getString("typeName"),
                    "trust_name", p.getString("trust_name"),
                    "raiseSize", p.getString("raiseSize"),
                    "profit", p.getString("profit"),
                    "investment", p.getInt("investment"),
                    "attribute", p.getString("attribute"),
                    "location", p.getString("location"),
                    "income_explain", p.getString("income_explain")));
        }
        return page(req, rows, PAGE_SIZE);
    }

    static Reply trustDetail(Request req, Store store) throws JSONException {
        int type = 7 + req.getInt("trusttype", 1);
        JSONObject p = product(store, type, req.getInt("id", 0));
        if (p == null) {
            return Reply.fail(-1, "产品不存在");
        }
        JSONObject d = withBookings(store, optUser(req, store), p, type);
        d.put("incomeExplain", p.getString("income_explain"));
        return Reply.ok("成功", d);
    }

    /** 旧版信托、资管列表（推送打开的列表页）：带详情的全部字段 */
    static Reply trustListFull(Request req, Store store) throws JSONException {
        User u = optUser(req, store);
        int type = 7 + req.getInt("trusttype", 1);
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject p : store.trusts) {
            if (7 + p.getInt("trusttype") == type) {
                JSONObject row = withBookings(store, u, p, type);
                row.put("incomeExplain", p.getString("income_explain"));
                rows.add(row);
            }
        }
        return page(req, rows, PAGE_SIZE);
    }

    // ---------------------------------------------------------------- 私募（type 1..4）

    static Reply placementList(Request req, Store store) throws JSONException {
        int type = req.getInt("type", 0);
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject p : store.placements) {
            if (p.getInt("type") != type) {
                continue;
            }
            rows.add(Reply.obj(
                    "id", p.getInt("id"),
                    "fund_name", p.getString("fund_name"),
                    "period", p.getString("period"),
                    "raise_size", p.getString("raise_size"),
                    "introduce", p.getString("introduce"),
                    "profit", p.getString("profit")));
        }
        return page(req, rows, PAGE_SIZE);
    }

    /** 旧版私募列表的分页 */
    static Reply placementCategories(Request req, Store store) {
        return Reply.ok("成功", new JSONArray(store.placementCategories));
    }

    /** 旧版列表的阳光私募：带详情的全部字段，按阳光私募（SUN）预约 */
    static Reply sunList(Request req, Store store) throws JSONException {
        return fullRows(req, store, Reservation.SUN, Reservation.SUN);
    }

    /** 旧版列表的其他私募（type 为分页的类别）：带详情的全部字段，按各自的 ytype 预约 */
    static Reply fundList(Request req, Store store) throws JSONException {
        return fullRows(req, store, req.getInt("type", 0), 0);
    }

    /** 某类别的私募，一行为产品的全部字段及预约人数、本人是否已预约；reserveType 为 0 时按 ytype */
    private static Reply fullRows(Request req, Store store, int category, int reserveType) throws JSONException {
        User u = optUser(req, store);
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject p : store.placements) {
            if (p.getInt("type") == category) {
                rows.add(withBookings(store, u, p, reserveType == 0 ? p.getInt("ytype") : reserveType));
            }
        }
        return page(req, rows, PAGE_SIZE);
    }

    static Reply placementDetail(Request req, Store store) throws JSONException {
        JSONObject p = find(store.placements, req.getInt("id", 0));
        if (p == null || p.getInt("type") != req.getInt("type", 0)) {
            return Reply.fail(-1, "产品不存在");
        }
        return Reply.ok("成功", withBookings(store, optUser(req, store), p, p.getInt("ytype")));
    }

    /** 产品的全部字段（不含 managerId），加预约人数与本人（u，可为 null）是否已预约；type 为预约类别 */
    private static JSONObject withBookings(Store store, User u, JSONObject p, int type) throws JSONException {
        int id = p.getInt("id");
        JSONObject d = new JSONObject(p.toString());
        d.remove("managerId");
        d.put("appointmentcount", reservationsOf(store, type, id).size());
        d.put("yuyue", reserved(store, u, type, id) ? 1 : 0);
        return d;
    }

    /** 某产品的预约记录：pdid、type（预约类别）、page；data.list */
    static Reply productRecords(Request req, Store store) {
        List<Reservation> list = reservationsOf(store, req.getInt("type", -1), req.getInt("pdid", 0));
        int page = Math.max(1, req.getInt("page", 1));
        JSONArray rows = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(list.size(), page * PAGE_SIZE); i++) {
            Reservation r = list.get(i);
            rows.put(Reply.obj("index", i + 1, "realName", mask(r.realName), "yytime", r.time));
        }
        return Reply.ok("成功", Reply.obj("list", rows)).put("page", page)
                .put("totalpage", (list.size() + PAGE_SIZE - 1) / PAGE_SIZE);
    }

    /**
     * 预约保险、信托、资管、私募：type、id、real_name（机构专享 type 2 为 company）、tel、book_money、
     * manage_id（已预约的投资经理，可空）；登录可选，登录时同一产品只能预约一次
     */
    static Reply reserve(Request req, Store store) throws JSONException {
        int type = req.getInt("type", -1);
        JSONObject p = type == Reservation.LARGE ? null : product(store, type, req.getInt("id", 0));
        if (p == null) {
            return Reply.fail(-1, "产品不存在");
        }
        String name = req.get(type == 2 ? "company" : "real_name", "").trim();
        String tel = req.get("tel", "").trim();
        if (name.isEmpty()) {
            return Reply.fail(-2, type == 2 ? "请输入公司名称" : "请输入您的姓名");
        }
        if (!isPhone(tel)) {
            return Reply.fail(-3, "联系电话格式不正确");
        }
        double money;
        try {
            money = Double.parseDouble(req.get("book_money", ""));
        } catch (NumberFormatException e) {
            return Reply.fail(-4, "预约金额格式不正确");
        }
        int start = p.getInt("investment");
        if (money < start) {
            return Reply.fail(-4, "预约金额不能低于起投金额" + start + p.getString("investment_unit"));
        }
        User u = optUser(req, store);
        int id = p.getInt("id");
        if (reserved(store, u, type, id)) {
            return Reply.fail(-5, "您已预约过该产品，请勿重复预约");
        }
        Reservation r = new Reservation();
        r.type = type;
        r.pid = id;
        r.userid = u == null ? 0 : u.userid;
        r.realName = name;
        r.tel = tel;
        r.money = money;
        int manager = req.getInt("manage_id", 0);
        r.manager = find(store.managers, manager) != null ? manager : p.optInt("managerId");
        add(store, r);
        return Reply.ok("预约成功，投资经理将在1个工作日内与您联系");
    }

    private static void add(Store store, Reservation r) {
        r.id = store.reservations.size() + 1;
        r.time = Store.now();
        r.status = Reservation.BOOKED;
        store.reservations.add(r);
    }

    // ---------------------------------------------------------------- 大额产品（金额单位：万）

    static Reply largeList(Request req, Store store) throws JSONException {
        JSONArray data = new JSONArray();
        for (JSONObject p : store.largeProducts) {
            int id = p.getInt("id");
            String unit = p.getString("investment_unit");
            data.put(Reply.obj(
                    "id", id,
                    "count", reservationsOf(store, Reservation.LARGE, id).size(),
                    "Bl", progress(store, p),
                    "productName", p.getString("productName"),
                    "yield", p.getString("yield"),
                    "startMoney", p.getInt("startMoney") + unit,
                    "investTime", p.getString("period"),
                    "returnType", p.getString("distribution")));
        }
        return Reply.ok("成功", data);
    }

    /** 预约进度（%）= 已预约 / 募集规模 */
    private static double progress(Store store, JSONObject p) throws JSONException {
        return Reply.money(100 * reservedMoney(store, Reservation.LARGE, p.getInt("id")) / p.getDouble("raise_size"));
    }

    static Reply largeDetail(Request req, Store store) throws JSONException {
        JSONObject p = find(store.largeProducts, req.getInt("id", 0));
        if (p == null) {
            return Reply.fail(-1, "产品不存在");
        }
        int id = p.getInt("id");
        String unit = p.getString("investment_unit");
        String reservedText = amount(reservedMoney(store, Reservation.LARGE, id)) + unit;
        User u = optUser(req, store);
        return Reply.ok("成功", Reply.obj(
                "id", id,
                "productName", p.getString("productName"),
                "period", p.getString("period"),
                "profit", p.getString("yield"),
                "raise_size", amount(p.getDouble("raise_size")) + unit,
                "investMoney", reservedText,
                "investment_add", reservedText,
                "startMoney", p.getInt("startMoney"),
                "investment_unit", unit,
                "progress", String.valueOf(progress(store, p)),
                "yuyue", Reply.obj("isYuyue", reserved(store, u, Reservation.LARGE, id) ? 1 : 0),
                "distribution", p.getString("distribution"),
                "quanyi", p.getJSONArray("quanyi")));
    }

    /** 带 pid：该大额产品的预约记录（公开）；不带：我的产品预约（需登录，带 type 时只有该类别），新的在前 */
    static Reply largeHistory(Request req, Store store) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        if (req.get("pid") != null) {
            List<Reservation> list = reservationsOf(store, Reservation.LARGE, req.getInt("pid", 0));
            for (int i = 0; i < list.size(); i++) {
                Reservation r = list.get(i);
                rows.add(Reply.obj("index", i + 1, "realName", mask(r.realName),
                        "book_money", amount(r.money) + "万", "create_time", r.time));
            }
            return page(req, rows, PAGE_SIZE);
        }
        User u = optUser(req, store);
        if (u == null) {
            return Reply.fail(0, "请先登录");
        }
        for (int i = store.reservations.size() - 1; i >= 0; i--) {
            Reservation r = store.reservations.get(i);
            if (r.userid != u.userid || r.type == Reservation.MANAGER || r.type != req.getInt("type", r.type)) {
                continue;
            }
            String[] b = brief(store, r.type, r.pid);
            rows.add(Reply.obj(
                    "fund_name", b[0],
                    "status", String.valueOf(r.status),
                    "create_time", r.time,
                    "m_name", managerName(store, r),
                    "book_money", amount(r.money) + b[3],
                    "profit", b[1],
                    "period", b[2]));
        }
        return page(req, rows, PAGE_SIZE);
    }

    /** 对接人：大额产品为所选理财师，其他为投资经理 */
    private static String managerName(Store store, Reservation r) {
        if (r.type == Reservation.LARGE) {
            User lcs = store.users.get(r.manager);
            return lcs == null ? "" : lcs.realName;
        }
        JSONObject m = find(store.managers, r.manager);
        return m == null ? "" : m.optString("real_name");
    }

    /** 可选的理财师（预约大额产品时） */
    static Reply plannerList(Request req, Store store) throws JSONException {
        JSONArray data = new JSONArray();
        for (JSONObject p : store.planners.values()) {
            User u = store.users.get(p.getInt("userid"));
            data.put(Reply.obj(
                    "id", u.userid,
                    "code", u.recommendCode,
                    "real_name", u.realName,
                    "pic", p.getString("pic"),
                    "intro", p.getString("intro"),
                    "area", p.getString("province")));
        }
        return Reply.ok("成功", data);
    }

    /** 预约大额产品：pid、muserid（理财师，可空）、money（万）；须已实名，不超过剩余额度 */
    static Reply reserveLarge(Request req, Store store) throws JSONException {
        User u = req.user;
        JSONObject p = find(store.largeProducts, req.getInt("pid", 0));
        if (p == null) {
            return Reply.fail(-1, "产品不存在");
        }
        int id = p.getInt("id");
        String unit = p.getString("investment_unit");
        double money;
        try {
            money = Double.parseDouble(req.get("money", ""));
        } catch (NumberFormatException e) {
            return Reply.fail(-2, "预约金额格式不正确");
        }
        if (money < p.getInt("startMoney")) {
            return Reply.fail(-2, "预约金额不能低于起投金额" + p.getInt("startMoney") + unit);
        }
        double left = p.getDouble("raise_size") - reservedMoney(store, Reservation.LARGE, id);
        if (money > left) {
            return Reply.fail(-3, "预约金额超过剩余额度" + amount(left) + unit);
        }
        if (u.realName.isEmpty() || u.idCardNo.isEmpty()) {
            return Reply.fail(-4, "请先完成实名认证");
        }
        if (reserved(store, u, Reservation.LARGE, id)) {
            return Reply.fail(-5, "您已预约过该产品，请勿重复预约");
        }
        String muser = req.get("muserid", "").trim();
        int planner = 0;
        if (!muser.isEmpty()) {
            planner = req.getInt("muserid", 0);
            if (!store.planners.containsKey(planner)) {
                return Reply.fail(-6, "所选理财师不存在");
            }
        }
        Reservation r = new Reservation();
        r.type = Reservation.LARGE;
        r.pid = id;
        r.userid = u.userid;
        r.realName = u.realName;
        r.tel = u.mobile;
        r.money = money;
        r.manager = planner;
        add(store, r);
        return Reply.ok("预约成功，理财师将尽快与您联系");
    }

    // ---------------------------------------------------------------- 投资经理

    static Reply areas(Request req, Store store) {
        List<JSONObject> list = new ArrayList<JSONObject>(store.areas);
        Collections.sort(list, (a, b) -> a.optInt("sort") - b.optInt("sort"));
        return Reply.ok("成功", new JSONArray(list));
    }

    static Reply managers(Request req, Store store) throws JSONException {
        int area = req.getInt("areaId", 0);
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject m : store.managers) {
            if (m.getInt("areaId") == area) {
                JSONObject row = new JSONObject(m.toString());
                row.remove("areaId");
                row.remove("phone");
                rows.add(row);
            }
        }
        return page(req, rows, 5);
    }

    static Reply managerRecords(Request req, Store store) {
        List<Reservation> list = reservationsOf(store, Reservation.MANAGER, req.getInt("id", 0));
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (int i = 0; i < list.size(); i++) {
            Reservation r = list.get(i);
            rows.add(Reply.obj("index", i + 1, "realName", mask(r.realName), "bookTime", r.time));
        }
        return page(req, rows, PAGE_SIZE);
    }

    /** 预约投资经理：manage_id、real_name、tel；登录可选，登录时一位会员同时只约一位经理 */
    static Reply bookManager(Request req, Store store) throws JSONException {
        JSONObject m = find(store.managers, req.getInt("manage_id", 0));
        if (m == null) {
            return Reply.fail(-1, "投资经理不存在");
        }
        String name = req.get("real_name", "").trim();
        String tel = req.get("tel", "").trim();
        if (name.isEmpty()) {
            return Reply.fail(-2, "请输入您的姓名");
        }
        if (!isPhone(tel)) {
            return Reply.fail(-3, "联系电话格式不正确");
        }
        User u = optUser(req, store);
        Reservation booked = u == null ? null : booking(store, u);
        if (booked != null && booked.status == Reservation.BOOKED) {
            JSONObject old = find(store.managers, booked.pid);
            return Reply.fail(-4, "您已预约投资经理" + old.getString("real_name") + "，请等待其与您联系");
        }
        Reservation r = new Reservation();
        r.type = Reservation.MANAGER;
        r.pid = m.getInt("id");
        r.userid = u == null ? 0 : u.userid;
        r.realName = name;
        r.tel = tel;
        r.manager = r.pid;
        add(store, r);
        return Reply.ok("预约成功，" + m.getString("real_name") + "将尽快与您联系");
    }

    /** 会员最近一次预约的投资经理，没有则为 null */
    static Reservation booking(Store store, User u) {
        for (int i = store.reservations.size() - 1; i >= 0; i--) {
            Reservation r = store.reservations.get(i);
            if (r.type == Reservation.MANAGER && r.userid == u.userid) {
                return r;
            }
        }
        return null;
    }

    /** 我预约的投资经理；没有预约时 data 为空 */
    static Reply myManager(Request req, Store store) throws JSONException {
        Reservation r = booking(store, req.user);
        if (r == null) {
            return Reply.ok("您还没有预约投资经理");
        }
        JSONObject m = find(store.managers, r.pid);
        JSONObject area = find(store.areas, m.getInt("areaId"));
        return Reply.ok("成功", Reply.obj(
                "manage_id", String.valueOf(r.pid),
                "real_name", m.getString("real_name"),
                "book_time", r.time,
                "area", area == null ? "" : area.getString("area"),
                "name", m.getString("name"),
                "pic", m.getString("pic"),
                "intro", m.getString("intro"),
                "status", String.valueOf(r.status)));
    }
}
