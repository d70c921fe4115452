/*
 * Talks to the Currency88 coin endpoints. getList pages through change records, and
 * getCanUseEightCurrencyProductList reads products without a session. The four give-related
 * methods all call the "givecoin" action: getCurrencyId posts without an "ac" parameter, while the
 * other three send GET requests with ac set to "deduction", "cancel" or "givelog". Results carry
 * typed data and have their JSON cleared. The first two methods return null on any parse error,
 * while the givecoin methods only log JSONException and still return the Result.
 */
package com.mivevio.android.wealth88.api.member;

import android.content.Context;

import com.mivevio.android.wealth88.api.Base;
import com.mivevio.android.wealth88.model.Currency88;
import com.mivevio.android.wealth88.model.Product;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.util.ILog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 八点币
 * 
 * 
 */
public class Currency88Manage extends Base {

	public Currency88Manage(Context context) {
		super(context);
	}

	/**
	 * 
	 * 功能描述：八点币所有变动紀錄
	 * 
	 * @return Result
	 */
	public Result getList(int page, int pagesize, int type, String starttime,
			String endTime) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("page", page + "");
		param.put("pagesize", pagesize + "");
		param.put("type", type + "");
		// The time strings are passed as given, and a null value goes into the map as null.
		param.put("stime", starttime);
		param.put("etime", endTime);
		String str = httpGetNeedSession("coinslist", param, context);
		Result result = getResult(str, true);
		if (result == null)
			return null;
		if (result.isSucc()) {
			try {
				JSONObject jsonObject = result.getJsonObject();
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				// jsonObject is cleared and then reused to hold each array element in turn.
				jsonObject = null;
				List<Currency88> list = new ArrayList<Currency88>();
				for (int i = 0; i < jsonArray.length(); i++) {
					Currency88 cur = new Currency88();
					jsonObject = jsonArray.getJSONObject(i);
					cur.setBalance(jsonObject.optString("remainNum"));
					cur.setDate(jsonObject.optString("opDay"));
					cur.setDateHour(jsonObject.optString("opTime"));
					cur.setDirections(jsonObject.optString("remark"));
					cur.setPriceString(jsonObject.optString("tradeNum"));
					cur.setPdid(jsonObject.optInt("pdid"));
					cur.setType(jsonObject.optString("typeName"));
					list.add(cur);
				}
				result.setData(list);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		result.setJsonObject(null);
		return result;
	}

	/**
	 * 
	 * 功能描述：获取可使用八点币的产品列表
	 * 
	 * @return Result
	 */
	public Result getCanUseEightCurrencyProductList() {
		ILog.m("getCanUseEightCurrencyProductList");
		// No parameters and no session are used for this public product list.
		String strResult = httpGet("getproduct88", null);
		final Result result = getResult(strResult, true);
		if (result == null)
			return null;
		if (result.isSucc()) {
			try {
				JSONArray jsonArray = result.getJsonObject().getJSONArray(
						"data");
				if (jsonArray != null) {
					int length = jsonArray.length();
					// The list is presized to the array length, and its order follows the reply.
					ArrayList<Product> productList = new ArrayList<Product>(
							length);
					for (int i = 0; i < length; i++) {
						JSONObject jo = jsonArray.getJSONObject(i);
						Product item = new Product();
						item.setId(jo.optString("id"));
						item.setName(jo.optString("productName"));
						item.setReturnType(jo.optString("returnType"));
						item.setBeginMoneyNew(jo.optString("beginMoney"));
						item.setInvestTime(jo.optString("investTime"));
						item.setInvestUnit(jo.optString("investUnit"));

						item.setTimes(jo.optInt("times"));
						item.setpType(jo.optInt("pType"));
						item.setInvestType(jo.optString("investType"));

						// optDouble gives NaN and optInt gives 0 for missing keys, so an absent
						// yield becomes NaN.
						item.setYield(jo.optDouble("yield"));
						item.setStartMoney(jo.optDouble("startMoney"));
						item.setTotalAmount(jo.optDouble("totalAmount"));
						item.setTotalMoney(jo.optDouble("totalMoney"));

						item.setCat(jo.optInt("cat"));
						item.setCount(jo.optInt("count"));
						// The key "Bl" starts with a capital B, and org.json matches keys
						// case-sensitively.
						item.setBl(jo.optDouble("Bl"));
						item.setPoint(jo.optInt("point"));

						productList.add(item);
					}
					result.setData(productList);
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
	 * 
	 * 功能描述：赠送出八点币-生成邀请码
	 * 
	 * @param copies
	 * @param give_coin_nums
	 * @param give_coin_user
	 * @return Result
	 */
	public Result getCurrencyId(int copies, int give_coin_nums,
			int give_coin_user) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("copies", copies + "");
		param.put("give_coin_nums", give_coin_nums + "");
		param.put("give_coin_user", give_coin_user + "");
		// This is the only givecoin call sent by POST and the only one without an "ac" value.
		String str = httpPostNeedSession("givecoin", param, context);
		Result result = getResult(str, true);
		if (result == null)
			return null;
		if (result.isSucc()) {
			try {
				JSONObject jsonObject = result.getJsonObject();
				jsonObject = jsonObject.getJSONObject("data");
				Currency88 cy = new Currency88();
				cy.setId(jsonObject.optString("give_id"));
				ILog.m("cy.getId=" + cy.getId());
				cy.setTotalNumber(jsonObject.optInt("total"));
				result.setData(cy);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		result.setJsonObject(null);
		return result;
	}

	/**
	 * 
	 * 功能描述：赠送出八点币-生成邀请成功返回接口
	 * 
	 * 参数描述：give_id
	 * 
	 * @return Result
	 */
	public Result getSuccessBack(String give_id) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("ac", "deduction");
		param.put("give_id", give_id);
		String str = httpGetNeedSession("givecoin", param, context);
		Result result = getResult(str, true);
		if (result == null)
			return null;
		// Unlike cancelCurrency, "msg" is read whether or not the call succeeded. getString throws
		// when "msg" is missing, and then data stays unset.
		try {
			JSONObject jsonObject = result.getJsonObject();
			String msg = jsonObject.getString("msg");
			result.setData(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		result.setJsonObject(null);
		return result;
	}

	/**
	 * 
	 * 功能描述：赠送出八点币-撤销邀请码
	 * 
	 * @param give_id
	 * @return Result
	 */
	public Result cancelCurrency(String give_id) {

		Map<String, String> param = new HashMap<String, String>();
		param.put("ac", "cancel");
		param.put("give_id", give_id);
		String str = httpGetNeedSession("givecoin", param, context);
		Result result = getResult(str, true);
		if (result == null)
			return null;
		if (result.isSucc()) {
			try {
				JSONObject jsonObject = result.getJsonObject();
				String msg = jsonObject.getString("msg");
				result.setData(msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		result.setJsonObject(null);
		return result;
	}

	/**
	 * 
	 * 功能描述：赠送出八点币-获取领取人赠送八点币列表
	 * 
	 * @param give_id
	 * @return Result
	 */
	public Result getReceiveCurrency(int give_id) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("ac", "givelog");
		// give_id is an int here but a String in getSuccessBack and cancelCurrency; either way it
		// is sent as text.
		param.put("give_id", give_id + "");

		String str = httpGetNeedSession("givecoin", param, context);
		Result result = getResult(str, true);
		if (result == null)
			return null;
		if (result.isSucc()) {
			try {
				JSONObject jsonObject = result.getJsonObject();
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				List<Currency88> list = new ArrayList<Currency88>(
						jsonArray.length());
				Currency88 cure;
				JSONObject jo;

				for (int i = 0; i < jsonArray.length(); i++) {
					cure = new Currency88();
					jo = jsonArray.getJSONObject(i);
					cure.setName(jo.optString("user_name"));
					// The integer "type" is stored through setNewType, not setType.
					cure.setNewType(jo.optInt("type"));
					cure.setDateHour(jo.optString("give_time"));
					cure.setPhone(jo.optString("tel"));
					cure.setTotalNumber(jo.optInt("coin_num"));
					list.add(cure);
				}
				result.setData(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		result.setJsonObject(null);
		return result;
	}
}
