/*
 * Confirms a product subscription: it shows the balance, amount, rate and remaining term from the
 * Product passed in the intent, asks for a six-digit trade password and checks prerequisites
 * before buying. The recharge link and the confirm button both set nRealNameType (1 for recharge,
 * 2 for purchase) and start the same chain: authentication task 10008, then pay-password task
 * 10009, then either the bank-card list 10015 or the purchase 10007. When real-name authentication
 * or a pay password is missing, the chain stops and opens the matching setup screen with a
 * forwardClass chosen by nRealNameType. A receiver registered in onCreate and removed in onDestroy
 * shows any message sent on the subscribe callback action.
 */
package com.mivevio.android.wealth88.ui.product;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.mivevio.android.wealth88.save.SubscribeMoneyActivity;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.account.NewAccountRechargeMoneyActivity;
import com.mivevio.android.wealth88.ui.member.AuthenticationConfirmTradePwdActivity;
import com.mivevio.android.wealth88.ui.member.FindTradePassword2Activity;
import com.mivevio.android.wealth88.ui.member.RealNameAuthenticationActivity;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.ILog;

import java.util.HashMap;

/**
 * 认购确认Activiy
 */
@SuppressWarnings("deprecation")
public class SubscribeDescActivity extends BaseActivity {
	private static final String TAG = "SubscribeDescActivity";
	/**
	 * Filled by subDescMoney with the password and product id, then sent as the purchase request
	 * in task 10007.
	 */
	private Bill mBill = new Bill();
	private TextView mTvAccountRestMoney;
	private TextView mTvSubMoney;
	private TextView mTvSubTime;
	private TextView mTvIncomeRate;
	private TextView mTvRight;
	private EditText mEtSubPwd;
	private RelativeLayout mRlForgetPwd;
	private Button mBtnSubConfirm;
	/**
	 * Read from the intent's product extra; supplies the displayed fields, the bill's product id
	 * and the analytics values after a purchase.
	 */
	private Product mProduct;

