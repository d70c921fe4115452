/*
 * Runs the screen where a user subscribes an amount into a product passed in the intent extra
 * "product". It shows the balance and the product terms, and it recomputes an expected-income
 * preview (days × amount × rate / 365) whenever the amount, the coins or the chosen voucher
 * changes. Confirming checks the amount, builds a Bill and opens a pay-password dialog; entering
 * the password submits task 10006. Task types passed to doConnection are matched in doFetchData,
 * doProcessData and doErrorData. Listeners share strSubMoney, nVocherId, mBill, mCvInfo and the
 * two parallel voucher lists, and a broadcast receiver lives from onCreate to onDestroy.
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.AccountManage;
import com.mivevio.android.wealth88.api.member.RechargeManage;
import com.mivevio.android.wealth88.api.member.SafetyManage;
import com.mivevio.android.wealth88.api.www.ProductManage;
import com.mivevio.android.wealth88.application.ActivitySwitcher;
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
import com.mivevio.android.wealth88.ui.widget.CustomSubDialog;
import com.mivevio.android.wealth88.ui.widget.subpwd.DialogPwdWidget;
import com.mivevio.android.wealth88.ui.widget.subpwd.PayPasswordView;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.ILog;

import java.util.ArrayList;

/**
 * The form state is shared by the text watchers, the checkbox listeners, the voucher picker and
 * the password dialog. The income-preview formula is repeated in four places, so a change to it
 * must be made in each of them.
 */
public class SubscribeMoneyXActivity extends BaseActivity {

	private static final String TAG = "SubscribeMoneyActivity";

	// 账户余额
	private TextView mTvAccountRestMoney;
	// 商款名称
	private TextView mTvSubProductName;
	// 预期年化收益
	private TextView mTvSubYearIncome;
	// 投资期限
	private TextView mTvSubTime;
	// 输入申购的钱
	private EditText mEtSubMoney;
	// 输入88积分币
	private EditText mEtInput88Coins;
	// 是否使用礼品（分红）
	private CheckBox mCbUsePresent;
	// 是否使用礼品券（分红券）
	private CheckBox mCbUseVoucher;
	// 是否使用积分币
	private CheckBox mCbUseCoins;
	// 礼品（分红）栏
	private LinearLayout mLlUsePresent;
	// 分红券（礼品券）88积分币栏
	private LinearLayout mLlVoucherAndCoins;
	// 88积分币提示 栏
	private RelativeLayout mRl88TipInfo;
	// 分红券提示 栏
	private RelativeLayout mRlVoucherTipInfo;
	//倍投 栏
	private RelativeLayout mRlInvestMultiInfo;

	// 预期收益
	private TextView mTvGetMoneyInfo;
	// 充值
	private TextView mTvRecharge;
	// 确认申购
	private Button mBtnConfirmSubMoney;
	// 使用分红卷 和 价格
	private TextView mTvUseVoucherInfo;

	/**
	 * Position of the last voucher picked, preselected when the picker reopens. It indexes
	 * liststr, which is rebuilt on every check, so after a rebuild it may point at a different
	 * voucher.
	 */
	private int nIndex = 0;

	/**
	 * Read once from the intent. The watchers, the rate parsing and task 10271 use it without a
	 * null check, so this screen needs a product to be present.
	 */
	private Product mProduct;
	/**
	 * Created in confirmSubMoney before the password dialog opens; onSurePay only adds the
	 * password, and task 10006 then sends it.
	 */
	private Bill mBill;

	private AlertDialog.Builder mVouchersDialog;
	private CustomSubDialog mSubRetryDialog;
	private ProductManage mProductManager;
	private AccountManage mAccountManage;
	private RechargeManage mRechargeManage;
	private SafetyManage mSafetyManage;
	/**
	 * Id of the selected voucher, where 0 means none. Every path that resets the voucher label
	 * also resets this to 0, and confirmSubMoney copies it into the Bill.
	 */
	private int nVocherId;
	private DialogPwdWidget mDialogPwd;
	/**
	 * Null until task 10271 returns. Checking the voucher box and picking a voucher both read it.
	 */
	private CoinsAndVoucherInfo mCvInfo;

