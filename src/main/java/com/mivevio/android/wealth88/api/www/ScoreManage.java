/*
 * Handles the points store: listing exchangeable items, reading item details, listing exchange and
 * points-transaction records, and submitting an exchange. The list and record methods request one
 * page through httpGetNeedSession with Base's context, parse the data array into ScoreProduct or
 * ScoreRecord arrays and return the result with that array as data and the raw JSON cleared.
 * exchange and getDetail instead update the object passed in and return it as the data.
 */
package com.mivevio.android.wealth88.api.www;

import android.content.Context;

import com.mivevio.android.wealth88.api.Base;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.ScoreProduct;
import com.mivevio.android.wealth88.model.ScoreRecord;
import com.mivevio.android.wealth88.util.Commom;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreManage extends Base {

	public ScoreManage(Context cont) {
		super(cont);
	}

	/**
	 * Get the list of exchangeable items
	 * @param order sent as the "type" parameter
	 * @param page
	 * @param pageSize
	 * @return
	 */
	public Result list(int order, int page, int pageSize) {
		Result result = null;	
		JSONArray array = null;
		JSONObject jo = null;
		String url = null;
		
		Map<String, String> param = new HashMap<String, String>();
		// The order argument is sent under the "type" key, and page and pageSize go as decimal
		// strings; for example, page 3 with size 10 gives page=3 and pagesize=10.
		param.put("type", order + "");
		param.put("page", page + "");
		param.put("pagesize", pageSize + "");
		url = httpGetNeedSession("pointexperience", param, context);
		result = this.getResult(url, true);
		jo = result.getJsonObject();
		ScoreProduct[] sps = null;
		
		// When the result is not successful, sps stays null, and that null is still set as data
		// below.
		if (result.isSucc()) {
			try {
				array = jo.getJSONArray("data");
				sps = new ScoreProduct[array.length()];
				for (int i = 0; i < array.length(); i ++) {
					JSONObject temp = array.getJSONObject(i);
					ScoreProduct p = new ScoreProduct();
					p.setId(temp.optInt("id"));
					p.setName(temp.optString("name"));
					// The sellout count is stored as the exchanged amount; missing ints default to
					// 0.
					p.setExchanged(temp.optInt("sellout"));
					p.setPoint(temp.optInt("point"));
					p.setPicUrl(temp.optString("img"));
					p.setInfo(temp.optString("description"));
					sps[i] = p;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A parse failure returns null in place of the result.
				return null;
			}
		}
		
		result.setData(sps);
		result.setJsonObject(null);
		
		return result;
	}
	
	/**
	 * Get exchange Record
	 * @param page
	 * @param pageSize
	 * @return
	 */
	public Result getRecord(int page, int pageSize) {
		Result result = null;
		JSONArray array = null;
		JSONObject jo = null;
		String url = null;
		
		Map<String, String> param = new HashMap<String, String>();
		param.put("page", page + "");
		param.put("pagesize", pageSize + "");
		url = httpGetNeedSession("pointchange", param, context);
		result = this.getResult(url, true);
		jo = result.getJsonObject();
		ScoreRecord[] srs = null;
		
		if (result.isSucc()) {
			try {
				array = jo.getJSONArray("data");
				srs = new ScoreRecord[array.length()];
				for (int i = 0; i < array.length(); i ++) {
					JSONObject temp = array.getJSONObject(i);
					ScoreRecord r = new ScoreRecord();
					// Each record carries a partial ScoreProduct with only name, point and
					// picture, so its id stays unset.
					ScoreProduct p = new ScoreProduct();
					p.setName(temp.optString("name"));
					p.setPoint(temp.optInt("point"));
					p.setPicUrl(temp.optString("img"));
					r.setAddTime(temp.optString("addTime"));
					// products_count and status_name are kept as strings, not parsed as numbers.
					r.setNum(temp.optString("products_count"));
					r.setStatus(temp.optString("status_name"));
					r.setScoreProduct(p);
					srs[i] = r;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		
		result.setData(srs);
		result.setJsonObject(null);
		
		return result;
	}
	
	/**
	 * Get integral trading Records
	 * @param page
	 * @param pageSize
	 * @return
	 */
	public Result getTRecord(int page, int pageSize) {
		Result result = null;
		JSONArray array = null;
		JSONObject jo = null;
		String url = null;
		
		Map<String, String> param = new HashMap<String, String>();
		param.put("page", page + "");
		param.put("pagesize", pageSize + "");
		url = httpGetNeedSession("pointtransaction", param, context);
		result = this.getResult(url, true);
		jo = result.getJsonObject();
		ScoreRecord[] srs = null;
		
		if (result.isSucc()) {
			try {
				array = jo.getJSONArray("data");
				srs = new ScoreRecord[array.length()];
				for (int i = 0; i < array.length(); i ++) {
					JSONObject temp = array.getJSONObject(i);
					ScoreRecord r = new ScoreRecord();
					r.setAddTime(temp.optString("addTime"));
					// Transaction records reuse ScoreRecord: name becomes the transaction type and
					// point becomes the in/out amount, kept as text.
					r.settType(temp.optString("name"));
					r.setInOut(temp.optString("point"));
					srs[i] = r;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		
		result.setData(srs);
		result.setJsonObject(null);
		
		return result;
	}
	
	/**
	 * Perform exchange operation
	 * @param scoreRecord
	 * @param payPassword
	 * @return
	 */
	public Result exchange(ScoreRecord scoreRecord, String payPassword) {
		Result result = null;	
		String url = null;
		
		Map<String, String> param = new HashMap<String, String>();
		// scoreRecord must carry a count, a ScoreProduct and an address before this call, since
		// each is read without a null check.
		param.put("num", scoreRecord.getNum());
		param.put("product_id", scoreRecord.getScoreProduct().getId() + "");
		param.put("address_id", scoreRecord.getAddress().getId() + "");
		// The pay password is sent only as the MD5 hash computed by Commom.MD5.
		param.put("pay_pwd", Commom.MD5(payPassword));
		url = httpPostNeedSession("pointcart", param, context);
		result = this.getResult(url, true);
		if (result.isSucc()) {
			// On success, the points value from the response's top level, not from data, is
			// written back into the same scoreRecord passed in.
			scoreRecord.setPoint(result.getJsonObject().optInt("points"));
		}
		result.setData(scoreRecord);
		result.setJsonObject(null);
		
		return result;
	}
	
	/**
	 * Get more detailed information.
	 * @param scoreProduct
	 * @return
	 */
	public Result getDetail(ScoreProduct scoreProduct) {
		Result result = null;	
		String url = null;
		// A null product short-circuits to null before any request is made.
		if (scoreProduct == null) {
			return null;
		} else {
			Map<String, String> param = new HashMap<String, String>();
			param.put("id", scoreProduct.getId() + "");
			url = httpGet("pointdetail", param);
		}
		
		result = this.getResult(url, true);
		
		if (result.isSucc()) {
			try {
				JSONObject jsonObject = result.getJsonObject().getJSONObject("data");
				// The passed product is filled in place, so existing references to it see the
				// detail fields; only a missing data object can throw here, and then the product
				// is returned unchanged.
				scoreProduct.setContentHTML(jsonObject.optString("content"));
				scoreProduct.setName(jsonObject.optString("name"));
				scoreProduct.setPicUrl(jsonObject.optString("pic"));
				scoreProduct.setPoint(jsonObject.optInt("point"));
				scoreProduct.setInventory(jsonObject.optInt("kucun"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		result.setData(scoreProduct);
		result.setJsonObject(null);
		
		return result;
	}
}
