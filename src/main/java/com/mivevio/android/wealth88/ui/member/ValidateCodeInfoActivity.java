/*
 * Lets a user recover the login password by phone. sendCode and changePassword each check the
 * form, then call doConnection with operation 0 (send the SMS code) or 1 (set the new password).
 * doFetchData reads the type of the incoming Result, stores it in nOperateType and calls the
 * matching PasswordManage method. doProcessData then switches on that stored value, so it relies
 * on doFetchData having run first for the same request. A successful code send starts a one-second
 * countdown on the send button, and a successful change returns to the login screen; a TextWatcher
 * on the phone field inserts spaces and enables the send button only when 11 digits are present.
 */
package com.mivevio.android.wealth88.ui.member;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.PasswordManage;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.User;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.util.Commom;

public class ValidateCodeInfoActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView mTvCenter;

	private ImageView mIvLeft;

	private final static String TAG = "ValidateCodeInfoActivity";

	private Button mBtnValidateCodeNext;

	private EditText mCodeEdit;

	private String mCode;

	private String mConfirmPassword;

	private EditText mConfirmPasswordEdit;

	private String mNewPassword;

	private EditText mNewPasswordEdit;

	private PasswordManage mPasswordManager;

	private String mPhoneNumber;

	private EditText mPhoneEdit;

	// 发送短信按钮
	private Button mSendButton;

	private boolean isVisiblePassword;

	private boolean isVisibleConfirmPassword;

	private ImageView mChangeVisibleTextView;

	private ImageView mChangeVisibleView;

	// 发送验证码倒计时
	private int nCount = 60;

	// 记录操作类型
	private int nOperateType;

	private Handler mHandler = new Handler();
	/**
	 * Countdown tick posted on mHandler every delayMillisecond. Starting from 60, the first tick
	 * shows 59 and the button stays disabled through 1; the sixtieth tick, about 60 s after the
	 * send, brings nCount to 0 and re-enables the button with the resend label.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			nCount--;
			if (nCount > 0) {
				mSendButton.setEnabled(false);
				mSendButton.setText(String.format(
						getString(R.string.wait_retry_send_sms), nCount));
				mSendButton.setTextColor(getResources().getColor(
						R.color.et_hint));
				// Reposts itself, so ticks continue only while nCount is above zero.
				mHandler.postDelayed(this, delayMillisecond);
			} else {
				mSendButton.setEnabled(true);
				mSendButton.setText(getString(R.string.reg_resend_code));
				mSendButton.setTextColor(getResources().getColor(
						R.color.my_deposite));
				mHandler.removeCallbacks(runnable);
			}
		}
	};

	/**
	 * 倒计时
	 */
	private static final int delayMillisecond = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.validate_code_info);
		initUI();
	}

	@Override
	protected void initUI() {
		setCommonTitle(R.string.find_login_pwd);
		mPasswordManager = new PasswordManage(this);
		mChangeVisibleTextView = (ImageView) findViewById(R.id.changeVisibleTextView);
		mChangeVisibleTextView.setOnClickListener(this);
		mChangeVisibleView = (ImageView) findViewById(R.id.changeVisibleView);
		mChangeVisibleView.setOnClickListener(this);

		mSendButton = (Button) findViewById(R.id.sendSmsButton);
		mSendButton.setOnClickListener(this);

		mCodeEdit = (EditText) findViewById(R.id.et_vetificate_code);
		mNewPasswordEdit = (EditText) findViewById(R.id.passwordEditText);
		mConfirmPasswordEdit = (EditText) findViewById(R.id.et_login_password_confirm);
		mPhoneEdit = (EditText) findViewById(R.id.et_phone);
		// The watcher reformats the number and re-evaluates the send button on every edit.
		mPhoneEdit.addTextChangedListener(textWatcher);

		Button mNextButton = (Button) findViewById(R.id.nextButton);
		mNextButton.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nextButton:
			changePassword();
			break;
		case R.id.changeVisibleTextView:
			if (isVisiblePassword) {
				// 密码不可见
				mChangeVisibleTextView.setSelected(false);
				mNewPasswordEdit
						.setInputType(InputType.TYPE_CLASS_TEXT
								| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				// Changing the input type can move the cursor, so it is put back at the end of the
				// trimmed text.
				mNewPasswordEdit.setSelection(mNewPasswordEdit.getText()
						.toString().trim().length());
			} else {
				mChangeVisibleTextView.setSelected(true);
				mNewPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				mNewPasswordEdit.setSelection(mNewPasswordEdit.getText()
						.toString().trim().length());
			}
			// The flag is flipped after the branch, so it records the state just applied and the
			// next tap takes the other branch.
			isVisiblePassword = !isVisiblePassword;
			break;
		case R.id.sendSmsButton:
			sendCode();
			break;
		case R.id.changeVisibleView:
			if (isVisibleConfirmPassword) {
				mChangeVisibleView.setSelected(false);
				mConfirmPasswordEdit
						.setInputType(InputType.TYPE_CLASS_TEXT
								| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				mConfirmPasswordEdit.setSelection(mConfirmPasswordEdit
						.getText().toString().trim().length());
			} else {
				mChangeVisibleView.setSelected(true);
				mConfirmPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				mConfirmPasswordEdit.setSelection(mConfirmPasswordEdit
						.getText().toString().trim().length());
			}
			isVisibleConfirmPassword = !isVisibleConfirmPassword;
			break;
		}
	}

	/**
	 * 发送验证码
	 */
	private void sendCode() {
		// Spaces inserted by textWatcher are removed before the number is checked and sent.
		mPhoneNumber = mPhoneEdit.getText().toString();
		mPhoneNumber = mPhoneNumber.replace(" ", "");
		// 手机号码不能为空
		if (TextUtils.isEmpty(mPhoneNumber)) {
			Commom.pubUpToastTip(getString(R.string.find_pwd_phone), this);
		} else if (!Commom.isMobileNO(mPhoneNumber)) { // 是否为手机号
			Commom.pubUpToastTip(getString(R.string.reg_phone_malformed), this);
		} else {
			// Loading is shown here only; it is hidden in doProcessData case 0 or in doErrorData.
			showLoading();
			doConnection(0);
		}
	}

	private void changePassword() {
		mCode = mCodeEdit.getText().toString();
		mNewPassword = mNewPasswordEdit.getText().toString();
		mConfirmPassword = mConfirmPasswordEdit.getText().toString();
		mPhoneNumber = mPhoneEdit.getText().toString();
		mPhoneNumber = mPhoneNumber.replace(" ", "");
		// 手机号码不能为空
		if (TextUtils.isEmpty(mPhoneNumber)) {
			Commom.pubUpToastTip(getString(R.string.find_pwd_phone), this);
		} else if (!Commom.isMobileNO(mPhoneNumber)) { // 是否为手机号
			Commom.pubUpToastTip(getString(R.string.reg_phone_malformed), this);
		} else if (TextUtils.isEmpty(mCode)) {
			Commom.pubUpToastTip(getString(R.string.reg_input_code_not_null),
					this);
		} else if (4 != mCode.length()) {
			Commom.pubUpToastTip(getString(R.string.reg_code_four), this);
		} else if (TextUtils.isEmpty(mNewPassword)) {
			Commom.pubUpToastTip(getString(R.string.reg_input_user_pwd), this);
		} else if (TextUtils.isEmpty(mConfirmPassword)) {
			Commom.pubUpToastTip(
					getString(R.string.change_login_password_match), this);
		} else if (!Commom.verifyPassword(mNewPassword)) {
			Commom.pubUpToastTip(getString(R.string.reg_pwd_length), this);
		} else if (!mConfirmPassword.equals(mNewPassword)) { // 输入错误
			Commom.pubUpToastTip(
					getString(R.string.change_login_password_match), this);
		} else {
			// 操作行为为1
			doConnection(1);
		}
	}

	private void redirectResetPwdPage() {
		Intent intentResePwd = new Intent(this, ResetPwdActivity.class);
		startActivity(intentResePwd);
	}

	@Override
	public Result doFetchData(Object obj) throws Exception {
		Result result = (Result) obj;
		nOperateType = result.getType();
		// Any other type matches no case, and the incoming Result is returned unchanged.
		switch (nOperateType) {
		case 0:
			User user = new User();
			user.setPhone(mPhoneNumber);
			result = mPasswordManager.forgotPasswordSendCode(user);
			break;
		case 1:
			user = new User();
			user.setCode(mCode);
			// changePassword starts operation 1 only after mConfirmPassword has been checked equal
			// to mNewPassword.
			user.setPassword(mConfirmPassword);
			result = mPasswordManager.forgotPasswordModify(user);
			break;
		}
		return result;
	}

	@Override
	public void doProcessData(Object obj) throws Exception {
		switch (nOperateType) {
		case 0:
			hideLoading();
			// Resetting before posting restarts a full 60-second countdown for each successful
			// send.
			nCount = 60;
			mHandler.postDelayed(runnable, delayMillisecond);
			break;
		case 1:
			Commom.pubUpToastTip(getString(R.string.change_login_password_ok),
					this);
			redirectLoginPage();
			break;
		}
	}

	@Override
	public void doErrorData(Object obj) throws Exception {
		super.doErrorData(obj);
		hideLoading();
	}

	/**
	 * 修改登录密码成功后返回登录页面
	 */
	private void redirectLoginPage() {
		Intent intent = new Intent(this, LoginActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP brings an existing LoginActivity in the task to the front and
		// clears the screens above it; finish() then removes this one as well.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		ValidateCodeInfoActivity.this.finish();
	}

	private void initData() {
		// Runs 500 ms after the edit on the view's message queue, so it reads the text after
		// textWatcher has inserted any space.
		mPhoneEdit.postDelayed(new Runnable() {

			@Override
			public void run() {
				mPhoneNumber = mPhoneEdit.getText().toString();
				mPhoneNumber = mPhoneNumber.replace(" ", "");
				// 手机号长度不为11
				if (mPhoneNumber.length() != 11) {
					mSendButton.setEnabled(false);
					mSendButton.setTextColor(getResources().getColor(
							R.color.et_hint));
				} else {
					mSendButton.setEnabled(true);
					mSendButton.setTextColor(getResources().getColor(
							R.color.my_deposite));
				}
			}
		}, 500);
	}

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The length includes inserted spaces, so 3 and 8 mark where separators go: typing the
			// third digit turns "123" into "123 ", and typing the seventh turns "123 4567" (8
			// chars) into "123 4567 ".
			int length = s.toString().length();
			// 输入字符时对手机号加空格
			if (count == 1 && (length == 3 || length == 8)) {
				mPhoneEdit.setText(s + " ");
				mPhoneEdit.setSelection(mPhoneEdit.getText().toString()
						.length());
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Every change, including the setText above, schedules a fresh check of the send
			// button.
			initData();
		}
	};
}
