/*
 * Stand-in for the app's back-end (wealth88), which can't be had: bank cards, recharge (YiLian /
 * LianLian orders, settled when the pay channel gives notice), withdrawal and the fund ledger
 * (callers: api.member.BankCardManage, api.member.RechargeManage, AccountManage.getTransactionList).
 * My investments are in HoldingApi.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 银行卡、充值、提现、资金明细
 */
final class MoneyApi {
    /** 每笔提现手续费（元） */
    static final double WITHDRAW_FEE = 2;
    /** 资金明细每页条数 */
    static final int LEDGER_PAGE_SIZE = 10;

    static void install(StubServer s) {
        s.member("selbanks", MoneyApi::selbanks);
        s.member("yilianbanklist", MoneyApi::quickCards);
        s.member("pay", "banklist", MoneyApi::payCards);
        s.member("pay", "orderbanklist", MoneyApi::orderCards);
        s.member("pay", "bankCardQueryByNum", MoneyApi::cardQuery);
        s.member("pay", "pay", MoneyApi::llRecharge);
        s.member("yilianbanktype", MoneyApi::bankTypes);
        s.member("yiliangetuserinfo", MoneyApi::holderInfo);
        s.member("yilianaddcards", MoneyApi::addQuickCard);
        s.member("addbank", MoneyApi::addCard);
        s.member("setuserbank", MoneyApi::setCardBranch);
        s.member("delusercardbyid", MoneyApi::deleteCard);
        s.open("supportbank", MoneyApi::supportBanks);
        s.member("yilianorder", MoneyApi::ylRecharge);
        s.member("llorderpay", MoneyApi::llOrderPay);
        s.member("yilianorderpay", MoneyApi::ylOrderPay);
        s.member("validfee", MoneyApi::validFee);
        s.member("validmoney", MoneyApi::validMoney);
        s.member("applycash", MoneyApi::applyCash);
        s.member("account", MoneyApi::ledger);
        HoldingApi.install(s);
    }

