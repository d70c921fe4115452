/*
 * Stand-in for the app's wrapper of the LianLian (连连) payment SDK, which no registry serves.
 * Payment through LianLian is not available in this build: pay() takes the request and answers
 * through the Handler (what, obj = JSON string) with {"ret_code": "9999", "ret_msg": <not
 * available>, "result_pay": "FAILURE"}. Only a test may set paidForTest to get
 * {"ret_code": "0000", "result_pay": "SUCCESS"} instead.
 */
package com.mivevio.android.wealth88.util;

import android.app.Activity;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileSecurePayer {
    private static final String TAG = "MobileSecurePayer";

    /** 成功 */
    public static final String RET_CODE_SUCCESS = "0000";
    /** 本版本不支持连连支付 */
    public static final String RET_CODE_UNAVAILABLE = "9999";

    /** 仅供测试：为 true 时回答支付成功 */
    public static boolean paidForTest = false;

    /**
     * 发起支付，结果通过 handler 以 what 消息返回
     *
     * @param orderJson 服务器返回的订单 JSON
     * @param isTestMode 是否测试环境
     * @return 请求已受理
     */
    public boolean pay(String orderJson, Handler handler, int what, Activity activity, boolean isTestMode) {
        ILog.i(TAG, "pay order=" + orderJson + ", testMode=" + isTestMode);
        // Answers through the handler at once, with no LianLian payment run, unlike the real
        // wrapper.
        JSONObject ret = new JSONObject();
        try {
            if (paidForTest) {
                ret.put("ret_code", RET_CODE_SUCCESS);
                ret.put("ret_msg", "交易成功");
                ret.put("result_pay", "SUCCESS");
            } else {
                ret.put("ret_code", RET_CODE_UNAVAILABLE);
                ret.put("ret_msg", "当前版本暂不支持连连支付，本次未付款");
                ret.put("result_pay", "FAILURE");
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        handler.sendMessage(handler.obtainMessage(what, ret.toString()));
        return true;
    }
}
