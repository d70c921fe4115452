/*
 * Shows the activity_send_money layout without a title bar and does nothing more: doFetchData
 * returns null, doProcessData defers to BaseActivity, and initUI and onClick are empty.
 */
package com.mivevio.android.wealth88.ui.financialplanner;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;

public class SendMoneyActivity extends BaseActivity {

	private static final String TAG = "SendMoneyActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView; Android rejects it once content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_send_money);
	}

	@Override
	public Result doFetchData(Object args) throws Exception {
		return null;
	}

	@Override
	public void doProcessData(Object result) throws Exception {
		super.doProcessData(result);
	}

	@Override
	protected void initUI() {

	}

	@Override
	public void onClick(View v) {

	}
}
