/*
 * Collects the phone number, SMS code, password and optional recommend code needed for
 * registration. Each edit of the phone field reformats it with spaces, strips them into
 * mClearPhone, and enables the send-code button only for a valid number; sending encrypts the
 * phone and starts a 60-second countdown on the button. Submitting validates the fields, then
 * registers (task 10001) and logs in (task 10000) with the same User. After login it saves the
 * session and user name, opens RegisterActivityThree with the returned Present, and on a
 * background thread stores a hashed user id. A receiver finishes this screen when the
 * finish-register broadcast arrives.
 */
package com.mivevio.android.wealth88.ui.member;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.AccountManage;
import com.mivevio.android.wealth88.api.member.UserManage;
import com.mivevio.android.wealth88.model.Present;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.User;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.util.AesUtil;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.ILog;

/**
 * 注册二界面
 */
public class RegisterActivityTwo extends BaseActivity{
	private static final String TAG = "RegisterActivityTwo";
	private Context mContext;
	private TextView mTvPhoneInfo;// 手机
	private EditText mEtVetificateCode;// 请输入验证码
	private EditText mEtUserPwd;
	private EditText mEtRecommondCode;
	private CheckBox mCbRechargeProtocol;
	private TextView mTvAgreement;
	private ImageView mIvBack;
	private Button mBtnTwoNext, mBtnResendCode;
	private boolean isVisiblePassword;
	private ImageView mChangeVisibleTextView;
	private CheckBox mCbRecommend;
	private LinearLayout mRlRecommend;
	private Present mPresent;
	/**
	 * Set after a successful register, so a later submit only retries login instead of registering
	 * again.
	 */
	private boolean isRegister;
	/**
	 * Set to true only when UserManage reports an existing login at register time; it is never
	 * reset here and is forwarded to RegisterActivityThree.
	 */
	private boolean isBeforeLogined;
	/**
	 * Phone text with the formatting spaces removed, recomputed by initData on every edit of the
	 * phone field.
	 */
	private String mClearPhone;

	private static final int delayMillisecond = 1000;
	/**
	 * Seconds left in the resend countdown; sendMessage resets it to 60 and runnable decrements it
	 * once per delayMillisecond.
	 */
	private int nCount = 60;

	private EditText mPhoneNumberEditText;

	private UserManage mUserManager;

	/**
	 * Created during activity construction on the main thread, so the countdown it posts runs on
	 * the UI thread and can update the button.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Written by doFetchData and read by doProcessData, which switches on this field rather than
	 * on the result's own type.
	 */
	private int nOperateType = 0;

