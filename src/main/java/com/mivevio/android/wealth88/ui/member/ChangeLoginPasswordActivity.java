/*
 * Validates an old, a new and a confirmation login password, then sends the old and new values to
 * PasswordManage.modifyPassword. On success it shows a toast and closes. changeLoginPassword
 * stores the trimmed values in fields before doConnection(0), and doFetchData reads those fields,
 * so the checks must run first.
 */
package com.mivevio.android.wealth88.ui.member;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.PasswordManage;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.ILog;

/**
 *修改登录密码
 *
 */
public class ChangeLoginPasswordActivity extends BaseActivity {	
	private final static String TAG = "ChangeLoginPasswordActivity";
	
	private EditText mOldPasswordEdit;
	private EditText mNewPasswordEdit;
	private EditText mConfirmPasswordEdit;
	
	private String mOldPassword;
	private String mNewPassword;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_login_password);
		initUI();
	}
	
	@Override
	protected void initUI() {
		setCommonTitle(R.string.security_change_login_password);
		
		mOldPasswordEdit = (EditText) findViewById(R.id.et_login_password_old);
		mNewPasswordEdit = (EditText) findViewById(R.id.et_login_password_new);
		mConfirmPasswordEdit = (EditText) findViewById(R.id.et_login_password_confirm);
		Button mOkButton = (Button) findViewById(R.id.okButton);
		mOkButton.setOnClickListener(this);
	}
	
	@Override
	public Result doFetchData(Object _obj) throws Exception {
		// The incoming object is not used; the request depends only on the two fields set by
		// changeLoginPassword.
		PasswordManage passwordManage = new PasswordManage(ChangeLoginPasswordActivity.this);
		Result _ret = passwordManage.modifyPassword(mOldPassword, mNewPassword);
		return _ret;
	}
	
	@Override
	public void doProcessData(Object _obj) throws Exception {
		super.doProcessData(_obj);
		Commom.pubUpToastTip(getString(R.string.change_login_password_ok), this);
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.okButton:
			changeLoginPassword();
			break;
		}
	}
	
	private void changeLoginPassword() {
		ILog.i(TAG, "changeLoginPassword()");
		mOldPassword = mOldPasswordEdit.getText().toString().trim();
		mNewPassword = mNewPasswordEdit.getText().toString().trim();
		String confirmPassword = mConfirmPasswordEdit.getText().toString().trim();

		if(TextUtils.isEmpty(mOldPassword)){
			Commom.pubUpToastTip(getString(R.string.change_login_password_old), this);
			return;
		} else if(TextUtils.isEmpty(mNewPassword)){
			Commom.pubUpToastTip(getString(R.string.change_login_password_new), this);
			return;
		} 

		// The new password must be 6 to 16 characters after trimming; for example, "abc12" (5) and
		// a 17-character value are both rejected.
		if (mNewPassword.length() < 6 || mNewPassword.length() > 16) {
    		Commom.pubUpToastTip(getString(R.string.change_login_password_conditions), this);
    		return;
    	} 

		if(TextUtils.isEmpty(confirmPassword)){
			Commom.pubUpToastTip(getString(R.string.change_login_password_confirm), this);
			return;
		} else if(!mNewPassword.equals(confirmPassword)){
			Commom.pubUpToastTip(getString(R.string.change_login_password_match), this);
			return;
		}else if (mOldPassword.equals(mNewPassword)) {
			Commom.pubUpToastTip(getString(R.string.change_login_password_same), this);
			return;
		} else {
			doConnection(0);
			return;
		}
	}
}
