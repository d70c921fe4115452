/*
 * Runs an order screen where the user picks a number of product units, sees the amount and the
 * expected income, can apply a cash voucher or a rate-raising coupon, and confirms with a trade
 * password. All network work goes through integer request codes. initUI starts the product detail,
 * balance and coupon-info requests, doFetchData makes the blocking call for each code, and
 * doProcessData or doErrorData handles the result. The fields dMoney, dRate, day, ntype and
 * nVocherId are shared between the text watcher, the coupon handlers and the Bill. initNum must
 * run once product details arrive, because every income figure depends on the dRate and day it
 * sets.
 */
package com.mivevio.android.wealth88.ui.product.shengxinbao;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.inject.ViewInjectUtils;
import com.mivevio.android.wealth88.api.inject.interf.ViewInject;
import com.mivevio.android.wealth88.api.member.AccountManage;
import com.mivevio.android.wealth88.api.member.RechargeManage;
import com.mivevio.android.wealth88.api.www.ProductManage;
import com.mivevio.android.wealth88.application.ActivitySwitcher;
import com.mivevio.android.wealth88.model.BankCard;
import com.mivevio.android.wealth88.model.Bill;
import com.mivevio.android.wealth88.model.Product;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.User;
import com.mivevio.android.wealth88.model.Voucher;
import com.mivevio.android.wealth88.model.cafp.CoinsAndVoucherInfo;
import com.mivevio.android.wealth88.ui.abstractactivity.CommomActivity;
import com.mivevio.android.wealth88.ui.adapter.UsePresentAdapter;
import com.mivevio.android.wealth88.ui.member.FindTradePassword2Activity;
import com.mivevio.android.wealth88.ui.widget.CustomSubDialog;
import com.mivevio.android.wealth88.ui.widget.subpwd.DialogPwdWidget;
import com.mivevio.android.wealth88.ui.widget.subpwd.PayPasswordView;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.CharSequenceFormatUtils;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.DialogManage;
import com.mivevio.android.wealth88.util.ILog;

/*
 * 
 * 神鑫宝认购（新的界面样式） 
 * 
 * */
public class NewShengxinBaoOrderActivity extends CommomActivity {
	@ViewInject(R.id.sxb_tv_recharge)
	private TextView mTvReCharge;
	@ViewInject(R.id.tv_product_name)
	private TextView mTvProductName;
	@ViewInject(R.id.tv_yield)
	private TextView mTvYield;
	@ViewInject(R.id.tv_invest_period)
	private TextView mTvInvestPeriod;
	@ViewInject(R.id.tv_invest_period2)
	private TextView mTvInvestPeriod2;// 用来显示单位 如，日
	@ViewInject(R.id.sxb_tv_account_balance)
	private TextView mTvAcBalance;
	@ViewInject(R.id.sxb_tv_invest_money)
	private TextView mTvInvestMoney;
	@ViewInject(R.id.sxb_tv_benefit_money)
	private TextView mTvBenefitMoney;
	@ViewInject(R.id.sxb_text_down)
	private TextView mTvDown;
	@ViewInject(R.id.sxb_tv_up)
	private TextView mTvUp;
	@ViewInject(R.id.sxb_btn_subscribe)
	private Button mBtnSubscribe;
	/**
	 * Request codes for doConnection and the switches below. The literals 10006 (subscribe) and
	 * 10271 (coins and voucher info) are used alongside them.
	 */
	private final int GET_USER_BALANCE = 1;
	private final int GET_PRODUCT_DETAIL_INFO = 2;
	private final int CHARGE_MONEY = 3;
	private Product mProduct;
	private AccountManage mAccountManage;
	private ProductManage mProductManage;
	private CustomSubDialog mSubRetryDialog;
	/**
	 * Both flags are cleared before a request and on its error, and set true only once the data is
	 * shown. confirmSubMoney refuses to build a bill until isFinishRequestProductInfo is true.
	 */
	private boolean isFinishRequestUserInfo = false;
	private boolean isFinishRequestProductInfo = false;
	private RechargeManage mRechargeManage;
	/**
	 * Investment term in days, taken from the product in initNum. Every income formula scales by
	 * day / 365.
	 */
	private int day;
	// 送88币
	@ViewInject(R.id.sxb_et_input)
	private EditText mEtInput;
	@ViewInject(R.id.tv_present_content)
	private TextView mTvPresentInfo;
	@ViewInject(R.id.rl_use_present)
	private RelativeLayout mRlUsePresent;
	@ViewInject(R.id.tv_add_income)
	private TextView mTvAddIncome;// 显示+的收益
	@ViewInject(R.id.cb_use_present)
	private CheckBox mCbUsePresent;
	private UsePresentAdapter mInterestAdapter;
	private UsePresentAdapter mVoucherAdapter;
	/**
	 * These dialog views stay null until initUsePresentDialog first builds the coupon dialog.
	 */
	private TextView mTvVoucher;// 选择88券
	private TextView mTvInterset;// 选择加息券
	private ListView mLvPresetList;
	private Dialog mDmUsePresent; // 88币使用dialog
	private int ntype = 1; // type1为优惠券，2为加息券
	private Bill mBill;
	/**
	 * Units times the product's starting amount, held as a long and passed to both coupon adapters
	 * with every setList call.
	 */
	private long lMoney; // 投资金额计算88币时的投资总额
	private DialogPwdWidget mDialogPwd;
	private int mProductId;
	/**
	 * Amount shown to the user. For a cash voucher it already includes the voucher's price.
	 */
	private double dMoney;
	private long mSubMoney;
	/**
	 * Annual rate as a fraction, e.g. "6%" or "6" becomes 0.06.
	 */
	private double dRate; // 购买时变动的利率
	private String strNum; // 购买的份数
	private CoinsAndVoucherInfo mCvInfo; // 接口88币优惠券信息
	/**
	 * Zero means no coupon is chosen. Unchecking the coupon box resets it to zero.
	 */
	private int nVocherId; //使用的88币的ID
	private boolean isChanged = false;
	boolean changed = false;
	private ImageView mDialogClose;
	private View mLeftLine;
	private View mRightLine;

