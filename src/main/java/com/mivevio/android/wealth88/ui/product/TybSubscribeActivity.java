/*
 * Confirms buying a product with coins. The Product comes from the intent under "product"; its
 * name, rate and term are shown, and its rate text is parsed into a yearly fraction. The screen
 * asks the base class to run task 10005, which fetches coin info (per-order maximum and balance)
 * through doFetchData; doProcessData then stores that info. While the user types, a text watcher
 * caps the input at the smaller of the balance and the maximum, and previews the expected income.
 * Confirming builds a Bill and runs task 10006; a returned bill opens SubscribeSuccActivity, and a
 * missing one shows a toast.
 */
package com.mivevio.android.wealth88.ui.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.www.ProductManage;
import com.mivevio.android.wealth88.model.Bill;
import com.mivevio.android.wealth88.model.Product;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.cafp.CoinsInfo;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.ILog;

public class TybSubscribeActivity extends BaseActivity {
	/*--------------------- 声明 ---------------------*/

	private static final String TAG = "SubscribeMoneyActivity";

	private Context mContext;

	private TextView mTvSubProductName, mTvSubYearIncome, mTvSubTime;

	private EditText mEtInput88Coins;

	private TextView mTv88Text;
	private ImageView mIv88Msg;

	private TextView mTvCoinsNum;
	private TextView mTvNowuse;

	private TextView mTvInvestTotal, mTvExpectIncome;
	private Button mBtnConfirmSubMoney;

	/**
	 * nMax88Coins is the per-order limit and nCoinsNum is the balance, both set in loadData. Both
	 * stay 0 until task 10005 returns, so any positive input before then is capped to 0.
	 */
	private int nMax88Coins;
	private int nCoinsNum;
	private String str88Coins;
	private Product mProduct;
	private Bill mBill;

	/**
	 * dRate is a yearly fraction, for example 0.085, and day is the investment term in days; both
	 * are set in initNum and used in the income preview.
	 */
	private double dRate;
	private int day;

	private String tmpStr;
	private PopupWindow popupWindow;

	private CoinsInfo coinsInfo;
	private ProductManage mProductManager;

