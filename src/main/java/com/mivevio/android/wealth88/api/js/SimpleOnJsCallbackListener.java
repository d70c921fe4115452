/*
 * Supplies the default handling for callbacks that come from the web page. Subclasses override
 * only the callbacks a page needs; subscription is the one that acts by default, and the rest are
 * empty.
 */
package com.mivevio.android.wealth88.api.js;

import android.app.Activity;
import android.webkit.WebView;

import com.mivevio.android.wealth88.application.ActivitySwitcher;

/**
 * 网页 JS 回调的默认处理：每个回调默认什么也不做（subscription 默认去投资页），
 * 页面按需重写。回调都在 UI 线程上执行（见 JSInterface）。
 */
public class SimpleOnJsCallbackListener {
	/**
	 * Both fields are protected so that subclasses can open screens or drive the WebView directly.
	 */
	protected Activity mActivity;
	protected WebView mWebView;

	public SimpleOnJsCallbackListener(Activity activity, WebView webView) {
		mActivity = activity;
		mWebView = webView;
	}

	/**
	 * 网页传来分享标题
	 */
	public void installShareTitle(String shareTitle) {
	}

	/**
	 * 网页上的“去投资”
	 */
	public void subscription() {
		// Subclasses that override subscription skip this navigation unless they call super.
		gotoCategory();
	}

	/**
	 * 网页上的“去实名认证”
	 */
	public void gotoAuth(String realName, String idNumber) {
	}

	/**
	 * 网页上的“去充值”
	 */
	public void gotoRecharge() {
	}

	/**
	 * 网页上的“去提现”
	 */
	public void gotoWithdraw() {
	}

	/**
	 * 回到主界面的投资标签
	 */
	protected void gotoCategory() {
		// Delegates to the ActivitySwitcher singleton, passing the stored activity.
		ActivitySwitcher.getInstance().gotoMainCategory(mActivity, 1);
	}
}
