/*
 * Collects a subscription order for the product passed in the launching intent. It shows the
 * balance, name, rate and term, and takes an amount, an optional count of 88 coins or one voucher,
 * and a six-digit trade password. It then builds a Bill and submits it. Server work goes through
 * numbered task codes: doConnection is called with a code, doFetchData runs the matching manager
 * call, and doProcessData or doErrorData handles the result for the same code. Shared state
 * includes strSubMoney, nVocherId and mCvInfo, and the voucher labels and ids are kept in two
 * index-aligned lists. initUI must run before initData, and the broadcast receiver is registered
 * in onCreate and released in onDestroy.
 */
package com.mivevio.android.wealth88.save;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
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
import com.mivevio.android.wealth88.model.cafp.CoinsAndVoucherInfo;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.member.FindTradePassword2Activity;
import com.mivevio.android.wealth88.ui.product.SubscribeSuccActivity;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.ILog;

import java.util.ArrayList;
import java.util.HashMap;

public class SubscribeMoneyActivity extends BaseActivity {

	private static final String TAG = "SubscribeMoneyActivity";

	/**
	 * Labels of the vouchers whose minimum order the entered amount meets, index-aligned with
	 * mListVoucherId. It stays null until showVoucherByMiniValue builds it, and onClick refuses to
	 * open the dialog while it is null or empty.
	 */
	private ArrayList<String> liststr;

	private AlertDialog.Builder VouchersDialog;

	private Context mContext;

	private AccountManage mAccountManage;

	private ProductManage mProductManager;

	private SafetyManage mSafetyManage;

	private RechargeManage mRechargeManage;

	private TextView mTvAccountRestMoney;

	private TextView mTvSubProductName;

	private TextView mTvSubYearIncome;

	private TextView mTvSubTime;

	private EditText mEtSubPwd;

	private Product mProduct;

	private Bill mBill;

	private TextView mTvVoucherValue;

	/**
	 * Last trimmed text of the amount field. Both text watchers and confirmSubMoney refresh it,
	 * and voucherChecked and showVoucherByMiniValue read it.
	 */
	private String strSubMoney;

	private Button mBtnConfirmSubMoney;

	private TextView mTvGetMoneyInfo;

	// 当前界面的Rightview
	private TextView mTvRight;

	// 1 充值，2 购买
	private int nRealNameType;

	// 选择的代金券ID
	private int nVocherId;

	// 88贝壳选择框
	private CheckBox mCbUseCoins;

	// 代金券选择框
	private CheckBox mCbUseVoucher;

	private TextView mTvUse88Coins;

	private TextView mTvUse88CoinsInfo;

	private TextView mTvUseVoucherInfo;

	private RelativeLayout mRl88CoinsInfo;

	private RelativeLayout mRl88TipInfo;

	private RelativeLayout mRlVoucherInfo;

	private RelativeLayout mRlVoucherTipInfo;

	private RelativeLayout mRlForgetPwd;

	private EditText mEtSubMoney;

	private EditText mEtInput88Coins;

	/**
	 * Preselected row of the voucher dialog. It keeps the last pick across openings and is not
	 * reset when the list is rebuilt.
	 */
	private int nIndex = 0;

	/**
	 * Set from the coins info in isShow88CoinsAndVoucher, and stays 0 when the server's max string
	 * is empty.
	 */
	private int nMaxCoins;

	/**
	 * Voucher ids in the same order as liststr, so a dialog position picks both the label and the
	 * id.
	 */
	private ArrayList<Integer> mListVoucherId;

