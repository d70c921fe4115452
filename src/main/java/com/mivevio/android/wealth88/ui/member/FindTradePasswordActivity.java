/*
 * First step of trade-password recovery: it validates the phone number, asks PasswordManage to
 * send an SMS code to it, and on success opens FindTradePassword2Activity with the number in the
 * PhoneNumber extra. sendCode fills the shared mUser before calling doConnection, because
 * doFetchData reads only that object and ignores the request type.
 */
package com.mivevio.android.wealth88.ui.member;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.PasswordManage;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.User;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.util.Commom;

public class FindTradePasswordActivity extends BaseActivity {
	private EditText mPhoneEdit;
	private User mUser = new User();
	private PasswordManage mPasswordManager;
	private String mPhoneNumber;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_trade_password);
		
		initUI();
	}

	// 短信验证码
	public void sendCode() {
		// The number is trimmed only at the ends; the second step also strips inner spaces.
		mPhoneNumber = mPhoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(mPhoneNumber)) {
			Commom.pubUpToastTip(getString(R.string.reg_phone_empty), FindTradePasswordActivity.this);
		} else if (!Commom.isMobileNO(mPhoneNumber)) {
			Commom.pubUpToastTip(getString(R.string.reg_phone_malformed), FindTradePasswordActivity.this);
		} else {	
			showLoading();
			// This must be set before doConnection, since doFetchData sends whatever phone number
			// mUser holds.
			mUser.setPhone(mPhoneNumber);
			doConnection(11000);
		}
	}

	@Override
	public Result doFetchData(Object obj) throws Exception{
		return mPasswordManager.forgotPayPasswordSendCode(mUser);
	}
	
	@Override
	public void doProcessData(Object obj) throws Exception{
		// The next page opens only after a fetch succeeds and reaches this method, and it receives
		// the trimmed number from sendCode.
		super.doProcessData(obj);
		reditectNextPage();
	}
	
	/**
	 * 重定向到下一页
	 */
	private void reditectNextPage() {
		Intent intent = new Intent(this, FindTradePassword2Activity.class);
		intent.putExtra("PhoneNumber", mPhoneNumber);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nextButton:
			sendCode();
			break;
		}
	}

	@Override
	protected void initUI() {
		setCommonTitle(R.string.security_find_trade_password);
		mPhoneEdit = (EditText)findViewById(R.id.et_find_trade_password_phone);
		mPasswordManager = new PasswordManage(this);
		
		Button mNextButton = (Button)findViewById(R.id.nextButton);
		mNextButton.setOnClickListener(this);
	}
}