	@Override
	protected boolean initData() {
		// Returns true only when the launching intent carries a positive PRODUCT_ID. A missing
		// extra reads as 0 and returns false. The product holds only its id until the detail
		// request fills it in.
		Intent intent = getIntent();
		if (intent != null) {
			mProductId = intent.getIntExtra("PRODUCT_ID", 0);
			if (mProductId > 0) {
				mProduct = new Product();
				mProduct.setId(mProductId + "");
				return true;
			}
		}
		return false;
	}

	@Override
	protected void initUI() {
		// Views must be inflated and injected before any listener is attached, otherwise the
		// injected fields are still null.
		View view = LayoutInflater.from(this).inflate(R.layout.activity_sxb_subscribe_order, null);
		setContentView(view);
		ViewInjectUtils.injectViews(NewShengxinBaoOrderActivity.class, this, view);

		// 充值
		mTvReCharge.setOnClickListener(this);
		mTvDown.setOnClickListener(this);
		mTvUp.setOnClickListener(this);
		mBtnSubscribe.setOnClickListener(this);
		mRlUsePresent.setOnClickListener(this);
		mCbUsePresent.setOnCheckedChangeListener(usePresentChecked);
		mProductManage = new ProductManage(this);
		mAccountManage = new AccountManage(this);
		mRechargeManage = new RechargeManage(this);
		// The input starts at one unit. The text is set before the watcher is added, so this first
		// value does not trigger a recalculation.
		String text = "1";
		mEtInput.setText(text);
		mEtInput.setSelection(text.length());// 光标位置移到最后
		mEtInput.addTextChangedListener(moneyChanged);
		setCommonTitle(getString(R.string.integral_confirm_order));
		// Three requests are started here. Their results fill mProduct, the balance line and
		// mCvInfo.
		requestGetProductDetail();
		requestGetUserInfo();
		doConnection(10271);
		ILog.m("Constant.SUB_GET_88_COINS_INFO");

	}
	/**
	 * Turns getTopYield into a fraction, with or without a trailing percent sign. For example,
	 * "6.5%" is cut to "6.5" and gives 0.065, and "6.5" gives 0.065 too. It also loads day.
	 * handleUsePresent calls it as well, to reset dRate to the base rate.
	 */
	private void initNum(){
		dRate = 0;
		String strRate = mProduct.getTopYield();
		if(strRate.contains("%")){
			int index = strRate.indexOf("%");
			String strValue  = strRate.substring(0, index);
			dRate = Double.parseDouble(strValue) / 100.0;
		}else{
			dRate = Double.parseDouble(strRate) / 100.0;
		}
		day = mProduct.getInvestTimeDay();
		ILog.x("dRate =" + dRate + "day = " + day);
	}
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public Result doFetchData(Object obj) throws Exception {
		ILog.m("doFetchData");
		Result result = (Result) obj;
		switch (result.getType()) {
		// 获取
		case GET_USER_BALANCE:
			result = mAccountManage.getUserBalance();
			break;
		// 获取详情
		case GET_PRODUCT_DETAIL_INFO:
			result = mProductManage.getShengxinbaoDetail(mProduct);
			ILog.m("coId=" + mProduct.getCoId());
			break;
		case CHARGE_MONEY:
			result = mRechargeManage.getBankCardListNew();
			break;
		// 确认购买神鑫宝
		case 10006:
			result = mProductManage.buysxb(mBill);
			ILog.m("认购");
			break;
		case 10271:
			result = mProductManage.get88CoinsAndVoucherInfo(mProduct.getCoId());
			ILog.m("result88币=" + result);
			break;
		default:
			break;

		}
		return result;
	}

