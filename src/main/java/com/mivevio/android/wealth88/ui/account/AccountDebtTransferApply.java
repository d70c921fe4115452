/*
 * Shows the terms of one held bill for a debt-transfer application, lets the user lower its
 * transfer price within a cap, and submits the transfer with the trade password. The Bill comes
 * from the launching extras and is either shown at once or refreshed through request 1030. Only
 * after one of those paths sets isUpdateBill do the price-change and Next buttons act.
 * mReducedBase is shared state: it starts from the extras, is replaced by the price dialog, is
 * subtracted for display and is sent with request 1031.
 */
package com.mivevio.android.wealth88.ui.account;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.TransferManage;
import com.mivevio.android.wealth88.model.Bill;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.util.ArithUtils;
import com.mivevio.android.wealth88.util.BillUtils;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.DialogManage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @描述: 债权转让申请 - 申请界面
 */
public class AccountDebtTransferApply extends BaseActivity {

	private TextView mTvHoldDay, mTvInvestMon, mTvYearRate, mTvLastAndTotalMonth, mTvIncome, mTvCurNotComeInterest,
			mTvNotComeInterest, mTvTransferPrice, mTvModify, mTvAgreeDeal;
	private CheckBox mCbAgree;
	private Button mBtNext;
	private EditText mTradePwdEditText;
	private TransferManage mTransferManager;
	// 页面是否完成数据展示
	private boolean isUpdateBill = false;
	private Dialog mModifyDialog, mTransferSuccessDialog;
	private TextView mTransferMoneyTextView;
	private EditText mMoneyEditText;
	private Button mOkButton;