	private ProductManage mProductManage;
	private AccountManage mAccountManage;
	private SafetyManage mSafetyManage;
	private RechargeManage mRechargeManage;
	/**
	 * Records which action began the check chain, 1 for the recharge link and 2 for confirming the
	 * purchase; it decides both the final task and the forwardClass extra passed to setup screens.
	 */
	private int nRealNameType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.subscribe_desc);

		// 初始化标题,显示右侧文字
		initUI();
		// Registered after initUI and unregistered in onDestroy, so the receiver lives for the
		// whole lifetime of the activity.
		registerMoneyReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegisterMoneyReceiver();
	}

	@Override
	protected void initUI() {
		mProductManage = new ProductManage(this);
		mAccountManage = new AccountManage(this);
		mSafetyManage = new SafetyManage(this);
		mRechargeManage = new RechargeManage(this);

		Intent intent = this.getIntent();

		mTvAccountRestMoney = (TextView) findViewById(R.id.tv_account_rest_money);

		mTvSubMoney = (TextView) findViewById(R.id.tv_sub_rest_money);// 认购金额

		mTvSubTime = (TextView) findViewById(R.id.tv_sub_time);// 投资剩余时间

		mTvIncomeRate = (TextView) findViewById(R.id.tv_sub_income);

		mEtSubPwd = (EditText) findViewById(R.id.et_sub_pwd);

		mRlForgetPwd = (RelativeLayout) findViewById(R.id.rl_forget_pwd);
		mRlForgetPwd.setOnClickListener(this);

		mBtnSubConfirm = (Button) findViewById(R.id.btn_confirm_desc_sub);
		mBtnSubConfirm.setOnClickListener(this);

		// 右侧文字
		mTvRight = (TextView) findViewById(R.id.tv_right);
		mTvRight.setText(getString(R.string.my_recharge));
		mTvRight.setOnClickListener(this);

		setCommonTitle(R.string.integral_confirm_order);

		if (intent != null) {
			// getMyMoney is called on the extracted product with no null check, so the intent must
			// carry a product extra.
			mProduct = (Product) intent.getSerializableExtra("product");
			// 账户余额
			String strAccountRestMoney = mProduct.getMyMoney();
			// An empty stored balance starts task 10005 to fetch it from the account; otherwise
			// the string is parsed and formatted here, e.g. "1000" parses to 1000.0 before
			// Commom.decimalDoubleValue formats it.
			if (TextUtils.isEmpty(strAccountRestMoney)) {
				doConnection(10005);
			} else {
				// Double.parseDouble throws NumberFormatException for a non-numeric balance
				// string.
				Double dMoney = Double.parseDouble(strAccountRestMoney);
				mTvAccountRestMoney
						.setText(Commom.decimalDoubleValue(dMoney));
			}

			mTvSubMoney.setText(mProduct.getPayMoney()); // 认购金额
			mTvIncomeRate.setText(mProduct.getHopeRate()); // 投资意向利率
			mTvSubTime.setText(mProduct.getRemainingTerm()); // 投资剩余时间
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right:
			// Loading is shown here and hidden in doProcessData or doErrorData once a task
			// returns.
			showLoading(); // 显示页面加载中效果
			judgeRealNameType(1);
			break;
		case R.id.rl_forget_pwd:
			Intent intentPwd = new Intent(this, FindTradePassword2Activity.class);
			startActivity(intentPwd);
			break;
		case R.id.btn_confirm_desc_sub:
			subDescMoney();
			break;
		}
	}

	/**
	 * Stores the origin before starting task 10008 because the later handlers read nRealNameType
	 * to choose the next step.
	 */
	private void judgeRealNameType(int nameType) {
		nRealNameType = nameType;
		doConnection(10008);
	}

	/**
	 * 确认认购金额
	 */
	private void subDescMoney() {
		String mAccountDescPwd = mEtSubPwd.getText().toString();
		// Empty input and any length other than six each show a toast and stop before any task
		// starts; e.g. "12345" fails the length check.
		if (TextUtils.isEmpty(mAccountDescPwd)) {
			Commom.pubUpToastTip(getResources().getString(R.string.sub_pwd_is_null), this);
			return;
		}
		if (6 != mAccountDescPwd.length()) {
			Commom.pubUpToastTip(getResources().getString(R.string.sub_pwd_is_short), this);
			return;
		}

		// 投资记录类
		mBill.setPassword(mAccountDescPwd);
		mBill.setProductId(mProduct.getId());

		showLoading();
		judgeRealNameType(2);
	}

	@Override
	public Result doFetchData(Object obj) throws Exception {
		Result result = (Result) obj;
		Result respResult = result;
		int taskType = result.getType();
		// Maps each task type to its manager call; an unmatched type returns the request
		// unchanged.
		switch (taskType) {

		case 10005:
			respResult = mAccountManage.getUserInfo(null);
			break;

		case 10007:
			respResult = mProductManage.buyTransfer(mBill);
			break;
		case 10008:
			respResult = mSafetyManage.getAuthentication(null);
			break;
		case 10009:
			respResult = mSafetyManage.getPayPasswordExist(null);
			break;
		case 10015:
			respResult = mRechargeManage.getBankCardListNew();
			break;
		}
		return respResult;
	}

	@Override
	public void doProcessData(Object obj) throws Exception {
		// Runs first for every successful task, including those that go on to start the next task
		// in the chain.
		hideLoading();
		Result result = (Result) obj;
		int taskType = result.getType();
		switch (taskType) {
		case 10005: {// 账户基本信息
			User user = (User) result.getData();
			String strMoney = Commom.decimalDoubleValue(user.getMyMoney());
			mTvAccountRestMoney.setText(strMoney); // 账户余额
			break;
		}
		case 10007: { // 购买
			// The returned Bill goes to the success screen, then a purchase event with product
			// name, amount and rate is logged.
			Bill bill = (Bill) result.getData();
			Intent intentDesc = new Intent(this, SubscribeSuccActivity.class);
			intentDesc.putExtra("bill", bill);
			startActivity(intentDesc);
			HashMap<String, String> m = new HashMap<String, String>();
			m.put("product_name", mProduct.getName());
			m.put("subscribe_money", mProduct.getPayMoney());
			m.put("year_rate", mProduct.getHopeRate());
			this.onEvent("buy_product_succ", m);
			// The accumulated-amount event is sent only when the pay money string converts to a
			// nonzero long.
			long money = Commom.momeyStringToLong(mProduct.getPayMoney());
			if (0 != money) {
				this.onEvent("accumulate_money",
						new HashMap<String, String>(), money);
			}
		}
			break;
		case 10008:// 判断是否已实名.
			User user = (User) result.getData();
			// Authenticated users go on to the pay-password check; others get a toast and the
			// real-name screen, which receives NewAccountRechargeMoneyActivity as forwardClass for
			// origin 1 and this activity for origin 2.
			boolean bAuth = user.isAuthentication();
			ILog.i(TAG, "bAuth=" + bAuth);
			if (bAuth) {// 已实名.
				doConnection(10009);
			} else { // 未实名,去实名认证
				hideLoading();
				Commom.pubUpToastTip(
						getResources().getString(R.string.sub_set_user_name),
						this);
				Intent intent = new Intent(this,
						RealNameAuthenticationActivity.class);
				if (1 == nRealNameType) {
					intent.putExtra("forwardClass",
							NewAccountRechargeMoneyActivity.class);
					ILog.x("进入渠道4");
				} else if (2 == nRealNameType) {
					intent.putExtra("forwardClass", SubscribeDescActivity.class);
				}
				startActivity(intent);
			}
			break;
		case 10009: { // 判断是否设置了支付密码
			user = (User) result.getData();
			boolean bPwd = user.isPayPasswordExist();
			ILog.i(TAG, "bPwd=" + bPwd);
			// With a pay password set, origin 1 fetches bank cards (10015) and origin 2 submits
			// the purchase (10007); without one, the trade-password setup screen opens with the
			// same forwardClass choice.
			if (bPwd) {// 已设置支付密码
				if (1 == nRealNameType) {
					doConnection(10015);
				} else if (2 == nRealNameType) {
					doConnection(10007);
				}
			} else { // 去设置支付密码
				hideLoading();
				Commom.pubUpToastTip(
						getResources().getString(R.string.sub_set_pwd), this);
				Intent intentPwd = new Intent(this,
						AuthenticationConfirmTradePwdActivity.class);
				if (1 == nRealNameType) {
					intentPwd.putExtra("forwardClass",
							NewAccountRechargeMoneyActivity.class);
					ILog.x("进入渠道4");
				} else if (2 == nRealNameType) {
					intentPwd.putExtra("forwardClass",
							SubscribeDescActivity.class);
				}
				startActivity(intentPwd);
			}
		}
			break;
		case 10015: { // 充值->银行卡列表
			hideLoading();
			BankCard[] listBankCard = (BankCard[]) result.getData();
			// Hands the fetched card array to Commom.GetBanckCardsListLength together with this
			// activity.
			Commom.GetBanckCardsListLength(listBankCard, this, "");
		}
		default:
			break;
		}
	}

	@Override
	public void doErrorData(Object obj) throws Exception {
		// Hides loading for every failed task, so the chain stops visibly at the first error.
		hideLoading();
		Result result = (Result) obj;
		int taskType = result.getType();
		switch (taskType) {
		case 10007: // 购买
			super.doErrorData(obj);
			break;
		case 10008:// 判断是否已实名.
			Commom.pubUpToastTip(getResources().getString(R.string.sub_set_user_name), this);
			// Codes above -101, e.g. -1 or -100, open the real-name screen; -101 and lower go to
			// base error handling. Here origin 2 forwards to SubscribeMoneyActivity instead of
			// this activity.
			if (result.getResultCode() > -101) {
				Intent intent = new Intent(this, RealNameAuthenticationActivity.class);
				if (1 == nRealNameType) {
					intent.putExtra("forwardClass", NewAccountRechargeMoneyActivity.class);
					ILog.x("进入渠道4");
				} else if (2 == nRealNameType) {
					intent.putExtra("forwardClass", SubscribeMoneyActivity.class);
				}
				startActivity(intent);
			} else {
				super.doErrorData(result);
			}
			break;
		case 10009: { // 判断是否设置了支付密码
			Commom.pubUpToastTip(getResources().getString(R.string.sub_set_pwd), this);
			// Same split as for 10008: codes above -101 open the trade-password setup screen,
			// lower codes use base handling.
			if (result.getResultCode() > -101) {
				Intent intentPwd = new Intent(this, AuthenticationConfirmTradePwdActivity.class);
				if (1 == nRealNameType) {
					intentPwd.putExtra("forwardClass",
							NewAccountRechargeMoneyActivity.class);
					ILog.x("进入渠道4");
				} else if (2 == nRealNameType) {
					intentPwd.putExtra("forwardClass", SubscribeMoneyActivity.class);
				}
				startActivity(intentPwd);
			} else {
				super.doErrorData(result);
			}
			break;
		}
		case 10015: // 充值->银行卡列表
			super.doErrorData(obj);
			break;
		}
	}

	// 接收认购回调消息并弹出提示
	private BroadcastReceiver mSubMoneyCallbackReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String strMessage = intent.getStringExtra("SubRealNamePwdMsg");
				ILog.i(TAG, "strMessage=" + strMessage);
				// Only a non-empty SubRealNamePwdMsg extra shows a tip dialog, built on the
				// context passed to onReceive.
				if (!AndroidUtils.isTextEmpty(strMessage)) {
					AndroidUtils.showTipDialog(context,
							strMessage, null).show();
				}
			}
		}
	};

	private void registerMoneyReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.mivevio.android.wealth88.SUB_ACTION_COINS_CALLBACK");
		// From API 33 (TIRAMISU) a runtime-registered receiver must declare its export status;
		// RECEIVER_NOT_EXPORTED stops other apps' broadcasts from reaching it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mSubMoneyCallbackReceiver, intentFilter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mSubMoneyCallbackReceiver, intentFilter);
		}
	}

	private void unRegisterMoneyReceiver() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so this depends on the registration made in onCreate.
		unregisterReceiver(mSubMoneyCallbackReceiver);
	}
}
