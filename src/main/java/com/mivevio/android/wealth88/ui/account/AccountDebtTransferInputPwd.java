/*
 * Takes a Bill and a price reduction from the launching extras, asks for the trade password and
 * submits the debt transfer as request 1031. On success it opens the success screen, closes itself
 * and reports an event through onEvent, whose id depends on whether the transfer changed the
 * price. If the result is rejected, the error is shown on the password field.
 */
package com.mivevio.android.wealth88.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.TransferManage;
import com.mivevio.android.wealth88.model.Bill;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.member.FindTradePassword2Activity;

import java.util.HashMap;

public class AccountDebtTransferInputPwd extends BaseActivity {

	private EditText mEtPwd;
	private TextView mTvForgetPwd;

	private Button mBtConfirm;
	private Bill mBill;

	private TransferManage mTransferManager;

	private double mReduceBase;
	/**
	 * Picks the event id in transferBillEvent; read from the extras and false when absent.
	 */
	private boolean isModify = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_debt_transfer_input_pwd);

		mTransferManager = new TransferManage(getApplicationContext());
		initUI();
		initData();
	}

	private void initData() {
		Intent intent = getIntent();
		if (intent == null) {
			finish();
		} else {
			Bundle extras = intent.getExtras();
			if (extras == null) {
				finish();
			} else {
				// 直接传递Bill对象，并在该页面执行债权转让申请
				Bill b = (Bill) extras.getSerializable("bill_data");
				// The bill is stored without a null check; check() refuses to submit while it is
				// null.
				updateUI(b);
				mReduceBase = extras.getDouble("bill_transfer_price_reduce_base", 0);
				isModify = extras.getBoolean("bill_transfer_is_modify_transfer", false);
			}
		}
	}

	@Override
	protected void initUI() {
		mEtPwd = (EditText) findViewById(R.id.et_input_pwd);
		mTvForgetPwd = (TextView) findViewById(R.id.tv_forget_pwd);
		mBtConfirm = (Button) findViewById(R.id.btn_bottom_bar_right);
		mBtConfirm.setText(getResources().getString(R.string.confirm_transfer));
		mTvForgetPwd.setOnClickListener(this);
		mBtConfirm.setOnClickListener(this);
	}

	private void updateUI(Bill b) {

		mBill = b;

		setCommonTitle(R.string.zhuanrang);
	}

	private boolean checkBill() {
		boolean succ = false;
		if (mBill != null) {
			succ = true;
		}
		return succ;
	}

	private boolean checkPwdString() {
		boolean succ = false;
		if (TextUtils.isEmpty(mEtPwd.getText())) {
			mEtPwd.setError(getResources().getString(R.string.input_trade_pwd));
			return succ;
		}
		succ = true;
		return succ;
	}

	/**
	 * Submits only with a bill and a non-empty password. Unlike the apply screen there is no
	 * minimum length, and an empty field is flagged with setError rather than a toast.
	 */
	private boolean check() {
		boolean succ = checkBill() && checkPwdString();
		return succ;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_forget_pwd:
			Intent intent = new Intent(this, FindTradePassword2Activity.class);
			startActivity(intent);
			break;
		case R.id.btn_bottom_bar_right:
			// 提交申请
			if (check()) {
				// The password is carried in the Bill, which transfer sends together with
				// mReduceBase.
				mBill.setPassword(mEtPwd.getText().toString());
				showLoading();
				doConnection(1031);
			}

			break;
		default:
			break;
		}
	}

	@Override
	public Result doFetchData(Object obj) throws Exception {
		Result result = (Result) obj;
		switch (result.getType()) {
		case 1031:
			result = mTransferManager.transfer(mBill, mReduceBase);
			break;
		}
		return result;
	}

	@Override
	public void doProcessData(Object obj) throws Exception {
		super.doProcessData(obj);
		Result result = (Result) obj;
		switch (result.getType()) {
		case 1031:
			// A result that is not successful is shown as a wrong trade password on the input
			// field, and the page stays open for another try.
			if (result.isSucc()) {
				Intent intent = new Intent(this, AccountDebtTransferSucc.class);
				startActivity(intent);
				finish();
				transferBillEvent(mBill, mReduceBase, isModify);
			} else {
				mEtPwd.setError(getResources().getString(R.string.err_input_trade_pwd));
			}

			break;
		}
	}

	@Override
	public void doErrorData(Object obj) throws Exception {
		super.doErrorData(obj);
		Result result = (Result) obj;
		switch (result.getType()) {

		}
	}

	/**
	 * Sends the name, displayed rate, invest time and the reduction as text; a reduction of 20
	 * becomes "20.0" through double-to-string concatenation. The id is "modify_transfer_bill" when
	 * isModify is set and "transfer_bill" otherwise.
	 */
	private void transferBillEvent(Bill b, double reduceBase, boolean isModify) {
		String id;
		if (isModify) {
			id = "modify_transfer_bill";
		} else {
			id = "transfer_bill";
		}
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("bill_name", b.getName());
		m.put("year_rate", b.getDisplayRate(this));
		m.put("invest_time", b.getInvestTimeStr());
		m.put("reduce_base", reduceBase + "");
		onEvent(id, m);
	}
}
