/*
 * Lets the user change the trade password. The OK button runs changeTradePassword, which reads and
 * trims the three inputs, stores the old and new passwords in fields, and validates them in a
 * fixed order. Only when every check passes does it show loading and start request 0. The
 * background doFetchData sends the stored passwords through PasswordManage, and on success
 * doProcessData shows a toast and closes the screen.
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
 * 修改交易密码: 输入原交易密码与两次新交易密码 (6位数字)，由 PasswordManage.modifyPayPassword 提交。
 */
public class ChangeTradePasswordActivity extends BaseActivity {
	private final static String TAG = "ChangeTradePasswordActivity";

	private EditText mOldPasswordEdit;
	private EditText mNewPasswordEdit;
	private EditText mConfirmPasswordEdit;

	/**
	 * Written on the UI thread just before doConnection and read later by doFetchData, so they
	 * must be set before the request starts.
	 */
	private String mOldPassword;
	private String mNewPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_trade_password);
		initUI();
	}

	@Override
	protected void initUI() {
		setCommonTitle(R.string.security_change_trade_password);

		mOldPasswordEdit = (EditText) findViewById(R.id.et_trade_password_old);
		mNewPasswordEdit = (EditText) findViewById(R.id.et_trade_password_new);
		mConfirmPasswordEdit = (EditText) findViewById(R.id.et_trade_password_confirm);
		Button mOkButton = (Button) findViewById(R.id.okButton);
		mOkButton.setOnClickListener(this);
	}

	@Override
	public Result doFetchData(Object _obj) throws Exception {
		// The request type is ignored because this screen makes only one kind of request.
		PasswordManage passwordManage = new PasswordManage(ChangeTradePasswordActivity.this);
		return passwordManage.modifyPayPassword(mOldPassword, mNewPassword);
	}

	@Override
	public void doProcessData(Object _obj) throws Exception {
		super.doProcessData(_obj);
		Commom.pubUpToastTip(getString(R.string.change_trade_password_ok), this);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.okButton:
			changeTradePassword();
			break;
		}
	}

	/**
	 * 依次检查: 原密码、新密码非空且为6位数字、确认密码一致、新旧密码不同; 第一个不满足的条件提示后返回。
	 */
	private void changeTradePassword() {
		ILog.i(TAG, "changeTradePassword()");
		// Spaces around the input are removed before any check, so " 123456 " is accepted as
		// "123456".
		mOldPassword = mOldPasswordEdit.getText().toString().trim();
		mNewPassword = mNewPasswordEdit.getText().toString().trim();
		String confirmPassword = mConfirmPasswordEdit.getText().toString().trim();

		// The old password is checked only for being non-empty, not for its format.
		if (TextUtils.isEmpty(mOldPassword)) {
			Commom.pubUpToastTip(getString(R.string.change_trade_password_old), this);
		} else if (TextUtils.isEmpty(mNewPassword)) {
			Commom.pubUpToastTip(getString(R.string.find_trade_password_new), this);
		} else if (!mNewPassword.matches("\\d{6}")) {
			Commom.pubUpToastTip(getString(R.string.change_trade_password_num), this);
		} else if (TextUtils.isEmpty(confirmPassword)) {
			Commom.pubUpToastTip(getString(R.string.find_trade_password_confirm), this);
		} else if (!mNewPassword.equals(confirmPassword)) {
			Commom.pubUpToastTip(getString(R.string.find_trade_password_match), this);
		} else if (mOldPassword.equals(mNewPassword)) {
			Commom.pubUpToastTip(getString(R.string.same_pay_password), this);
		} else {
			showLoading();
			doConnection(0);
		}
	}
}
