/*
 * Maps the server's product, purchase and order endpoints onto model objects for an Android
 * client. Most methods fill a String-to-String parameter map and send it with httpGet or httpPost
 * from Base, or with the NeedSession variants that also take the context. The reply is wrapped
 * with getResult, and when isSucc() is true the JSON is copied into Product, Bill, Trust,
 * Insurance, Placement and similar models, which are placed on the Result with setData; the raw
 * JSON is usually cleared with setJsonObject(null) before returning. Bills carry the purchase flow
 * between calls: subscriptionConfirm writes signmsg, originator and interest values that buy sends
 * back, and getNewOrder or getXzbOrder return an ordernum that getOrderPay and getAccountRemainPay
 * use. Several calls switch endpoint when pType is above 20, and several choose a session request
 * from UserManage.isLogin(); on a parse error some methods return null while others return the
 * Result with no data.
 */
package com.mivevio.android.wealth88.api.www;

import android.content.Context;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.Base;
import com.mivevio.android.wealth88.api.member.UserManage;
import com.mivevio.android.wealth88.model.Bill;
import com.mivevio.android.wealth88.model.Insurance;
import com.mivevio.android.wealth88.model.InterestRate;
import com.mivevio.android.wealth88.model.InvestColumn;
import com.mivevio.android.wealth88.model.InvestmentArea;
import com.mivevio.android.wealth88.model.InvestmentManager;
import com.mivevio.android.wealth88.model.InvestmentManagerProductCat;
import com.mivevio.android.wealth88.model.InvestmentProduct;
import com.mivevio.android.wealth88.model.InvestmentRecord;
import com.mivevio.android.wealth88.model.OrderProduct;
import com.mivevio.android.wealth88.model.OrderRestMoney;
import com.mivevio.android.wealth88.model.Placement;
import com.mivevio.android.wealth88.model.Product;
import com.mivevio.android.wealth88.model.ProductList;
import com.mivevio.android.wealth88.model.Repayment;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.SunPrivatePlacement;
import com.mivevio.android.wealth88.model.Trust;
import com.mivevio.android.wealth88.model.Voucher;
import com.mivevio.android.wealth88.model.cafp.CoinsAndVoucherInfo;
import com.mivevio.android.wealth88.model.cafp.CoinsInfo;
import com.mivevio.android.wealth88.model.salarybao.SalaryBaoPlan;
import com.mivevio.android.wealth88.model.salarybao.SalaryBaoPlanItem;
import com.mivevio.android.wealth88.model.salarybao.SalaryBaoPlans;
import com.mivevio.android.wealth88.model.salarybao.SalaryBaoSubscribRecord;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.ILog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares no fields of its own; everything it uses between calls, such as context and the request
 * helpers, comes from Base, so each method depends only on its arguments and the server reply.
 */
public class ProductManage extends Base {

    /**
     * The context goes to Base and is read back as the context field, both for the NeedSession
     * requests and for the string resources that getDetail resolves.
     */
    public ProductManage(Context context) {
        super(context);
    }

    /**
     * Fetches one page from the plist endpoint and turns each element of the data array into a
     * Product. A reply that is not successful still returns a Result, with an empty List as data.
     * A JSON error while walking the array discards the whole page and returns null.
     */
    public Result getProductList(int type, int page, int pageSize) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("type", type + "");
        param.put("page", page + "");
        param.put("pagesize", pageSize + "");
        // The plist request goes without a session; the page size key is the lowercase pagesize,
        // the same key the other paged calls here use.
        String data = httpGet("plist", param);

