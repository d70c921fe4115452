/*
 * Shows a web page for the bill passed in the "bill" extra, with its title in the header and its
 * URL loaded in a WebView with JavaScript on. The back arrow opens MainActivity and closes this
 * screen.
 */
package com.mivevio.android.wealth88.ui.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.model.Bill;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.MainActivity;

public class PrizePageActivity extends BaseActivity {

	private ImageView mIvLeft;
	
	private TextView mTvCenter;
    
	private WebView  mWebViewContent;
    
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center_content_common);
		initUI();
	}
	
	@Override
	protected void setCommonTitle(String strCenterValue) {
		mIvLeft      = (ImageView) findViewById(R.id.iv_left);
		mIvLeft.setOnClickListener(this);
        mTvCenter    = (TextView) findViewById(R.id.tv_center);
        mTvCenter.setText(strCenterValue);
	}
	
	@Override
	protected void initUI() {
		Bill bill = (Bill)getIntent().getSerializableExtra("bill");
		if (bill != null) {
			setCommonTitle(bill.getTitle());
			
			mWebViewContent = (WebView) findViewById(R.id.webView_center_content);
			// JavaScript is switched on before loadUrl so the page's scripts run from the first
			// load.
			mWebViewContent.getSettings().setJavaScriptEnabled(true);
			mWebViewContent.loadUrl(bill.getUrl());
		}	
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			Intent intentSub = new Intent(this, MainActivity.class);
			// Opens MainActivity with a fixed productId extra and finishes, so Back does not
			// return to this page.
			intentSub.putExtra("productId", "1102");
			startActivity(intentSub);
			finish();
			break;
		}
	}
	
	@Override
	public Result doFetchData(Object obj) throws Exception {
		return null;
	}

}
