/*
 * Fixes the setup order in onCreate: initUI runs only when initData returns true, and endOnCreate
 * always runs afterwards.
 */
package com.mivevio.android.wealth88.ui.abstractactivity;

import android.os.Bundle;

public abstract class CommomActivity extends ActivityWithLoadingTookit {

	protected abstract boolean initData();// 初始化网络请求参数等数据

	@Override
	protected abstract void initUI(); // 初始化UI

	/**
	 * oncreate执行完成
	 */
	protected abstract void endOnCreate();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (initData()) {
			initUI();
		}
		endOnCreate();
	}
}
