/*
 * Screen shown after a financing submission with two ways out, both ending in the close broadcast
 * and finish. The button first opens FinancingManagerActivity; the back key, back icon and title
 * only close.
 */
package com.mivevio.android.wealth88.ui.financ;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.ui.BaseFragmentActivity;

public class FinancingSubmitSucessActivity extends BaseFragmentActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_financ_success);
		initViews();
	}

	/**
	 * @description 初始化界面
	 */
	private void initViews() {
		// 返回按钮
		ImageView mIvLeft = (ImageView) findViewById(R.id.iv_left);
		mIvLeft.setImageResource(R.drawable.click_img_back_selector);
		mIvLeft.setOnClickListener(this);
		
		// 标题
		TextView mTvInvestDescName = (TextView) findViewById(R.id.tv_center);
		mTvInvestDescName.setText(R.string.financing_bao);
		mTvInvestDescName.setOnClickListener(this);
		
		Button mBackNavButton = (Button) findViewById(R.id.backNavButton);
		mBackNavButton.setOnClickListener(this);
	}

	/**
	 * @description 返回导航页
	 */
	private void backToNav() {
		// Sends the close action so any screens registered for it can close, then finishes this
		// one.
		this.sendBroadcast(new Intent("com.mivevio.android.wealth88.ACTION_CLOSE_ACTIVITY"));
		finish();
	}
	
	/**
	 * @description 跳转到理财管理页面
	 */
	private void backToManager() {
		// The manager screen is started before the close broadcast and finish.
		Intent intent = new Intent(this, FinancingManagerActivity.class);
		startActivity(intent);
		backToNav();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// Only the first back press, with repeat count 0, is handled; other keys use the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			backToNav();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backNavButton:
			backToManager();
			break;
		case R.id.iv_left:
			backToNav();
			break;
		case R.id.tv_center:
			backToNav();
			break;
		default:
			break;
		}
	}

}
