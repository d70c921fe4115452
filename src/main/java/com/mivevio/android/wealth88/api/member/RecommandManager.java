/*
 * Fetches one page of recommended-share products for the current session and turns the reply's
 * "data" array into a RecommandShare[] stored as the Result's data. The request goes through
 * Base's httpGetNeedSession and getResult, and the raw JSON is cleared before the Result is
 * returned.
 */
package com.mivevio.android.wealth88.api.member;

import android.content.Context;

import com.mivevio.android.wealth88.api.Base;
import com.mivevio.android.wealth88.model.RecommandShare;
import com.mivevio.android.wealth88.model.Result;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommandManager extends Base {

	public RecommandManager(Context context) {
		super(context);
	}
	
	/**
	 * 获取推荐分享列表
	 * @param page
	 * @param pageSize
	 * @return
	 */
	public Result getRecommandProductList(int page, int pageSize){
		// Both numbers are sent as strings, so page 2 with pageSize 10 gives page=2 and
		// pagesize=10.
		Map<String, String> param = new HashMap<String, String>();
		param.put("page", "" + page);
		param.put("pagesize", String.valueOf(pageSize));
		 
		String data = httpGetNeedSession("recompro", param, context); 
		Result result = getResult(data, true);
 
		// A null Result from getResult is returned to the caller as null.
		if (result == null) {
			return null;
		}
		
		if (result.isSucc()) {
			try {
				JSONArray ja = result.getJsonObject().getJSONArray("data");
				RecommandShare[] rsArr = new RecommandShare[ja.length()];
				// Each array element becomes one RecommandShare at the same index, with the server
				// keys totalAmount, value and rate mapped to fundraising money, commission and
				// hope rate.
				for(int i=0; i<ja.length(); i++){
					RecommandShare rs = new RecommandShare();
					JSONObject jsonObject = ja.getJSONObject(i);
					rs.setId(jsonObject.optInt("id"));
					rs.setProductName(jsonObject.optString("productName"));
					rs.setFundraisingMoney(jsonObject.optString("totalAmount"));
					rs.setCommission(jsonObject.optString("value"));
					rs.setBeginMoney(jsonObject.optInt("beginMoney"));
					rs.setHopeRate(jsonObject.optString("rate"));
					rsArr[i] = rs;
				}
				result.setData(rsArr);
			}catch(JSONException e){
				
			}
		}
		
		result.setJsonObject(null);
		
		return result;
	}
}