	/**
	 * Result of task 10271. It must be non-null before the voucher box is checked with an amount
	 * entered, because showVoucherByMiniValue reads its vouchers directly.
	 */
	private CoinsAndVoucherInfo mCvInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ILog.a(this, "Subscrib onCreate");
		// requestWindowFeature has to come before setContentView, or the window feature request is
		// rejected.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.subscribe_money);
		// initData writes into views and reads managers that initUI creates, so this order is
		// required.
		initUI();
		initData();
		registerMoneyReceiver();
	}

	@Override
	protected void onResume() {
		ILog.a(this, "Subscrib onResume");
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		ILog.a(this, "Subscrib onDestroy");
		super.onDestroy();
		// Pairs with registerMoneyReceiver in onCreate; the receiver is registered only once per
		// instance.
		unRegisterMoneyReceiver();
	}

	@Override
	protected void initUI() {
		ILog.m("initUI");
		// Kept so the anonymous listeners below can pass a Context to toasts.
		mContext = this;
		mAccountManage = new AccountManage(this);
		mProductManager = new ProductManage(this);
		mSafetyManage = new SafetyManage(this);
		mRechargeManage = new RechargeManage(this);

		mTvAccountRestMoney = (TextView) findViewById(R.id.tv_account_rest_money);
		mTvSubProductName = (TextView) findViewById(R.id.tv_sub_product_name);
		mTvSubYearIncome = (TextView) findViewById(R.id.tv_sub_year_income);
		mTvSubTime = (TextView) findViewById(R.id.tv_sub_time);
		mTvVoucherValue = (TextView) findViewById(R.id.tv_voucher_value);
		// The activity itself is the click listener; onClick dispatches by view id.
		mTvVoucherValue.setOnClickListener(this);
		mTvGetMoneyInfo = (TextView) findViewById(R.id.tv_get_money_info);

		mTvUse88Coins = (TextView) findViewById(R.id.tv_use_88_coins);
		mTvUse88CoinsInfo = (TextView) findViewById(R.id.tv_88_coins_num);
		mTvUseVoucherInfo = (TextView) findViewById(R.id.tv_voucher);
		// The voucher count text stays hidden until the voucher box is checked.
		mTvUseVoucherInfo.setVisibility(View.INVISIBLE);

		mCbUseCoins = (CheckBox) findViewById(R.id.cb_use_88_coins);
		mCbUseVoucher = (CheckBox) findViewById(R.id.cb_use_voucher);
		// The two checkbox listeners toggle each other, so coins and a voucher are not both active
		// when a voucher tip is shown.
		mCbUseCoins.setOnCheckedChangeListener(coinsNumChecked);
		mCbUseVoucher.setOnCheckedChangeListener(voucherChecked);

		// 右边充值入口
		mTvRight = (TextView) findViewById(R.id.tv_right);
		mTvRight.setText(getString(R.string.my_recharge));
		mTvRight.setOnClickListener(this);

		mEtSubMoney = (EditText) findViewById(R.id.et_sub_money);
		// Each watcher recomputes the expected-income line from the amount plus the coin count.
		mEtSubMoney.addTextChangedListener(subMoneyChanged);

		mEtInput88Coins = (EditText) findViewById(R.id.et_input_88_coins);
		mEtInput88Coins.addTextChangedListener(coinsNumChanged);

		mEtSubPwd = (EditText) findViewById(R.id.et_sub_input_pwd);

		mRlVoucherInfo = (RelativeLayout) findViewById(R.id.rl_voucher_info);
		mRl88CoinsInfo = (RelativeLayout) findViewById(R.id.rl_88_coins_info);
		mRlForgetPwd = (RelativeLayout) findViewById(R.id.rl_forget_pwd);
		mRlForgetPwd.setOnClickListener(this);

		mRl88TipInfo = (RelativeLayout) findViewById(R.id.rl_88_coins_tip);
		mRlVoucherTipInfo = (RelativeLayout) findViewById(R.id.rl_voucher_tip);

		mBtnConfirmSubMoney = (Button) findViewById(R.id.btn_sub_confirm);
		mBtnConfirmSubMoney.setOnClickListener(this);
	}

	private void initData() {
		ILog.m("initData");
		// Without a product nothing below runs, so the views stay empty and no task is requested.
		mProduct = (Product) getIntent().getSerializableExtra("product");
		if (mProduct != null) {
			setCommonTitle(R.string.integral_confirm_order);
			String strAccountRestMoney = mProduct.getMyMoney();
			// An empty balance on the product triggers task 10005, whose user money doProcessData
			// writes into the same view.
			if (TextUtils.isEmpty(strAccountRestMoney)) {
				// 尝试获取一次用户余额
				doConnection(10005);
			} else {
				// A non-empty but non-numeric balance throws NumberFormatException here.
				Double dMoney = Double.parseDouble(strAccountRestMoney);
				mTvAccountRestMoney.setText(Commom
						.decimalDoubleValue(dMoney));
			}

			mTvSubProductName.setText(mProduct.getName());

			String strBeginMoney = mProduct.getBeginMoneyNew();
			// The hint combines the starting amount and the step amount that confirmSubMoney
			// enforces.
			String strMoneyText = getResources().getString(
					R.string.sub_begin_money, strBeginMoney,
					mProduct.getAdditionalMoney());
			mEtSubMoney.setHint(strMoneyText);

			// After the product fields are filled, the coins and voucher offer is requested via
			// task 10271.
			mTvSubYearIncome.setText(mProduct.getHopeRate());
			mTvSubTime.setText(mProduct.getInvestTime());
			// 获取代金券和88贝壳活动的信息
			doConnection(10271);
		}
	}

	@Override
	public void onClick(View v) {
		ILog.m("onClick");
		switch (v.getId()) {
		case R.id.tv_voucher_value:
			// 弹出代金券列表
			if (liststr != null && liststr.size() > 0) {
				pubUpVoucherList(liststr);
			} else {
				Commom.pubUpToastTip(R.string.sub_input_money_less, mContext);
				mCbUseVoucher.setChecked(false);
				return;
			}
			break;
		case R.id.btn_sub_confirm:
			confirmSubMoney();
			break;
		case R.id.tv_right:
			// Recharge path: judgeRealNameType(1) requests the bank card list, which doProcessData
			// hands to Commom.
			showLoading();
			judgeRealNameType(1);
			break;
		case R.id.rl_forget_pwd:
			Intent intentPwd = new Intent(SubscribeMoneyActivity.this,
					FindTradePassword2Activity.class);
			startActivity(intentPwd);
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in a fixed order and stop at the first failure: amount present, password present
	 * and exactly six characters, step amount positive, amount plus coins not below the start
	 * amount, and total a multiple of the step. Example: with step 100 and start 1000, amount 950
	 * plus 50 coins gives 1000 and passes; 950 alone fails the minimum; 1050 fails because 1050 %
	 * 100 = 50.
	 */
	private void confirmSubMoney() {
		ILog.m("confirmSubMoney");
		// 申购金额
		strSubMoney = mEtSubMoney.getText().toString().trim();
		if (TextUtils.isEmpty(strSubMoney)) {
			Commom.pubUpToastTip(
					getResources().getString(R.string.sub_money_is_not_null),
					SubscribeMoneyActivity.this);
			return;
		}

		String strPwd = mEtSubPwd.getText().toString().trim();
		if (TextUtils.isEmpty(strPwd)) {
			Commom.pubUpToastTip(
					getResources().getString(R.string.sub_pwd_is_null),
					SubscribeMoneyActivity.this);
			return;
		} else {
			// Only the length is checked; the characters themselves are not.
			if (6 != strPwd.length()) {
				Commom.pubUpToastTip(
						getResources().getString(R.string.sub_pwd_is_short),
						SubscribeMoneyActivity.this);
				return;
			}
		}

		if (null != mProduct) {
			// Appending "" turns whatever getAdditionalMoney returns into text before parsing it.
			String minAdditional = mProduct.getAdditionalMoney() + "";
			double nValue = Double.parseDouble(minAdditional);
			// A non-positive step ends here without a toast, which also keeps the modulo below
			// from using zero.
			if (nValue <= 0) {
				ILog.e(TAG, "Additional Money=" + nValue);
				return;
			}
			// 输入的申购金额
			double lMoney = Double.parseDouble(strSubMoney);
			String strBeginMoney = mProduct.getBeginMoneyNew();
			double nBeginMoney = 0;
			if (!TextUtils.isEmpty(strBeginMoney)) {
				nBeginMoney = Double.parseDouble(strBeginMoney);
			}
			// 88贝壳输入的个数
			String str88Coins = mEtInput88Coins.getText().toString().trim();
			int n88Coins = 0;
			double d88Coins = 0;
			if (!TextUtils.isEmpty(str88Coins)) {
				n88Coins = Integer.parseInt(str88Coins);
				d88Coins = (double) n88Coins;
			}
			// Coins count one for one as money in the total.
			double dTotalMoney = lMoney + d88Coins;
			if (dTotalMoney < nBeginMoney) {
				Commom.pubUpToastTip(R.string.sub_money_less,
						SubscribeMoneyActivity.this);
				return;
			}
			// The remainder is taken on doubles, so a fractional total like 1000.5 with step 100
			// fails this check.
			if ((0 != dTotalMoney % nValue)) {
				Commom.pubUpToastTip(R.string.sub_money_error,
						SubscribeMoneyActivity.this);
			} else {
				ILog.e(TAG, "n88Coins=" + n88Coins + "nVocherId=" + nVocherId
						+ "dTotalMoney=" + dTotalMoney);
				// 进入购买流程
				mBill = new Bill();
				// The price is the combined total, while the coin count and voucher id travel as
				// separate fields.
				mBill.setPrice(dTotalMoney);
				mBill.setProductId(mProduct.getId());
				mBill.setPassword(strPwd);
				mBill.setCoinsNum(n88Coins);
				mBill.setSelectedVID(nVocherId);
				mBill.setpType(mProduct.getpType());

				showLoading();
				// Type 2 requests task 10006, which submits mBill through buyNew.
				judgeRealNameType(2);

				HashMap<String, String> eventParams = new HashMap<String, String>();
				eventParams.put("product_name", mBill.getName());
				eventParams.put("invest_time", mBill.getInvestTime() + "");
				eventParams.put("subscribe_money", strSubMoney);
				eventParams.put("year_rate",
						mBill.getAnnualInterestRateStr());
				onEvent("comfirm_buy_product", eventParams);
			}
		}
	}

	@Override
	public Result doFetchData(Object obj) throws Exception {
		ILog.m("doFetchData");
		Result result = (Result) obj;
		switch (result.getType()) {
		case 10005:
			result = mAccountManage.getUserInfo(null);
			break;
		case 10006:
			result = mProductManager.buyNew(mBill);
			break;
		case 10015:
			result = mRechargeManage.getBankCardListNew();
			break;
		case 10271:
			// mProduct is non-null here because initData requests 10271 only inside its product
			// check.
			result = mProductManager.get88CoinsAndVoucherInfo(mProduct.getId());
			break;
		}
		return result;
	}

	@Override
	public void doProcessData(Object obj) throws Exception {
		ILog.m("doProcessData");
		Result result = (Result) obj;
		int taskType = result.getType();
		switch (taskType) {
		case 10005: {
			User user = (User) result.getData();
			// User money goes through the same formatter used for the product balance in initData.
			String strMoney = Commom.decimalDoubleValue(user.getMyMoney());
			mTvAccountRestMoney.setText(strMoney);
		}
			break;
		case 10006: {
			Bill bill = (Bill) result.getData();
			// Task 10006 hides the loading state inside redirectSubSucc.
			redirectSubSucc(bill);
		}
			break;
		case 10015:
			// Loading was shown by the recharge click, so it is hidden before the card list is
			// handed on.
			hideLoading();
			BankCard[] mData = (BankCard[]) result.getData();
			Commom.GetBanckCardsListLength(mData, SubscribeMoneyActivity.this,
					"");
			break;
		case 10271:
			mCvInfo = (CoinsAndVoucherInfo) result.getData();
			isShow88CoinsAndVoucher(mCvInfo);
			break;
		}
	}

	@Override
	public void doErrorData(Object obj) throws Exception {
		ILog.m("doErrorData");
		hideLoading();
		Result result = (Result) obj;
		int taskType = result.getType();
		switch (taskType) {
		case 10006:
			super.doErrorData(obj);
			break;
		case 10015:
			super.doErrorData(obj);
			break;
		}
	}

	/**
	 * Checking shows the coin row and, when vouchers are offered, unchecks the voucher box.
	 * Unchecking re-checks the voucher box if offered, clears the amount when no voucher remains
	 * checked, re-enables both fields and empties the coin count. Each setChecked here also runs
	 * voucherChecked.
	 */
	private OnCheckedChangeListener coinsNumChecked = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean flag) {
			ILog.m("88BI onCheckedChanged");
			if (flag) {
				mRl88CoinsInfo.setVisibility(View.VISIBLE);
				if (mRlVoucherTipInfo.getVisibility() == View.VISIBLE) {
					mCbUseVoucher.setChecked(false);
				}
			} else {
				if (mRlVoucherTipInfo.getVisibility() == View.VISIBLE) {
					mCbUseVoucher.setChecked(true);
				}
				if (!mCbUseVoucher.isChecked()) {
					mEtSubMoney.setText("");
				}
				mEtSubMoney.setEnabled(true);
				mRl88CoinsInfo.setVisibility(View.GONE);
				mEtInput88Coins.setEnabled(true);
				mEtInput88Coins.setText("");
			}

		}
	};

	/**
	 * Needs an amount first; otherwise it shows a toast and forces the box off. Every branch with
	 * an amount resets the label and nVocherId to 0, so a voucher must be picked again after each
	 * toggle.
	 */
	private OnCheckedChangeListener voucherChecked = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean flag) {
			ILog.m("DJQ onCheckedChanged");
			if (TextUtils.isEmpty(strSubMoney)) {
				Commom.pubUpToastTip(R.string.sub_input_money_one,
						SubscribeMoneyActivity.this.mContext);
				mCbUseVoucher.setChecked(false);
			} else {
				if (flag) {
					// Checking the voucher drops coins only while the coin row is shown.
					if (mRl88CoinsInfo.getVisibility() == View.VISIBLE) {
						mCbUseCoins.setChecked(false);
					}
					mRlVoucherInfo.setVisibility(View.VISIBLE);
					mTvUseVoucherInfo.setVisibility(View.VISIBLE);
					// 根据最小值判断
					showVoucherByMiniValue(mCvInfo);
				} else {
					// Unchecking the voucher hands control back to coins when their row was open.
					if (mRl88CoinsInfo.getVisibility() == View.VISIBLE) {
						mCbUseCoins.setChecked(true);
					}
					mTvUseVoucherInfo.setVisibility(View.GONE);
					mRlVoucherInfo.setVisibility(View.GONE);
				}
				String strNotUseVacher = getResources().getString(
						R.string.sub_select_vocher_name);
				mTvVoucherValue.setText(strNotUseVacher);
				nVocherId = 0;
			}
		}
	};

	// 申购金额输入框内容监听
	private TextWatcher subMoneyChanged = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			// The shared amount text is refreshed here so the voucher logic sees the latest value.
			strSubMoney = mEtSubMoney.getText().toString().trim();
			String str88Coins = mEtInput88Coins.getText().toString().trim();
			// Vouchers were filtered against the old amount, so any amount change unchecks the
			// box, and voucherChecked then clears nVocherId.
			if (mCbUseVoucher.isChecked()) {
				mCbUseVoucher.setChecked(false);
			}
			// With both fields empty there is nothing to project, so the income line is hidden and
			// the voucher choice is cleared.
			if (TextUtils.isEmpty(strSubMoney)
					&& TextUtils.isEmpty(str88Coins)) {
				mTvGetMoneyInfo.setVisibility(View.GONE);

				String strNotUseVacher = getResources().getString(
						R.string.sub_select_vocher_name);
				mTvVoucherValue.setText(strNotUseVacher);

				nVocherId = 0;
			} else {
				// The projected principal is the amount plus the coin count, using whichever of
				// the two is present.
				double lMoney = 0;
				if (TextUtils.isEmpty(str88Coins)) {
					if (!TextUtils.isEmpty(strSubMoney)) {
						lMoney = Double.parseDouble(strSubMoney);
					}
				} else {
					if (!TextUtils.isEmpty(strSubMoney)) {
						lMoney = Double.parseDouble(strSubMoney)
								+ Double.parseDouble(str88Coins);
					} else {
						lMoney = Double.parseDouble(str88Coins);
					}
				}

				// 期望年收益
				double dRate;
				// The rate text may end in a percent sign; for example "8%" becomes 0.08.
				String strRate = mProduct.getHopeRate();
				if (strRate.contains("%")) {
					int index = strRate.indexOf("%");
					String strValue = strRate.substring(0, index);
					dRate = Double.parseDouble(strValue) / 100.0;
				} else {
					dRate = Double.parseDouble(strRate) / 100.0;
				}

				// 申购时间
				double day = 0;
				String strInvestTime = mProduct.getInvestTime();
				// The term is converted to days: months times 30, days as written, years times
				// 365, so a "2" followed by the year marker gives 730. The month branch cuts one
				// more character before the marker than the other branches do. A term matching
				// none of the markers leaves day at 0, so the projection is 0.
				if (strInvestTime.contains(getResources().getString(
						R.string.month))) {
					day = Double.parseDouble(strInvestTime.substring(0,
							strInvestTime.indexOf(getResources().getString(
									R.string.month)) - 1)) * 30;
				} else if (strInvestTime.contains(getResources().getString(
						R.string.invest_day))) {
					int index = strInvestTime.indexOf(getResources()
							.getString(R.string.invest_day));
					day = Double.parseDouble(strInvestTime.substring(0, index));
				} else if (strInvestTime.contains(getResources().getString(
						R.string.year))) {
					int index = strInvestTime.indexOf(getResources().getString(
							R.string.year));
					day = Double.parseDouble(strInvestTime.substring(0, index)) * 365;
				}

				ILog.t("day=" + day + "dRate=" + dRate + "money=" + lMoney);
				// 预计收益
				String strResult = Commom.decimalDoubleValue(lMoney * day
						* dRate / 365.0);

				mTvGetMoneyInfo.setVisibility(View.VISIBLE);
				String strGetMoneyInfo = getResources().getString(
						R.string.sub_incocme_info,
						Commom.decimalDoubleValue(lMoney), strResult);
				mTvGetMoneyInfo.setText(strGetMoneyInfo);
			}
		}

		@Override
		public void afterTextChanged(Editable arg0) {
		}
	};

	// 88贝壳输入框内容监听
	private TextWatcher coinsNumChanged = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			// Same projection as the amount watcher, but changing the coin count does not uncheck
			// the voucher.
			strSubMoney = mEtSubMoney.getText().toString().trim();
			String str88Coins = mEtInput88Coins.getText().toString().trim();

			if (TextUtils.isEmpty(strSubMoney)
					&& TextUtils.isEmpty(str88Coins)) {
				mTvGetMoneyInfo.setVisibility(View.GONE);

				String strNotUseVacher = getResources().getString(
						R.string.sub_select_vocher_name);
				mTvVoucherValue.setText(strNotUseVacher);

				nVocherId = 0;
			} else {
				double lMoney = 0;
				if (!TextUtils.isEmpty(str88Coins)) {
					if (TextUtils.isEmpty(strSubMoney)) {
						lMoney = Double.parseDouble(str88Coins);
					} else {
						lMoney = Double.parseDouble(str88Coins)
								+ Double.parseDouble(strSubMoney);
					}
				} else {
					if (!TextUtils.isEmpty(strSubMoney)) {
						lMoney = Double.parseDouble(strSubMoney);
					}
				}

				// 期望年收益
				double dRate;
				String strRate = mProduct.getHopeRate();
				if (strRate.contains("%")) {
					int index = strRate.indexOf("%");
					String strValue = strRate.substring(0, index);
					dRate = Double.parseDouble(strValue) / 100.0;
				} else {
					dRate = Double.parseDouble(strRate) / 100.0;
				}

				// 申购时间
				double day = 0;
				String strInvestTime = mProduct.getInvestTime();
				if (strInvestTime.contains(getResources().getString(
						R.string.month))) {
					day = Double.parseDouble(strInvestTime.substring(0,
							strInvestTime.indexOf(getResources().getString(
									R.string.month)) - 1)) * 30;
				} else if (strInvestTime.contains(getResources().getString(
						R.string.invest_day))) {
					int index = strInvestTime.indexOf(getResources()
							.getString(R.string.invest_day));
					day = Double.parseDouble(strInvestTime.substring(0, index));
				} else if (strInvestTime.contains(getResources().getString(
						R.string.year))) {
					int index = strInvestTime.indexOf(getResources().getString(
							R.string.year));
					day = Double.parseDouble(strInvestTime.substring(0, index)) * 365;
				}

				ILog.t("day=" + day + "dRate=" + dRate + "money=" + lMoney);
				// 预计收益
				String strResult = Commom.decimalDoubleValue(lMoney * day
						* dRate / 365.0);

				mTvGetMoneyInfo.setVisibility(View.VISIBLE);
				String strGetMoneyInfo = getResources().getString(
						R.string.sub_incocme_info,
						Commom.decimalDoubleValue(lMoney), strResult);
				mTvGetMoneyInfo.setText(strGetMoneyInfo);
			}
		}

		@Override
		public void afterTextChanged(Editable arg0) {
		}
	};

	/**
	 * Shows a single-choice dialog with nIndex preselected. A tap closes it and stores the label,
	 * the position and the matching id from mListVoucherId.
	 */
	private void pubUpVoucherList(final ArrayList<String> listVoucher) {
		ILog.m("pubUpVoucherList");
		if (listVoucher.size() > 0) {
			// 弹出代金券选择列表
			VouchersDialog = new AlertDialog.Builder(this);
			VouchersDialog.setSingleChoiceItems(listVoucher
					.toArray(new String[listVoucher.size()]), nIndex,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface,
								int which) {
							dialogInterface.dismiss();
							mTvVoucherValue.setText(listVoucher.get(which));
							nIndex = which;
							nVocherId = mListVoucherId.get(which);
						}
					});
			// Showing a dialog on a finishing activity would fail, so it is skipped then.
			if (!isFinishing()) {
				VouchersDialog.show();
			}
		}
	}

	/**
	 * A null bill shows a toast and keeps the form. Otherwise the bill goes to the success screen,
	 * and finish removes this form from the back stack.
	 */
	private void redirectSubSucc(Bill bill) {
		ILog.m("redirectSubSucc");
		hideLoading();
		if (null == bill) {
			Commom.pubUpToastTip(
					getResources().getString(R.string.sub_get_bill_failed),
					SubscribeMoneyActivity.this);
			return;
		}
		Intent intent = new Intent(SubscribeMoneyActivity.this,
				SubscribeSuccActivity.class);
		intent.putExtra("bill", bill);
		
		startActivity(intent);
		finish();
	}

	/**
	 * Type 1 requests the bank cards for recharging and type 2 submits the purchase; any other
	 * value only records the type.
	 */
	private void judgeRealNameType(int nameType) {
		ILog.m("judgeRealNameType");
		nRealNameType = nameType;
		if (1 == nRealNameType) {
			doConnection(10015);
		} else if (2 == nRealNameType) {
			doConnection(10006);
		}
	}

	private void registerMoneyReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		// Only broadcasts with exactly this action string reach the receiver.
		intentFilter.addAction("com.mivevio.android.wealth88.SUB_ACTION_COINS_CALLBACK");
		registerReceiver(mSubMoneyCallbackReceiver, intentFilter);
	}

	private void unRegisterMoneyReceiver() {
		unregisterReceiver(mSubMoneyCallbackReceiver);
	}

	/**
	 * Shows the message extra in a tip dialog; a missing or empty message is ignored.
	 */
	private BroadcastReceiver mSubMoneyCallbackReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String strMessage = intent.getStringExtra("SubRealNamePwdMsg");
				ILog.i(TAG, "strMessage=" + strMessage);
				if (!AndroidUtils.isTextEmpty(strMessage)) {
					AndroidUtils.showTipDialog(context,
							strMessage, null).show();
				}
			}
		}
	};

	/**
	 * Shows the coin and voucher tip rows only for the parts the server returned. The voucher
	 * count here is the full array length, before filtering by amount. Both detail rows are
	 * collapsed until their checkbox is used.
	 */
	private void isShow88CoinsAndVoucher(CoinsAndVoucherInfo cvInfo) {
		ILog.m("isShow88CoinsAndVoucher");
		if (cvInfo != null) {
			if (cvInfo.getCoinsInfo() != null) {
				mRl88TipInfo.setVisibility(View.VISIBLE);
				String strMaxCoins = cvInfo.getCoinsInfo().getMaxCoins();
				if (!TextUtils.isEmpty(strMaxCoins)) {
					// A non-numeric max string throws NumberFormatException here.
					nMaxCoins = Integer.parseInt(strMaxCoins);
				}
				String str88Info = getResources().getString(
						R.string.sub_use_88_num, strMaxCoins);
				mTvUse88CoinsInfo.setText(Html.fromHtml(str88Info));
			} else {
				mRl88TipInfo.setVisibility(View.GONE);
			}
			if (cvInfo.getVouchers() != null) {
				String strVoucherInfo = getResources().getString(
						R.string.sub_use_voucher_num,
						cvInfo.getVouchers().length);
				mTvUseVoucherInfo.setText(Html.fromHtml(strVoucherInfo));
				mRlVoucherTipInfo.setVisibility(View.VISIBLE);
			} else {
				mRlVoucherTipInfo.setVisibility(View.GONE);
			}
		} else {
			mRl88TipInfo.setVisibility(View.GONE);
			mRlVoucherTipInfo.setVisibility(View.GONE);
		}
		mRl88CoinsInfo.setVisibility(View.GONE);
		mRlVoucherInfo.setVisibility(View.GONE);
	}

	// 根据小于最小值（最小值指的是该代金券满足使用条件）不显示
	private void showVoucherByMiniValue(CoinsAndVoucherInfo cv) {
		ILog.m("showVoucherByMiniValue");
		double nValue = 0;
		if (!TextUtils.isEmpty(strSubMoney)) {
			nValue = Double.parseDouble(strSubMoney);
		}
		Voucher[] vouchers = cv.getVouchers();
		if (vouchers != null) {
			mRlVoucherInfo.setVisibility(View.VISIBLE);
			liststr = new ArrayList<String>();
			mListVoucherId = new ArrayList<Integer>();
			for (int i = 0; i < vouchers.length; i++) {
				// 申购金额不小于代金券的最小值---即满足代金券的使用条件
				if (nValue >= vouchers[i].getMinOrderPrice()) {
					String strValueName = getResources()
							.getString(R.string.my_yuan)
							+ getResources().getString(R.string.valid_date);
					// The label is the voucher price, the currency and validity strings, then the
					// end time.
					liststr.add(vouchers[i].getPrice() + strValueName
							+ vouchers[i].getUseEndTime());
					mListVoucherId.add(vouchers[i].getId());
				}
			}
			String strVoucherInfo = getResources().getString(
					R.string.sub_use_voucher_num, liststr.size());
			mTvUseVoucherInfo.setVisibility(View.VISIBLE);
			mTvUseVoucherInfo.setText(Html.fromHtml(strVoucherInfo));
		} else {
			mRlVoucherInfo.setVisibility(View.GONE);
		}
	}

}
