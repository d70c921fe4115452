/*
 * Collects six loan and company figures, accepts them only as positive integers, stores them on
 * the Financing object passed on by the legal-person step and submits it through FinanctingManage
 * on a CommonAsyncTask. The activity is its own OnDataListener: submitFinancing starts the task
 * with request type 10013, doFetchData performs the submit for that type, doProcessData opens the
 * success screen and doErrorData reports failure. While a request runs a progress dialog is shown
 * and the submit button is disabled; cancelling the dialog or an error enables it again. The close
 * broadcast also finishes this screen.
 */
package com.mivevio.android.wealth88.ui.financ;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.FinanctingManage;
import com.mivevio.android.wealth88.model.Financing;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.task.CommonAsyncTask;
import com.mivevio.android.wealth88.task.OnDataListener;
import com.mivevio.android.wealth88.ui.BaseFragmentActivity;
import com.mivevio.android.wealth88.util.AndroidUtils;

public class FinancingLoanInfoActivity extends BaseFragmentActivity implements OnClickListener, OnDataListener {

	private EditText mApplyLoanMoneyEditText;
	private EditText mApplyLoanDeadlineEditText;
	private EditText mThreeRetainedProfitsEditText;
	private EditText mOneYearIncomeEditText;
	private EditText mTotalAssetsEditText;
	private EditText mNetAssetsEditText;
	private Financing financing;
	private CommonAsyncTask mTask;
	private TextView mSubmitTextView;

	private FinanctingManage financtingManage;
	private ProgressDialog mSubmitDialog;

