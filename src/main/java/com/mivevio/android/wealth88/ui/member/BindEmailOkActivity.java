/*
 * Shows the email address received in the "EMAIL" extra on a confirmation screen that has a single
 * OK button; it makes no network request, and doFetchData returns null.
 */
package com.mivevio.android.wealth88.ui.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;

/**
 * 绑定邮箱激活页面
 *
 */
public class BindEmailOkActivity extends BaseActivity {
	private TextView mEmailLabel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_email_ok);
		initUI();
	}
	
	@Override
	public Result doFetchData(Object _obj) throws Exception {
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			break;

		default:
			break;
		}
	}

	@Override
	protected void initUI() {
		setCommonTitle(R.string.account_bind_email);
		
		Button mBtnOK = (Button) findViewById(R.id.btn_ok);
		mBtnOK.setOnClickListener(this);
		
		Intent intent = getIntent();
		if (intent != null) {
			// getStringExtra returns null when the key is missing, and the label then shows no
			// text.
			String email = intent.getStringExtra ("EMAIL");
			mEmailLabel = (TextView) findViewById(R.id.tv_email);
			mEmailLabel.setText(email);
		}
	}
}
