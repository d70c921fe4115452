/*
 * Books a large-amount product passed in as the "product" extra. validateData checks the amount
 * and the agreement box, then starts the authentication check. That check returns a User through
 * either doProcessData or doErrorData, and both paths go to handleAuthentication. It then either
 * starts the order request or sends the user to real-name authentication. The order sends the
 * product id, the chosen adviser's id or an empty string, and the amount text as typed; a tip
 * dialog closes the screen when dismissed.
 */
package com.mivevio.android.wealth88.ui.member;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.SafetyManage;
import com.mivevio.android.wealth88.api.www.ProductManage;
import com.mivevio.android.wealth88.model.InvestmentManager;
import com.mivevio.android.wealth88.model.Product;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.User;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.CharSequenceFormatUtils;
import com.mivevio.android.wealth88.util.Commom;

/**
 * 大额产品预约. Extra "product" 为产品详情页的大额产品 (Product)。用户填写预约金额 (以产品的投资金额单位计),
 * 可选一位理财师 (SelectFinancialAdvisorActivity, resultCode 102), 勾选预约风险解释函后先检查实名认证 (10008),
 * 再由 ProductManage.confirmOrderMoneyDaE 提交预约 (2002)。
 */
public class DaEOrderProductActivity extends BaseActivity {

	private static final int REQUEST_SELECT_FINANCIAL = 1;
	/**
	 * The adviser picker must return resultCode 102 for its choice to be used; any other code,
	 * including the standard OK code, is ignored.
	 */
	private static final int RESULT_SELECT_FINANCIAL = 102;

	/**
	 * Request type codes; doFetchData, doProcessData and doErrorData select their work by
	 * comparing Result.getType with these.
	 */
	private static final int TASK_CHECK_AUTHENTICATION = 10008;
	private static final int TASK_ORDER = 2002;

	private EditText mEtOrderMoney;
	private TextView mTvFinancialName;
	private CheckBox mCbOrderProtocol;

	private Product mProduct;
	/** 选中的理财师, 未选时为 null */
	private InvestmentManager mFinancial;
	/** 输入的预约金额 */
	private String strOrderMoney;