	@Override
	public void doProcessData(Object obj) throws Exception {
		// Each case matches a request code passed to doConnection, and getData is cast to the type
		// that request returns.
		super.doProcessData(obj);
		Result result = (Result) obj;
		switch (result.getType()) {
		case GET_USER_BALANCE:
			User user = ((User) result.getData());
			updateUserInfo(user);
			break;
		case GET_PRODUCT_DETAIL_INFO:
			// The detailed Product replaces the id-only one. initNum must run before
			// updateProduct, which reads dRate and day.
			mProduct = ((Product) result.getData());
			initNum();
			updateProduct(mProduct);
			break;
		case CHARGE_MONEY:
			hideLoading();
			BankCard[] bankCards = ((BankCard[]) result.getData());
			Commom.GetBanckCardsListLength(bankCards, this, "");
			break;
		// A null bill from a subscribe shows a failure toast. Otherwise redirectSubSucc opens the
		// success screen and closes this one.
		case 10006:
			Bill bill = ((Bill) result.getData());
			redirectSubSucc(bill);
			ILog.m("bill.getPrice="+bill.getPrice());
			break;
		case 10271:
			// Once this is set, the coupon row and the coupon checkbox can load lists.
			mCvInfo = ((CoinsAndVoucherInfo) result.getData());
			break;
		default:
			break;
		}

	}

