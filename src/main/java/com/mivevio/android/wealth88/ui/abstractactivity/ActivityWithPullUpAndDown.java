/*
 * Turns pull-down and pull-up gestures into background requests and lets only one run at a time.
 * pullDownData or pullUpData sets isRequesting, calls the subclass start hook, then starts the
 * request with the direction constant. The data callbacks route by the Result's type to the
 * matching fetch, process or error hook and clear the flag. A pull made while a request is running
 * is dropped, not queued.
 */
package com.mivevio.android.wealth88.ui.abstractactivity;

import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.util.ILog;

public abstract class ActivityWithPullUpAndDown extends CommomActivity {
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;
	/**
	 * 是否正在请求的标记
	 */
	private boolean isRequesting = false;

	public abstract void onErrorPullDownData(Result result);// 下拉解析错误部分
	public abstract void onErrorPullUpData(Result result);// 上拉解析错误部分

	/**
	 * 下拉时，获取数据
	 * @return
	 */
	public abstract Result onFetchPullDownData();

	/**
	 * 上拉时，获取数据
	 * @return
	 */
	public abstract Result onFetchPullUpData();
	
	/**
	 * 下拉后，处理数据
	 * @param result
	 */
	public abstract void onProcessPullDownData(Result result);

	/**
	 * 上拉后，处理数据
	 * @param result
	 */
	public abstract void onProcessPullUpData(Result result);
	
	
	/**
	 * 下拉
	 * @param showLoading
	 */
	public abstract void onPullDownData(boolean showLoading);//开始下拉

	/**
	 * 上拉
	 * @param showLoading
	 */
	public abstract void onPullUpData(boolean showLoading);//开始上拉
	
	@Override
	public Result doFetchData(Object obj) throws Exception {
		Result result = (Result)obj;
		switch (result.getType()) {
		case PULL_DOWN:
			result = onFetchPullDownData();
			break;
		case PULL_UP:
			result = onFetchPullUpData();
			break;

		default:
			result = null;
			break;
		}
		return result;
	}

	@Override
	public void doProcessData(Object obj) throws Exception {
		Result result = (Result)obj;
		switch (result.getType()) {
		case PULL_DOWN:
			onProcessPullDownData(result);
			break;
		case PULL_UP:
			onProcessPullUpData(result);
			break;

		default:
			break;
		}
		// The flag is cleared only after the subclass has processed the result, so a pull started
		// from inside that hook is still refused.
		isRequesting = false;
	}
	
	@Override
	public void doErrorData(Object obj) throws Exception {
		// Cleared before the error hook runs, so that hook may start a new pull.
		isRequesting = false;
		Result result = (Result)obj;
		switch (result.getType()) {
		case PULL_DOWN:
			onErrorPullDownData(result);
			break;
		case PULL_UP:
			onErrorPullUpData(result);
			break;
		default:
			break;
		}
	}

	/**
	 * 下拉数据
	 * 
	 * @param showLoading 是否显示加载对话框
	 */
	public void pullDownData(boolean showLoading) {
		ILog.m("pullDownData isRequesting="+isRequesting);
		if (!isRequesting) {
			isRequesting = true;
			// The start hook runs before the request is made, so loading UI appears first.
			onPullDownData(showLoading);
			doConnection(PULL_DOWN);
		}
	}

	/**
	 * 上拉数据
	 * 
	 * @param showLoading 是否显示加载对话框
	 */
	public void pullUpData(boolean showLoading) {
		if (!isRequesting) {
			isRequesting = true;
			onPullUpData(showLoading);
			doConnection(PULL_UP);
		}
	}
	
	public boolean isRequesting() {
		return isRequesting;
	}
}
