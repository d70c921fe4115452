/*
 * Shows a fixed web page in a JavaScript-enabled WebView, and makes the back key walk the page's
 * history before it closes the screen.
 */
package com.mivevio.android.wealth88.ui.member;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;

@SuppressLint("SetJavaScriptEnabled")
public class OrderLetterActivity extends BaseActivity{
	private static final String TAG = "SpecialMarketActivity";
	private WebView mWebViewOrderLetter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_letter);
		initUI();
	}

	@Override
	public void onClick(View v) {
			
	}

	@Override
	public Result doFetchData(Object params) throws Exception {
		// No network task is used here, so nothing is fetched.
		return null;
	}

	@Override
	protected void initUI() {
		setCommonTitle(R.string.order_letter);
		mWebViewOrderLetter = (WebView) findViewById(R.id.webview_order_letter);
		// JavaScript is switched on before loadUrl so scripts run on the first load.
		mWebViewOrderLetter.getSettings().setJavaScriptEnabled(true);
		Log.e(TAG, "Commom.ORDER_LETTER=http://m.shop.example/onlyapp/letter.html");
		mWebViewOrderLetter.loadUrl("http://m.shop.example/onlyapp/letter.html");
	}

	@Override
	public void onBackPressed() {
		// Back steps through the WebView history first; only with no earlier page does the
		// activity close.
		if(mWebViewOrderLetter.canGoBack()){
			mWebViewOrderLetter.goBack();
		}else{
			super.onBackPressed();
		}
	}
	
}
