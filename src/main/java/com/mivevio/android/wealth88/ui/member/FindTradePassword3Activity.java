/*
 * Final step of trade-password recovery: it checks that the new password and its confirmation are
 * filled in, six characters long and equal, then submits the password. Validation in
 * findTradePassword gates the call to doConnection. doFetchData builds a fresh User carrying the
 * confirmation text and calls forgotPayPasswordModify. On success, doProcessData shows a toast and
 * returns to SecuritySettingsActivity.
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

public class FindTradePassword3Activity extends BaseActivity {
	private EditText mNewPasswordEdit;
	private EditText mConfirmPasswordEdit;
	private PasswordManage mPasswordManager;
	private String mNewPassword;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_trade_password_3);
		
		initUI();
	}

	@Override
	public Result doFetchData(Object obj) throws Exception{
		User mUser = new User();
        // The confirmation field is used here; findTradePassword only calls doConnection once that
        // field matches the new password.
        mUser.setPayPassword(mConfirmPasswordEdit.getText().toString());
        return mPasswordManager.forgotPayPasswordModify(mUser);
	}
	
	@Override
	public void doProcessData(Object obj) throws Exception{
		Commom.pubUpToastTip(getString(R.string.change_trade_password_ok), FindTradePassword3Activity.this);
		Intent intent = new Intent(this, SecuritySettingsActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing
		// SecuritySettingsActivity in the task, which closes the earlier recovery screens, and
		// finish closes this one as well.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.okButton:
			findTradePassword();
			break;
		}
	}
	
	// 找回交易密码
	private void findTradePassword() {
		mNewPassword = mNewPasswordEdit.getText().toString().trim();
		String confirmPassword = mConfirmPasswordEdit.getText().toString()
				.trim();
		// Only the first failing check is shown, and a non-empty new password of length 6 is
		// required before the confirmation is examined.
		if (TextUtils.isEmpty(mNewPassword)) {
			Commom.pubUpToastTip(getString(R.string.find_trade_password_new), FindTradePassword3Activity.this);
		} else if (mNewPassword.length() != 6) {
			Commom.pubUpToastTip(getString(R.string.change_trade_password_num), FindTradePassword3Activity.this);
		} else if (TextUtils.isEmpty(confirmPassword)) {
			Commom.pubUpToastTip(getString(R.string.find_trade_password_confirm), FindTradePassword3Activity.this);
		} else if (!mNewPassword.equals(confirmPassword)) {
			Commom.pubUpToastTip(getString(R.string.find_trade_password_match), FindTradePassword3Activity.this);
		} else {
			doConnection(0);
		}
	}

	@Override
	protected void initUI() {
		setCommonTitle(R.string.security_find_trade_password);
		mNewPasswordEdit = (EditText)findViewById(R.id.et_trade_password_new);
		mConfirmPasswordEdit = (EditText)findViewById(R.id.et_trade_password_confirm);
		
		mPasswordManager = new PasswordManage(this);
		
		Button mOkButton = (Button)findViewById(R.id.okButton);
		mOkButton.setOnClickListener(this);
	}
}
