/*
 * Drives password, pay-password and mobile-binding changes against the server, hashing each
 * password with Commom.MD5 before it is sent. Recovery flows take several steps. A send-code call
 * stores a server token in the static session field, and later steps send that token back. So
 * forgotPasswordSendCode must precede forgotPasswordModify, forgotPayPasswordSendCode must precede
 * forgotPayPasswordVerify and forgotPayPasswordModify, and getBindPhoneCode must precede
 * midifyMobile. Known negative result codes are mapped to localized string resources.
 */
package com.mivevio.android.wealth88.api.member;

import android.content.Context;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.Base;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.User;
import com.mivevio.android.wealth88.util.Commom;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class PasswordManage extends Base {
	/**
	 * Static, so one token is shared by every instance and every flow; each successful send-code
	 * call overwrites the token of any flow still in progress.
	 */
	public static String session;
	public PasswordManage(Context context) {
		super(context);
	}
	public Result forgotPasswordSendCode(User user) {
		if (user == null) {
			return null;
		}
		
		Map<String, String> param = new HashMap<String, String>();
		param.put("mobile", user.getPhone());
		String json = httpGet("appforgotpwd1", param);
		
		Result r = getResult(json, true);
		if (r == null) {
			return null;
		}
		
		// Only -1 gets a replacement message; other codes keep the message getResult produced.
		switch (r.getResultCode()) {
		case -1:
			r.setMsg(getString(R.string.pass_error_veri));
			break;
		}
		if (r.isSucc()) {
			try {
				// A success reply without a session string yields null instead of a Result.
				session = r.getJsonObject().getString("session");
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		// Callers receive only the code and message, while the token stays in session.
		r.setJsonObject(null);
		return r;
	}
	
	
	public Result forgotPasswordModify(User user) {
		
		if (user == null) {
			return null;
		}
		
		Map<String, String> param = new HashMap<String, String>();
		param.put("code", user.getCode());
		param.put("pw1", Commom.MD5(user.getPassword()));
		// This is the token stored by forgotPasswordSendCode, or null if no send-code step has
		// succeeded yet.
		param.put("session", session);
		
		String json = httpGet("appforgotpwd2", param);
		
		Result r = getResult(json);
		// For example, a -2 reply gets the code_over_time string; codes outside -1 to -4 keep the
		// message getResult set.
		switch (r.getResultCode()) {
		case -1:
			r.setMsg(getString(R.string.virify_error));
			break;
		case -2:
			r.setMsg(getString(R.string.code_over_time));
			break;
		case -3:
			r.setMsg(getString(R.string.error_reg_recommend_code));
			break;
		case -4:
			r.setMsg(getString(R.string.password_equals_pay_password));
			break;
		}
		
		return r;
	}
	
	
	public Result forgotPayPasswordSendCode(User user) {
		if (user == null) {
			return null;
		}
		
		Map<String, String> param = new HashMap<String, String>();
		param.put("mobile", user.getPhone());
		// Unlike the login-password flow, this code request goes through the session variant, and
		// the JSON object is left on the Result.
		String json = httpGetNeedSession("appforgotpaypwd1", param, context);
		Result r = getResult(json, true);
		if (r == null) {
			return null;
		}
		
		switch (r.getResultCode()) {
		case -1:
			r.setMsg(getString(R.string.pass_error_veri));
			break;
		}
		if (r.isSucc()) {
			try {
				session = r.getJsonObject().getString("session");
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		return r;
	}
	
	
	
	public Result forgotPayPasswordVerify(User user) {
		
		if (user == null) {
			return null;
		}
		
		Map<String, String> param = new HashMap<String, String>();
		param.put("code", user.getCode());
		param.put("idcardno", user.getIdCardNumber());
		// Sends the code together with the ID card number and the stored token;
		// forgotPayPasswordModify, the next step, reuses the same token.
		param.put("session", session);
		String json = httpGet("appforgotpaypwd2", param);
		
		Result r = getResult(json);
		
		if (r == null) {
			return null;
		}
		
		switch (r.getResultCode()) {
		case -1:
			r.setMsg(getString(R.string.virify_error));
			break;
		case -2:
			r.setMsg(getString(R.string.code_over_time));
			break;
		case -3:
			r.setMsg(getString(R.string.error_reg_recommend_code));
			break;
		case -4:
			r.setMsg(getString(R.string.id_card_number_error));
			break;
		}
		
		return r;
	}
	
	
	
	public Result forgotPayPasswordModify(User user) {
		if (user == null) {
			return null;
		}
		
		Map<String, String> param = new HashMap<String, String>();
		// Only the new pay password and the token are sent here; the code and ID card number went
		// with forgotPayPasswordVerify.
		param.put("pw1", Commom.MD5(user.getPayPassword()));
		param.put("session", session);
		
		String json = httpGet("appforgotpaypwd3", param);
		
		Result r = getResult(json);
		switch (r.getResultCode()) {
		case -3:
			r.setMsg(getString(R.string.pay_password_equals_password));
			break;
		}
		
		return r;
	}
	
	
	
	public Result modifyPassword(String oldPsssword, String newPassword) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("curpassword", Commom.MD5(oldPsssword));
		param.put("password", Commom.MD5(newPassword));
		
		// Session-bound change of the login password; -1 and -2 replies get localized messages,
		// and other codes keep theirs.
		String json = httpGetNeedSession("modpwd", param, context);
		
		Result r = getResult(json);
		
		if (r == null) {
			return null;
		}
		
		switch (r.getResultCode()) {
		case -1:
			r.setMsg(getString(R.string.password_wrong));
			break;
		case -2 :
			r.setMsg(getString(R.string.password_equals_pay_password));
			break;
		}
		
		return r;
	}
	
	
	public Result modifyPayPassword(String oldPayPassword, String newPayPassword) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("oldtradepw", Commom.MD5(oldPayPassword));
		param.put("newtradepw", Commom.MD5(newPayPassword));
		
		String json = httpGetNeedSession("modtradepassword", param, context);
		
		Result r = getResult(json);
		
		if (r == null) {
			return null;
		}
		
		// Cases are listed out of numeric order; -3, -5 and -4 each get their own string, and any
		// other code keeps its message.
		switch (r.getResultCode()) {
		case -3:
			r.setMsg(getString(R.string.pay_password_wrong));
			break;
		case -5:
			r.setMsg(getString(R.string.same_pay_password));
			break;
		case -4:
			r.setMsg(getString(R.string.pay_password_equals_password));
			break;
		}
		
		return r;
	}
	
	
	public Result getBindPhoneCode(String newPhone) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("mobile", newPhone);
		
		String json = httpPostNeedSession("bindmobilecode", param, context);
		Result r = getResult(json, true);
		
		// The token saved here is the one midifyMobile later sends with the code.
		if (r.isSucc()) {
			try {
				session = r.getJsonObject().getString("session");
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		
		r.setJsonObject(null);
		
		return r;
	}
	
	
	public Result midifyMobile(User user) {
		
		if (user == null) {
			return null;
		}
		
		Map<String, String> param = new HashMap<String, String>();
		param.put("code", user.getCode());
		// The hashed pay password is sent alongside the code, and the request goes through plain
		// httpPost rather than the session variant.
		param.put("jypwd", Commom.MD5(user.getPayPassword()));
		param.put("session", session);
		
		String json = httpPost("bindmobile", param);
		
		Result r = getResult(json);
		
		return r;
	}
}