	private Bill mBill;
	private BillUtils mBillUtils;
	/**
	 * Amount taken off the product value to give the transfer price; 0 unless the extras or the
	 * price dialog supply one. Example: a product value of 1000 and a base of 20 give 980 before
	 * BillUtils formats it, and 20 is what request 1031 sends.
	 */
	private double mReducedBase = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_debt_transfer_apply2);

		mBillUtils = new BillUtils();
		mTransferManager = new TransferManage(this);
		initUI();
		// initUI must run first, because initData may call updateUI, which writes into the views
		// found there.
		initData();
	}

	private void initData() {

		Intent intent = getIntent();
		if (intent == null) {
			finish();
		} else {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				mBill = (Bill) extras.getSerializable("bill_data");
				// When true, the caller's Bill is taken as complete and shown at once; otherwise
				// the detail is fetched with request 1030 and the screen is filled in
				// doProcessData.
				boolean notLoadData = extras.getBoolean("bill_not_load");
				mReducedBase = extras.getDouble("bill_transfer_price_reduce_base", 0);
				if (notLoadData) {
					// 无需访问数据
					isUpdateBill = true;
					updateUI(mBill);
				} else {
					showLoading();
					doConnection(1030);
				}
				// A missing bill ends the activity; this check runs after the branch above, so a
				// fetch may already have been started.
				if (mBill == null) {
					finish();
				}
			} else {
				finish();
			}
		}
	}

	@Override
	protected void initUI() {
		mTvHoldDay = (TextView) findViewById(R.id.tv_holdday);
		mTvInvestMon = (TextView) findViewById(R.id.tv_touzijine_count);
		mTvYearRate = (TextView) findViewById(R.id.tv_nianhuashouyi_count);
		mTvLastAndTotalMonth = (TextView) findViewById(R.id.tv_shengyuzongqishu_count);
		mTvIncome = (TextView) findViewById(R.id.tv_yishouyi_count);
		mTvCurNotComeInterest = (TextView) findViewById(R.id.tv_dangqiweishoulixi_count);
		mTvNotComeInterest = (TextView) findViewById(R.id.tv_daishouyi_count);
		mTvTransferPrice = (TextView) findViewById(R.id.tv_zhuanrangjiage_count);

		mTvModify = (TextView) findViewById(R.id.tv_modify);
		mCbAgree = (CheckBox) findViewById(R.id.cb_agree);
		mTvAgreeDeal = (TextView) findViewById(R.id.tv_agree_deal);
		mBtNext = (Button) findViewById(R.id.bt_next);

		mTvModify.setOnClickListener(this);
		mTvAgreeDeal.setOnClickListener(this);
		mBtNext.setOnClickListener(this);

		mTradePwdEditText = (EditText) findViewById(R.id.tradepwdEditText);

		// The agreement starts accepted, so Next starts enabled; the listener below keeps Next's
		// enabled state equal to the checkbox.
		mCbAgree.setChecked(true);
		mBtNext.setEnabled(true);

		mCbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mBtNext.setEnabled(true);
				} else {
					mBtNext.setEnabled(false);
				}

			}
		});

	}

	/**
	 * Stores the bill and fills every field from it. It is called with the extras' bill or with
	 * the one returned by request 1030, which then replaces mBill for the submit.
	 */
	private void updateUI(Bill b) {

		mBill = b;
		// 盈盈理财已持有天数：从计息日到现在的天数
		String holdDay = mBill.getHoldingDay();
		// 盈盈理财投资金额
		double investPrice = mBill.getPrice();

		// 年化收益率
		String yearRate = mBill.getAnnualInterestRateStr();
		// 剩余期数
		String lastAndTotalMonth = mBill.getRemainingTerm();
		// 总期数
		String totalMonth = mBill.getInvestTimeStr();
		// 已收益总额
		String income = mBill.getInterestReceived();

		// 当期未收利息
		double curNotComeInterest = mBill.getCurrentInterestReceivable();
		// 待收益
		String notComeInterest = mBill.getInterestReceivable();

		// 转让价格
		double transferPrice = mBill.getProductValue();


		// The title and back view close the screen through the iv_left and tv_center cases of
		// onClick.
		setCommonTitle(mBill.getName());
		mTvTitle.setOnClickListener(this);
		mIvBack.setOnClickListener(this);

		mTvHoldDay.setText(mBillUtils.getHoldDaying(getApplicationContext(), holdDay));
		mTvInvestMon.setText(mBillUtils.getInvestMoney(getApplicationContext(), investPrice));
		mTvYearRate.setText(yearRate);
		mTvLastAndTotalMonth.setText(lastAndTotalMonth + "/" + totalMonth);
		mTvIncome.setText(income + getResources().getString(R.string.my_yuan));
		mTvCurNotComeInterest.setText(mBillUtils.getCurNotComeInterest(getApplicationContext(), curNotComeInterest));
		mTvNotComeInterest.setText(notComeInterest);
		// Uses the product value less mReducedBase, so a reduction passed in the extras shows on
		// first display.
		mTvTransferPrice.setText(mBillUtils.getTransferPrice(getApplicationContext(),
				ArithUtils.sub(transferPrice, mReducedBase)));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
		case R.id.tv_center:
			finish();
			break;

		case R.id.tv_modify:
			// 修改转让价格
			if (mBill != null && isUpdateBill) {
				if (Commom.isNetworkAvailable(this)) {
					showModifyMoneyDialog();
				}
			}
			break;

		case R.id.bt_next:
			// 提交转让申请 - 输入交易密码
			if (mBill != null && isUpdateBill) {
				if (Commom.isNetworkAvailable(this)) {
					if (checkPassword()) {
						// The password travels inside the Bill, which request 1031 sends along
						// with mReducedBase.
						mBill.setPassword(mTradePwdEditText.getText().toString());
						showLoading();
						doConnection(1031);
					}
				}
			}
			break;

		case R.id.tv_agree_deal:
			// 条款
			Intent intent = new Intent(this, AgreementActivity.class);
			Bundle extras = new Bundle();
			extras.putString("title", getResources().getString(R.string.transfer_agreement));
			extras.putString("url", "http://m.finance-app.example/onlyapp/trasfer_rules.html");
			intent.putExtras(extras);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * Accepts any password of six or more characters; an empty field and a shorter one each get
	 * their own toast. Example: "12345" is rejected and "123456" passes.
	 */
	private boolean checkPassword() {
		boolean succ = false;

		if (TextUtils.isEmpty(mTradePwdEditText.getText())) {
			Toast.makeText(this, R.string.input_trade_pwd, Toast.LENGTH_SHORT).show();
			return false;
		} else if (mTradePwdEditText.getText().length() < 6) {
			Toast.makeText(this, R.string.change_trade_password_num, Toast.LENGTH_SHORT).show();
			return false;
		}
		succ = true;
		return succ;

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Reopens the investment-management screen with bill_not_load set, then closes this one.
	 */
	private void goBackToManageActivity() {
		// 返回账户理财投资管理 - 回退到最顶层
		Intent intent = new Intent(this, MyAccountInvestmentManagerActivity.class);
		Bundle extras = new Bundle();
		extras.putBoolean("bill_not_load", true);
		intent.putExtras(extras);
		startActivity(intent);
		finish();
	}

	@Override
	public Result doFetchData(Object obj) throws Exception {
		Result result = (Result) obj;
		switch (result.getType()) {
		case 1030:
			// getDetail returns a new Result; its type is set back to 1030 so that doProcessData
			// routes it to the display branch instead of matching no case.
			result = mTransferManager.getDetail(mBill);
			if (result != null) {
				// 重设结果值，防止丢失
				result.setType(1030);
			}
			break;

		case 1031:
			result = mTransferManager.transfer(mBill, mReducedBase);
			break;
		}
		return result;
	}

	@Override
	public void doProcessData(Object obj) throws Exception {
		super.doProcessData(obj);
		Result result = (Result) obj;
		switch (result.getType()) {
		case 1030:
			// A null data payload leaves isUpdateBill false, so the price and Next buttons stay
			// inactive.
			if (result.getData() != null) {
				Bill b = (Bill) result.getData();
				updateUI(b);
				// 设置参数完整
				isUpdateBill = true;
			}
			break;
		case 1031:
			hideLoading();
			// A Result that is not successful is reported as a wrong trade password; results
			// routed to doErrorData show result.getMsg() instead.
			if (result.isSucc()) {
				showTransferSuccessDialog();
			} else {
				Toast.makeText(this, R.string.err_input_trade_pwd, Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	public void doErrorData(Object obj) throws Exception {
		super.doErrorData(obj);
		Result result = (Result) obj;
		switch (result.getType()) {
		case 1030:
			// A failed fetch only shows a toast; the screen stays open with isUpdateBill still
			// false.
			Toast.makeText(this, "获取数据失败，请检查网络连接!", Toast.LENGTH_LONG).show();
			break;
		case 1031:
			hideLoading();
			Toast.makeText(this, result.getMsg(), Toast.LENGTH_SHORT).show();
			break;
		}
	}

	/**
	 * Built once and reused. The dimmed backdrop and the back button both dismiss it and finish
	 * the activity, and the window is stretched to full size so the backdrop covers the screen.
	 */
	private void showTransferSuccessDialog() {
		if (mTransferSuccessDialog == null) {
			View mContentView = LayoutInflater.from(this).inflate(R.layout.pop_transfer_success, null);
			View view = mContentView.findViewById(R.id.v_pop_semi_transparent);
			// 定义Dialog布局和参数
			mTransferSuccessDialog = new DialogManage().createCustomDialog(this, mContentView);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
					mTransferSuccessDialog.dismiss();
				}
			});

			Button mBackButton = (Button) mContentView.findViewById(R.id.backButton);
			mBackButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mTransferSuccessDialog.dismiss();
					finish();
				}
			});
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			lp.copyFrom(mTransferSuccessDialog.getWindow().getAttributes());
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
			mTransferSuccessDialog.getWindow().setAttributes(lp);
		}
		// Skipped while the activity is finishing or the dialog is already up, so it is never
		// shown on a closing window or shown twice.
		if (!isFinishing() && !mTransferSuccessDialog.isShowing()) {
			mTransferSuccessDialog.show();
		}
	}

	/**
	 * Each opening clears the input, shows the cap, which is the bill's current receivable
	 * interest, and replaces the OK listener. OK stores the accepted amount in mReducedBase and
	 * redraws the price from the product value, so a later reduction replaces an earlier one
	 * instead of adding to it.
	 */
	private void showModifyMoneyDialog() {
	
		if (mModifyDialog == null) {
			initModifyMoneyDialog();
		}
		mTransferMoneyTextView.setText(String.format(getString(R.string.jinebunengdayu_x_yuan),
				mBill.getCurrentInterestReceivable()));
		mMoneyEditText.setText("");
		mOkButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkModifyMoney()) {
					mReducedBase = Double.parseDouble(mMoneyEditText.getText().toString());
					mTvTransferPrice.setText(mBillUtils.getTransferPrice(AccountDebtTransferApply.this,
							ArithUtils.sub(mBill.getProductValue(), mReducedBase)));
					mModifyDialog.dismiss();
				}
			}
		});

		if (!isFinishing() && !mModifyDialog.isShowing()) {
			mModifyDialog.show();
		}
	}

	/**
	 * An empty input, a bad format and an amount above the cap each get a toast and return false.
	 * Example with a cap of 12.5: "13" matches checkStringNum but is over the cap, "12.50" matches
	 * checkDoubleString and passes, and "1.234" matches neither.
	 */
	private boolean checkModifyMoney() {

		boolean succ = false;
		String money = mMoneyEditText.getText().toString();
		if (TextUtils.isEmpty(mMoneyEditText.getText())) {
			Toast.makeText(this, R.string.input_depreciate_money_hint, Toast.LENGTH_SHORT).show();
		} else if (checkStringNum(money) || checkDoubleString(money)) {
			// 正确的数字或小数
			double tempMoney = Double.parseDouble(money);
			// 最大可降价金额
			double maxValue = mBill.getCurrentInterestReceivable();
			if (tempMoney < 0 || tempMoney > maxValue) {
				Toast.makeText(this, String.format(getString(R.string.chaochu_shurujine_x_yuan), maxValue),
						Toast.LENGTH_SHORT).show();
			} else {
				succ = true;
			}
		} else {
			Toast.makeText(this, R.string.input_correct_money_format, Toast.LENGTH_SHORT).show();
		}
		return succ;
	}

	/**
	 * 判断是不是一个合法的数字表达方式
	 */
	private boolean checkStringNum(String str) {
		// Whole numbers of two or more digits with no leading zero, such as "12" or "300"; single
		// digits are left to regFour.
		String regOne = "^[1-9][\\d]+$";
		Pattern p = Pattern.compile(regOne);
		Matcher m = p.matcher(str);
		return m.matches();
	}

	/**
	 * 判断是不是一个小数
	 */
	private boolean checkDoubleString(String str) {
		// matches() must cover the whole string, so these patterns hold without a closing $.
		// regTwo takes "12.5" or "12.34", regThree takes "0.5" or "0.05", and regFour takes any
		// single digit including "0"; "05" and "1." match none of them.
		String regTwo = "^[1-9][\\d]*\\.[\\d]{1,2}";
		String regThree = "^0\\.[\\d]{1,2}";
		String regFour = "^[0-9]{1}$";

		Pattern p = Pattern.compile(regTwo);
		Matcher m = p.matcher(str);

		Pattern p2 = Pattern.compile(regThree);
		Matcher m2 = p2.matcher(str);

		Pattern p3 = Pattern.compile(regFour);
		Matcher m3 = p3.matcher(str);

		boolean tmp1 = m.matches();
		boolean tmp2 = m2.matches();
		boolean tmp3 = m3.matches();
		return tmp1 || tmp2 || tmp3;

	}

	/**
	 * Called once from showModifyMoneyDialog. It keeps the hint text, input and OK button in
	 * fields so that later openings can reset them. Tapping the backdrop only dismisses the dialog
	 * and leaves mReducedBase unchanged.
	 */
	private void initModifyMoneyDialog() {
		View mContentView = LayoutInflater.from(this).inflate(R.layout.pop_transfer_money, null);
		View view = mContentView.findViewById(R.id.v_pop_semi_transparent);
		// 定义Dialog布局和参数
		mModifyDialog = new DialogManage().createCustomDialog(this, mContentView);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mModifyDialog.dismiss();
			}
		});
		mTransferMoneyTextView = (TextView) mContentView.findViewById(R.id.transferMoneyTextView);
		mMoneyEditText = (EditText) mContentView.findViewById(R.id.moneyEditText);
		mOkButton = (Button) mContentView.findViewById(R.id.okButton);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(mModifyDialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		mModifyDialog.getWindow().setAttributes(lp);
	}

}
