/*
 * Wraps the member account endpoints. Each public method builds a parameter map, sends it through
 * the GET or POST helpers inherited from Base, and passes the reply string to getResult. When the
 * Result reports success, the JSON payload is mapped into model objects such as User, Bill and
 * Repayment arrays, transaction records, tips and advisers, and stored with setData. Most methods
 * then drop the raw JSON with setJsonObject(null), so callers read only the typed data. A null
 * Result from getResult comes back as null, and in most methods a parsing exception also makes the
 * return value null. getUserInfo writes a URL into the static Commom.invUrl, while
 * getInvestmDetail and redeem update the Bill the caller passes in.
 */
package com.mivevio.android.wealth88.api.member;

import android.content.Context;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.Base;
import com.mivevio.android.wealth88.model.Bill;
import com.mivevio.android.wealth88.model.ClientRecommandBean;
import com.mivevio.android.wealth88.model.InvestmentManager;
import com.mivevio.android.wealth88.model.PrizeTip;
import com.mivevio.android.wealth88.model.RecommandStateBean;
import com.mivevio.android.wealth88.model.RefrshInfoBean;
import com.mivevio.android.wealth88.model.Repayment;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.TransactionDetail;
import com.mivevio.android.wealth88.model.TransactionMouth;
import com.mivevio.android.wealth88.model.User;
import com.mivevio.android.wealth88.ui.account.AccountInvestmentProfit;
import com.mivevio.android.wealth88.util.Commom;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The context given to the constructor is handed to Base and is used by every request call; redeem
 * also reads string resources from it.
 */
public class AccountManage extends Base {
    public AccountManage(Context context) {
        super(context);
    }

