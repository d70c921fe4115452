/*
 * Wraps the member account requests (login, logout, SMS code, registration and user-name change)
 * on top of Base's HTTP helpers. Each server reply becomes a Result, and known failure codes have
 * their message replaced by a localized string. login stores the returned session token in the
 * static PHPSessionId, which isLogin reads and logout clears, so the calls that use the
 * NeedSession helpers rely on an earlier successful login. Methods that take a User return null
 * when it is null, and each request method returns null when getResult yields null.
 */
package com.mivevio.android.wealth88.api.member;

import android.content.Context;
import android.text.TextUtils;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.Base;
import com.mivevio.android.wealth88.jpush.JPushEngine;
import com.mivevio.android.wealth88.model.Present;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.User;
import com.mivevio.android.wealth88.util.Commom;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserManage extends Base {
    public UserManage(Context context) {
        super(context);
    }

    /**
     * Posts the user name, password digest and push registration id. Result code 1 stores the
     * reply's "session" string as the shared session token, while codes -1 and -2 swap in the
     * password-error message. If code 1 arrives without a "session" key, the method returns null
     * and the previous token stays in place.
     */
    public Result login(User user) {
        if (user == null) {
            return null;
        }

        Map<String, String> param = new HashMap<String, String>();
        param.put("username", user.getUsername());
        // Only the Commom.MD5 value of the password is sent, not the text the user entered.
        param.put("password", Commom.MD5(user.getPassword()));
        String regId = JPushEngine.getInstance().getRegistionId(context);
        param.put("registration_id", regId);
        String data = httpPost("login", param);
        Result result = getResult(data, true);

        if (result == null) {
            return null;
        }

        JSONObject jObject = result.getJsonObject();
        switch (result.getResultCode()) {
            case 1:
                try {
                    // PHPSessionId is static, since the static isLogin reads it, so every
                    // Base-derived instance sees this token after login.
                    PHPSessionId = jObject.getString("session");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    return null;
                }

                break;

            case -1:
            case -2:
                result.setMsg(getString(R.string.um_password_error));
                break;

            default:
                break;
        }
        // The JSON body is dropped before returning, so callers get only the code, message and any
        // data.
        result.setJsonObject(null);
        return result;
    }

    /**
     * The token is cleared right after the request and before the reply is parsed, so the local
     * session ends even when getResult returns null or a failure code.
     */
    public Result logout() {
        String data = httpGetNeedSession("logout", null, context);
        PHPSessionId = null;
        Result result = getResult(data);
        return result;
    }

    /**
     * A null or empty token counts as logged out; nothing is checked with the server.
     */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(PHPSessionId);
    }

    /**
     * Requests a mobile verification code for the number from getEncryptPhone, and returns the
     * reply without rewriting its message.
     */
    public Result sendCode(User user) {
        if (user == null) {
            return null;
        }
        Map<String, String> param = new HashMap<String, String>();
        param.put("mobile", user.getEncryptPhone());
        String data = httpPost("getmobilecodexc", param);
        Result result = getResult(data);
        return result;
    }

    public Result register(User user) {
        if (user == null)
            return null;

        Map<String, String> param = new HashMap<String, String>();
        param.put("mobile", user.getPhone());
        param.put("password", user.getPassword());
        param.put("mobile_code", user.getCode());
        // A missing recommend code is sent as an empty string, so the "recommend" parameter is
        // always present.
        String code = user.getRecommendCode();
        if (code == null) {
            code = "";
        }
        param.put("recommend", code);
        String regId = JPushEngine.getInstance().getRegistionId(context);
        param.put("registration_id", regId);

        String data = httpPost("register", param);
        Result result = getResult(data, true);
        if (result == null)
            return null;
        // On success, the reply's "data" object is read into a Present; optString gives an empty
        // string for each absent field. A missing "data" object throws, and the method then
        // returns null instead of the Result.
        if (result.isSucc()) {
            try {
                Present present = new Present();

                JSONObject jo = result.getJsonObject().getJSONObject("data");
                present.setCoinVal(jo.optString("coinVal"));
                present.setCouponVal(jo.optString("couponVal"));
                present.setPdid(jo.optString("pdid"));
                present.setInvestTime(jo.optString("investTime"));
                present.setHopeRate(jo.optString("hopeRate"));
                result.setData(present);

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else
            switch (result.getResultCode()) {
                // Failure codes -8, -7, -5, -4, -3 and -1 get localized registration messages; any
                // other code keeps the message getResult produced.
                case -8:
                    result.setMsg(getString(R.string.error_reg_recommend_code));
                    break;

                case -7:
                    result.setMsg(getString(R.string.error_reg_add_user));
                    break;

                case -5:
                    result.setMsg(getString(R.string.error_reg_smae_phone));
                    break;

                case -4:
                    result.setMsg(getString(R.string.error_reg_same_name));
                    break;

                case -3:
                    result.setMsg(getString(R.string.error_reg_phone));
                    break;

                case -1:
                    result.setMsg(getString(R.string.error_reg_name));
                    break;

                default:
                    break;
            }
        return result;
    }

    /**
     * Posts the new user name with the session attached; unlike login, the Result is returned with
     * its JSON body still attached.
     */
    public Result modifyUserName(User user) {
        if (null == user) return null;

        Map<String, String> param = new HashMap<String, String>();
        param.put("username", user.getUsername());

        String data = httpPostNeedSession("setusername", param, context);

        Result result = getResult(data, true);
        if (null == result) return null;

        if (result.isSucc()) {
            JSONObject jsonObject = result.getJsonObject();
            try {
                int succ = jsonObject.getInt("succ");
            } catch (JSONException e) {

            }
        }

        return result;
    }

}