	/**
	 * Listens for the same action as FinancingLegalPersonActivity, so a single broadcast can
	 * finish both steps.
	 */
	private BroadcastReceiver mCloseReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.mivevio.android.wealth88.ACTION_CLOSE_ACTIVITY".equals(action)) {
				FinancingLoanInfoActivity.this.finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_financ_input_loan_info);
		registerColoseReceiver();
		// Created before any click can lead to doFetchData, which uses it to send financing.
		financtingManage = new FinanctingManage(this);
		initData();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegisterColoseReceiver();
	}

	private void registerColoseReceiver() {
		IntentFilter intentFilter = new IntentFilter("com.mivevio.android.wealth88.ACTION_CLOSE_ACTIVITY");
		registerReceiver(mCloseReceiver, intentFilter);

	}

	/**
	 * Pairs with the registration in onCreate, since unregistering a receiver that is not
	 * registered throws IllegalArgumentException.
	 */
	private void unRegisterColoseReceiver() {
		unregisterReceiver(mCloseReceiver);
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			financing = bundle.getParcelable("financing");
		}
	}

	private void initViews() {
		ImageView mIvLeft = (ImageView) findViewById(R.id.iv_left);
		mIvLeft.setImageResource(R.drawable.click_img_back_selector);
		mIvLeft.setOnClickListener(this);
		TextView mTvInvestDescName = (TextView) findViewById(R.id.tv_center);
		mTvInvestDescName.setText(R.string.loan_info);
		mTvInvestDescName.setOnClickListener(this);

		mApplyLoanMoneyEditText = (EditText) findViewById(R.id.applyLoanMoneyEditText);
		mApplyLoanDeadlineEditText = (EditText) findViewById(R.id.applyLoanDeadlineEditText);
		mThreeRetainedProfitsEditText = (EditText) findViewById(R.id.threeRetainedProfitsEditText);
		mOneYearIncomeEditText = (EditText) findViewById(R.id.oneYearIncomeEditText);
		mTotalAssetsEditText = (EditText) findViewById(R.id.totalAssetsEditText);
		mNetAssetsEditText = (EditText) findViewById(R.id.netAssetsEditText);
		mSubmitTextView = (TextView) findViewById(R.id.submitTextView);
		mSubmitTextView.setOnClickListener(this);
	}

	/**
	 * Works in two passes: every field must be non-empty, then all six are parsed and each must be
	 * above zero, in on-screen order. Only the first failure is reported, with a toast and focus
	 * on that field, and true is returned only when all pass.
	 */
	private boolean checkInput() {
		String applyLoanMoneyStr = mApplyLoanMoneyEditText.getText().toString();
		String applyLoanDeadlineStr = mApplyLoanDeadlineEditText.getText().toString();
		String threeRetainedProfitsStr = mThreeRetainedProfitsEditText.getText().toString();
		String oneYearIncomeStr = mOneYearIncomeEditText.getText().toString();
		String totalAssetsStr = mTotalAssetsEditText.getText().toString();
		String netAssetsStr = mNetAssetsEditText.getText().toString();
		if (AndroidUtils.isTextEmpty(applyLoanMoneyStr)) {
			showToastAndReuqestFocus(R.string.not_null, mApplyLoanMoneyEditText);
		} else if (AndroidUtils.isTextEmpty(applyLoanDeadlineStr)) {
			showToastAndReuqestFocus(R.string.not_null, mApplyLoanDeadlineEditText);
		} else if (AndroidUtils.isTextEmpty(threeRetainedProfitsStr)) {
			showToastAndReuqestFocus(R.string.not_null, mThreeRetainedProfitsEditText);
		} else if (AndroidUtils.isTextEmpty(oneYearIncomeStr)) {
			showToastAndReuqestFocus(R.string.not_null, mOneYearIncomeEditText);
		} else if (AndroidUtils.isTextEmpty(totalAssetsStr)) {
			showToastAndReuqestFocus(R.string.not_null, mTotalAssetsEditText);
		} else if (AndroidUtils.isTextEmpty(netAssetsStr)) {
			showToastAndReuqestFocus(R.string.not_null, mNetAssetsEditText);
		} else {
			// All six values are parsed before any comparison, so text in any field that is not an
			// int lands in the catch even when earlier fields are fine; for example "12.5", or
			// "3000000000", which is larger than Integer.MAX_VALUE.
			try {
				int applyLoanMoney = Integer.parseInt(applyLoanMoneyStr);
				int applyLoanDeadline = Integer.parseInt(applyLoanDeadlineStr);
				int threeRetainedProfits = Integer.parseInt(threeRetainedProfitsStr);
				int oneYearIncome = Integer.parseInt(oneYearIncomeStr);
				int totalAssets = Integer.parseInt(totalAssetsStr);
				int netAssets = Integer.parseInt(netAssetsStr);
				// "0" or "-5" parse without error but stop here with the greater-than-zero
				// message.
				if (applyLoanMoney <= 0) {
					showToastAndReuqestFocus(R.string.must_integer_greater_than_zero, mApplyLoanMoneyEditText);
				} else if (applyLoanDeadline <= 0) {
					showToastAndReuqestFocus(R.string.must_integer_greater_than_zero, mApplyLoanDeadlineEditText);
				} else if (threeRetainedProfits <= 0) {
					showToastAndReuqestFocus(R.string.must_integer_greater_than_zero, mThreeRetainedProfitsEditText);
				} else if (oneYearIncome <= 0) {
					showToastAndReuqestFocus(R.string.must_integer_greater_than_zero, mOneYearIncomeEditText);
				} else if (totalAssets <= 0) {
					showToastAndReuqestFocus(R.string.must_integer_greater_than_zero, mTotalAssetsEditText);
				} else if (netAssets <= 0) {
					showToastAndReuqestFocus(R.string.must_integer_greater_than_zero, mNetAssetsEditText);
				} else {
					return true;
				}
			} catch (NumberFormatException e) {
				// non-numeric input is silently rejected
			}
		}
		return false;
	}

	/**
	 * Parsing again cannot throw here, because onClick calls this only after checkInput has
	 * accepted the same text.
	 */
	private void submitFinancing() {
		int applyLoanMoney = Integer.parseInt(mApplyLoanMoneyEditText.getText().toString());
		int applyLoanDeadline = Integer.parseInt(mApplyLoanDeadlineEditText.getText().toString());
		int threeRetainedProfits = Integer.parseInt(mThreeRetainedProfitsEditText.getText().toString());
		int oneYearIncome = Integer.parseInt(mOneYearIncomeEditText.getText().toString());
		int totalAssets = Integer.parseInt(mTotalAssetsEditText.getText().toString());
		int netAssets = Integer.parseInt(mNetAssetsEditText.getText().toString());

		financing.setCompanyApplyMoney(applyLoanMoney);
		financing.setCompanyApplytime(applyLoanDeadline);
		financing.setYear3TotalMoney(threeRetainedProfits);
		financing.setCompanyYearMoney(oneYearIncome);
		financing.setCompanyTotalMoney(totalAssets);
		financing.setJingTotalMoney(netAssets);
		// The dialog is only created while the activity is not finishing, because a dialog needs a
		// window that is still in place.
		if (!this.isFinishing()) {
			mSubmitDialog = AndroidUtils.showDialog(this, getString(R.string.submit_apply));
			// Cancelling the dialog stops the running task through disConnection and enables the
			// button again, so the user can submit once more.
			mSubmitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (mTask != null) {
						mTask.disConnection();
					}
					mSubmitTextView.setEnabled(true);
				}
			});
		}

		// Disabled before the task starts, so further taps cannot start a second submission; it is
		// enabled again only by cancelling the dialog or by doErrorData.
		mSubmitTextView.setEnabled(false);
		mTask = new CommonAsyncTask(this);
		// 10013: submit financing request type
		mTask.doConnection(10013);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submitTextView:
			if (checkInput()) {
				submitFinancing();
			}
			break;
		case R.id.iv_left:
		case R.id.tv_center:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public Result doFetchData(Object obj) throws Exception {
		Result result = (Result) obj;
		Result result1 = null;
		if (result.getType() == 10013) {
			result1 = financtingManage.submit(financing);
		}
		return result1;
	}

	@Override
	public void doProcessData(Object obj) throws Exception {
		Result result1 = (Result) obj;
		if (result1.getType() == 10013) {
			AndroidUtils.hideDialog(this, mSubmitDialog);
			Intent intent = new Intent(this, FinancingSubmitSucessActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void doErrorData(Object obj) throws Exception {
		AndroidUtils.hideDialog(this, mSubmitDialog);
		showToast(R.string.submit_apply_fail);
		mSubmitTextView.setEnabled(true);
	}

	private void showToast(int rId) {
		Toast.makeText(this, rId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Used by each validation failure in checkInput.
	 */
	private void showToastAndReuqestFocus(int rId, EditText mEditText) {
		showToast(rId);
		mEditText.requestFocus();
	}

}