	private Context mContext;
	/**
	 * Trimmed text of the amount field, refreshed by the watchers, confirmSubMoney and
	 * choseVoucher. voucherChecked refuses a voucher while it is empty, and the password dialog
	 * shows it as its amount label.
	 */
	private String strSubMoney;
	private int nRealNameType; // 1为获取银行卡列表；2为申购
	/**
	 * Labels for the voucher picker. Position i here matches position i in mListVoucherId because
	 * showVoucherByMiniValue fills both lists in the same loop.
	 */
	private ArrayList<String> liststr;
	private ArrayList<Integer> mListVoucherId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ILog.a(this, "Subscrib onCreate");
		// 去掉系统默认的title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.subscribe_money_one);
		initUI();
		initData();
		registerMoneyReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerMoneyReceiver in onCreate so the receiver does not outlive the
		// activity.
		unRegisterMoneyReceiver();
	}

	@Override
	protected void initUI() {
		ILog.m("initUI");
		mContext = this;
		mAccountManage = new AccountManage(this);
		mProductManager = new ProductManage(this);
		mSafetyManage = new SafetyManage(this);
		mRechargeManage = new RechargeManage(this);
		mTvAccountRestMoney = (TextView) findViewById(R.id.tv_account_rest_money);
		mTvSubProductName = (TextView) findViewById(R.id.tv_sub_product_name);
		mTvSubYearIncome = (TextView) findViewById(R.id.tv_sub_year_income);
		mTvSubTime = (TextView) findViewById(R.id.tv_sub_time);
		mTvGetMoneyInfo = (TextView) findViewById(R.id.tv_get_money_info);
		mTvUseVoucherInfo = (TextView) findViewById(R.id.tv_voucher);
		mTvUseVoucherInfo.setOnClickListener(this);

		mTvRecharge = (TextView) findViewById(R.id.tv_recharge);
		mTvRecharge.setOnClickListener(this);
		mEtSubMoney = (EditText) findViewById(R.id.et_sub_money);
		mEtSubMoney.addTextChangedListener(subMoneyChanged);
		mEtInput88Coins = (EditText) findViewById(R.id.et_input_88_coins);
		mEtInput88Coins.addTextChangedListener(coinsNumChanged);
		// Focusing the coins field while the coins box is unchecked shows a toast and disables the
		// field. Losing focus re-enables it, and coinsNumChecked also toggles the enabled state.
		mEtInput88Coins.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					if (!mCbUseCoins.isChecked()) {
						Commom.pubUpToastTip(R.string.select_coins_tip,
								mContext);
						mEtInput88Coins.setEnabled(false);
					} else {
						mEtInput88Coins.setEnabled(true);
					}
				} else {
					mEtInput88Coins.setEnabled(true);
				}
			}
		});

		mCbUsePresent = (CheckBox) findViewById(R.id.cb_use_present);
		// A click listener sees the state after the toggle, so onClick reads the new isChecked
		// value.
		mCbUsePresent.setOnClickListener(this);
		mCbUseVoucher = (CheckBox) findViewById(R.id.cb_use_voucher);
		// Check-change listeners also fire on programmatic setChecked calls, such as those from
		// the present branch of onClick and from subMoneyChanged.
		mCbUseVoucher.setOnCheckedChangeListener(voucherChecked);
		mCbUseCoins = (CheckBox) findViewById(R.id.cb_use_88_coins);
		mCbUseCoins.setOnCheckedChangeListener(coinsNumChecked);

		mLlVoucherAndCoins = (LinearLayout) findViewById(R.id.ll_voucher_and_coins);
		mRlVoucherTipInfo = (RelativeLayout) findViewById(R.id.rl_voucher_tip);
		mRl88TipInfo = (RelativeLayout) findViewById(R.id.rl_88_coins_tip);
		mLlUsePresent = (LinearLayout) findViewById(R.id.ll_use_present);
		mBtnConfirmSubMoney = (Button) findViewById(R.id.btn_sub_confirm);
		mBtnConfirmSubMoney.setOnClickListener(this);
		mRlInvestMultiInfo = (RelativeLayout) findViewById(R.id.rl_sub_invest_multi_info);

	}

	/**
	 * Nothing is filled in when the extra is missing. Otherwise the balance comes from the product
	 * or from task 10005, the preview starts at zero, and coins and voucher info are requested.
	 */
	private void initData() {
		ILog.m("initData");
		mProduct = (Product) getIntent()
				.getSerializableExtra("product");
		if (mProduct != null) {
			setCommonTitle(R.string.integral_confirm_order);
			String strAccountRestMoney = mProduct.getMyMoney();
			if (TextUtils.isEmpty(strAccountRestMoney)) {
				// With no balance on the product, task 10005 loads user info and doProcessData
				// writes the balance.
				doConnection(10005);
			} else {
				Double dMoney = Double.parseDouble(strAccountRestMoney);
				String strTmp = "￥" + Commom.decimalDoubleValueOne(dMoney);
				mTvAccountRestMoney.setText(strTmp);
				ILog.x("账户余额：" + strTmp);
			}

			mTvSubProductName.setText(mProduct.getName());
			String strBeginMoney = mProduct.getBeginMoneyNew();
			// The hint combines the minimum amount and the increment step that confirmSubMoney
			// enforces.
			String strMoneyText = getResources().getString(
					R.string.sub_begin_money, strBeginMoney,
					mProduct.getAdditionalMoney());
			mEtSubMoney.setHint(strMoneyText);
			mTvSubYearIncome.setText(mProduct.getHopeRate());
			mTvSubTime.setText(mProduct.getInvestTime());
			String strGetMoneyInfo = getResources().getString(
					R.string.sub_incocme_info, "0.00", "0.00");
			mTvGetMoneyInfo.setText(strGetMoneyInfo);
			// The present section and the coins and voucher rows stay in their layout state until
			// this task's result reaches isShow88CoinsAndVoucher.
			doConnection(10271);
		}
		
		//倍投
		if(mProduct != null && mProduct.getpType()>20){
			mRlInvestMultiInfo.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		ILog.m("onClick");
		switch (v.getId()) {
		case R.id.tv_voucher:
			// The picker opens only if the voucher box is checked and at least one voucher met its
			// minimum order price. Otherwise a toast appears and the box is unchecked, which runs
			// voucherChecked with false.
			if (!mCbUseVoucher.isChecked()) {
				Commom.pubUpToastTip(R.string.select_voucher_tip, mContext);
			} else {
				if (null != liststr && liststr.size() > 0) {
					pubUpVoucherList(liststr);
					ILog.m("liststr=====" + liststr);
				} else {
					Commom.pubUpToastTip(R.string.sub_input_money_less, mContext);
					mCbUseVoucher.setChecked(false);
				}
			}
			break;
		case R.id.tv_recharge:

			showLoading();
			// Path 1 of judgeRealNameType requests the bank card list (10015). doProcessData hides
			// the loading view and passes the cards to Commom.
			judgeRealNameType(1);

			break;
		case R.id.cb_use_present: {
			ILog.h("sdfsdf mCbUsePresent.isChecked()=" + mCbUsePresent.isChecked());
			// Unchecking hides the section and clears both options. The setChecked(false) calls
			// fire their listeners, and clearing the coins text fires coinsNumChanged, which
			// recomputes the preview.
			if (mCbUsePresent.isChecked()) {
				mLlVoucherAndCoins.setVisibility(View.VISIBLE);
			} else {
				mLlVoucherAndCoins.setVisibility(View.GONE);
				mCbUseVoucher.setChecked(false);
				mCbUseCoins.setChecked(false);
				mEtInput88Coins.setText("");// coinNum都为0
				String strNotUseVacher = getResources().getString(
						R.string.sub_select_vocher_name);
				mTvUseVoucherInfo.setText(strNotUseVacher);
				nVocherId = 0;
			}
		}
			break;

		case R.id.btn_sub_confirm:

			confirmSubMoney();
			break;

		default:
			break;
		}
	}

	/**
	 * 确认申购 包括简单的逻辑判断，字段非空判断，输入数值的合理性，检验通过时才进行申购请求
	 */
	private void confirmSubMoney() {
		ILog.m("confirmSubMoney");
		strSubMoney = mEtSubMoney.getText().toString().trim();
		if (TextUtils.isEmpty(strSubMoney)) {
			Commom.pubUpToastTip(
					getResources().getString(R.string.sub_money_is_not_null),
					SubscribeMoneyXActivity.this);
		} else {
			if (null != mProduct) {
				// The additional money is the increment step. A step of zero or less only logs and
				// submits nothing, which also avoids a modulo by zero below.
				double nValue = Double.parseDouble(mProduct
						.getAdditionalMoney() + "");
				if (nValue <= 0) {
					ILog.e(TAG, "Additional Money=" + nValue);
				} else {
					
					double lMoney = Double.parseDouble(strSubMoney);
					String strBeginMoney = mProduct.getBeginMoneyNew();
					double nBeginMoney = 0;
					if (!TextUtils.isEmpty(strBeginMoney)) {
						nBeginMoney =  Double.parseDouble(strBeginMoney);
					}

					String str88Coins = mEtInput88Coins.getText().toString()
							.trim();

					double d88Coins = 0;
					int n88Coins = 0;
					if (!TextUtils.isEmpty(str88Coins)) {
						// Coins are parsed as an int for the Bill and as a double for the total.
						// Integer.parseInt throws on decimal text such as "1.5".
						n88Coins =  Integer.parseInt(str88Coins);
						d88Coins = Double.parseDouble(str88Coins);
					}

					// Coins count toward the total. Example with minimum 1000 and step 100: 900 +
					// 100 coins = 1000 passes both checks, while 950 + 100 = 1050 passes the
					// minimum but 1050 % 100 = 50, so the error toast appears.
					double dTotalMoney= lMoney + d88Coins;
					if (dTotalMoney< nBeginMoney) {
						Commom.pubUpToastTip(R.string.sub_money_less,
								SubscribeMoneyXActivity.this);
					} else {
						// The check is an exact double remainder, so an amount such as 100.5 with
						// step 100 leaves 0.5 and is rejected.
						if (0d != dTotalMoney % nValue) {
							Commom.pubUpToastTip(R.string.sub_money_error,
									SubscribeMoneyXActivity.this);
						} else {
							ILog.e(TAG, "n88Coins=" + n88Coins + "nVocherId="
									+ nVocherId + "dTotalMoney=" + dTotalMoney);
							// 弹出支付密码框之前需要封装数据到Bill中
							mBill = new Bill();
							
							// The price is the amount plus coins. A chosen voucher is sent only by
							// id, and its value is not added here.
							mBill.setPrice(dTotalMoney);//这里的价格主要应用到购买使用的时候
							ILog.m("mBill.getPrice=" + mBill.getPrice());
							
							mBill.setProductId(mProduct.getId());
							mBill.setCoinsNum(n88Coins);
							mBill.setSelectedVID(nVocherId);
							ILog.m("mBill.getSelectedVID="
									+ mBill.getSelectedVID());
							mBill.setpType(mProduct.getpType());
							ILog.m("mBill.getpType=" + mBill.getpType());
							showPayPwdDialog();
						}
					}
				}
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
			result = mProductManager.get88CoinsAndVoucherInfo(mProduct.getId());
			break;
		default:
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
		case 10005:
			User user = (User) result.getData();
			String strMoney = "￥"
					+ Commom.decimalDoubleValueOne(user.getMyMoney());
			mTvAccountRestMoney.setText(strMoney);
			break;
		case 10006:
			Bill bill = (Bill) result.getData();
			redirectSubSucc(bill);
			break;
		case 10015:
			hideLoading();
			BankCard bankCards[] = (BankCard[]) result.getData();
			Commom.GetBanckCardsListLength(bankCards,
					SubscribeMoneyXActivity.this, "");
			break;
		case 10271:
			mCvInfo = (CoinsAndVoucherInfo) result.getData();
			ILog.m("mCvInfo=");
			isShow88CoinsAndVoucher(mCvInfo);
			break;
		default:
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
			//密码错误
			if (-11 == result.getResultCode()) {
				showForgetPwdDilog();
			} else {
				super.doErrorData(obj);
			}
			break;
		case 10015: //请求银行卡的报错处理
			super.doErrorData(obj);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a new dialog on each call from getDecorViewDialog, so its label uses strSubMoney as
	 * it is at that moment. It is shown only while the activity is not finishing.
	 */
	private void showPayPwdDialog() {
		mDialogPwd = new DialogPwdWidget(this, getDecorViewDialog());
		if (mDialogPwd != null) {
			if (!mDialogPwd.isShowing() && !isFinishing()) {
				mDialogPwd.show();
			}
		}
	}

	/**
	 * The dialog is created once and reused, with both listeners replaced on each call. Retry
	 * reopens the password dialog for the same mBill, and onSurePay overwrites the password and
	 * resubmits.
	 */
	private void showForgetPwdDilog() {
		if (null == mSubRetryDialog) {
			mSubRetryDialog = new CustomSubDialog(this);
		}
		mSubRetryDialog.setRetryListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (null != mSubRetryDialog) {
					mSubRetryDialog.dismiss();
				}
				showPayPwdDialog();
			}
		});

		mSubRetryDialog.setForgetPwdListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (null != mSubRetryDialog) {
					mSubRetryDialog.dismiss();
				}
				ActivitySwitcher.getInstance().gotoActivity(
						FindTradePassword2Activity.class,
						SubscribeMoneyXActivity.this, null);
			}
		});

		if (null != mSubRetryDialog && !isFinishing()) {
			if (!mSubRetryDialog.isShowing()) {
				mSubRetryDialog.show();
			}
		}
	}

	/**
	 * 显示红包列表上拉对话框
	 * 
	 * @param listVoucher
	 */
	private void pubUpVoucherList(final ArrayList<String> listVoucher) {
		ILog.m("pubUpVoucherList");
		if (listVoucher.size() > 0) {
			mVouchersDialog = new AlertDialog.Builder(this);
			mVouchersDialog.setSingleChoiceItems(
					listVoucher.toArray(new String[listVoucher.size()]), nIndex,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface,
								int which) {
							dialogInterface.dismiss();
							mTvUseVoucherInfo.setText(listVoucher.get(which));
							nIndex = which;
							// `which` indexes both lists because they were built in step.
							nVocherId = mListVoucherId.get(which);
							ILog.x("listVoucher: " + listVoucher.get(which)
									+ " nIndex: " + nIndex + " nVocherId :"
									+ nVocherId);
							Voucher voucher = mCvInfo.getVoucher(nVocherId);
							choseVoucher(voucher.getPrice());
						}
					});

			if (!isFinishing()) {
				mVouchersDialog.show();
			}
		}
	}

	/**
	 * 申购成功，跳转申购结果页面
	 * 
	 * @param bill
	 */
	private void redirectSubSucc(Bill bill) {
		ILog.m("redirectSubSucc");
		hideLoading();
		if (bill == null) {
			Commom.pubUpToastTip(
					getResources().getString(R.string.sub_get_bill_failed),
					SubscribeMoneyXActivity.this);
		} else {
			Intent intent = new Intent(SubscribeMoneyXActivity.this,
					SubscribeSuccActivity.class);
			intent.putExtra("bill", bill);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Unchecking clears the coins text, which fires coinsNumChanged so the preview drops the
	 * coins.
	 */
	private CompoundButton.OnCheckedChangeListener coinsNumChecked = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			ILog.m("88BI onCheckedChanged");
			if (isChecked) {
				mEtInput88Coins.setEnabled(true);
			} else {
				mEtInput88Coins.setEnabled(false);
				mEtInput88Coins.setText("");
			}
		}
	};

	/**
	 * With no amount, a toast appears and the box is forced off. Checking builds the voucher list
	 * for the current amount. Unchecking recomputes the preview from the amount plus coins, and
	 * both empty resets it to zero.
	 */
	private CompoundButton.OnCheckedChangeListener voucherChecked = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			ILog.m("DJQ onCheckedChanged");
			if (TextUtils.isEmpty(strSubMoney)) {
				Commom.pubUpToastTip(R.string.sub_input_money_one,
						mContext);
				mCbUseVoucher.setChecked(false);
			} else {
				if (isChecked) {
					mTvUseVoucherInfo.setVisibility(View.VISIBLE);
					// showVoucherByMiniValue reads mCvInfo's vouchers, so task 10271 must have
					// returned first.
					showVoucherByMiniValue(mCvInfo);
				} else {
					String strNotUseVacher = getResources().getString(
							R.string.sub_select_vocher_name);
					mTvUseVoucherInfo.setText(strNotUseVacher);
					nVocherId = 0;
					if (null != mProduct && null != mEtSubMoney) {
						strSubMoney = mEtSubMoney.getText().toString()
								.trim();
						String str88Coins = mEtInput88Coins.getText()
								.toString().trim();
						double lMoney = 0;
						if (TextUtils.isEmpty(strSubMoney)
								&& TextUtils.isEmpty(str88Coins)) {
							String strNotUseVacher1 = getResources().getString(
									R.string.sub_select_vocher_name);
							mTvUseVoucherInfo.setText(strNotUseVacher1);
							nVocherId = 0;
							String strGetMoneyInfo = getResources().getString(
									R.string.sub_incocme_info, "0.00", "0.00");
							mTvGetMoneyInfo.setText(strGetMoneyInfo);
							return;
						} else {
							
							if (!TextUtils.isEmpty(str88Coins)) {
								
								if (TextUtils.isEmpty(strSubMoney)) {
									
									lMoney = Double.parseDouble(str88Coins);
								} else {
									lMoney = Double.parseDouble(str88Coins)
											+ Double.parseDouble(strSubMoney);
								}
							} else if (!TextUtils.isEmpty(strSubMoney)) {
								lMoney = Double.parseDouble(strSubMoney);
							}

							// "8.5%" is cut at the '%' to "8.5", giving 0.085; "8.5" without a
							// sign also gives 0.085.
							double dRate = 0;
							String strRate = mProduct.getHopeRate();

							if (strRate.contains("%")) {
								int index = strRate.indexOf("%");
								String strValue = strRate.substring(0, index);
								dRate = Double.parseDouble(strValue) / 100;
							} else {
								dRate = Double.parseDouble(strRate) / 100;
							}
							int day = mProduct.getInvestTimeDay();

							// Example: 90 days × 10000 × 0.085 / 365 = 76500 / 365 ≈ 209.59 before
							// Commom.decimalDoubleValue formats it.
							String strResult = Commom.decimalDoubleValue(day
									* lMoney * dRate / 365);

							String strGetMoneyInfo = getResources().getString(
									R.string.sub_incocme_info,
									Commom.decimalDoubleValue(lMoney),
									strResult);
							mTvGetMoneyInfo.setText(strGetMoneyInfo);
						}

					}

				}
				// This runs after both the checked and unchecked branches, so any change with an
				// amount present returns the label to the not-selected text and nVocherId to 0. A
				// voucher is recorded only later, by the picker.
				String strNotUseVacher = getResources().getString(
						R.string.sub_select_vocher_name);
				mTvUseVoucherInfo.setText(strNotUseVacher);
				nVocherId = 0;
			}
		}
	};

	/**
	 * Type 1 requests the bank cards (10015), type 2 submits the purchase (10006), and any other
	 * value only stores the type.
	 */
	private void judgeRealNameType(int nameType) {
		ILog.m("judgeRealNameType");
		nRealNameType = nameType;
		if (1 == nRealNameType) {
			// 获取银行卡列表
			doConnection(10015);
		} else if (2 == nRealNameType) {
			// 调用申购接口
			doConnection(10006);
		}
	}

	/**
	 * Every edit unchecks a chosen voucher, which runs voucherChecked's unchecked branch. It then
	 * recomputes the preview from the amount plus coins, or shows zeros when both are empty.
	 */
	private TextWatcher subMoneyChanged = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {

			strSubMoney = mEtSubMoney.getText().toString().trim();

			String str88Coins = mEtInput88Coins.getText().toString().trim();
			
			// The voucher list was filtered by the old amount's minimum order price, so a new
			// amount requires picking again.
			if (mCbUseVoucher.isChecked()) {
				//当会用红包，修改金额输入框内容时，取消之前使用的红包
				mCbUseVoucher.setChecked(false);
			}

			if (TextUtils.isEmpty(strSubMoney) && TextUtils.isEmpty(str88Coins)) {
				String strGetMoneyInfo = getResources().getString(
						R.string.sub_incocme_info, "0.00", "0.00");
				mTvGetMoneyInfo.setText(strGetMoneyInfo);
				String strNotUseVacher1 = getResources().getString(
						R.string.sub_select_vocher_name);
				mTvUseVoucherInfo.setText(strNotUseVacher1);
				nVocherId = 0;
			} else {
				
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

				double dRate = 0;
				String strRate = mProduct.getHopeRate();
				if (strRate.contains("%")) {
					int index = strRate.indexOf("%");
					String strValue = strRate.substring(0, index);
					dRate = Double.parseDouble(strValue) / 100;
				} else {
					dRate = Double.parseDouble(strRate) / 100;
				}

				int day = mProduct.getInvestTimeDay();

				ILog.t("day="+day+"dRate="+dRate+"money="+lMoney);
				
				
				String strResult = Commom.decimalDoubleValue(day * lMoney
						* dRate / 365);

				String strGetMoneyInfo = getResources().getString(
						R.string.sub_incocme_info,
						Commom.decimalDoubleValue(lMoney), strResult);

				mTvGetMoneyInfo.setText(strGetMoneyInfo);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Same preview computation as subMoneyChanged (amount plus coins), but a chosen voucher stays
	 * checked when the coins change.
	 */
	private TextWatcher coinsNumChanged = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			strSubMoney = mEtSubMoney.getText().toString().trim();

			String str88Coins = mEtInput88Coins.getText().toString().trim();
			double lMoney = 0;
			if (TextUtils.isEmpty(strSubMoney) && TextUtils.isEmpty(str88Coins)) {
				String strNotUseVacher = getResources().getString(
						R.string.sub_select_vocher_name);
				mTvUseVoucherInfo.setText(strNotUseVacher);
				nVocherId = 0;
				String strGetMoneyInfo = getResources().getString(
						R.string.sub_incocme_info, "0.00", "0.00");
				mTvGetMoneyInfo.setText(strGetMoneyInfo);
			} else {
				
				if (!TextUtils.isEmpty(str88Coins)) {
					
					if (TextUtils.isEmpty(strSubMoney)) {
						
						lMoney = Double.parseDouble(str88Coins);
					} else {
						lMoney = Double.parseDouble(str88Coins)
								+ Double.parseDouble(strSubMoney);
					}
				} else if (!TextUtils.isEmpty(strSubMoney)) {
					lMoney = Double.parseDouble(strSubMoney);
				}

				double dRate = 0;
				String strRate = mProduct.getHopeRate();
				if (strRate.contains("%")) {
					int index = strRate.indexOf("%");
					String strValue = strRate.substring(0, index);
					dRate = Double.parseDouble(strValue) / 100;
				} else {
					dRate = Double.parseDouble(strRate) / 100;
				}

				int day = mProduct.getInvestTimeDay();

				ILog.t("day="+day+"dRate="+dRate+"money="+lMoney);

				String strResult = Commom.decimalDoubleValue(day * lMoney
						* dRate / 365);

				String strGetMoneyInfo = getResources().getString(
						R.string.sub_incocme_info,
						Commom.decimalDoubleValue(lMoney), strResult);

				mTvGetMoneyInfo.setText(strGetMoneyInfo);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * For the action registered below, shows a tip dialog with the "SubRealNamePwdMsg" extra when
	 * that extra is non-empty.
	 */
	private BroadcastReceiver mSubMoneyCallbackReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (null != intent) {
				String strMessage = intent
						.getStringExtra("SubRealNamePwdMsg");
				ILog.i(TAG, "strMessage=" + strMessage);
				if (!AndroidUtils.isTextEmpty(strMessage)) {
					AndroidUtils.showTipDialog(context, strMessage, null)
							.show();
				}
			}
		}
	};

	private void registerMoneyReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.mivevio.android.wealth88.SUB_ACTION_COINS_CALLBACK");
		registerReceiver(mSubMoneyCallbackReceiver, intentFilter);
	}

	private void unRegisterMoneyReceiver() {
		unregisterReceiver(mSubMoneyCallbackReceiver);
	}

	/**
	 * Each callback dismisses the dialog and clears mDialogPwd unless the activity is finishing.
	 * onSurePay stores the password in mBill and submits through type 2; onForgetPwd opens
	 * FindTradePassword2Activity.
	 */
	protected View getDecorViewDialog() {
		// The label shows only the typed amount, not the coins-inclusive price stored in mBill.
		return PayPasswordView.getInstance("￥" + strSubMoney, "", this,
				new PayPasswordView.OnPayListener() {

					@Override
					public void onSurePay(String password) {
						if (!isFinishing()) {
							if (null != mDialogPwd) {
								mDialogPwd.dismiss();
								mDialogPwd = null;
							}
						}
						// mBill is non-null here because confirmSubMoney builds it before
						// showPayPwdDialog.
						mBill.setPassword(password);
						showLoading(false);
						judgeRealNameType(2);
					}

					@Override
					public void onCancelPay() {
						if (!isFinishing()) {
							if (null != mDialogPwd) {
								mDialogPwd.dismiss();
								mDialogPwd = null;
							}
						}
					}

					@Override
					public void onForgetPwd() {
						if (!isFinishing()) {
							if (null != mDialogPwd) {
								mDialogPwd.dismiss();
								mDialogPwd = null;
							}
						}
						// 忘记密码
						ActivitySwitcher.getInstance().gotoActivity(
								FindTradePassword2Activity.class,
								SubscribeMoneyXActivity.this, null);
					}
				}).getView();
	}

	/**
	 * The coins row and its max-coins hint appear when coins info exists, and the voucher row
	 * appears when the vouchers array is non-null. The present section is hidden only when both
	 * are absent. A null cvInfo hides both rows but leaves the present section unchanged.
	 */
	private void isShow88CoinsAndVoucher(CoinsAndVoucherInfo cvInfo) {
		ILog.m("isShow88CoinsAndVoucher!!!!!!!!!!!!!!!");
		if (null != cvInfo) {
			if (null != cvInfo.getCoinsInfo()) {
				mRl88TipInfo.setVisibility(View.VISIBLE);
				String strMaxCoins = cvInfo.getCoinsInfo().getMaxCoins();
				String str88Info = getResources().getString(
						R.string.sub_88_coins_one, strMaxCoins);
				mEtInput88Coins.setHint(str88Info);
			} else {
				mRl88TipInfo.setVisibility(View.GONE);
			}

			if (null != cvInfo.getVouchers()) {
				mRlVoucherTipInfo.setVisibility(View.VISIBLE);
			} else {
				mRlVoucherTipInfo.setVisibility(View.GONE);
			}

			if (null == cvInfo.getCoinsInfo() && null == cvInfo.getVouchers()) {
				mLlUsePresent.setVisibility(View.GONE);
			} else {
				mLlUsePresent.setVisibility(View.VISIBLE);
			}

		} else {
			mRl88TipInfo.setVisibility(View.GONE);
			mRlVoucherTipInfo.setVisibility(View.GONE);
		}

	}

	/**
	 * 当输入框中金额发生了变化，且选了对应的分红券，都需要根据小于最小值做一个判断
	 * 
	 * @param cv
	 *            分红卷信息
	 * 
	 */
	private void showVoucherByMiniValue(CoinsAndVoucherInfo cv) {
		ILog.m("showVoucherByMiniValue");
		double nValue = 0;
		// An empty amount counts as 0, so only vouchers with a minimum of 0 or less qualify.
		if (!TextUtils.isEmpty(strSubMoney)) {
			nValue = Double.parseDouble(strSubMoney);
		}
		Voucher[] vouchers = cv.getVouchers();
		if (null != vouchers) {

			ILog.m("liststr++++" + liststr);
			liststr = new ArrayList<String>();
			mListVoucherId = new ArrayList<Integer>();
			for (int i = 0; i < vouchers.length; i++) {
				if (nValue >= vouchers[i].getMinOrderPrice()) {
					String strValueName = getResources().getString(
							R.string.my_yuan)
							+ getResources().getString(R.string.valid_date);
					// Each label is the price, the unit and validity strings, then the end time.
					liststr.add(vouchers[i].getPrice() + strValueName
							+ vouchers[i].getUseEndTime());
					mListVoucherId.add(vouchers[i].getId());
				}
			}
			ILog.x("mListVoucherId:" + mListVoucherId);
			ILog.m("liststr++++=====" + liststr);
			mTvUseVoucherInfo.setText(getResources().getString(
					R.string.sub_select_vocher_name));
		}
	}

	/**
	 * Adds the voucher price to the typed amount for the preview only, without coins. Example:
	 * 10000 + 50 gives 10050 as the preview amount. An empty amount resets the label, the id and
	 * the preview, and an empty value does nothing.
	 */
	private void choseVoucher(String value) {
		ILog.m("choseVoucher value=" + value);
		double lMoney = 0;
		if (value.length() > 0 && mProduct != null) {
			strSubMoney = mEtSubMoney.getText().toString().trim();
			if (TextUtils.isEmpty(strSubMoney)) {
				String strNotUseVacher = getResources().getString(
						R.string.sub_select_vocher_name);
				mTvUseVoucherInfo.setText(strNotUseVacher);
				nVocherId = 0;
				String strGetMoneyInfo = getResources().getString(
						R.string.sub_incocme_info, "0.00", "0.00");
				mTvGetMoneyInfo.setText(strGetMoneyInfo);
			} else {
				
				lMoney = Double.parseDouble(strSubMoney)
						+ java.lang.Double.valueOf(value);

				double dRate = 0;
				String strRate = mProduct.getHopeRate();
				ILog.m("choseVoucher strRate=" + strRate);
				if (strRate.contains("%")) {
					int index = strRate.indexOf("%");
					String strValue = strRate.substring(0, index);
					dRate = Double.parseDouble(strValue) / 100;
				} else {
					dRate = Double.parseDouble(strRate) / 100;
				}
				
				int day = mProduct.getInvestTimeDay();
				
				ILog.m("day="+day+"dRate="+dRate+"money="+lMoney);
				
				String strResult = Commom.decimalDoubleValue(day * lMoney
						* dRate / 365);
				String strGetMoneyInfo = getResources().getString(
						R.string.sub_incocme_info,
						Commom.decimalDoubleValue(lMoney), strResult);
				mTvGetMoneyInfo.setText(strGetMoneyInfo);
			}
		}
	}

}
