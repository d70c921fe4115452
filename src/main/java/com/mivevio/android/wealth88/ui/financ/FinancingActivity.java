/*
 * Shows the financing home screen with two entries: applying for financing and managing one's
 * financing. Each entry opens its screen directly when UserManage reports a login, and otherwise
 * opens LoginActivity with a loginCallbackId of 2 or 3. A broadcast receiver, registered in
 * onCreate and unregistered in onDestroy, listens for the login-callback action and stores that id
 * and an optional message. onResume then opens the matching screen and clears the id.
 * onActivityResult gives a second route, opening the same two screens for request codes 3 and 4
 * once the user is logged in.
 */
package com.mivevio.android.wealth88.ui.financ;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.UserManage;
import com.mivevio.android.wealth88.ui.BaseFragmentActivity;
import com.mivevio.android.wealth88.ui.member.LoginActivity;

/**
 * 融资首页
 * 
 */
public class FinancingActivity extends BaseFragmentActivity implements View.OnClickListener {
	
	private static final String TAG = "FinancingFragment";
	
	/**
	 * Pending post-login target. A value of 2 opens FinancingEnterpriseInfoActivity and 3 opens
	 * FinancingManagerActivity; -1 or the initial 0 means nothing is pending.
	 */
	private int callbackId;
	
	/**
	 * Set together with callbackId by the receiver, and forwarded as the "message" extra when the
	 * target screen opens.
	 */
	private String message;
	
	private BroadcastReceiver mLoginCallbackReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// A missing key reads as 0, which matches neither case, so such a broadcast
				// changes nothing.
				int callbackId = bundle.getInt("loginCallbackId");
				if (2 == callbackId
						|| 3 == callbackId) {
					message = bundle.getString("message");
					// Only state is stored here; navigation waits for onResume. For example, a
					// broadcast carrying 3 makes the next onResume open FinancingManagerActivity.
					FinancingActivity.this.callbackId = callbackId;
				}
			}
			
		}
	};
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_financ);
        registerAllReceiver();
        initViews();
    }
	
	private void registerAllReceiver() {
		final IntentFilter filter = new IntentFilter();
		filter.addAction("com.mivevio.android.wealth88.ACTION_LOGIN_CALLBACK");
		registerReceiver(mLoginCallbackReceiver,filter);
	}
	
	private void unRegisterAllReceiver() {
		unregisterReceiver(mLoginCallbackReceiver);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate, so the receiver does not outlive the activity.
		unRegisterAllReceiver();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// This check runs on every resume, so an id stored while LoginActivity was in front is
		// acted on when this screen returns.
		if (2 == callbackId) {
			callbackStartActivity(FinancingEnterpriseInfoActivity.class);
		} else if (3 == callbackId) {
			callbackStartActivity(FinancingManagerActivity.class);
		}
	}
	
	private void callbackStartActivity(Class<?> targetActivity) {
		// The id is reset before the activity starts so that the next onResume does not open it
		// again.
		callbackId = -1;
		Intent intent = new Intent(this,targetActivity);
		// An empty or null message adds no extras.
		if (!TextUtils.isEmpty(message)) {
			Bundle bundle = new Bundle();
			bundle.putString("message", message);
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	
	/**
	 * 
	 * <br>
	 * <b>功能：</b>初始化view<br>
	 */
	private void initViews() {
		View mApplyLoanLayout = findViewById(R.id.applyLoanLayout);
		mApplyLoanLayout.setOnClickListener(this);
		View mFinancingManagerLayout = findViewById(R.id.financingManagerLayout);
		mFinancingManagerLayout.setOnClickListener(this);
		SpannableString mSpannableString = new SpannableString(getString(R.string.financ_text2));
		// Characters 0 to 4 of financ_text2 become 20dp and bold. The string must have at least
		// five characters, or setSpan throws.
		mSpannableString.setSpan(new AbsoluteSizeSpan(20,true), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0,5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		TextView mIntroduceTextView = (TextView) findViewById(R.id.financingIntroTextView);
		mIntroduceTextView.setText(mSpannableString);
		
		ImageView mIvLeft = (ImageView)findViewById(R.id.iv_left);
        mIvLeft.setImageResource(R.drawable.click_img_back_selector);
        mIvLeft.setOnClickListener(this);
        TextView mTvInvestDescName = (TextView)findViewById(R.id.tv_center);
        mTvInvestDescName.setText(R.string.financing_bao);
        mTvInvestDescName.setOnClickListener(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 3 opens FinancingEnterpriseInfoActivity and 4 opens
		// FinancingManagerActivity, each only when logged in. Other codes, or a user who is still
		// logged out, start nothing.
		if (3 == requestCode
				&& UserManage.isLogin() ) {
			Intent intent = new Intent(this,FinancingEnterpriseInfoActivity.class);
			if (data != null) {
				Bundle bundle = data.getExtras();
				// An empty bundle is skipped, so the target starts with no extras.
				if (bundle != null && !bundle.isEmpty()) {
					intent.putExtras(bundle);
				}
			}
			startActivity(intent);
		} else if (4 == requestCode
				&& UserManage.isLogin()) {
			Intent intent = new Intent(this,FinancingManagerActivity.class);
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null && !bundle.isEmpty()) {
					intent.putExtras(bundle);
				}
			}
			startActivity(intent);
		}
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
		case R.id.tv_center:
			finish();
			break;
		case R.id.applyLoanLayout://申请融资
			// A logged-out user is sent to login with callback id 2. When a login-callback
			// broadcast returns that id, onResume opens FinancingEnterpriseInfoActivity.
			if (!UserManage.isLogin()) {
				Intent loginIntent = new Intent(this,LoginActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("loginCallbackId", 2);
				loginIntent.putExtras(bundle);
				startActivity(loginIntent);
			} else {
				Intent intent = new Intent(this, FinancingEnterpriseInfoActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.financingManagerLayout://我的融资
			// This is the same login detour as above, but with id 3, which later leads onResume to
			// FinancingManagerActivity.
			if (!UserManage.isLogin()) {
				Intent loginIntent = new Intent(this,LoginActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("loginCallbackId", 3);
				loginIntent.putExtras(bundle);
				startActivity(loginIntent);
			} else {
				Intent intent = new Intent(this, FinancingManagerActivity.class);
				startActivity(intent);
			}
			break;
		}
	}
}
