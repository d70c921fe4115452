/*
 * Holds the two session GET calls for the investment record screen. sxbinfo returns a record that
 * is parsed into a ShengxinbaoSubscribRecord with its products and their stages. redeem toggles
 * reinvestment for one product by its orderid. Both calls go through the Base helpers
 * httpGetNeedSession and getResult.
 */
package com.mivevio.android.wealth88.ui.product.shengxinbao;

import android.content.Context;

import com.mivevio.android.wealth88.api.Base;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.util.ILog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShengxinbaoProductRecordManage extends Base {
	public ShengxinbaoProductRecordManage(Context context) {
		super(context);
	}

	/**
	 * 投资记录页请求
	 * 
	 * @param oid
	 */
	public Result getShengxinBaoInvestRequst(int oid) {
		String url = "sxbinfo";
		Map<String, String> valuePairs = new HashMap<String, String>();
		valuePairs.put("oid", oid + "");
		ILog.x("url:" + url);
		String result = httpGetNeedSession(url, valuePairs, context);
		// Returns null when getResult yields nothing; a non-success Result skips parsing and is
		// returned without its JSON.
		Result data = getResult(result, true);
		if (data == null) {
			return null;
		}
		if (data.isSucc()) {
			try {
				JSONObject body = data.getJsonObject();
				// getJSONObject throws when data is absent; the catch below absorbs it, and the
				// Result comes back without a record.
				JSONObject json = body.getJSONObject("data");

				if (json != null) {
					ShengxinbaoSubscribRecord content = new ShengxinbaoSubscribRecord();
					content.setMoney(json.optDouble("money"));
					content.setTotalLx(json.optDouble("totalLx"));
					content.setInDate(json.optString("inDate"));
					content.setYly(json.optString("yly"));
					content.setInvestTime((json.optString("investTime")));
					content.setStatus_name(json.optString("status_name"));
					content.setPtype(json.optInt("ptype"));
					content.setOrdernum(json.optString("ordernum"));
					// A missing top-level list throws too, as does a malformed entry anywhere in
					// the loops; the catch absorbs it, and the record is never attached to data.
					JSONArray array = json.getJSONArray("list");
					if (array != null) {
						int length = array.length();
						List<ShengxinbaoSubscribRecord.SxbProduct> items = new ArrayList<ShengxinbaoSubscribRecord.SxbProduct>(
								length);
						for (int i = 0; i < length; i++) {
							ShengxinbaoSubscribRecord.SxbProduct item = new ShengxinbaoSubscribRecord.SxbProduct();
							JSONObject jiebeiItem = array.getJSONObject(i);
							item.setId(jiebeiItem.optInt("id"));
							item.setPdid(jiebeiItem.optInt("pdid"));
							item.setMoney(jiebeiItem.optDouble("money"));
							item.setTotalLx(jiebeiItem.optDouble("totalLx"));
							item.setInvestTime(jiebeiItem
									.optString("investTime"));
							item.setInDate(jiebeiItem.optString("inDate"));
							item.setYly(jiebeiItem.optString("yly"));
							item.setOrder_type(jiebeiItem.optInt("order_type"));
							item.setStatus_name(jiebeiItem
									.optString("status_name"));
							item.setProductName(jiebeiItem
									.optString("productName"));
							item.setOrderid(jiebeiItem.optInt("orderid"));
							// A product without a "list" array is kept without stages, so isover
							// and redeem are read only for products that have
							// stages.
							JSONArray jsonArray = jiebeiItem
									.optJSONArray("list");
							if (jsonArray != null) {
								// optInt gives 0 for a missing key, which autoInvestStatus reads
								// as isOver and isRedeem true.
								item.setIsover(jiebeiItem.optInt("isover"));
								item.setRedeem(jiebeiItem.optInt("redeem"));
								int length1 = jsonArray.length();
								List<ShengxinbaoSubscribRecord.SxbProduct.ProductItem> parts = new ArrayList<ShengxinbaoSubscribRecord.SxbProduct.ProductItem>(
										length1);
								for (int j = 0; j < length1; j++) {
									ShengxinbaoSubscribRecord.SxbProduct.ProductItem part = new ShengxinbaoSubscribRecord.SxbProduct.ProductItem();
									JSONObject jiebeiPart = jsonArray
											.getJSONObject(j);
									part.setIndex(jiebeiPart.optInt("index"));
									// Stage dates are int seconds: nextdate feeds the dialogs'
									// date, and date feeds each row's date.
									part.setNextdate(jiebeiPart.optInt("nextdate"));
									part.setDate(jiebeiPart.optInt("date"));
									part.setMoney(jiebeiPart.optDouble("money"));
									part.setRate(jiebeiPart.optDouble("rate"));
									part.setYly(jiebeiPart.optDouble("yly"));
									part.setRedeem(jiebeiPart.optInt("redeem"));
									part.setTotallx(jiebeiPart
											.optDouble("totalLx"));
									parts.add(part);
								}
								if (parts != null) {
									item.setList(parts);
								}
							}
							items.add(item);
						}
						if (items != null) {
							content.setList(items);
						}
					}
					data.setData(content);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Drops the raw JSON before the Result is returned, whether or not parsing succeeded.
		data.setJsonObject(null);
		return data;
	}

	/**
	 * 生息宝赎回
	 * 
	 * @param product
	 */
	public Result getAutoInvestRequst(
			ShengxinbaoSubscribRecord.SxbProduct product) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("orderid", product.getOrderid() + "");
		// Example: redeem 1 sends orderid plus ac=on, while redeem 0 sends only orderid.
		if (product.getRedeem() == 1) {
			map.put("ac", "on");
		}
		String url = "redeem";
		String result = httpGetNeedSession(url, map, context);
		// Uses the one-argument getResult and parses no body; doProcessData reads nothing from
		// this Result's data.
		Result data = getResult(result);
		return data;
	}
}
