/*
 * Wraps the member banking endpoints: listing supported banks and the user's bound cards, reading
 * identity details, checking and binding cards, and placing or paying recharge orders. Each method
 * builds a string map of parameters and sends it through the session-aware GET or POST helpers
 * inherited from Base, using the shared context. It then turns the reply into a Result with
 * getResult. The list-style methods parse the reply's "data" array into Bank or BankCard arrays,
 * store the array with setData and clear the raw JSON with setJsonObject(null). A null return
 * means getResult yielded null, a precondition on the card failed, or mapping threw an exception.
 */
package com.mivevio.android.wealth88.api.member;

import android.content.Context;

import com.mivevio.android.wealth88.api.Base;
import com.mivevio.android.wealth88.model.Bank;
import com.mivevio.android.wealth88.model.BankCard;
import com.mivevio.android.wealth88.model.DetailInfo;
import com.mivevio.android.wealth88.model.PayInfo;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.util.Commom;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeManage extends Base {
	
	public RechargeManage(Context context) {
		super(context);
	}

	/**
	 * Fetches the bank types available for binding and turns each "data" element into a Bank in
	 * server order. needcity is true only when "isneedcity" equals 1, so a missing field reads as
	 * 0 and gives false.
	 */
	public Result getBankList() {
		String data = httpGetNeedSession("yilianbanktype", null, context);

		Result result = getResult(data, true);

		if (result == null) {
			return null;
		}

		// A non-success reply skips parsing but is still returned with its JSON cleared, so
		// callers must check isSucc before reading data.
		if (result.isSucc()) {
			try {
				JSONArray jArray = result.getJsonObject().getJSONArray("data");
				
				Bank[] banks = new Bank[jArray.length()];
				
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jObject = jArray.getJSONObject(i);

					Bank bank = new Bank();
					bank.setId(jObject.optInt("id"));
					bank.setName(jObject.optString("name"));
					bank.setNeedcity(jObject.optInt("isneedcity") == 1);
					bank.setBankAbbreviation(jObject.optString("type"));
					bank.setPicture(jObject.optString("pic"));

					banks[i] = bank;
				}
				
				result.setData(banks);
				
			} catch (Exception e) {
				// Any mapping failure discards the whole Result and returns null rather than a
				// partial list.
				e.printStackTrace();
				return null;
			}
		}

		// Only the typed array stays in the Result after this; getOrderObject on such a Result
		// returns an empty string because the JSON is gone.
		result.setJsonObject(null);

		return result;
	}

	/**
	 * Deletes a bound card by its id. The pay password goes through Commom.MD5 before it is put in
	 * the query, and the reply is returned without any data mapping.
	 */
	public Result deleteCard(BankCard bc, String payPassword) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("id", "" + bc.getId());
		param.put("payPassWord", Commom.MD5(payPassword));

		String data = httpGetNeedSession("delbankyilian", param, context);

		Result result = getResult(data);

		return result;
	}

	/**
	 * Lists bound cards from the older list endpoint, taking the bank id from "bankType". The
	 * limits and default flag come from a nested "detail" object; it is optional, so cards without
	 * it keep those fields unset.
	 */
	public Result getBankCardList() {
		String data = httpGetNeedSession("yilianbanklist", null, context);

		Result result = getResult(data, true);

		if (result == null) {
			return null;
		}

		if (result.isSucc()) {
			try {
				JSONArray jArray = result.getJsonObject().getJSONArray("data");

				BankCard[] cards = new BankCard[jArray.length()];

				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jObject = jArray.getJSONObject(i);

					BankCard card = new BankCard();
					
					Bank b = new Bank();
					b.setId(jObject.optInt("bankType"));
					b.setName(jObject.optString("name"));
					b.setSmallPicture(jObject.optString("pic"));
					
					card.setBank(b);
					card.setId(jObject.optInt("id"));
					card.setCardNumber(jObject.optString("cardnum"));
					card.setUserName(jObject.optString("username"));
					card.setAllCardNumber(jObject.optString("allcardnum"));
					
					JSONObject jo = jObject.optJSONObject("detail");
					if(jo != null){
						card.setMaxTrade(jo.optString("single_amt"));
						card.setMaxDay(jo.optString("day_amt"));
						card.setIsDefault(jo.optString("default"));
					}
					
					cards[i] = card;
				}
				
				 

				result.setData(cards);

			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		result.setJsonObject(null);

		return result;
	}
	
	

	/**
	 * Lists bound cards through the "pay" endpoint with ac=banklist. Unlike getBankCardList, it
	 * reads "default" at the card level and gives each card a PayInfo[] built from its "payList".
	 */
	public Result getBankCardListNew() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("ac", "banklist");
		
		String data = httpGetNeedSession("pay", param, context);

		Result result = getResult(data, true);

		if (result == null) {
			return null;
		}

		if (result.isSucc()) {
			try {
				JSONArray jArray = result.getJsonObject().getJSONArray("data");

				BankCard[] cards = new BankCard[jArray.length()];

				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jObject = jArray.getJSONObject(i);

					BankCard card = new BankCard();
					
					Bank b = new Bank();
					b.setId(jObject.optInt("bankType"));
					b.setName(jObject.optString("name"));
					b.setSmallPicture(jObject.optString("pic"));
					
					card.setBank(b);
					card.setId(jObject.optInt("id"));
					card.setUserName(jObject.optString("username"));
					card.setIsDefault(jObject.optString("default"));
					card.setCardNumber(jObject.optString("cardnum"));
					card.setAllCardNumber(jObject.optString("allcardnum"));
					
					// getJSONArray throws if any card lacks "payList". Control then goes to the
					// catch below, and the whole call returns null.
					JSONArray jPayList = jObject.getJSONArray("payList");
					if(jPayList != null){
						
						PayInfo[] payInfos = new PayInfo[jPayList.length()];
						for(int j=0;j<jPayList.length();j++){
							JSONObject jListOne = jPayList.getJSONObject(j);
							
							PayInfo payInfo = new PayInfo();
							
							DetailInfo detailInfo = new DetailInfo();
							
							payInfo.setConfig(jListOne.optString("config"));
							payInfo.setDesc(jListOne.optString("desc"));
							payInfo.setBankType(jListOne.optString("bankType"));
							
							JSONObject jdetail = jListOne.optJSONObject("detail");
							// Without a "detail" object, setDetailInfo is never called for that
							// PayInfo.
							if(jdetail != null){
								detailInfo.setMaxtrade(jdetail.optString("single_amt"));
								detailInfo.setMaxday(jdetail.optString("day_amt"));
								payInfo.setDetailInfo(detailInfo);
							}
							
							payInfos[j] = payInfo;
						}
						
						card.setPayInfos(payInfos);
					}
					
					cards[i] = card;
				}
				
				 

				result.setData(cards);

			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		result.setJsonObject(null);

		return result;
	}

	/**
	 * Copies the user's real name, ID card number and mobile from the "data" object into the given
	 * card, so the caller's object is changed. A null bc is replaced by a new BankCard, so a
	 * successful Result always carries a card.
	 */
	public Result getBankCardInfo(BankCard bc) {
		String data = httpGetNeedSession("yiliangetuserinfo", null, context);

		Result result = getResult(data, true);

		if (result == null) {
			return null;
		}

		if (result.isSucc()) {
			try {
				JSONObject jo = result.getJsonObject().getJSONObject("data");

				if (bc == null) {
					bc = new BankCard();
				}

				bc.setUserName(jo.optString("realName"));
				bc.setIDCard(jo.optString("IDcardNo"));
				bc.setMobile(jo.optString("mobile"));

				result.setData(bc);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		result.setJsonObject(null);

		return result;
	}

	/**
	 * Binds a first card and charges it in one POST; a card with no Bank returns null before any
	 * request. The int cast truncates the money to whole units, e.g. 99.9 is sent as "99". Here
	 * "bankcode" carries the card number.
	 */
	public Result firstRecharge(BankCard bc) {
		if (bc.getBank() == null) {
			return null;
		}

		Map<String, String> param = new HashMap<String, String>();
		param.put("bankType", "" + bc.getBank().getId());
		param.put("mobile", bc.getMobile());
		param.put("bankcode", bc.getCardNumber());
		param.put("province", bc.getProvince());
		param.put("city", bc.getCity());
		param.put("money", "" + (int) bc.getMoney());

		String data = httpPostNeedSession("yilianaddcard", param, context);
		Result result = getResult(data);

		return result;
	}

	/**
	 * Places a recharge order for a bound card. It sends the card id, the full card number, the
	 * amount truncated by the int cast, and the password passed through Commom.MD5. The JSON is
	 * left in the Result, so getOrderObject can extract the order data from it.
	 */
	public Result recharge(BankCard bc, String payPassword) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("bankID", "" + bc.getId());
		param.put("bankCode", bc.getAllCardNumber());
		param.put("Amount", "" + (int) bc.getMoney());
		param.put("Paypwd", Commom.MD5(payPassword));

		String data = httpGetNeedSession("yilianorder", param, context);

		Result result = getResult(data, true);
		if (result == null) {
			return null;
		}

		return result;
	}

	public Result checkCardNumber(BankCard bc) {
		Map<String, String> param = new HashMap<String, String>();
		String bankNumber;

		// Card numbers shorter than six characters return null without a request; getCardNumber
		// must not be null.
		if (bc.getCardNumber().length() < 6) {
			return null;
		}

		// the first six digits identify the issuing bank
		bankNumber = bc.getCardNumber().substring(0, 6);

		// getBank() must be non-null here. For "6222021234567890", only "622202" is posted
		// together with the bank id.
		param.put("bankType", "" + bc.getBank().getId());
		param.put("bankcode", bankNumber);

		String data = httpPostNeedSession("yiliancardbin", param, context);

		Result result = getResult(data);

		return result;
	}

	/**
	 * Binds a card, sending its code as bankType and its card number as bankcode. On success the
	 * new id is read from the top level of the reply, not from "data", and stored as an Integer;
	 * it is 0 when absent.
	 */
	public Result addBankCard(BankCard bankCard) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("bankType", bankCard.getCode());
		param.put("bankcode", bankCard.getCardNumber());
		param.put("username", bankCard.getUserName());

		String data = httpPostNeedSession("yilianaddcards", param, context);
		Result result = getResult(data, true);
		if (result == null) {
			return null;
		}
		if (result.isSucc()) {
			int id = result.getJsonObject().optInt("id");
			result.setData(id);
		}
		return result;
	}
	
	
	/**
	 * Uses the same endpoint as addBankCard but sends ylbankcode and the full card number, the two
	 * fields filled by getBindBankcardsList.
	 */
	public Result addBankCardTwo(BankCard bankCard) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("bankType", bankCard.getYlbankcode());
		param.put("bankcode", bankCard.getAllCardNumber());
		param.put("username", bankCard.getUserName());

		String data = httpPostNeedSession("yilianaddcards", param, context);
		Result result = getResult(data, true);
		if (result == null) {
			return null;
		}
		if (result.isSucc()) {
			int id = result.getJsonObject().optInt("id");
			result.setData(id);
		}
		return result;
	}

	/**
	 * Returns the reply's "data" object as JSON text. It returns an empty string when the Result
	 * is null, has no JSON or has no "data" object, since the catch absorbs the resulting
	 * exception. So it only works on Results whose JSON was not cleared, such as those from
	 * recharge, LlPay and the order-pay methods.
	 */
	public String getOrderObject(Result result) {
		String strValue = "";
		try{
			JSONObject jo = result.getJsonObject().getJSONObject("data");
			strValue = jo.toString();

		}
		catch(Exception e){
			
		}
		return strValue;
	}
	
	
	
	/**
	 * 根据卡号查银行卡信息
	 * 
	 * @param bankNum
	 * @return
	 */
	public Result getFirstRechargeTypeByCardNum(String bankNum) {
		// Looks up the payment options for a card number through the "pay" endpoint. Each entry
		// maps "icon" to the small picture and adds code, config and description; code is the
		// value LlPay later sends as bankType.
		Map<String, String> param = new HashMap<String, String>();
		param.put("ac", "bankCardQueryByNum");
		param.put("bankNum", bankNum);
		
		String data = httpGetNeedSession("pay", param, context);

		Result result = getResult(data, true);

		if (result == null) {
			return null;
		}
		if (result.isSucc()) {
			try {
				JSONArray jArray = result.getJsonObject().getJSONArray("data");
				// The array is mapped only when present; results are stored through setData.
				if (jArray != null) {
					BankCard[] cards = new BankCard[jArray.length()];
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject jObject = jArray.getJSONObject(i);

						BankCard card = new BankCard();

						Bank b = new Bank();
						b.setName(jObject.optString("name"));
						b.setSmallPicture(jObject.optString("icon"));
						b.setType(jObject.optString("type"));
						
						card.setBank(b);
						card.setCardNumber(jObject.optString("cardnum"));
						card.setUserName(jObject.optString("username"));
						card.setCode(jObject.optString("code"));
						card.setConfig(jObject.optString("config"));
						card.setTypeDesc(jObject.optString("desc"));
						
						JSONObject jo = jObject.optJSONObject("detail");
						if (jo != null) {
							card.setMaxTrade(jo.optString("single_amt"));
							card.setMaxDay(jo.optString("day_amt"));
							card.setIsDefault(jo.optString("default"));
						}

						cards[i] = card;
					}
					result.setData(cards);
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
	 * 支付
	 * 
	 * @param bankCard
	 * @param payPwd
	 * @return
	 */
	public Result LlPay(BankCard bankCard, String payPwd) {
		// Pays with a card using its code and full number. Unlike recharge, the money is
		// concatenated as is rather than cast to int, so any fractional part is kept.
		Map<String, String> param = new HashMap<String, String>();
		param.put("ac", "pay");
		param.put("bankType", bankCard.getCode());
		param.put("banknum", bankCard.getAllCardNumber());
		param.put("money", "" + bankCard.getMoney());
		param.put("passwd", Commom.MD5(payPwd));

		// The Result keeps its JSON, so getOrderObject can read its "data".
		String data = httpGetNeedSession("pay", param, context);

		Result result = getResult(data, true);
		if (result == null) {
			return null;
		}
		return result;
	}
	
	/**
	 * 用户进行充值
	 * @param bankNum
	 * @param ordernum
	 * @param bankType
	 * @param money
	 * @return
	 */
	public Result getLlorderpay(String bankNum,String ordernum,String bankType,Float money){
		// Confirms an existing order by its number. money is a boxed Float, so 50f is sent as
		// "50.0" and a null amount as the text "null".
		String url = "llorderpay";
		Map<String, String> param = new HashMap<String, String>();
		param.put("banknum", ""+bankNum);
		param.put("ordernum", ordernum);
		param.put("ac", "pay");
		param.put("bankType", bankType);
		param.put("money", ""+money);
		String data = httpPostNeedSession(url, param, context);
		Result result = getResult(data, true);
		if(result==null)
			return null;
		return result;
	}
	
	
	/**
	 * 易联用户进行充值
	 * @param bankID:银行卡id
	 * @param banknum:银行卡号
	 * @param amount:额度
	 * @param ordernum:订单号
	 * @return
	 */
	public Result getYlorderpay(int bankID,String banknum,double amount,String ordernum){
		// amount is a double, so a value of 100 is sent as "100.0".
		String url = "yilianorderpay";
		Map<String, String> param = new HashMap<String, String>();
		param.put("bankID", ""+bankID);
		param.put("banknum", banknum);
		param.put("amount", ""+amount);
		param.put("ordernum", ordernum);
		String data = httpPostNeedSession(url, param, context);
		Result result = getResult(data, true);
		if(result==null)
			return null;
		return result;
	}
	
	
	/**
	 * 获取已绑定银行卡列表
	 * @return
	 */
	public Result getBindBankcardsList(){
		// Lists bound cards together with per-channel fields: llbankcode, ylbankcode and the
		// integer flags llpay, ylpay and ylband. The flags are read with optInt, so a missing flag
		// comes out as 0.
		Map<String, String> param = new HashMap<String, String>();
		param.put("ac", "orderbanklist");
		
		String data = httpGetNeedSession("pay", param, context);
		Result result = getResult(data, true);
		if(result == null)
			return null;
		if(result.isSucc()){
			try {
				JSONArray ja = result.getJsonObject().getJSONArray("data");
				BankCard[] cards = new BankCard[ja.length()];
				for(int i = 0;i<ja.length();i++){
					JSONObject jo = ja.getJSONObject(i);
					BankCard card = new BankCard();
					Bank b = new Bank();
					b.setId(jo.optInt("bankType"));
					b.setName(jo.optString("name"));
					b.setSmallPicture(jo.optString("pic"));
					
					card.setBank(b);
					card.setId(jo.optInt("id"));
					card.setUserName(jo.optString("username"));
					card.setIsDefault(jo.optString("default"));
					card.setCardNumber(jo.optString("cardnum"));
					card.setAllCardNumber(jo.optString("allcardnum"));
					card.setLlbankcode(jo.optString("llbankcode"));
					card.setYlbankcode(jo.optString("ylbankcode"));
					card.setLlpay(jo.optInt("llpay"));
					card.setYlpay(jo.optInt("ylpay"));
					card.setYlband(jo.optInt("ylband"));
					cards[i] = card;
				}
				result.setData(cards);
			} catch (JSONException e) {
				
				// Only JSONException is caught here. Unlike the other list methods, when parsing
				// fails the Result is still returned, without data set.
				e.printStackTrace();
				
			}
		}
		result.setJsonObject(null);
		return result;
	}
}
