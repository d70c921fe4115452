/*
 * Withdrawal screen: it shows the selected bank card with its withdrawable balance, takes an
 * amount and a six-digit trade password, and submits the withdrawal through BankCardManage. Cards
 * arrive as an Object[] of BankCard in the launching or new intent. The fee is fetched once at
 * startup (task 10122) and drives the live net-amount preview. Submitting runs two chained tasks:
 * 10037 fetches the card's valid balance and, on success, starts 10012, the withdrawal itself,
 * whose success opens the success screen with the FeeInfo. doFetchData, doProcessData and
 * doErrorData switch on the same task codes, and mPendingBalance and mCancelledBalance let a
 * cancelled loading dialog stop the chain before 10012.
 */
package com.mivevio.android.wealth88.save;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.BankCardManage;
import com.mivevio.android.wealth88.model.BankCard;
import com.mivevio.android.wealth88.model.FeeInfo;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.TakeCashInfo;
import com.mivevio.android.wealth88.model.ValidTakeCashInfo;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.account.AccountTakeCashCardSettingActivity;
import com.mivevio.android.wealth88.ui.account.AccountTakeCashSuccActivity;
import com.mivevio.android.wealth88.ui.account.AddTakeCashBankCardActivity;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.DialogManage;
import com.mivevio.android.wealth88.util.ILog;

import java.util.ArrayList;
import java.util.List;

/**
 * 资产提现
 */