    /**
     * Fills the given User, or a new one when user is null, from the "data" object of the ucenter
     * reply, and attaches that same instance as the Result data, so a caller passing its own User
     * sees it updated in place. A failed reply still attaches the User, left unchanged. An
     * exception while reading returns null, possibly after some setters already ran.
     */
    public Result getUserInfo(User user) {
        String data = httpPostNeedSession("ucenter", null, context);
        Result result = getResult(data, true);
        if (user == null) {
            user = new User();
        }
        if (result == null) {
            result = null;
        } else {
            if (result.isSucc()) {
                try {
                    // getJSONObject throws when "data" is absent or not an object, which leads to
                    // the catch and a null return. The opt* reads below instead fall back to "", 0
                    // or NaN for missing keys.
                    JSONObject jObject = result.getJsonObject().getJSONObject("data");
                    user.setUserId(jObject.optString("userid"));
                    user.setUsername(jObject.optString("username"));
                    user.setIdCardNumber(jObject.optString("IDcardNo"));
                    user.setFreezeMoney(jObject.optDouble("freezemoney"));
                    user.setRole(jObject.optString("isManages"));
                    user.setMyMoney(jObject.optDouble("mymoney"));
                    user.setRealName(jObject.optString("realName"));
                    user.setPreLoginDate(jObject.optString("preloginDate"));
                    user.setSyTotal(jObject.optDouble("sytotal"));
                    user.setTzTotal(jObject.optDouble("tztotal"));
                    user.setYjTotal(jObject.optDouble("yjtotal"));
                    user.setTerminal(jObject.optString("terminal"));
                    user.setVoucherAmount(jObject.optInt("couponAmount"));
                    user.setBankCardSheets(jObject.optInt("bankCardNum"));
                    user.setRegistrationTime(jObject.optString("regTime"));
                    user.setDyjTotal(jObject.optString("dyjtotal"));
                    user.setYyjTotal(jObject.optString("yyjtotal"));
                    user.setPhone(jObject.optString("dfmobile"));
                    user.setInvUrl(jObject.optString("url"));
                    user.setPoint(jObject.optInt("point"));
                    user.setFreezePoint(jObject.optInt("freezePoint"));
                    user.setCoinsNum(jObject.optInt("coinsnum"));

                    user.setTodayEarnings(jObject.optDouble("dayIncome"));
                    user.setLjtotal(jObject.optDouble("ljtotal"));
                    user.setDsytotal(jObject.optDouble("dsytotal"));
                    user.setPhoneNew(jObject.optString("dfmobileShow"));
                    user.setYsytotal(jObject.optDouble("ysytotal"));
                    // Copies the "url" value into the static Commom.invUrl, so it is shared beyond
                    // this Result and this User.
                    Commom.invUrl = user.getInvUrl();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
            // Runs for failed replies too, so data is the User whenever getResult returned a
            // Result.
            result.setData(user);
            result.setJsonObject(null);
        }
        return result;
    }

    /**
     * 获取投资头部信息
     *
     * @param page
     * @return
     */
    public Result getInvestmentHeadInfo(int page, int investStatus) {
        // The ac value selects the count query on the same investminfo endpoint that
        // getInvestmInfoList calls without ac.
        Map<String, String> param = new HashMap<String, String>();
        param.put("ac", "get_investminfo_count");
        param.put("page", page + "");
        param.put("investStatus", String.valueOf(investStatus));
        String data = httpGetNeedSession("investminfo", param, context);
        Result result = getResult(data, true);
        if (result == null) {
            result = null;
        } else {
            JSONObject jo = result.getJsonObject();
            if (result.isSucc()) {
                AccountInvestmentProfit accountInvestmentProfit = new AccountInvestmentProfit();
                try {
                    // The totals are read from the top level of the reply, not from a "data"
                    // object. getInt and getString throw on a missing key, so if any of the four
                    // fields is absent the method returns null.
                    accountInvestmentProfit.setSucc(jo.getInt("succ"));
                    accountInvestmentProfit.setDsytotal(jo.getString("dsytotal"));
                    accountInvestmentProfit.setYsytotal(jo.getString("ysytotal"));
                    accountInvestmentProfit.setSytotal(jo.getString("sytotal"));
                    result.setData(accountInvestmentProfit);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }

            }
            // Set for failed replies too, so the caller can match this reply to the investStatus
            // it asked for.
            result.setParams(new Object[]{investStatus});
            result.setJsonObject(null);
        }
        return result;
    }

    /**
     * 获取投资列表
     *
     * @param page
     * @param investStatus
     * @param timeStart
     * @param timeEnd
     * @return
     */
    public Result getInvestmInfoList(int page, int investStatus, String timeStart,
                                     String timeEnd) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("page", page + "");
        param.put("investStatus", String.valueOf(investStatus));
        param.put("timeStart", timeStart);
        param.put("timeEnd", timeEnd);
        String data = httpGetNeedSession("investminfo", param, context);
        Result result = getResult(data, true);
        if (result == null) {
            result = null;
        } else {
            JSONObject jo = result.getJsonObject();
            if (result.isSucc()) {
                try {
                    JSONArray ja;
                    try {
                        // A successful reply without a "data" array is turned into a failure here.
                        // It is returned early with params set but the raw JSON still attached,
                        // unlike the normal exit.
                        ja = jo.getJSONArray("data");
                    } catch (JSONException e) {
                        result.setSucc(false);
                        result.setParams(new Object[]{investStatus});
                        return result;
                    }
                    // One Bill per array element, in server order; an empty array gives an empty
                    // Bill[] rather than null.
                    Bill[] bs = new Bill[ja.length()];
                    for (int i = 0; i < ja.length(); i++) {
                        Bill bill = new Bill();
                        JSONObject jObject = ja.getJSONObject(i);
                        bill.setId(jObject.optLong("id"));
                        bill.setAccountMoney(jObject.optDouble("accountMoney"));
                        bill.setName(jObject.optString("productName"));
                        bill.setTotalInterest(jObject.optString("totalLx"));
                        bill.setInvestType(jObject.optString("investType"));
                        bill.setInvestTime(jObject.optInt("investTime"));
                        bill.setPrice(jObject.optDouble("money"));
                        bill.setOrderNumber(jObject.optString("ordernum"));
                        bill.setPayTime(jObject.optLong("inDate"));
                        bill.setAnnualInterestRate(jObject.optDouble("yly"));//年利率
                        bill.setpType(jObject.optInt("pType"));
                        bill.setPayStatus(jObject.optInt("payStatus"));
                        bill.setCouponPrice(jObject.optInt("coupon_price"));
                        bill.setBillStatus(jObject.optString("status_name"));
                        bill.setCoinsNum(jObject.optInt("coions_tradeNum"));
                        bill.setTransferStatus(jObject.optInt("transfer"));
                        bill.setInvestTimeStr(jObject.optString("investTimeNew"));
                        bill.setJixiYly(jObject.optDouble("jiaxijuan_price"));
                        bill.setProductId(jObject.optString("pid"));
                        // pType above 20 is the same split that getInvestmDetail uses to choose
                        // flbrepayment, and only those rows read redeem, isover, maxqx, laveday
                        // and compoundTime. For example, redeem 2 gives isOver true with redeem 2,
                        // while redeem 0 or a missing key gives false with 0.
                        if (bill.getpType() > 20) {
                            bill.setOver(jObject.optInt("redeem") != 0);
                            bill.setIsOver1(jObject.optInt("isover") != 0);
                            bill.setRedeem(jObject.optInt("redeem"));
                            bill.setMaxPeriod(jObject.optInt("maxqx"));
                            bill.setNextOverTime(jObject.optInt("laveday"));
                            bill.setCompoundTime(jObject.optLong("compoundTime"));
                        }
                        // These reads default to -1 instead of 0, so a missing key can be told
                        // apart from a real zero.
                        bill.setExp_order_type(jObject.optInt("exp_order_type", -1));
                        bill.setPeriod_number(jObject.optInt("period_number", -1));
                        bill.setPeriod_item(jObject.optInt("period_item", -1));
                        bill.setInvmoney(jObject.optDouble("invmoney", -1));
                        bill.setInvestDate(jObject.optString("investDate"));
                        bill.setInvstatus(jObject.optInt("invstatus", -1));
                        // "yly" is read a second time as text, keeping the server's string beside
                        // the double already stored as the annual rate.
                        bill.setSalary_yly(jObject.optString("yly"));
                        bill.setOid(jObject.optInt("period_first_orderid"));

                        bs[i] = bill;
                    }
                    result.setData(bs);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
            result.setParams(new Object[]{investStatus});
            result.setJsonObject(null);
        }
        return result;
    }

    /**
     * "投资"、“已还”明细获取
     *
     * @param bill 投资对象
     * @param page 页码
     * @return
     */
    public Result getInvestmDetail(Bill bill, int page) {
        // A null bill returns null without sending any request.
        Result result;
        if (bill == null) {
            result = null;
        } else {
            boolean isFuLi = false;
            String url = "detailrepayment";
            Map<String, String> param = new HashMap<String, String>();
            // Bills with pType above 20 go to flbrepayment without a type parameter, and all
            // others go to detailrepayment with their pType. For example, pType 21 calls
            // flbrepayment, and pType 3 calls detailrepayment with type=3.
            if (bill.getpType() > 20) {
                isFuLi = true;
                url = "flbrepayment";
            } else {
                param.put("type", bill.getpType() + "");
            }
            // The order id comes from bill.getId(), which getInvestmInfoList fills from the row's
            // "id".
            param.put("orderid", bill.getId() + "");
            param.put("page", page + "");
            String data = httpGetNeedSession(url, param, context);
            result = getResult(data, true);
            // A null result is returned as is, before isSucc() is read.
            if (result == null) {
                return null;
            }
            if (result.isSucc()) {
                try {
                    JSONArray ja = result.getJsonObject().getJSONArray("data");
                    Repayment[] rs = new Repayment[ja.length()];
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jObject = ja.getJSONObject(i);
                        Repayment repayment = new Repayment();

                        // The two endpoints return rows of different shapes, so each branch reads
                        // its own keys into the shared Repayment type.
                        if (isFuLi) {

                            repayment.setInterestTime(jObject.optLong("date"));
                            repayment.setStaging(jObject.optInt("index"));
                            repayment.setInterest(jObject.optDouble("rate"));
                            repayment.setAnnualInterestRate(jObject.optDouble("yly"));
                            repayment.setMoney(jObject.optDouble("money"));
                            repayment.setOver(jObject.optInt("redeem") != 0);
                            repayment.setOver(jObject.optInt("redeem") != 0);
                            repayment.setjRate(jObject.optDouble("jiaxijuan_price"));
                        } else {
                            repayment.setPaymentState(jObject.optInt("isReturn"));
                            repayment.setReceivable(jObject.optDouble("moneyBj"));//应收款
                            repayment.setInterest(jObject.optDouble("moneyLx"));//利息
                            repayment.setStaging(jObject.optInt("month"));//分期情况
                            repayment.setReturnDate(jObject.optLong("returnDate"));
                            repayment.setUncollected(jObject.optDouble("moneyWeiShou"));//本息未收金额
                            repayment.setReceived(jObject.optDouble("moneyShiShou"));//本息实收金额
                            // Only floatrow 1 marks the instalment as cleared; any other value, or
                            // a missing key, reads as 0 and leaves it not cleared.
                            repayment.setClear(jObject.optInt("floatrow") == 1);

                        }
                        rs[i] = repayment;
                    }
                    // For these bills, "orderdata" overwrites price, term text, total interest,
                    // rate text, pay time, status and the "jiaxijuan_price" value on the caller's
                    // own Bill. getJSONObject throws if "orderdata" is missing, which skips
                    // setRepayments below.
                    if (isFuLi) {
                        JSONObject jo = result.getJsonObject().getJSONObject("orderdata");
                        bill.setPrice(jo.optDouble("accountMoney"));
                        bill.setInvestTimeStr(jo.optString("investTimeNew"));
                        bill.setTotalInterest(jo.optString("totalLx"));
                        bill.setAnnualInterestRateStr(jo.optString("yly"));
                        bill.setFlpayTime(jo.optString("payTime"));
                        bill.setBillStatus(jo.optString("status_name"));
                        bill.setJixiYly(jo.optDouble("jiaxijuan_price"));
                    }
                    // The caller's Bill gets the repayments and is also returned as the data, so
                    // both references see the same object.
                    bill.setRepayments(rs);
                    result.setData(bill);
                } catch (Exception e) {
                    // Unlike most methods here, a parsing exception is only logged: the Result
                    // keeps its success flag, and setData(bill) is not reached.
                    e.printStackTrace();
                }
            }
            result.setJsonObject(null);
        }
        return result;
    }

    /**
     * 到期赎回
     */
    public Result redeem(Bill bill) {
        // bill must not be null. Its isOver() flag decides whether ac=on is sent, and also which
        // status label is applied on success.
        Map<String, String> param = new HashMap<String, String>();
        if (bill.isOver()) {
            param.put("ac", "on");
        }
        param.put("orderid", "" + bill.getId());
        String data = httpGetNeedSession("redeem", param, context);
        Result result = getResult(data, true);
        if (result == null) {
            return null;
        }
        if (result.isSucc()) {
            // On success the flag keeps the value it already had, and the status text is set from
            // the redeemed or futouing string resource, so the caller's Bill shows the new state
            // without another request.
            if (bill.isOver()) {
                bill.setOver(true);
                bill.setBillStatus(context.getString(R.string.redeemed));
            } else {
                bill.setOver(false);
                bill.setBillStatus(context.getString(R.string.futouing));
            }
            // setData is skipped for failed replies, but the message copy below still runs.
            result.setData(bill);
        }

        try {
            // The server message is copied even on failure. A missing "msg", or a reply that did
            // not parse (no JSON object), leaves the message unchanged.
            if (result.getJsonObject() != null) {
                String msg = result.getJsonObject().getString("msg");
                result.setMsg(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The raw JSON is left attached on this path, unlike most methods in this class.
        return result;
    }

    /***
     *
     * --------------------------------------------------------------------------------------------
     *
     * {@link com.mivevio.android.wealth88.model.TransactionDetail}对象实体
     *
     *
     * --------------------------------------------------------------------------------------------
     *
     * 交易记录获取
     *
     * @param tranType 交易类型 0：全部
     * @param page 页码
     * @return
     */
    public Result getTransactionList(int tranType, int page) {
        Map<String, String> param = new HashMap<String, String>();
        // tranType 0 omits ac entirely rather than sending ac=0; any other value is sent as ac.
        if (tranType != 0) {
            param.put("ac", tranType + "");
        }
        param.put("page", page + "");
        String data = httpGetNeedSession("account", param, context);
        System.out.println("data=" + data);
        Result result = getResult(data, true);
        if (result == null) {
            result = null;
        } else {
            if (result.isSucc()) {
                try {
                    JSONArray ja = result.getJsonObject().getJSONArray("data");
                    TransactionDetail[] tds = new TransactionDetail[ja.length()];
                    for (int i = 0; i < ja.length(); i++) {
                        TransactionDetail td = new TransactionDetail();
                        JSONObject jObject = ja.getJSONObject(i);
                        td.setId(jObject.optInt("id"));//交易序号
                        td.setTranType(jObject.optInt("tranType"));//交易类型
                        td.setTranMoney(jObject.optString("tranMoney"));//交易金额
                        td.setAccount(jObject.optString("account"));//账户金额
                        td.setStatus(jObject.optInt("status"));//交易状态
                        td.setDate(jObject.optLong("inDate"));//交易日期
                        td.setTranInfo(jObject.optString("status3ry"));//交易描述
                        td.setTitle(jObject.optString("title"));
                        // ispositive 1 gives "+", and any other value or a missing key gives "-".
                        String symbol;
                        if (jObject.optInt("ispositive") == 1) {
                            symbol = "+";
                        } else {
                            symbol = "-";
                        }

                        // Amounts with status 4 or 5 stay unsigned, and every status except 0 has
                        // its account value replaced by "--". For example, tranMoney "100.00" with
                        // ispositive 0 and status 1 becomes "-100.00" with account "--". Status 4
                        // keeps "100.00" and shows "--". Status 0 with ispositive 1 gives
                        // "+100.00" and keeps the account.
                        int status = td.getStatus();
                        if (status != 4 && status != 5) {
                            td.setTranMoney(symbol + td.getTranMoney());
                        }
                        if (status != 0) {
                            td.setAccount("--");
                        }

                        tds[i] = td;
                    }
                    result.setData(tds);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
            result.setJsonObject(null);
        }
        return result;
    }

    /**
     * 根据月份获取交易记录
     *
     * @return
     */
    public Result getTransactionMouthList() {
        // Takes no parameters; each array element is one month with money_in, money_out and a date
        // string.
        String data = httpGetNeedSession("accountbymonth", null, context);
        Result result = getResult(data, true);
        if (result == null) {
            result = null;
        } else {
            if (result.isSucc()) {

                try {
                    JSONArray ja = result.getJsonObject().getJSONArray("data");
                    TransactionMouth[] tms = new TransactionMouth[ja.length()];
                    for (int i = 0; i < ja.length(); i++) {
                        TransactionMouth tm = new TransactionMouth();
                        JSONObject jObject = ja.getJSONObject(i);
                        // The has() check yields 0 for a missing key, where optDouble alone would
                        // give NaN; a value that is present but not numeric still becomes NaN.
                        tm.setMoneyIn((jObject.has("money_in") ? jObject.optDouble("money_in") : 0));
                        tm.setMoneyOut((jObject.has("money_out") ? jObject.optDouble("money_out") : 0));
                        tm.setDate(jObject.optString("date"));
                        tms[i] = tm;
                    }
                    result.setData(tms);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
            result.setJsonObject(null);
        }

        return result;
    }

    /**
     * 获取10年期奖
     *
     * @return
     */
    public Result getDecennialTip() {
        String data = httpGetNeedSession("prizetips", null, context);
        Result result = getResult(data, true);
        if (result == null) {
            result = null;
        } else {
            if (result.isSucc()) {
                try {
                    JSONArray jsonArray = result.getJsonObject().getJSONArray("data");
                    int length = jsonArray.length();
                    // An empty array leaves data unset, so a caller can get a successful Result
                    // without a PrizeTip array.
                    if (jsonArray != null && length > 0) {
                        PrizeTip[] pts = new PrizeTip[length];
                        for (int i = 0; i < length; i++) {
                            pts[i] = new PrizeTip();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Each field is copied only when its key is present; otherwise the
                            // PrizeTip keeps its default.
                            if (jsonObject.has("title"))
                                pts[i].setTitle(jsonObject.getString("title"));
                            if (jsonObject.has("tips"))
                                pts[i].setMessage(jsonObject.getString("tips"));
                            if (jsonObject.has("url"))
                                pts[i].setUrl(jsonObject.getString("url"));
                        }
                        result.setData(pts);
                    }
                } catch (JSONException e) {
                    // A JSON failure here returns null without logging anything.
                    return null;
                }
            }
            result.setJsonObject(null);
        }
        return result;
    }

    /**
     * 风险测评
     *
     * @param dataStr
     * @return
     */
    public Result submitRikeTest(String dataStr) {
        Map<String, String> param = new HashMap<String, String>();
        // dataStr is sent unchanged as the dovalue form field, so its format is up to the caller.
        param.put("dovalue", dataStr);
        String data = httpPostNeedSession("report", param, context);
        Result result = getResult(data, true);
        if (result == null) {
            result = null;
        } else {
            if (result.isSucc()) {
                try {
                    // A missing "data" object throws and is swallowed silently, so the successful
                    // Result comes back without an array. On no path here is the raw JSON cleared.
                    JSONObject jsonObject = result.getJsonObject().getJSONObject("data");
                    if (jsonObject != null) {
                        // The data is a three-element String array in the order ret, type, desc;
                        // missing keys become empty strings.
                        String[] arr = new String[]{jsonObject.optString("ret"),
                                jsonObject.optString("type"),
                                jsonObject.optString("desc")};
                        result.setData(arr);
                    }
                } catch (JSONException e) {
                }
            }
        }
        return result;
    }

    /**
     * Reads the mymoney endpoint into a fresh User that holds only balance, real name, id, coin
     * count and the iscoins flag, which is true only for 1. It does not touch Commom.invUrl or any
     * caller object. A missing "data" object or any other exception returns null, and the raw JSON
     * stays attached.
     */
    public Result getUserBalance() {
        String data = httpGetNeedSession("mymoney", null, context);
        Result result = getResult(data, true);
        if (result == null) {
            result = null;
        } else {
            if (result.isSucc()) {
                try {
                    JSONObject jsonObject = result.getJsonObject().getJSONObject("data");
                    if (jsonObject != null) {
                        User user = new User();
                        user.setMyMoney(jsonObject.optDouble("mymoney"));
                        user.setRealName(jsonObject.optString("realName"));
                        user.setUserId(jsonObject.optString("userid"));
                        user.setCoinsNum(jsonObject.optInt("coinsnum"));
                        user.setIsCoins(jsonObject.optInt("iscoins") == 1);
                        result.setData(user);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    result = null;
                }
            }
        }
        return result;
    }

    /**
     * 获取所有刷新信息
     *
     * @return
     */
    public Result getTopRefrshInfo() {

        Map<String, String> param = new HashMap<String, String>();
        param.put("ac", "topicmsg");
        String data = httpGetNeedSession("activity", param, context);
        Result result = getResult(data, true);
        if (result == null) {
            result = null;
        } else {
            if (result.isSucc()) {
                try {
                    JSONArray jsonArray = result.getJsonObject().getJSONArray("data");

                    RefrshInfoBean[] res = new RefrshInfoBean[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        RefrshInfoBean re = new RefrshInfoBean();

                        // getString makes "title" mandatory: one entry without it discards the
                        // whole list and returns null. Only the title is kept from each entry.
                        re.setTitle(jsonArray.getJSONObject(i).getString("title"));
                        res[i] = re;

                    }
                    result.setData(res);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
            result.setJsonObject(null);
        }
        return result;
    }

    /**
     * 获取专属理财顾问列表
     *
     * @return
     */
    public Result getLcsListInfo() {

        Map<String, String> param = new HashMap<String, String>();
        param.put("ac", "lcslist");
        String data = httpGetNeedSession("seniorlarge", param, context);
        Result result = getResult(data, true);
        if (result == null) {
            result = null;
        } else {
            if (result.isSucc()) {
                try {
                    JSONArray jsonArray = result.getJsonObject().getJSONArray("data");
                    InvestmentManager[] res = new InvestmentManager[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        InvestmentManager re = new InvestmentManager();
                        JSONObject jObject = jsonArray.getJSONObject(i);
                        // All six fields use strict getters, so an adviser entry missing any of
                        // them, or with an id that is not an integer, makes the whole call return
                        // null.
                        re.setId(jObject.getInt("id"));
                        re.setCode(jObject.getString("code"));
                        re.setName(jObject.getString("real_name"));
                        re.setIconUrl(jObject.getString("pic"));
                        re.setIntro(jObject.getString("intro"));
                        re.setArea(jObject.getString("area"));
                        res[i] = re;
                    }
                    result.setData(res);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
            result.setJsonObject(null);
        }
        return result;
    }

    /**
     * 客户推荐信息
     *
     * @return
     */
    public Result getClientRecommandInfo() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("ac", "get_list");
        String data = httpGetNeedSession("apply", param, context);
        Result result = getResult(data, true);
        if (result == null) {
            result = null;
        } else {
            if (result.isSucc()) {
                try {
                    JSONObject jsonObject = result.getJsonObject().getJSONObject("data");
                    if (jsonObject != null) {
                        ClientRecommandBean clientRecommandBean = new ClientRecommandBean();
                        // Both counts are kept as strings. A missing count throws and the method
                        // returns null. The raw JSON is not cleared.
                        clientRecommandBean.setApply_total(jsonObject.getString("apply_total"));
                        clientRecommandBean.setApply_pass_total(jsonObject.getString("apply_pass_total"));
                        result.setData(clientRecommandBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    result = null;
                }
            }
        }
        return result;
    }

    /**
     * 提交推荐信息
     *
     * @param name
     * @param tel
     * @return
     */
    public Result sendApply(String name, String tel) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("username", name);
        param.put("tel", tel);
        // Uses plain httpPost with the inherited PHPSessionId appended to the path, rather than a
        // NeedSession helper. The Result from getResult, possibly null, is returned without
        // mapping and with its JSON still attached.
        String data = httpPost("apply?session=" + PHPSessionId, param);
        Result result = getResult(data, true);
        return result;
    }

    /**
     * 最新申请状态更新
     *
     * @param id
     * @param status
     * @param messageId
     * @return
     */
    public Result dealApplyState(String id, String status, String messageId) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("apply_id", id);
        param.put("status", status);
        param.put("msg_id", messageId);
        // ac and the session id go in the query string, while apply_id, status and msg_id are
        // posted as form fields.
        String data = httpPost("apply?ac=update_apply&session=" + PHPSessionId, param);
        Result result = getResult(data, true);
        if (result == null) {
            result = null;
        } else {
            if (result.isSucc()) {
                try {
                    JSONObject jsonObject = result.getJsonObject().getJSONObject("data");
                    if (jsonObject != null) {
                        RecommandStateBean recommandStateBean = new RecommandStateBean();
                        // status and system_time are both required; if either is missing, the
                        // method returns null.
                        recommandStateBean.setStatus(jsonObject.getString("status"));
                        recommandStateBean.setSystem_time(jsonObject.getString("system_time"));
                        result.setData(recommandStateBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    result = null;
                }
            }
        }
        return result;
    }

}
