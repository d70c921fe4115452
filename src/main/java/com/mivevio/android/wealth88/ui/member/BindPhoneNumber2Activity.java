/*
 * Binds a new mobile number in two steps, each with its own operation code: code 0 asks
 * PasswordManage to send a verification code, and code 1 submits the code together with the
 * six-digit pay password. A text watcher groups the digits as they are typed, and a delayed check
 * enables the send button only for 11 digits. After a code is sent, a Handler counts down 60
 * seconds on the send button before it can be pressed again.
 */
package com.mivevio.android.wealth88.ui.member;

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
import com.mivevio.android.wealth88.util.ILog;

/**
 * 绑定手机号码
 *
 */
public class BindPhoneNumber2Activity extends BaseActivity {
	private EditText mPhoneEdit;
	private EditText mCodeEdit;
	private EditText mPayPasswordEdit;
	
	private String mPhoneNumber;
	private Button mSendButton;
	
	private PasswordManage mPasswordManager;	
	private User mUser = new User();
	
	/**
	 * Written by doFetchData and read by doProcessData, so the result handler relies on the type
	 * of the most recent request.
	 */
	private int nOperateType;
	
	/**
	 * Seconds left before the code can be resent; it is reset to 60 each time a code is sent.
	 */
	private int nCount = 60;
	private Handler mHandler = new Handler();
	private static final int delayMillisecond = 1000;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone_number_2);
		initUI();		
	}	

	@Override
	public Result doFetchData(Object _obj) throws Exception {
		Result _ret = (Result)_obj;
		nOperateType = _ret.getType();
		
		switch (nOperateType) {
		case 0:
			_ret = mPasswordManager.getBindPhoneCode(mPhoneNumber);
			break;
			
		case 1:
			// Code and pay password are read straight from the fields here, after next() has
			// checked them.
			mUser.setCode(mCodeEdit.getText().toString());
			mUser.setPayPassword(mPayPasswordEdit.getText().toString());
			
			_ret = mPasswordManager.midifyMobile(mUser);
			break;

		default:
			break;
		}
		
		return _ret;
	}
	
	@Override
	public void doProcessData(Object _obj) throws Exception {
		switch (nOperateType) {
		case 0:
			hideLoading();
			nCount = 60;
			// The first tick runs one second later and shows 59, because the runnable decrements
			// nCount before it displays it.
			mHandler.postDelayed(runnable, delayMillisecond);
			break;
			
		case 1:
			Commom.pubUpToastTip(getString(R.string.bind_phone_success), this);
			hideLoading();
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void initUI() {
		setCommonTitle(R.string.account_bind_phone_number);
		
		mPasswordManager = new PasswordManage(BindPhoneNumber2Activity.this);

		mSendButton = (Button)findViewById(R.id.btn_send);
		mSendButton.setOnClickListener(this);
				
		mPhoneEdit = (EditText)findViewById(R.id.et_phone);
		mPhoneEdit.addTextChangedListener(mPhoneChanged);
			
		Button mOkButton = (Button) findViewById(R.id.submitButton);
		mOkButton.setOnClickListener(this);
		
		mCodeEdit = (EditText)findViewById(R.id.et_code);
		mPayPasswordEdit = (EditText)findViewById(R.id.et_pay_password);
		
	}
	
	private TextWatcher  mPhoneChanged  = new TextWatcher () {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			int length = s.toString().length();
			// count == 1 means a single character was typed, so deletions and pastes are not
			// reformatted. Typing the third digit gives "138 ", and reaching 8 characters ("138
			// 1234") adds another space, which gives a 3-4-4 layout.
			if (count == 1) {
				if (length == 3 || length == 8) {
					mPhoneEdit.setText(s + " ");
					// Moves the cursor to the end, because setText would otherwise leave it at the
					// start.
					mPhoneEdit.setSelection(mPhoneEdit.getText().toString().length());
				}
			}
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Each edit schedules a fresh validation of the number.
			initData();
		}
	};	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_send:
				sendCode();
				break;
	        case R.id.submitButton:
                next();
	            break;
		}
	}
	
	private void next() {
		String code = mCodeEdit.getText().toString();
		String payPassword = mPayPasswordEdit.getText().toString();
		
		if (TextUtils.isEmpty(mPhoneNumber)) {
			Commom.pubUpToastTip(getString(R.string.reg_phone_empty), this);
			return;
		} else if (!Commom.isMobileNO(mPhoneNumber)){
			Commom.pubUpToastTip(getString(R.string.reg_phone_malformed), this);
			return;
		} else if (TextUtils.isEmpty(code) || code.length() < 4) {
			Commom.pubUpToastTip(getString(R.string.find_trade_password_code_conditions), this);
			return;
		} else if (payPassword.length() != 6) {
			Commom.pubUpToastTip(getString(R.string.bind_phone_pay_password_num), this);
			return;
		} 
		
		showLoading();
		doConnection(1);
	}

	private void sendCode() {
		// Strips the grouping spaces so that only digits are checked and sent.
		mPhoneNumber=mPhoneNumber.replace(" ", "");
		if (TextUtils.isEmpty(mPhoneNumber)) {
			Commom.pubUpToastTip(getString(R.string.reg_phone_empty), this);
			return;
		} else if (!Commom.isMobileNO(mPhoneNumber)){
			Commom.pubUpToastTip(getString(R.string.reg_phone_malformed), this);
			return;
		}  

		mUser.setPhone(mPhoneNumber);
		showLoading();
		doConnection(0);
	}
	
	Runnable runnable= new Runnable(){
		@Override
		public void run() {			
			nCount--;
			// While counting, the button stays disabled and shows the seconds left; at zero it is
			// enabled again and the repeat stops.
			if(nCount > 0){
				mSendButton.setEnabled(false);
				mSendButton.setText("("+nCount+")" + getString(R.string.reg_resend_code));
				mHandler.postDelayed(this, delayMillisecond);
			}else{
				mSendButton.setEnabled(true);
				mSendButton.setText(getString(R.string.reg_resend_code));
				mHandler.removeCallbacks(runnable);
		    }
		}
	};

	private void initData(){
		// Waits 500 ms so that the space inserted by the watcher is already in the field when the
		// number is read.
		mPhoneEdit.postDelayed(new Runnable() {

			@Override
			public void run() {
				mPhoneNumber = mPhoneEdit.getText().toString();
				mPhoneNumber=mPhoneNumber.replace(" ", "");
				// Only exactly 11 digits, after spaces are removed, enable the send button.
				if (mPhoneNumber.length()!=11){
					mSendButton.setEnabled(false);
				}else{
					mSendButton.setEnabled(true);
				}
			}
			
		},500);
		ILog.x("手机号码:"+mPhoneEdit);
		ILog.x("手机号码:"+mPhoneEdit.length());		
	}
}