        Result result = getResult(data, true);
        JSONObject jo = result.getJsonObject();
        List<Product> pList = new ArrayList<Product>();
        if (result.isSucc()) {
            try {
                // getJSONArray throws when data is absent, so a successful reply without a data
                // array returns null rather than an empty list.
                JSONArray ja = jo.getJSONArray("data");
                JSONObject temp = null;
                for (int i = 0; i < ja.length(); i++) {
                    temp = ja.getJSONObject(i);
                    Product p = new Product();
                    p.setId(temp.optString("id"));
                    p.setName(temp.optString("productName"));
                    p.setHopeRate1(temp.optDouble("hopeRate1"));
                    p.setHopeRate2(temp.optDouble("hopeRate2"));
                    // Terms arrive in three parallel slots, investTime, investTime1 and
                    // investTime2, kept in that order; optInt yields 0 for a missing slot, so a
                    // product that only sends investTime 6 gets {6, 0, 0}.
                    int[] iMonth = { temp.optInt("investTime"), temp.optInt("investTime1"),
                            temp.optInt("investTime2") };
                    p.setInvestMonth(iMonth);
                    // Day counts follow the same three-slot order as the months, with 0 in any
                    // slot the reply leaves out.
                    int[] iDay = { temp.optInt("day"), temp.optInt("day1"), temp.optInt("day2") };
                    p.setInvestDay(iDay);
                    p.setBeginMoney(temp.optInt("beginMoney"));
                    // ishot is numeric and only the value 1 marks the product hot; 0, 2 or a
                    // missing key all read as false.
                    p.sethot(temp.optInt("ishot") == 1);
                    p.setReturnType(temp.optString("returnType"));
                    p.setpType(temp.optInt("pType"));
                    p.setAmount(temp.optLong("totalAmount"));
                    p.setNowMoney(temp.optLong("totalMoney"));
                    pList.add(p);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        // The list is set even when isSucc() is false, so callers get an empty list instead of no
        // data on a failed reply; the raw JSON is then dropped.
        result.setData(pList);
        result.setJsonObject(null);
        return result;
    }

    /**
     * Refreshes the given Product in place from its detail endpoint and returns that same instance
     * as the Result data. The caller's id and pType decide the request, so both must already be
     * set on the Product. A null product, a null Result or any exception while reading gives null,
     * while a failed reply returns the untouched Product.
     */
    public Result getDetail(Product p) {
        if (p == null) {
            return null;
        }
        Map<String, String> param = new HashMap<String, String>();
        param.put("pid", p.getId());

        // Products with pType above 20 use their own endpoint and response shape: pType 21 calls
        // flbdetail and later reads one hratedata object, while pType 20 calls pinfo and reads a
        // hratedata array.
        boolean isFuLi = false;
        String url = "pinfo";
        if (p.getpType() > 20) {
            isFuLi = true;
            url = "flbdetail";
        }

        String data = httpGet(url, param);
        Result result = getResult(data, true);

        if (result == null) {
            return null;
        }

        if (result.isSucc()) {
            try {
                JSONObject temp = result.getJsonObject().getJSONObject("data");

                // For the pType > 20 shape the display name comes from flbtype and productName
                // goes into the issue field; in the other branch productName is the display name.
                if (isFuLi) {
                    p.setName(temp.optString("flbtype"));
                    p.setIssue(temp.optString("productName"));
                } else {
                    p.setName(temp.optString("productName"));
                }

                p.setHopeRate1(temp.optDouble("hopeRate1"));
                p.setHopeRate2(temp.optDouble("hopeRate2"));
                int[] iMonth = { temp.optInt("investTime"), temp.optInt("investTime1"),
                        temp.optInt("investTime2") };
                p.setInvestMonth(iMonth);
                int[] iDay = { temp.optInt("day"), temp.optInt("day1"), temp.optInt("day2") };
                p.setInvestDay(iDay);
                p.setBeginMoney(temp.optInt("beginMoney"));
                p.setReturnType(temp.optString("returnType"));
                p.setAdvanHtml(temp.optString("advantage"));
                p.setSchedule(temp.optString("bl"));
                p.setAdvanHtml(temp.optString("cpyous_edit"));
                p.setKeyElementHtml(temp.optString("cpys_edit"));
                p.setVonchHtml(temp.optString("dbf_edit"));
                p.setDescription(temp.optString("description"));
                p.setRiskHtml(temp.optString("fkcs_edit"));
                p.setGuarantee(temp.optString("guarantee"));

                // isxd equal to 1 selects the first guarantee title resource and any other value,
                // including a missing key, selects the second; the text is resolved through the
                // context at parse time, so it follows the device's current locale.
                boolean hasXDMoney = temp.optInt("isxd") == 1;

                p.setGuaranteeTitle(context
                        .getString(hasXDMoney ? R.string.product_display_guarantee_title1
                                : R.string.product_display_guarantee_title2));
                p.setDealStructureHtml(temp.optString("jjjg_edit"));
                // Both timestamps are kept as longs; optLong yields 0 when jxtime or rgtime is
                // missing.
                p.setInterestBearingTime(temp.optLong("jxtime"));
                p.setProspectusHtml(temp.optString("mzfcontent"));
                // oneaddMoney is scaled by 10000 and truncated to int: 0.5 becomes 5000 and 1.25
                // becomes 12500. A missing key gives NaN, and casting NaN to int yields 0.
                p.setAdditionalMoney((int) (temp.optDouble("oneaddMoney") * 10000));
                p.setPurchasenType(temp.optInt("productType"));
                p.setPurpose(temp.optString("purpose"));
                p.setReleaseTime(temp.optLong("rgtime"));
                p.setStatus(temp.optInt("status"));
                p.setTrustee(temp.optString("str_edit"));
                p.setSurplusMoney(temp.optLong("syMoney"));
                p.setAmount(temp.optLong("totalAmount"));
                p.setNowMoney(temp.optLong("totalMoney"));

                InterestRate[] interestRates = null;

                // For pType above 20 hratedata is a single object inside data, giving a
                // one-element rate array; its yield also overwrites the hopeRate1 read earlier
                // from the data object.
                if (isFuLi) {
                    JSONObject jObject = temp.getJSONObject("hratedata");
                    interestRates = new InterestRate[1];
                    InterestRate interestRate = new InterestRate();
                    interestRate.setInvestType(jObject.optString("investType"));
                    interestRate.setInvestTime(jObject.optInt("investTime"));
                    interestRate.setStartMoney((int) (jObject.optDouble("startMoney") * 10000));
                    interestRate.setAnnualInterestRate(jObject.optDouble("yield"));
                    interestRates[0] = interestRate;

                    p.setHopeRate1(jObject.optDouble("yield"));
                } else {
                    // In this branch hratedata is read from the top-level reply, beside data
                    // rather than inside it; getJSONArray throws when it is absent, which the
                    // catch turns into a null return.
                    JSONArray jArray = result.getJsonObject().getJSONArray("hratedata");
                    interestRates = new InterestRate[jArray.length()];

                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jObject = jArray.getJSONObject(i);
                        InterestRate interestRate = new InterestRate();
                        interestRate.setInvestType(jObject.optString("investType"));
                        interestRate.setInvestTime(jObject.optInt("investTime"));
                        // startMoney uses the same 10000 scaling as oneaddMoney, so a startMoney
                        // of 2 is stored as 20000.
                        interestRate.setStartMoney((int) (jObject.optDouble("startMoney") * 10000));
                        interestRate.setAnnualInterestRate(jObject.optDouble("yield"));
                        interestRates[i] = interestRate;
                    }
                }

                p.setInterestRateArray(interestRates);

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        // The caller's own Product is the data, so any code already holding that object sees the
        // new fields without reading the Result.
        result.setData(p);
        result.setJsonObject(null);
        return result;
    }

    /**
     * 认购确认接口
     */
    public Result subscriptionConfirm(Bill bill) {
        // Sends the chosen amount for confirmation and writes the reply into the same Bill, which
        // then becomes the data. For pType above 20 it calls flbconfirm and leaves out investType
        // and investTime; otherwise it also stores originator, signmsg, total interest and the
        // annual rate, which buy later reads back from the Bill. Any exception while parsing
        // returns null.
        String url = "confirm";
        boolean isFuli = false; // 福利标
        if (bill.getpType() > 20) {
            url = "flbconfirm";
            isFuli = true;
        }

        Map<String, String> param = new HashMap<String, String>();
        param.put("id", bill.getProductId());
        // The price is rounded to a whole number before sending: Math.round turns 1000.5 into 1001
        // and 999.4 into 999, so no fractional amount reaches the server.
        param.put("price", Math.round(bill.getPrice()) + "");

        if (!isFuli) {
            param.put("investType", bill.getInvestType());
            param.put("investTime", bill.getInvestTime() + "");
        }

        // Confirmation goes through the session-bound POST with the context, unlike the plain GET
        // used for the product lists.
        String data = httpPostNeedSession(url, param, context);
        Result result = getResult(data, true);

        if (result.isSucc()) {
            try {
                // The reply fields live in a data object; without it getJSONObject throws and the
                // call returns null.
                JSONObject jo = result.getJsonObject().getJSONObject("data");
                bill.setMyMoney(jo.optDouble("mymoney"));

                if (!isFuli) {
                    bill.setOriginator(jo.optLong("originator"));
                    bill.setSignmsg(jo.optString("signmsg"));

                    // detail is required for the non-pType > 20 reply; if it is missing the call
                    // returns null even though mymoney, originator and signmsg were already
                    // written onto the Bill.
                    JSONObject detail = jo.getJSONObject("detail");
                    bill.setTotalInterest(detail.optString("lxtotal"));
                    bill.setAnnualInterestRate(detail.optDouble("yly"));
                }

                // Vouchers are optional: with no coupon key the Bill keeps whatever voucher array
                // it already had. Each entry needs both price and id; a missing id makes getInt
                // throw, a missing price makes opt return null so toString throws, and either way
                // the whole call returns null.
                if (jo.has("coupon")) {
                    JSONArray ja = jo.getJSONArray("coupon");
                    Voucher[] vs = new Voucher[ja.length()];
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jObject = ja.getJSONObject(i);
                        Voucher v = new Voucher();
                        v.setPrice(jObject.opt("price").toString());
                        v.setId(jObject.getInt("id"));
                        vs[i] = v;
                    }
                    bill.setUseVoucher(vs);
                }

                // coinsInfo is optional too; validCoins goes to the coin count and maxCoins to the
                // field read by getConuntCoins, each 0 when absent.
                if (jo.has("coinsInfo")) {
                    JSONObject jObject = jo.getJSONObject("coinsInfo");
                    bill.setCoinsNum(jObject.optInt("validCoins"));
                    bill.setConuntCoins(jObject.optInt("maxCoins"));
                }

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        result.setData(bill);
        result.setJsonObject(null);
        return result;

    }

    /**
     * 认购
     */
    public Result buy(Bill bill) {
        // Places the purchase from a Bill prepared earlier. For pType up to 20 it resends signmsg,
        // originator, total interest, yll and investTime from the Bill, the values
        // subscriptionConfirm stores; for pType above 20 only id, money, password and coins go to
        // flbpay. The reply overwrites fields of the same Bill, including price, and that Bill is
        // returned; a JSON error returns null.
        String url = "dtpay";
        boolean isFuli = false; // 福利标
        if (bill.getpType() > 20) {
            url = "flbpay";
            isFuli = true;
        }

        Map<String, String> param = new HashMap<String, String>();
        param.put("id", bill.getProductId());
        param.put("money", Math.round(bill.getPrice()) + "");
        // The payment password goes through Commom.MD5 before it is put in the parameter map, so
        // the map holds only the hashed form.
        param.put("pay_pwd", Commom.MD5(bill.getPassword()));
        param.put("coins", bill.getCoinsNum() + "");
        if (!isFuli) {
            param.put("signmsg", bill.getSignmsg());
            param.put("originator", bill.getOriginator() + "");
            param.put("totalLx", bill.getTotalInterest() + "");
            // A zero rate is sent as the literal 0; any other rate is turned into text by
            // concatenation, so 8.5 is sent as 8.5.
            param.put("yll", bill.getAnnualInterestRate() == 0 ? "0" : (bill.getAnnualInterestRate() + ""));
            param.put("investTime", bill.getInvestTime() + "");
        }

        // The voucher id is sent only when positive; a selected id of 0 leaves the
        // conpou_detail_id key out of the request entirely.
        if (bill.getSelectedVID() > 0) {
            param.put("conpou_detail_id", bill.getSelectedVID() + "");
        }

        String data = httpPostNeedSession(url, param, context);
        Result result = getResult(data, true);

        if (result.isSucc()) {
            try {
                JSONObject jo = result.getJsonObject().getJSONObject("data");
                bill.setOrderNumber(jo.optString("ordernum"));
                bill.setInterestTime(jo.optString("interestDate"));
                // getDouble makes price mandatory, unlike the opt reads around it: a reply without
                // price throws and the call returns null. When present, the server's price
                // replaces the amount the Bill held before the call.
                bill.setPrice(jo.getDouble("price"));
                bill.setRedMoney(jo.optString("redMoney"));
                bill.setLottery(jo.optString("lottery"));
                bill.setTitle(jo.optString("title"));
                bill.setUrl(jo.optString("url"));
                bill.setEndDate(jo.optString("endDate"));
                bill.setTotalInterest(jo.optString("totalLx"));
                bill.setAnnualInterestRateStr(jo.optString("yield"));
                bill.setName(jo.optString("productName"));

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        result.setData(bill);
        result.setJsonObject(null);
        return result;

    }

    /**
     * 理财产品列表
     * 
     * @param type 理财类型
     * @param category 分类(4:转让)
     * @param page
     * @param pageSize
     * @return
     */
    public Result getProductListNew(int type, int category, int page, int pageSize) {

        // Loads one page of products into a ProductList. Category 4 switches to the
        // transfersecondhand endpoint and reads extra transfer fields, while every other category
        // uses plistnew; the category is also stored on each Product. A reply without a data key
        // yields an empty ProductList, and a JSON error returns null.
        Map<String, String> param = new HashMap<String, String>();
        param.put("type", type + "");
        param.put("page", page + "");
        param.put("pagesize", pageSize + "");
        String url = "plistnew";
        if (category == 4) {
            url = "transfersecondhand";
        }
        String data = httpGet(url, param);

        Result result = getResult(data, true);
        JSONObject jo = result.getJsonObject();
        ProductList productList = new ProductList();
        // The has check means a successful reply without data still produces an empty ProductList
        // with no rate, rather than null.
        if (result.isSucc() && jo.has("data")) {
            try {
                JSONArray ja = jo.getJSONArray("data");
                // topyield is read from the top level of the reply, beside data, and is NaN when
                // absent.
                productList.setRate(jo.optDouble("topyield"));
                List<Product> list = new ArrayList<Product>();
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject temp = ja.getJSONObject(i);
                    Product p = new Product();
                    // These flags arrive as integers with an explicit default of 0, so only a 1
                    // turns cancoins, isactivity or istransfer on.
                    p.setUseCoins(temp.optInt("cancoins", 0) == 1);
                    p.setActivity(temp.optInt("isactivity", 0) == 1);
                    p.setTransfer(temp.optInt("istransfer", 0) == 1);
                    p.setInterestBearingTimeNew(temp.optString("jxtime"));
                    p.setReturnType(temp.optString("returnType"));
                    // The list replies use the capitalised key Bl for the schedule, whereas the
                    // getDetail reply uses the lowercase bl.
                    p.setSchedule(temp.optString("Bl"));
                    p.setName(temp.optString("productName"));
                    p.setHopeRate(temp.optString("hopeRate"));
                    p.setInvestTime(temp.optString("investTime"));
                    p.setBeginMoneyNew(temp.optString("beginMoney"));
                    p.setInvestMoney(temp.optString("investMoney"));
                    p.setTotalMoney(temp.optDouble("totalMoney"));
                    p.setpType(temp.optInt("pType"));
                    p.setCategory(category);
                    p.setTag(temp.optInt("tag"));
                    p.setId(temp.optString("id"));
                    p.setPurchaseNum(temp.optInt("count"));
                    // Transfer items carry their own fields, and yly replaces the hopeRate read
                    // above, so a transfer item shows yly as its rate.
                    if (category == 4) {
                        p.setRemainingTerm(temp.optString("syqx"));
                        p.setStatus(temp.optInt("transferStatus"));
                        p.setHopeRate(temp.optString("yly"));
                        p.setPayMoney(temp.optString("paymoney"));
                        p.setExpectedReturn(temp.optString("whzdsy"));
                    } else {
                        // Outside category 4 the tag is read again with getInt, which throws when
                        // tag is missing or not numeric; that throw discards the whole page and
                        // returns null, where the optInt above would have given 0.
                        p.setTag(temp.getInt("tag"));
                    }
                    list.add(p);
                }
                productList.setProductList(list);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        result.setData(productList);
        result.setJsonObject(null);
        return result;
    }

    /**
     * 优选大额
     * 
     * @return
     */
    public Result getDaEProduct() {
        // Fetches the seniorlarge list with no parameters and no session and maps each entry into
        // a Product. An unsuccessful reply or one without data gives an empty ProductList, and a
        // JSON error returns null. Unlike getProductListNew it sets no rate on the ProductList.
        String url = "seniorlarge";
        String data = httpGet(url, null);
        Result result = getResult(data, true);
        JSONObject jo = result.getJsonObject();
        ProductList productList = new ProductList();
        if (result.isSucc() && jo.has("data")) {
            try {
                JSONArray ja = jo.getJSONArray("data");
                List<Product> list = new ArrayList<Product>();
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject temp = ja.getJSONObject(i);
                    Product p = new Product();
                    p.setId(temp.optString("id"));
                    p.setPurchaseNum(temp.optInt("count"));
                    p.setSchedule(temp.optString("Bl"));
                    p.setName(temp.optString("productName"));
                    // yield is stored as the top yield and startMoney as the new-style begin
                    // money, both as raw strings with no numeric parsing.
                    p.setTopYield(temp.optString("yield"));
                    p.setBeginMoneyNew(temp.optString("startMoney"));
                    p.setInvestTime(temp.optString("investTime"));
                    p.setReturnType(temp.optString("returnType"));
                    list.add(p);
                }
                productList.setProductList(list);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        result.setData(productList);
        result.setJsonObject(null);
        return result;
    }

    /**
     * 理财产品列表
     * 
     * @param type 理财类型
     * @param category 分类(4:转让)
     * @param page
     * @param pageSize
     * @return
     */
    public Result getProductListNew2(int type, int category, int page, int pageSize) {

        // Parses like getProductListNew but always calls plistplan, even for category 4, while
        // still reading the transfer fields when category is 4. tag is read only with optInt, so a
        // missing tag gives 0 instead of failing the page.
        Map<String, String> param = new HashMap<String, String>();
        param.put("type", type + "");
        param.put("page", page + "");
        param.put("pagesize", pageSize + "");
        String url = "plistplan";
        String data = httpGet(url, param);

        Result result = getResult(data, true);
        JSONObject jo = result.getJsonObject();
        ProductList productList = new ProductList();
        if (result.isSucc() && jo.has("data")) {
            try {
                ILog.m("jo");
                JSONArray ja = jo.getJSONArray("data");
                ILog.m("ja");
                productList.setRate(jo.optDouble("topyield"));
                List<Product> list = new ArrayList<Product>();
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject temp = ja.getJSONObject(i);
                    Product p = new Product();
                    p.setUseCoins(temp.optInt("cancoins", 0) == 1);
                    p.setActivity(temp.optInt("isactivity", 0) == 1);
                    p.setTransfer(temp.optInt("istransfer", 0) == 1);
                    p.setInterestBearingTimeNew(temp.optString("jxtime"));
                    p.setReturnType(temp.optString("returnType"));
                    p.setSchedule(temp.optString("Bl"));
                    p.setName(temp.optString("productName"));
                    p.setHopeRate(temp.optString("hopeRate"));
                    p.setInvestTime(temp.optString("investTime"));
                    p.setBeginMoneyNew(temp.optString("beginMoney"));
                    p.setInvestMoney(temp.optString("investMoney"));
                    p.setTotalMoney(temp.optDouble("totalMoney"));
                    p.setpType(temp.optInt("pType"));
                    p.setCategory(category);
                    p.setTag(temp.optInt("tag"));
                    p.setId(temp.optString("id"));
                    p.setPurchaseNum(temp.optInt("count"));
                    if (category == 4) {
                        p.setRemainingTerm(temp.optString("syqx"));
                        p.setStatus(temp.optInt("transferStatus"));
                        p.setHopeRate(temp.optString("yly"));
                        p.setPayMoney(temp.optString("paymoney"));
                        p.setExpectedReturn(temp.optString("whzdsy"));
                    }
                    list.add(p);
                }
                productList.setProductList(list);
            } catch (Exception e) {
                e.printStackTrace();
                // Before returning null the whole Result is logged through ILog, so the log shows
                // Result's toString text rather than the failing JSON key.
                ILog.m("理财产品列表=" + result);
                return null;
            }
        }
        result.setData(productList);
        result.setJsonObject(null);
        return result;
    }

    /**
     * 理财产品详情
     */
    public Result getDetailNew(Product p) {
        // Updates the given Product in place from pinfonew, or from flbdetailnew when pType is
        // above 20, and returns the same object. Only the pinfonew request adds the product type,
        // so pType 3 sends type=3 while pType 25 sends no type. A null product, a null Result or a
        // JSON error returns null, and a failed reply returns the Product unchanged.
        if (p == null) {
            return null;
        }
        Map<String, String> param = new HashMap<String, String>();
        param.put("pid", p.getId());

        boolean isFuLi = false;
        String url = "pinfonew";
        if (p.getpType() > 20) {
            isFuLi = true;
            url = "flbdetailnew";
        } else {
            param.put("type", p.getpType() + "");
        }

        String data = httpGet(url, param);
        Result result = getResult(data, true);

        if (result == null) {
            return null;
        }

        if (result.isSucc()) {
            try {
                JSONObject temp = result.getJsonObject().getJSONObject("data");
                // beginMoney is kept both as the raw string and as an int; optInt also parses
                // numeric strings, so "1000" gives 1000, "1000.5" gives 1000 and "1,000" gives 0.
                p.setBeginMoneyNew(temp.optString("beginMoney"));
                p.setBeginMoney(temp.optInt("beginMoney"));

                // investMoney is read as a double here, NaN when missing, while the list calls
                // keep it as a string.
                p.setInvestMoneyD(temp.optDouble("investMoney"));

                p.setAdditionalMoney((int) (temp.optDouble("oneaddMoney") * 10000));
                p.setNowMoneyNew(temp.optString("totalMoney"));
                p.setOrderAmount(temp.optString("totalAmount"));
                p.setOrderMoney(temp.optString("reserve"));

                // These keys are optional: when one is absent the value already on the Product,
                // for example from a list call, stays as it was.
                if (temp.has("productName")) {
                    p.setName(temp.optString("productName"));
                }

                if (temp.has("isactivity")) {
                    p.setActivity(1 == temp.optInt("isactivity"));
                }

                if (temp.has("istransfer")) {
                    p.setTransfer(1 == temp.optInt("istransfer"));
                }

                // A hopeRate that is exactly % is skipped, which keeps the earlier value; a full
                // value such as 8.5% is accepted and replaces it.
                if (temp.has("hopeRate") && !temp.optString("hopeRate").equals("%")) {
                    p.setHopeRate(temp.optString("hopeRate"));
                }

                // In the same way an investTime equal to the bare 个月 suffix is ignored, while a
                // value such as 6个月 replaces the stored term.
                if (temp.has("investTime") && !temp.optString("investTime").equals("个月")) {
                    p.setInvestTime(temp.optString("investTime"));
                }

                InterestRate[] interestRates = null;

                if (isFuLi) {
                    JSONObject jObject = temp.getJSONObject("hratedata");
                    interestRates = new InterestRate[1];
                    InterestRate interestRate = new InterestRate();
                    interestRate.setInvestType(jObject.optString("investType"));
                    interestRate.setInvestTime(jObject.optInt("investTime"));
                    interestRate.setStartMoney((int) (jObject.optDouble("startMoney") * 10000));
                    interestRate.setAnnualInterestRate(jObject.optDouble("yield"));
                    interestRates[0] = interestRate;

                    p.setHopeRate1(jObject.optDouble("yield"));
                } else {
                    // As in getDetail, these rates come from the top-level hratedata array; only
                    // this branch reads cancoins, so the coin flag of a pType > 20 product is left
                    // as it was.
                    JSONArray jArray = result.getJsonObject().getJSONArray("hratedata");
                    interestRates = new InterestRate[jArray.length()];

                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jObject = jArray.getJSONObject(i);
                        InterestRate interestRate = new InterestRate();
                        interestRate.setInvestType(jObject.optString("investType"));
                        interestRate.setInvestTime(jObject.optInt("investTime"));
                        interestRate.setStartMoney((int) (jObject.optDouble("startMoney") * 10000));
                        interestRate.setAnnualInterestRate(jObject.optDouble("yield"));
                        interestRates[i] = interestRate;
                    }

                    p.setUseCoins(temp.optInt("cancoins", 0) == 1);
                }

                p.setInterestRateArray(interestRates);

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        result.setData(p);
        result.setJsonObject(null);
        return result;
    }

    /**
     * 转让详情
     * 
     * @return
     */
    public Result getTransferDetailNew(Product p) {

        // Fills a transfer product from transferinfo, sending the Product's id as id rather than
        // pid, and returns the same Product. The reply's pid is stored with setpId, so getId keeps
        // the requested id while the pid is kept apart. A null Result or a JSON error returns
        // null.
        Map<String, String> param = new HashMap<String, String>();
        param.put("id", p.getId());

        String url = "transferinfo";

        String data = httpGet(url, param);
        Result result = getResult(data, true);

        if (result == null) {
            return null;
        }

        if (result.isSucc()) {
            try {
                JSONObject temp = result.getJsonObject().getJSONObject("data");
                p.setName(temp.optString("productName"));
                p.setRemainingTerm(temp.optString("syqx"));
                p.setStatus(temp.optInt("transferStatus"));
                p.setHopeRate(temp.optString("yly"));
                p.setPayMoney(temp.optString("paymoney"));
                p.setExpectedReturn(temp.optString("whzdsy"));
                p.setReturnType(temp.optString("returnType"));

                p.setProductValue(temp.optString("cpjz"));
                p.setpId(temp.optString("pid"));
                p.setInterestBearingTimeNew(temp.optString("bqDate"));
                p.setCedeMoney(temp.optString("srsy"));
                // The repayment schedule is optional: each zrzd entry becomes a Repayment with key
                // as its staging number and the money fields kept as strings. Without zrzd the
                // Product keeps any repayments it already had.
                if (temp.has("zrzd")) {
                    JSONArray ja = temp.getJSONArray("zrzd");
                    Repayment[] rs = new Repayment[ja.length()];
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jObject = ja.getJSONObject(i);
                        Repayment repayment = new Repayment();
                        repayment.setStaging(jObject.optInt("key"));
                        repayment.setReturnDateStr(jObject.optString("returnDate"));
                        repayment.setReceivableStr(jObject.optString("moneyBj"));
                        repayment.setInterestStr(jObject.optString("moneyLx"));
                        repayment.setSum(jObject.optString("moneyBjLx"));
                        rs[i] = repayment;
                    }
                    p.setRepayments(rs);
                }

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        result.setData(p);
        result.setJsonObject(null);
        return result;
    }

    /**
     * 生薪宝详情
     * 
     * @return
     */
    public Result getShengxinbaoDetail(Product p) {

        // Loads a plan detail through the session-bound detail endpoint with ac=plandetail and the
        // product type, writing into and returning the given Product. Only JSONException is caught
        // here; a JSON error returns null, and a failed reply returns the Product unchanged.
        Map<String, String> param = new HashMap<String, String>();
        param.put("pid", p.getId());
        ILog.m("p.getId=" + p.getId());
        param.put("productType", p.getpType() + "");
        param.put("ac", "plandetail");
        String url = "detail";
        String data = httpGetNeedSession(url, param, context);
        Result result = getResult(data, true);

        if (result == null) {
            return null;
        }

        if (result.isSucc()) {
            try {
                JSONObject temp = result.getJsonObject().getJSONObject("data");

                // cancoins is compared as text, case-insensitively, with 1; a numeric 1 in the
                // JSON also matches because optString renders it as "1".
                p.setUseCoins(temp.optString("cancoins").equalsIgnoreCase("1") ? true : false);
                p.setMyMoney(temp.optString("mymoney"));
                p.setName(temp.optString("productName"));
                p.setBeginMoneyNew(temp.optString("beginMoney")); // 起投金额
                p.setInvestMoney(temp.optString("investMoney"));
                p.setNowMoneyNew(temp.optString("totalMoney")); // 加入总额
                p.setAdditionalMoney((int) (temp.optDouble("oneaddMoney") * 10000)); // 每份金额
                p.setInvestTime(temp.optString("investTime")); // 加入期限
                p.setInvestTimeDay(temp.optInt("investTimeDay"));// 加入天数

                p.setHopeRate(temp.optString("yield")); // 预期年化
                p.setOrderAmount(temp.optString("totalAmount")); // 标的金额
                p.setInterestBearingTimeNew(temp.optString("startDate"));// 下期到期日
                // productType from the reply replaces pType on the Product, so any later call that
                // branches on pType follows the server's value rather than the one the caller set.
                p.setpType(temp.optInt("productType")); // 产品类型
                p.setProgessNum(temp.optString("Bl")); // 百分比数
                p.setReturnType(temp.optString("returnType")); // 还款方式
                p.setSyts(temp.optString("syts")); // 剩余天数
                p.setIstransfer(temp.optInt("istransfer")); // 是否可转让
                p.setUsercount(temp.optInt("usercount")); // 认购人数
                // usercount is written to both the user count and the purchase count, so both
                // getters return the same number.
                p.setPurchaseNum(temp.optInt("usercount")); // 认购人数
                p.setCoId(temp.optString("coId"));
                p.setTopYield(temp.optString("top_yield")); // 年化

                // quanyi must hold at least three strings: getString throws for a missing index,
                // so a two-element array makes the call return null, and elements past the third
                // are ignored.
                JSONArray ary = temp.getJSONArray("quanyi"); // 权益
                String[] str = new String[] { ary.getString(0), ary.getString(1), ary.getString(2) };
                p.setQuanYi(str);

            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        result.setData(p);
        result.setJsonObject(null);
        ILog.m("p.getId()=" + p.getId());
        ILog.m("p.getpType()=" + p.getpType());
        return result;
    }

    /**
     * 优选大额详情页
     * 
     * @param id 产品id
     * @return
     */
    public Result getDaEProductDetail(int id) {
        // Builds a fresh Product from the seniorlarge detail reply (ac=detail) instead of updating
        // one. Exceptions are only printed, so a malformed reply returns the Result without data
        // rather than null; data is set only after every field, including the three quanyi
        // entries, has been read.
        Map<String, String> param = new HashMap<String, String>();
        param.put("id", id + "");
        param.put("ac", "detail");
        String url = "seniorlarge";
        String data = httpGetNeedSession(url, param, context);
        Result result = getResult(data, true);
        if (result == null) {
            return null;
        }
        if (result.isSucc()) {
            try {
                JSONObject jsonObject = result.getJsonObject().getJSONObject("data");
                if (jsonObject != null) {
                    Product p = new Product();
                    p.setInvestTime(jsonObject.optString("period")); // 投资期限
                    p.setHopeRate(jsonObject.optString("profit")); // 预计年化
                    p.setId(jsonObject.optString("id")); // 产品id
                    p.setOrderAmount(jsonObject.optString("raise_size")); // 募集规模
                    p.setName(jsonObject.optString("productName")); // 产品名称
                    p.setInvestMoney(jsonObject.optString("investMoney")); // 认购金额
                    p.setStartMoney(jsonObject.optInt("startMoney")); // 起投金额
                    p.setInvestUnit(jsonObject.optString("investment_unit")); // 投资金额单位
                    p.setNowMoneyNew(jsonObject.optString("investment_add")); // 总认购额
                    // progress and distribution are read with getString, so either key missing
                    // aborts the parse and leaves the Result without data.
                    p.setProgessNum(jsonObject.getString("progress")); // 进度百分比
                    // isYuyue sits in a nested yuyue object; a missing yuyue object throws, and
                    // any isYuyue value other than 1 reads as not subscribed.
                    p.setIsSubscribe(jsonObject.getJSONObject("yuyue").optInt("isYuyue") == 1 ? true
                            : false);
                    p.setReturnType(jsonObject.getString("distribution")); // 分配方式

                    JSONArray ary = jsonObject.getJSONArray("quanyi"); // 权益
                    String[] str = new String[] { ary.getString(0), ary.getString(1),
                            ary.getString(2) };
                    p.setQuanYi(str);
                    result.setData(p);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        result.setJsonObject(null);
        return result;
    }

    /**
     * 福利标详情(新)
     * 
     * @param p
     * @return
     */
    public Result getFuliAndOtherDetailNew(Product p) {
        // Uses the same session-bound detail endpoint as getShengxinbaoDetail but sends only pid,
        // with no ac or productType, and reads pType rather than productType from the reply. The
        // given Product is updated and returned; any exception returns null.
        Map<String, String> param = new HashMap<String, String>();
        param.put("pid", p.getId());
        ILog.m("p.getId====" + p.getId());
        String url = "detail";
        String data = httpGetNeedSession(url, param, context);
        Result result = getResult(data, true);

        if (result == null) {
            return null;
        }

        if (result.isSucc()) {
            try {
                JSONObject temp = result.getJsonObject().getJSONObject("data");
                p.setUseCoins(temp.optString("cancoins").equalsIgnoreCase("1") ? true : false); // 是否可使用88币
                p.setMyMoney(temp.optString("mymoney")); // 我的余额
                p.setName(temp.optString("productName"));
                p.setBeginMoneyNew(temp.optString("beginMoney")); // 起投金额
                p.setInvestMoney(temp.optString("investMoney")); // 认购金额
                p.setNowMoneyNew(temp.optString("totalMoney"));
                p.setAdditionalMoney((int) (temp.optDouble("oneaddMoney") * 10000)); // 每份金额
                p.setInvestTime(temp.optString("investTime")); // 投资期限
                p.setInvestTimeDay(temp.optInt("investTimeDay")); // 投资期限天数
                p.setHopeRate(temp.optString("yield")); // 预期年化
                p.setOrderAmount(temp.optString("totalAmount")); // 标的金额
                p.setInterestBearingTimeNew(temp.optString("startDate")); // 下次到期日
                p.setpType(temp.optInt("pType")); //产品类型
                p.setProgessNum(temp.optString("Bl")); // 百分比数
                p.setReturnType(temp.optString("returnType")); // 还款方式
                p.setSyts(temp.optString("syts")); // 剩余天数
                p.setIstransfer(temp.optInt("istransfer")); // 是否可以转让
                p.setUsercount(temp.optInt("usercount")); // 投资人数
                p.setPurchaseNum(temp.optInt("usercount")); // 投资人数

                JSONArray ary = temp.getJSONArray("quanyi"); // 权益
                // As in the other detail calls, quanyi needs at least three entries or getString
                // throws and the call returns null.
                String[] str = new String[] { ary.getString(0), ary.getString(1), ary.getString(2) };

                p.setQuanYi(str);

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        result.setData(p);
        result.setJsonObject(null);
        return result;
    }

    /**
     * 转让认购
     */
    public Result buyTransfer(Bill bill) {
        // Buys a listed transfer, sending the Bill's product id as trid with the hashed payment
        // password. A JSON error is only printed: the Bill is still returned holding whatever was
        // copied before the failure, so a reply without price leaves ordernum and interestDate set
        // but not price, endDate or totalLx.
        if (bill == null) {
            return null;
        }
        Map<String, String> param = new HashMap<String, String>();
        param.put("trid", bill.getProductId());
        param.put("pay_pwd", Commom.MD5(bill.getPassword()));
        String data = httpPostNeedSession("transferzrpay", param, context);
        Result result = getResult(data, true);

        if (result.isSucc()) {
            try {
                JSONObject jo = result.getJsonObject().getJSONObject("data");
                bill.setOrderNumber(jo.optString("ordernum"));
                bill.setInterestTime(jo.optString("interestDate"));
                bill.setPrice(jo.getDouble("price"));
                bill.setEndDate(jo.optString("endDate"));
                bill.setTotalLx(jo.optDouble("totalLx"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The Bill is attached only on success, so a failed purchase returns a Result with no
            // data.
            result.setData(bill);
        }
        result.setJsonObject(null);
        return result;
    }

    /**
     * 获取分类信息
     */
    public Result categoryInfo() {
        // Posts with a session and no parameters and maps each data entry to an InvestColumn. A
        // JSONException is swallowed without logging, leaving the Result without data.
        String data = httpPostNeedSession("categorylistnew", null, context);
        Result result = getResult(data, true);
        if (result.isSucc()) {
            try {
                JSONArray ja = result.getJsonObject().getJSONArray("data");
                InvestColumn[] infos = new InvestColumn[ja.length()];
                // Each setter re-reads ja.getJSONObject(i); all five calls return the same
                // element, so the setter order has no effect.
                for (int i = 0; i < ja.length(); i++) {
                    InvestColumn column = new InvestColumn();
                    column.setType(ja.getJSONObject(i).optInt("type"));
                    column.setDesc(ja.getJSONObject(i).optString("content"));
                    column.setTitle(ja.getJSONObject(i).optString("title"));
                    column.setCategory(ja.getJSONObject(i).optInt("cat"));
                    column.setIconUrl(ja.getJSONObject(i).optString("androidIcon"));
                    infos[i] = column;
                }
                result.setData(infos);
            } catch (JSONException e) {
            }
        }
        result.setJsonObject(null);
        return result;
    }

    /**
     * 获取产品投资记录
     * @param p 产品
     * @param page 第几页
     * @param pageSize 每页多少条
     * @return
     */
    public Result getRecordOfInvestment(Product p, int page, int pageSize) {
        // Pages through the investment history of one product without a session. Records come from
        // the top-level list array; a JSON error is printed and leaves the Result without data
        // rather than returning null.
        Map<String, String> param = new HashMap<String, String>();
        param.put("pid", p.getId());
        // A pType of 3 is sent as type 4; every other pType is sent unchanged, so 5 stays 5.
        if (3 == p.getpType()) {
            param.put("type", "4");
        } else {
            param.put("type", p.getpType() + "");
        }

        param.put("page", page + "");
        param.put("pagesize", pageSize + "");
        String data = httpGet("history", param);

        Result result = getResult(data, true);

        if (result.isSucc()) {
            try {
                // The records sit under the top-level list key, not under data as in most replies
                // here.
                JSONArray ja = result.getJsonObject().getJSONArray("list");
                InvestmentRecord[] irs = new InvestmentRecord[ja.length()];
                for (int i = 0; i < ja.length(); i++) {
                    InvestmentRecord investmentRecord = new InvestmentRecord();
                    JSONObject jo = ja.getJSONObject(i);
                    investmentRecord.setIndex(jo.optInt("index"));
                    investmentRecord.setName(jo.optString("realName"));
                    investmentRecord.setPrice(jo.optString("accountMoney"));
                    investmentRecord.setTime(jo.optString("payTime"));
                    irs[i] = investmentRecord;
                }
                result.setData(irs);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        result.setJsonObject(null);
        return result;
    }

    /**
     * 优选大额获取产品投资记录
     * @param p
     * @param page
     * @param pageSize
     * @return
     */
    public Result getRecordOfInvestmentDaE(Product p, int page, int pageSize) {
        // Same pType 3 to 4 mapping as getRecordOfInvestment, but the request goes to seniorlarge
        // with ac=history, the records are read from data instead of list, and the amount and time
        // come from book_money and create_time.
        Map<String, String> param = new HashMap<String, String>();
        param.put("pid", p.getId());
        if (3 == p.getpType()) {
            param.put("type", "4");
        } else {
            param.put("type", p.getpType() + "");
        }
        param.put("page", page + "");
        param.put("pagesize", pageSize + "");
        param.put("ac", "history");
        String data = httpGet("seniorlarge", param);

        Result result = getResult(data, true);
        if (result.isSucc()) {
            try {
                JSONArray ja = result.getJsonObject().getJSONArray("data");
                InvestmentRecord[] irs = new InvestmentRecord[ja.length()];
                for (int i = 0; i < ja.length(); i++) {
                    InvestmentRecord investmentRecord = new InvestmentRecord();
                    JSONObject jo = ja.getJSONObject(i);
                    investmentRecord.setIndex(jo.optInt("index"));
                    investmentRecord.setName(jo.optString("realName"));
                    investmentRecord.setPrice(jo.optString("book_money"));
                    investmentRecord.setTime(jo.optString("create_time"));
                    irs[i] = investmentRecord;
                }
                result.setData(irs);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        result.setJsonObject(null);
        return result;
    }

    /**
     * 生薪宝获取产品投资记录
     * @param p       产品
     * @param page    第几页
     * @param pageSize 每页多少条
     * @return
     */
    public Result getRecordOfInvestmentSXB(Product p, int page, int pageSize) {
        // Identical to getRecordOfInvestment apart from the extra ac=plandetail parameter; the
        // list array and its accountMoney and payTime fields are parsed the same way.
        Map<String, String> param = new HashMap<String, String>();
        param.put("pid", p.getId());
        if (3 == p.getpType()) {
            param.put("type", "4");
        } else {
            param.put("type", p.getpType() + "");
        }
        param.put("page", page + "");
        param.put("pagesize", pageSize + "");
        param.put("ac", "plandetail");
        String data = httpGet("history", param);

        Result result = getResult(data, true);

        if (result.isSucc()) {
            try {
                JSONArray ja = result.getJsonObject().getJSONArray("list");
                InvestmentRecord[] irs = new InvestmentRecord[ja.length()];
                for (int i = 0; i < ja.length(); i++) {
                    InvestmentRecord investmentRecord = new InvestmentRecord();
                    JSONObject jo = ja.getJSONObject(i);
                    investmentRecord.setIndex(jo.optInt("index"));
                    investmentRecord.setName(jo.optString("realName"));
                    investmentRecord.setPrice(jo.optString("accountMoney"));
                    investmentRecord.setTime(jo.optString("payTime"));
                    irs[i] = investmentRecord;
                }
                result.setData(irs);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        result.setJsonObject(null);
        return result;
    }

    /**
     * 获取产品剩余额度/基本信息
     * @param p
     * @return
     */
    public Result getRestOrderMoney(Product p) {
        // Reads the remaining amount and purchase limits of one product through a session GET. The
        // four values come from the top level of the reply, not from a data object, and stay as
        // strings; a missing key becomes an empty string. No try block is needed because only opt
        // accessors are used.
        Map<String, String> param = new HashMap<String, String>();
        param.put("id", p.getId());
        String data = httpGetNeedSession("getlastmoney", param, context);
        Result result = getResult(data, true);

        if (result.isSucc()) {
            JSONObject jo = result.getJsonObject();
            OrderRestMoney orderRestMoney = new OrderRestMoney();
            orderRestMoney.setRestMoney(jo.optString("money"));
            orderRestMoney.setOrderIncome(jo.optString("avail"));
            orderRestMoney.setOrderBeginMoney(jo.optString("beginMoney"));
            orderRestMoney.setOrderAddMoney(jo.optString("oneaddMoney"));
            result.setData(orderRestMoney);
        }
        result.setJsonObject(null);
        return result;
    }

    /**
     * 优选大额预约确认提交
     * @param pid      产品id
     * @param managerId 管理人id
     * @param money    预约金额
     * @return
     */
    public Result confirmOrderMoneyDaE(String pid, String managerId, String money) {
        // Posts a reservation with the product id, the manager id sent as muserid and the amount
        // text to seniormax with ac=yuyue. It uses the one-argument getResult and parses nothing,
        // so the Result goes back as getResult built it.
        Map<String, String> param = new HashMap<String, String>();
        param.put("pid", pid);
        param.put("muserid", managerId);
        param.put("money", money);
        param.put("ac", "yuyue");
        String url = "seniormax";
        String data = httpPostNeedSession(url, param, context);
        Result result = getResult(data);
        return result;
    }

    /**
     * 提交预约金额
     */
    public Result confirmOrderMoney(String pName, String orderMoney, String id) {
        // Posts a reservation to addreserve with the product name, amount and id; the amount is
        // sent as given, with no rounding, and the Result from the one-argument getResult is
        // returned unparsed.
        Map<String, String> param = new HashMap<String, String>();
        param.put("productName", pName);
        param.put("money", orderMoney);
        param.put("pid", id);
        String url = "addreserve";
        String data = httpPostNeedSession(url, param, context);
        Result result = getResult(data);
        return result;
    }

    /**
     * 获取精品推荐列表
     * @return
     */
    public Result getCategoryGrid() {
        // Builds one InvestmentProduct holding the catAndroidImg URL and the InvestColumns from
        // data. Elements that are not JSON objects are skipped, so a data array of three entries
        // with one string yields two columns; a JSONException is swallowed and leaves data unset.
        String data = httpGet("categorylistgridnew", null);
        Result result = getResult(data, true);
        if (result.isSucc()) {
            try {
                JSONArray ja = result.getJsonObject().getJSONArray("data");
                InvestmentProduct product = new InvestmentProduct();
                // catAndroidImg is read from the top level of the reply, beside data.
                String imageUrl = result.getJsonObject().optString("catAndroidImg");
                List<InvestColumn> investColumnList = new ArrayList<InvestColumn>(ja.length());
                product.setImageUrl(imageUrl);
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jsonObject = ja.optJSONObject(i);
                    if (jsonObject != null) {
                        InvestColumn investColumn = new InvestColumn();
                        investColumn.setTitle(jsonObject.optString("title"));
                        investColumn.setType(jsonObject.optInt("type"));
                        investColumn.setCategory(jsonObject.optInt("cat"));
                        investColumn.setModule(jsonObject.optInt("point"));
                        investColumn.setIconUrl(jsonObject.optString("androidIcon"));
                        investColumnList.add(investColumn);
                    }
                }
                product.setInvestList(investColumnList);
                result.setData(product);
            } catch (JSONException e) {
            }
        }
        result.setJsonObject(null);
        return result;
    }

    /**
     * 收益计算器获取收益数据
     * @param p
     * @return
     */
    public Result getProfit(Product p) {
        // Asks getprofit for the interest on the product's stored order money and returns a new
        // Bill rather than updating one. The Bill carries signmsg and originator beside optional
        // vouchers and coin limits, like subscriptionConfirm; a JSON error returns null, and a
        // failed reply sets null as data.
        Map<String, String> param = new HashMap<String, String>();
        param.put("id", p.getId());
        // The price parameter is getOrderMoney as raw text, so the product's order money must be
        // set before this call.
        param.put("price", p.getOrderMoney());

        String data = httpGetNeedSession("getprofit", param, context);
        Result result = getResult(data, true);
        if (result == null) {
            return null;
        }

        Bill bill = null;

        if (result.isSucc()) {
            try {
                JSONObject temp = result.getJsonObject().getJSONObject("data");
                bill = new Bill();
                bill.setInterestReceivable(temp.optString("lxtotal"));
                bill.setpType(temp.optInt("pType"));// 产品类型
                bill.setSignmsg(temp.optString("signmsg"));// 产品的验签
                bill.setOriginator(temp.optLong("originator"));
                if (temp.has("coupon")) {
                    JSONArray ja = temp.getJSONArray("coupon");
                    Voucher[] vs = new Voucher[ja.length()];
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jObject = ja.getJSONObject(i);
                        Voucher v = new Voucher();
                        // As in subscriptionConfirm, a coupon entry missing price or id throws and
                        // the whole call returns null.
                        v.setPrice(jObject.opt("price").toString());
                        v.setId(jObject.getInt("id"));
                        vs[i] = v;
                    }
                    bill.setUseVoucher(vs);
                }
                if (temp.has("coinsInfo")) {
                    JSONObject jObject = temp.getJSONObject("coinsInfo");
                    bill.setCoinsNum(jObject.optInt("validCoins"));
                    bill.setConuntCoins(jObject.optInt("maxCoins"));
                }
            } catch (Exception e) {
                return null;
            }
        }

        result.setData(bill);
        result.setJsonObject(null);
        return result;
    }

    /**
     * 优选大额获取投资机构产品列表（新）
     */
    public Result getInvestmentOrganizationList(int page, int pageSize) {
        // Requests seniorjigou with a session when logged in and without one otherwise, with the
        // same parameters either way. A non-empty data array becomes a ProductList; an empty or
        // missing array, or any exception, leaves data unset.
        Map<String, String> param = new HashMap<String, String>();
        param.put("page", page + "");
        param.put("pagesize", pageSize + "");
        String data = null;
        if (UserManage.isLogin()) {
            data = httpGetNeedSession("seniorjigou", param, context);
        } else {
            data = httpGet("seniorjigou", param);
        }
        Result result = getResult(data, true);
        ProductList productList = new ProductList();
        if (result.isSucc()) {
            try {
                JSONArray ja = result.getJsonObject().optJSONArray("data");
                if (ja != null && ja.length() > 0) {
                    List<Product> list = new ArrayList<Product>(ja.length());

                    for (int i = 0; i < ja.length(); i++) {
                        // optJSONObject returns null for an element that is not an object, the
                        // following optString then throws, and the catch leaves data unset for the
                        // whole page.
                        JSONObject temp = ja.optJSONObject(i);
                        Product p = new Product();
                        p.setId(temp.optString("id"));
                        p.setName(temp.optString("fund_name"));
                        p.setInvestTime(temp.optString("period")); // 投资期限
                        p.setHopeRate(temp.optString("profit"));
                        p.setReturnType(temp.optString("distribution"));
                        p.setBeginMoneyNew(temp.optString("investment"));
                        p.setOrderAmount(temp.optString("raise_size"));
                        p.setIsSubscribe(temp.optInt("yuyue") == 1);
                        p.setBeginMoney(temp.optInt("startMoney"));
                        list.add(p);
                    }
                    productList.setProductList(list);
                    result.setData(productList);
                }
            } catch (Exception e) {
            }
        }
        result.setJsonObject(null);
        return result;
    }

    /**
     * 优选大额获取投资机构产品列表
     */
    public Result getInvestmentManagerProductList(int categoryId, int page, int pageSize) {
        // Same request logic and field mapping as getInvestmentOrganizationList against seniorfund
        // with an extra categoryid, but the data is a Product array instead of a ProductList.
        Map<String, String> param = new HashMap<String, String>();
        param.put("page", page + "");
        param.put("pagesize", pageSize + "");
        param.put("categoryid", String.valueOf(categoryId));
        String data = null;
        if (UserManage.isLogin()) {
            data = httpGetNeedSession("seniorfund", param, context);
        } else {
            data = httpGet("seniorfund", param);
        }

        Result result = getResult(data, true);
        if (result.isSucc()) {
            try {
                JSONArray ja = result.getJsonObject().optJSONArray("data");
                if (ja != null && ja.length() > 0) {
                    Product[] products = new Product[ja.length()];
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject temp = ja.optJSONObject(i);
                        Product p = new Product();
                        p.setId(temp.optString("id"));
                        p.setName(temp.optString("fund_name"));
                        p.setInvestTime(temp.optString("period")); // 投资期限
                        p.setHopeRate(temp.optString("profit"));
                        p.setReturnType(temp.optString("distribution"));
                        p.setBeginMoneyNew(temp.optString("investment"));
                        p.setOrderAmount(temp.optString("raise_size"));
                        p.setIsSubscribe(temp.optInt("yuyue") == 1);
                        p.setBeginMoney(temp.optInt("startMoney"));
                        products[i] = p;
                    }
                    result.setData(products);
                }
            } catch (Exception e) {
            }
        }
        // The requested categoryId is stored in the Result params on every return, including
        // failures, so the reply can be matched to the category it was asked for.
        result.setParams(new Integer[] { categoryId });
        result.setJsonObject(null);
        return result;
    }

    /**
     * 优选大额获取投资经理列表
     */
    public Result getInvesmentManagerList(int areaId, int page, int pageSize) {
        // Lists investment managers for one area without a session. The display name comes from
        // real_name and the department from the name key; an empty array or any exception leaves
        // data unset.
        Map<String, String> param = new HashMap<String, String>();
        param.put("page", page + "");
        param.put("pagesize", pageSize + "");
        param.put("areaId", String.valueOf(areaId));

        String data = httpGet("seniormanager", param);
        Result result = getResult(data, true);
        if (result.isSucc()) {
            try {
                JSONArray ja = result.getJsonObject().optJSONArray("data");
                if (ja != null && ja.length() > 0) {
                    InvestmentManager[] arr = new InvestmentManager[ja.length()];
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject temp = ja.optJSONObject(i);
                        InvestmentManager m = new InvestmentManager();
                        m.setId(temp.optInt("id"));
                        m.setCode(temp.optString("code"));
                        m.setName(temp.optString("real_name"));
                        m.setIconUrl(temp.optString("pic"));
                        m.setLevel(temp.optInt("level"));
                        m.setIntro(temp.optString("intro"));
                        m.setDepartment(temp.optString("name"));
                        m.setBackgroundOne(temp.optString("background"));
                        m.setAdvantage(temp.optString("advantage"));
                        m.setSuccessful_case(temp.optString("successful_case"));
                        arr[i] = m;
                    }
                    result.setData(arr);
                }
            } catch (Exception e) {
            }
        }
        result.setJsonObject(null);
        return result;
    }

    /**
     * 优选大额获取投资经理区域列表
     */
    public Result getInvestmentManagerAreaList() {
        // Loads the manager areas without a session, each with an id, area text and sort value; an
        // empty array or any exception leaves data unset.
        String data = httpGet("seniorarea", null);
        Result result = getResult(data, true);

        if (result.isSucc()) {
            try {
                JSONArray ja = result.getJsonObject().optJSONArray("data");
                if (ja != null && ja.length() > 0) {
                    InvestmentArea[] arr = new InvestmentArea[ja.length()];
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject temp = ja.optJSONObject(i);
                        InvestmentArea ia = new InvestmentArea();
                        int id = temp.optInt("id");
                        String area = temp.optString("area");
                        ia.setId(id);
                        ia.setArea(area);
                        ILog.m("area=" + area);
                        ia.setSort(temp.optInt("sort"));
                        arr[i] = ia;
                    }
                    result.setData(arr);
                }
            } catch (Exception e) {

            }
        }
        result.setJsonObject(null);
        return result;
    }

    /**
     * 预约投资经理
     */
    public Result subscribeInvestmentManager(int id, String name, String contact) {
        // Books a manager by id with the visitor's name and phone; it posts with the session when
        // logged in and a plain POST otherwise, and returns the unparsed one-argument getResult.
        Map<String, String> param = new HashMap<String, String>();
        param.put("manage_id", String.valueOf(id));
        param.put("real_name", name);
        param.put("tel", contact);
        String data;
        if (UserManage.isLogin()) {
            data = httpPostNeedSession("senioryuyuejl", param, context);
        } else {
            data = httpPost("senioryuyuejl", param);
        }
        Result result = getResult(data);
        return result;
    }

    /**
     * 获取我预约的投资经理
     */
    public Result getMyOrderManager() {
        // Fetches the manager the user has booked through a session GET. If the reply fails or has
        // no data object, the data is null.
        String data = httpGetNeedSession("senioryuyuemanager", null, context);
        Result result = getResult(data, true);
        InvestmentManager orderManager = null;
        if (result.isSucc()) {
            try {
                JSONObject jObject = result.getJsonObject().getJSONObject("data");
                orderManager = new InvestmentManager();
                // Integer.parseInt runs after the InvestmentManager was created, so a manage_id of
                // "12" gives id 12, while an empty or non-decimal value throws and the Result
                // carries a manager with no fields set.
                orderManager.setId(Integer.parseInt(jObject.optString("manage_id")));
                orderManager.setName(jObject.optString("real_name"));
                orderManager.setTime(jObject.optString("book_time"));
                orderManager.setArea(jObject.optString("area"));
                orderManager.setDepartment(jObject.optString("name"));
                orderManager.setIconUrl(jObject.optString("pic"));
                orderManager.setIntro(jObject.optString("intro"));
                orderManager.setStatus(jObject.optString("status"));
            } catch (Exception e) {

            }
        }
        result.setData(orderManager);
        result.setJsonObject(null);
        return result;
    }

    /**
     * 获取我预约的投资产品
     */
    public Result getMyOrderProduct(int page, int type) {
        // Lists the user's bookings from seniorlarge with ac=history through a session. The data
        // is an ArrayList whenever the call returns, empty when the reply fails; rows parsed
        // before an exception stay in the list.
        Map<String, String> param = new HashMap<String, String>();
        param.put("page", page + "");
        param.put("type", type + "");
        param.put("ac", "history");
        String data = httpGetNeedSession("seniorlarge", param, context);
        Result result = getResult(data, true);
        ArrayList<OrderProduct> listOrderPro = new ArrayList<OrderProduct>();
        if (result.isSucc()) {
            try {
                JSONArray jArray = result.getJsonObject().getJSONArray("data");
                if (jArray != null && jArray.length() > 0) {
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jObject = jArray.getJSONObject(i);
                        OrderProduct orderProduct = new OrderProduct();
                        orderProduct.setOrderProName(jObject.optString("fund_name"));
                        orderProduct.setOrderStatus(jObject.optString("status"));
                        orderProduct.setOrderTime(jObject.optString("create_time"));
                        orderProduct.setOrderName(jObject.optString("m_name"));
                        orderProduct.setOrderMoney(jObject.optString("book_money"));
                        orderProduct.setOrderYearIncome(jObject.optString("profit"));
                        orderProduct.setOrderDate(jObject.optString("period"));
                        listOrderPro.add(orderProduct);
                    }
                }
            } catch (Exception e) {

            }
        }
        result.setData(listOrderPro);
        result.setJsonObject(null);
        return result;
    }

    /**
     * 预约投资产品
     */
    public Result subscribeProduct(int type, String id, String managerId, int money, String name,
            String contact, String productName, String rate, String deadline, String unit) {
        // Books a product for a person or, when type is 2, for a company: the name goes under
        // company for type 2 and under real_name for every other type. money is sent as its
        // decimal text, and the login state picks a session or plain POST.
        Map<String, String> param = new HashMap<String, String>();
        param.put("type", String.valueOf(type));
        param.put("id", id);
        String requestNameParam = "real_name";
        if (2 == type) {
            requestNameParam = "company";
        }
        param.put(requestNameParam, name);
        param.put("manage_id", managerId);
        param.put("book_money", String.valueOf(money));
        param.put("tel", contact);
        param.put("fund_name", productName);
        param.put("fund_profit", rate);
        param.put("fund_period", deadline);
        param.put("investment_unit", unit);
        String data;
        if (UserManage.isLogin()) {
            data = httpPostNeedSession("senioryuyue", param, context);
        } else {
            data = httpPost("senioryuyue", param);
        }
        Result result = getResult(data);
        return result;

    }

    /**
     * 优选大额获取指定投资经理预约记录
     */
    public Result getManagerOrderRecord(InvestmentManager im, int page) {
        // Pages the bookings of one manager, always asking for 10 rows per page whatever the
        // caller wants. Each row reuses InvestmentManager, with index stored as the id and
        // bookTime as the time; rows read before an exception are kept.
        Map<String, String> param = new HashMap<String, String>();
        param.put("page", page + "");
        param.put("pagesize", "10");
        param.put("id", im.getId() + "");
        String data = httpGet("seniormanagerhistory", param);
        Result result = getResult(data, true);
        ArrayList<InvestmentManager> listOrderMg = new ArrayList<InvestmentManager>();
        if (result.isSucc()) {
            try {
                JSONArray jArray = result.getJsonObject().getJSONArray("data");
                if (jArray != null && jArray.length() > 0) {
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jObject = jArray.getJSONObject(i);
                        InvestmentManager investManager = new InvestmentManager();
                        investManager.setId(jObject.optInt("index"));
                        investManager.setName(jObject.optString("realName"));
                        investManager.setTime(jObject.optString("bookTime"));
                        listOrderMg.add(investManager);
                    }
                }
            } catch (Exception e) {

            }
        }
        result.setData(listOrderMg);
        result.setJsonObject(null);
        return result;
    }

    /**
     * 优选大额获取指定投资产品预约记录
     */
    public Result getOrganizationOrderRecord(int orderProductId, int orderProductType, int page) {
        // Posts without a session to senioryyhistory and reads rows from the nested data.list
        // array, with yytime as the time. A failed or malformed reply yields an empty list rather
        // than null.
        Map<String, String> param = new HashMap<String, String>();
        param.put("pdid", String.valueOf(orderProductId));
        param.put("type", orderProductType + "");
        param.put("page", page + "");
        String data = httpPost("senioryyhistory", param);
        Result result = getResult(data, true);
        ArrayList<InvestmentManager> listOrderMg = new ArrayList<InvestmentManager>();
        if (result.isSucc()) {
            try {
                JSONArray jArray = result.getJsonObject().getJSONObject("data").getJSONArray("list");
                if (jArray != null && jArray.length() > 0) {
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jObject = jArray.getJSONObject(i);
                        InvestmentManager investManager = new InvestmentManager();
                        investManager.setId(jObject.optInt("index"));
                        investManager.setName(jObject.optString("realName"));
                        investManager.setTime(jObject.optString("yytime"));
                        listOrderMg.add(investManager);
                    }
                }
            } catch (Exception e) {

            }
        }
        result.setData(listOrderMg);
        result.setJsonObject(null);
        return result;
    }

    /**
     * 优选大额获取投资经理基金分类
     */
    public Result getInvestmentManagerProductCategory() {
        // Reads fund categories without a session, keeping id and class_name for each; a
        // JSONException leaves data unset.
        String data = httpGet("seniorfundcategory", null);
        Result result = getResult(data, true);
        if (result.isSucc()) {
            try {
                JSONArray jArray = result.getJsonObject().getJSONArray("data");
                // The result is capped at two entries: a data array of five yields two categories,
                // an array of one yields one, and an empty array yields an empty array.
                int size = 2;
                if (jArray.length() <= 2) {
                    size = jArray.length();
                }
                InvestmentManagerProductCat[] arr = new InvestmentManagerProductCat[size];

                for (int i = 0; i < size; i++) {
                    JSONObject jObject = jArray.getJSONObject(i);
                    InvestmentManagerProductCat cat = new InvestmentManagerProductCat();
                    cat.setId(jObject.optInt("id"));
                    cat.setName(jObject.optString("class_name"));
                    arr[i] = cat;
                }
                result.setData(arr);
            } catch (JSONException e) {

            }
        }

        result.setJsonObject(null);
        return result;
    }

    /**
     * 获取保险列表（新）
     */
    public Result getInsuranceList(int page, int pageSize) {
        // Lists insurance products into an Insurance array, choosing the session request from the
        // login state; yuyue equal to 1 marks a product as subscribed. An empty array leaves data
        // unset and a JSONException is swallowed.
        Map<String, String> param = new HashMap<String, String>();
        param.put("page", page + "");
        param.put("pagesize", pageSize + "");
        String data = null;
        if (UserManage.isLogin()) {
            data = httpGetNeedSession("seniorbaoxiannew", param, context);
        } else {
            data = httpGet("seniorbaoxiannew", param);
        }
        Result result = getResult(data, true);
        if (result == null) {
            return null;
        }
        if (result.isSucc()) {
            try {
                JSONArray jArray = result.getJsonObject().getJSONArray("data");
                if (jArray != null && jArray.length() > 0) {
                    Insurance[] arr = new Insurance[jArray.length()];
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jsonObject = jArray.optJSONObject(i);
                        Insurance insurance = new Insurance();
                        insurance.setId(jsonObject.optInt("id"));
                        insurance.setName(jsonObject.optString("insurance_name"));
                        insurance.setLimit(jsonObject.optString("basic_amount"));
                        insurance.setByAge(jsonObject.optString("underwriting_age"));
                        insurance.setHighlight(jsonObject.optString("highlights"));
                        insurance.setProperty(jsonObject.optString("product_type"));
                        insurance.setIsSubscribe(jsonObject.optInt("yuyue")==1);
                        arr[i] = insurance;
                    }
                    result.setData(arr);
                }
            } catch (JSONException e) {
            }
        }

        result.setJsonObject(null);
        return result;
    }

    /**
     * 获取保险详情
     */
    public Result getInsuranceDetail(int id) {
        // Reads one insurance product from the same seniorbaoxiannew endpoint as the list, with
        // ac=detail. The JSON object is not cleared before returning, and any exception is printed
        // with data left unset.
        Map<String, String> param = new HashMap<String, String>();
        param.put("id", String.valueOf(id));
        param.put("ac", "detail");
        String data = null;
        if (UserManage.isLogin()) {
            data = httpGetNeedSession("seniorbaoxiannew", param, context);
        } else {
            data = httpGet("seniorbaoxiannew", param);
        }
        Result result = getResult(data, true);
        if (result == null) {
            return null;
        }
        if (result.isSucc()) {
            try {
                JSONObject jsonObject = result.getJsonObject().getJSONObject("data");
                if (jsonObject != null) {
                    Insurance insurance = new Insurance();
                    
                    insurance.setProduct_type(jsonObject.optString("product_type"));
                    insurance.setSubscribeCount(jsonObject.optInt("appointmentcount"));//已购数量
                    insurance.setIsSubscribe(jsonObject.optInt("yuyue")==1);//0未购，1已购
                    
                    insurance.setId(jsonObject.optInt("id"));
                    insurance.setName(jsonObject.optString("insurance_name"));
                    insurance.setLimit(jsonObject.optString("basic_amount"));
                    insurance.setPayType(jsonObject.optString("history_profit")); //给付形式，历史收益
                    insurance.setAge(jsonObject.optString("attribute"));
                    insurance.setByAge(jsonObject.optString("underwriting_age"));
                    insurance.setQuitTime(jsonObject.optString("quit_time"));
                    insurance.setHesitatePeriod(jsonObject.optString("hesitate_time"));
                    insurance.setIntroduce(jsonObject.optString("introduce"));
                    insurance.setMini_profit(jsonObject.optString("mini_profit"));
                    insurance.setHighlight(jsonObject.optString("highlights"));
                    insurance.setStartMoney(jsonObject.optInt("investment"));
                    insurance.setUnit(jsonObject.optString("investment_unit"));
                    insurance.setPayPeriod(jsonObject.optString("payment_time"));
                    insurance.setSimpleName(jsonObject.optString("name_concise"));
                    
                    // manager_info is optional; when it is absent or not an object the four
                    // manager fields are not set.
                    JSONObject manager = jsonObject.optJSONObject("manager_info");
                    if (manager != null){
                        insurance.setManager_id(manager.optString("id"));
                        insurance.setManager_realname(manager.optString("real_name"));
                        insurance.setManager_pic(manager.optString("pic"));
                        insurance.setManager_phone(manager.optString("phone"));
                    }
                    
                    // The three display switches share the rule that only 1 turns a section on; 0,
                    // any other number or a missing key hide it.
                    insurance.setDisplayNotice(jsonObject.optInt("affiche")==1);//0不显示，1显示（重大事项）
                    insurance.setDisplayQuestion(jsonObject.optInt("faq")==1);//0不显示，1显示（常见问题）
                    insurance.setDisplaySecurity(jsonObject.optInt("safety")==1);//0不显示，1显示（安全保障）
                    result.setData(insurance);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /** 
     * 获取信托或者资管列表
     * @param type 类型
     */
    public Result getTrustOrMoneyManagerListByType(int type, int page, int pageSize) {
        // Lists trusts or asset-management products filtered by trusttype into a Trust array;
        // incomeExplain fills both the earnings description and the income explanation. An empty
        // array leaves data unset and a JSONException is swallowed.
        Map<String, String> param = new HashMap<String, String>();
        param.put("trusttype", String.valueOf(type));
        param.put("page", page + "");
        param.put("pagesize", pageSize + "");
        String data = null;
        if (UserManage.isLogin()) {
            data = httpGetNeedSession("seniorxintuo", param, context);
        } else {
            data = httpGet("seniorxintuo", param);
        }

        Result result = getResult(data, true);
        if (result == null) {
            return null;
        }

        if (result.isSucc()) {
            try {
                JSONArray jArray = result.getJsonObject().getJSONArray("data");
                if (jArray != null && jArray.length() > 0) {
                    Trust[] arr = new Trust[jArray.length()];
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jsonObject = jArray.optJSONObject(i);
                        Trust trust = new Trust();
                        
                        trust.setId(jsonObject.optInt("id"));
                        trust.setName(jsonObject.optString("trust_name"));
                        trust.setRate(jsonObject.optString("profit"));
                        trust.setIssuing(jsonObject.optString("raiseSize"));
                        trust.setStartMoney(jsonObject.optInt("investment"));
                        trust.setProperty(jsonObject.optString("typeName"));
                        trust.setEarningsDesc(jsonObject.optString("incomeExplain"));
                        trust.setIsSubscribe(jsonObject.optInt("yuyue")==1);
                        trust.setTrustCompany(jsonObject.optString("assetsCompany"));
                        trust.setTrustType(jsonObject.optString("assetsType"));
                        trust.setDistribution(jsonObject.optString("distribution"));
                        trust.setDuration(jsonObject.optString("duration"));
                        trust.setInvestIndustry(jsonObject.optString("investIndustry"));
                        trust.setOrderedNum(jsonObject.optInt("appointmentcount"));
                        trust.setRecommendReason(jsonObject.optString("introduce"));
                        trust.setProgress(jsonObject.optString("progress"));
                        trust.setIncomeExplain(jsonObject.optString("incomeExplain"));
                        trust.setUnit(jsonObject.optString("investment_unit"));
                        trust.setLocation(jsonObject.optString("location"));
                        trust.setGuarantee(jsonObject.optString("pledge_matter"));
                        trust.setSimpleName(jsonObject.optString("name_concise"));
                        
                        arr[i] = trust;
                    }
                    result.setData(arr);
                }
            } catch (JSONException e) {

            }
        }

        result.setJsonObject(null);
        return result;
    }

    /**
     * 获取信托和资产列表（新）
     */
    public Result getTrustOrMoneyListNew(int type, int page, int pageSize) {
        // Returns a List rather than an array and sets it even for an empty data array. It reads
        // income_explain with an underscore where getTrustOrMoneyManagerListByType reads
        // incomeExplain, and it catches every exception, printing it.
        Map<String, String> param = new HashMap<String, String>();
        param.put("trusttype", type + "");
        param.put("page", page + "");
        param.put("pagesize", pageSize + "");
        String data = null;
        if (UserManage.isLogin()) {
            data = httpGetNeedSession("seniorxintuonew", param, context);
        } else {
            data = httpGet("seniorxintuonew", param);
        }

        Result result = getResult(data, true);
        if (result == null) {
            return null;
        }

        if (result.isSucc()) {
            try {
                JSONArray jsonArray = result.getJsonObject().getJSONArray("data");
                if (jsonArray != null) {
                    List<Trust> trusts = new ArrayList<Trust>(jsonArray.length());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        Trust trust = new Trust();
                        trust.setProperty(jsonObject.optString("typeName"));
                        trust.setId(jsonObject.optInt("id"));
                        trust.setName(jsonObject.optString("trust_name"));
                        trust.setIssuing(jsonObject.optString("raiseSize")); // 募集规模
                        trust.setRate(jsonObject.optString("profit"));
                        trust.setStartMoney(jsonObject.optInt("investment"));
                        trust.setAttribute(jsonObject.optString("attribute")); // 属性
                        trust.setLocation(jsonObject.optString("location")); // 地区
                        trust.setIncomeExplain(jsonObject.optString("income_explain"));
                        trusts.add(trust);
                    }
                    result.setData(trusts);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        result.setJsonObject(null);
        return result;
    }

    /**
     * 获取信托或者基金详情
     * @param type 类型
     * @param id 产品id
     */
    public Result getTrustOrMoneyDetailNew(int type, int id) {
        // Reads one trust by type and id with ac=detail. The Trust is built from scratch and set
        // as data only after every field was read, so an exception leaves data unset.
        Map<String, String> param = new HashMap<String, String>();
        param.put("trusttype", type + "");
        param.put("id", id + "");
        param.put("ac", "detail");
        String data = null;
        if (UserManage.isLogin()) {
            data = httpGetNeedSession("seniorxintuonew", param, context);
        } else {
            data = httpGet("seniorxintuonew", param);
        }
        Result result = getResult(data, true);
        if (result == null) {
            return null;
        }
        if (result.isSucc()) {
            try {
                JSONObject jsonObject = result.getJsonObject().getJSONObject("data");
                if (jsonObject != null) {
                    Trust trust = new Trust();
                    trust.setOrderedNum(jsonObject.optInt("appointmentcount")); // 已购数量
                    trust.setProperty(jsonObject.optString("typeName")); // 类型
                    trust.setIsSubscribe(jsonObject.optInt("yuyue") == 1); // 是否认购（0：否，1：是）
                    trust.setId(jsonObject.optInt("id"));
                    trust.setName(jsonObject.optString("trust_name"));
                    trust.setIssuing(jsonObject.optString("raiseSize")); // 募集规模
                    trust.setRate(jsonObject.optString("profit")); // 预期年化收益率
                    trust.setStartMoney(jsonObject.optInt("investment"));
                    trust.setUnit(jsonObject.optString("investment_unit")); // 单位
                    
                    trust.setTrustCompany(jsonObject.optString("assetsCompany"));
                    trust.setTrustType(jsonObject.optString("assetsType"));
                    trust.setDistribution(jsonObject.optString("distribution"));
                    trust.setDuration(jsonObject.optString("duration"));
                    trust.setInvestIndustry(jsonObject.optString("investIndustry"));
                    
                    trust.setEarningsDesc(jsonObject.optString("incomeExplain")); // 收益说明
                    
                    trust.setIncomeExplain(jsonObject.optString("incomeExplain")); // 收益说明
                    
                    trust.setProgress(jsonObject.optString("progress")); // 认购进度
                    trust.setPledge_rate(jsonObject.optString("pledge_rate")); // 抵押率
                    trust.setGuarantee(jsonObject.optString("pledge_matter")); // 抵押物
                    trust.setLocation(jsonObject.optString("location")); // 区域
                    trust.setRecommendReason(jsonObject.optString("introduce")); // 推荐理由
                    
                    trust.setAttribute(jsonObject.optString("attribute")); //  属性
                    trust.setSimpleName(jsonObject.optString("name_concise"));
                    
                    result.setData(trust);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        result.setJsonObject(null);
        return result;
    }

    /**
     * 获取精品投资类产品分类列表（新）
     * @param strVersion android版本代码
     */
    public Result getCategoryGridNew(String strVersion) {
        // Requests the category list for the given version string. Each object in data becomes an
        // InvestmentProduct with its own InvestColumn list, and a missing inner data array is
        // replaced by an empty one so the category still appears without columns. An outer entry
        // that is not an object leaves a null slot at its index in the returned array.
        Map<String, String> param = new HashMap<String, String>();
        param.put("version", strVersion);
        String data = httpGet("list", param);
        Result result = getResult(data, true);
        if (result.isSucc()) {
            try {
                JSONArray ja = result.getJsonObject().getJSONArray("data");
                InvestmentProduct[] arr = new InvestmentProduct[ja.length()];
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jsonObject = ja.optJSONObject(i);
                    if (jsonObject != null) {
                        InvestmentProduct product = new InvestmentProduct();
                        product.setCategoryName(jsonObject.optString("catName"));
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        if (jsonArray == null) {
                            jsonArray = new JSONArray();
                        }
                        List<InvestColumn> investColumnList = new ArrayList<InvestColumn>(
                                jsonArray.length());
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jObject = jsonArray.optJSONObject(j);
                            InvestColumn investColumn = new InvestColumn();
                            investColumn.setTitle(jObject.optString("title"));
                            investColumn.setType(jObject.optInt("type"));
                            investColumn.setCategory(jObject.optInt("cat"));
                            investColumn.setModule(jObject.optInt("point"));
                            investColumn.setIconUrl(jObject.optString("androidIcon"));
                            investColumn.setUrl(jObject.optString("url"));
                            investColumnList.add(investColumn);
                        }
                        product.setInvestList(investColumnList);
                        arr[i] = product;
                    }
                }
                result.setData(arr);
            } catch (JSONException e) {
            }
        }
        result.setJsonObject(null);
        return result;
    }

    /**
     * 获取私募产品分类
     */
    public Result getPrivatePlacementProductCategory() {
        // Reads private-placement categories, storing each type value as the id and title as the
        // name, so these ids are type values rather than the class ids of
        // getInvestmentManagerProductCategory; unlike that method the list is not capped.
        String data = httpGet("seniorcategory", null);
        Result result = getResult(data, true);
        if (result.isSucc()) {
            try {
                JSONArray jArray = result.getJsonObject().getJSONArray("data");
                int size = jArray.length();
                InvestmentManagerProductCat[] arr = new InvestmentManagerProductCat[size];
                for (int i = 0; i < size; i++) {
                    JSONObject jObject = jArray.getJSONObject(i);
                    InvestmentManagerProductCat cat = new InvestmentManagerProductCat();
                    cat.setId(jObject.optInt("type"));
                    cat.setName(jObject.optString("title"));
                    arr[i] = cat;
                }
                result.setData(arr);
            } catch (JSONException e) {

            }
        }
        result.setJsonObject(null);
        return result;
    }

    /**
     * 获取阳光私募产品
     */
    public Result getSunPrivatePlacementList(int page, int pageSize) {
        // Lists the seniorsimu funds into a SunPrivatePlacement array, choosing the session
        // request from the login state. The five display switches, invest_idea,
        // investment_strategy, team_profile, income_trend and privately_company, each turn on only
        // for 1. An empty array leaves data unset and a JSONException is swallowed.
        Map<String, String> param = new HashMap<String, String>();
        param.put("page", page + "");
        param.put("pagesize", pageSize + "");
        String data = null;
        if (UserManage.isLogin()) {
            data = httpGetNeedSession("seniorsimu", param, context);
        } else {
            data = httpGet("seniorsimu", param);
        }
        Result result = getResult(data, true);
        if (result == null) {
            return null;
        }
        if (result.isSucc()) {
            try {
                JSONArray jArray = result.getJsonObject().getJSONArray("data");
                if (jArray != null && jArray.length() > 0) {
                    SunPrivatePlacement[] arr = new SunPrivatePlacement[jArray.length()];
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jsonObject = jArray.optJSONObject(i);
                        SunPrivatePlacement sun = new SunPrivatePlacement();
                        sun.setId(jsonObject.optInt("id"));
                        sun.setName(jsonObject.optString("fund_name"));
                        sun.setNetValue(jsonObject.optString("worth"));
                        sun.setLjEarnings(jsonObject.optString("total_income"));
                        sun.setManagerName(jsonObject.optString("administrator"));
                        sun.setRunTime(jsonObject.optString("run_time"));
                        sun.setBailee(jsonObject.optString("depositary"));
                        sun.setConsignor(jsonObject.optString("trustee"));
                        sun.setRedemptionPrice(jsonObject.optString("redemption_fee"));
                        sun.setClosedPeriod(jsonObject.optString("closed_period"));
                        sun.setManagerPrice(jsonObject.optString("administrative_fee"));
                        sun.setPushMoney(jsonObject.optString("commission"));
                        sun.setOpenTime(jsonObject.optString("open_day"));
                        sun.setExistencePeriod(jsonObject.optString("duration"));
                        sun.setCompany(jsonObject.optString("admin_company"));
                        sun.setRate(jsonObject.optString("profit"));
                        sun.setStartMoney(jsonObject.optInt("investment"));
                        sun.setUnit(jsonObject.optString("investment_unit"));
                        sun.setSubscribeCount(jsonObject.optInt("appointmentcount"));
                        sun.setSubscriptionPrice(jsonObject.optString("subscription_fee"));
                        sun.setNetValueTime(jsonObject.optString("worth_date"));
                        sun.setIsSubscribe(jsonObject.optInt("yuyue") == 1);
                        
                        sun.setDisplayIntro(jsonObject.optInt("invest_idea")==1);
                        sun.setDisplayStrategy(jsonObject.optInt("investment_strategy")==1);
                        sun.setDisplayTeam(jsonObject.optInt("team_profile")==1);
                        sun.setDisplayTendencyChart(jsonObject.optInt("income_trend")==1);
                        sun.setDisplayCompanyIntro(jsonObject.optInt("privately_company")==1);
                        
                        sun.setSimpleName(jsonObject.optString("name_concise"));
                        
                        arr[i] = sun;
                    }
                    result.setData(arr);
                }
            } catch (JSONException e) {
            }
        }
        result.setJsonObject(null);
        return result;
    }

    /** 
     * 获取其他私募列表
     * @param type 私募类型
     */
    public Result getOtherPrivatePlacementList(int type,int page, int pageSize) {
        // Lists funds of the given type into a Placement array; ytype is kept as the subscribe
        // type. An empty array leaves data unset and a JSONException is swallowed.
        Map<String, String> param = new HashMap<String, String>();
        param.put("type", String.valueOf(type));
        param.put("page", page + "");
        param.put("pagesize", pageSize + "");
        String data = null;
        if (UserManage.isLogin()) {
            data = httpGetNeedSession("seniorsimufund", param, context);
        } else {
            data = httpGet("seniorsimufund", param);
        }
        Result result = getResult(data, true);
        if (result == null) {
            return null;
        }
        if (result.isSucc()) {
            try {
                JSONArray jArray = result.getJsonObject().getJSONArray("data");
                if (jArray != null && jArray.length() > 0) {
                    Placement[] arr = new Placement[jArray.length()];
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jsonObject = jArray.optJSONObject(i);
                        Placement p = new Placement();
                        
                        p.setId(jsonObject.optInt("id"));
                        p.setName(jsonObject.optString("fund_name"));
                        p.setRaiseMoney(jsonObject.optString("raise_size"));
                        p.setStartMoney(jsonObject.optInt("investment"));
                        p.setUnit(jsonObject.optString("investment_unit"));
                        p.setRate(jsonObject.optString("profit"));
                        p.setInvestDeadline(jsonObject.optString("period"));
                        p.setAllotType(jsonObject.optString("distribution"));
                        p.setSubscribeCount(jsonObject.optInt("appointmentcount"));
                        p.setIsSubscribe(jsonObject.optInt("yuyue")==1);
                        
                        p.setDisplayIntro(jsonObject.optInt("highlights")==1);
                        p.setDisplayTeam(jsonObject.optInt("team_profile")==1);
                        p.setDisplayStrategy(jsonObject.optInt("investment_strategy")==1);
                        p.setDisplayCase(jsonObject.optInt("successful_case")==1);
                        p.setSubscribeType(jsonObject.optInt("ytype"));
                        
                        p.setSimpleName(jsonObject.optString("name_concise"));
                        arr[i] = p;
                    }
                    result.setData(arr);
                }
            } catch (JSONException e) {
            }
        }
        // The type is wrapped in an Object array and attached to the Result whether or not parsing
        // succeeded.
        Object[] params = { type };
        result.setParams(params);
        result.setJsonObject(null);
        return result;
    }

    /**
     * 获取私募产品列表（新）
     */
    public Result getPrivatePlacementListNew(int type, int page, int pageSize) {
        // Returns a List of Placement holding id, name, period, raise size, introduction and rate,
        // without amounts or display switches, and sets it even when the array is empty; any
        // exception is printed and leaves data unset.
        Map<String, String> param = new HashMap<String, String>();
        param.put("type", type + "");
        param.put("page", page + "");
        param.put("pagesize", pageSize + "");
        String data = null;
        if (UserManage.isLogin()) {
            data = httpGetNeedSession("seniorsimufundnew", param, context);
        } else {
            data = httpGet("seniorsimufundnew", param);
        }
        Result result = getResult(data, true);

        if (result == null) {
            return null;
        }

        if (result.isSucc()) {
            try {
                JSONArray jsonArray = result.getJsonObject().getJSONArray("data");
                if (jsonArray != null) {
                    List<Placement> placementList = new ArrayList<Placement>(jsonArray.length());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Placement p = new Placement();
                        p.setId(jsonObject.optInt("id"));
                        p.setName(jsonObject.optString("fund_name"));
                        p.setPeriod(jsonObject.optString("period"));
                        p.setRaiseMoney(jsonObject.optString("raise_size"));
                        p.setIntroduce(jsonObject.optString("introduce"));
                        p.setRate(jsonObject.optString("profit"));
                        placementList.add(p);
                    }
                    result.setData(placementList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        result.setJsonObject(null);
        return result;
    }

    /**
     * 获取私募产品详情
     * @param type 私募类型
     * @param id   私募产品id
     * @return
     */
    public Result getPrivatePlacementDetail(int type, int id) {
        // Reads one fund by type and id with ac=detail. Besides the fields of
        // getOtherPrivatePlacementList it adds the introduction and the increment amount with its
        // own unit; data is set only after every field has been read.
        Map<String, String> param = new HashMap<String, String>();
        param.put("type", type + "");
        param.put("id", id + "");
        param.put("ac", "detail");

        String data = null;
        if (UserManage.isLogin()) {
            data = httpGetNeedSession("seniorsimufundnew", param, context);
        } else {
            data = httpGet("seniorsimufundnew", param);
        }
        Result result = getResult(data, true);

        if (result == null) {
            return null;
        }
        if (result.isSucc()) {
            try {
                JSONObject jsonObject = result.getJsonObject().getJSONObject("data");
                if (jsonObject != null) {
                    Placement p = new Placement();
                    p.setSubscribeCount(jsonObject.optInt("appointmentcount")); // 已认购数量
                    p.setIsSubscribe(jsonObject.optInt("yuyue") == 1); // 0未认购，1已认购

                    p.setId(jsonObject.optInt("id")); // 产品id
                    p.setName(jsonObject.optString("fund_name")); // 产品名称
                    p.setStartMoney(jsonObject.optInt("investment")); // 起投金额
                    p.setUnit(jsonObject.optString("investment_unit")); // 单位（起投额）
                    p.setInvestment_add(jsonObject.optInt("investment_add")); // 加投金额
                    p.setInvestment_add_unit(jsonObject.optString("investment_add_unit")); // 单位（加投额）
                    p.setRaiseMoney(jsonObject.optString("raise_size")); // 募集规模
                    p.setRate(jsonObject.optString("profit")); // 预期年化
                    p.setInvestDeadline(jsonObject.optString("period")); // 投资期限
                    p.setIntroduce(jsonObject.optString("introduce")); // 产品描述
                    p.setAllotType(jsonObject.optString("distribution")); // 分配方式
                    p.setSimpleName(jsonObject.optString("name_concise"));//简称
                    p.setSubscribeType(jsonObject.optInt("ytype"));
                    p.setDisplayIntro(jsonObject.optInt("highlights") == 1);
                    p.setDisplayTeam(jsonObject.optInt("team_profile") == 1);
                    p.setDisplayStrategy(jsonObject.optInt("investment_strategy") == 1);
                    p.setDisplayCase(jsonObject.optInt("successful_case") == 1);

                    result.setData(p);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        result.setJsonObject(null);
        return result;
    }

    /**
     * 获取88币与红包(优惠券)
     */
    public Result get88CoinsAndVoucherInfo(String productId) {
        // Gathers the coins, money coupons and interest coupons offered for a product into one
        // CoinsAndVoucherInfo. Each section is left unset when its key is missing, of the wrong
        // type or empty. Any exception returns null; a failed reply returns the Result without
        // data.
        Map<String, String> param = new HashMap<String, String>();
        param.put("id", productId);
        ILog.m("productId=" + productId);
        String data = httpGetNeedSession("discount", param, context);
        Result result = getResult(data, true);
        if (result.isSucc()) {
            try {
                JSONObject jsonObject = result.getJsonObject().getJSONObject("data");
                CoinsAndVoucherInfo cv = new CoinsAndVoucherInfo();
                if (jsonObject != null) {
                    // coins counts only when it is a JSON object; any other value under that key
                    // leaves the coin info unset.
                    if (jsonObject.has("coins")) {
                        JSONObject jcoins = jsonObject.optJSONObject("coins");
                        if (jcoins != null) {
                            CoinsInfo coins = new CoinsInfo();
                            coins.setMaxCoins(jcoins.optString("maxCoins"));
                            coins.setValidCoins(jcoins.optString("validCoins"));
                            coins.setUserRuleId(jcoins.optString("userRuleId"));
                            coins.setStartMoney(jcoins.optString("startMoney"));
                            cv.setCoinsInfo(coins);
                        }
                    }

                    if (jsonObject.has("coupon")) {
                        JSONArray jcoArray = jsonObject.optJSONArray("coupon");
                        if (jcoArray != null && jcoArray.length() > 0) {
                            // Coupons are stored twice: the array keeps each coupon at its
                            // original index and leaves null where an entry is not an object,
                            // while the list holds only real coupons. For [coupon, 5, coupon] the
                            // array has length 3 with null at index 1 and the list has size 2.
                            Voucher[] vouchers = new Voucher[jcoArray.length()];
                            List<Voucher> vouchersL = new ArrayList<Voucher>();
                            for (int i = 0; i < jcoArray.length(); i++) {
                                JSONObject jcoupon = jcoArray.optJSONObject(i);
                                if (jcoupon != null) {
                                    Voucher v = new Voucher();
                                    v.setMinOrderPrice(jcoupon.optInt("minOrderPrice"));
                                    v.setId(jcoupon.optInt("id"));
                                    ILog.m("id=" + v.getId());
                                    v.setName(jcoupon.optString("name"));
                                    v.setNumber(jcoupon.optInt("num"));
                                    // price must be present: opt returns null for a missing key
                                    // and toString then throws, failing the whole call with null.
                                    // A numeric price keeps its JSON text, so 10 becomes "10".
                                    v.setPrice(jcoupon.opt("price").toString());
                                    v.setStatus(jcoupon.optInt("status"));
                                    v.setUseEndTime(jcoupon.optString("useEndTime"));
                                    v.setUseStartTime(jcoupon.optString("useStartTime"));
                                    v.setInvestTime(jcoupon.optInt("investTime"));
                                    v.setIsValid(jcoupon.optInt("isvalid") == 1);
                                    vouchers[i] = v;
                                    vouchersL.add(v);
                                }
                            }
                            cv.setVouchers(vouchers);
                            cv.setVoucherList(vouchersL);
                        }
                    }

                    // Interest coupons share the coupon fields but are kept only as a list, with
                    // entries that are not objects skipped.
                    if (jsonObject.has("interest")) {
                        JSONArray jcoArray = jsonObject.optJSONArray("interest");
                        if (jcoArray != null && jcoArray.length() > 0) {
                            List<Voucher> interestL = new ArrayList<Voucher>();
                            for (int i = 0; i < jcoArray.length(); i++) {
                                JSONObject jcoupon = jcoArray.optJSONObject(i);
                                if (jcoupon != null) {
                                    Voucher it = new Voucher();
                                    it.setMinOrderPrice(jcoupon.optInt("minOrderPrice"));
                                    it.setId(jcoupon.optInt("id"));
                                    ILog.m("it=" + it.getId());
                                    it.setName(jcoupon.optString("name"));
                                    it.setNumber(jcoupon.optInt("num"));
                                    it.setPrice(jcoupon.opt("price").toString());
                                    it.setStatus(jcoupon.optInt("status"));
                                    it.setUseEndTime(jcoupon.optString("useEndTime"));
                                    it.setUseStartTime(jcoupon.optString("useStartTime"));
                                    it.setInvestTime(jcoupon.optInt("investTime"));
                                    it.setIsValid(jcoupon.optInt("isvalid") == 1);
                                    interestL.add(it);
                                }
                            }
                            cv.setInterestList(interestL);
                        }
                    }
                }
                // The CoinsAndVoucherInfo is set whenever the data object exists, even if none of
                // the three sections was present.
                result.setData(cv);

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        }
        result.setJsonObject(null);
        return result;
    }

    /**
     * 认购（新版）
     */
    public Result buyNew(Bill bill) {
        // Pays through the same endpoints as buy, flbpay for pType above 20 and dtpay otherwise,
        // but without signmsg, originator, interest, rate or term; it adds the coupon type and
        // reads minOrderPrice from the reply. The Bill is updated in place and returned, and a
        // JSON error returns null.
        String url = "dtpay";
        ILog.m("bill.getpType=" + bill.getpType());
        if (bill.getpType() > 20) {
            url = "flbpay";
        }

        Map<String, String> param = new HashMap<String, String>();
        param.put("id", bill.getProductId());
        param.put("coins", bill.getCoinsNum() + ""); // 88币数量
        param.put("money", Math.round(bill.getPrice()) + ""); 
        param.put("pay_pwd", Commom.MD5(bill.getPassword()));
        if (bill.getSelectedVID() > 0) {
            param.put("conpou_detail_id", bill.getSelectedVID() + "");
        }
        // The coupon type is sent only when above 1: type 1 leaves the key out, while type 2 sends
        // conpou_detail_type=2.
        if (bill.getSelectedVType() > 1) {//1金钱红包 2加息券
            param.put("conpou_detail_type", bill.getSelectedVType() + "");
        }
        String data = httpPostNeedSession(url, param, context);
        Result result = getResult(data, true);

        if (result.isSucc()) {
            try {
                JSONObject jo = result.getJsonObject().getJSONObject("data");
                bill.setOrderNumber(jo.optString("ordernum"));
                bill.setInterestTime(jo.optString("interestDate"));
                // As in buy, price is mandatory in the reply; without it getDouble throws and the
                // call returns null.
                bill.setPrice(jo.getDouble("price"));
                ILog.m("bill.getPrice=" + bill.getPrice());
                bill.setRedMoney(jo.optString("redMoney"));
                bill.setLottery(jo.optString("lottery"));
                bill.setTitle(jo.optString("title"));
                bill.setUrl(jo.optString("url"));
                bill.setEndDate(jo.optString("endDate"));
                bill.setTotalInterest(jo.optString("totalLx"));
                bill.setAnnualInterestRateStr(jo.optString("yield"));
                bill.setName(jo.optString("productName"));
                bill.setMinOrderPrice(jo.optInt("minOrderPrice"));

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        result.setData(bill);
        result.setJsonObject(null);
        return result;

    }

    /**
     * 认购（生薪宝）
     */
    public Result buysxb(Bill bill) {
        // Buys an sxbpay product by pid, sending the rounded principal as moneyBj (1999.6 becomes
        // 2000), the Bill's total interest text as moneyLx, plus count and productType. The
        // reply's amounts, count and dates overwrite the Bill, which is returned; a JSON error
        // returns null.
        String url = "sxbpay";
        ILog.m("bill.getpType=" + bill.getpType());
        Map<String, String> param = new HashMap<String, String>();
        param.put("pid", bill.getProductId());
        ILog.m("bill.getProductId=" + bill.getProductId());
        param.put("moneyBj", Math.round(bill.getPrice()) + "");
        param.put("pay_pwd", Commom.MD5(bill.getPassword()));
        param.put("moneyLx", bill.getTotalInterest());
        param.put("count", bill.getCount() + "");
        param.put("productType", bill.getProductType() + "");
        if (bill.getSelectedVID() > 0) {
            param.put("conpou_detail_id", bill.getSelectedVID() + "");
        }
        String data = httpPostNeedSession(url, param, context);
        Result result = getResult(data, true);

        if (result.isSucc()) {
            try {
                JSONObject jo = result.getJsonObject().getJSONObject("data");
                bill.setOrderNumber(jo.optString("ordernum"));
                // optDouble gives NaN when moneyBj is missing, so unlike buy a reply without an
                // amount leaves the Bill's price as NaN instead of failing the call.
                bill.setPrice(jo.optDouble("moneyBj"));
                bill.setTotalInterest(jo.optString("moneyLx"));
                bill.setInterestTime(jo.optString("inDate"));
                bill.setCount(jo.optInt("count"));
                bill.setMoneyJYB(jo.optString("money_jyb"));
                bill.setMoneyZDY(jo.optString("money_zdy"));
                ILog.m("bill.getTotalInterest=" + bill.getTotalInterest());
                ILog.m("bill.getPrice=" + bill.getPrice());
                bill.setRedMoney(jo.optString("redMoney"));
                bill.setLottery(jo.optString("lottery"));
                bill.setTitle(jo.optString("title"));
                bill.setUrl(jo.optString("url"));
                bill.setEndDate(jo.optString("endDate"));
                bill.setAnnualInterestRateStr(jo.optString("yield"));
                bill.setName(jo.optString("productName"));
                bill.setMinOrderPrice(jo.optInt("minOrderPrice"));

                ILog.m("bill.getPrice()=" + bill.getPrice());
            } catch (Exception e) {
                e.printStackTrace();
                ILog.m("bill+E");
                return null;
            }
        }
        result.setData(bill);
        result.setJsonObject(null);
        return result;

    }

    /**
     * 生薪宝购买
     */
    public Result buySalaryBao(Bill bill) {
        // Pays an xzbpay order with the hashed password and rounded money. The voucher id, coins,
        // period_number and invmoney are each sent only when positive; coins comes from
        // getConuntCoins, the field subscriptionConfirm and getProfit fill from maxCoins. The
        // caller's Bill is not changed: a new Bill built from the reply becomes the data.
        String url = "xzbpay";

        Map<String, String> params = new HashMap<String, String>();
        params.put("id", bill.getProductId());
        if (bill.getSelectedVID() > 0) {
            params.put("conpou_detail_id", bill.getSelectedVID() + "");
        }
        if (bill.getConuntCoins() > 0) {
            params.put("coins", bill.getConuntCoins() + "");// 88币
        }
        params.put("money", Math.round(bill.getPrice()) + "");
        params.put("pay_pwd", Commom.MD5(bill.getPassword()));
        if (bill.getPeriod_number() > 0) {
            params.put("period_number", bill.getPeriod_number() + "");
        }

        if (bill.getInvmoney() > 0) {
            params.put("invmoney", bill.getInvmoney() + "");
        }

        String data = httpPostNeedSession(url, params, context);
        Result result = getResult(data, true);
        if (result == null) {
            return null;
        }
        if (result.isSucc()) {
            try {
                // The reply is read from the top level rather than from a data object.
                JSONObject jsonObject = result.getJsonObject();
                if (jsonObject != null) {
                    Bill b = new Bill();
                    // optDouble yields NaN for a missing money or totalLx and optInt yields 0 for
                    // a missing period_number, so a sparse reply still produces a Bill.
                    double money = jsonObject.optDouble("money");
                    double totalLx = jsonObject.optDouble("totalLx");
                    int period_number = jsonObject.optInt("period_number");
                    b.setPrice(money);
                    b.setTotalLx(totalLx);
                    b.setPeriod_number(period_number);

                    result.setData(b);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        result.setJsonObject(null);
        return result;
    }

    /**
     * 活期宝购买
     */
    public Result buyTyb(Bill bill) {
        // Buys a tybpay product by pdid with a coin count through a session GET rather than a
        // POST. price is mandatory in the reply, since getDouble throws and the call returns null
        // when it is absent; the reply's investTime is stored as the Bill's interest time.
        String url = "tybpay";

        Map<String, String> param = new HashMap<String, String>();
        param.put("pdid", bill.getProductId());
        param.put("coinsnum", bill.getCoinsNum() + "");
        String data = httpGetNeedSession(url, param, context);
        Result result = getResult(data, true);

        if (result.isSucc()) {
            try {
                JSONObject jo = result.getJsonObject().getJSONObject("data");
                bill.setPrice(jo.getDouble("price"));
                bill.setOrderNumber(jo.optString("ordernum"));
                bill.setAnnualInterestRateStr(jo.optString("yield"));
                bill.setInterestTime(jo.optString("investTime"));
                bill.setTotalLx(jo.optDouble("totalLx"));
                bill.setEndDate(jo.optString("endDate"));

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        result.setData(bill);
        result.setJsonObject(null);
        return result;
    }

    /**
     * 生薪宝产品列表，每期一个计划列表
     */
    public Result getSalaryBaoProductAllPlanList() {
        // Loads every plan of the xzblist product as an array of arrays, giving a List with one
        // ArrayList of SalaryBaoPlanItem per outer entry in the server's order. An outer entry
        // that is not an array makes arrayItem null, the next call throws, and the catch leaves
        // data unset.
        String url = "xzblist";

        Map<String, String> param = new HashMap<String, String>();

        String data = httpGetNeedSession(url, param, context);
        Result result = getResult(data, true);
        if (result == null) {
            return null;
        }
        if (result.isSucc()) {
            try {
                JSONArray jsonArray = result.getJsonObject().getJSONArray("data");
                if (jsonArray != null) {
                    int length = jsonArray.length();
                    List<ArrayList<SalaryBaoPlanItem>> plans = new ArrayList<ArrayList<SalaryBaoPlanItem>>(
                            length);

                    for (int i = 0; i < length; i++) {
                        JSONArray arrayItem = jsonArray.optJSONArray(i);
                        int onePlanCount = arrayItem.length();
                        ArrayList<SalaryBaoPlanItem> plan = new ArrayList<SalaryBaoPlanItem>(
                                onePlanCount);

                        for (int j = 0; j < onePlanCount; j++) {
                            JSONObject jsonPlan = arrayItem.optJSONObject(j);

                            SalaryBaoPlanItem item = new SalaryBaoPlanItem();

                            // Only the schedule fields are read here; ids, amounts and rates for a
                            // day are read in getSalaryBaoProductPlan.
                            item.setCurrent(jsonPlan.optInt("current"));
                            item.setPeriod_item(jsonPlan.optInt("period_item"));
                            item.setPeriod_number(jsonPlan.optInt("period_number"));
                            item.setStatus(jsonPlan.optString("status"));
                            item.setInDate(jsonPlan.optString("inDate"));
                            item.setCurrentDate(jsonPlan.optString("currentDate"));

                            plan.add(item);
                        }

                        plans.add(plan);
                    }

                    result.setData(plans);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        result.setJsonObject(null);

        return result;
    }

    /**
     * 服务器时间
     * @return
     */
    public Result getSalarySystemTime() {
        // Reuses xzblist with ac=list and period_number 0 only to read the data.time text, which
        // becomes the Result data; a missing data object returns null.
        String url = "xzblist";

        Map<String, String> param = new HashMap<String, String>();
        param.put("ac", "list");
        param.put("period_number", 0 + "");
        String data = httpGetNeedSession(url, param, context);
        Result result = getResult(data, true);
        if (result == null) {
            return null;
        }
        if (result.isSucc()) {
            try {
                JSONObject jsonObject = result.getJsonObject().getJSONObject("data");
                String time = jsonObject.optString("time");
                result.setData(time);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        result.setJsonObject(null);
        return result;
    }

    /**
     * 生薪宝期数某一天对应的记录
     * 
     * @param period_number
     * @param period_item
     * @return
     */
    public Result getSalaryBaoProductPlan(int period_number, int period_item) {
        // Fetches one period and day through xzblist with ac=list. The data object becomes a
        // SalaryBaoSubscribRecord and its nested data array becomes the record's item list;
        // exceptions are printed and leave the Result without data.
        String url = "xzblist";
        Map<String, String> param = new HashMap<String, String>();
        param.put("period_number", period_number + "");
        param.put("period_item", period_item + "");
        param.put("ac", "list");
        String data = httpGetNeedSession(url, param, context);
        Result result = getResult(data, true);
        if (result == null) {
            return null;
        }
        if (result.isSucc()) {
            try {
                JSONObject jsonObject = result.getJsonObject().getJSONObject("data");
                if (jsonObject != null) {
                    SalaryBaoSubscribRecord record = new SalaryBaoSubscribRecord();
                    // current_money defaults to -1 instead of NaN, so a missing value reads as -1
                    // while a present 200 reads as 200, which keeps a missing value apart from a
                    // real 0.
                    record.setCurrent_money(jsonObject.optDouble("current_money", -1));// 已自动投资金额
                    record.setMoneyLx(jsonObject.optDouble("moneyLx")); // 利息
                    record.setMoneyBj(jsonObject.optDouble("moneyBj")); // 本金
                    record.setOrdernum(jsonObject.optString("ordernum")); // 订单号
                    record.setInvmoney(jsonObject.optDouble("invmoney")); // 每次认购金额
                    record.setInvstatus(jsonObject.optInt("invstatus")); // 自动投资状态
                    record.setYll(jsonObject.optString("yll")); // 自动投资的产品年化
                    record.setTime(jsonObject.optString("time"));
                    record.setProductName(jsonObject.optString("productName"));
                    record.setStatus(jsonObject.optString("status"));
                    record.setIsorder(jsonObject.optInt("isorder"));
                    record.setPlan_status(jsonObject.optString("plan_status")); // 状态
                    record.setInDate(jsonObject.optString("inDate"));
                    record.setPdid(jsonObject.optInt("pdid"));
                    record.setPeriod_number(jsonObject.optInt("period_number"));
                    record.setPeriod_item(jsonObject.optInt("period_item"));

                    // This nested data array sits inside the outer data object; getJSONArray
                    // throws when it is missing, so the record is never set as data in that case.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    if (jsonArray != null) {
                        int length = jsonArray.length();
                        ArrayList<SalaryBaoPlanItem> itemList = new ArrayList<SalaryBaoPlanItem>(
                                length);
                        
                        for (int i = 0; i < length; i++) {
                            JSONObject jo = jsonArray.getJSONObject(i);
                            
                            SalaryBaoPlanItem item = new SalaryBaoPlanItem();
                            item.setId(jo.optInt("id"));
                            item.setPdid(jo.optInt("pdid"));
                            item.setUserid(jo.optInt("userid"));
                            item.setMoney(jo.optDouble("money"));
                            item.setTotallx(jo.optDouble("totallx"));
                            item.setInvestTime(jo.optInt("investTime"));
                            item.setInDate(jo.optString("inDate"));
                            item.setYly(jo.optString("yly"));
                            item.setPeriod_number(jo.optInt("period_number"));
                            item.setPeriod_item(jo.optInt("period_item"));
                            item.setPeriod_first_orderid(jo.optInt("period_first_orderid"));
                            item.setCurrent(jo.optInt("current"));
                            item.setStatus(jo.optString("status"));
                            item.setCurrentDate(jo.optString("currentDate"));
                            
                            itemList.add(item);
                        }
                        
                        record.setData(itemList);
                    }

                    result.setData(record);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            
        }
        result.setJsonObject(null);
        return result;
    }

    /**
     * 生薪宝获得自动投资的当天期数以及预约期数
     * 
     * @return
     */
    public Result getSalaryBaoProductCurrentPlan() {
        // Reads ac=planlist and splits the entries by their today value: 1 goes to the today list,
        // 2 to the appointment list, and any other value, including a missing key read as 0, is
        // dropped. Both lists are set even when empty.
        String url = "xzblist";
        Map<String, String> param = new HashMap<String, String>();
        param.put("ac", "planlist");
        String data = httpGetNeedSession(url, param, context);
        Result result = getResult(data, true);
        if (result == null) {
            return null;
        }

        if (result.isSucc()) {
            try {
                JSONArray jsonArray = result.getJsonObject().getJSONArray("data");
                if (jsonArray != null) {
                    int totalLength = jsonArray.length();
                    ArrayList<SalaryBaoPlan> todayList = new ArrayList<SalaryBaoPlan>();
                    ArrayList<SalaryBaoPlan> appointmentList = new ArrayList<SalaryBaoPlan>();

                    for (int i = 0; i < totalLength; i++) {
                        SalaryBaoPlan plan = new SalaryBaoPlan();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        plan.setId(jsonObject.optInt("id"));
                        plan.setInDate(jsonObject.optString("inDate"));
                        plan.setPeriod_number(jsonObject.optInt("period_number"));
                        plan.setPdid(jsonObject.optInt("pdid"));
                        plan.setPeriod_first_orderid(jsonObject.optInt("period_first_orderid"));
                        // The count comes from the uppercase key COUNT, unlike the lowercase keys
                        // around it.
                        plan.setCount(jsonObject.optInt("COUNT"));
                        plan.setToday(jsonObject.optInt("today"));
                        
                        if (1 == plan.getToday()) { // 当日可自动投资出借期数
                            todayList.add(plan);
                        } else if (2 == plan.getToday()) { // 预约期数
                            appointmentList.add(plan);
                        }
                    }

                    SalaryBaoPlans plans = new SalaryBaoPlans();
                    plans.setTodayList(todayList);
                    plans.setAppointmentList(appointmentList);
                    result.setData(plans);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            
        }
        
        result.setJsonObject(null);
        return result;
    }

    /**
     * 设置生薪宝自动投资状态
     * @param period_number
     * @param money
     * @param status
     * @return
     */
    public Result setSalaryBaoProductPlanAutoInvest(int period_number, int money, int status) {
        // Sends the auto-invest switch for one period, with the amount and status as decimal text,
        // through a session GET. Nothing is parsed from the reply, which is returned with its JSON
        // cleared.
        String url = "xzblist";
        Map<String, String> param = new HashMap<String, String>();
        param.put("ac", "on_off");
        param.put("period_number", period_number + "");
        param.put("money", money + "");
        param.put("status", status + "");
        String data = httpGetNeedSession(url, param, context);
        Result result = getResult(data, true);
        if (result == null) {
            return null;
        }

        if (result.isSucc()) {
        	
        }
        
        result.setJsonObject(null);
        return result;
    }

    /**
     * 获取活期宝产品信息
     * @param productId 活期宝产品id
     * @return
     */
    public Result getTybProductInfo(String productId) {
        // Reads coin limits for a tyb product from tybdiscount into a CoinsInfo holding maxCoins,
        // coinsnum and minCoins as strings. A missing data object throws, is printed, and leaves
        // data unset.
        Map<String, String> param = new HashMap<String, String>();
        param.put("id", productId);
        ILog.m("productId=" + productId);
        
        String url = "tybdiscount";
        
        String data = httpGetNeedSession(url, param, context);
        Result result = getResult(data, true);
        if (result == null) {
            return null;
        }
        
        CoinsInfo coins = null;
        if (result.isSucc()) {
            try {
                JSONObject jsonObject = result.getJsonObject().getJSONObject("data");
                if (jsonObject != null) {
                    
                    coins = new CoinsInfo();
                    coins.setMaxCoins(jsonObject.optString("maxCoins"));
                    coins.setCoinsNum(jsonObject.optString("coinsnum"));
                    coins.setMinCoins(jsonObject.optString("minCoins"));
                }
                
                result.setData(coins);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        result.setJsonObject(null);
        return result;

    }

    /**
     * 获取认购流水号
     */
    public Result getNewOrder(Bill bill) {
        // Creates an order and returns a new Bill holding only the ordernum, the value getOrderPay
        // and getAccountRemainPay take afterwards. florder is used for pType above 20 and dtorder
        // otherwise; a JSON error returns null.
        String url = "dtorder";
        Map<String, String> param = new HashMap<String, String>();
        ILog.m("bill.getpType=" + bill.getpType());

        if (bill.getpType() > 20) {
            url = "florder";
        }

        param.put("yll", bill.getHopeRate());
        // The signature is Commom.MD5 over the rate text, the rounded amount and the product id
        // joined with no separator: rate 8.5, price 1000.4 and id 12 hash the text 8.5100012, and
        // the same three values are sent as yll, money and id.
        param.put("signmsg", Commom.MD5(bill.getHopeRate() + Math.round(bill.getPrice())
                + bill.getProductId()));
        param.put("id", bill.getProductId());
        param.put("coins", bill.getCoinsNum() + ""); // 88币支付数量
        param.put("money", Math.round(bill.getPrice()) + ""); // 认购金额

        if (bill.getSelectedVID() > 0) {
            param.put("conpou_detail_id", bill.getSelectedVID() + "");
        }
        if (bill.getSelectedVType() > 1) {
            param.put("conpou_detail_type", bill.getSelectedVType() + "");
        }
        String data = httpPostNeedSession(url, param, context);
        Result result = getResult(data, true);
        if (result == null) {
            return null;
        }
        // A new Bill is returned instead of the input; it is created even on failure but set as
        // data only on success.
        Bill billnew = new Bill();
        if (result.isSucc()) {
            try {
                JSONObject jObject = result.getJsonObject().getJSONObject("data");
                String ordernum = jObject.optString("ordernum");// 订单号
                billnew.setOrdernum(ordernum);

                result.setData(billnew);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        }
        result.setJsonObject(null);
        return result;
    }

    /**
     * 生薪宝新建订单
     */
    public Result getXzbOrder(Bill bill, int period_number) {
        // Creates an xzborder order with the same rate, amount, id and signature as getNewOrder,
        // plus the auto-invest amount from getAutoInvestMoney; the returned new Bill holds only
        // the ordernum.
        String url = "xzborder";

        Map<String, String> param = new HashMap<String, String>();
        // period_number is sent only when positive, so 0 leaves it out.
        if (period_number > 0) {
            param.put("period_number", period_number + "");
        }
        param.put("id", bill.getProductId());
        param.put("coins", bill.getCoinsNum() + ""); // 88币支付数量
        param.put("money", Math.round(bill.getPrice()) + ""); // 认购金额
        param.put("yll", bill.getHopeRate());
        // The signature uses the same concatenation as getNewOrder, so neither the period nor
        // invmoney is part of it.
        param.put("signmsg", Commom.MD5(bill.getHopeRate() + Math.round(bill.getPrice())
                + bill.getProductId()));
        param.put("invmoney", bill.getAutoInvestMoney() + ""); // 自动投资的金额
        
        if (bill.getSelectedVID() > 0) {
            param.put("conpou_detail_id", bill.getSelectedVID() + "");
        }
        if (bill.getSelectedVType() > 1) {
            param.put("conpou_detail_type", bill.getSelectedVType() + "");
        }
        String data = httpPostNeedSession(url, param, context);
        Result result = getResult(data, true);
        if (result == null) {
            return null;
        }
        Bill billnew = new Bill();
        if (result.isSucc()) {
            try {
                JSONObject jObject = result.getJsonObject().getJSONObject("data");
                String ordernum = jObject.optString("ordernum");// 订单号
                billnew.setOrdernum(ordernum);

                result.setData(billnew);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        }
        result.setJsonObject(null);
        return result;
    }

    /**
     * 查询支付接口(新)//账户余额
     */
    public Result getOrderPay(String ordernum) {
        // Queries orderpay for an ordernum and copies the reply into a new Bill: accountMoney
        // becomes the price and myMoney the balance. Both the term-product fields and the plan
        // fields are read, each defaulting when absent. A JSONException is printed and leaves data
        // unset.
        String url = "orderpay";

        Map<String, String> param = new HashMap<String, String>();
        param.put("ordernum", ordernum);

        String data = httpPostNeedSession(url, param, context);
        Result result = getResult(data, true);
        if (result == null) {
            return null;
        }
        if (result.isSucc()) {
            try {
                JSONObject jo = result.getJsonObject().getJSONObject("data");

                Bill bill = new Bill();
                bill.setPrice(jo.optDouble("accountMoney"));
                bill.setAlldaotime(jo.optInt("alldaotime"));
                bill.setDaotime(jo.optInt("daotime"));
                bill.setIsAmount(jo.optInt("isAmount"));
                bill.setMyMoney(jo.optDouble("myMoney"));
                bill.setOrdernum(jo.optString("ordernum"));
                
                //理财
                bill.setEndDate(jo.optString("endDate"));
                bill.setTotalLx(jo.optDouble("totalLx"));
                
                //生薪宝
                bill.setPeriod_item(jo.optInt("period_item"));
                bill.setPeriod_number(jo.optInt("period_number"));
                result.setData(bill);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        result.setJsonObject(null);
        return result;
    }

    /**
     * 账户余额支付接口
     */
    public Result getAccountRemainPay(Bill bill) {
        // Pays an existing order from the account balance by posting ac=paybypass with the Bill's
        // order number and the hashed password. No fields are parsed and the JSON object stays on
        // the Result.
        String url = "orderpay";

        Map<String, String> param = new HashMap<String, String>();
        param.put("ac", "paybypass");
        param.put("ordernum", bill.getOrdernum());
        param.put("pay_pwd", Commom.MD5(bill.getPassword()));
        String data = httpPostNeedSession(url, param, context);
        Result result = getResult(data, true);
        if (result == null) {
            return null;
        }
        if (result.isSucc()) {

        }

        return result;
    }

    /**
     * 获取全部理财产品信息
     * @return
     */
    public Result getAllProductList() {
        // Loads every product from the calc endpoint through a session into a Product array. yield
        // and beginMoney pass through String.valueOf(opt), so a number 8.5 becomes "8.5" and a
        // missing key becomes the text null. Any exception returns null.
        String data = httpGetNeedSession("calc", null, context); 
        Result result = getResult(data, true);
        if (result == null) {
            return null;
        }
        JSONObject jo = result.getJsonObject();
        if (result.isSucc()) {
            try {
                JSONArray ja = jo.getJSONArray("data");
                Product[] products = new Product[ja.length()];
                for (int i = 0; i < ja.length(); i++) {
                    Product p = new Product();
                    JSONObject jObject = ja.getJSONObject(i);
                    p.setpType(jObject.optInt("pType"));
                    p.setName(jObject.optString("name"));
                    p.setHopeRate(String.valueOf(jObject.opt("yield")));
                    p.setBeginMoneyNew(String.valueOf(jObject.opt("beginMoney")));
                    // itemNum is stored as the product count and systemtime as the remaining-days
                    // field, so both setters carry values under different names from the keys.
                    p.setCount(jObject.optInt("itemNum"));
                    p.setInvestTime(jObject.optString("investTime")); // 期限
                    p.setInvestTimeDay(jObject.optInt("investDay"));
                    p.setSyts(jObject.optString("systemtime"));

                    products[i] = p;
                }
                result.setData(products);
            } catch (Exception e) {
                return null;
            }
        }
        result.setJsonObject(null);
        return result;
    }

}
