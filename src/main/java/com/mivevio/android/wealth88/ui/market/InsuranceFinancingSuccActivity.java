/*
 * Shows the confirmation screen after an insurance order is placed, and offers a share dialog and
 * a way back to the main screen. The product and the investment manager are read from the
 * launching intent. If the user is logged in and no manager was passed, a manager request goes
 * through doConnection, doFetchData and doProcessData, which then fills in the manager name. The
 * back icon, the continue button and the system back key all end in finishThis. The share button
 * builds text from the product name and an invite or default URL, and passes it to DialogManage.
 */
package com.mivevio.android.wealth88.ui.market;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.UserManage;
import com.mivevio.android.wealth88.api.www.ProductManage;
import com.mivevio.android.wealth88.model.Insurance;
import com.mivevio.android.wealth88.model.InvestmentManager;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.MainActivity;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.DialogManage;

import java.util.HashMap;

public class InsuranceFinancingSuccActivity extends BaseActivity {
	/**
	 * Type tag passed to doConnection and matched against result.getType() in doFetchData and
	 * doProcessData.
	 */
	private static final int INVESTMENT_MANAGER = 1;

	private DialogManage mShareDlgManager;
	private ProductManage mProductManager;

	private Button mBtnOrderContinue;
	private Button mBtnOrderShare;

	/**
	 * Both come from one getShareDialog call: the view is returned and the Dialog is stored in the
	 * view's tag.
	 */
	private Dialog shareDlg;
	private View shareDlgView;

	private TextView mTvManagerName;
	private InvestmentManager mInvestManager;
	private Insurance mInsurance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_manager_product_order_succ);

		initUI();
	}

	@Override
	protected void initUI() {
		mShareDlgManager = new DialogManage();
		mProductManager = new ProductManage(this);

		setCommonTitle(R.string.order_status);
		mTvManagerName = (TextView) findViewById(R.id.tv_manager_name);
		mBtnOrderContinue = (Button) findViewById(R.id.btn_continue_order);
		mBtnOrderContinue.setOnClickListener(this);
		mBtnOrderShare = (Button) findViewById(R.id.btn_order_share);
		mBtnOrderShare.setOnClickListener(this);
		mIvBack.setOnClickListener(this);

		// May be null; sharing is skipped when it is.
		mInsurance = getIntent().getParcelableExtra("product");

		// 如果没有拿到理财经理，主动去请求
		if (UserManage.isLogin()) {
			mInvestManager = getIntent().getParcelableExtra("investManager");
			// A logged-out user never triggers the request, and the name label is not set by this
			// code.
			if (mInvestManager == null) {
				doConnection(INVESTMENT_MANAGER);
			} else {
				mTvManagerName.setVisibility(View.VISIBLE);
				mTvManagerName.setText(mInvestManager.getName());
			}
		}

	}

	@Override
	public Result doFetchData(Object obj) {
		Result result = (Result) obj;
		switch (result.getType()) {
		case INVESTMENT_MANAGER:
			// Only this type is replaced, by the server call; any other type returns the incoming
			// result unchanged.
			result = mProductManager.getMyOrderManager();
			break;
		}
		return result;
	}

	@Override
	public void doProcessData(Object obj) throws Exception {
		super.doProcessData(obj);
		Result result = (Result) obj;
		switch (result.getType()) {
		case INVESTMENT_MANAGER:
			// The data may be null, and updateUI then hides the name label.
			mInvestManager = (InvestmentManager) result.getData();
			updateUI(mInvestManager);
			break;

		default:
			break;
		}
	}

	private void updateUI(InvestmentManager investManager) {
		if (investManager != null) {
			mTvManagerName.setVisibility(View.VISIBLE);
			mTvManagerName.setText(investManager.getName());
		} else {
			mTvManagerName.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finishThis();
			break;
		case R.id.btn_continue_order:
			finishThis();
			break;
		case R.id.btn_order_share:
			showShareDialog(mInsurance);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed runs first; finishThis then still opens MainActivity.
		finishThis();
	}

	private void finishThis() {
		Intent intentOrder = new Intent(this, MainActivity.class);
		// Passes the fixed productId extra "1102" to MainActivity before this screen finishes.
		intentOrder.putExtra("productId", "1102");
		startActivity(intentOrder);
		finish();
	}

	// 初始化分享的dialog中按钮的点击事件,应该只需要初始化一次
	private void initShareDialog() {
		shareDlgView = mShareDlgManager.getShareDialog(this);
		shareDlg = (Dialog) shareDlgView.getTag();
	}

	// 展示分享的dialog
	@SuppressWarnings("unchecked")
	private void showShareDialog(Insurance insurance) {
		// The dialog is built on first use, and rebuilt when there is no insurance, though the
		// method then returns without showing it.
		if (shareDlg == null || insurance == null) {
			initShareDialog();
		}
		if (insurance == null) {
			return;
		}

		String strProduct = insurance.getName();
		String text = getResources().getString(
				R.string.order_insurance_product);
		String url;
		// The invite URL is used only for a logged-in user when it has been set; otherwise the
		// default URL is used.
		if (UserManage.isLogin() && Commom.invUrl != null) {
			url = Commom.invUrl;
		} else {
			url = Commom.DEFAULT_URL;
		}
		// The resource's format arguments are filled in order: product name first, then URL.
		text = String.format(text, strProduct, url);
		HashMap<String, Object> hash = new HashMap<String, Object>();
		hash.put("text", text);
		mShareDlgManager.showShareDlg(InsuranceFinancingSuccActivity.this,
				shareDlg, shareDlgView, hash);
	}
}