	/**
	 * Opens SxbSubscribeSuccActivity with the bill and finishes this screen, so Back does not
	 * return to a submitted order.
	 */
	private void redirectSubSucc(Bill bill) {
		ILog.m("redirectSubSucc");
		hideLoading();
		if (bill == null) {
			Commom.pubUpToastTip(getResources().getString(R.string.sub_get_bill_failed), this);
		} else {
			Intent intent = new Intent(this, SxbSubscribeSuccActivity.class);
			intent.putExtra("bill", bill);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void doErrorData(Object obj) throws Exception {
		// Clearing the flags below keeps confirmSubMoney blocked after a failed load.
		super.doErrorData(obj);
		Result result = (Result) obj;
		switch (result.getType()) {
		case GET_USER_BALANCE:
			isFinishRequestUserInfo = false;
			break;
		case GET_PRODUCT_DETAIL_INFO:
			isFinishRequestProductInfo = false;
			break;
		case CHARGE_MONEY:
			Commom.pubUpToastTip(result.getMsg(), this);
			break;
		case 10006:
			// Result code -11 on subscribe opens the retry or forgot-password dialog. Any other
			// code goes to the base handler.
			if (-11 == result.getResultCode()) {
				showForgetPwdDilog();

			} else
				super.doErrorData(obj);
			break;
		case 10271:
			ILog.m("接口参数有问题");
			break;
		default:
			break;
		}
	}

	/**
	 * A null user leaves the balance text untouched and the flag false.
	 */
	private void updateUserInfo(User user) {
		if (user != null) {
			ILog.m("updateUserInfo");
			mTvAcBalance.setText("￥" + CharSequenceFormatUtils.formatWithTwoDicimal(user.getMyMoney()) + getString(R.string.yuan));
			isFinishRequestUserInfo = true;
		}
	}

	private void updateProduct(Product product) {
		mTvProductName.setText(product.getName());
		mTvYield.setText(product.getHopeRate());

		// The last two characters of the invest-time string are shown as the unit in
		// mTvInvestPeriod2. For a seven-character string, the first five go to mTvInvestPeriod. A
		// string shorter than two characters throws StringIndexOutOfBoundsException.
		String investTime = product.getInvestTime();
		String investTime1 = investTime.substring(0, investTime.length() - 2);
		String investTime2 = investTime.substring(investTime.length() - 2);

		mTvInvestPeriod2.setVisibility(View.VISIBLE);
		mTvInvestPeriod.setText(investTime1);
		mTvInvestPeriod2.setText(investTime2);
		// For example, 2 units with a starting amount of 1000 give 2000. With dRate 0.06 and day
		// 90, the income is 2000 × 0.06 × 90 / 365 ≈ 29.589, shown through formatWithTwoDicimal.
		double money = (Double.valueOf(mEtInput.getText().toString()))*Double.valueOf(product.getBeginMoneyNew());
		double benefitMoney = dRate * money * day / 365;
		ILog.x("money =" + money + "benefitMoney =" + benefitMoney);
		mTvInvestMoney.setText("￥" + CharSequenceFormatUtils.formatWithTwoDicimal(money) + getString(R.string.yuan));
		mTvBenefitMoney.setText("￥" + CharSequenceFormatUtils.formatWithTwoDicimal(benefitMoney) + getString(R.string.yuan));
		isFinishRequestProductInfo = true;
	}

	@Override
	protected void endOnCreate() {

	}

	private void requestGetProductDetail() {
		ILog.m("requestGetProductDetail");
		isFinishRequestProductInfo = false;
		doConnection(GET_PRODUCT_DETAIL_INFO);
	}

	private void requestGetUserInfo() {
		ILog.m("requestGetUserInfo");
		isFinishRequestUserInfo = false;
		doConnection(GET_USER_BALANCE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sxb_tv_recharge:
			showLoading();
			judgeRealNameType(CHARGE_MONEY);
			break;
		case R.id.sxb_text_down:
			reduce();
			break;
		case R.id.sxb_tv_up:
			increse();
			break;
		case R.id.sxb_btn_subscribe:
			confirmSubMoney();
			break;
		case R.id.rl_use_present:
			// A null mCvInfo means the 10271 result has not arrived or failed, so the click does
			// nothing.
			if (mCvInfo == null) {
				break;
			}
			usePresent();
			// Runs after usePresent, so it relies on the adapter built by initUsePresentDialog. It
			// is skipped until the voucher info from 10271 has arrived.
			if (ntype == 2) {
				mInterestAdapter.setList(mCvInfo.getInterestList(), lMoney, ntype, true, nVocherId);
			} else {
				mVoucherAdapter.setList(mCvInfo.getVoucherList(), lMoney, ntype, true, nVocherId);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Checks the unit count before opening the coupon dialog. Empty or non-positive input shows a
	 * toast and unchecks the box. Calling setChecked(true) when the box is unchecked also fires
	 * usePresentChecked.
	 */
	private void usePresent() {
		strNum = mEtInput.getText().toString();
		if(AndroidUtils.isTextEmpty(strNum)){
			Commom.pubUpToastTip(R.string.sub_input_money_one, this);
			mCbUsePresent.setChecked(false);
		}else{
			int num = Integer.valueOf(strNum);
			if(num<=0){
				Commom.pubUpToastTip(R.string.sub_input_money_one, this);
				mCbUsePresent.setChecked(false);
			}else{
				// Long.valueOf requires getBeginMoneyNew to be a whole-number string here. A value
				// such as "1000.5" throws NumberFormatException.
				lMoney =( Long.valueOf(mEtInput.getText().toString()))*Long.valueOf(mProduct.getBeginMoneyNew());
				showUsePresentDialog();
				mCbUsePresent.setChecked(true);
			}
		}
	}

	/**
	 * Builds mBill from the current input and opens the password dialog. Empty input only shows a
	 * toast.
	 */
	private void confirmSubMoney() {
		ILog.m("confirmSubMoney");
		String inputNumber = mEtInput.getText().toString().trim();
		if (inputNumber != null && inputNumber.length() > 0) {
			// The amount is computed only once product details have loaded.
			if (mProduct != null && isFinishRequestProductInfo) {
				double dMoney = Double.valueOf(inputNumber) * Double.valueOf(mProduct.getBeginMoneyNew());
				// The count must lie between 1 and 200. Zero and counts above 200 each get their
				// own toast and no bill.
				if (Double.valueOf(mEtInput.getText().toString()) == 0) {
					Commom.pubUpToastTip(getResources().getString(R.string.sub_money_less), this);
				} else if (Integer.valueOf(mEtInput.getText().toString()) > 200) {
					Commom.pubUpToastTip(getResources().getString(R.string.sxb_input_invest_amount), this);
				} else {
					mBill = new Bill();
					mBill.setPrice(dMoney);
					ILog.m("mBill.getPrice=+++++" + mBill.getPrice());
					mBill.setProductId(mProduct.getId());
					ILog.m("mBill.getProductId=" + mBill.getProductId());
					mBill.setCount(Integer.valueOf(mEtInput.getText().toString()));
					// Total interest is topYield × amount × 0.01, with no day factor. For example,
					// "6" with 2000 gives 120. getTopYield must parse as a plain number here.
					mBill.setTotalInterest(String.valueOf((Double.valueOf(mProduct.getTopYield()) * dMoney * 0.01)));
					ILog.m("mBil       l.getTotalInterest=" + mBill.getTotalInterest());
					// The coupon id and type go with the order. An id of 0 means no coupon is
					// applied.
					mBill.setSelectedVID(nVocherId);
					ILog.m("mBill.getSelectedVID=" + mBill.getSelectedVID());
					mBill.setSelectedVType(ntype);
					ILog.m("mBill.getSelectedVType=" + mBill.getSelectedVType());
					mBill.setpType(mProduct.getpType());
					// The bill is complete except for the password, which onSurePay adds before
					// the subscribe request.
					showPayPwdDialog();
				}
			}
		} else {
			Commom.pubUpToastTip(getResources().getString(R.string.sub_money_is_not_null), this);
		}
	}

	private void showPayPwdDialog() {
		// A new widget is built on every call, so the amount it shows matches the current input.
		mDialogPwd = new DialogPwdWidget(this, getDecorViewDialog());
		if (mDialogPwd != null && !mDialogPwd.isShowing() && !isFinishing()) {
			mDialogPwd.show();
		}
	}

	/**
	 * The dialog is created once and reused. Its listeners are reassigned on each call. Retry
	 * reopens the password dialog for the same mBill.
	 */
	private void showForgetPwdDilog() {
		if (mSubRetryDialog == null) {
			mSubRetryDialog = new CustomSubDialog(this);
		}
		mSubRetryDialog.setRetryListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (mSubRetryDialog != null) {
					mSubRetryDialog.dismiss();
				}
				showPayPwdDialog();
			}
		});
		mSubRetryDialog.setForgetPwdListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (mSubRetryDialog != null) {
					mSubRetryDialog.dismiss();
				}
				ActivitySwitcher.getInstance().gotoActivity(FindTradePassword2Activity.class,
						NewShengxinBaoOrderActivity.this, null);
			}
		});
		if (mSubRetryDialog != null && !isFinishing() && !mSubRetryDialog.isShowing()) {
			mSubRetryDialog.show();
		}
	}

	private View getDecorViewDialog() {
		// The label amount is units × getBeginMoneyNew, formatted only when the input is non-empty
		// and a product exists.
		String m = null;
		if (!TextUtils.isEmpty(mEtInput.getText().toString()) && mProduct != null) {
			m = CharSequenceFormatUtils.formatWithTwoDicimal((Double.valueOf(mEtInput.getText().toString())) * Double.valueOf(mProduct.getBeginMoneyNew()));
		}
		PayPasswordView payView = PayPasswordView.getInstance("￥" + m, "", this, new PayPasswordView.OnPayListener() {

			@Override
			public void onCancelPay() {
				if (!isFinishing() && mDialogPwd != null) {
					mDialogPwd.dismiss();
					mDialogPwd = null;
				}
			}

			@Override
			public void onSurePay(String password) {
				if (!isFinishing() && mDialogPwd != null) {
					mDialogPwd.dismiss();
					mDialogPwd = null;
				}
				mBill.setPassword(password);
				showLoading(false);
				judgeRealNameType(2);
			}

			@Override
			public void onForgetPwd() {
				if (!isFinishing() && mDialogPwd != null) {
					mDialogPwd.dismiss();
					mDialogPwd = null;
				}
				ActivitySwitcher.getInstance().gotoActivity(FindTradePassword2Activity.class,
						NewShengxinBaoOrderActivity.this, null);
			}
		});
		return payView.getView();
	}

	/**
	 * Adds one unit only while the count is at most 199, so the top is 200. For example, 199
	 * becomes 200, and 200 shows the limit toast. setText also fires moneyChanged before the
	 * figures below are written.
	 */
	private void increse() {
		String inputNumber = mEtInput.getText().toString();
		if (inputNumber != null && inputNumber.length() > 0) {
			int num = Integer.valueOf((mEtInput.getText().toString()));
			if (num <= 199) {
				num = num + 1;
				mEtInput.setText(Integer.toString(num));
				mEtInput.setSelection(Integer.toString(num).length());
				if (mProduct != null) {
					String topYield = mProduct.getTopYield();
					double money = Double.valueOf(mEtInput.getText().toString())*Double.valueOf(mProduct.getBeginMoneyNew());
					// Income here is topYield × amount × 0.01 × day / 365. For example, "6" and
					// 2000 for 90 days give about 29.59.
					double benefitMoney = Double.valueOf(topYield) * money * 0.01 * day / 365;
					mTvInvestMoney.setText("￥" + CharSequenceFormatUtils.formatWithTwoDicimal(money) + getString(R.string.yuan));
					mTvBenefitMoney.setText("￥" + CharSequenceFormatUtils.formatWithTwoDicimal(benefitMoney) + getString(R.string.yuan));
					// Unchecking the box drops any chosen coupon through usePresentChecked. The
					// figures shown are then plain, with no coupon applied.
					mCbUsePresent.setChecked(false);
					mTvPresentInfo.setVisibility(View.GONE);
					mTvAddIncome.setVisibility(View.GONE);
				}

			} else {
				Commom.pubUpToastTip(getResources().getString(R.string.sxb_input_invest_amount), this);
			}
		}

	}

	/**
	 * Removes one unit only when the count is at least 2, so the floor is 1. At 1 nothing happens
	 * and no toast is shown.
	 */
	private void reduce() {
		String inputNumber = mEtInput.getText().toString();
		if (inputNumber != null && inputNumber.length() > 0) {
			int num = Integer.valueOf((mEtInput.getText().toString()));
			if (num >= 2) {
				num = num - 1;
				mEtInput.setText(Integer.toString(num));
				mEtInput.setSelection(Integer.toString(num).length());
				if (mProduct != null) {
					String topYield = mProduct.getTopYield();
					double money = Double.valueOf(mEtInput.getText().toString())*Double.valueOf(mProduct.getBeginMoneyNew());
					double benefitMoney = Double.valueOf(topYield) * money * 0.01 * day / 365;
					mTvInvestMoney.setText("￥" + CharSequenceFormatUtils.formatWithTwoDicimal(money) + getString(R.string.yuan));
					mTvBenefitMoney.setText("￥" + CharSequenceFormatUtils.formatWithTwoDicimal(benefitMoney) + getString(R.string.yuan));
					mCbUsePresent.setChecked(false);
					mTvPresentInfo.setVisibility(View.GONE);
					mTvAddIncome.setVisibility(View.GONE);
				}

			}
		}
	}

	// 3: 充值，2: 认购
	private void judgeRealNameType(int type) {
		ILog.m("judgeRealNameType");
		// Code 3 loads the bank card list for recharging. Code 2 here means subscribe and starts
		// request 10006. Any other value does nothing.
		if (type == CHARGE_MONEY) {
			requestCharge();
		} else if (type == 2) {
			doConnection(10006);
		}
	}

	private void requestCharge() {
		showLoading();
		doConnection(CHARGE_MONEY);
	}

	private TextWatcher moneyChanged = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String input = mEtInput.getText().toString();
			mCbUsePresent.setChecked(false);
			mTvPresentInfo.setVisibility(View.GONE);
			mTvAddIncome.setVisibility(View.GONE);
			if (input != null && input.length() > 0) {
				// A count above 200 only shows the toast and drops focus. The text stays, and the
				// figures are still computed from it.
				if (Integer.valueOf(input) > 200) {
					Commom.pubUpToastTip(getResources().getString(R.string.sxb_input_invest_amount), NewShengxinBaoOrderActivity.this);
					mEtInput.setCursorVisible(true);// 再次点击显示光标
					mEtInput.setFocusableInTouchMode(true);
					mEtInput.clearFocus();
				}
				if (mProduct != null && mEtInput != null) {
					dMoney = Double.valueOf(mEtInput.getText().toString())*Double.valueOf(mProduct.getBeginMoneyNew());
					// Unlike initNum, this parses getTopYield directly, so it expects a value
					// without a percent sign.
					dRate = Double.valueOf(mProduct.getTopYield())*0.01;
					showMoneyAndIncome();
				}
			} else {
				mTvInvestMoney.setText("￥0.00元");
				mTvBenefitMoney.setText("￥0.00元");
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};


	/**
	 * For type 1 the voucher price is added to the amount. For example, 2000 + 50 = 2050, and 2050
	 * × 0.06 × 90 / 365 ≈ 30.33.
	 */
	private void handleUsePresent(Voucher vc) {
		double money = (Double.valueOf(mEtInput.getText().toString()))*Double.valueOf(mProduct.getBeginMoneyNew());
		if (ntype == 1) {
			mTvAddIncome.setVisibility(View.GONE);
			dMoney = Double.parseDouble(vc.getPrice()) + money;
			dRate = Double.valueOf(mProduct.getTopYield())*0.01;
		}
		if (ntype == 2) {
			// For type 2 the amount is unchanged and the rate rises. For example, 0.06 + "1" / 100
			// = 0.07, and 2000 × 0.07 × 90 / 365 ≈ 34.52.
			dMoney = money;
			mTvAddIncome.setVisibility(View.VISIBLE);
			mTvAddIncome.setText("+" + vc.getPrice() + "%");
			// Resets dRate to the base rate first, so only this voucher's percentage is added.
			initNum();
			dRate = dRate + Double.parseDouble(vc.getPrice()) / 100;
			ILog.x("计算结果dRate ：" + dRate);
		}
		showMoneyAndIncome();
	}
	
	/**
	 * Works only from fields, so callers must set dMoney and dRate first. day comes from initNum.
	 */
	private void showMoneyAndIncome() {
		double benefitMoney = dMoney * dRate * day / 365;
		mTvInvestMoney.setText("￥" + CharSequenceFormatUtils.formatWithTwoDicimal(dMoney) + getString(R.string.yuan));
		mTvBenefitMoney.setText("￥" + CharSequenceFormatUtils.formatWithTwoDicimal(benefitMoney) + getString(R.string.yuan));
	}

	/**
	 * The dialog is built on first use only. Its listeners are reattached on every call, and it is
	 * shown only while the activity is not finishing.
	 */
	public void showUsePresentDialog() {
		if (mDmUsePresent == null) {
			initUsePresentDialog();
		}
		mTvVoucher.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Switching tabs changes ntype and reloads that tab's list with the current lMoney
				// and the selected id. ntype then applies to the next coupon picked.
				ntype = 1;
				mVoucherAdapter.setList(mCvInfo.getVoucherList(), lMoney, ntype, true, nVocherId);
				mTvVoucher.setTextColor(getResources().getColor(R.color.red_unselect_color));
				mTvInterset.setTextColor(getResources().getColor(R.color.text_transfer));
				mLeftLine.setVisibility(View.VISIBLE);
				mRightLine.setVisibility(View.GONE);
			}
		});
		mTvInterset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ntype = 2;
				mInterestAdapter.setList(mCvInfo.getInterestList(), lMoney, ntype, true, nVocherId);
				mTvVoucher.setTextColor(getResources().getColor(R.color.text_transfer));
				mTvInterset.setTextColor(getResources().getColor(R.color.red_unselect_color));
				mLeftLine.setVisibility(View.GONE);
				mRightLine.setVisibility(View.VISIBLE);
			}
		});
		mDialogClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing the dialog unchecks the box, which also resets the coupon and the
				// figures.
				mCbUsePresent.setChecked(false);
				mDmUsePresent.dismiss();
			}
		});
		if (!isFinishing() && !mDmUsePresent.isShowing()) {
			mDmUsePresent.show();
		}
	}

	private void initUsePresentDialog() {
		// Both adapters are built on the same ListView. Tapping the semi-transparent area does the
		// same as the close button.
		View mContentView = LayoutInflater.from(this).inflate(R.layout.pop_use_present, null);
		View view = mContentView.findViewById(R.id.v_pop_semi_transparent);
		DialogManage mDialogManage = new DialogManage();
		mDmUsePresent = DialogManage.createCustomDialog(this, mContentView);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCbUsePresent.setChecked(false);
				mDmUsePresent.dismiss();
			}
		});
		mTvVoucher = (TextView) mContentView.findViewById(R.id.tv_left);
		mTvInterset = (TextView) mContentView.findViewById(R.id.tv_right);
		mLeftLine = mContentView.findViewById(R.id.leftLineView);
		mRightLine = mContentView.findViewById(R.id.rightLineView);
		mDialogClose = (ImageView) mContentView.findViewById(R.id.ibtn_close);
		mLvPresetList = (ListView) mContentView.findViewById(R.id.lv_present_list);
		mVoucherAdapter = new UsePresentAdapter(this, mLvPresetList);
		mInterestAdapter = new UsePresentAdapter(this, mLvPresetList);
		AndroidUtils.setFullScreen(mDmUsePresent);
	}

	private CompoundButton.OnCheckedChangeListener usePresentChecked = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			ILog.m("DJQ onCheckedChanged");
			strNum = mEtInput.getText().toString();
			if(AndroidUtils.isTextEmpty(strNum)){
				Commom.pubUpToastTip(R.string.sub_input_money_one, NewShengxinBaoOrderActivity.this);
				mCbUsePresent.setChecked(false);
			}else{
				int n = Integer.parseInt(strNum);
				if(n<=0){
					Commom.pubUpToastTip(R.string.sub_input_money_one, NewShengxinBaoOrderActivity.this);
				}else{
					if (isChecked) {
						// Checking the box computes lMoney, opens the dialog and loads the list
						// for the current ntype.
						lMoney = (Long.valueOf(mEtInput.getText().toString()))*Long.valueOf(mProduct.getBeginMoneyNew());
						NewShengxinBaoOrderActivity.this.showUsePresentDialog();
						// Loads the list that matches ntype, so it agrees with the highlighted tab.
						if (ntype == 2) {
							mInterestAdapter.setList(mCvInfo.getInterestList(), lMoney, ntype, true, nVocherId);
						} else {
							mVoucherAdapter.setList(mCvInfo.getVoucherList(), lMoney, ntype, true, nVocherId);
						}
					} else {
						// Unchecking the box closes the dialog, hides the coupon labels and sets
						// the id back to 0. The figures are then recomputed from the base rate, as
						// initNum does, with amount = units × getBeginMoneyNew.
						mDmUsePresent.dismiss();
						mTvAddIncome.setVisibility(View.GONE);
						mTvPresentInfo.setVisibility(View.GONE);
						nVocherId = 0;
						if (mProduct != null && mEtInput != null) {
							dRate = 0;
							String strRate = mProduct.getTopYield();
							if(strRate.contains("%")){
								int index = strRate.indexOf("%");
								String strValue  = strRate.substring(0, index);
								dRate = Double.parseDouble(strValue) / 100.0;
							}else{
								dRate = Double.parseDouble(strRate) / 100.0;
							}
							dMoney = Double.valueOf(strNum)*Double.valueOf(mProduct.getBeginMoneyNew());
							showMoneyAndIncome();
						}
					}
				}
			}
		}
	};

	/**
	 * Applies a chosen coupon. It records the id, closes the dialog, recomputes the figures
	 * through handleUsePresent and shows a label. Type 1 reads "￥price-有效期:end" in orange, and
	 * type 2 reads "+price%-有效期:end".
	 */
	public void showVoucher(Voucher v) {
		nVocherId = v.getId();
		ILog.x("nVoucherId=" + nVocherId);
		mDmUsePresent.dismiss();
		mTvPresentInfo.setVisibility(View.VISIBLE);
		handleUsePresent(v);
		String tmpStr = "";
		if (ntype == 1) {
			tmpStr = "￥" + v.getPrice() + "-有效期:" + v.getUseEndTime();
			mTvPresentInfo.setText(tmpStr);
			Drawable d1 = getResources().getDrawable(R.drawable.icon_voucher_m);
			mTvPresentInfo.setTextColor(getResources().getColor(R.color.orange_color));
			mTvPresentInfo.setCompoundDrawablesWithIntrinsicBounds(d1, null, null, null);
		}
		if (ntype == 2) {
			tmpStr = "+" + v.getPrice() + "%-有效期:" + v.getUseEndTime();
			mTvPresentInfo.setText(tmpStr);
			Drawable d2 = getResources().getDrawable(R.drawable.icon_interest_m);
			mTvPresentInfo.setTextColor(getResources().getColor(R.color.financial_condition));
			mTvPresentInfo.setCompoundDrawablesWithIntrinsicBounds(d2, null, null, null);
		}
	}

	@Override
	protected void onReload() {

	}

}
