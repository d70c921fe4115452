/*
 * Second step of trade-password recovery: the user requests an SMS code for a phone number, then
 * submits the code together with an 18-digit ID number. The send and next buttons call
 * doConnection with type 0 or 1. doFetchData reads that type from the Result into nOperateType and
 * calls the matching PasswordManage method. doProcessData branches on the same field, so it relies
 * on doFetchData having run first for that request. A sent code starts a one-second countdown on
 * the send button, and a passed check opens FindTradePassword3Activity.
 */
package com.mivevio.android.wealth88.ui.member;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.PasswordManage;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.User;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.util.Commom;

public class FindTradePassword2Activity extends BaseActivity {
	private Button mSendButton; //发送验证码按钮
	private EditText mCodeEdit;
	private EditText mIdEdit;
	private EditText mPhoneEdit;
	private PasswordManage mPasswordManager;
	private User mUser = new User();
	
	private String mPhoneNumber; //用户的手机号码
	/**
	 * Set only in doFetchData and read in doProcessData to tell which request just finished.
	 */
	private int nOperateType; 	//0: 代表发送验证码；1：代表检查验证码和身份证号是否匹配
	
	private int nCount = 60;
	private final static int delayMillisecond = 1000;
	private Handler mHandler = new Handler();
	/**
	 * Each tick lowers nCount by one. While it is above zero, the tick keeps the button disabled,
	 * shows the seconds left and reposts itself a second later. Starting from 60, the label first
	 * shows 59 one second after a successful send, and the button is re-enabled on the sixtieth
	 * tick.
	 */
	Runnable runnable = new Runnable() { 
		@Override 
		public void run() { 
			nCount--;
			if (nCount > 0) {
				mSendButton.setEnabled(false);
				mSendButton.setText(String.format(getString(R.string.wait_retry_send_sms), nCount));
				mHandler.postDelayed(this, delayMillisecond);
			} else {
				mSendButton.setEnabled(true);
				mSendButton.setText(getString(R.string.reg_resend_code));
				mHandler.removeCallbacks(runnable);
			}
		} 
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_trade_password_2);
		
		initUI();
	}

	@Override
	public Result doFetchData(Object obj) throws Exception{
		Result result = (Result)obj;
		nOperateType = result.getType();
		switch (nOperateType) {
		case 0:
			mUser.setPhone(mPhoneNumber);
			result = mPasswordManager.forgotPayPasswordSendCode(mUser);
			break;
		case 1:
			mUser.setCode(mCodeEdit.getText().toString());
			mUser.setIdCardNumber(mIdEdit.getText().toString());
			result = mPasswordManager.forgotPayPasswordVerify(mUser);
			break;
		}
		return result;
	}
	
	@Override
	public void doProcessData(Object obj) throws Exception{
		switch (nOperateType) {
		case 0:
			hideLoading();
			// Without this reset, a second send would start from 0 and re-enable the button on its
			// first tick.
			nCount = 60;
			mHandler.postDelayed(runnable, delayMillisecond);
			break;
		case 1:
			Intent intent = new Intent(this, FindTradePassword3Activity.class);
			startActivity(intent);
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nextButton:
			next();
			break;
		case R.id.btn_send:
			sendCode();
			break;
		}
	}
	
	private void next(){
		String code = mCodeEdit.getText().toString();
		String id = mIdEdit.getText().toString();
		mPhoneNumber = mPhoneEdit.getText().toString();
		// Strips the separator spaces that the TextWatcher inserts into the phone field.
		mPhoneNumber = mPhoneNumber.replace(" ", "");
		
		if (TextUtils.isEmpty(mPhoneNumber)) {
			Commom.pubUpToastTip(getString(R.string.reg_phone_empty), FindTradePassword2Activity.this);
		} else if (!Commom.isMobileNO(mPhoneNumber)) {
			Commom.pubUpToastTip(getString(R.string.reg_phone_malformed), FindTradePassword2Activity.this);
		} else if (TextUtils.isEmpty(code) || code.length() < 4) {
			Commom.pubUpToastTip(getString(R.string.find_trade_password_code_conditions), FindTradePassword2Activity.this);
		} else if (!Commom.validId18(id)) {
			Commom.pubUpToastTip(getString(R.string.find_trade_password_id_conditions), FindTradePassword2Activity.this);
		} else {
			doConnection(1);
		}
	}
	
	private void sendCode() {
		mPhoneNumber = mPhoneEdit.getText().toString();
		mPhoneNumber = mPhoneNumber.replace(" ", "");
		if (TextUtils.isEmpty(mPhoneNumber)) {
			Commom.pubUpToastTip(getString(R.string.reg_phone_empty), FindTradePassword2Activity.this);
		} else if (!Commom.isMobileNO(mPhoneNumber)) {
			Commom.pubUpToastTip(getString(R.string.reg_phone_malformed), FindTradePassword2Activity.this);
		} else {
			mUser.setPhone(mPhoneNumber);
			showLoading();
			doConnection(0);
		}
	}

	@Override
	protected void initUI() {
		setCommonTitle(R.string.security_find_trade_password);
		mPasswordManager = new PasswordManage(this);
		
		mSendButton = (Button)findViewById(R.id.btn_send);
		mSendButton.setOnClickListener(this);
		
		mCodeEdit = (EditText)findViewById(R.id.et_code);
		mIdEdit = (EditText)findViewById(R.id.et_id);
		mPhoneEdit = (EditText)findViewById(R.id.et_find_trade_password_phone);
		mPhoneEdit.addTextChangedListener(textWatcher);
		
		Button mNextButton = (Button)findViewById(R.id.nextButton);
		mNextButton.setOnClickListener(this);
	}
	
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			int length = s.toString().length();
			// When one character is typed and the text reaches 3 or 8 characters, a space is
			// appended to give a 3-4-4 layout: '138' becomes '138 ' and '138 1234' becomes '138
			// 1234 '. The setText call fires this listener again with count equal to the whole new
			// length, so it does not repeat.
			if(count==1 && (length==3 || length==8)){
				mPhoneEdit.setText(s+" ");
				mPhoneEdit.setSelection(mPhoneEdit.getText().toString().length());
			}
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			initData();
		}
	};
	
	private void initData(){
		// 500 ms later, the send button is enabled only if the number without spaces has exactly
		// 11 characters. This check runs after every edit, including the space insertion.
		mPhoneEdit.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPhoneNumber = mPhoneEdit.getText().toString();
				mPhoneNumber = mPhoneNumber.replace(" ", "");
				if (mPhoneNumber.length() != 11) {
					mSendButton.setEnabled(false);
				} else {
					mSendButton.setEnabled(true);
				}
			}
		}, 500);
	}
}
