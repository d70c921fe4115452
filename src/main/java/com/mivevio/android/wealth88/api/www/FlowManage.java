/*
 * Fetches the "eventtime" response and turns the server's data.status flag into the result's
 * success state, logging the URL string, the raw JSON and the outcome.
 */
package com.mivevio.android.wealth88.api.www;

import android.content.Context;

import com.mivevio.android.wealth88.api.Base;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.util.ILog;

import org.json.JSONObject;

public class FlowManage extends Base{

	public FlowManage(Context cont) {
		super(cont);
	}

	public Result getResult() {
		String url = null;
		Result result = null;
		url = httpGet("eventtime", null);
		result = getResult(url, true);
		if (result == null) {
			result = null;
		} else {
			try {
				if (result.isSucc()) {
					JSONObject jo = result.getJsonObject();
					JSONObject object = jo.optJSONObject("data");
					result.setMsg(jo.optString("msg"));
					// Status 1 marks success and 0 marks failure; any other value leaves the
					// success flag as getResult set it.
					int stutas = object.optInt("status");
					if (stutas == 1) {
						result.setSucc(true);
					} else if (stutas == 0) {
						result.setSucc(false);
					}
					ILog.x("url="+url);
					ILog.x("jieguo:"+jo.toString());
					ILog.x("jieguo:"+result.isSucc());
				}
			} catch (Exception e) {
				e.getStackTrace();
			}
		}
		return result;
	}
	
}
