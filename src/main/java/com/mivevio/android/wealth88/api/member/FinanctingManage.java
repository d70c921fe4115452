/*
 * Wraps the member financing endpoints of Base. submit posts a financing application whose
 * parameters come from a Financing object's getters, read by reflection. Three paged GET calls
 * fetch application records, financing records and the bills behind one record. Each list call
 * parses the reply with getResult, reads its "data" array into a typed model array, and stores
 * that array with setData on the same Result it returns. getRecordDetail needs a FinanctingRecord,
 * such as one produced by getRecord, for its id.
 */
package com.mivevio.android.wealth88.api.member;

import android.content.Context;

import com.mivevio.android.wealth88.api.Base;
import com.mivevio.android.wealth88.model.Bill;
import com.mivevio.android.wealth88.model.Financing;
import com.mivevio.android.wealth88.model.FinanctingApplicationRecord;
import com.mivevio.android.wealth88.model.FinanctingRecord;
import com.mivevio.android.wealth88.model.Result;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FinanctingManage extends Base {

	public FinanctingManage(Context context) {
		super(context);
	}


	/**
	 * Returns null for a null application without contacting the server; otherwise the server
	 * reply becomes a Result through getResult.
	 */
	public Result submit(Financing financing) {
		if (financing == null) {
			return null;
		}
		
		Map<String, String> param = new HashMap<String, String>();
		
		// every getter of Financing (except getClass) becomes a request parameter
		Method[] ms = Financing.class.getMethods();
		Method m = null;
		for (int i = 0; i < ms.length; i++) {
			m = ms[i];
			// This is a substring match, so any public method whose name contains get is invoked
			// with no arguments; for example getCompanyName yields the key companyName.
			if (m.getName().contains("get")) {
				if (m.getName().equals("getClass")) {
					continue;
				}
				try {
					// String concatenation turns a null getter result into the text "null"; a
					// getter that throws is logged and its key is left out of the request.
					param.put(formatName(m.getName()), "" + m.invoke(financing));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		String json = httpPostNeedSession("approngzi", param, context);
		
		return getResult(json);
	}


	/**
	 * Builds the parameter key by removing every "get" and lowercasing the first remaining letter:
	 * getCompanyName becomes CompanyName, then companyName.
	 */
	private String formatName(String name) {
		String title = name.replace("get", "");
		title = title.substring(0, 1).toLowerCase(Locale.ENGLISH) + title.substring(1, title.length());
		return title;
	}



	public Result getApplicationRecord(int page) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("page", page + "");
		String json = httpGetNeedSession("approngzifinancing", param, context);
		Result r =  getResult(json, true);
		try {
			// A missing or non-array data field throws JSONException, which is logged and leaves r
			// without data.
			JSONArray array = r.getJsonObject().getJSONArray("data");
			FinanctingApplicationRecord[] data = new FinanctingApplicationRecord[array.length()];
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				FinanctingApplicationRecord f = new FinanctingApplicationRecord();
				f.setCompanyName(o.optString("companyName"));
				f.setRecordDate(o.optString("inDate"));
				// Unlike the opt reads, getDouble throws when companyApplyMoney is absent or not
				// numeric. That drops the whole page of records rather than one entry.
				f.setCompanyApplyMoney(o.getDouble("companyApplyMoney"));
				f.setCompanyApplytime(o.optInt("companyApplytime"));
				f.setStatusMsg(o.optString("statusMsg"));
				f.setTip(o.optString("tips"));
				data[i] = f;
			}
			r.setData(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}


	public Result getRecord(int page) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("page", page + "");
		String json = httpGetNeedSession("approngzibill", param, context);
		Result r =  getResult(json, true);
		try {
			JSONArray array = r.getJsonObject().getJSONArray("data");
			FinanctingRecord[] data = new FinanctingRecord[array.length()];
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				FinanctingRecord f = new FinanctingRecord();
				// The opt reads fall back to defaults (0, an empty string, or NaN for the doubles)
				// instead of throwing, so incomplete entries still produce a record.
				f.setId(o.optInt("id"));
				f.setName(o.optString("pName"));
				f.setTotalAmount(o.optDouble("totalAmount"));
				f.setTotalMoney(o.optDouble("totalMoney"));
				f.setCustomerCount(o.optInt("userCount"));
				f.setStatusMsg(o.optString("statusMsg"));
				data[i] = f;
			}
			r.setData(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}


	public Result getRecordDetail(FinanctingRecord record, int page) {
		Map<String, String> param = new HashMap<String, String>();
		// The record's id selects whose bills are listed, and page selects which page of those
		// bills is returned.
		param.put("id", record.getId() + "");
		param.put("page", page + "");
		String json = httpGetNeedSession("approngzidetail", param, context);
		Result r =  getResult(json, true);
		try {
			JSONArray array = r.getJsonObject().getJSONArray("data");
			Bill[] data = new Bill[array.length()];
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				Bill f = new Bill();
				f.setInterestTime(o.optString("interestDate"));
				f.setOrderNumber(o.optString("ordernum"));
				f.setCustomerName(o.optString("realName"));
				f.setPrice(o.optDouble("money"));
				f.setBillStatus(o.optString("statusMsg"));
				data[i] = f;
			}
			r.setData(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}
}