public class AccountTakeCashActivity extends BaseActivity {
	private static final String TAG = "AccountTakeCashActivity";
	private Context mContext;
	private BankCardManage mBankCardManage;
	private Button mBtnTakeCashNext;
	private ImageView mIvTop;
	private ImageView mIvTakeCashBottom;
	private TextView mTvRight;
	private TextView mTvRestMoneyDesc;// 可用余额描述
	private EditText mEtAccountTakeCashValue;// 提现金额
	private EditText mEtTakeCashPwd;
	private TextView mTvShowPwdType;
	private TextView mTvHidePwdType;
	private ImageView mIvBank;
	private TextView mTvBankName;
	private TextView mTvBankCardNum;
	private TextView mTvPersonName;
	private TextView mTvTakeCashRestMoney;
	private ListView mLvBankCardInfo;
	/**
	 * Set from the password field in ConfirmTakeCash and read again by doFetchData for task 10012,
	 * so it must be filled before that task runs.
	 */
	private String mTakeCashPwd; // 提现交易密码
	private double mTakeCashValue; // 提现的值
	private int nPosition = 0;// ListView选择的position,用于点击编辑
	private String strFee;
	/**
	 * Copy of listBankCard used by the list dialog's adapter and item clicks; initData rebuilds
	 * it, so its indexes match listBankCard.
	 */
	private List<BankCard> mListBankCard = new ArrayList<BankCard>(); // ListView加载的银行集合
	private RelativeLayout mRlTakeCashFee;
	private RelativeLayout mRlTakeCashFactMoney;
	private ImageView mIvTipFee;
	private Dialog mFeeDialog;
	private TextView mTvTakeCashFee;
	private TextView mTvTakeCashFactMoney;
	private BankCard mBankCard;
	/**
	 * Raw card array from the intent extra; initData casts each element to BankCard, and on error
	 * -2 it is passed on unchanged to the card-setting screen.
	 */
	private Object[] listBankCard;
	private Dialog mDialogBankList;
	/**
	 * Request built up across steps: the bank id from showBankInfo, the FeeInfo from task 10122
	 * and the valid balance from task 10037, all set before task 10012 sends it.
	 */
	private TakeCashInfo mTakeCashInfo;
	private FeeInfo mFeeInfo;
	/**
	 * Each confirm adds one pending balance request, and a cancel marks every pending one as
	 * cancelled. Example: confirm gives pending 1; cancel gives cancelled 1; confirm again gives
	 * pending 2. The first 10037 reply takes them to pending 1, cancelled 0 and is discarded, and
	 * the second reply goes on to 10012. The counters count replies rather than tracking which
	 * request is which, so the first reply to arrive is the one discarded.
	 */
	private int mPendingBalance = 0; // 未返回的余额请求数
	private int mCancelledBalance = 0; // 已取消的余额请求数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.account_take_cash);
		initUI();
	}

	@Override
	protected void initUI() {
		mContext = this;
		mBankCardManage = new BankCardManage(mContext);
		mTakeCashInfo = new TakeCashInfo();
		setCommonTitle(R.string.account_take_cash);
		mEtAccountTakeCashValue = (EditText) findViewById(R.id.et_account_now_take_cash);
		mEtAccountTakeCashValue.addTextChangedListener(takeMoney);
		mEtTakeCashPwd = (EditText) findViewById(R.id.et_take_cash_pwd);

		mIvBank = (ImageView) findViewById(R.id.iv_bank);
		mTvBankName = (TextView) findViewById(R.id.tv_bank_name);
		mTvBankCardNum = (TextView) findViewById(R.id.tv_bank_number);
		mTvPersonName = (TextView) findViewById(R.id.tv_person_name);

		mBtnTakeCashNext = (Button) findViewById(R.id.btn_confirm_take_cash);
		mBtnTakeCashNext.setEnabled(true);
		mBtnTakeCashNext.setOnClickListener(this);
		mTvTakeCashRestMoney = (TextView) findViewById(R.id.tv_take_cash_rest_money);
		mTvRestMoneyDesc = (TextView) findViewById(R.id.tv_my_rest_money_desc);
		mIvTipFee = (ImageView) findViewById(R.id.iv_fee_tip);
		mIvTipFee.setOnClickListener(this);
		mRlTakeCashFee = (RelativeLayout) findViewById(R.id.rl_take_cash_fee);
		mRlTakeCashFactMoney = (RelativeLayout) findViewById(R.id.rl_take_cash_fact_money);
		mTvTakeCashFee = (TextView) findViewById(R.id.tv_take_cash_fee);
		mTvTakeCashFactMoney = (TextView) findViewById(R.id.tv_take_cash_fact_money);

		mTvShowPwdType = (TextView) findViewById(R.id.tv_take_cash_show_pwd);
		mTvShowPwdType.setOnClickListener(this);
		mTvHidePwdType = (TextView) findViewById(R.id.tv_take_cash_hide_pwd);
		mTvHidePwdType.setOnClickListener(this);

		mTvRight = (TextView) findViewById(R.id.tv_right);
		mTvRight.setOnClickListener(this);
		mIvTakeCashBottom = (ImageView) findViewById(R.id.iv_take_cash_bottom);
		mIvTakeCashBottom.setOnClickListener(this);

		// Position defaults to 0 and must be a valid index into the array; if the list extra is
		// absent, initData does nothing and the bank fields keep their layout defaults.
		listBankCard = (Object[]) getIntent().getSerializableExtra("listBankCard");
		int position = getIntent().getIntExtra("position", 0);
		initData(position);

		// 显示传入的提示信息
		Intent intent = getIntent();
		if (intent != null) {
			String strMessage = intent.getStringExtra("realNamePwdMsg");
			if (!AndroidUtils.isTextEmpty(strMessage)) {
				AndroidUtils.showTipDialog(this, strMessage, null).show();
			}
		}

		// 首先获取提现手续费
		doConnection(10122, 10.0);
	}

	/**
	 * 处理数据
	 * 
	 * @param position
	 */
	private void initData(int position) {
		// A null or empty array skips everything, leaving mBankCard and the list from any earlier
		// call in place.
		if (listBankCard != null && listBankCard.length > 0) {
			mBankCard = (BankCard) listBankCard[position];
			if (mBankCard != null) {
				showBankInfo(mBankCard);
			}
			mListBankCard.clear();
			for (int i = 0; i < listBankCard.length; i++) {
				mListBankCard.add((BankCard) listBankCard[i]);
			}

			// The drop-down arrow is enabled only when there is more than one card to choose from;
			// with one card it is greyed and disabled, so a tap does not open the list.
			if (listBankCard.length > 1) {
				mIvTakeCashBottom.setEnabled(true);
				mIvTakeCashBottom.setImageResource(R.drawable.recharge_red_bottom);
			} else {
				mIvTakeCashBottom.setEnabled(false);
				mIvTakeCashBottom.setImageResource(R.drawable.recharge_grey_bottom);
			}

			isShowAddTakeCashCard(mListBankCard);

		}
	}

	/**
	 * 所有银行卡都支持易联时才显示添加银行卡按钮
	 */
	private void isShowAddTakeCashCard(List<BankCard> listCards) {
		// Counts the cards whose getIsYiLian() equals "1"; null or any other value does not count.
		// The add button shows only when every card counts: for 3 cards with "1", "1", "0" the
		// count is 2, which differs from 3, so the button is hidden.
		int nCount = 0;
		for (int i = 0; i < listCards.size(); i++) {
			if ("1".equals(listCards.get(i).getIsYiLian())) {
				nCount++;
			}
		}
		if (nCount == listCards.size()) {
			mTvRight.setVisibility(View.VISIBLE);
			mTvRight.setTextSize(28);
			mTvRight.setPadding(5, 5, 5, 5);
			mTvRight.setText(getResources().getString(R.string.bank_plus));
		} else {
			mTvRight.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		ILog.i(TAG, "onResume()");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		ILog.i(TAG, "onRestart()");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ILog.i(TAG, "onNewIntent()");
		// Replaces the card array and the selection with the new intent's extras; the amount,
		// password and fee already on screen are kept.
		listBankCard = (Object[]) intent.getSerializableExtra("listBankCard");
		int position = intent.getIntExtra("position", 0);
		initData(position);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_take_cash_bottom:// ListView展示的提现银行
			showDialogListBankCardInfo(mContext);
			break;
		case R.id.iv_fee_tip: // 显示手续费提示
			showTipFeeDialog();
			break;
		case R.id.tv_take_cash_show_pwd: // 明文
			mEtTakeCashPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			mTvShowPwdType.setVisibility(View.GONE);
			mTvHidePwdType.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_take_cash_hide_pwd: // 密文
			mEtTakeCashPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
			mTvShowPwdType.setVisibility(View.VISIBLE);
			mTvHidePwdType.setVisibility(View.GONE);
			break;
		case R.id.btn_confirm_take_cash:
			ConfirmTakeCash();
			break;
		case R.id.tv_right:
			// onResume and onRestart only log, so a newly added card appears here only if a new
			// intent carrying listBankCard reaches onNewIntent.
			Intent intent = new Intent(this, AddTakeCashBankCardActivity.class);
			intent.putExtra("forwardClass", AccountTakeCashActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 显示提现手续费提示
	 */
	private void showTipFeeDialog() {
		View view = this.getLayoutInflater().inflate(R.layout.dialog_fee_tip, null); // 转化View
		// The dialog is created on the first call and reused on later ones.
		if (mFeeDialog == null) {
			DialogManage dialogManage = new DialogManage();
			mFeeDialog = dialogManage.createCustomDialog(mContext, view);
		}
		// Width is set to MATCH_PARENT so the dialog spans the screen; copyFrom keeps the window's
		// other attributes.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(mFeeDialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mFeeDialog.getWindow().setAttributes(lp);
		Button mBtnConfirm = (Button) view.findViewById(R.id.btn_fee_confirm);
		mBtnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mFeeDialog.dismiss();
			}
		});
		View popView = view.findViewById(R.id.v_pop_semi_transparent);
		popView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mFeeDialog.dismiss();
			}
		});

		WebView mWebViewCashTip = (WebView) view.findViewById(R.id.webView_cash_tip);

		// 提现手续提示
		mWebViewCashTip.getSettings().setJavaScriptEnabled(true);
		mWebViewCashTip.loadUrl("https://m.cashsite.example/onlyapp/cash.html");
		// The isFinishing guard avoids showing a window for an activity that is closing, and the
		// isShowing check skips show when the dialog is already open.
		if (!isFinishing()) {
			if (!mFeeDialog.isShowing()) {
				mFeeDialog.show();
			}
		}
	}

	/**
	 * 确认提现
	 */
	private void ConfirmTakeCash() {
		// Checks run in a fixed order and stop at the first failure with a toast: empty amount,
		// empty password, amount format, amount at least 1, password length 6, amount not above
		// the shown balance. Example: amount "0.5" with password "123" fails at the minimum check,
		// so the length message is never reached.
		String strTakeCashValue = mEtAccountTakeCashValue.getText().toString();
		// 确认提现金额
		if (TextUtils.isEmpty(strTakeCashValue)) {
			Commom.pubUpToastTip(R.string.account_take_cash_mount, this);
			return;
		}
		// 输入交易密码
		mTakeCashPwd = mEtTakeCashPwd.getText().toString();
		if (TextUtils.isEmpty(mTakeCashPwd)) {
			Commom.pubUpToastTip(R.string.account_recharge_input_pwd, this);
			return;
		}

		// 输入正确的金额
		boolean bValue = Commom.verifyNumberAndCircle(strTakeCashValue);
		if (!bValue) {
			Commom.pubUpToastTip(R.string.take_cash_input_right_money, this);
			return;
		}
		// The format check runs first, so parseDouble only gets text that
		// Commom.verifyNumberAndCircle accepted.
		double dValue = Double.parseDouble(strTakeCashValue);
		boolean bFlag = validateCash(dValue);
		if (!bFlag) {
			return;
		}

		// 输入6位交易密码
		if (6 != mTakeCashPwd.length()) {
			Commom.pubUpToastTip(R.string.change_trade_password_num, this);
			return;
		}

		mTakeCashValue = Double.parseDouble(strTakeCashValue);
		// The limit is the text in mTvTakeCashRestMoney: either the card balance formatted by
		// showBankInfo or the valid money from the last 10037 reply. With "500.00" shown, 500.01
		// is rejected and 500 passes. An empty label counts as 0 and rejects any amount.
		String strRestMoney = mTvTakeCashRestMoney.getText().toString().trim();
		double dRestMoney = 0;
		if (!TextUtils.isEmpty(strRestMoney)) {
			dRestMoney = Double.parseDouble(strRestMoney);
		}
		if (mTakeCashValue > dRestMoney) {
			Commom.pubUpToastTip(R.string.sub_take_cash_money_is_less, this);
			return;
		}

		// The button stays disabled until a cancel, a 10012 success or an error turns it back on,
		// so a second tap cannot start a parallel chain.
		showLoading();
		mBtnTakeCashNext.setEnabled(false);
		// 根据选择银行卡获取提现返回金额
		mPendingBalance++;
		// The balance check runs first, and its success handler starts the withdrawal itself.
		doConnection(10037);
	}

	
	@Override
	protected void showLoading() {
		// Cancelling the loading dialog turns the button back on and keeps a pending balance
		// request from going on to the withdrawal; it does not stop a request already sent.
		mDialog = AndroidUtils.showDialog(this, getString(R.string.common_loading));
		mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				ILog.i(TAG, "dialog onCancel()");
				// Setting cancelled equal to pending, rather than adding one, marks every request
				// still outstanding, including replies from earlier cancels that have not come
				// back yet.
				mCancelledBalance = mPendingBalance;
				mBtnTakeCashNext.setEnabled(true);
			}
		});
	}
	
	@Override
	public Result doFetchData(Object obj) throws Exception {
		// Each case replaces the incoming Result with the one BankCardManage returns; an unknown
		// task code returns the input unchanged.
		Result result = (Result) obj;
		int taskType = result.getType();
		switch (taskType) {
		case 10122: // 获取提现手续费用
			// For the startup fee request the first param is the Double 10.0, so getCashFeeNew
			// receives the string "10.0".
			String strCash = result.getParams()[0].toString();
			result = mBankCardManage.getCashFeeNew(strCash);
			break;
		case 10037: // 提现返回的金额（根据选择的银行卡）
			// Uses mBankCard as it is when the request is built, so the card last picked in the
			// list dialog decides which balance is fetched.
			result = mBankCardManage.getTakeCashReturnMoney(mBankCard);
			break;
		case 10012: // 调用提现接口
			// Sends mTakeCashInfo as filled by the earlier steps, together with the password read
			// in ConfirmTakeCash.
			result = mBankCardManage.takeCashMoney(mTakeCashInfo, mTakeCashPwd);
			break;
		}
		return result;
	}

	@Override
	public void doProcessData(Object obj) throws Exception {
		Result result = (Result) obj;
		int taskType = result.getType();
		switch (taskType) {
		case 10122: // 提现手续费用
			// The same FeeInfo object is kept here and in mTakeCashInfo; the text watcher later
			// updates it, and it is sent to the success screen.
			mFeeInfo = (FeeInfo) result.getData();
			mTakeCashInfo.setFeeInfo(mFeeInfo);
			updateUI(mFeeInfo);
			break;
		case 10037:// 提现返回的金额
			// Every 10037 reply decrements pending. While a cancel is outstanding, the reply is
			// consumed and the chain stops here, leaving the loading dialog and button alone
			// because they now belong to any later confirm.
			mPendingBalance--;
			if (mCancelledBalance > 0) {
				mCancelledBalance--;
				break;
			}
			ValidTakeCashInfo validTakeCash = (ValidTakeCashInfo) result.getData();
			mTakeCashInfo.setValid(validTakeCash);
			// Replaces the shown balance with the valid amount from the server, which the next
			// confirm compares against.
			mTvTakeCashRestMoney.setText(validTakeCash.getValidMoney());
			// The loading dialog stays up and the button stays disabled until 10012 answers.
			doConnection(10012);
			break;
		case 10012: // 提现
			hideLoading();
			ILog.i(TAG, "take cash succ");
			mBtnTakeCashNext.setEnabled(true);
			// A String payload is stored as the working-day text for the success screen; any other
			// payload leaves FeeInfo as it was.
			if (result.getData() != null && result.getData() instanceof String && mFeeInfo != null) {
				mFeeInfo.setWorkingDay((String)result.getData());
			}
			Intent intentCash = new Intent(AccountTakeCashActivity.this, AccountTakeCashSuccActivity.class);
			intentCash.putExtra("feeInfo", mFeeInfo);
			startActivity(intentCash);
			break;
		}
	}

	@Override
	public void doErrorData(Object obj) throws Exception {
		Result result = (Result) obj;
		int taskType = result.getType();
		// Failed replies to cancelled balance requests are consumed the same way as successful
		// ones, so pending and cancelled both drop by one and stay paired.
		if (taskType == 10037 && mCancelledBalance > 0) {
			// 已取消的余额请求：按钮已在取消时恢复，界面不再变动
			mPendingBalance--;
			mCancelledBalance--;
			return;
		}
		hideLoading();
		switch (taskType) {
		case 10037:
			mPendingBalance--;
			// Result code -2 sends the user to the card-setting screen with the full card array
			// and nPosition, the index last picked in the list dialog, which stays 0 until a card
			// is picked; any other code falls back to the superclass error handling.
			if (-2 == result.getResultCode()) {
				mBtnTakeCashNext.setEnabled(true);
				Intent intent = new Intent(this, AccountTakeCashCardSettingActivity.class);
				intent.putExtra("listBankCard", listBankCard);
				intent.putExtra("position", nPosition);
				startActivity(intent);
			} else {
				mBtnTakeCashNext.setEnabled(true);
				super.doErrorData(result);
			}
			break;
		case 10012:
			// Turning the button back on lets the user retry after a failed withdrawal.
			mBtnTakeCashNext.setEnabled(true);
			super.doErrorData(result);
			break;
		case 10122:
			// If the fee request fails, strFee stays null, so the net-amount preview subtracts
			// nothing.
			super.doErrorData(result);
			break;
		}
	}

	/**
	 * 更新信息
	 * 
	 * @param bankCard
	 */
	private void showBankInfo(BankCard bankCard) {
		if (bankCard != null) {
			// Reads mBankCard rather than the parameter, so callers must set mBankCard first; both
			// callers here do.
			mTakeCashInfo.setBankId("" + mBankCard.getId());
			// The balance is shown to two decimals, so 1234.5 appears as 1234.50, and
			// ConfirmTakeCash parses this label as the limit.
			String strValue = String.format("%.2f", Double.valueOf(mBankCard.getTakeCashRestMoney()));
			mTvTakeCashRestMoney.setText(strValue);
			String strRestMoneyDesc = getResources().getString(R.string.my_account_rest_balance_desc, strValue); // 取现描述
			mTvRestMoneyDesc.setText(strRestMoneyDesc);

			String bankAbbreviation = bankCard.getBank().getBankAbbreviation().toLowerCase();
			int bankId = Commom.getBankId(bankAbbreviation);
			mIvBank.setBackgroundResource(bankId);
			mTvBankName.setText(bankCard.getBank().getName());

			String strBankCardNum = bankCard.getCardNumber();
			String strValue1;
			// Only the last four characters follow the account_phone_end prefix, so a number
			// ending in 7890 shows the prefix plus 7890; a number of four characters or fewer is
			// shown whole.
			if (strBankCardNum.length() > 4) {
				String strmBankCardNumEnd = strBankCardNum.substring(strBankCardNum.length() - 4,
						strBankCardNum.length());
				strValue1 = getString(R.string.account_phone_end) + strmBankCardNumEnd;
			} else {
				strValue1 = getString(R.string.account_phone_end) + strBankCardNum;
			}

			mTvBankCardNum.setText(strValue1);
			mTvPersonName.setText(bankCard.getUserName());
		} else {
			// With no card the user is sent to add one; this screen is not finished and stays on
			// the back stack.
			Intent intent = new Intent(this, AddTakeCashBankCardActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 验证提现金额是否不小于1
	 * 
	 * @param dCash
	 * @return
	 */
	private boolean validateCash(double dCash) {
		// The minimum of 1 is inclusive: 1 passes and 0.99 fails.
		if (dCash < 1) {
			Commom.pubUpToastTip(R.string.take_cash_money_more_than_two, mContext);
			return false;
		}
		return true;
	}

	private TextWatcher takeMoney = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Reads the field itself, trimmed, rather than s; "0" and empty text both show 0.00
			// and leave FeeInfo untouched.
			String strValue = mEtAccountTakeCashValue.getText().toString().trim();
			if ("0".equals(strValue) || TextUtils.isEmpty(strValue)) {
				mTvTakeCashFactMoney.setText("0.00");
				return;
			}
			// Text that fails the format check leaves the previous preview and FeeInfo values in
			// place.
			boolean bValue = Commom.verifyNumberAndCircle(strValue);
			if (bValue) {
				double dMoney = Double.parseDouble(strValue);
				double dFee = 0;
				if (!TextUtils.isEmpty(strFee)) {
					dFee = Double.parseDouble(strFee);
				}
				// The net amount is the entered amount minus the fee: 100 with a fee of "2" gives
				// "98.00", and before the fee arrives 100 shows "100.00". Both strings are also
				// stored in FeeInfo for the success screen.
				String strFactMoney = String.format("%.2f", dMoney - dFee);
				mTvTakeCashFactMoney.setText(strFactMoney);
				String strMoney = String.format("%.2f", dMoney);
				if (null != mFeeInfo) {
					mFeeInfo.setCashMoney(strMoney);
					mFeeInfo.setMoney(strFactMoney);
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	private void updateUI(FeeInfo fee) {
		// Resets the preview and the FeeInfo amounts to 0.00, so an amount typed before the fee
		// arrived shows 0.00 until it is edited again.
		strFee = fee.getCommission();
		mTvTakeCashFee.setText(strFee); // 手续费
		mTvTakeCashFactMoney.setText("0.00");// 实际到账
		mFeeInfo.setCashMoney("0.00");
		mFeeInfo.setMoney("0.00");
	}
	
	/**
	 * 显示提现银行卡列表
	 */
	private void showDialogListBankCardInfo(Context context) {
		// As with the fee dialog, only the first inflated view ends up inside the dialog. Later
		// calls refresh the list already shown in the dialog.
		View view = this.getLayoutInflater().inflate(R.layout.listview_take_cash_card_list_info, null); // 转化View
		// The first call builds the dialog, list and adapter; later calls only refresh the adapter
		// and show the dialog, so mLvBankCardInfo is always set before the else branch uses it.
		if (mDialogBankList == null) {
			DialogManage dialogManage = new DialogManage();
			mDialogBankList = dialogManage.createCustomDialog(context, view);
		} else {
			((BaseAdapter) mLvBankCardInfo.getAdapter()).notifyDataSetChanged();
			if (!isFinishing()) {
				mDialogBankList.show();
			}
			return;
		}
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(mDialogBankList.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mDialogBankList.getWindow().setAttributes(lp);

		mLvBankCardInfo = (ListView) view.findViewById(R.id.lv_take_cash_bank_card_list);
		mLvBankCardInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int nPos, long arg3) {

				mDialogBankList.dismiss();
				// Picking a card records its index for the -2 error path and, through
				// showBankInfo, refreshes the header, the amount limit and the bank id in
				// mTakeCashInfo.
				nPosition = nPos;
				mBankCard = mListBankCard.get(nPos);
				showBankInfo(mBankCard);
			}
		});
		ListViewBankAdapter adapter = new ListViewBankAdapter();
		mLvBankCardInfo.setAdapter(adapter);

		ImageView ivBack = (ImageView) view.findViewById(R.id.iv_left);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialogBankList.dismiss();
			}
		});

		TextView tvCenter = (TextView) view.findViewById(R.id.tv_center);
		tvCenter.setText(getResources().getString(R.string.account_take_cash));
		mIvTop = (ImageView) view.findViewById(R.id.iv_top);
		mIvTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialogBankList.dismiss();
			}
		});
		if (!isFinishing()) {
			mDialogBankList.show();
		}
	}

	
	// 要显示ListView里面的view
	private class ListViewItem {
		/**
		 * Holds one row's views; it is stored on the row with setTag so that recycled rows skip
		 * findViewById.
		 */
		private ImageView ivLog;
		private TextView tvName;
		private TextView tvNum;
		private TextView tvUserName;
		private TextView tvRestMoney;
	}

	private class ListViewBankAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Reads mListBankCard as it is now, so changes made by initData show up after
			// notifyDataSetChanged.
			return mListBankCard == null ? 0 : mListBankCard.size();
		}

		@Override
		public Object getItem(int nPosition) {
			return mListBankCard == null ? null : mListBankCard.get(nPosition);
		}

		@Override
		public long getItemId(int nPosition) {
			return nPosition;
		}

		@Override
		public View getView(int nPosition, View view, ViewGroup viewGroup) {
			ListViewItem listViewItem = null;
			if (view == null) {
				listViewItem = new ListViewItem();
				view = getLayoutInflater().inflate(R.layout.listview_take_cash_card_item_one, null);

				listViewItem.ivLog = (ImageView) view.findViewById(R.id.iv_bank);
				listViewItem.tvName = (TextView) view.findViewById(R.id.tv_bank_name);
				listViewItem.tvNum = (TextView) view.findViewById(R.id.tv_bank_number);
				listViewItem.tvUserName = (TextView) view.findViewById(R.id.tv_person_name);
				listViewItem.tvRestMoney = (TextView) view.findViewById(R.id.tv_take_cash_rest_money);
				view.setTag(listViewItem);
			} else {
				listViewItem = (ListViewItem) view.getTag();
			}

			BankCard bankCard = mListBankCard.get(nPosition);
			if (bankCard != null) {
				String strbankAbbreviation = bankCard.getBank().getBankAbbreviation().toLowerCase();
				int nBankId = Commom.getBankId(strbankAbbreviation);
				listViewItem.ivLog.setImageResource(nBankId);

				String strBankName = bankCard.getBank().getName();
				listViewItem.tvName.setText(strBankName);

				// Unlike the header, a row shows the full card number after the account_phone_end
				// prefix.
				String mCardNum = getString(R.string.account_phone_end) + bankCard.getCardNumber();
				listViewItem.tvNum.setText(mCardNum);

				listViewItem.tvUserName.setText(bankCard.getUserName());

				String strRestMoney = String.format("%.2f", Double.valueOf(bankCard.getTakeCashRestMoney()));
				listViewItem.tvRestMoney.setText(strRestMoney);
			}
			return view;
		}
	}
}
