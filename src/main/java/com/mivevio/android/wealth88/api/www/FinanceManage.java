/*
 * Calls the session-bound HTTP endpoints behind the CAFP, appointment, commission, remittance,
 * contract, feedback, ranking and client features, and turns each JSON reply into model objects.
 * Each request method builds a string parameter map and sends it through httpGetNeedSession or
 * httpPostNeedSession from Base with the shared context. It passes the reply text to getResult,
 * reads fields from the parsed JSON into models, and stores them with setData. Most methods return
 * null when getResult gives null or when parsing throws. On the normal path they clear the raw
 * JSON with setJsonObject(null) before returning, so callers see only the typed data. The methods
 * keep no state of their own between calls, so they can be called in any order.
 */
package com.mivevio.android.wealth88.api.www;

import android.content.Context;
import android.support.annotation.Nullable;

import com.mivevio.android.wealth88.api.Base;
import com.mivevio.android.wealth88.model.Product;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.cafp.Advice;
import com.mivevio.android.wealth88.model.cafp.Appointment;
import com.mivevio.android.wealth88.model.cafp.AptProduct;
import com.mivevio.android.wealth88.model.cafp.BPFriend;
import com.mivevio.android.wealth88.model.cafp.BusiPartner;
import com.mivevio.android.wealth88.model.cafp.CState;
import com.mivevio.android.wealth88.model.cafp.CafpFriend;
import com.mivevio.android.wealth88.model.cafp.CafpInfo;
import com.mivevio.android.wealth88.model.cafp.CafpLonghuBangRanking;
import com.mivevio.android.wealth88.model.cafp.CafpManager;
import com.mivevio.android.wealth88.model.cafp.CafpMyDirectPerson;
import com.mivevio.android.wealth88.model.cafp.CafpMyIndirectPerson;
import com.mivevio.android.wealth88.model.cafp.CafpNew;
import com.mivevio.android.wealth88.model.cafp.CafpPerson;
import com.mivevio.android.wealth88.model.cafp.CafpStatus;
import com.mivevio.android.wealth88.model.cafp.Commission;
import com.mivevio.android.wealth88.model.cafp.CommissionAndPerson;
import com.mivevio.android.wealth88.model.cafp.Contract;
import com.mivevio.android.wealth88.model.cafp.CtProduct;
import com.mivevio.android.wealth88.model.cafp.IsCafpStatus;
import com.mivevio.android.wealth88.model.cafp.Note;
import com.mivevio.android.wealth88.model.cafp.OrderRead;
import com.mivevio.android.wealth88.model.cafp.Payment;
import com.mivevio.android.wealth88.model.cafp.RmProduct;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.ILog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends Base, which supplies the inherited context field and the httpGetNeedSession,
 * httpPostNeedSession and getResult helpers that every method here depends on.
 */
public class FinanceManage extends Base {

    /**
     * The context goes to Base, and each request later passes that same context back into the HTTP
     * helpers, so one instance serves all calls made with it.
     */
    public FinanceManage(Context context) {
        super(context);
    }

