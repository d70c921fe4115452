/*
 * Wraps the session-bound security endpoints: three queries that each record a yes/no flag on a
 * User, real-name authentication, and setting the trading password. Each call sends a session GET
 * through Base and parses the reply with getResult. The three query methods return that Result
 * with the updated User as its data.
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

public class SafetyManage extends Base {

	public SafetyManage(Context context) {
		super(context);
	}

	public Result getAuthentication(User user) {
		// A null user is replaced by a fresh User, so the flag still has an object to land on and
		// to return in the Result.
		if (user == null) {
			user = new User();
		}

		String data = httpGetNeedSession("queryauthen", null, context);

		Result result = getResult(data);

		if (result == null) {
			result = null;
		} else {
			// Any non-success reply sets the flag to false, not only an explicit denial.
			if (result.isSucc()) {
				user.setAuthentication(true);
			} else {
				user.setAuthentication(false);
			}

			result.setData(user);
		}

		return result;
	}

	public Result getBindBank(User user) {
		if (user == null) {
			user = new User();
		}

		String data = httpGetNeedSession("selbank", null, context);

		Result result = getResult(data);

		if (result == null) {
			result = null;
		} else {
			if (result.isSucc()) {
				user.setBindBank(true);
			} else {
				user.setBindBank(false);
			}

			result.setData(user);
		}

		return result;
	}

	public Result getPayPasswordExist(User user) {
		if (user == null) {
			user = new User();
		}

		String data = httpGetNeedSession("ispaypsw", null, context);

		Result result = getResult(data);

		if (result == null) {
			result = null;
		} else {
			if (result.isSucc()) {
				user.setPayPasswordExist(true);
			} else {
				user.setPayPasswordExist(false);
			}

			result.setData(user);
		}

		return result;
	}

	public Result authentication(User user) {
		if (user == null) {
			return null;
		}

		Result result;

		Map<String, String> param = new HashMap<String, String>();
		param.put("realName", user.getRealName());
		param.put("IDcardNo", user.getIdCardNumber());

		String data = httpGetNeedSession("authentication", param, context);

		result = getResult(data);

		if (result == null) {
			result = null;
		}else{
			// Result code -3 has its message replaced by the localized same_id_card string; every
			// other code keeps the server's message.
			if(result.getResultCode() == -3){
				result.setMsg(context.getString(R.string.same_id_card));
			}
		}

		return result;
	}

	public Result setPayPassword(String payPassword) {
		Map<String, String> param = new HashMap<String, String>();
		// Only the digest from Commom.MD5 is sent, under the key tradepw.
		param.put("tradepw", Commom.MD5(payPassword));

		String data = httpGetNeedSession("settradepassword", param, context);

		Result result = getResult(data);

		return result;
	}
}
