/*
 * Shows a fee notice dialog whose body is a web page loaded into a WebView with JavaScript
 * enabled, closed by a single confirm button. The layout is inflated and wired in the constructor,
 * and onCreate only installs that prebuilt view, so the page starts loading when the dialog is
 * constructed, before it is ever shown.
 */
package com.mivevio.android.wealth88.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.mivevio.android.wealth88.R;

public class CustomFeeDialog extends Dialog implements View.OnClickListener{

	private Context mContext;
	private View mContentView;
	private Button mBtnConfirm;
	private WebView mWebViewCashTip;

	public CustomFeeDialog(Context context) {
		super(context, R.style.dialog_default);
		mContext = context;
		initViews();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContentView was already built by initViews in the constructor, so the WebView and
		// button exist before the first show.
		setContentView(mContentView);
	}

	private void initViews() {
		mContentView = getLayoutInflater().inflate(R.layout.dialog_fee_tip,
				null);
		mBtnConfirm = (Button) mContentView.findViewById(R.id.btn_fee_confirm);
		mBtnConfirm.setOnClickListener(this);
		mWebViewCashTip = (WebView) mContentView.findViewById(R.id.webView_cash_tip);
		mWebViewCashTip.getSettings().setJavaScriptEnabled(true);
		mWebViewCashTip.loadUrl("https://m.finance.example/onlyapp/cash.html");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The confirm button is the only view given this listener, so it is the only id handled.
		case R.id.btn_fee_confirm:
			dismiss();
			break;
		}
	}

}