	private SafetyManage mSafetyManage;
	private ProductManage mProductManage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dae_order_product);
		// The product extra is required, because initUI reads its fields without a null check.
		mProduct = (Product) getIntent().getSerializableExtra("product");
		mSafetyManage = new SafetyManage(this);
		mProductManage = new ProductManage(this);
		initUI();
	}

	@Override
	protected void initUI() {
		setCommonTitle(mProduct.getName());

		TextView mTvName = (TextView) findViewById(R.id.tv_product_name);
		TextView mTvRate = (TextView) findViewById(R.id.tv_product_rate);
		TextView mTvPeriod = (TextView) findViewById(R.id.tv_product_period);
		TextView mTvStartMoney = (TextView) findViewById(R.id.tv_product_start_money);
		mTvName.setText(mProduct.getName());
		mTvRate.setText(CharSequenceFormatUtils.percentageFormatToDigital(mProduct.getHopeRate()) + "%");
		mTvPeriod.setText(mProduct.getInvestTime());
		mTvStartMoney.setText(mProduct.getStartMoney() + mProduct.getInvestUnit());

		mEtOrderMoney = (EditText) findViewById(R.id.et_order_money);
		mEtOrderMoney.setHint(mProduct.getStartMoney() + mProduct.getInvestUnit() + "起投");
		mTvFinancialName = (TextView) findViewById(R.id.tv_financial_name);
		mCbOrderProtocol = (CheckBox) findViewById(R.id.cb_order_protocol);

		findViewById(R.id.rl_select_financial).setOnClickListener(this);
		findViewById(R.id.tv_order_protocol).setOnClickListener(this);
		Button mBtnConfirm = (Button) findViewById(R.id.btn_confirm_order);
		mBtnConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_select_financial:
			Intent intentFinancial = new Intent(this, SelectFinancialAdvisorActivity.class);
			startActivityForResult(intentFinancial, REQUEST_SELECT_FINANCIAL);
			break;
		case R.id.tv_order_protocol:
			startActivity(new Intent(this, OrderLetterActivity.class));
			break;
		case R.id.btn_confirm_order:
			validateData();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or empty pick leaves any earlier adviser choice and its displayed name in
		// place.
		if (requestCode == REQUEST_SELECT_FINANCIAL && resultCode == RESULT_SELECT_FINANCIAL
				&& data != null) {
			mFinancial = data.getParcelableExtra("financial");
			if (mFinancial != null) {
				mTvFinancialName.setText(mFinancial.getName());
			}
		}
	}

	/**
	 * 金额不能为空且不低于起投金额, 须勾选预约风险解释函; 通过后开始实名认证检查。
	 */
	private void validateData() {
		// Kept as a field so the order request later sends the exact trimmed text, not the parsed
		// number.
		strOrderMoney = mEtOrderMoney.getText().toString().trim();
		double dOrderMoney;
		try {
			dOrderMoney = Double.parseDouble(strOrderMoney);
		} catch (NumberFormatException e) {
			// Text that cannot be parsed becomes -1, so it fails the negative check below; the
			// empty case is tested first so it gets its own message.
			dOrderMoney = -1;
		}
		if (TextUtils.isEmpty(strOrderMoney)) {
			Commom.pubUpToastTip("预约金额不能为空", this);
		} else if (dOrderMoney < 0) {
			Commom.pubUpToastTip("预约金额错误", this);
		} else if (dOrderMoney < mProduct.getStartMoney()) {
			Commom.pubUpToastTip("预约金额不能低于起投金额", this);
		} else if (!mCbOrderProtocol.isChecked()) {
			Commom.pubUpToastTip("未勾选产品预约风险解释函", this);
		} else {
			showLoading();
			doConnection(TASK_CHECK_AUTHENTICATION);
		}
	}

	@Override
	public Result doFetchData(Object obj) throws Exception {
		// The incoming Result's type selects the call; an unknown type returns the incoming Result
		// unchanged.
		Result result = (Result) obj;
		switch (result.getType()) {
		case TASK_CHECK_AUTHENTICATION:
			result = mSafetyManage.getAuthentication(null);
			break;
		case TASK_ORDER:
			// With no adviser selected, an empty id is sent.
			String managerId = mFinancial == null ? "" : String.valueOf(mFinancial.getId());
			result = mProductManage.confirmOrderMoneyDaE(mProduct.getId(), managerId, strOrderMoney);
			break;
		}
		return result;
	}

	@Override
	public void doProcessData(Object obj) throws Exception {
		Result result = (Result) obj;
		switch (result.getType()) {
		case TASK_CHECK_AUTHENTICATION:
			// Loading stays visible here because the order request may follow immediately.
			handleAuthentication((User) result.getData());
			break;
		case TASK_ORDER:
			hideLoading();
			// A non-empty server message replaces the default success text.
			String strMsg = AndroidUtils.isTextEmpty(result.getMsg()) ? "预约成功" : result.getMsg();
			AndroidUtils.showTipDialog(this, strMsg, new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					finish();
				}
			}).show();
			break;
		}
	}

	@Override
	public void doErrorData(Object obj) throws Exception {
		Result result = (Result) obj;
		// 未实名认证时 queryauthen 以失败返回, 其数据仍是 User
		if (result.getType() == TASK_CHECK_AUTHENTICATION && result.getData() instanceof User) {
			// Both success and this failure path funnel into the same decision, so an
			// unauthenticated user is redirected rather than shown an error.
			handleAuthentication((User) result.getData());
		} else {
			// Any other failure goes to the base class's error handling.
			super.doErrorData(obj);
		}
	}

	/**
	 * 已实名认证则提交预约; 否则转到实名认证页面。
	 */
	private void handleAuthentication(User user) {
		if (user.isAuthentication()) {
			doConnection(TASK_ORDER);
		} else {
			// Loading is hidden only on this branch; on the other branch it stays up until the
			// order result arrives.
			hideLoading();
			Commom.pubUpToastTip(getString(R.string.sub_set_user_name), this);
			Intent intent = new Intent(this, RealNameAuthenticationActivity.class);
			intent.putExtra("forwardClass", DaEOrderProductActivity.class);
			startActivity(intent);
		}
	}
}
