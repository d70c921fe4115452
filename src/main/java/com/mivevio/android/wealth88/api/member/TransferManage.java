/*
 * Drives the transfer of a held claim, represented by a Bill. getDetail loads the terms shown
 * before a transfer, transfer submits it, and revoke cancels it. Each method sends the bill id as
 * oid, writes the parsed fields back into that same Bill and returns it as the Result's data. A
 * null bill, or a null Result from getResult, makes the method return null.
 */
package com.mivevio.android.wealth88.api.member;

import android.content.Context;

import com.mivevio.android.wealth88.api.Base;
import com.mivevio.android.wealth88.model.Bill;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.util.Commom;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TransferManage extends Base{
	
	
	public TransferManage(Context context) {
		super(context);
	} 
	
	
	

	//债权详情
	public Result getDetail(Bill bill) {
		if(bill == null)
			return null;
		
		Result result; 
		Map<String, String> param = new HashMap<String, String>();
		param.put("oid", ""+bill.getId());
		
		String data = httpGetNeedSession("transferconfirm", param, context); 
		result = getResult(data, true);
		if(result == null)
			return null;
		if(result.isSucc()){
			try {
				// Fields are read with opt getters, so a missing key yields a default instead of
				// an exception, while a missing "data" object throws and is caught below.
				JSONObject jo = result.getJsonObject().getJSONObject("data");
				
				bill.setHoldingDay(jo.optString("cyqxday"));
				bill.setPrice(jo.optDouble("accountMoney"));
				bill.setAnnualInterestRateStr(jo.optString("yly"));
				bill.setRemainingTerm(jo.optString("syqx"));
				
				bill.setInterestReceivable(jo.optString("yslx"));
				bill.setCurrentInterestReceivable(jo.optDouble("bqlx"));
				bill.setInterestReceivable(jo.optString("zrsy"));
				bill.setProductValue(jo.optDouble("zsd"));

				bill.setInterestReceived(jo.optString("yslx"));
				
				bill.setInvestTimeStr(jo.optString("investTime"));
				
				
				
				result.setData(bill);
				
			} catch (Exception e) { 
				e.printStackTrace();
			}
			
		}
		
		result.setJsonObject(null);
		return result;
	}
	
	
	//转让
	public Result transfer(Bill bill,double cedeMoney) {
		if(bill == null)
			return null;
		Result result;
		Map<String, String> param = new HashMap<String, String>();
		param.put("oid", ""+bill.getId());
		// The amount is concatenated as a double, so 1500 is sent as crll=1500.0.
		param.put("crll", ""+cedeMoney);
		// The bill's password is sent as its MD5 digest, as SafetyManage does for the trading
		// password.
		param.put("password", Commom.MD5(bill.getPassword()));
		String data = httpPostNeedSession("transferdo", param, context); 
		result = getResult(data, true);
		if(result == null)
			return null;
		if(result.isSucc()){
			try {
				JSONObject jObject = result.getJsonObject().getJSONObject("data");
				 

				 // The server's status name and transfer code overwrite the bill's status fields,
				 // so the caller's Bill shows the new state.
				 bill.setBillStatus(jObject.optString("status_name"));
				 bill.setTransferStatus(jObject.optInt("transfer"));
	              
				 
	            result.setData(bill);
			} catch (Exception e) { 
				e.printStackTrace();
			} 
		}
		result.setJsonObject(null);
		return result;
		
	}
	
	
	//撤销
	public Result revoke(Bill bill) {
		if(bill == null)
			return null;

		Result result;

		Map<String, String> param = new HashMap<String, String>();
		param.put("oid", ""+bill.getId());
		
		String data = httpPostNeedSession("transfercancel", param, context);

		result = getResult(data, true);

		if (result == null) {
			return null;
		}

		if (result.isSucc()) {

			try {
				JSONObject jObject = result.getJsonObject().getJSONObject(
						"data");

				// Cancelling refreshes the same two status fields that transfer sets.
				bill.setBillStatus(jObject.optString("status_name"));
				bill.setTransferStatus(jObject.optInt("transfer"));

				result.setData(bill);
			} catch (Exception e) {
				e.printStackTrace();

			}
		}

		result.setJsonObject(null);
		return result;
	}
	
	
	
	 
	

}
