/*
 * Shows the declaration layout in a window without a title bar; it loads no data, doFetchData
 * returns null and doProcessData only defers to the base class.
 */
package com.mivevio.android.wealth88.ui.financialplanner;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;

public class DeclarationActivity extends BaseActivity {
	private final static String TAG = "DeclarationActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content; Android throws an
		// AndroidRuntimeException if the order is reversed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_declaration);
	}

	@Override
	protected void initUI() {

	}

	@Override
	public void doProcessData(Object obj) throws Exception {
		super.doProcessData(obj);
	}

	@Override
	public void onClick(View arg0) {

	}

	@Override
	public Result doFetchData(Object obj) throws Exception {
		return null;
	}

}
