/*
 * Static help screen for coupon rules. onCreate reads the "type" extra, defaulting to 0, before
 * initUI chooses the title and text. Type 1 or 2 shows one rule set, and any other value shows
 * both titled rule sets separated by a blank line.
 */
package com.mivevio.android.wealth88.ui.member;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;

/**
 * 卡券使用规则. Extra "type": 1 代金券规则, 2 加息券规则; 没有 type 时显示全部卡券的帮助 (两种规则依次列出)。
 */
public class VoucherHelpActivity extends BaseActivity {

	private static final int TYPE_VOUCHER = 1;
	private static final int TYPE_INTEREST = 2;

	private int mType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voucher_help);
		// The default 0 matches neither constant, so a missing extra falls to the combined view,
		// as does any other value such as 3.
		mType = getIntent().getIntExtra("type", 0);
		initUI();
	}

	@Override
	protected void initUI() {
		TextView mContentTextView = (TextView) findViewById(R.id.tv_voucher_help_content);
		switch (mType) {
		case TYPE_VOUCHER:
			setCommonTitle(R.string.sub_use_voucher_rule);
			mContentTextView.setText(R.string.voucher_help_voucher_rule);
			break;
		case TYPE_INTEREST:
			setCommonTitle(R.string.sub_use_interest_rule);
			mContentTextView.setText(R.string.voucher_help_interest_rule);
			break;
		default:
			setCommonTitle(R.string.voucher_help_title);
			// Order is voucher rules then interest rules, each as title, newline, body, with a
			// blank line between the two sections.
			mContentTextView.setText(getString(R.string.sub_use_voucher_rule) + "\n"
					+ getString(R.string.voucher_help_voucher_rule) + "\n\n"
					+ getString(R.string.sub_use_interest_rule) + "\n"
					+ getString(R.string.voucher_help_interest_rule));
			break;
		}
	}

	@Override
	public Result doFetchData(Object obj) throws Exception {
		// 静态页面，不请求数据
		return null;
	}

	@Override
	public void onClick(View v) {
	}
}
