/*
 * Asks the server whether a newer app version exists by posting the current version under
 * versionCode, and returns a result whose data is the three-string array described on
 * checkVersion.
 */
package com.mivevio.android.wealth88.api.www;

import android.content.Context;

import com.mivevio.android.wealth88.api.Base;
import com.mivevio.android.wealth88.model.Result;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VersionManage extends Base {

	public VersionManage(Context cont) {
		super(cont);
	}

	/**
	 *
	 * @param curVersion
	 * @return string[3]:
	 * 			result[0] - latest version,
	 * 			result[1] - upgrade information,
	 * 			result[2] - download url
	 */
	public Result checkVersion(String curVersion) {
		Result result = null;
		JSONObject jo = null;

		String[] res = null;

		Map<String, String> param = new HashMap<String, String>();
		param.put("versionCode", curVersion);
		String url = httpPost("appupdate", param);
		result = this.getResult(url, true);
		if (result == null) {
			return null;
		} else {
			if (result.isSucc()) {
				try {
					jo = result.getJsonObject().getJSONObject("data");
					// All three keys are read with getString, so if any one is missing the whole
					// check returns null instead of a partial array.
					res = new String[3];
					res[0] = jo.getString("version");
					res[1] = jo.getString("intro");
					res[2] = jo.getString("updateurl");
					result.setData(res);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}
			if(result.getResultCode()==-2){

			}
			result.setJsonObject(null);
		}
		return result;
	}
}