	/**
	 * activity启动入口
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register_two);
		mContext = this;
		mUserManager = new UserManage(mContext);
		mPresent = new Present();
		// Registered before the UI is built and unregistered in onDestroy, so the finish-register
		// broadcast closes this screen at any point while it exists.
		registerAllReceiver();
		initUI();

	}

	private void registerAllReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.mivevio.android.wealth88.ACTION_FINISH_REGISTER_ACTIVITY");
		registerReceiver(mCloseReceiver, intentFilter);
	}

	private void unRegisterAllReceiver() {
		unregisterReceiver(mCloseReceiver);
	}

	@Override
	protected void initUI() {
		setCommonTitle(R.string.reg_new_user);
		mChangeVisibleTextView = (ImageView) findViewById(R.id.changeVisibleTextView);
		mChangeVisibleTextView.setOnClickListener(this);
		// 手机
		mTvPhoneInfo = (TextView) findViewById(R.id.sendMsgTipTextView);
		String strPhoneInfo = String.format(
				getString(R.string.sms_code_send), mClearPhone);
		mTvPhoneInfo.setText(strPhoneInfo);
		// 提交
		mBtnTwoNext = (Button) findViewById(R.id.submitButton);
		mBtnTwoNext.setOnClickListener(this);

		mIvBack = (ImageView) findViewById(R.id.iv_left);
		mIvBack.setImageResource(R.drawable.click_img_back_selector);
		mIvBack.setOnClickListener(this);
		
		// 重新发送验证码
		mBtnResendCode = (Button) findViewById(R.id.sendSmsButton);
		// 请输入验证码
		mEtVetificateCode = (EditText) findViewById(R.id.codeEditText);
		// 密码
		mEtUserPwd = (EditText) findViewById(R.id.passwordEditText);
		mCbRecommend = (CheckBox) findViewById(R.id.cb_recommandcode);
		mRlRecommend = (LinearLayout) findViewById(R.id.rl_recommendcode);
		// Unchecking hides the recommend-code row and clears its field, so a hidden code is not
		// submitted; mEtRecommondCode is assigned below, before any user can toggle the box.
		mCbRecommend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					mRlRecommend.setVisibility(View.VISIBLE);
				} else {
					mRlRecommend.setVisibility(View.GONE);
					mEtRecommondCode.setText("");
				}
			}
		});
		// 推荐码
		mEtRecommondCode = (EditText) findViewById(R.id.recommandCodeEditText);
		// 充值协议
		mTvAgreement = (TextView) findViewById(R.id.protocolTextView);
		mTvAgreement.setOnClickListener(this);
		// 同意充值协议
		mCbRechargeProtocol = (CheckBox) findViewById(R.id.agreeCheckBox);

		mPhoneNumberEditText = (EditText) findViewById(R.id.et_phones);
		// Every edit of the phone field runs initData through afterTextChanged.
		mPhoneNumberEditText.addTextChangedListener(mPhoneChanged);
	}

	private BroadcastReceiver mCloseReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.mivevio.android.wealth88.ACTION_FINISH_REGISTER_ACTIVITY"
					.equals(intent.getAction())) {
				finish();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegisterAllReceiver();
	}

	/**
	 * 界面按钮响应事件
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.submitButton:
			// Once registration has succeeded, submitting skips validation and resends login with
			// the stored mUser.
			if (isRegister) {
				doConnection(10000);
			} else {
				redirectRegThreePage();
			}
			break;
		case R.id.iv_left:
			// Clears the shared session id before leaving, the same as the hardware back key in
			// onKeyDown.
			UserManage.PHPSessionId = null;
			finish();
			break;
		case R.id.changeVisibleTextView:
			if (isVisiblePassword) {
				mChangeVisibleTextView.setSelected(false);
				mEtUserPwd.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				// Puts the cursor at the trimmed text length after the input type changes, so with
				// trailing spaces the cursor lands before them.
				mEtUserPwd.setSelection(mEtUserPwd.getText().toString().trim()
						.length());
			} else {
				mChangeVisibleTextView.setSelected(true);
				mEtUserPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				mEtUserPwd.setSelection(mEtUserPwd.getText().toString().trim()
						.length());
			}
			isVisiblePassword = !isVisiblePassword;


			break;
		case R.id.protocolTextView:
			Intent intent = new Intent(this, RegisterAgreement.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	// 网络请求-------------------------------------------------------------------
	@Override
	public Result doFetchData(Object obj) throws Exception {
		Result result = (Result) obj;
		// Remembered so doProcessData knows which request has just completed.
		nOperateType = result.getType();
		switch (nOperateType) {
		case 10000:
			result = mUserManager.login(mUser);
			break;
		case 10001:
			result = mUserManager.register(mUser);
			break;
		case 11001:
			result = mUserManager.sendCode(mUser);
			break;
		default:
			break;
		}

		return result;
	}

	private User mUser = new User();

	private void showTipDialog(final String message){
		if(!RegisterActivityTwo.this.isFinishing()){
			// Dismissing the tip opens RegisterActivityThree with no extras; nothing is shown once
			// the activity is finishing.
			AndroidUtils.showTipDialog(RegisterActivityTwo.this, message,new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					Intent intent = new Intent(RegisterActivityTwo.this,RegisterActivityThree.class);
					startActivity(intent);
				}
			}).show();
		}
	}
	@Override
	public void doProcessData(Object obj) throws Exception {

		ILog.e(TAG, "doProcessData nOperateType=" + nOperateType);
		switch (nOperateType) {
		case 10000:
			ILog.m("doProcessData LOGIN_TASK_TYPE ");
			hideLoading();
			Result result = (Result) obj;
			// Stored account info is cleared first, so only the new session and user name remain.
			AndroidUtils.clearAccountInfo(RegisterActivityTwo.this);
			AndroidUtils.writeSharedPreferencesString(RegisterActivityTwo.this, "session",UserManage.PHPSessionId);
			AndroidUtils.writeSharedPreferencesString(RegisterActivityTwo.this, "userName",mUser.getUsername());
			Intent intent = new Intent(this, RegisterActivityThree.class);
			Bundle bundle = new Bundle();
			// The message extra is added only when the server message is non-empty.
			if(!TextUtils.isEmpty(result.getMsg())){
				bundle.putString("message", result.getMsg());
			}
			bundle.putString("phoneNumber",mUser.getPhone());
			bundle.putSerializable("present", mPresent);
			bundle.putBoolean("isBeforeLogined", isBeforeLogined);
			intent.putExtras(bundle);
			startActivity(intent);

			// The thread holds the application context, which stays valid after this activity
			// finishes.
			final Context finalContext = getApplicationContext();
			new Thread(new Runnable() {	

				@Override
				public void run() {
					ILog.m("AccountManage run ");
						AccountManage aM = new AccountManage(finalContext);
					Result result = aM.getUserBalance();
					User user = (User)result.getData();
					// Only when the balance result carries a user is the MD5 of its user id saved
					// as "userId" and the refresh broadcast sent.
					if(user!=null){
						ILog.m("user != null ");
						String md5Str =  Commom.MD5(user.getUserId());
						ILog.m("md5Str = "+md5Str);
						AndroidUtils.writeSharedPreferencesString(finalContext, "userId",md5Str);
						ILog.m("send broadcast");
						sendRequestImessageBroadcast(finalContext);
					}

				}
			}).start(); 

			break;
		case 10001:
			
			Result resultRe = (Result) obj;	
			// Login reads its user name from mUser, so the phone number is used as the user name.
			mUser.setUsername(mUser.getPhone());
			isRegister = true;
			
			if(UserManage.isLogin()){
				isBeforeLogined = true;
			}
			ILog.m("isBeforeLogined ="+isBeforeLogined);
			// The Present from the register result reaches RegisterActivityThree through the login
			// branch above.
			mPresent = (Present) resultRe.getData();
			doConnection(10000);
			break;
		case 11001:
			// The first tick comes one second after the code is sent.
			mHandler.postDelayed(runnable, delayMillisecond);
			Commom.pubUpToastTip(R.string.send_code_success, mContext);
			break;

		default:
			break;
		}
	}

	/**
	 * Each tick decrements nCount first. Starting from 60, the first tick shows 59 and the 59th
	 * shows 1. The 60th tick reaches 0, re-enables the button, restores its text and color, and
	 * removes pending posts.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// 每隔1s循环执行run方法
			nCount--;
			if (nCount > 0) {
				// 发送过验证码
				mBtnResendCode.setEnabled(false);
				mBtnResendCode.setText(String.format(
						getString(R.string.wait_retry_send_sms), nCount));
				mBtnResendCode.setTextColor(getResources().getColor(
						R.color.et_hint));
				mHandler.postDelayed(this, delayMillisecond);
			} else {
				// 未发送验证码
				mBtnResendCode.setEnabled(true);
				mBtnResendCode.setText(getString(R.string.reg_resend_code));
				mBtnResendCode.setTextColor(getResources().getColor(
						R.color.my_deposite));

				mHandler.removeCallbacks(runnable);
			}
		}
	};

	private TextWatcher mPhoneChanged = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Only single-character insertions are formatted. Typing "138" gives "138 ", and
			// typing on to "138 1234" gives "138 1234 ". Deletions, pastes, and the watcher's own
			// setText calls, whose count covers the whole text, are left alone.
			if (count == 1) {
				int length = s.toString().length();
				if (length == 3 || length == 8) {
					mPhoneNumberEditText.setText(s + " ");
					mPhoneNumberEditText.setSelection(mPhoneNumberEditText
							.getText().toString().length());
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Runs after every change, including the reformatting setText above.
			initData();
		}
	};
	private void sendRequestImessageBroadcast(Context context) {
		Intent broadcastIntent = new Intent("com.mivevio.android.wealth88.ACTION_IMESSAGE_NOW_REFRESH");
		context.sendBroadcast(broadcastIntent);
	}
	/**
	 * 发送验证码
	 */
	private void sendMessage() {
		ILog.e(TAG, "send button clicked");
		// Reset before the request, so the countdown restarts at 60 even if an earlier run ended.
		nCount = 60;
		ILog.e(TAG, "phone is mPhoneNumber=" + mClearPhone);
		String strKeyOne = AesUtil.getKeyBase64("d2VhbHRoMDVmZjk1N2I2NzczMGIxZXdlYWx0aA==");
		String strKeyTwo = AesUtil.getKeyBase64("d2VhbHRoVGhpc0lzQVNlY3JldEtldHdlYWx0aA==");
		String strEncryptPhone = AesUtil.aes_encrypt(strKeyOne, strKeyTwo,
				mClearPhone);

		String strDenc = AesUtil.aes_decrypt(strKeyOne, strKeyTwo,
				strEncryptPhone);
		ILog.m("strEncryptPhone=" + strEncryptPhone + "---strDenc=" + strDenc);

		// The encrypted phone travels on mUser to the sendCode request (task 11001).
		mUser.setEncryptPhone(strEncryptPhone);
		doConnection(11001);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Clears the session only on the first back-key event, then still passes every key to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			UserManage.PHPSessionId = null;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void redirectRegThreePage() {
		String strRecommondCode = mEtRecommondCode.getText().toString().trim();
		String mVetificateCode = mEtVetificateCode.getText().toString().trim();
		String mUserPwd = mEtUserPwd.getText().toString();

		// Checks run in order and only the first failure is toasted; for example, a valid phone
		// with an empty code reports the code even if the password is empty as well.
		if (TextUtils.isEmpty( mClearPhone)) {
			Commom.pubUpToastTip(getString(R.string.reg_phone_empty),mContext);
		}else if(!Commom.isElevenNum( mClearPhone)) {
			Commom.pubUpToastTip(getString(R.string.reg_phone_malformed),mContext);
		}else if (TextUtils.isEmpty(mVetificateCode)) {
			Commom.pubUpToastTip(getString(R.string.reg_input_code_not_null),mContext);
		} else if (TextUtils.isEmpty(mUserPwd)) {
			Commom.pubUpToastTip(getString(R.string.reg_input_user_pwd),mContext);
		} else if (4 != mVetificateCode.length()) {
			Commom.pubUpToastTip(getString(R.string.reg_code_four),mContext);
		} 
		else if (!Commom.verifyPassword(mUserPwd)) {
			Commom.pubUpToastTip(getString(R.string.reg_pwd_length),mContext);
		} else if (!mCbRechargeProtocol.isChecked()) {
			// 必须同意充值用户协议
			Commom.pubUpToastTip(R.string.must_agree,mContext);
		} else {
			// The fields are copied to mUser only after every check passes. The password is not
			// trimmed, so its spaces are kept.
			mUser.setCode(mVetificateCode);
			mUser.setPassword(mUserPwd);
			mUser.setPhone(mClearPhone);
			mUser.setRecommendedCode(strRecommondCode);
			// The loading shown here is hidden in the login branch of doProcessData.
			showLoading();
			doConnection(10001);
		}
	}

	@Override
	public void doErrorData(Object objError) throws Exception {
		super.doErrorData(objError);
		ILog.m("doErrorData ");
	}

	private void initData() {
		mClearPhone = mPhoneNumberEditText.getText().toString();
		mClearPhone = mClearPhone.replace(" ", "");
		// For "138 1234 5678", the stripped "13812345678" is what Commom.isElevenNum checks. The
		// button's click listener is set again on every valid edit.
		if (!Commom.isElevenNum(mClearPhone)) {
			mBtnResendCode.setEnabled(false);
			mBtnResendCode.setTextColor(getResources().getColor(
					R.color.et_hint));
		} else {
			mBtnResendCode.setEnabled(true);
			mBtnResendCode.setTextColor(getResources().getColor(
					R.color.my_deposite));
			mBtnResendCode.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sendMessage();
				}
			});
		}
	}



}
