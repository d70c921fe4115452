/*
 * Collects a phone number, asks PasswordManage to send a binding code to it, and on success opens
 * BindPhoneNumber2Activity with the number as the "PhoneNumber" extra. A clear icon appears only
 * while the field has text.
 */
package com.mivevio.android.wealth88.ui.member;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.PasswordManage;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.User;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.util.Commom;

/**
 * 绑定手机号码
 *
 */
public class BindPhoneNumberActivity extends BaseActivity {
	private EditText mPhoneEdit;
	private String mPhoneNumber;
		
	private PasswordManage mPasswordManager;
	
	private User mUser = new User();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone_number);
		initUI();
	}
	
	public void sendCode() {
		mPhoneNumber = mPhoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(mPhoneNumber)) {
			Commom.pubUpToastTip(getString(R.string.reg_phone_empty), this);
			return;
		}

		else if (!Commom.isMobileNO(mPhoneNumber)){
			Commom.pubUpToastTip(getString(R.string.reg_phone_malformed), this);
			return;
		}  
				
		// doFetchData ignores the request code and always asks for the bind code for mPhoneNumber,
		// which sendCode has just set.
		doConnection(11000);
	}

	@Override
	public Result doFetchData(Object _obj) throws Exception {
		return mPasswordManager.getBindPhoneCode(mPhoneNumber);
	}

	@Override
	public void doProcessData(Object _obj) throws Exception {
		reditectNextPage();
	}
	
	@Override
	public void doErrorData(Object _obj) throws Exception {
		super.doErrorData(_obj);
		Result _ret = (Result)_obj;
		int result = _ret.getResultCode();
		// With result code -6, AuthenticationConfirmTradePwdActivity is opened without a
		// "forwardClass" extra; after the password is set, that screen therefore goes to
		// MainActivity.
		if (result == -6) {
			Intent intent = new Intent(BindPhoneNumberActivity.this, AuthenticationConfirmTradePwdActivity.class);
			startActivity(intent);
		}
	}
	
	private void reditectNextPage() {
		Intent intent = new Intent(BindPhoneNumberActivity.this, BindPhoneNumber2Activity.class);
		intent.putExtra("PhoneNumber", mPhoneNumber);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) 
		{
		case R.id.clearImageView:
			mPhoneEdit.setText("");
			break;
		case R.id.nextButton:
			sendCode();
			break;
		}
	}

	@Override
	protected void initUI() {
		setCommonTitle(R.string.account_bind_phone_number);
		
		final ImageView mClearImageView=(ImageView)findViewById(R.id.clearImageView);
		mClearImageView.setOnClickListener(this);
		mPhoneEdit = (EditText) findViewById(R.id.et_phone);
		mPhoneEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{			
				// Shows the clear icon when the field holds any text and hides it when the field
				// is empty.
				if (s.length() > 0)
					mClearImageView.setVisibility(View.VISIBLE);
				else
					mClearImageView.setVisibility(View.GONE);					
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) 
			{
				
			}

			@Override
			public void afterTextChanged(Editable s) 
			{
				
			}
		});
		
		mPasswordManager = new PasswordManage(BindPhoneNumberActivity.this);

		Button mNextButton = (Button) findViewById(R.id.nextButton);
		mNextButton.setOnClickListener(this);
	}
}
