/*
 * Activity that overrides only its base-class hooks: no content view is set, doFetchData returns
 * null, and initUI and onClick do nothing.
 */
package com.mivevio.android.wealth88.ui.financialplanner;

import android.os.Bundle;
import android.view.View;

import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;

public class ContractsListActivity extends BaseActivity {
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public Result doFetchData(Object obj) throws Exception {
	
		return null;
	}

	@Override
	protected void initUI() {


	}
	
	@Override
	public void onClick(View arg0) {
	
	}


}