    /** 种子：银行目录 banks、银行卡 bankCards、资金流水 ledger，投资 holdings（HoldingApi） */
    static void load(JSONObject seed, Store store) throws JSONException {
        JSONArray banks = seed.getJSONArray("banks");
        for (int i = 0; i < banks.length(); i++) {
            JSONObject o = banks.getJSONObject(i);
            Bank b = new Bank();
            b.id = o.getInt("id");
            b.type = o.getString("type");
            b.name = o.getString("name");
            b.needCity = o.optInt("isneedcity") == 1;
            b.pic = o.getString("pic");
            JSONArray bins = o.getJSONArray("bins");
            for (int j = 0; j < bins.length(); j++) {
                b.bins.add(bins.getString(j));
            }
            b.llCode = o.optString("llcode");
            b.llSingle = o.optString("llSingle");
            b.llDay = o.optString("llDay");
            b.ylCode = o.optString("ylcode");
            b.ylSingle = o.optString("ylSingle");
            b.ylDay = o.optString("ylDay");
            store.banks.add(b);
        }
        JSONArray cards = seed.getJSONArray("bankCards");
        for (int i = 0; i < cards.length(); i++) {
            JSONObject o = cards.getJSONObject(i);
            BankCard c = new BankCard();
            c.id = o.getInt("id");
            c.userid = o.getInt("userid");
            c.bank = bankById(store, o.getInt("bankId"));
            c.number = o.getString("cardNumber");
            c.holder = o.getString("holder");
            c.province = o.optString("province");
            c.city = o.optString("city");
            c.branch = o.optString("branch");
            c.quick = o.optInt("quick") == 1;
            c.isDefault = o.optInt("default") == 1;
            store.bankCards.add(c);
            store.users.get(c.userid).bankCardNum = countCards(store, store.users.get(c.userid));
        }
        // 流水按时间先后给出，daysAgo 为距今天数；交易后余额从会员现在的余额倒推
        JSONArray rows = seed.getJSONArray("ledger");
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < rows.length(); i++) {
            JSONObject o = rows.getJSONObject(i);
            LedgerEntry e = new LedgerEntry();
            e.id = i + 1;
            e.userid = o.getInt("userid");
            e.tranType = o.getInt("tranType");
            e.money = o.getDouble("money");
            e.positive = o.getInt("ispositive") == 1;
            e.status = o.optInt("status");
            e.inDate = now - o.getLong("daysAgo") * 86400 - o.optLong("secondsAgo");
            e.title = o.optString("title");
            e.desc = o.optString("desc");
            store.ledger.add(e);
        }
        for (User u : store.users.values()) {
            double balance = u.mymoney;
            for (int i = store.ledger.size() - 1; i >= 0; i--) {
                LedgerEntry e = store.ledger.get(i);
                if (e.userid == u.userid) {
                    e.balance = Reply.money(balance);
                    // 提现申请把钱转入冻结，也是从余额里出的
                    balance += e.positive ? -e.money : e.money;
                }
            }
        }
        HoldingApi.load(seed, store);
    }

    // ------------------------------------------------------------------ 记账（其他接口也用）

    /** 记一笔流水；调用前先改好 u.mymoney，余额记的是交易后的 */
    static LedgerEntry record(Store store, User u, int tranType, double money, boolean positive, int status,
            String title, String desc) {
        LedgerEntry e = new LedgerEntry();
        e.id = store.ledger.size() + 1;
        e.userid = u.userid;
        e.tranType = tranType;
        e.money = Reply.money(money);
        e.positive = positive;
        e.balance = Reply.money(u.mymoney);
        e.status = status;
        e.inDate = System.currentTimeMillis() / 1000;
        e.title = title;
        e.desc = desc;
        store.ledger.add(e);
        return e;
    }

    /**
     * 支付通道的通知：把等通知的银行卡支付按 paid 结清。付款成功的充值入账（连连首次支付同时绑卡），
     * 付订单的钱先入账再由 HoldingApi.payOrder 从余额付清订单；失败的记一笔充值失败。返回结清的笔数。
     */
    static int settle(Store store, boolean paid) {
        int n = 0;
        for (CardPayment p : store.cardPayments) {
            if (p.status != CardPayment.WAITING) {
                continue;
            }
            User u = store.users.get(p.userid);
            String card = p.bank.name + "（尾号" + p.cardNumber.substring(p.cardNumber.length() - 4) + "）";
            if (paid) {
                p.status = CardPayment.PAID;
                u.mymoney = Reply.money(u.mymoney + p.amount);
                record(store, u, 2, p.amount, true, 0, "", card + (p.lianlian ? "连连支付" : "易联支付"));
                if (p.lianlian && cardByNumber(store, p.cardNumber) == null) {
                    BankCard c = newCard(store, u, p.bank, p.cardNumber, u.realName);
                    c.quick = true;
                }
                if (p.order != null) {
                    HoldingApi.payOrder(store, u, p.order);
                }
            } else {
                p.status = CardPayment.FAILED;
                record(store, u, 2, p.amount, true, p.lianlian ? 6 : 5, "", card + "：用户未完成支付");
            }
            n++;
        }
        return n;
    }

    // ------------------------------------------------------------------ 银行卡

    /** 会员的全部银行卡：type 0（提现）、1（我的银行卡）都给全部，可提现金额即可用余额 */
    static Reply selbanks(Request req, Store store) {
        User u = req.user;
        JSONArray list = new JSONArray();
        for (BankCard c : store.bankCards) {
            if (c.userid != u.userid) {
                continue;
            }
            JSONObject o = Reply.obj(
                    "id", c.id,
                    "cardType", c.bank.type,
                    "bankname", c.bank.name,
                    "ico", c.bank.pic,
                    "cardNumber", c.tail(),
                    "cardAccount", c.holder,
                    "cardBranch", c.branch,
                    "isYiLian", c.quick ? "1" : "0",
                    "cash", Reply.money(u.mymoney),
                    "detail", Reply.obj("single_amt", c.quick ? c.bank.ylSingle : "",
                            "day_amt", c.quick ? c.bank.ylDay : "", "retimes", 1));
            if (c.quick) {
                putIfSupported(o, "llsingle", "llday", c.bank.llCode, c.bank.llSingle, c.bank.llDay);
                putIfSupported(o, "ylsingle", "ylday", c.bank.ylCode, c.bank.ylSingle, c.bank.ylDay);
            }
            list.put(o);
        }
        return Reply.ok("成功", list);
    }

    private static void putIfSupported(JSONObject o, String singleKey, String dayKey, String code, String single,
            String day) {
        if (!code.isEmpty()) {
            try {
                o.put(singleKey, single);
                o.put(dayKey, day);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    /** 快捷卡（易联卡列表） */
    static Reply quickCards(Request req, Store store) {
        JSONArray list = new JSONArray();
        for (BankCard c : store.bankCards) {
            if (c.userid == req.user.userid && c.quick) {
                list.put(Reply.obj(
                        "id", c.id,
                        "bankType", c.bank.id,
                        "name", c.bank.name,
                        "pic", c.bank.pic,
                        "cardnum", c.tail(),
                        "allcardnum", c.number,
                        "username", c.holder,
                        "detail", Reply.obj("single_amt", c.bank.ylSingle, "day_amt", c.bank.ylDay,
                                "default", c.isDefault ? "1" : "0")));
            }
        }
        return Reply.ok("成功", list);
    }

    /** 可充值的快捷卡，每张带它能走的支付通道 */
    static Reply payCards(Request req, Store store) {
        JSONArray list = new JSONArray();
        for (BankCard c : store.bankCards) {
            if (c.userid != req.user.userid || !c.quick) {
                continue;
            }
            JSONArray payList = new JSONArray();
            for (JSONObject channel : channels(c.bank)) {
                payList.put(Reply.obj(
                        "config", channel.optString("config"),
                        "desc", channel.optString("desc"),
                        "bankType", channel.optString("code"),
                        "detail", channel.optJSONObject("detail")));
            }
            list.put(Reply.obj(
                    "id", c.id,
                    "bankType", c.bank.id,
                    "name", c.bank.name,
                    "pic", c.bank.pic,
                    "username", c.holder,
                    "default", c.isDefault ? "1" : "0",
                    "cardnum", c.tail(),
                    "allcardnum", c.number,
                    "payList", payList));
        }
        return Reply.ok("成功", list);
    }

    /** 支付订单时可选的卡，带两个通道的银行编码与是否支持 */
    static Reply orderCards(Request req, Store store) {
        JSONArray list = new JSONArray();
        for (BankCard c : store.bankCards) {
            if (c.userid == req.user.userid && c.quick) {
                list.put(Reply.obj(
                        "id", c.id,
                        "bankType", c.bank.id,
                        "name", c.bank.name,
                        "pic", c.bank.pic,
                        "username", c.holder,
                        "default", c.isDefault ? "1" : "0",
                        "cardnum", c.tail(),
                        "allcardnum", c.number,
                        "llbankcode", c.bank.llCode,
                        "ylbankcode", c.bank.ylCode,
                        "llpay", c.bank.llCode.isEmpty() ? 0 : 1,
                        "ylpay", c.bank.ylCode.isEmpty() ? 0 : 1,
                        "ylband", 1));
            }
        }
        return Reply.ok("成功", list);
    }

    /** 按卡号查发卡行：每个支持的通道一条；-2 不认识的卡 */
    static Reply cardQuery(Request req, Store store) {
        String number = req.get("bankNum", "").replace(" ", "");
        Bank bank = bankByNumber(store, number);
        if (bank == null) {
            return Reply.fail(-2, "暂不支持该银行卡，请更换其他银行卡");
        }
        JSONArray list = new JSONArray();
        for (JSONObject channel : channels(bank)) {
            JSONObject detail = channel.optJSONObject("detail");
            list.put(Reply.obj(
                    "name", bank.name,
                    "icon", bank.pic,
                    "type", bank.type,
                    "cardnum", number,
                    "username", req.user.realName,
                    "code", channel.optString("code"),
                    "config", channel.optString("config"),
                    "desc", channel.optString("desc"),
                    "detail", Reply.obj("single_amt", detail.optString("single_amt"),
                            "day_amt", detail.optString("day_amt"), "default", "1")));
        }
        return Reply.ok("成功", list);
    }

    /** 银行支持的快捷支付通道：{config, desc, code, detail{single_amt, day_amt}} */
    private static JSONObject[] channels(Bank b) {
        JSONObject ll = Reply.obj("config", "llpayconfig", "desc", "连连支付：储蓄卡快捷支付，实时到账",
                "code", b.llCode, "detail", Reply.obj("single_amt", b.llSingle, "day_amt", b.llDay));
        JSONObject yl = Reply.obj("config", "yilianpayconfig", "desc", "易联支付：储蓄卡语音支付，需接听银行确认电话",
                "code", b.ylCode, "detail", Reply.obj("single_amt", b.ylSingle, "day_amt", b.ylDay));
        if (b.llCode.isEmpty()) {
            return b.ylCode.isEmpty() ? new JSONObject[0] : new JSONObject[] { yl };
        }
        return b.ylCode.isEmpty() ? new JSONObject[] { ll } : new JSONObject[] { ll, yl };
    }

    /** 银行目录（添加提现卡时选银行） */
    static Reply bankTypes(Request req, Store store) {
        JSONArray list = new JSONArray();
        for (Bank b : store.banks) {
            list.put(Reply.obj("id", b.id, "name", b.name, "isneedcity", b.needCity ? 1 : 0, "type", b.type,
                    "pic", b.pic));
        }
        return Reply.ok("成功", list);
    }

    /** 持卡人信息：只能绑本人（实名）的卡 */
    static Reply holderInfo(Request req, Store store) {
        User u = req.user;
        if (u.realName.isEmpty()) {
            return Reply.fail(-1, "请先完成实名认证");
        }
        return Reply.ok("成功", Reply.obj("realName", u.realName, "IDcardNo", u.idCardNo, "mobile", u.mobile));
    }

    /** 绑定快捷卡：bankType 为易联银行编码，bankcode 卡号，username 持卡人；已绑过的本人卡返回原 id */
    static Reply addQuickCard(Request req, Store store) {
        User u = req.user;
        String number = req.get("bankcode", "").replace(" ", "");
        Bank bank = bankByNumber(store, number);
        if (bank == null || bank.ylCode.isEmpty() || !bank.ylCode.equals(req.get("bankType"))) {
            return Reply.fail(-2, "暂不支持该银行卡，请更换其他银行卡");
        }
        if (!u.realName.equals(req.get("username", "").trim())) {
            return Reply.fail(-3, "只能绑定本人名下的银行卡");
        }
        BankCard c = cardByNumber(store, number);
        if (c != null && c.userid != u.userid) {
            return Reply.fail(-5, "该卡号已被其他账户绑定");
        }
        if (c == null) {
            c = newCard(store, u, bank, number, u.realName);
        }
        c.quick = true;
        return Reply.ok("绑卡成功").put("id", c.id);
    }

    /**
     * 添加提现卡：cardType 银行简称（按卡号认出银行时 app 不带），cardNumber，cardBranch 支行，prov，city，
     * cardAccount 持卡人
     */
    static Reply addCard(Request req, Store store) {
        User u = req.user;
        String number = req.get("cardNumber", "").replace(" ", "");
        Bank bank = bankByNumber(store, number);
        for (Bank b : store.banks) {
            if (b.type.equalsIgnoreCase(req.get("cardType", ""))) {
                if (bank != null && bank != b) {
                    return Reply.fail(-3, "卡号与所选银行不符");
                }
                bank = b;
            }
        }
        if (bank == null || !number.matches("\\d{12,19}") || !u.realName.equals(req.get("cardAccount", "").trim())
                || req.get("cardBranch", "").trim().isEmpty()) {
            return Reply.fail(-3, "添加失败");
        }
        if (cardByNumber(store, number) != null) {
            return Reply.fail(-5, "该卡号已添加，不能再次使用");
        }
        BankCard c = newCard(store, u, bank, number, u.realName);
        c.province = req.get("prov", "").trim();
        c.city = req.get("city", "").trim();
        c.branch = req.get("cardBranch").trim();
        return Reply.ok("添加成功");
    }

    /** 补全提现卡开户行：bankID，province，city，branch */
    static Reply setCardBranch(Request req, Store store) {
        BankCard c = ownCard(store, req);
        if (c == null) {
            return Reply.fail(-1, "银行卡不存在");
        }
        String province = req.get("province", "").trim();
        String city = req.get("city", "").trim();
        String branch = req.get("branch", "").trim();
        if (province.isEmpty() || city.isEmpty() || branch.isEmpty()) {
            return Reply.fail(-2, "请填写完整的开户行信息");
        }
        c.province = province;
        c.city = city;
        c.branch = branch;
        return Reply.ok("保存成功");
    }

    /** 删除银行卡：bankID，payPassWord（MD5） */
    static Reply deleteCard(Request req, Store store) {
        User u = req.user;
        BankCard c = ownCard(store, req);
        if (c == null) {
            return Reply.fail(-2, "银行卡不存在");
        }
        if (!payPasswordOk(u, req.get("payPassWord"))) {
            return Reply.fail(-1, "交易密码错误");
        }
        store.bankCards.remove(c);
        u.bankCardNum = countCards(store, u);
        return Reply.ok("银行卡删除成功");
    }

    /** 各通道支持的银行（不需登录）：type 0 连连，1 易联 */
    static Reply supportBanks(Request req, Store store) {
        boolean lianlian = req.getInt("type", 0) == 0;
        JSONArray list = new JSONArray();
        for (Bank b : store.banks) {
            String code = lianlian ? b.llCode : b.ylCode;
            if (!code.isEmpty()) {
                list.put(Reply.obj("bank_name", b.name, "bank_icon", b.pic,
                        "single_amt", lianlian ? b.llSingle : b.ylSingle, "day_amt", lianlian ? b.llDay : b.ylDay));
            }
        }
        return Reply.ok("成功", list);
    }

    // ------------------------------------------------------------------ 充值

    /** 易联充值下单：bankID 卡 id，bankCode 卡号，Amount 整数元，Paypwd（MD5） */
    static Reply ylRecharge(Request req, Store store) {
        User u = req.user;
        BankCard c = ownCard(store, req);
        if (c == null || !c.quick || !c.number.equals(req.get("bankCode")) || c.bank.ylCode.isEmpty()) {
            return Reply.fail(-2, "该银行卡不支持易联充值");
        }
        if (!payPasswordOk(u, req.get("Paypwd"))) {
            return Reply.fail(-1, "交易密码错误");
        }
        double amount = req.getInt("Amount", 0);
        Reply refused = checkAmount(amount, c.bank.ylSingle);
        if (refused != null) {
            return refused;
        }
        return Reply.ok("下单成功", ylRequest(waitForChannel(store, u, false, c.bank, c.number, amount, null)));
    }

    /** 连连充值下单：bankType 连连银行编码，banknum 卡号（可以是未绑的本人卡），money，passwd（MD5） */
    static Reply llRecharge(Request req, Store store) {
        User u = req.user;
        String number = req.get("banknum", "").replace(" ", "");
        Bank bank = bankByNumber(store, number);
        if (bank == null || bank.llCode.isEmpty() || !bank.llCode.equals(req.get("bankType"))) {
            return Reply.fail(-2, "该银行卡不支持连连充值");
        }
        BankCard c = cardByNumber(store, number);
        if (c != null && c.userid != u.userid) {
            return Reply.fail(-5, "该卡号已被其他账户绑定");
        }
        if (!payPasswordOk(u, req.get("passwd"))) {
            return Reply.fail(-1, "交易密码错误");
        }
        double amount = parseMoney(req.get("money"));
        Reply refused = checkAmount(amount, bank.llSingle);
        if (refused != null) {
            return refused;
        }
        return Reply.ok("下单成功", llRequest(waitForChannel(store, u, true, bank, number, amount, null), u));
    }

    /** 用银行卡（连连）支付投资订单：banknum，ordernum，bankType，money */
    static Reply llOrderPay(Request req, Store store) {
        User u = req.user;
        Order order = SubscribeApi.order(store, u, req.get("ordernum", ""));
        String number = req.get("banknum", "").replace(" ", "");
        Bank bank = bankByNumber(store, number);
        Reply refused = SubscribeApi.checkPayable(order);
        if (refused != null) {
            return refused;
        }
        if (bank == null || bank.llCode.isEmpty()) {
            return Reply.fail(-2, "该银行卡不支持连连支付");
        }
        CardPayment p = waitForChannel(store, u, true, bank, number, order.cash(), order);
        return Reply.ok("下单成功", llRequest(p, u));
    }

    /** 用银行卡（易联）支付投资订单：bankID，banknum，amount，ordernum */
    static Reply ylOrderPay(Request req, Store store) {
        User u = req.user;
        Order order = SubscribeApi.order(store, u, req.get("ordernum", ""));
        BankCard c = ownCard(store, req);
        Reply refused = SubscribeApi.checkPayable(order);
        if (refused != null) {
            return refused;
        }
        if (c == null || !c.number.equals(req.get("banknum")) || c.bank.ylCode.isEmpty()) {
            return Reply.fail(-2, "该银行卡不支持易联支付");
        }
        return Reply.ok("下单成功", ylRequest(waitForChannel(store, u, false, c.bank, c.number, order.cash(), order)));
    }

    private static Reply checkAmount(double amount, String single) {
        if (amount < 1) {
            return Reply.fail(-3, "充值金额不能少于1元");
        }
        double max = Double.parseDouble(single.replace("万", "")) * (single.contains("万") ? 10000 : 1);
        if (amount > max) {
            return Reply.fail(-4, "超过该卡单笔限额" + single + "元");
        }
        return null;
    }

    private static CardPayment waitForChannel(Store store, User u, boolean lianlian, Bank bank, String number,
            double amount, Order order) {
        CardPayment p = new CardPayment();
        p.ordernum = (lianlian ? "LL" : "YL") + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date())
                + String.format(Locale.US, "%04d", store.cardPayments.size() + 1);
        p.userid = u.userid;
        p.lianlian = lianlian;
        p.bank = bank;
        p.cardNumber = number;
        p.amount = Reply.money(amount);
        p.order = order;
        p.createdAt = System.currentTimeMillis() / 1000;
        store.cardPayments.add(p);
        return p;
    }

    /** 交给易联插件的请求：RetCode 0000 表示可以拉起插件 */
    private static JSONObject ylRequest(CardPayment p) {
        String amount = String.format(Locale.US, "%.2f", p.amount);
        return Reply.obj(
                "RetCode", "0000",
                "RetMsg", "下单成功",
                "Version", "2.0.0",
                "MerchantId", "502050001258",
                "MerchOrderId", p.ordernum,
                "Amount", amount,
                "TradeTime", new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(p.createdAt * 1000)),
                "Sign", Store.md5(p.ordernum + amount));
    }

    /** 交给连连 SDK 的订单 */
    private static JSONObject llRequest(CardPayment p, User u) {
        String amount = String.format(Locale.US, "%.2f", p.amount);
        return Reply.obj(
                "oid_partner", "201506181000013958",
                "busi_partner", "101001",
                "no_order", p.ordernum,
                "dt_order", new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(p.createdAt * 1000)),
                "money_order", amount,
                "name_goods", p.order == null ? "账户充值" : p.order.productName,
                "user_id", String.valueOf(u.userid),
                "acct_name", u.realName,
                "id_no", u.idCardNo,
                "card_no", p.cardNumber,
                "sign_type", "MD5",
                "sign", Store.md5(p.ordernum + amount));
    }

    // ------------------------------------------------------------------ 提现

    /** 提现手续费与到账金额：cashMoney */
    static Reply validFee(Request req, Store store) {
        double cash = parseMoney(req.get("cashMoney"));
        if (cash < 0) {
            return Reply.fail(-1, "请输入正确的提现金额");
        }
        return Reply.ok("成功", Reply.obj(
                "cashMoney", String.format(Locale.US, "%.2f", cash),
                "fee", String.format(Locale.US, "%.2f", WITHDRAW_FEE),
                "realMoney", String.format(Locale.US, "%.2f", Math.max(0, cash - WITHDRAW_FEE)),
                "Workingday", arrivalText()));
    }

    /** 提现卡的可提现金额：bankID；-2 该卡开户行信息不全 */
    static Reply validMoney(Request req, Store store) {
        User u = req.user;
        BankCard c = ownCard(store, req);
        if (c == null) {
            return Reply.fail(-1, "银行卡不存在");
        }
        if (!c.hasBranch()) {
            return Reply.fail(-2, "请先完善提现银行卡的开户行信息");
        }
        return Reply.ok("成功", Reply.obj(
                "fiexMoney", String.format(Locale.US, "%.2f", u.mymoney),
                "waitMoney", String.format(Locale.US, "%.2f", u.freezemoney),
                "validMoney", String.format(Locale.US, "%.2f", u.mymoney),
                "isYiLian", c.quick ? "1" : "0",
                "banksuffix", c.tail(),
                "bankname", c.bank.name));
    }

    /** 申请提现：bankID，cashMoney，password（MD5）；提现金额从余额转入冻结，待打款 */
    static Reply applyCash(Request req, Store store) {
        User u = req.user;
        BankCard c = ownCard(store, req);
        if (c == null) {
            return Reply.fail(-1, "银行卡不存在");
        }
        if (!c.hasBranch()) {
            return Reply.fail(-2, "请先完善提现银行卡的开户行信息");
        }
        if (!payPasswordOk(u, req.get("password"))) {
            return Reply.fail(-3, "交易密码错误");
        }
        double cash = parseMoney(req.get("cashMoney"));
        if (cash < 1 || cash - WITHDRAW_FEE <= 0) {
            return Reply.fail(-4, "提现金额须大于手续费" + String.format(Locale.US, "%.2f", WITHDRAW_FEE) + "元");
        }
        if (cash > Reply.money(u.mymoney)) {
            return Reply.fail(-5, "可提现余额不足");
        }
        u.mymoney = Reply.money(u.mymoney - cash);
        u.freezemoney = Reply.money(u.freezemoney + cash);
        record(store, u, 1, cash, false, 1, "", String.format(Locale.US, "提现至%s（尾号%s），手续费%.2f元，到账%.2f元",
                c.bank.name, c.tail(), WITHDRAW_FEE, cash - WITHDRAW_FEE));
        return Reply.ok("提现申请已提交", Reply.obj("workingday", arrivalText()));
    }

    /** 预计到账：下一个工作日（周末顺延） */
    private static String arrivalText() {
        Calendar day = Calendar.getInstance();
        do {
            day.add(Calendar.DAY_OF_MONTH, 1);
        } while (day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
        return "预计<font color=\"#E5352D\">" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime())
                + "</font>24点前到账";
    }

    // ------------------------------------------------------------------ 资金明细

    /** 资金明细：ac 为交易类型（不传为全部），page；新的在前 */
    static Reply ledger(Request req, Store store) {
        int type = req.getInt("ac", 0);
        int page = Math.max(1, req.getInt("page", 1));
        JSONArray rows = new JSONArray();
        int n = 0;
        for (int i = store.ledger.size() - 1; i >= 0; i--) {
            LedgerEntry e = store.ledger.get(i);
            if (e.userid != req.user.userid || (type != 0 && e.tranType != type)) {
                continue;
            }
            if (n >= (page - 1) * LEDGER_PAGE_SIZE && n < page * LEDGER_PAGE_SIZE) {
                rows.put(Reply.obj(
                        "id", e.id,
                        "tranType", e.tranType,
                        "tranMoney", String.format(Locale.US, "%.2f", e.money),
                        "account", String.format(Locale.US, "%.2f", e.balance),
                        "status", e.status,
                        "inDate", e.inDate,
                        "status3ry", e.desc,
                        "title", e.title,
                        "ispositive", e.positive ? 1 : 0));
            }
            n++;
        }
        return Reply.ok("成功", rows).put("page", page).put("totalpage", (n + LEDGER_PAGE_SIZE - 1) / LEDGER_PAGE_SIZE);
    }

    // ------------------------------------------------------------------ 工具

    /** 交易密码是否正确（app 发来的是 MD5） */
    static boolean payPasswordOk(User u, String md5) {
        return !u.payPassword.isEmpty() && u.payPassword.equalsIgnoreCase(md5 == null ? "" : md5.trim());
    }

    private static double parseMoney(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static Bank bankById(Store store, int id) {
        for (Bank b : store.banks) {
            if (b.id == id) {
                return b;
            }
        }
        throw new IllegalArgumentException("no bank " + id);
    }

    private static Bank bankByNumber(Store store, String number) {
        if (!number.matches("\\d{15,19}")) {
            return null;
        }
        for (Bank b : store.banks) {
            if (b.matches(number)) {
                return b;
            }
        }
        return null;
    }

    private static BankCard cardByNumber(Store store, String number) {
        for (BankCard c : store.bankCards) {
            if (c.number.equals(number)) {
                return c;
            }
        }
        return null;
    }

    /** 参数 bankID 所指的本人的卡 */
    private static BankCard ownCard(Store store, Request req) {
        int id = req.getInt("bankID", 0);
        for (BankCard c : store.bankCards) {
            if (c.id == id && c.userid == req.user.userid) {
                return c;
            }
        }
        return null;
    }

    private static BankCard newCard(Store store, User u, Bank bank, String number, String holder) {
        BankCard c = new BankCard();
        int max = 3000;
        for (BankCard other : store.bankCards) {
            max = Math.max(max, other.id);
        }
        c.id = max + 1;
        c.userid = u.userid;
        c.bank = bank;
        c.number = number;
        c.holder = holder;
        c.isDefault = countCards(store, u) == 0;
        store.bankCards.add(c);
        u.bankCardNum = countCards(store, u);
        return c;
    }

    private static int countCards(Store store, User u) {
        int n = 0;
        for (BankCard c : store.bankCards) {
            if (c.userid == u.userid) {
                n++;
            }
        }
        return n;
    }
}
