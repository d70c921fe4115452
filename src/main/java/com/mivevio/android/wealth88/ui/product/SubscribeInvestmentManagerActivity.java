/*
 * Lets a user book an appointment with the investment manager passed in the launching intent's
 * "investManager" extra. initData reads that manager before initUI shows the manager's name and,
 * for a logged-in user, pre-fills the name and phone fields. The subscribe button validates the
 * fields, shows a loading indicator and starts task 1, and doFetchData sends the manager id, name
 * and contact through ProductManage. On success the user goes to ManagerOrderSuccActivity with the
 * same manager and this screen closes. On error the loading indicator is hidden and the server's
 * message is toasted.
 */
package com.mivevio.android.wealth88.ui.product;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.UserManage;
import com.mivevio.android.wealth88.api.www.ProductManage;
import com.mivevio.android.wealth88.application.MyApplication;
import com.mivevio.android.wealth88.model.InvestmentManager;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.User;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.util.Commom;

/**
 * 预约理财经理
 */
public class SubscribeInvestmentManagerActivity extends BaseActivity {

	private ProductManage mProductManage;
	/***预约人的姓名*/
	private EditText mNameEditText;
	/***预约人的联系方式*/
	private EditText mContactEditText;
	/***预约的理财经理*/
	private InvestmentManager mInvestmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscribe_investment_manager);
		mProductManage = new ProductManage(this);
		// initData must run before initUI, because initUI reads the manager's name from
		// mInvestmentManager.
		initData();
		initUI();
	}

	@Override
	public Result doFetchData(Object obj) throws Exception {
		Result r = (Result) obj;
		// Only type 1, the task number onClick passes to doConnection, sends a request; any other
		// type returns null.
		switch (r.getType()) {
		case 1:
			// The fields are read again at send time. checkInput has already required both to be
			// non-empty and the contact to pass the phone check.
			String name = mNameEditText.getText().toString();
			String contact = mContactEditText.getText().toString();
			r = mProductManage.subscribeInvestmentManager(mInvestmentManager.getId(), name, contact);
			break;
		default:
			r = null;
			break;
		}
		return r;
	}

	@Override
	public void doProcessData(Object obj) throws Exception {
		hideLoading();
		Intent intent = new Intent(this,ManagerOrderSuccActivity.class);
		intent.putExtra("investManager",mInvestmentManager);
		startActivity(intent);
		// Closing this screen means Back from the success screen does not return to the filled-in
		// form.
		finish();
	}

	@Override
	public void doErrorData(Object obj) throws Exception {
		Result r = (Result) obj;
		hideLoading();
		Toast.makeText(this, r.getMsg(), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.subscribeButton:
			if (checkInput()) {
				showLoading();
				doConnection(1);
			}
			break;
		}
	}

	/**
	 * The checks run in this order: name present, contact present, contact in phone format. Only
	 * the first failure is toasted, and the result is true only when all three pass.
	 */
	private boolean checkInput() {
		boolean isPass = false;
		if (TextUtils.isEmpty(mNameEditText.getText())) {
			Toast.makeText(this, R.string.please_input_your_name,
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(mContactEditText.getText())) {
			Toast.makeText(this, R.string.please_input_your_contact,
					Toast.LENGTH_SHORT).show();
		} else {
			String contact = mContactEditText.getText().toString();
			if (!Commom.checkPhoneNumber(contact)) {
				Toast.makeText(this, R.string.reg_phone_malformed,
						Toast.LENGTH_SHORT).show();
			} else {
				isPass = true;
			}

		}
		return isPass;
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mInvestmentManager = bundle.getParcelable("investManager");
		}
	}
	@Override
	protected void initUI() {
		setCommonTitle(R.string.subscribe_investment_manager);
		mNameEditText = (EditText) findViewById(R.id.nameEditText);
		mContactEditText = (EditText) findViewById(R.id.contactEditText);
		Button mSubscribeButton = (Button) findViewById(R.id.subscribeButton);
		mSubscribeButton.setOnClickListener(this);
		EditText mInvestManagerNameEditText = (EditText) findViewById(R.id.investmentNametEditText);
		mInvestManagerNameEditText.setText(mInvestmentManager.getName());
		
		// Runs after the fields are found, since the auto-fill writes into them.
		onLoginAutoFill();
	}

	/**
	 * 登录后，如果用户有实名，则使用实名自动填写，并自动填写手机号
	 */
	private void onLoginAutoFill() {
		if (UserManage.isLogin()) {
			MyApplication mApp = (MyApplication) getApplication();
			User u = mApp.getUser_2();
			if (u != null) {
				String name = u.getRealName();
				// Skips an empty real name and the literal text "null", so the name field then
				// stays as it was.
				if (!TextUtils.isEmpty(name) && !"null".equals(name)) {
					mNameEditText.setText(name);
				}
				// The phone is filled whenever a user object exists, even when the real name was
				// skipped.
				mContactEditText.setText(u.getPhoneNew());
			}
		}
	}
}
