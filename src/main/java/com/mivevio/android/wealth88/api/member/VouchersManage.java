/*
 * Client requests for two kinds of coupon: cash vouchers on the "voucher" endpoint and
 * interest-rate coupons on the "interest" endpoint, each with activate, list, detail and share
 * operations, plus a log list of interest records. Every method builds a parameter map and sends
 * it through a Base helper: the session-carrying GET for activation and the lists, a plain POST
 * for detail and share. getResult then turns the reply into a Result. List and detail replies are
 * mapped into Voucher objects stored as the Result's data, and the raw JSON is cleared afterwards.
 * Known error codes get localized messages, and a null reply from getResult yields null.
 */
package com.mivevio.android.wealth88.api.member;

import android.content.Context;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.Base;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.Voucher;
import com.mivevio.android.wealth88.util.ILog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VouchersManage extends Base {

    public VouchersManage(Context context) {
        super(context);
    }

    /**
     * The activation code is concatenated with "" so any type becomes text, and a null code is
     * sent as "null". voucher itself must not be null. Codes -1 and -2 get the already-activated
     * and invalid-code messages.
     */
    public Result activation(Voucher voucher) {

        Map<String, String> param = new HashMap<String, String>();
        param.put("code", "" + voucher.getActivationCode());

        String data = httpGetNeedSession("voucheractivate", param, context);
        Result result = getResult(data);

        if (result == null)
            return null;
        switch (result.getResultCode()) {
            case -1:
                result.setMsg(context.getString(R.string.voucher_error_activated));
                break;

            case -2:
                result.setMsg(context.getString(R.string.voucher_error));
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Parses the "data" array into a Voucher array of the same length. Any exception while parsing
     * (no "data" array, an element that is not an object, or an entry without "price") makes the
     * whole call return null instead of a partial list. Fields read with optInt default to 0 when
     * absent.
     */
    public Result voucherList() {
        String data = httpGetNeedSession("voucher", null, context);
        Result result = getResult(data, true);
        if (result == null)
            return null;
        JSONObject jo = result.getJsonObject();

        if (result.isSucc()) {
            try {
                JSONArray ja = jo.getJSONArray("data");

                Voucher[] vs = new Voucher[ja.length()];

                for (int i = 0; i < ja.length(); i++) {
                    Voucher v = new Voucher();
                    JSONObject jObject = ja.getJSONObject(i);
                    v.setId(jObject.optInt("id"));
                    v.setName(jObject.optString("name"));
                    // opt keeps the price as either a number or a string and toString turns it
                    // into text, so 50 becomes "50". If "price" is missing, opt returns null and
                    // toString throws, which lands in the catch below.
                    v.setPrice(jObject.opt("price").toString());
                    v.setMinOrderPrice(jObject.optInt("minOrderPrice"));
                    v.setInvestTime(jObject.optInt("investTime"));
                    v.setStatus(jObject.optInt("status"));
                    v.setUseStartTime(jObject.optString("useStartTime"));
                    v.setUseEndTime(jObject.optString("useEndTime"));
                    v.setNumber(jObject.optInt("num"));
                    v.setDays(jObject.optInt("days"));
                    v.setCode(jObject.optString("code"));
                    ILog.m("v.getCode=" + v.getCode());
                    vs[i] = v;
                    ILog.m("voucherprice" + v.getPrice());
                }

                result.setData(vs);
                ILog.x("vs:" + vs);
            } catch (Exception e) {
                e.printStackTrace();
                ILog.m("voucherList1" + result);
                return null;
            }

        }
        result.setJsonObject(null);
        ILog.m("voucherList2" + result);
        return result;
    }

    /**
     * Posts the code with ac=detail to the same "voucher" endpoint that voucherList uses. On
     * success, idcode, price and end time from "data" fill a new Voucher. A parse failure is only
     * printed, and the Result is still returned without setData being called.
     */
    public Result voucherDetail(Voucher voucher) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("code", voucher.getCode());
        ILog.m("voucher.getCode()=" + voucher.getCode());
        param.put("ac", "detail");

        String data = httpPost("voucher", param);
        Result result = getResult(data, true);
        if (result == null)
            return null;

        if (result.isSucc()) {
            try {
                JSONObject jo = result.getJsonObject().getJSONObject("data");
                Voucher v = new Voucher();
                v.setIdCode(jo.optString("idcode"));
                v.setPrice(jo.optString("price"));
                v.setUseEndTime(jo.optString("useEndTime"));
                result.setData(v);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        result.setJsonObject(null);
        return result;
    }

    /**
     * Posts the idcode with ac=share. Code 1 gets a success message, and -3 and -4 get the used
     * and failed messages. The one-argument getResult is used here because the body is never read.
     */
    public Result shareReturnVoucher(String IdCode) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("idcode", IdCode);
        param.put("ac", "share");
        String data = httpPost("voucher", param);
        Result result = getResult(data);
        ILog.m("value");
        if (result == null)
            return null;
        switch (result.getResultCode()) {
            case 1:
                result.setMsg(context.getString(R.string.voucher_succ));
                break;

            case -3:
                result.setMsg(context.getString(R.string.voucher_used));
                break;

            case -4:
                result.setMsg(context.getString(R.string.voucher_fail));
                break;

            default:
                break;
        }
        return result;
    }

    // 加息券的请求接口
    public Result interestActivation(Voucher voucher) {

        // Same flow as activation, but sends ac=activate to the "interest" endpoint; codes -1 and
        // -2 reuse the voucher error strings.
        Map<String, String> param = new HashMap<String, String>();
        param.put("code", "" + voucher.getActivationCode());
        param.put("ac", "activate");

        String data = httpGetNeedSession("interest", param, context);
        Result result = getResult(data);

        if (result == null)
            return null;
        switch (result.getResultCode()) {
            case -1:
                result.setMsg(context.getString(R.string.voucher_error_activated));
                break;

            case -2:
                result.setMsg(context.getString(R.string.voucher_error));
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Mirrors voucherList for interest coupons. The rate comes from "interest" and is stored in
     * the Voucher's price field, so callers read it through getPrice.
     */
    public Result interestList() {
        String data = httpGetNeedSession("interest", null, context);
        Result result = getResult(data, true);

        if (result == null)
            return null;
        JSONObject jo = result.getJsonObject();

        if (result.isSucc()) {
            try {
                JSONArray ja = jo.getJSONArray("data");
                Voucher[] vs = new Voucher[ja.length()];

                for (int i = 0; i < ja.length(); i++) {
                    Voucher v = new Voucher();
                    JSONObject jObject = ja.getJSONObject(i);
                    v.setId(jObject.optInt("id"));
                    v.setName(jObject.optString("name"));
                    // An entry without "interest" makes opt return null and toString throw, so the
                    // whole list call returns null.
                    v.setPrice(jObject.opt("interest").toString());
                    v.setMinOrderPrice(jObject.optInt("minOrderPrice"));
                    v.setInvestTime(jObject.optInt("investTime"));
                    v.setStatus(jObject.optInt("status"));
                    v.setUseStartTime(jObject.optString("useStartTime"));
                    v.setUseEndTime(jObject.optString("useEndTime"));
                    v.setNumber(jObject.optInt("num"));
                    v.setDays(jObject.optInt("days"));
                    v.setCode(jObject.optString("code"));
                    vs[i] = v;
                    ILog.m("interest price" + v.getPrice());
                }

                result.setData(vs);
                ILog.x("vs:" + vs);
            } catch (Exception e) {
                e.printStackTrace();
                ILog.m("interest List1" + result);
                return null;
            }

        }
        result.setJsonObject(null);
        ILog.m("voucherList2" + result);
        return result;
    }

    /**
     * Like voucherDetail, but the rate is read with opt(...).toString(). If "interest" is absent,
     * the resulting exception is caught, printed, and the Result is returned without a Voucher.
     */
    public Result interestDetail(Voucher voucher) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("code", voucher.getCode());
        ILog.m("interest.getCode()=" + voucher.getCode());
        param.put("ac", "detail");

        String data = httpPost("interest", param);
        Result result = getResult(data, true);
        if (result == null)
            return null;

        if (result.isSucc()) {
            try {
                JSONObject jo = result.getJsonObject().getJSONObject("data");
                Voucher v = new Voucher();
                v.setIdCode(jo.optString("idcode"));
                v.setPrice(jo.opt("interest").toString());
                v.setUseEndTime(jo.optString("useEndTime"));
                result.setData(v);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        result.setJsonObject(null);
        return result;
    }

    /**
     * Same as shareReturnVoucher on the "interest" endpoint, with interest-specific messages for
     * codes 1, -3 and -4.
     */
    public Result shareReturnInterest(String IdCode) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("idcode", IdCode);
        param.put("ac", "share");
        String data = httpPost("interest", param);
        Result result = getResult(data);
        if (result == null)
            return null;
        switch (result.getResultCode()) {
            case 1:
                result.setMsg(context.getString(R.string.interest_succ));
                break;

            case -3:
                result.setMsg(context.getString(R.string.interest_used));
                break;

            case -4:
                result.setMsg(context.getString(R.string.interest_fail));
                break;

            default:
                break;
        }
        return result;
    }

    /**
     * Fetches the interest log list filtered by type, sent as decimal text, so 2 becomes "2". Each
     * entry's "value" goes into price, and addTime, mobile and type are copied over.
     */
    public Result getInterestInvestList(int value) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("type", "" + value);
        param.put("ac", "loglist");

        String data = httpGetNeedSession("interest", param, context);
        Result result = getResult(data, true);
        if (result == null)
            return null;

        if (result.isSucc()) {
            try {
                JSONArray ja = result.getJsonObject().getJSONArray("data");

                Voucher[] vs = new Voucher[ja.length()];

                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jo = ja.getJSONObject(i);
                    Voucher v = new Voucher();
                    v.setPrice(jo.optString("value"));
                    v.setAddTime(jo.optString("addTime"));
                    v.setMobile(jo.optString("mobile"));
                    v.setType(jo.optInt("type"));
                    vs[i] = v;
                }
                result.setData(vs);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        result.setJsonObject(null);
        return result;
    }
}