    /**
     * 申请CAFP
     */
    public Result applyCAFP(CafpManager cm) {
        // Four CafpManager fields are sent as form parameters. A null getter value goes into the
        // HashMap unchanged, because HashMap accepts null values.
        Map<String, String> param = new HashMap<String, String>();
        param.put("email", cm.getEmail());
        param.put("prov", cm.getProvince());
        param.put("city", cm.getCity());
        param.put("address", cm.getAddress());

        // Posted with the session to spcmanager. On success the reply's data object is read back
        // into a new CafpStatus describing the application.
        String data = httpPostNeedSession("spcmanager", param, context);
        Result result = getResult(data, true);

        // When getResult gives nothing usable, the caller gets null rather than an empty Result,
        // so callers must check for null before reading the code.
        if (result == null) {
            return null;
        }
        // Only a successful reply is parsed. Otherwise the Result is returned as getResult built
        // it, with no CafpStatus stored.
        if (result.isSucc()) {
            CafpStatus cafpStatus;
            try {
                // getJSONObject throws when data is missing or is not an object, and the catch
                // then makes the whole method return null. optString and optInt instead give an
                // empty string or 0 for absent keys, so a missing field never fails the call.
                JSONObject jObject = result.getJsonObject().getJSONObject("data");
                cafpStatus = new CafpStatus();
                cafpStatus.setUserName(jObject.optString("userName"));
                cafpStatus.setRealName(jObject.optString("real_name"));
                cafpStatus.setTel(jObject.optString("tel"));
                cafpStatus.setEamil(jObject.optString("email"));
                cafpStatus.setAddress(jObject.optString("address"));
                cafpStatus.setIndustry(jObject.optString("industry"));
                cafpStatus.setCompany(jObject.optString("company"));
                cafpStatus.setPosition(jObject.optString("position"));
                // status is read as an int, so a missing status becomes 0 rather than an error.
                cafpStatus.setStatus(jObject.optInt("status"));
                cafpStatus.setStatusRemark(jObject.optString("status_remark"));
                cafpStatus.setCreateTime(jObject.optString("create_time"));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            result.setData(cafpStatus);
        }
        // The raw JSON is cleared on both the success and failure paths, so callers can only read
        // getData and the fields getResult filled.
        result.setJsonObject(null);
        return result;
    }

    /**
     * 获取CAFP信息
     */
    public Result getCAFPInfo(CafpStatus cafpStatus) {
        // Sends no parameters. The reply is copied into the CafpStatus the caller passed, not into
        // a new object, so that same instance becomes the result data. Fields this reply does not
        // carry, such as userName, keep whatever the caller had set.
        String data = httpGetNeedSession("spcmanagershow", null, context);
        Result result = getResult(data, true);
        if (result == null) {
            return null;
        }

        if (result.isSucc()) {
            try {
                // A missing or non-object data entry throws here and leads to a null return.
                JSONObject jObject = result.getJsonObject().getJSONObject("data");
                cafpStatus.setId(jObject.optString("id"));
                cafpStatus.setUserId(jObject.optString("userid"));
                cafpStatus.setRealName(jObject.optString("real_name"));
                cafpStatus.setTel(jObject.optString("tel"));
                cafpStatus.setEamil(jObject.optString("email"));
                cafpStatus.setAddress(jObject.optString("address"));
                cafpStatus.setIndustry(jObject.optString("industry"));
                cafpStatus.setCompany(jObject.optString("company"));
                cafpStatus.setPosition(jObject.optString("position"));
                cafpStatus.setStatus(jObject.optInt("status"));
                cafpStatus.setStatusRemark(jObject.optString("status_remark"));
                cafpStatus.setCreateTime(jObject.optString("create_time"));
                cafpStatus.setUpdateTime(jObject.optString("update_time"));
                cafpStatus.setMyIntoId(jObject.optString("my_into_id"));
                cafpStatus.setMyIntoName(jObject.optString("my_into_name"));
                // source is read as an int, so an absent value becomes 0.
                cafpStatus.setSource(jObject.optInt("source"));
            } catch (Exception e) {
                e.printStackTrace();
                // A parse error returns null, but fields already copied into the caller's
                // cafpStatus before the failure stay set on that object, so it may be partly
                // updated.
                return null;
            }
            result.setData(cafpStatus);
        }
        result.setJsonObject(null);
        return result;
    }

    /**
     * 判断是否是CAFP
     */
    public Result IsCAFP() {
        // Sends no parameters. The answer is taken from the result code rather than from isSucc.
        String data = httpGetNeedSession("spcismanager", null, context);
        Result result = getResult(data, true);
        if(result == null) {
            return null;
        }

        // Only codes -1 and 1 produce data. Code -1 stores an IsCafpStatus with isCafp -1 and
        // reads nothing else. Code 1 stores isCafp 1 plus the status from data. Any other code
        // returns null and discards the Result. For example, code 1 with data {"status":2} gives
        // isCafp 1 and status 2.
        switch (result.getResultCode()) {
            case -1:
                IsCafpStatus notCafpStatus = new IsCafpStatus();
                notCafpStatus.setIsCafp(-1);
                result.setData(notCafpStatus);
                break;
            case 1:
                IsCafpStatus isCafpStatus = new IsCafpStatus();
                isCafpStatus.setIsCafp(1);
                try {
                    // optInt gives 0 when status is absent, but a missing data object throws and
                    // makes the method return null.
                    isCafpStatus.setStatus(result.getJsonObject().getJSONObject("data").optInt("status"));
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                result.setData(isCafpStatus);
                break;
            default:
                return null;
        }

        // Reached only for codes -1 and 1, because the default branch has already returned.
        result.setJsonObject(null);
        return result;
    }

    /**
     * 预约列表
     */
    public Result appointmentCAFP_List(String stime, String etime, int p, int pagesize) {
        // Passes Integer.MAX_VALUE, 2147483647, as the status. The five-argument overload treats
        // that value as no status filter and leaves the key out of the request.
        return appointmentCAFP_List(stime, etime, 2147483647, p, pagesize);
    }

    /**
     * 预约列表
     */
    public Result appointmentCAFP_List(String stime, String etime, int status, int p, int pagesize) {
        Map<String, String> param = new HashMap<String, String>();
        // stime and etime go in unchanged, so a null date is stored as a null map value.
        param.put("stime", stime);
        param.put("etime", etime);
        // This is the sentinel check. Any other status, including 0 or a negative number, is sent
        // as its decimal string. For example, status 1 is sent as "1".
        if (status != 2147483647)
            param.put("status",
                    String.valueOf(status));
        param.put("p", String.valueOf(p));
        param.put("pagesize",
                String.valueOf(pagesize));
        // spcappointment is shared with the add, cancel and product calls. This list call sends no
        // ac parameter, while the others send ac=add, cancel or product.
        String json = httpGetNeedSession("spcappointment", param, context);
        Result result = getResult(json, true);
        if (result == null)
            return null;

        if (result.isSucc())
            try {
                JSONArray array = result.getJsonObject()
                        .getJSONArray("data");
                // An empty array stores no list, so a successful Result may carry no appointment
                // data. Callers must allow for that rather than expect an empty list.
                if ((array != null) && (array.length() > 0)) {
                    int count = array.length();
                    List<Appointment> apos = new ArrayList<Appointment>(
                            count);
                    // Every element must be an object. getJSONObject throws otherwise, and the
                    // catch makes the whole call return null.
                    for (int i = 0; i < count; ++i) {
                        JSONObject jObject = array
                                .getJSONObject(i);
                        Appointment appointment = new Appointment();
                        appointment.setProductName(jObject
                                .optString("productName"));
                        appointment.setBookMoney(jObject
                                .optString("book_money"));
                        appointment.setCreateTime(jObject
                                .optString("create_time"));
                        // status is kept as text here, unlike the integer statuses read by several
                        // other methods.
                        appointment.setStatus(jObject
                                .optString("status"));
                        appointment.setId(jObject.optString("id"));
                        apos.add(appointment);
                    }
                    result.setData(apos);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        result.setJsonObject(null);
        return result;
    }

    /**
     * 添加预约
     */
    public Result appointmentCAFP_Add(int product_type_id, String real_name, String tel, int product_id, int book_money, String remark) {
        // ac selects the add action on the spcappointment path, which the list, cancel and product
        // calls also use.
        String ac = "add";

        Map<String, String> param = new HashMap<String, String>();
        param.put("ac", ac);

        // Numeric arguments become strings through String.valueOf, so a book_money of 5000 is sent
        // as "5000" and only whole amounts can be expressed.
        param.put("product_type_id", String.valueOf(product_type_id));
        param.put("real_name", real_name);
        param.put("tel", tel);
        param.put("product_id", String.valueOf(product_id));
        param.put("book_money", String.valueOf(book_money));
        param.put("remark", remark);
        // source is always sent as the fixed value 3.
        param.put("source", "3");
        // This call uses POST, while the list, cancel and product calls on the same path use GET.
        String json = httpPostNeedSession("spcappointment", param, context);
        Result result = getResult(json, true);
        if (result == null)
            return null;

        // No reply body is parsed. The data is a Boolean that mirrors isSucc, so callers can read
        // the outcome from getData alone.
        if (result.isSucc())
            result.setData(new Boolean(true));
        else
            result.setData(new Boolean(false));
        result.setJsonObject(null);
        return result;
    }

    /**
     * 取消预约
     */
    public Result appointmentCAFP_Cancel(int id) {
        // ac=cancel together with the appointment id picks the record to cancel.
        String ac = "cancel";

        String data;
        Map<String, String>  param = new HashMap<String, String>();
        param.put("ac", ac);

        param.put("id", String.valueOf(id));

        // Sent as GET. As with the add call, only success or failure is reported back, as a
        // Boolean.
        data = httpGetNeedSession("spcappointment", param, context);
        Result result = getResult(data, true);
        if (result == null)
            return null;

        if (result.isSucc())
            result.setData(new Boolean(true));
        else
            result.setData(new Boolean(false));
        result.setJsonObject(null);
        return result;
    }

    /**
     * 预约产品列表
     */
    public Result appointmentCAFP_Product(int tid) {
        // ac=product with a tid asks the spcappointment path for the products of one type, each
        // with its commission entries.
        String ac = "product";

        String data;
        Map<String, String > param = new HashMap<String, String >();
        param.put("ac", ac);
        param.put("tid",
                String.valueOf(tid));

        data = httpGetNeedSession("spcappointment", param, context);

        // Uses the one-argument getResult, while most calls here pass true as a second argument.
        Result result = getResult(data);
        if (result == null) {
            return null;
        }

        if (result.isSucc()) {
            try {
                // Unlike the list calls, an empty array still stores an empty list as data,
                // because the list is created before the loop whatever its length.
                JSONArray array = result.getJsonObject().getJSONArray("data");
                int count = array.length();
                List<AptProduct> aptPros = new ArrayList<AptProduct>(count);

                for (int i = 0; i < count; ++i) {
                    JSONObject item = array.getJSONObject(i);
                    AptProduct aptProduct = new AptProduct();
                    aptProduct.setProductName(item
                            .optString("productName"));
                    aptProduct.setPid(item
                            .optString("pid"));
                    aptProduct.setProfit(item
                            .optString("profit"));
                    // Every product must carry a commission array. getJSONArray throws when it is
                    // missing, so one product without it makes the whole call return null.
                    JSONArray jArray = item
                            .getJSONArray("commission");
                    // An empty commission array leaves the product's commission list unset rather
                    // than setting an empty one.
                    if ((jArray != null) && (jArray.length() > 0)) {
                        int commissionCount = jArray.length();
                        ArrayList<Commission> aptList = new ArrayList<Commission>();
                        for (int j = 0; j < commissionCount; ++j) {
                            JSONObject jObject = jArray.getJSONObject(j);
                            Commission com = new Commission();
                            // id and status are read as ints and the ranges start, end and profit
                            // as strings, exactly as the server writes them.
                            com.setId(jObject.optInt("id"));
                            com.setProductTypeId(jObject
                                    .optString("product_type_id"));
                            com.setProductId(jObject
                                    .optString("product_id"));
                            com.setStart(jObject.optString("start"));
                            com.setEnd(jObject.optString("end"));
                            com.setProfit(jObject.optString("profit"));
                            com.setStatus(jObject.optInt("status"));
                            com.setCreateTime(jObject
                                    .optString("create_time"));
                            com.setUpdateTime(jObject
                                    .optString("update_time"));
                            aptList.add(com);
                        }
                        aptProduct.setComissions(aptList);
                    }
                    aptPros.add(aptProduct);
                }
                // Set only after every product parsed, so a failure partway through never leaves a
                // half-filled list as data.
                result.setData(aptPros);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        result.setJsonObject(null);

        return result;
    }

    /**
     * 获取分润列表
     */
    public Result getCommissionList(int status, String stime, String etime, int p, int pageSize) {
        String data;
        Map<String, String> param = new HashMap<String, String>();
        // status is always sent here, even 0, with no sentinel value as in appointmentCAFP_List.
        param.put("status", String.valueOf(status));
        param.put("stime", stime);
        param.put("etime", etime);
        param.put("p", String.valueOf(p));
        param.put("pagesize", String.valueOf(pageSize));
        // spccommission also serves the detail, get and comm actions. This list call sends no ac
        // parameter.
        data = httpGetNeedSession("spccommission", param, context);
        Result result = getResult(data, true);
        if (result == null) {
            return null;
        }
        if (result.isSucc()) {
            try {
                JSONArray array = result.getJsonObject().getJSONArray("data");
                // An empty array stores no list, so a successful Result may carry no data.
                if ((array != null) && (array.length() > 0)) {
                    int count = array.length();
                    List<Commission> coms = new ArrayList<Commission>(count);
                    for (int i = 0; i < count; ++i) {
                        JSONObject jObject = array.getJSONObject(i);
                        Commission commission = new Commission();
                        // Each row keeps only id, status, signatory and productName. Full fields
                        // come from getCommissionDetail.
                        commission.setId(jObject.optInt("id"));
                        commission.setStatus(jObject.optInt("status"));
                        commission.setSignatory(jObject.optString("signatory"));
                        commission.setProductName(jObject.optString("productName"));
                        coms.add(commission);
                    }
                    result.setData(coms);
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
     * 获取分润详情
     */
    public Result getCommissionDetail(String id) {
        // ac=detail with the id as given selects one commission record on the same spccommission
        // path as the list.
        String ac = "detail";
        String data;

        Map<String, String> param = new HashMap<String, String>();
        param.put("id", id);
        param.put("ac", ac);

        data = httpGetNeedSession("spccommission", param, context);

        Result result = getResult(data, true);
        if (result == null) {
            return null;
        }
        if (result.isSucc()) {
            try {
                // A missing or non-object data entry throws and the method returns null.
                JSONObject jObject = result.getJsonObject().getJSONObject("data");
                Commission commission = new Commission();
                commission.setDealTime(jObject.optString("deal_time"));
                commission.setProfit(jObject.optString("profit"));
                commission.setCommission(jObject.optString("commission"));
                commission.setSignatory(jObject.optString("signatory"));
                commission.setProductTypeId(jObject.optString("product_type_id"));
                commission.setProductId(jObject.optString("product_id"));
                commission.setProductType(jObject.optString("product_type"));
                // money is read with optDouble, so an absent value becomes NaN rather than 0. Code
                // formatting it should expect NaN.
                commission.setMoney(jObject.optDouble("money"));
                commission.setContractName(jObject.optString("contract_name"));
                commission.setContractNumber(jObject.optString("contract_number"));
                commission.setRealName(jObject.optString("real_name"));
                commission.setTel(jObject.optString("tel"));
                commission.setProductName(jObject.optString("productName"));
                commission.setStatus(jObject.optInt("status"));
                // Stored inside the try, so a parse failure never stores a half-built Commission;
                // it returns null instead.
                result.setData(commission);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        result.setJsonObject(null);
        return result;
    }

    /**
     * 获取分润
     */
    public Result getCommissionProfit(int tid, int pid) {
        // ac=get sends a product type id (tid) and product id (pid) and reads back start, end and
        // profit for that pair.
        String str = "get";
        String data;

        Map<String, String> param = new HashMap<String, String>();
        param.put("ac", str);
        param.put("tid", String.valueOf(tid));
        // Both ids are ints turned into decimal strings. For example, tid 2 and pid 15 are sent as
        // "2" and "15".
        param.put("pid", String.valueOf(pid));

        data = httpGetNeedSession("spccommission", param, context);

        Result result = getResult(data, true);
        if (result == null) {
            return null;
        }

        if (result.isSucc()) {
            try {
                JSONObject jObject = result.getJsonObject()
                        .getJSONObject("data");
                Commission commission = new Commission();
                commission.setStart(jObject.optString("start"));
                commission.setEnd(jObject.optString("end"));
                commission.setProfit(jObject.optString("profit"));
                result.setData(commission);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        result.setJsonObject(null);
        return result;
    }

    /**
     * 获取总分润
     */
    public Result getCommissionTotal() {
        // ac=comm asks spccommission for the overall figures total, stay and yet.
        String str = "comm";
        String data;

        Map<String, String> param = new HashMap<String, String>();
        param.put("ac", str);

        data = httpGetNeedSession("spccommission", param, context);
        // Uses the one-argument getResult, as appointmentCAFP_Product does.
        Result result = getResult(data);
        if (result == null) {
            return null;
        }

        // Without braces the if controls only the try statement. The clear and return below run
        // for every non-null result, successful or not.
        if (result.isSucc())
            try {
                JSONObject jObject = result.getJsonObject()
                        .getJSONObject("data");
                Commission commission = new Commission();
                // The three figures are kept as strings exactly as the server formats them. They
                // need parsing before any arithmetic.
                commission.setTotal(jObject.optString("total"));
                commission.setStay(jObject.optString("stay"));
                commission.setYet(jObject.optString("yet"));
                result.setData(commission);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        result.setJsonObject(null);
        return result;
    }

    /**
     * 添加汇款信息
     */
    public Result addRemittanceInfo(int contractId, String signatory, String IDCcar, String cardType, String cardBranch, String bankcode, int money, String remittanceTime, String remark) {
        // ac=add on spcremittance records a remittance against a contract.
        String str = "add";
        String data;

        Map<String, String> param = new HashMap<String, String>();
        param.put("ac", str);
        param.put("contract_id", String.valueOf(contractId));
        param.put("signatory", signatory);
        // The IDCcar argument is sent under the key ID_card.
        param.put("ID_card", IDCcar);
        param.put("card_type", cardType);
        param.put("card_branch", cardBranch);
        param.put("bankcode", bankcode);
        // money is an int, so only whole amounts can be sent. For example, 20000 becomes "20000".
        param.put("money", String.valueOf(money));
        param.put("remittance_time", remittanceTime);
        param.put("remark", remark);

        // This write uses POST, while the detail and list reads on spcremittance use GET.
        data = httpPostNeedSession("spcremittance", param, context);
        Result result = getResult(data, true);
        if (result == null) {
            return null;
        }

        // Only success or failure comes back, as a Boolean that mirrors isSucc.
        if (result.isSucc())
            result.setData(new Boolean(true));
        else
            result.setData(new Boolean(false));
        result.setJsonObject(null);
        return result;
    }

    /**
     * 获取汇款信息详情
     */
    public Result getRemittanceInfoDetail(int id) {
        // ac=detail with the remittance id reads one full record.
        String str = "detail";
        String data;

        Map<String, String> param = new HashMap<String, String>();
        param.put("ac", str);
        param.put("id", String.valueOf(id));

        data = httpGetNeedSession("spcremittance", param, context);

        Result result = getResult(data, true);
        if (result == null) {
            return null;
        }

        if (result.isSucc()) {
            try {
                JSONObject jObject = result.getJsonObject()
                        .getJSONObject("data");
                Payment payment = new Payment();
                // signatory fills setSignstory, while csignatory is kept in its own field.
                payment.setSignstory(jObject
                        .optString("signatory"));
                payment.setID_card(jObject.optString("ID_card"));
                payment.setBankcode(jObject
                        .optString("bankcode"));
                payment.setCardType(jObject
                        .optString("card_type"));
                payment.setCardBranch(jObject
                        .optString("card_branch"));
                // money and ymoney are both kept as strings, not parsed to numbers.
                payment.setMoney(jObject.optString("money"));
                payment.setYmoney(jObject.optString("ymoney"));
                payment.setContractNumber(jObject
                        .optString("contract_number"));
                payment.setContractName(jObject
                        .optString("contract_name"));
                payment.setRemittanceTime(jObject
                        .optString("remittance_time"));
                payment.setRemark(jObject.optString("remark"));
                payment.setCsignatory(jObject
                        .optString("csignatory"));
                payment.setProductTypeId(jObject
                        .optString("product_type_id"));
                payment.setProductId(jObject
                        .optString("product_id"));
                payment.setUsername(jObject
                        .optString("userName"));
                payment.setRealname(jObject
                        .optString("real_name"));
                payment.setTel(jObject.optString("tel"));
                payment.setProductName(jObject
                        .optString("productName"));
                payment.setProductType(jObject
                        .optString("product_type"));
                // status is kept as text, next to its status_remark.
                payment.setStatus(jObject.optString("status"));
                payment.setStatusRemark(jObject
                        .optString("status_remark"));
                // Stored only after every field is read. A missing data object throws earlier and
                // returns null.
                result.setData(payment);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        result.setJsonObject(null);
        return result;
    }

    /**
     * 获取待审核汇款列表
     */
    public Result getPedingRemittanceList(String stime, String etime, int p, int pageSize) {
        // ac=get marks this list apart from getRemittanceList, which uses the same path and sends
        // no ac.
        String str = "get";
        String data;

        Map<String, String> param = new HashMap<String, String>();
        param.put("ac", str);
        param.put("stime", stime);
        param.put("etime", etime);
        // Paging uses the p and pagesize keys, as the appointment and commission lists do.
        param.put("p", String.valueOf(p));
        param.put("pagesize", String.valueOf(pageSize));

        data = httpGetNeedSession("spcremittance", param, context);

        Result result = getResult(data, true);
        if (result == null) {
            return null;
        }

        if (result.isSucc()) {
            try {
                JSONArray array = result.getJsonObject()
                        .getJSONArray("data");
                // An empty array stores no list data.
                if ((array != null) && (array.length() > 0)) {
                    int count = array.length();
                    List<Payment> payList = new ArrayList<Payment>(count);

                    for (int i = 0; i < count; ++i) {
                        JSONObject jObject = array.getJSONObject(i);
                        Payment payment = new Payment();
                        payment.setId(jObject.optString("id"));
                        payment.setContractName(jObject.optString("contract_name"));
                        payment.setMoney(jObject.optString("money"));
                        // In this list the signer comes from srsignatory. getRemittanceList reads
                        // scsignatory and the detail call reads signatory.
                        payment.setSignstory(jObject.optString("srsignatory"));
                        payment.setID_card(jObject.optString("ID_card"));
                        // sdkmoney is the only amount this list reads besides money, and both stay
                        // strings.
                        payment.setSdkmoney(jObject.optString("sdkmoney"));
                        payList.add(payment);
                    }
                    result.setData(payList);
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
     * 获取汇款列表
     */
    public Result getRemittanceList(String stime, String etime, int p, int pageSize) {
        String data;

        Map<String, String> param = new HashMap<String, String>();
        param.put("stime", stime);
        param.put("etime", etime);
        param.put("p", String.valueOf(p));
        param.put("pagesize", String.valueOf(pageSize));

        // Sent with no ac parameter, which is what tells it apart from the pending list on the
        // same path.
        data = httpGetNeedSession("spcremittance", param, context);

        Result result = getResult(data, true);
        if (result == null) {
            return null;
        }

        if (result.isSucc()) {

            try {
                JSONArray array = result
                        .getJsonObject().getJSONArray("data");
                // An empty array stores no list data.
                if ((array != null) && (array.length() > 0)) {
                    int count = array.length();
                    List<Payment> payments = new ArrayList<Payment>(
                            count);
                    for (int i = 0; i < count; ++i) {
                        JSONObject jObject = array
                                .getJSONObject(i);
                        Payment payment = new Payment();
                        payment.setProductName(jObject
                                .optString("productName"));
                        payment.setRemittanceTime(jObject
                                .optString("remittance_time"));
                        payment.setStatus(jObject
                                .optString("status"));
                        // The signer here comes from scsignatory.
                        payment.setSignstory(jObject
                                .optString("scsignatory"));
                        payments.add(payment);
                    }
                    result.setData(payments);
                }
            } catch (Exception e) {
                // This catch only logs the error. A parse failure still returns the Result, with
                // any data left as it was and the raw JSON cleared below, rather than returning
                // null as the other methods do.
                e.printStackTrace();
            }
        }
        result.setJsonObject(null);
        return result;
    }

    /**
     * 获取合同列表
     */
    public Result getContactList(int status, int page, int pagesize, String timeStart, String timeEnd) {
        String data;

        Map<String, String> param = new HashMap<String, String>();
        // Paging here uses the page key, not the p key used by the appointment, commission and
        // remittance lists. The dates go under timeStart and timeEnd.
        param.put("status", String.valueOf(status));
        param.put("page", String.valueOf(page));
        param.put("pagesize", String.valueOf(pagesize));
        param.put("timeStart", timeStart);
        param.put("timeEnd", timeEnd);

        // The same spchetong path serves getContactDetail and applyContractReturn. None of the
        // three sends ac, so they differ only in the parameters they send.
        data = httpGetNeedSession("spchetong", param, context);

        Result result = getResult(data, true);
        if (result == null) {
            return null;
        }

        if (result.isSucc()) {
            try {
                JSONArray array = result.getJsonObject()
                        .getJSONArray("data");
                // An empty array stores no list data.
                if ((array != null) && (array.length() > 0)) {
                    int count = array.length();
                    List<Contract> contracts = new ArrayList<Contract>(
                            count);
                    for (int i = 0; i < count; ++i) {
                        JSONObject contractJObject = array
                                .getJSONObject(i);
                        Contract contract = new Contract();
                        contract.setId(contractJObject.optString("id"));
                        contract.setsName(contractJObject
                                .optString("signatory"));
                        contract.setMoney(contractJObject
                                .optString("money"));
                        // status supplies display text and statusnum the numeric code, and both
                        // are kept on the Contract.
                        contract.setStatusText(contractJObject
                                .optString("status"));
                        contract.setStatusNum(contractJObject
                                .optInt("statusnum"));
                        // Every entry must carry a productInfo object. getJSONObject throws
                        // otherwise, and the call returns null.
                        JSONObject productJObject = contractJObject
                                .getJSONObject("productInfo");
                        CtProduct ctProduct = new CtProduct();
                        // A missing product id becomes 0 through optInt.
                        ctProduct.setId(productJObject.optInt("id"));
                        ctProduct.setName(productJObject
                                .optString("name"));
                        ctProduct.setNameConcise(productJObject
                                .optString("name_concise"));
                        ctProduct.setDurl(productJObject
                                .optString("durl"));
                        contract.setProductInfo(ctProduct);
                        contracts.add(contract);
                    }
                    result.setData(contracts);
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
     * 合同详情
     */
    public Result getContactDetail(int contractId) {
        String data;

        Map<String, String> param = new HashMap<String, String>();
        // Only contract_id is sent. That single parameter is what asks spchetong for one contract.
        param.put("contract_id", String.valueOf(contractId));

        data = httpGetNeedSession("spchetong", param, context);

        Result result = getResult(data, true);
        if (result == null) {
            return null;
        }

        if (result.isSucc()) {
            try {
                // A missing data object throws and returns null.
                JSONObject jObject = result.getJsonObject()
                        .getJSONObject("data");
                Contract contract = new Contract();
                contract.setsName(jObject.optString("data"));
                contract.setsPro(jObject.optString("spro"));
                contract.setsType(jObject.optString("stype"));
                contract.setMoney(jObject.optString("money"));
                contract.setContractNum(jObject
                        .optString("number"));
                // The s-prefixed keys sfrim, snumber and stime fill the outgoing courier company,
                // number and time. The b-prefixed keys bfirm, bnumber and btime fill the matching
                // return-courier fields.
                contract.setExprCompany(jObject
                        .optString("sfrim"));
                contract.setExprNum(jObject
                        .optString("snumber"));
                contract.setPostTime(jObject.optString("stime"));
                contract.setReExprCompany(jObject
                        .optString("bfirm"));
                contract.setReExpreNum(jObject
                        .optString("bnumber"));
                contract.setRePostTime(jObject
                        .optString("btime"));
                contract.setRemark(jObject.optString("remark"));
                // statustext and status_remark are copied as text, as the list call does with
                // status.
                contract.setStatusText(jObject
                        .optString("statustext"));
                contract.setStatusRemark(jObject
                        .optString("status_remark"));
                result.setData(contract);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        result.setJsonObject(null);
        return result;
    }

    /**
     * 申请合同返还
     */
    public Result applyContractReturn(int id, String cName, String cNum, String cTime, String remark) {
        String data;

        Map<String, String> param = new HashMap<String, String>();
        // The return-courier name, number and time go under their courier_*_back keys together
        // with the contract id.
        param.put("id", String.valueOf(id));
        param.put("courier_name_back", cName);
        param.put("courier_number_back", cNum);
        param.put("courier_back_time", cTime);
        param.put("remark", remark);
        // Sent as GET on spchetong, so all fields, including the remark, travel as query
        // parameters.
        data = httpGetNeedSession("spchetong", param, context);
        Result result = getResult(data, true);
        if (result == null) {
            return null;
        }

        // Only success or failure is reported, as a Boolean.
        if (result.isSucc())
            result.setData(new Boolean(true));
        else
            result.setData(new Boolean(false));
        result.setJsonObject(null);
        return result;
    }

    /**
     * 获取推荐产品列表
     */
    public Result getRecommendProductList() {
        String data;

        // Passes null instead of a parameter map, as getCAFPInfo and IsCAFP do.
        data = httpGetNeedSession("recommentproduct", null, context);

        Result result = getResult(data, true);
        if (result == null) {
            return null;
        }

        if (result.isSucc()) {
            try {
                JSONArray array = result.getJsonObject().getJSONArray("data");
                // An empty array stores no list data.
                if ((array != null) && (array.length() > 0)) {
                    int count = array.length();
                    List<RmProduct> products = new ArrayList<RmProduct>(count);
                    for (int i = 0; i < count; ++i) {
                        JSONObject jObject = array.getJSONObject(i);
                        RmProduct rmProduct = new RmProduct();
                        // id is read as an int. comm, profit and raise_size stay strings.
                        rmProduct.setId(jObject.optInt("id"));
                        rmProduct.setProductName(jObject.optString("productName"));
                        rmProduct.setComm(jObject.optString("comm"));
                        rmProduct.setProfit(jObject.optString("profit"));
                        rmProduct.setRaise_size(jObject.optString("raise_size"));
                        products.add(rmProduct);
                    }
                    result.setData(products);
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
     * 获取意见类型列表
     */
    public Result getAdviceList() {
        String data;

        Map<String, String> param = new HashMap<String, String>();
        // ac=catlist on feedback returns the category names that submitAdvice later sends back as
        // typename.
        param.put("ac", "catlist");

        data = httpGetNeedSession("feedback", param, context);

        Result result = getResult(data, true);
        if (result == null) {
            return null;
        }

        if (result.isSucc()) {
            try {
                JSONArray array = result.getJsonObject().getJSONArray("data");
                // An empty array stores no list data.
                if ((array != null) && (array.length() > 0)) {
                    ArrayList<Advice> advices = new ArrayList<Advice>();
                    for (int i = 0; i < array.length(); ++i) {
                        Advice advice = new Advice();
                        // The elements are plain values, not objects. Adding "" turns each into
                        // its string form, so a number 3 becomes "3" and a JSON null becomes
                        // "null".
                        advice.setTypeName(array.get(i) + "");
                        advices.add(advice);
                    }
                    result.setData(advices);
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
     * 提交意见
     */
    public Result submitAdvice(Advice advice) {
        String data;

        Map<String, String> param = new HashMap<String, String>();
        // Only typeName and remark are read from the Advice. Null values go into the map
        // unchanged.
        param.put("typename", advice.getTypeName());
        param.put("remark", advice.getRemark());

        // Posted to the same feedback path as getAdviceList, but without an ac parameter.
        data = httpPostNeedSession("feedback", param, context);

        Result result = getResult(data, true);
        if (result == null) {
            return null;
        }

        // Only success or failure comes back, as a Boolean.
        if (result.isSucc())
            result.setData(new Boolean(true));
        else
            result.setData(new Boolean(false));
        result.setJsonObject(null);
        return result;
    }

    /**
     * 获取汇总信息
     */
    public Result getCollectInfo() {
        String data;

        // Uses POST with no parameters, while most read calls in this class use GET.
        data = httpPostNeedSession("collect", null, context);

        Result result = getResult(data, true);

        if (result == null) {
            return null;
        }

        if (result.isSucc()) {
            try {
                // A missing data object throws and returns null.
                JSONObject jObject = result.getJsonObject().getJSONObject("data");
                if (jObject != null) {
                    CafpInfo cp = new CafpInfo();
                    // Every count and amount is kept as the server's string, so the counts need
                    // parsing before any arithmetic.
                    cp.setFrindCount(jObject.optString("friendcount"));
                    cp.setTodayFriendCount(jObject.optString("todayfriendcount"));
                    cp.setOrderAmountToday(jObject.optString("orderamounttoday"));
                    cp.setOrderAmountAll(jObject.optString("orderamountall"));
                    cp.setOrderNumToday(jObject.optString("ordernumtoday"));
                    cp.setOrderNumAll(jObject.optString("ordernumall"));
                    cp.setDyJtotal(jObject.optString("dyjtotal"));
                    cp.setYyJtotal(jObject.optString("yyjtotal"));
                    cp.setTodaYyj(jObject.optString("todayyj"));
                    cp.setBuyNums(jObject.optString("buynums"));
                    cp.setNoBuyNums(jObject.optString("nobuynums"));
                    result.setData(cp);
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
     * 获取CAFP排名统计
     */
    public Result getCafpCountRank() {
        String data;

        Map<String, String> param = new HashMap<String, String>();
        // ac=my asks spcmanagercount for the caller's own rank figures. getRankInfoForType uses
        // the same path with other ac values.
        param.put("ac", "my");
        data = httpGetNeedSession("spcmanagercount", param, context);

        Result result = getResult(data, true);
        if (result == null) {
            return null;
        }

        if (result.isSucc()) {
            try {
                JSONObject jObject = result.getJsonObject().getJSONObject("data");
                if (jObject != null) {
                    CafpInfo cp = new CafpInfo();
                    // The keys user, money and inex fill the person, money and commission ranks,
                    // all as text.
                    cp.setPersonRank(jObject.optString("user"));
                    cp.setMoneyRank(jObject.optString("money"));
                    cp.setCommissionRank(jObject.optString("inex"));

                    result.setData(cp);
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
     * 获取详细的统计分类信息
     */
    public Result getRankInfoForType(int type) {
        String data;
        Map<String, String> param = new HashMap<String, String>();

        // type 1 sends ac=user and type 2 sends ac=order. Any other type, including 3, sends an
        // empty parameter map to spcmanagercount.
        if (1 == type)
            param.put("ac", "user");
        else if (2 == type) {
            param.put("ac", "order");
        }

        data = httpGetNeedSession("spcmanagercount", param, context);

        Result result = getResult(data, true);
        if (result == null)
            return null;

        // As in getCommissionTotal, the if controls only the try, so the clear and return run for
        // any non-null result.
        if (result.isSucc())
            try {
                // A missing or non-object data entry throws and returns null, whatever the type.
                JSONObject jObject = result.getJsonObject().getJSONObject("data");

                CafpPerson person;

                // Type 2 reads one list of names with sums. Every other type reads separate direct
                // and indirect lists.
                if (2 == type) {
                    // optJSONArray returns null for an absent list, so a missing list gives an
                    // empty ArrayList rather than an error.
                    JSONArray jList = jObject.optJSONArray("list");
                    ArrayList<CafpMyDirectPerson> listDirect = new ArrayList<CafpMyDirectPerson>();
                    if ((jList != null) && (jList.length() > 0)) {
                        for (int i = 0; i < jList.length(); ++i) {
                            JSONObject ja = jList.getJSONObject(i);
                            CafpMyDirectPerson cd = new CafpMyDirectPerson();
                            cd.setName(ja.optString("realName"));
                            // sum is stored as the person's rank value, as text.
                            cd.setRankPerson(ja.optString("sum"));
                            listDirect.add(cd);
                        }
                    }
                    CafpPerson cp = new CafpPerson();
                    cp.setListDirectPerson(listDirect);
                    // count is read as an int and gives 0 when absent.
                    cp.setMyCount(jObject.optInt("count"));
                    person = cp;
                } else {
                    CafpPerson cafpPerson;

                    // The direct list is optional and gives an empty list when absent.
                    JSONArray jDirect = jObject.optJSONArray("direct");

                    ArrayList<CafpMyDirectPerson> listDirect2 = new ArrayList<CafpMyDirectPerson>();
                    if ((jDirect != null) && (jDirect.length() > 0)) {
                        for (int i = 0; i < jDirect.length(); ++i) {
                            JSONObject ja = jDirect.getJSONObject(i);
                            CafpMyDirectPerson cd = new CafpMyDirectPerson();
                            cd.setName(ja.optString("realName"));
                            cd.setRankPerson(ja.optString("sum"));
                            listDirect2.add(cd);
                        }
                    }
                    // The indirect list is also optional and is filled into CafpMyIndirectPerson
                    // rows instead.
                    JSONArray jIndrect = jObject.optJSONArray("indirect");

                    ArrayList<CafpMyIndirectPerson> listIndirect = new ArrayList<CafpMyIndirectPerson>();
                    if ((jIndrect != null) && (jIndrect.length() > 0)) {
                        for (int i = 0; i < jIndrect.length(); ++i) {
                            JSONObject ja = jIndrect.getJSONObject(i);
                            CafpMyIndirectPerson ci = new CafpMyIndirectPerson();
                            ci.setName(ja.optString("realName"));
                            ci.setRankPerson(ja.optString("sum"));
                            listIndirect.add(ci);
                        }
                    }
                    cafpPerson = new CafpPerson();
                    // my_direct and my_indirect are read as ints for type 1 and as doubles for
                    // type 3. Other types set neither. For example, a my_direct of 12.5 becomes 12
                    // through optInt for type 1 but stays 12.5 for type 3.
                    if (1 == type) {
                        cafpPerson.setMyDirect(jObject.optInt("my_direct"));
                        cafpPerson.setMyIndirect(jObject.optInt("my_indirect"));
                    } else if (3 == type) {
                        cafpPerson.setMyDirectComm(jObject.optDouble("my_direct"));
                        cafpPerson.setMyInDirectComm(jObject.optDouble("my_indirect"));
                    }
                    cafpPerson.setMyCount(jObject.optInt("count"));

                    // Both lists are always set, empty when the reply carried none, so callers do
                    // not need null checks on them.
                    cafpPerson.setListDirectPerson(listDirect2);
                    cafpPerson.setListIndirectPerson(listIndirect);
                    person = cafpPerson;
                }

                result.setData(person);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        result.setJsonObject(null);
        return result;
    }

    /**
     * 获取分润详情
     */
    public Result getComissionDetail(String orderNum) {
        String data;

        Map<String, String> param = new HashMap<String, String>();
        // ordernum identifies the order whose commission and payout stages are read.
        param.put("ordernum", orderNum);

        data = httpGetNeedSession("commissionbynum", param, context);

        Result result = getResult(data, true);
        if (result == null)
            return null;

        if (result.isSucc())
            try {
                // data must be an object and list an array, both at the top level of the reply,
                // with list beside data rather than inside it. Either one missing throws and
                // returns null.
                JSONObject jObject = result.getJsonObject().getJSONObject("data");
                JSONArray jsonArray = result.getJsonObject().getJSONArray("list");
                Commission commission = new Commission();
                commission.setIsDirect(jObject.optInt("isDirect"));
                commission.setStatusType(jObject.optString("statusType"));
                // The money fields use optDouble, so each absent amount becomes NaN.
                commission.setYly(jObject.optDouble("yly"));
                commission.setInvestTime(jObject.optString("investTime"));
                commission.setPayTime(jObject.optString("payTime"));
                commission.setAccountMoney(jObject.optDouble("accountMoney"));
                commission.setProductName(jObject.optString("productName"));
                commission.setYmoney(jObject.optDouble("ymoney"));
                commission.setHjmoney(jObject.optDouble("hjmoney"));
                commission.setDomoney(jObject.optDouble("domoney"));
                // returnDate is stored as the deal time.
                commission.setDealTime(jObject.optString("returnDate"));
                // The Commission is stored as data only in this branch, together with its stage
                // list.
                if (jsonArray != null) {
                    int arrayLength = jsonArray.length();
                    List<CState> states = new ArrayList<CState>(
                            arrayLength);
                    for (int i = 0; i < arrayLength; ++i) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        // Each stage object is logged through ILog.m before it is copied.
                        ILog.m("json item = " + item);
                        CState stage = new CState();
                        stage.setId(item.optInt("id"));
                        stage.setInexid(item.optInt("inexid"));
                        stage.setUserid(item.optInt("userid"));
                        stage.setReturndate(item.optString("returndate"));
                        stage.setYmoney(item.optDouble("ymoney"));
                        stage.setDomoney(item.optDouble("domoney"));
                        // qihao, isdo and zrtime are read as ints and give 0 when absent. The
                        // dates stay strings.
                        stage.setQihao(item.optInt("qihao"));
                        stage.setIsdo(item.optInt("isdo"));
                        stage.setZrtime(item.optInt("zrtime"));
                        stage.setDotime(item.optString("dotime"));
                        stage.setAddtime(item.optString("addtime"));
                        stage.setOrdernum(item.optString("ordernum"));
                        stage.setTopordernum(item.optString("topordernum"));
                        stage.setRzMan(item.optString("rzMan"));
                        stage.setRzTime(item.optString("rzTime"));
                        states.add(stage);
                    }
                    commission.setList(states);
                    result.setData(commission);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        result.setJsonObject(null);
        return result;
    }

    /**
     * 获取分润列表
     */
    public Result getCommissionList(int pageSize, int page, @Nullable String timeStart, @Nullable String timeEnd,
                                    @Nullable String name, @Nullable int type) {
        String commissionUrl = "commissionlist";
        String data;

        Map<String, String> param = new HashMap<String, String>();
        // Numbers become strings by adding "". For example, page 2 is sent as "2".
        param.put("pagesize", pageSize + "");
        param.put("page", page + "");
        // ac=get_user_commissionlist on commissionlist. getCommissionHeadInfo uses the same path
        // with ac=get_commission_count.
        param.put("ac", "get_user_commissionlist");

        // Dates that AndroidUtils.isTextEmpty reports as empty are still sent, as empty strings,
        // so timeStart and timeEnd are always present. name is sent only when it has text.
        if (!AndroidUtils.isTextEmpty(timeStart)) {
            param.put("timeStart", timeStart);
        } else {
            param.put("timeStart", "");
        }
        if (!AndroidUtils.isTextEmpty(timeEnd)) {
            param.put("timeEnd", timeEnd);
        } else {
            param.put("timeEnd", "");
        }

        if (!AndroidUtils.isTextEmpty(name)) {
            param.put("name", name);
        }
        // An int can never be null, so 0 stands for no type filter and the key is left out.
        if (type != 0) {
            param.put("type", type + "");
        }
        // Logs the type value through ILog.x before sending.
        ILog.x("typezz" + type);
        data = httpGetNeedSession(commissionUrl, param, context);

        Result result = getResult(data, true);
        if (result == null)
            return null;

        if (result.isSucc()) {
            try {
                JSONArray jsonArray = result.getJsonObject().getJSONArray("data");
                // An empty array stores no list data.
                if ((jsonArray != null) && (jsonArray.length() > 0)) {
                    int arrayLength = jsonArray.length();
                    ArrayList<Commission> commissions = new ArrayList<Commission>(arrayLength);
                    for (int i = 0; i < arrayLength; i++) {
                        Commission item = new Commission();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        item.setIsDetail(jsonObject.optInt("isDetail"));
                        item.setId(jsonObject.optInt("id"));
                        item.setRealName(jsonObject.optString("realName"));
                        item.setPayTime(jsonObject.optString("payTime"));
                        item.setProductName(jsonObject.optString("productName"));
                        // rgmoney, money and yfmoney are doubles and become NaN when absent.
                        item.setRgmoney(jsonObject.optDouble("rgmoney"));
                        item.setMoney(jsonObject.optDouble("money"));
                        item.setOrderNum(jsonObject.optString("ordernum"));
                        item.setOrderType(jsonObject.optInt("order_type"));
                        item.setIsauto(jsonObject.optInt("isauto"));
                        item.setIsDirect(jsonObject.optInt("isDirect"));
                        item.setYfmoney(jsonObject.optDouble("yfmoney"));
                        item.setCommissionStatus(jsonObject.optInt("commissionStatus"));
                        item.setStatusType(jsonObject.optString("statusType"));
                        item.setCurrperiod(jsonObject.optInt("currperiod"));
                        item.setCurrperiod(jsonObject.optInt("currperiod"));
                        // returnDate goes into the deal time, as it does in getComissionDetail.
                        item.setDealTime(jsonObject.optString("returnDate"));
                        commissions.add(item);
                    }
                    // Stored only after every row parsed. Any failing row returns null for the
                    // whole call.
                    result.setData(commissions);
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
     * 获取商务伙伴列表
     */
    public Result getBusPartnerList(int pageSize, int page, @Nullable String stime, @Nullable String etime,
                                    @Nullable String name, @Nullable String type, @Nullable int isbuy) {

        String data;

        Map<String, String> param = new HashMap<String, String>();
        // Builds the paging keys with string concatenation, then ac=mycustomer.
        param.put("pagesize", pageSize + "");
        param.put("page", page + "");
        param.put("ac", "mycustomer");

        // As in the commission list, empty dates are sent as empty strings, so stime and etime are
        // always present.
        if (!AndroidUtils.isTextEmpty(stime)) {
            param.put("stime", stime);
        } else {
            param.put("stime", "");
        }
        if (!AndroidUtils.isTextEmpty(etime)) {
            param.put("etime", etime);
        } else {
            param.put("etime", "");
        }

        if (!AndroidUtils.isTextEmpty(name)) {
            param.put("name", name);
        }
        // type is a string here and is left out when empty. isbuy is an int and is left out when
        // 0.
        if (!AndroidUtils.isTextEmpty(type)) {
            param.put("type", type);
        }
        if (isbuy != 0) {
            param.put("isbuy", isbuy + "");
        }
        // The friend path is shared with getFriend, getMyClientHeadInfo and getMyClientDetail,
        // which send other ac values.
        data = httpGetNeedSession("friend", param, context);

        Result result = getResult(data, true);

        if (result == null)
            return null;

        if (result.isSucc()) {
            try {
                // The paging totals sit at the top level of the reply, beside data. optInt gives 0
                // for any that are absent.
                BPFriend bpFriend = new BPFriend();
                bpFriend.setPage(result.getJsonObject().optInt("page"));
                bpFriend.setTotalPage(result.getJsonObject().optInt("totalpage"));
                bpFriend.setDirectTotal(result.getJsonObject().optInt("directTotal"));
                bpFriend.setIndirectTotal(result.getJsonObject().optInt("indirectTotal"));

                // data must be an array. If it is missing, the call throws and returns null.
                JSONArray jArray = result.getJsonObject().getJSONArray("data");

                // An empty array leaves the BPFriend list unset, but the BPFriend is still stored,
                // so a successful call always carries the page counts.
                if ((jArray != null) && (jArray.length() > 0)) {
                    int jarrayLength = jArray.length();
                    ArrayList<BusiPartner> list = new ArrayList<BusiPartner>(jarrayLength);
                    for (int i = 0; i < jarrayLength; i++) {
                        BusiPartner item = new BusiPartner();
                        JSONObject jsonObject = jArray.getJSONObject(i);
                        item.setUserid(jsonObject.optInt("userid"));
                        item.setRegTime(jsonObject.optString("regTime"));
                        item.setRealName(jsonObject.optString("realName"));
                        // myIntoID fills setMyInfoID.
                        item.setMyInfoID(jsonObject.optInt("myIntoID"));
                        item.setIsmanage(jsonObject.optInt("ismanage"));
                        item.setIsDirect(jsonObject.optInt("isDirect"));
                        item.setCommissionCount(jsonObject.optString("commissionCount"));
                        item.setMoneyCount(jsonObject.optString("moneyCount"));
                        item.setMobile(jsonObject.optString("mobile"));
                        item.setIsDirect(jsonObject.optInt("isDirect"));
                        list.add(item);
                    }
                    bpFriend.setList(list);
                }
                result.setData(bpFriend);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        result.setJsonObject(null);
        return result;
    }

    /**
     * 获取订单列表
     */
    public Result getOrderReadList(int pagesize, int page, @Nullable String timeStart, @Nullable String timeEnd,
                                   @Nullable String name) {

        String data;

        Map<String, String> param = new HashMap<String, String>();
        // The same paging keys as getBusPartnerList, but no ac is sent to collectorder.
        param.put("pagesize", pagesize + "");
        param.put("page", page + "");


        // Empty dates are sent as empty strings. name is sent only when it has text.
        if (!AndroidUtils.isTextEmpty(timeStart)) {
            param.put("timeStart", timeStart);
        } else {
            param.put("timeStart", "");
        }
        if (!AndroidUtils.isTextEmpty(timeEnd)) {
            param.put("timeEnd", timeEnd);
        } else {
            param.put("timeEnd", "");
        }

        if (!AndroidUtils.isTextEmpty(name)) {
            param.put("name", name);
        }

        data = httpGetNeedSession("collectorder", param, context);

        Result result = getResult(data, true);

        if (result == null)
            return null;

        if (result.isSucc()) {
            try {

                JSONArray jArray = result.getJsonObject().getJSONArray("data");

                // An empty array stores no list data.
                if ((jArray != null) && (jArray.length() > 0)) {
                    int jarrayLength = jArray.length();
                    ArrayList<OrderRead> list = new ArrayList<OrderRead>(jarrayLength);
                    for (int i = 0; i < jarrayLength; i++) {
                        OrderRead item = new OrderRead();
                        JSONObject jsonObject = jArray.getJSONObject(i);
                        item.setIsmanage(jsonObject.optInt("ismanage"));
                        item.setRealName(jsonObject.optString("realName"));
                        item.setProductName(jsonObject.optString("productName"));
                        // money is read with optDouble and becomes NaN when absent.
                        item.setMoney(jsonObject.optDouble("money"));
                        item.setOrdernum(jsonObject.optString("ordernum"));
                        list.add(item);
                    }
                    result.setData(list);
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
     * 获取CAFP页面信息
     */
    public Result getCafpNew() {
        String data;

        Map<String, String> param = new HashMap<String, String>();
        // ac=level on lcsmember. getCAFPLongHuBangList uses the same path with ac=lhb.
        param.put("ac", "level");

        data = httpGetNeedSession("lcsmember", param, context);

        Result result = getResult(data, true);
        if (result == null)
            return null;

        if (result.isSucc()) {
            try {
                // The sections are read from the top level of the reply rather than from a data
                // object: lcs_info, list, notelist, recommend, yjtotal and myCustomerTotal.
                CafpNew cn = new CafpNew();

                // lcs_info is required. getJSONObject throws when it is missing.
                JSONObject jObject = result.getJsonObject().getJSONObject("lcs_info");
                CafpPerson cps = new CafpPerson();
                cps.setName(jObject.optString("lcs_name"));
                cps.setLevelName(jObject.optString("lcs_level_name"));
                cps.setLevel(jObject.optInt("level"));

                // list, notelist and recommend are optional. optJSONArray returns null when one is
                // absent, which leaves an empty list.
                JSONArray array1 = result.getJsonObject().optJSONArray("list");
                ArrayList<CafpInfo> listCafpInfo = new ArrayList<CafpInfo>();
                if ((array1 != null) && (array1.length() > 0))
                    for (int i = 0; i < array1.length(); ++i) {
                        CafpInfo cp = new CafpInfo();
                        JSONObject jcp = array1.getJSONObject(i);
                        cp.setName(jcp.optString("name"));
                        cp.setLevel(jcp.optInt("level"));
                        cp.setNum(jcp.optInt("num"));
                        // money is read with optInt, so a fractional amount is cut toward zero.
                        // For example, 1500.9 becomes 1500.
                        cp.setMoney(jcp.optInt("money"));
                        cp.setcommission0(jcp.optDouble("commission0"));
                        cp.setcommission1(jcp.optDouble("commission1"));
                        cp.setcommission2(jcp.optDouble("commission2"));
                        cp.setExam(jcp.optInt("exam"));
                        // Each tier name is logged through ILog.m as it is added.
                        ILog.m("cp.getName=" + cp.getName());
                        listCafpInfo.add(cp);
                    }

                JSONArray array2 = result.getJsonObject().optJSONArray(
                        "notelist");

                ArrayList<Note> listNote = new ArrayList<Note>();
                if ((array2 != null) && (array2.length() > 0)) {
                    for (int j = 0; j < array2.length(); ++j) {
                        Note note = new Note();
                        JSONObject jsonNote = array2.getJSONObject(j);
                        // Each note keeps only its list string, which is also logged.
                        note.setList(jsonNote.optString("list"));
                        ILog.m("note.getList=" + note.getList());
                        listNote.add(note);
                    }
                }

                JSONArray array3 = result.getJsonObject().optJSONArray(
                        "recommend");

                ArrayList<Product> listProduct = new ArrayList<Product>();
                if ((array3 != null) && (array3.length() > 0)) {
                    for (int x = 0; x < array3.length(); ++x) {
                        Product product = new Product();
                        JSONObject jsonProduct = array3.getJSONObject(x);
                        // buy_nums fills the product number, and yield is read as a double.
                        product.setNumber(jsonProduct.optInt("buy_nums"));
                        product.setProductId(jsonProduct.optInt("product_id"));
                        product.setName(jsonProduct.optString("product_name"));
                        product.setYield(jsonProduct.optDouble("yield"));
                        listProduct.add(product);
                    }
                }

                // yjtotal and myCustomerTotal use getDouble and getInt, which throw when the key
                // is missing or cannot be read as a number. The opt calls above never throw.
                double yjtotal = result.getJsonObject().getDouble("yjtotal");
                int myCustomerTotal = result.getJsonObject().getInt("myCustomerTotal");
                cn.setYjtotal(yjtotal);
                cn.setMyCustomerTotal(myCustomerTotal);
                cn.setCps(cps);
                cn.setListCafpInfo(listCafpInfo);
                cn.setlistNote(listNote);
                cn.setListProduct(listProduct);
                // Stored only after every section parsed.
                result.setData(cn);
            } catch (JSONException e) {
                // Only JSONException is caught, and it is only logged. A parse failure therefore
                // returns the Result without CafpNew data instead of returning null.
                e.printStackTrace();
            }
        }
        result.setJsonObject(null);
        return result;
    }


    /**
     * Reads summary fields and an optional graph series from friend with ac=graph_data into a
     * CafpFriend.
     */
    public Result getFriend() {
        String data;

        Map<String, String> param = new HashMap<String, String>();
        param.put("ac", "graph_data");

        data = httpGetNeedSession("friend", param, context);

        Result result = getResult(data, true);

        if (result == null)
            return null;

        if (result.isSucc()) {
            try {
                // A missing data object throws and returns null.
                JSONObject jObject = result.getJsonObject().getJSONObject("data");

                CafpFriend cf = new CafpFriend();

                // ranking, the time range, yjtotal and totalPerson are all kept as strings.
                cf.setRanking(jObject.optString("ranking"));
                cf.setStartTime(jObject.optString("startTime"));
                cf.setEndTime(jObject.optString("endTime"));
                cf.setYjtotal(jObject.optString("yjtotal"));
                cf.setTotalPerson(jObject.optString("totalPerson"));

                // graph is optional. When present, it fills an array of exactly its length, so
                // index i holds the i-th point. For example, a three-element graph gives three
                // CommissionAndPerson entries.
                if (jObject.has("graph")) {
                    JSONArray jg = jObject.getJSONArray("graph");
                    CommissionAndPerson[] arr = new CommissionAndPerson[jg.length()];
                    for (int i = 0; i < jg.length(); i++) {
                        JSONObject jObject2 = jg.getJSONObject(i);
                        CommissionAndPerson cap = new CommissionAndPerson();
                        cap.setDate(jObject2.optString("date"));
                        cap.setCommissionNum(jObject2.optString("commissionNum"));
                        cap.setUserNum(jObject2.optString("userNum"));
                        arr[i] = cap;
                    }
                    cf.setCAP(arr);
                }

                // Stored even without a graph, in which case the CAP array is never set.
                result.setData(cf);

            } catch (JSONException e) {
                // Only JSONException is caught here, so any other runtime exception from the
                // parsing passes to the caller.
                e.printStackTrace();
                return null;
            }
        }
        result.setJsonObject(null);
        return result;
    }

    /**
     * Reads three commission totals as strings from commissionlist with ac=get_commission_count.
     * The six-argument getCommissionList uses the same path.
     */
    public Result getCommissionHeadInfo() {
        String data;
        Map<String, String> param = new HashMap<String, String>();
        param.put("ac", "get_commission_count");
        data = httpGetNeedSession("commissionlist", param, context);

        Result result = getResult(data, true);
        if (result == null) {
            return null;
        }

        if (result.isSucc()) {
            try {
                // A missing data object throws and returns null.
                JSONObject obj = result.getJsonObject().
                        getJSONObject("data");

                CafpInfo cafp = new CafpInfo();
                // yjtotal, dyjtotal and yyjtotal are stored on a CafpInfo, reusing the fields
                // getCollectInfo and getCafpNew also fill.
                cafp.setYjtotal(obj.optString("yjtotal"));
                cafp.setDyJtotal(obj.optString("dyjtotal"));
                cafp.setYyJtotal(obj.optString("yyjtotal"));
                result.setData(cafp);
            } catch (Exception e) {

                e.printStackTrace();
                return null;
            }
        }
        result.setJsonObject(null);
        return result;
    }

    /**
     * Reads customer counts from friend with ac=get_customer_count.
     */
    public Result getMyClientHeadInfo() {
        String data;
        Map<String, String> param = new HashMap<String, String>();
        param.put("ac", "get_customer_count");
        data = httpGetNeedSession("friend", param, context);

        Result result = getResult(data, true);
        if (result == null) {
            return null;
        }

        if (result.isSucc()) {
            try {
                JSONObject obj = result.getJsonObject().
                        getJSONObject("data");

                CafpInfo cafp = new CafpInfo();
                // total, buytotal and nobuytotal reuse the friend-count, buy-count and
                // no-buy-count fields of CafpInfo.
                cafp.setFrindCount(obj.optString("total"));
                cafp.setBuyNums(obj.optString("buytotal"));
                cafp.setNoBuyNums(obj.optString("nobuytotal"));
                result.setData(cafp);
            } catch (Exception e) {

                e.printStackTrace();
                return null;
            }
        }
        result.setJsonObject(null);
        return result;
    }

    /**
     * Pages through the entries of one user, given by userId, from friend with ac=get_friend_list,
     * and maps each entry to a Commission.
     */
    public Result getMyClientDetail(int pagesize, int page, int userId) {

        String data;
        Map<String, String> param = new HashMap<String, String>();
        param.put("pagesize", pagesize + "");
        param.put("page", page + "");
        param.put("userid", userId + "");
        param.put("ac", "get_friend_list");
        data = httpGetNeedSession("friend", param, context);

        Result result = getResult(data, true);
        if (result == null)
            return null;

        if (result.isSucc()) {
            try {
                JSONArray jsonArray = result.getJsonObject().getJSONArray("data");
                // An empty array stores no list data.
                if ((jsonArray != null) && (jsonArray.length() > 0)) {
                    int arrayLength = jsonArray.length();
                    ArrayList<Commission> commissions = new ArrayList<Commission>(arrayLength);
                    for (int i = 0; i < arrayLength; i++) {
                        Commission item = new Commission();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // inDate fills the invest time, orderMoney the account money (a double,
                        // NaN when absent), commissionMoney the commission text and paidstatus the
                        // status.
                        item.setInvestTime(jsonObject.optString("inDate"));
                        item.setAccountMoney(jsonObject.optDouble("orderMoney"));
                        item.setCommission(jsonObject.optString("commissionMoney"));
                        item.setStatus(jsonObject.optInt("paidstatus"));
                        item.setProductName(jsonObject.optString("productName"));
                        item.setIsDetail(jsonObject.optInt("isDetail"));
                        item.setOrderNum(jsonObject.optString("ordernum"));
                        commissions.add(item);
                    }
                    // Any failing row returns null for the whole call.
                    result.setData(commissions);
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
     * Reads totals and three ranking tables, week, month and season, from lcsmember with ac=lhb.
     */
    public Result getCAFPLongHuBangList() {

        String data;
        Map<String, String> param = new HashMap<String, String>();
        param.put("ac", "lhb");
        data = httpGetNeedSession("lcsmember", param, context);
        Result result = getResult(data, true);

        if (result == null)
            return null;
        if (result.isSucc()) {
            try {
                CafpLonghuBangRanking clbr = new CafpLonghuBangRanking();
                // yj_total and lcs_total stay strings and become empty when absent.
                clbr.setCommTotal(result.getJsonObject().
                        optString("yj_total"));
                clbr.setCafpTotal(result.getJsonObject()
                        .optString("lcs_total"));

                // Each of week, month and season is required. getJSONArray throws when one is
                // missing, and the whole call returns null.
                JSONArray week = result.getJsonObject().getJSONArray("week");
                // addLongHuBangRanKing returns null for an empty array, and that null is stored as
                // is. Readers of week, month or season must handle null.
                clbr.setWeek(addLongHuBangRanKing(week));
                JSONArray month = result.getJsonObject().getJSONArray("month");
                clbr.setMonth(addLongHuBangRanKing(month));
                JSONArray season = result.getJsonObject().getJSONArray("season");
                clbr.setSeason(addLongHuBangRanKing(season));

                result.setData(clbr);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        result.setJsonObject(null);
        return result;
    }

    /**
     * Converts one ranking array into CafpInfo rows and returns null, not an empty list, when the
     * array is null or empty. It throws JSONException when an element is not an object.
     */
    private List addLongHuBangRanKing(JSONArray arry) throws JSONException {

        ArrayList cs = null;
        if ((arry != null) && (arry.length() > 0)) {
            cs = new ArrayList<>(arry.length());
            for (int i = 0; i < arry.length(); ++i) {
                CafpInfo info = new CafpInfo();
                JSONObject jo = arry.getJSONObject(i);

                info.setId(jo.optString("id"));
                // level is read as a string and then parsed. An absent or non-integer level throws
                // NumberFormatException, because optString gives "" for a missing key, and the
                // catch in getCAFPLongHuBangList turns that into a null return. For example, "3"
                // becomes 3.
                info.setLevel(Integer.valueOf(jo.optString("level")).intValue());
                // allmoney is stored as the rank money text, without parsing.
                info.setRankMone(jo.optString("allmoney"));
                info.setProvince(jo.optString("province"));
                info.setName(jo.optString("name"));
                // rowid is stored as the person rank, as text.
                info.setPersonRank(jo.optString("rowid"));

                cs.add(info);
            }
        }
        // Null when there was nothing to convert. Otherwise the rows come out in array order.
        return cs;
    }
}
