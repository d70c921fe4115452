/*
 * Shows a web page with no share action. initUI reads the optional "title" and "url" extras,
 * configures the WebView through AndroidUtils.setWebViewSetting, attaches a client that drives the
 * loading bar, and then loads the url. The back key walks the WebView history before closing the
 * screen, and doFetchData requests nothing.
 */
package com.mivevio.android.wealth88.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.util.AndroidUtils;

/**
 * @description 不带分享的网页：extras "title" 标题、"url" 网页地址（可为 file:///android_asset/...）
 */
public class NoShareWebActivity extends BaseActivity {
	protected WebView mWebView;
	protected ProgressBar mPbLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		initUI();
	}

	@Override
	protected void initUI() {
		String title = null;
		String url = null;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			title = bundle.getString("title");
			url = bundle.getString("url");
		}
		// A missing title extra shows an empty title instead of passing null on.
		setCommonTitle(title != null ? title : "");

		mPbLoading = (ProgressBar) findViewById(R.id.web_loading);
		mWebView = (WebView) findViewById(R.id.webview);
		AndroidUtils.setWebViewSetting(mWebView);
		// The bar is made visible when each page starts and hidden when it finishes, so pages
		// reached through links inside the view also show it.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				mPbLoading.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				mPbLoading.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}
		});
		// Without a url extra nothing is loaded and the view stays blank.
		if (url != null) {
			mWebView.loadUrl(url);
		}
	}

	@Override
	public void onBackPressed() {
		// Back first steps through pages visited inside the WebView; the activity closes only when
		// that history is empty.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		mWebView.destroy();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public Result doFetchData(Object obj) throws Exception {
		// 静态网页，没有接口请求
		return null;
	}
}
