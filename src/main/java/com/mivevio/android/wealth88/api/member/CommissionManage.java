/*
 * Fetches commission records through Base's session GET helper. list turns each entry of the
 * reply's "data" array into a Commission for one page. getDetail looks up an existing Commission
 * by its order number and fills in its amounts and repayment schedule. Both methods clear the
 * Result's JSON before returning.
 */
package com.mivevio.android.wealth88.api.member;

import android.content.Context;

import com.mivevio.android.wealth88.api.Base;
import com.mivevio.android.wealth88.model.Commission;
import com.mivevio.android.wealth88.model.RepaymentCommission;
import com.mivevio.android.wealth88.model.Result;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * @ClassName: CommissionManage
 * @Description: 佣金业务数据提供类
 */
public class CommissionManage extends Base {

	public CommissionManage(Context context) {
		super(context);
	}

	/**
	 * 功能描述：佣金列表
	 * 
	 * @param page
	 *            int 页数
	 * @param pageSize
	 *            int 页大小
	 * @return Result
	 */
	public Result list(int page, int pageSize) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("page", page + "");
		param.put("pagesize", pageSize + "");
		String json = httpGetNeedSession("commissionlist", param, context);
		Result result = getResult(json, true);
		// jo is read before the success check but is only used on success.
		JSONObject jo = result.getJsonObject();
		// cs stays null when the request fails, so the data is then null rather than an empty
		// array.
		Commission[] cs = null;
		if (result.isSucc()) {
			try {
				JSONArray ja = jo.getJSONArray("data");
				cs = new Commission[ja.length()];
				for (int index = 0; index < ja.length(); index++) {
					JSONObject temp = ja.getJSONObject(index);
					Commission c = new Commission();
					c.setName(temp.optString("realName"));
					c.setTime(temp.optString("payTime"));
					c.setProductName(temp.optString("productName"));
					c.setPrice(temp.optString("rgmoney"));
					c.setCommission(temp.optString("money"));
					c.setReceivedCommission(temp.optString("yfmoney"));
					c.setStatus(temp.optString("statusType"));
					c.setOrderNumber(temp.optString("ordernum"));
					// optInt gives 0 for a missing order_type.
					c.setpType(temp.optInt("order_type"));
					c.setIsDetail(temp.optString("isDetail"));
					cs[index] = c;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A parse failure discards the whole page and returns null.
				return null;
			}
		}
		result.setData(cs);
		result.setJsonObject(null);
		return result;
	}

	/**
	 * Mutates the passed Commission and returns it as data. Its order number must already be set,
	 * as it is on entries built by list.
	 */
	public Result getDetail(Commission commission) {
		if (commission == null)
			return null;
		Result result = null;
		Map<String, String> param = new HashMap<String, String>();
		param.put("ordernum", commission.getOrderNumber());
		String json = httpGetNeedSession("commissionbynum", param, context);
		result = getResult(json, true);
		if (result.isSucc()) {
			try {
				JSONObject jsonObject = result.getJsonObject();
				JSONObject jo = jsonObject.getJSONObject("data");
				commission.setCommission(jo.optString("ymoney"));
				commission.setAnnualInterestRate(jo.optString("yly"));
				commission.setInvestTime(jo.optString("investTime"));
				JSONObject jObject;
				// "list" is read from the top level of the reply, beside "data", not from inside
				// it.
				JSONArray ja = jsonObject.getJSONArray("list");
				RepaymentCommission[] rcs = new RepaymentCommission[ja.length()];
				for (int index = 0; index < ja.length(); index++) {
					RepaymentCommission rc = new RepaymentCommission();
					jObject = ja.getJSONObject(index);
					rc.setStaging(jObject.optInt("qihao"));
					rc.setCommission(jObject.optString("ymoney"));
					rc.setReceivedCommission(jObject.optString("domoney"));
					rc.setTime(jObject.optString("returndate"));
					// Only an isdo value of 2 marks the entry as a transaction; any other value,
					// or a missing key (0), gives false.
					rc.setTransaction(jObject.optInt("isdo") == 2);
					rcs[index] = rc;
				}
				commission.setRepaymentCommissions(rcs);
				result.setData(commission);
			} catch (Exception e) {
				// Unlike list, a parse failure is only logged. The Result is still returned, and
				// any fields already set on commission stay set.
				e.printStackTrace();
			}
		}
		result.setJsonObject(null);
		return result;
	}
}
