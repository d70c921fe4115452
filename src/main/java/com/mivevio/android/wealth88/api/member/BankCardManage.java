/*
 * Wraps the bank-card and withdrawal endpoints. Each public method builds a map of string
 * parameters and sends it to a named action through one of the inherited Base HTTP helpers. It
 * then turns the reply into a Result with getResult and, on success, copies fields from the
 * reply's "data" node into model objects that it stores as the Result's data. Every method that
 * parses data clears the Result's JSON before returning, and all of them except
 * getRechargeBankList return null when that data cannot be read. takeCashMoney sends back the
 * ValidTakeCashInfo and FeeInfo fields that getTakeCashReturnMoney and the fee methods fill in.
 */
package com.mivevio.android.wealth88.api.member;

import android.content.Context;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.Base;
import com.mivevio.android.wealth88.model.Bank;
import com.mivevio.android.wealth88.model.BankCard;
import com.mivevio.android.wealth88.model.FeeInfo;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.TakeCashInfo;
import com.mivevio.android.wealth88.model.ValidTakeCashDetail;
import com.mivevio.android.wealth88.model.ValidTakeCashInfo;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.ILog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * <p>
 * Description:银行卡及提现相关业务接口
 * </p>
 * 
 */
public class BankCardManage extends Base {

	/**
	 * The Context goes to Base, and the methods below pass the inherited context field to each
	 * session HTTP call.
	 */
	public BankCardManage(Context context) {
		super(context);
	}

	/**
	 * 
	 * 功能描述：添加银行卡业务
	 * 
	 * @param bankCard
	 * @return Result
	 */
	public Result addBankCard(BankCard bankCard) {
		// A null card yields null rather than a Result, so callers must handle both null and a
		// failed Result.
		if (bankCard == null)
			return null;
		Map<String, String> param = new HashMap<String, String>();
		// getBank() is dereferenced here and in the logs below, so the card must carry a Bank; the
		// other values may be null and go into the map as null.
		param.put("cardType", bankCard.getBank().getBankAbbreviation());
		param.put("cardNumber", bankCard.getCardNumber());
		param.put("cardBranch", bankCard.getBank().getCardAddress());
		param.put("prov", bankCard.getProvince());
		param.put("city", bankCard.getCity());
		param.put("cardAccount", bankCard.getUserName());
		String str = httpGetNeedSession("addbank", param, context);
	     ILog.m("strbankAbbreviation="+bankCard.getBank().getBankAbbreviation());
	     // For the card number and account name, only whether they are set is logged, not their
	     // values.
	     ILog.m("card.getCardNumber() set="+(bankCard.getCardNumber() != null));
	     ILog.m("card.getBank().getCardAddress()="+bankCard.getBank().getCardAddress());
		 ILog.m("cardAccount set="+(bankCard.getUserName() != null));
		Result result = getResult(str);
		// Reply codes -5 and -3 have their message replaced with a localized resource string;
		// every other code keeps the message getResult produced. For example, code -5 yields
		// add_bank_used_error.
		switch (result.getResultCode()) {
		case -5:// 该卡号已添加，不能再次使用
			result.setMsg(context.getString(R.string.add_bank_used_error));
			break;
		case -3:// 添加失败
			result.setMsg(context.getString(R.string.add_bank_added_error));
			break;
		}
		return result;
	}

	/**
	 * 
	 * 功能描述：删除银行卡操作
	 * 
	 * @param bankCard
	 * @param payPwd
	 * @return Result
	 */
	public Result deleteBankCard(BankCard bankCard, String payPwd) {
		if (bankCard == null)
			return null;
		Map<String, String> param = new HashMap<String, String>();
		param.put("id", "" + bankCard.getId());
		// The pay password is sent as its Commom.MD5 digest. withdraw, takeCashMoney and
		// deleteBankCardNew do the same.
		param.put("payPassWord", Commom.MD5(payPwd));
		String str = httpGetNeedSession("delbank", param, context);
		Result result = getResult(str);
		return result;
	}