	private TextWatcher coinsNumChanged = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Reads the field itself rather than s, and trims it, so input made only of spaces
			// counts as empty.
			str88Coins = mEtInput88Coins.getText().toString().trim();
			if (TextUtils.isEmpty(str88Coins)) {
				mTvInvestTotal.setText("0个");
				mTvExpectIncome.setText("￥0.00元");
				Commom.pubUpToastTip(R.string.sub_input_invest_88_num,
						mContext);
			} else {
				double dCoins = Double.parseDouble(str88Coins);
				// For example, a balance of 50 and a maximum of 30 give a cap of 30; typing 40
				// shows the toast and replaces the input with 30.
				int nCap = Math.min(nCoinsNum, nMax88Coins);
				if (dCoins > nCap) {
					Commom.pubUpToastTip(
							getString(R.string.sub_input_88conis_two,
									nCap), mContext);
					// nowUse88coins calls setText, which fires this watcher again with the capped
					// value; that value passes the check and reaches showMoneyAndIncome.
					nowUse88coins();
				} else {
					showMoneyAndIncome(str88Coins);
				}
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

	/*--------------------- 创建和销毁 ---------------------*/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ILog.a(this, "Subscrib onCreate");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_subscribe_tyb);
		// The order matters: initData needs the views from initUI, and initNum reads the mProduct
		// that initData takes from the intent.
		initUI();
		initData();
		initNum();
	}

	/**
	 * 初始化控件
	 */
	@Override
	protected void initUI() {
		ILog.m("initUI");
		mContext = this;
		mProductManager = new ProductManage(this);
		/* 申明 */
		mTvSubProductName = (TextView) findViewById(R.id.tv_sub_product_name);
		mTvSubYearIncome = (TextView) findViewById(R.id.tv_sub_year_income);
		mTvSubTime = (TextView) findViewById(R.id.tv_sub_time);
		mIv88Msg = (ImageView) findViewById(R.id.tv_88_conis_msg);

		mIv88Msg.setOnClickListener(this);
		mTv88Text = (TextView) findViewById(R.id.tv_88_conis_info);

		/* 88金币 */
		mTvCoinsNum = (TextView) findViewById(R.id.tv_88_conis_num);
		mTvNowuse = (TextView) findViewById(R.id.tv_now_use);
		mTvNowuse.setOnClickListener(this);
		mTvCoinsNum.setOnClickListener(this);
		mEtInput88Coins = (EditText) findViewById(R.id.et_input_88_coins);
		mEtInput88Coins.addTextChangedListener(coinsNumChanged);
		/* 监听 */
		mEtInput88Coins.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The field is enabled again whenever focus changes.
				mEtInput88Coins.setEnabled(true);
			}
		});

		/* 投资明细 */
		mTvInvestTotal = (TextView) findViewById(R.id.tv_invest_money);
		mTvExpectIncome = (TextView) findViewById(R.id.tv_benefit_money);
		mBtnConfirmSubMoney = (Button) findViewById(R.id.btn_sub_confirm);
		mBtnConfirmSubMoney.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		ILog.m("initData");
		mProduct = (Product) getIntent().getSerializableExtra("product");
		if (mProduct != null) {
			setCommonTitle(R.string.integral_confirm_order);
			mTvSubProductName.setText(mProduct.getName());
			mTvSubYearIncome.setText(mProduct.getHopeRate());
			mTvSubTime.setText(mProduct.getInvestTime());
			// 获取产品详情
			doConnection(10005);
		}
	}

	/**
	 * 初始化
	 */
	private void initNum() {
		dRate = 0;
		String strRate = mProduct.getHopeRate();
		// Keeps only the text before "%": "8.5%" becomes "8.5", giving 0.085. Plain "8.5" gives
		// the same value.
		if (strRate.contains("%")) {
			int index = strRate.indexOf("%");
			String strValue = strRate.substring(0, index);
			dRate = Double.parseDouble(strValue) / 100;
		} else {
			dRate = Double.parseDouble(strRate) / 100;
		}
		day = mProduct.getInvestTimeDay();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/*--------------------- 响应方法 ---------------------*/
	@Override
	public void onClick(View v) {
		ILog.x("onClick");
		switch (v.getId()) {
		case R.id.tv_now_use:
			nowUse88coins();
			break;
		case R.id.btn_sub_confirm:
			ConfirmSubMoney2();
			break;
		case R.id.tv_88_conis_num:
		case R.id.tv_88_conis_msg:
			openFinancialExpertDialog(mIv88Msg);
		default:
			break;
		}
	}

	/**
	 * 现在使用
	 */
	private void nowUse88coins() {
		int nMax;
		// Takes the smaller of balance and maximum; when they are equal, the maximum is used.
		if (nCoinsNum >= nMax88Coins) {
			nMax = nMax88Coins;
		} else {
			nMax = nCoinsNum;
		}
		mEtInput88Coins.setText(nMax + "");
		// Puts the cursor after the inserted digits, for example at position 2 for "30".
		mEtInput88Coins.setSelection((nMax + "").length());
	}

	/**
	 * 确认提交
	 */
	private void ConfirmSubMoney2() {
		str88Coins = mEtInput88Coins.getText().toString().trim();
		if (TextUtils.isEmpty(str88Coins)) {
			Commom.pubUpToastTip(getResources().getString(
					R.string.sub_input_invest_88_num), this);
		} else if (mProduct != null) {
			int n88Coins = Integer.parseInt(str88Coins);
			mBill = new Bill();
			mBill.setProductId(mProduct.getId());
			mBill.setCoinsNum(n88Coins);
			// Handled by doFetchData as buyTyb(mBill); success continues in doProcessData case
			// 10006.
			doConnection(10006);
		}
	}

	@Override
	public Result doFetchData(Object obj) throws Exception {
		ILog.m("doFetchData");
		Result result = (Result) obj;
		// The task type picks the network call; any other type is returned unchanged.
		switch (result.getType()) {
		case 10005:
			result = mProductManager.getTybProductInfo(mProduct.getId());
			break;
		case 10006:
			result = mProductManager.buyTyb(mBill);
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
		// 加载产品详情
		case 10005:
			coinsInfo = (CoinsInfo) result.getData();
			loadData();
			break;
		// 购买某理财产品
		case 10006:
			Bill bill = (Bill) result.getData();
			redirectSubSucc(bill);
			finish();
			break;
		default:
			break;
		}
	}

	private void loadData() {
		// Both limits feed the cap used by the text watcher and by nowUse88coins.
		nMax88Coins = Integer.valueOf(coinsInfo.getMaxCoins());
		nCoinsNum = Integer.valueOf(coinsInfo.getCoinsNum());
		mTvCoinsNum.setText(nCoinsNum + "");
		int tmp = (nCoinsNum >= nMax88Coins) ? nMax88Coins : nCoinsNum;
		String str = getResources().getString(R.string.tyb_88coins_use_info);
		mEtInput88Coins.setHint(str);
	}

	@Override
	public void doErrorData(Object obj) throws Exception {
		ILog.m("doErrorData");
		// Clears the loading state before showing the server message; no toast appears when the
		// message is null.
		hideLoading();
		Result result = (Result) obj;
		if (null != result.getMsg()) {
			Commom.pubUpToastTip(result.getMsg(), this);
		}
	}

	private void showMoneyAndIncome(String conins) {
		double lMoney = Double.parseDouble(conins);
		// Simple daily interest: day × coins × rate / 365. For example, 30 days, 100 coins and
		// 0.073 give 219 / 365 = 0.6 before formatting.
		String income = "￥" + Commom.decimalDoubleValue((day * lMoney * dRate / 365));
		ILog.x("day=" + day + "dRate=" + dRate + "money=" + lMoney + "conins="
				+ conins);
		mTvInvestTotal.setText(conins + "个");
		mTvExpectIncome.setText(income);
	}

	private void redirectSubSucc(final Bill bill) {
		ILog.m("redirectSubSucc");
		hideLoading();
		// With no bill returned, the user stays on this screen and can submit again.
		if (bill == null) {
			Commom.pubUpToastTip(getResources().getString(
					R.string.sub_get_bill_failed), this);
		} else {
			Intent intent = new Intent(mContext, SubscribeSuccActivity.class);
			intent.putExtra("bill", bill);
			startActivity(intent);
			finish();
		}

	}

	private int dpToPx(int dpValue) {
		final float scale = getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel: 220 dp at density 1.5 gives 330 + 0.5, which truncates to
		// 330.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 显示88金币说明弹窗
	 */
	public void openFinancialExpertDialog(View v) {
		View view = getLayoutInflater()
				.inflate(R.layout.dialog_88_coins_info, null);
		// The popup has a fixed size of 220 × 100 dp, converted to pixels for this screen's
		// density.
		popupWindow = new PopupWindow(view, dpToPx(220), dpToPx(100));
		TextView tv2 = (TextView) view.findViewById(R.id.tv_pop_2);
		SpannableString tSS = new SpannableString(getString(R.string.coins_pop_tv_2));
		// 为 tSS 设置前景色为黄色，范围为第12个到第16个字符
		tSS.setSpan(new ForegroundColorSpan(0xFFFFFF00), 12, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv2.setText(tSS);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// 要为popWindow设置一个背景才有效
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// Horizontally, the popup starts at half the coin-count view's width; vertically, its top
		// sits one popup height above the anchor, so it appears just over the icon.
		int tmp = mTvCoinsNum.getWidth() / 2;
		ILog.x("tmp = " + tmp);
		popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, tmp,
				location[1] - popupWindow.getHeight());
	}
}
