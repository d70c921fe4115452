/*
 * Runs the order screen for subscribing to a product, from the entered amount through the purchase
 * request. Each amount change at or above the product's minimum asks for the expected profit
 * (10060), and the returned Bill fills the income line, the voucher choices and the 88-coin
 * allowance. Confirming the order or tapping the recharge link runs a chain of tasks: real-name
 * check (10008), then trade-password check (10009), then either the purchase (10006) or the
 * bank-card list (10015). doFetchData maps each task type to a manager call, and doProcessData or
 * doErrorData handle the result for that same type. nRealNameType, set before each chain starts,
 * tells the handlers which branch to follow.
 */
package com.mivevio.android.wealth88.ui.product;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.AccountManage;
import com.mivevio.android.wealth88.api.member.RechargeManage;
import com.mivevio.android.wealth88.api.member.SafetyManage;
import com.mivevio.android.wealth88.api.www.ProductManage;
import com.mivevio.android.wealth88.model.BankCard;
import com.mivevio.android.wealth88.model.Bill;
import com.mivevio.android.wealth88.model.Product;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.User;
import com.mivevio.android.wealth88.model.Voucher;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.save.AccountRechargeMoneyActivity;
import com.mivevio.android.wealth88.ui.member.AuthenticationConfirmTradePwdActivity;
import com.mivevio.android.wealth88.ui.member.FindTradePassword2Activity;
import com.mivevio.android.wealth88.ui.member.RealNameAuthenticationActivity;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.ILog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * Subscribe Money
 * 
 */

public class SubscribeMoneyActivity extends BaseActivity {
	private static final String TAG = "SubscribeMoneyActivity";

	private AccountManage mAccountManage;
	private ProductManage mProductManager;
	private SafetyManage mSafetyManage;
	/**
	 * Read from the "product" intent extra; while it is null, the amount watcher and
	 * confirmSubMoney return early.
	 */
	private Product mProduct;
	/**
	 * Set only by a successful 10060 response; confirmSubMoney fills it with the order details and
	 * the purchase task sends it.
	 */
	private Bill mBill;
	private RechargeManage mRechargeManage;

	private EditText mEtSubMoney;
	private EditText mEtInput88Coins;
	private EditText mEtSubPwd;
	private TextView mTvSubProductName;
	private TextView mTvSubYearIncome;
	private TextView mTvSubTime;
	private TextView mTvAccountRestMoney;
	private TextView mTvVoucherValue;
	private TextView mTvGetMoneyInfo;
	private TextView mTvUse88Coins;
	private TextView mTvRight;

	/**
	 * Kept in step with liststr: the id at index i belongs to the label at index i, and index 0 is
	 * the "no voucher" id 0.
	 */
	private ArrayList<Integer> mListVoucherId;

	private RelativeLayout mRl88CoinsInfo;
	private RelativeLayout mRlVoucherInfo;
	private RelativeLayout mRlForgetPwd;

	private Button mBtnConfirmSubMoney;

	/**
	 * Stays null until the voucher dialog is first opened; updateUI checks it to decide whether to
	 * reset the voucher label.
	 */
	private AlertDialog.Builder mVouchersDialog;

	/**
	 * Voucher labels shown in the dialog; null until a 10060 response carries vouchers.
	 */
	private ArrayList<String> liststr;

