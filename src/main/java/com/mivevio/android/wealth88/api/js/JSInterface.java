/*
 * Each method exposed to the page posts a Runnable to the main looper and returns at once, so the
 * listener runs later on the UI thread and the page gets no result back. Arguments are captured as
 * final parameters and handed over unchanged.
 */
package com.mivevio.android.wealth88.api.js;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * 注入网页的 JS 对象（WebActivity 里名为 babaFortuneApp）。
 * JS 的调用来自 WebView 的后台线程，这里转到 UI 线程再交给 listener。
 */
public class JSInterface {
	/**
	 * Must be non-null: every posted Runnable calls it without a check.
	 */
	private final SimpleOnJsCallbackListener mListener;
	/**
	 * Bound to the main looper, so posted work always runs on the UI thread, whatever thread the
	 * JavaScript call came from.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public JSInterface(SimpleOnJsCallbackListener listener) {
		mListener = listener;
	}

	/**
	 * Without this annotation the method is not reachable from JavaScript on Android 4.2 and
	 * later.
	 */
	@JavascriptInterface
	public void installShareTitle(final String shareTitle) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mListener.installShareTitle(shareTitle);
			}
		});
	}

	@JavascriptInterface
	public void subscription() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mListener.subscription();
			}
		});
	}

	/**
	 * Both strings come from the page as given, possibly null.
	 */
	@JavascriptInterface
	public void gotoAuth(final String realName, final String idNumber) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mListener.gotoAuth(realName, idNumber);
			}
		});
	}

	@JavascriptInterface
	public void gotoRecharge() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mListener.gotoRecharge();
			}
		});
	}

	@JavascriptInterface
	public void gotoWithdraw() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mListener.gotoWithdraw();
			}
		});
	}
}
