/*
 * Shows the bank limit description screen. It hides the window title, inflates its layout, sets
 * the common title and adds a GvTable built in code to the MainLinearLayout container. It loads no
 * data and handles no clicks.
 */
package com.mivevio.android.wealth88.ui.account;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.widget.GvTable;

public class AccountLimitMoneyDesc extends BaseActivity {

	private GvTable table;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView; Android throws if it is called
		// after content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.activity_account_limit_money_desc);
		initUI();
	}

	@Override
	protected void initUI() {
		setCommonTitle(getResources().getString(R.string.bank_limit_money_desc));
		
		// The table is created in code rather than declared in the layout, so it only appears once
		// it is added to the container below.
		table = new GvTable(this);
		
		LinearLayout ly=(LinearLayout)findViewById(R.id.MainLinearLayout);
		ly.addView(table);
	}

	@Override
	public Result doFetchData(Object ob) {
		return null;
	}

	@Override
	public void onClick(View v) {
		// No ids are handled, and this class registers no click listener.
		switch(v.getId()){
		
		}
	}

	

}