	/**
	 * 
	 * 功能描述：获取银行卡详细信息
	 * 
	 * @return Result
	 */
	public Result getBankCard() {
		// Sent with no parameters at all.
		String str = httpGetNeedSession("selbank", null, context);
		Result result = getResult(str, true);
		// A null from getResult is passed straight on as null.
		if (result == null)
			return null;
		if (result.isSucc()) {
			JSONObject jsonObject = result.getJsonObject();
			try {
				// Only the first element of the "data" array is used. An empty array makes
				// getJSONObject(0) throw, which reaches the catch and returns null.
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				jsonObject = jsonArray.getJSONObject(0);

				BankCard bankCard = new BankCard();
				bankCard.setId(jsonObject.optInt("id"));
				bankCard.setCardNumber(jsonObject.optString("cardNumber"));
				bankCard.setUserName(jsonObject.optString("cardAccount"));

				Bank bank = new Bank();
				bank.setCardAddress(jsonObject.optString("cardBranch"));
				bank.setBankAbbreviation(jsonObject.optString("cardType"));

				// Unlike getAllBankList, an empty "bankname" is kept as is and not replaced with a
				// default.
				bank.setName(jsonObject.optString("bankname"));
				bankCard.setBank(bank);
				result.setData(bankCard);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		// The JSON is cleared even when the call failed, so callers read only the typed data.
		result.setJsonObject(null);
		return result;
	}

	/**
	 * 
	 * 功能描述：提现
	 * 
	 * @param money
	 * @param payPwd
	 * @return Result
	 */
	public Result withdraw(double money, String payPwd) {
		Map<String, String> param = new HashMap<String, String>();
		// The amount is sent as Java's double text. For example, 100 becomes "100.0" and 1e7
		// becomes "1.0E7".
		param.put("cashval", "" + money);
		param.put("paypwd", Commom.MD5(payPwd));
		String str = httpPostNeedSession("paymentsms", param, context);
		Result result = getResult(str);
		return result;
	}

	/**
	 * 
	 * 功能描述：提现时调用，相应提现金额及可获得的资金信息的方法
	 * 
	 * @param cashFee
	 * @return Result
	 */
	public Result getCashFee(String cashFee) {
		Map<String, String> param = new HashMap<String, String>();
		// The amount string is sent unchanged, so its format is up to the caller.
		param.put("cashval", cashFee);
		String str = httpGetNeedSession("getcash", param, context);
		Result result = getResult(str, true);
		if (result.isSucc()) {
			JSONObject jsonObject = result.getJsonObject();
			try {
				// Here "data" is an object, not an array. If it is missing, a JSONException is
				// thrown and the method returns null.
				jsonObject = jsonObject.getJSONObject("data");
				FeeInfo feeInfo = new FeeInfo();
				// Reply keys map as cashval to cashMoney, commission to commission and money to
				// money.
				feeInfo.setCashMoney(jsonObject.optString("cashval"));
				feeInfo.setCommission(jsonObject.optString("commission"));
				feeInfo.setMoney(jsonObject.optString("money"));
				result.setData(feeInfo);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		result.setJsonObject(null);
		return result;
	}

	/**
	 * 功能描述：提现时计算手续费及到账金额（新接口）
	 * 
	 * @param cashFee
	 * @return Result
	 */
	public Result getCashFeeNew(String cashFee) {
		Map<String, String> param = new HashMap<String, String>();
		// This endpoint is reached by POST and takes the amount under "cashMoney". Its reply keys
		// fee and realMoney fill the same FeeInfo fields that getCashFee fills from commission and
		// money.
		param.put("cashMoney", cashFee);
		String str = httpPostNeedSession("validfee", param, context);
		Result result = getResult(str, true);
		if (result.isSucc()) {
			JSONObject jsonObject = result.getJsonObject();
			try {
				jsonObject = jsonObject.getJSONObject("data");
				FeeInfo feeInfo = new FeeInfo();
				feeInfo.setCashMoney(jsonObject.optString("cashMoney"));
				feeInfo.setCommission(jsonObject.optString("fee"));
				feeInfo.setMoney(jsonObject.optString("realMoney"));
				// The key "Workingday" starts with a capital W, while takeCashMoney reads a
				// lowercase "workingday"; org.json keys are case-sensitive.
				feeInfo.setWorkingDay(jsonObject.optString("Workingday"));
				result.setData(feeInfo);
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
	 * 功能描述：获取用户银行卡列表
	 * 
	 * @param type
	 * @return Result
	 */
	public Result getAllBankList(int type) {
		Map<String, String> param = new HashMap<String, String>();
		// The type is sent as decimal text, so 1 becomes "1".
		param.put("type", type + "");
		String str = httpGetNeedSession("selbanks", param, context);
		Result result = getResult(str, true);
		if (result == null)
			return null;
		if (result.isSucc()) {
			try {
				JSONObject jsonObject = result.getJsonObject();
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				// The array is sized to the reply and filled slot by slot, so the data is a
				// BankCard[] in reply order. An empty "data" gives an empty array.
				BankCard[] bankCard = new BankCard[jsonArray.length()];

				for (int i = 0; i < jsonArray.length(); i++) {
					jsonObject = jsonArray.getJSONObject(i);
					BankCard item = new BankCard();
					Bank bank = new Bank();
					bank.setBankAbbreviation(jsonObject.optString("cardType"));
					bank.setCardAddress(jsonObject.optString("cardBranch"));
					String tmpName = jsonObject.optString("bankname");

					// An empty or missing bankname falls back to the my_bank_card resource string
					// through getString.
					if (AndroidUtils.isTextEmpty(tmpName)) {
						bank.setName(getString(R.string.my_bank_card));
					} else { 
						bank.setName(tmpName);
					}
					bank.setSmallPicture(jsonObject.optString("ico"));
					item.setBank(bank);
					item.setId(jsonObject.optInt("id"));
					item.setCardNumber(jsonObject.optString("cardNumber"));
					item.setUserName(jsonObject.optString("cardAccount"));

					item.setIsYiLian(jsonObject.optString("isYiLian"));
					// optDouble yields NaN when "cash" is missing or not numeric.
					item.setTakeCashRestMoney(jsonObject.optDouble("cash"));
					item.setLlday(jsonObject.optString("llday"));
					item.setLlsingle(jsonObject.optString("llsingle"));
					item.setYlday(jsonObject.optString("ylday"));
					item.setYlsingle(jsonObject.optString("ylsingle"));

					ILog.m("card.getLlSingle()=" + item.getLlsingle());
					ILog.m("card.getLlDay()=" + item.getLlday());
					ILog.m("card.getYlSingle()=" + item.getYlsingle());
					ILog.m("card.getYlDay()=" + item.getYlday());

					// "detail" is optional. Without it, MaxTrade, MaxDay and Retimes are never
					// set; with it, a missing "retimes" gives 0.
					JSONObject jsonObjectDetail = jsonObject
							.optJSONObject("detail");
					if (jsonObjectDetail != null) {
						item.setMaxTrade(jsonObjectDetail
								.optString("single_amt"));
						item.setMaxDay(jsonObjectDetail.optString("day_amt"));
						item.setRetimes(jsonObjectDetail.optLong("retimes"));
					}

					bankCard[i] = item;
				}
				result.setData(bankCard);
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
	 * 功能描述：进入提现页面时 获取用户当前账户可用金额
	 * 
	 * 参数描述：bankCard
	 * 
	 * @return Result
	 */
	public Result getTakeCashReturnMoney(BankCard bankCard) {
		Map<String, String> param = new HashMap<String, String>();
		// There is no null guard here, so a null card throws NullPointerException on this line.
		param.put("bankID", bankCard.getId() + "");
		param.put("isYiLian", bankCard.getIsYiLian());
		String str = httpPostNeedSession("validmoney", param, context);
		Result result = getResult(str, true);
		if (result.isSucc()) {
			JSONObject jsonObject = result.getJsonObject();
			try {
				// The flat reply object is split into two parts: fiexMoney and waitMoney go into a
				// ValidTakeCashDetail nested inside the ValidTakeCashInfo.
				jsonObject = jsonObject.getJSONObject("data");
				ValidTakeCashInfo valid = new ValidTakeCashInfo();
				// 添加明细数据
				ValidTakeCashDetail validDetail = new ValidTakeCashDetail();
				validDetail.setFiexMoney(jsonObject.optString("fiexMoney"));
				validDetail.setWaitMoney(jsonObject.optString("waitMoney"));
				valid.setValidDetail(validDetail);
				valid.setValidMoney(jsonObject.optString("validMoney"));
				valid.setIsYiLian(jsonObject.optString("isYiLian"));
				valid.setBankSuffix(jsonObject.optString("banksuffix"));
				valid.setBankName(jsonObject.optString("bankname"));
				result.setData(valid);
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
	 * 功能描述：提现-完善银行卡信息
	 * 
	 * 参数描述：bankCard
	 * 
	 * @return Result
	 */
	public Result setUserBankInfo(BankCard bankCard) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("bankID", bankCard.getId() + "");
		param.put("province", bankCard.getProvince());
		param.put("city", bankCard.getCity());
		// As in addBankCard, the card must carry a non-null Bank.
		param.put("branch", bankCard.getBank().getCardAddress());
		param.put("isYiLian", bankCard.getIsYiLian());
		String str = httpPostNeedSession("setuserbank", param, context);
		Result result = getResult(str);
		return result;
	}

	/**
	 * 获取充值支持的银行列表
	 * 
	 * @param itemType
	 * @return
	 */
	public Result getRechargeBankList(int itemType) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("type", "" + itemType);
		// This is the only request in the class sent through httpGet without the session variant
		// and without context.
		String str = httpGet("supportbank", param);
		Result result = getResult(str, true);
		// The list is created before the success check, so a failed call still returns an empty
		// list as data.
		ArrayList<BankCard> listBankCard = new ArrayList<BankCard>();
		if (result.isSucc()) {
			// Parse errors are swallowed here. Cards read before the failure stay in the list, and
			// the Result is still returned.
			try {
				JSONArray jsonArray = result.getJsonObject().getJSONArray("data");
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject temp = jsonArray.getJSONObject(i);
						BankCard bankCard = new BankCard();
						Bank bank = new Bank();
						bank.setName(temp.optString("bank_name"));
						bank.setSmallPicture(temp.optString("bank_icon"));
						bankCard.setBank(bank);
						bankCard.setMaxTrade(temp.optString("single_amt"));
						bankCard.setMaxDay(temp.optString("day_amt"));
						listBankCard.add(bankCard);
					}
				}
			} catch (Exception e) {

			}
		}
		// The requested type is stored on the Result next to the list.
		result.setParams(new Object[]{itemType});
		result.setData(listBankCard);
		result.setJsonObject(null);
		return result;
	}

	/**
	 * 
	 * 功能描述：提现功能
	 * 
	 * 参数描述：takeCashInfo 提现信息，payPsd 支付密码
	 * 
	 * @return Result
	 */
	public Result takeCashMoney(TakeCashInfo takeCashInfo, String payPsd) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("bankID", takeCashInfo.getBankId());
		ILog.x("参数："+takeCashInfo.getValid().getIsYiLian());
		param.put("isYiLian", takeCashInfo.getValid().getIsYiLian());
		// takeCashInfo must carry non-null valid and feeInfo objects, because both are
		// dereferenced here.
		param.put("validMoney", takeCashInfo.getValid().getValidMoney());
		// FeeInfo fields are sent under new names: commission goes out as "fee" and money as
		// "realMoney".
		param.put("cashMoney", takeCashInfo.getFeeInfo().getCashMoney());
		param.put("fee", takeCashInfo.getFeeInfo().getCommission());
		param.put("realMoney", takeCashInfo.getFeeInfo().getMoney());
		param.put("password", Commom.MD5(payPsd));
		String str = httpPostNeedSession("applycash", param, context);
		Result result = getResult(str, true);
		if (result.isSucc()) {
			JSONObject jsonObject = result.getJsonObject();
			try {
				jsonObject = jsonObject.getJSONObject("data");
				// 返回到账时间提示信息
				String resStr = jsonObject.optString("workingday");
				// optString returns "" when the key is missing, so data is set only for non-blank
				// text; otherwise setData is never called.
				if (resStr != null && !"".equals(resStr.trim())) {
					result.setData(resStr);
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
	 * 删除银行卡(新接口)
	 * 
	 * @param bankCard，
	 *            payPwd
	 * @return
	 */
	public Result deleteBankCardNew(BankCard bankCard, String payPwd) {
		if (bankCard == null)
			return null;
		Map<String, String> param = new HashMap<String, String>();
		// Unlike deleteBankCard, this call also sends isYiLian and sends the card id as "bankID"
		// instead of "id".
		param.put("isYiLian", bankCard.getIsYiLian());
		param.put("bankID", "" + bankCard.getId());
		param.put("payPassWord", Commom.MD5(payPwd));
		String str = httpGetNeedSession("delusercardbyid", param, context);
		Result result = getResult(str);
		return result;
	}

}
