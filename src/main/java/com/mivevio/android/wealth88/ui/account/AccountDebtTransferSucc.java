/*
 * Shows the transfer success screen, where tapping the title, the back icon or the
 * review-investments text opens MyAccountInvestmentManagerActivity and closes this screen.
 */
package com.mivevio.android.wealth88.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;

public class AccountDebtTransferSucc extends BaseActivity {
	
	private TextView mTvReviewInvest;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_debt_transfer_succ);
		initUI();
	}
	
	@Override
	protected void initUI() {
		mTvReviewInvest = (TextView) findViewById(R.id.tv_chakantouzixiangmu);
		
		setCommonTitle(R.string.zhuanrang);
		// mTvTitle and mIvBack are inherited from BaseActivity; this activity becomes their click
		// listener.
		mTvTitle.setOnClickListener(this);
		mIvBack.setOnClickListener(this);
		mTvReviewInvest.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_chakantouzixiangmu: //查看投资项目
		case R.id.iv_left:
		case R.id.tv_center:
			// Calling finish() after starting the manager removes this screen from the back stack,
			// so pressing back does not return to it.
			Intent intent = new Intent(this,MyAccountInvestmentManagerActivity.class);
			startActivity(intent);
			finish();
			break;
		}	
	}

	@Override
	public Result doFetchData(Object obj) throws Exception {
		// Nothing is loaded here, so the fetch hook returns null.
		return null;
	}

	@Override
	public void doProcessData(Object obj) throws Exception {
		super.doProcessData(obj);
	}

	@Override
	public void doErrorData(Object obj) throws Exception {
		super.doErrorData(obj);
	}
}
