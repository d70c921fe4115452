/*
 * Collects four legal-person and contact fields for a financing application, checks them and
 * forwards them to the loan-information step. A Financing object arrives in the launching intent
 * under the key "financing", takes the four texts in toNextActivity, and goes on under the same
 * key to FinancingLoanInfoActivity. A receiver for the ACTION_CLOSE_ACTIVITY broadcast finishes
 * the screen; it is registered in onCreate and unregistered in onDestroy.
 */
package com.mivevio.android.wealth88.ui.financ;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.model.Financing;
import com.mivevio.android.wealth88.ui.BaseFragmentActivity;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.Commom;

/**
 * 融资证券填写法人信息
 * 
 */
public class FinancingLegalPersonActivity extends BaseFragmentActivity implements OnClickListener {

	private EditText mLegalNameEditText;
	private EditText mLegalIDCardEditText;
	private EditText mContactsNameEditText;
	private EditText mContactsNumberEditText;
	private Financing financing;

	/**
	 * Finishes this screen when the close broadcast arrives; the action test repeats the filter's
	 * action, so any other intent is ignored.
	 */
	private BroadcastReceiver mCloseReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.mivevio.android.wealth88.ACTION_CLOSE_ACTIVITY".equals(action)) {
				FinancingLegalPersonActivity.this.finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_financ_input_legalperson);
		// Registered here so that onDestroy can always unregister it, since unregistering a
		// receiver that was never registered throws IllegalArgumentException.
		registerColoseReceiver();
		initData();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegisterColoseReceiver();
	}

	private void registerColoseReceiver() {
		IntentFilter intentFilter = new IntentFilter("com.mivevio.android.wealth88.ACTION_CLOSE_ACTIVITY");
		registerReceiver(mCloseReceiver, intentFilter);

	}

	private void unRegisterColoseReceiver() {
		unregisterReceiver(mCloseReceiver);
	}

	private void initViews() {
		ImageView mIvLeft = (ImageView) findViewById(R.id.iv_left);
		mIvLeft.setImageResource(R.drawable.click_img_back_selector);
		mIvLeft.setOnClickListener(this);
		TextView mTvInvestDescName = (TextView) findViewById(R.id.tv_center);
		mTvInvestDescName.setText(R.string.legal_person_info_title_text);
		mTvInvestDescName.setOnClickListener(this);
		mLegalNameEditText = (EditText) findViewById(R.id.legalNameEditText);
		mLegalIDCardEditText = (EditText) findViewById(R.id.legalIDCardEditText);
		mContactsNameEditText = (EditText) findViewById(R.id.contactsNameEditText);
		mContactsNumberEditText = (EditText) findViewById(R.id.contactsNumberEditText);
		TextView mNextTextView = (TextView) findViewById(R.id.nextTextView);
		mNextTextView.setOnClickListener(this);
	}

	/**
	 * Reports only the first problem, with a toast and focus on that field, and returns true only
	 * when every check passes. Emptiness is checked in on-screen order before any format is
	 * checked.
	 */
	private boolean checkInput() {
		String legalName = mLegalNameEditText.getText().toString();
		String legalIDCard = mLegalIDCardEditText.getText().toString();
		String contactsName = mContactsNameEditText.getText().toString();
		String contactNumber = mContactsNumberEditText.getText().toString();

		if (AndroidUtils.isTextEmpty(legalName)) {
			showToastAndReuqestFocus(R.string.do_not_null_legal_person_name, mLegalNameEditText);
		} else if (AndroidUtils.isTextEmpty(legalIDCard)) {
			showToastAndReuqestFocus(R.string.do_not_null_legal_person_ID_card, mLegalIDCardEditText);
		} else if (AndroidUtils.isTextEmpty(contactsName)) {
			showToastAndReuqestFocus(R.string.do_not_null_legal_contacts_name, mContactsNameEditText);
		} else if (AndroidUtils.isTextEmpty(contactNumber)) {
			showToastAndReuqestFocus(R.string.do_not_null_legal_contacts_phone_number, mContactsNumberEditText);
		} else {
			// Format checks run only once all four fields are non-empty; for example, a filled
			// form whose ID Commom.validId18 rejects shows the ID message and never reaches the
			// phone check.
			if (!Commom.validId18(legalIDCard)) {
				showToastAndReuqestFocus(R.string.find_trade_password_id_conditions, mLegalIDCardEditText);
			} else if (Commom.checkPhoneNumber(contactNumber)) {
				return true;
			} else {
				showToastAndReuqestFocus(R.string.contacts_phone_number_error, mContactsNumberEditText);
			}
		}
		return false;
	}

	/**
	 * Called only after checkInput returns true, so the texts copied here are the checked ones;
	 * the key "financing" is the one FinancingLoanInfoActivity.initData reads back.
	 */
	private void toNextActivity() {
		financing.setCompanyDb(mLegalNameEditText.getText().toString());
		financing.setCompanyDbID(mLegalIDCardEditText.getText().toString());
		financing.setCompanyMan(mContactsNameEditText.getText().toString());
		financing.setCompanyManTel(mContactsNumberEditText.getText().toString());
		Intent intent = new Intent(this, FinancingLoanInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("financing", financing);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void showToastAndReuqestFocus(int rId, EditText mEditText) {
		Toast.makeText(this, rId, Toast.LENGTH_SHORT).show();
		mEditText.requestFocus();
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// financing stays null when the intent carries no extras.
			financing = bundle.getParcelable("financing");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nextTextView:
			if (checkInput()) {
				toNextActivity();
			}
			break;
		// The back arrow and the title both close this step without keeping the entered text.
		case R.id.iv_left:
		case R.id.tv_center:
			finish();
			break;

		default:
			break;
		}
	}
}
