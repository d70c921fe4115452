/*
 * Shows the company introduction as a fixed web page in a WebView with JavaScript enabled, under a
 * set title. It has no clickable controls and fetches no data.
 */
package com.mivevio.android.wealth88.ui.center;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;

/**
 * 公司介绍界面
 */
public class ActivityCompany extends BaseActivity {
	
	private WebView mWebViewContent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center_content_common);
		initUI();
	}

	@Override
	protected void initUI() {
		setCommonTitle(R.string.center_company_desc);
		mWebViewContent = (WebView) findViewById(R.id.webView_center_content);
		mWebViewContent.getSettings().setJavaScriptEnabled(true);
		mWebViewContent.loadUrl("http://m.company.example/onlyapp/jituanzizhi.html"); 
	}

	@Override
	public void onClick(View v) {
	}
	
	@Override
	public Result doFetchData(Object obj) throws Exception {
		// No background task is used, so nothing is returned.
		return null;
	}
}