	private String strSubMoney;
	/**
	 * 0 means no voucher; it is set by the dialog and reset to 0 when the profit response has no
	 * vouchers or the profit request fails.
	 */
	private int nVocherId;
	// 1: go to recharge, 2: subscribe
	private int nRealNameType;
	/**
	 * Most 88 coins the last profit response allows; confirmSubMoney rejects any larger input.
	 */
	private int nUseCoins;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.subscribe_money);

		// initUI must run first because initData writes into the views it finds.
		initUI();
		initData();

		// Paired with the unregister call in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerMoneyReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		unRegisterMoneyReceiver();
	}

	@Override
	protected void initUI() {
		mAccountManage = new AccountManage(this);
		mProductManager = new ProductManage(this);
		mSafetyManage = new SafetyManage(this);
		mRechargeManage = new RechargeManage(this);

		mTvAccountRestMoney = (TextView) findViewById(R.id.tv_account_rest_money);

		mTvSubProductName = (TextView) findViewById(R.id.tv_sub_product_name);
		mTvSubYearIncome = (TextView) findViewById(R.id.tv_sub_year_income);
		mTvSubTime = (TextView) findViewById(R.id.tv_sub_time);

		mTvVoucherValue = (TextView) findViewById(R.id.tv_voucher_value);
		mTvVoucherValue.setOnClickListener(this);

		mTvGetMoneyInfo = (TextView) findViewById(R.id.tv_get_money_info);
		mTvUse88Coins = (TextView) findViewById(R.id.tv_use_88_coins);

		mTvRight = (TextView) findViewById(R.id.tv_right);
		mTvRight.setText(getString(R.string.my_recharge));
		mTvRight.setOnClickListener(this);

		mEtSubMoney = (EditText) findViewById(R.id.et_sub_money);
		// Only logs focus changes; it has no effect on the form.
		mEtSubMoney.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean b) {
				ILog.e(TAG, "+++++++++++++onFocusChange b=" + b);
			}
		});

		mEtSubMoney.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {				
				// Runs on every edit. An empty field hides the income, voucher and coin rows, and
				// no request is sent.
				strSubMoney = mEtSubMoney.getText().toString().trim();				
				if(TextUtils.isEmpty(strSubMoney)){
					mRl88CoinsInfo.setVisibility(View.GONE);
					mRlVoucherInfo.setVisibility(View.GONE);
					mTvGetMoneyInfo.setVisibility(View.GONE);
				}else{
					if (mProduct == null) {
						return;
					}
			
					// Text that is not a number, such as a lone "." typed into the field, is
					// ignored until it becomes one.
					double lMoney;
					try {
						lMoney = Double.parseDouble(strSubMoney);
					} catch (NumberFormatException e) {
						return;
					}
					
					// A missing begin money means a minimum of 0. Example: with begin money
					// "1000", typing "500" only clears the coins input, while "1000" sends a
					// profit request.
					double nBeginMoney = 0;
					String strBeginMoney = mProduct.getBeginMoneyNew();
					if(!TextUtils.isEmpty(strBeginMoney)){
						nBeginMoney = Double.parseDouble(strBeginMoney);
					}
					
					if(lMoney >= nBeginMoney){
						// The profit task passes mProduct to getProfit, so the typed amount is
						// stored on it before the request.
						mProduct.setOrderMoney(strSubMoney);
						// fetch the expected profit
						doConnection(10060);
					}else{
						// Below the minimum, only the coins input is cleared; the voucher and coin
						// rows keep their last state.
						mEtInput88Coins.setText("");
					}					
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
				
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
		});

		// These views are looked up after the watcher is attached; this is fine because the
		// watcher only uses them once text changes.
		mEtInput88Coins = (EditText) findViewById(R.id.et_input_88_coins);

		mEtSubPwd = (EditText) findViewById(R.id.et_sub_input_pwd);

		mRlVoucherInfo = (RelativeLayout) findViewById(R.id.rl_voucher_info);
		mRl88CoinsInfo = (RelativeLayout) findViewById(R.id.rl_88_coins_info);
		mRlForgetPwd = (RelativeLayout) findViewById(R.id.rl_forget_pwd);
		mRlForgetPwd.setOnClickListener(this);

		mBtnConfirmSubMoney = (Button) findViewById(R.id.btn_sub_confirm);
		mBtnConfirmSubMoney.setOnClickListener(this);
	}

	private void initData() {
		Intent intent = getIntent();
		mProduct = (Product) intent.getSerializableExtra("product");
		if (mProduct != null) {
			setCommonTitle(R.string.integral_confirm_order);

			// When the product has no balance, the user info task (10005) is started and later
			// fills the same text view.
			String strAccountRestMoney = mProduct.getMyMoney();
			if (TextUtils.isEmpty(strAccountRestMoney)) {
				doConnection(10005);
			} else {
				Double dMoney = Double.parseDouble(strAccountRestMoney);
				mTvAccountRestMoney.setText(Commom.decimalDoubleValue(dMoney));
			}

			mTvSubProductName.setText(mProduct.getName());
			
			String strBeginMoney = mProduct.getBeginMoneyNew();
			
			// The hint shows the minimum amount and the step (additional money) that later
			// validation enforces.
			String strMoneyText = getResources().getString(
					R.string.sub_begin_money, strBeginMoney,
					mProduct.getAdditionalMoney());

			mEtSubMoney.setHint(strMoneyText);			

			mTvSubYearIncome.setText(mProduct.getHopeRate());
			mTvSubTime.setText(mProduct.getInvestTime());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Starts the check chain in recharge mode (1), which ends with the bank-card list instead
		// of a purchase.
		case R.id.tv_right:
			showLoading();
			judgeRealNameType(1);
			break;
		case R.id.rl_forget_pwd: {
			Intent intentPwd = new Intent(this, FindTradePassword2Activity.class);
			startActivity(intentPwd);
		}
			break;
		case R.id.tv_voucher_value:
			pubUpVoucherList(liststr);
			break;
		case R.id.btn_sub_confirm:
			confirmSubMoney();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in a fixed order, and the first failure shows a toast and stops: amount present,
	 * password present and exactly 6 characters, amount at least the minimum, amount a whole
	 * multiple of the step, coins within the allowance, and coins and voucher not both used.
	 */
	private void confirmSubMoney() {
		strSubMoney = mEtSubMoney.getText().toString().trim();
		if (TextUtils.isEmpty(strSubMoney)) {
			Commom.pubUpToastTip(
					getResources().getString(R.string.sub_money_is_not_null),
					this);
		} else {
			String strPwd = mEtSubPwd.getText().toString().trim();

			if (TextUtils.isEmpty(strPwd)) {
				Commom.pubUpToastTip(
						getResources().getString(R.string.sub_pwd_is_null),
						this);
			} else if (6 != strPwd.length()) {
				Commom.pubUpToastTip(
						getResources().getString(R.string.sub_pwd_is_short),
						this);
			} else {
				if (mProduct == null) {
					return;
				}

				// The step is turned into a string before parsing. A step of zero or less aborts
				// with only a log line and no toast.
				double nValue = Double.parseDouble(""
						+ mProduct.getAdditionalMoney());

				if (nValue <= 0) {
					ILog.e(TAG, "Additional Money=" + nValue);
					return;
				}

				double lMoney = Double.parseDouble(strSubMoney);
				
				double res = 0.0;
				String strBeginMoney = mProduct.getBeginMoneyNew();
				if(!TextUtils.isEmpty(strBeginMoney)){
					res = Double.parseDouble(strBeginMoney);
				}
				
				if(lMoney < res){
					Commom.pubUpToastTip(R.string.sub_money_less, this);
					return;
				}

				// Example: with a step of 100, 1050 leaves 50 and is rejected, while 1100 leaves 0
				// and passes.
				double dvalue = lMoney % nValue;
				if (0 != dvalue) {
					Commom.pubUpToastTip(R.string.sub_money_error, this);
					return;
				}				

				String str88Coins = mEtInput88Coins.getText().toString().trim();
				// An empty coins field counts as 0 coins.
				int n88Coins = 0;
				if (!TextUtils.isEmpty(str88Coins)) {
					n88Coins = Integer.parseInt(str88Coins);
				}
				
				if (n88Coins > nUseCoins) {
					String strTip = getResources().getString(
							R.string.sub_input_use_88_num);
					Commom.pubUpToastTip(strTip, this);
					return;
				}
				
				// Coins and a voucher are mutually exclusive; choosing the "no voucher" entry (id
				// 0) allows coins.
				if (n88Coins > 0 && nVocherId != 0) {
					String strTip = getResources().getString(R.string.sub_not_the_same_use);
					Commom.pubUpToastTip(strTip, this);
					return;
				}				

				ILog.e(TAG, "n88Coins=" + n88Coins + "nVocherId=" + nVocherId);

				// mBill stays null until a profit response arrives, so confirming before then only
				// logs.
				if (mBill != null) {
					mBill.setPrice(Double.parseDouble(strSubMoney));
					mBill.setProductId(mProduct.getId());
					mBill.setPassword(strPwd);
					mBill.setCoinsNum(n88Coins);
					mBill.setSelectedVID(nVocherId);
					showLoading();
					// Starts the chain in subscribe mode (2). The analytics event below is sent as
					// soon as the chain starts, before the purchase result is known.
					judgeRealNameType(2);
					
					HashMap<String, String> m = new HashMap<String, String>();
					m.put("product_name", mBill.getName());
					m.put("invest_time", "" + mBill.getInvestTime());
					m.put("subscribe_money", strSubMoney);
					m.put("year_rate", mBill.getAnnualInterestRateStr());
					onEvent("comfirm_buy_product", m);
				} else {
					ILog.e(TAG, "bill is null");
				}
			}
		}

	}

	@Override
	public Result doFetchData(Object obj) throws Exception {
		Result result = (Result) obj;
		switch (result.getType()) {
		case 10005:// 得到会员信息
			result = mAccountManage.getUserInfo(null);
			break;
		case 10006:// buy
			result = mProductManager.buy(mBill);
			break;
		case 10008:// 实名认证
			result = mSafetyManage.getAuthentication(null);
			break;
		case 10009:// trade password exists
			result = mSafetyManage.getPayPasswordExist(null);
			break;
		case 10015:// bank cards
			result = mRechargeManage.getBankCardListNew();
			break;
		case 10060:// expected profit
			result = mProductManager.getProfit(mProduct);
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	public void doProcessData(Object obj) throws Exception {
		Result result = (Result) obj;
		int taskType = result.getType();
		switch (taskType) {
		case 10005: {
			// Result of the 10005 task started from initData; it refreshes the balance shown.
			User user = (User) result.getData();
			String strMoney = Commom.decimalDoubleValue(user.getMyMoney());
			mTvAccountRestMoney.setText(strMoney);
		}
			break;
		case 10006: {
			Bill bill = (Bill) result.getData();
			redirectSubSucc(bill);
		}
			break;
		// Only an authenticated user moves on to the password check. Otherwise loading is hidden
		// and the real-name screen opens, given forwardClass matching the current mode.
		case 10008: {
			User user = (User) result.getData();
			boolean bAuth = user.isAuthentication();
			ILog.i(TAG, "bAuth=" + bAuth);
			if (bAuth) {
				doConnection(10009);
			} else {
				hideLoading();
				Commom.pubUpToastTip(
						getResources().getString(R.string.sub_set_user_name),
						SubscribeMoneyActivity.this);

				Intent intent = new Intent(SubscribeMoneyActivity.this,
						RealNameAuthenticationActivity.class);
				
				if(1 == nRealNameType){
					intent.putExtra("forwardClass",AccountRechargeMoneyActivity.class);
				}else if(2 == nRealNameType){
					intent.putExtra("forwardClass",SubscribeMoneyActivity.class);
				}
				
				startActivity(intent);
			}
		}
			break;
		case 10009: {
			User user = (User) result.getData();
			boolean bPwd = user.isPayPasswordExist();
			ILog.i(TAG, "bPwd=" + bPwd);
			if (bPwd) {
				// With a trade password set, recharge mode loads bank cards and subscribe mode
				// sends the purchase with mBill.
				if (1 == nRealNameType) {
					doConnection(10015);
				} else if (2 == nRealNameType) {
					doConnection(10006);
				}
			} else {
				hideLoading();
				Commom.pubUpToastTip(
						getResources().getString(R.string.sub_set_pwd),
						SubscribeMoneyActivity.this);

				Intent intentPwd = new Intent(this,
						AuthenticationConfirmTradePwdActivity.class);
				if(1 == nRealNameType){
					intentPwd.putExtra("forwardClass",AccountRechargeMoneyActivity.class);
				}else if(2 == nRealNameType){
					intentPwd.putExtra("forwardClass",SubscribeMoneyActivity.class);
				}				
				startActivity(intentPwd);
			}
		}
			break;
		case 10015:
			hideLoading();
			// Hands the card array to Commom, which decides the next screen.
			BankCard[] aBankCard = (BankCard[]) result.getData();
			Commom.GetBanckCardsListLength(aBankCard,
					SubscribeMoneyActivity.this, "");
			break;
		case 10060:
		{
			// Replaces the bill each time, so confirmSubMoney always uses the latest profit
			// response.
			mBill = (Bill)result.getData();
			updateUI(mBill);	
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void doErrorData(Object obj) throws Exception {
		// Loading is hidden first for every failed type, so any error ends the spinner of the
		// chain.
		hideLoading();
		Result result = (Result) obj;
		int taskType = result.getType();
		switch (taskType) {
		case 10006:
			super.doErrorData(obj);
			break;
		case 10008: {
			Commom.pubUpToastTip(
					getResources().getString(R.string.sub_set_user_name),
					SubscribeMoneyActivity.this);
			// Codes above -101 are treated as "not yet authenticated" and open the authentication
			// screen; lower codes go to the base error handling.
			if (result.getResultCode() > -101) {
				Intent intent = new Intent(SubscribeMoneyActivity.this,
						RealNameAuthenticationActivity.class);
								
				if(1 == nRealNameType){
					intent.putExtra("forwardClass",AccountRechargeMoneyActivity.class);
				}else if(2 == nRealNameType){
					intent.putExtra("forwardClass",SubscribeMoneyActivity.class);
				}
				
				startActivity(intent);
			} else {
				super.doErrorData(result);
			}
		}
			break;
		case 10009: {
			Commom.pubUpToastTip(
					getResources().getString(R.string.sub_set_pwd),
					SubscribeMoneyActivity.this);

			// Same split as 10008, but for a missing trade password.
			if (result.getResultCode() > -101) {
				Intent intentPwd = new Intent(this,
						AuthenticationConfirmTradePwdActivity.class);
				
				if(1 == nRealNameType){
					intentPwd.putExtra("forwardClass",AccountRechargeMoneyActivity.class);
				}else if(2 == nRealNameType){
					intentPwd.putExtra("forwardClass",SubscribeMoneyActivity.class);
				}
				
				startActivity(intentPwd);
			} else {
				super.doErrorData(result);
			}
		}
			break;
		case 10015:
			super.doErrorData(obj);
			break;
		case 10060:
		{
			// A failed profit request hides the voucher, coin and income rows and drops any chosen
			// voucher, so an old bill's options are not shown.
			mRl88CoinsInfo.setVisibility(View.GONE);
			mRlVoucherInfo.setVisibility(View.GONE);
			nVocherId = 0;
			mTvGetMoneyInfo.setVisibility(View.GONE);
			
			// Only codes -7 and -10 clear the amount and use the base handling. Clearing the
			// amount also fires the watcher with empty text.
			if(-7 == result.getResultCode() || -10 == result.getResultCode()){
				mEtSubMoney.setText("");
				super.doErrorData(obj);				
			}			
		}
			break;
		default:
			break;
		}
	}
	
	private void updateUI(Bill bill){
		if(null != bill){	
			
			mTvGetMoneyInfo.setVisibility(View.VISIBLE);
			
			// Uses the amount text stored by the watcher together with the bill's receivable
			// interest.
			String strGetMoneyInfo = getResources().getString(R.string.sub_incocme_info, strSubMoney,bill.getInterestReceivable());
			mTvGetMoneyInfo.setText(strGetMoneyInfo);
			
			Voucher[] vouchers = bill.getUseVoucher();
			if (vouchers == null) {
				mRlVoucherInfo.setVisibility(View.GONE);;
				nVocherId = 0;
			} else {
				mRlVoucherInfo.setVisibility(View.VISIBLE);

				liststr = new ArrayList<String>();
				mListVoucherId = new ArrayList<Integer>();

				// The "no voucher" entry with id 0 is always added first, but shown as the current
				// choice only until the dialog has been shown once; liststr and mListVoucherId are
				// rebuilt in step so a chosen index maps to the matching id.
				String strNotUseVacher = getResources().getString(R.string.sub_select_vocher_name);
				// After the dialog has been shown once, the label keeps the user's earlier choice,
				// even though the lists are rebuilt.
				if (mVouchersDialog == null) {
					mTvVoucherValue.setText(strNotUseVacher);
				}
				liststr.add(strNotUseVacher);
				mListVoucherId.add(0);
				for (int i = 0; i < vouchers.length; i++) {
					liststr.add(vouchers[i].getPrice()
							+ getResources().getString(R.string.yuandaijinquan));
					mListVoucherId.add(vouchers[i].getId());
				}
			}
			
			// Reads mBill, which is the same object as bill when called from the 10060 handler.
			nUseCoins = mBill.getCoinsNum();
			if(nUseCoins > 0){
				mRl88CoinsInfo.setVisibility(View.VISIBLE);
				
				String str88Value = getResources().getString(R.string.my_88_use_coin, nUseCoins);
				mTvUse88Coins.setText(str88Value);				
			}else{
				mRl88CoinsInfo.setVisibility(View.GONE);;
			}
		}
	}

	private void pubUpVoucherList(final ArrayList<String> listVoucher) {
		// With no labels there is nothing to choose, so no dialog is shown.
		if (listVoucher.size() <= 0) {
			return;
		}
		
		mVouchersDialog = new AlertDialog.Builder(this);
		// The dialog always opens with index 0 ("no voucher") checked, whatever was chosen before.
		mVouchersDialog.setSingleChoiceItems(listVoucher
				.toArray(new String[listVoucher.size()]), 0,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();

						mTvVoucherValue.setText(listVoucher
								.get(which));
						// which indexes both lists, so the label and the id stay matched.
						nVocherId = mListVoucherId.get(which);
					}
				});
		
		// Showing a dialog on a finishing activity can fail, so it is skipped.
		if(!isFinishing()){
			mVouchersDialog.show();
		}
	}

	private void redirectSubSucc(Bill bill) {
		// A null bill means the purchase returned no order, so a toast is shown and the user stays
		// on the form.
		hideLoading();
		if (null == bill) {
			Commom.pubUpToastTip(
					getResources().getString(R.string.sub_get_bill_failed),
					SubscribeMoneyActivity.this);
		} else {
			Intent intent = new Intent(this, SubscribeSuccActivity.class);
			intent.putExtra("bill", bill);
			startActivity(intent);

			// Finishing removes the order form, so Back from the success screen does not return to
			// it.
			finish();
		}
	}

	private void judgeRealNameType(int nameType) {
		// The mode must be stored before the 10008 task, because the 10008 and 10009 handlers read
		// it to pick the next step and forwardClass.
		nRealNameType = nameType;
		doConnection(10008);
	}
	
	private void registerMoneyReceiver(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.mivevio.android.wealth88.SUB_ACTION_COINS_CALLBACK");
		
		// On Android 13 and later the receiver is registered as not exported, so it accepts only
		// broadcasts sent from inside the app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mSubMoneyCallbackReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mSubMoneyCallbackReceiver, intentFilter);
		}
	}
	
	private void unRegisterMoneyReceiver(){
		// unregisterReceiver throws if the receiver is not registered; onCreate always registers
		// it, so the pair matches.
		unregisterReceiver(mSubMoneyCallbackReceiver);
	}
	
	private BroadcastReceiver mSubMoneyCallbackReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Shows a tip dialog when the broadcast carries a non-empty "SubRealNamePwdMsg" text;
			// other broadcasts are only logged.
			if(null != intent){
				String strMessage = intent.getStringExtra("SubRealNamePwdMsg");
				ILog.i(TAG, "strMessage=" + strMessage);
				
				if(!AndroidUtils.isTextEmpty(strMessage)){
					AndroidUtils.showTipDialog(context,strMessage, null).show();
				}					
			}	
		}
	};

}
