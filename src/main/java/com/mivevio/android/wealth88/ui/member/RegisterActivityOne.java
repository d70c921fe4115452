/*
 * First registration step: it takes a phone number, checks it locally, asks the server to send a
 * code to it as request 11000, and on success opens RegisterActivityTwo with the number. This
 * screen does not finish itself on success. It closes when the finish-register broadcast arrives,
 * through a receiver registered in onCreate and unregistered in onDestroy.
 */
package com.mivevio.android.wealth88.ui.member;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.UserManage;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.User;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.ILog;

public class RegisterActivityOne extends BaseActivity {

	private static final String TAG = "RegisterActivityOne";
	private Context mContext;
	private UserManage mUserManage;
	private String mPhone;
	private EditText mPhoneNumberEditText;
	private ProgressDialog mSendingDialog;
	/**
	 * Created once with the activity; sendCode overwrites its phone on each attempt before the
	 * request reads it.
	 */
	private User mUser = new User();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register_one);
		mContext = this;
		mUserManage = new UserManage(mContext);
		registerAllReceiver();
		initUI();
	}

	/**
	 * Must be paired with unRegisterAllReceiver in onDestroy; unregistering a receiver that was
	 * never registered throws IllegalArgumentException.
	 */
	private void registerAllReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.mivevio.android.wealth88.ACTION_FINISH_REGISTER_ACTIVITY");
		registerReceiver(mCloseReceiver, intentFilter);

	}

	private void unRegisterAllReceiver() {
		unregisterReceiver(mCloseReceiver);
	};

	@Override
	protected void initUI() {
		setCommonTitle(R.string.reg_new_user);
		mPhoneNumberEditText = (EditText) findViewById(R.id.et_phones);

		// Prefills the field from a "phoneNumber" extra when one is passed; a missing key sets
		// null, which leaves the field empty.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String phoneNumber = bundle.getString("phoneNumber");
			mPhoneNumberEditText.setText(phoneNumber);
		}
		Button mNextButton = (Button) findViewById(R.id.nextButton);
		mNextButton.setOnClickListener(this);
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
	protected void onDestroy() {
		ILog.i(TAG, "onDestroy()");
		super.onDestroy();
		unRegisterAllReceiver();
	}

	/**
	 * The raw text is used without trimming: empty is rejected first, then anything
	 * Commom.isElevenNum refuses, and only then is the request sent.
	 */
	public void sendCode() {
		mPhone = mPhoneNumberEditText.getText().toString();
		if (TextUtils.isEmpty(mPhone)) {
			Commom.pubUpToastTip(getString(R.string.reg_phone_empty), mContext);

		} else if (!Commom.isElevenNum(mPhone)) {
			Commom.pubUpToastTip(getString(R.string.reg_phone_malformed), mContext);
		} else {
			mUser.setPhone(mPhone);
			// The sending dialog is created on first use and shown again on later attempts.
			if (mSendingDialog == null) {
				mSendingDialog = AndroidUtils.showDialog(this,
						getString(R.string.sending));
			} else {
				mSendingDialog.show();
			}
			doConnection(11000);

		}
	}

	@Override
	public Result doFetchData(Object obj) throws Exception {
		ILog.i(TAG, mUser.getPhone());
		// Any type other than 11000 yields a null Result.
		Result result = null;
		Result request = (Result) obj;
		switch (request.getType()) {
		case 11000:
			result = mUserManage.sendCode(mUser);
			break;

		default:
			break;
		}

		return result;
	}

	@Override
	public void doProcessData(Object obj) throws Exception {
		super.doProcessData(obj);
		Result result = (Result) obj;
		switch (result.getType()) {
		case 11000:
			// The dialog is hidden only if it is still showing and the activity is not finishing.
			if (!isFinishing()) {
				if (mSendingDialog.isShowing()) {
					AndroidUtils.hideDialog(this, mSendingDialog);
				}
			}

			// This activity stays on the back stack under step two until the close broadcast
			// finishes it.
			reditectTwoPage();
			break;

		default:
			break;
		}
	}

	@Override
	public void doErrorData(Object obj) throws Exception {
		super.doErrorData(obj);
		Result result = (Result) obj;
		switch (result.getType()) {
		case 11000:
			if (!isFinishing()) {
				if (mSendingDialog.isShowing()) {
					AndroidUtils.hideDialog(this, mSendingDialog);

				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Finishes this screen when a later registration step broadcasts the finish action; other
	 * actions are ignored.
	 */
	private BroadcastReceiver mCloseReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.mivevio.android.wealth88.ACTION_FINISH_REGISTER_ACTIVITY"
					.equals(intent.getAction())) {

				finish();
			}
		}

	};

	private void reditectTwoPage() {
		Intent intent = new Intent(this, RegisterActivityTwo.class);
		Bundle bundle = new Bundle();
		// Step two receives the number under "clearPhone", exactly as typed, since sendCode does
		// not trim it.
		bundle.putString("clearPhone", mPhone);
		intent.putExtras(bundle);
		ILog.e("RegisterActivityOne", "intentTwo=" + intent);
	    startActivity(intent);

	}
}
