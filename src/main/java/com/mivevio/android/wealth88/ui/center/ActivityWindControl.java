/*
 * Shows the risk management page as a fixed web page, loaded into a WebView with JavaScript
 * enabled under a set title. There are no click actions or background requests, so onClick is
 * empty and doFetchData always returns null.
 */
package com.mivevio.android.wealth88.ui.center;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;

/**
 * 风险管理界面
 */
public class ActivityWindControl extends BaseActivity {

	private WebView mWebViewContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center_content_common);
		initUI();
	}

	@Override
	protected void initUI() {
		setCommonTitle(R.string.center_wind_control);
		mWebViewContent = (WebView) findViewById(R.id.webView_center_content);
		mWebViewContent.getSettings().setJavaScriptEnabled(true);
		mWebViewContent.loadUrl("http://m.company.example/onlyapp/fengxiankongzhi.html");
	}

	@Override
	public void onClick(View v) {
	}

    @Override
    public Result doFetchData(Object obj) throws Exception {
        return null;
    }
}
