/*
 * Shows the registration agreement. onCreate inflates the layout, then initUI sets the common
 * title and loads an HTML page bundled in the app's assets into the WebView. doFetchData returns
 * null and onClick is empty, so the screen fetches no data and handles no clicks.
 */
package com.mivevio.android.wealth88.ui.member;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;

/**
 * @description 注册协议
 */
public class RegisterAgreement extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agreement);
		initUI();
	}

	@Override
	public Result doFetchData(Object obj) throws Exception {
		return null;
	}

	@Override
    public void onClick(View v) {
		
    }

	@Override
	protected void initUI() {
		setCommonTitle(R.string.reg_agreement_title);
		
		WebView wv = (WebView) findViewById(R.id.wv_agreement);
		wv.loadUrl("file:///android_asset/reg_agreement.html");
	}

}
