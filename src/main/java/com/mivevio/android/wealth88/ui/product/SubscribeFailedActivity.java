/*
 * Shows a subscription failure screen whose reason text formats the retMsg intent extra into the
 * sub_fail_reason string. initUI reads mRetMsg, so initData must run before it. doFetchData
 * returns null because the screen loads nothing.
 */
package com.mivevio.android.wealth88.ui.product;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.inject.ViewInjectUtils;
import com.mivevio.android.wealth88.api.inject.interf.ViewInject;
import com.mivevio.android.wealth88.application.ActivitySwitcher;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.abstractactivity.CommomActivity;
import com.mivevio.android.wealth88.ui.account.AccountMoneyDetailActivity;

public class SubscribeFailedActivity extends CommomActivity {
	private String mRetMsg;
	@ViewInject(R.id.iv_left)
	private ImageView mIvLeft;
	@ViewInject(R.id.tv_sub_fail_reason)
	private TextView mTvSubFailReason;

	@ViewInject(R.id.btn_go_on_pay)
	private Button mBtnpay;

	@ViewInject(R.id.btn_go_back_product_list)
	private Button mBtngoback;

	@Override
	public Result doFetchData(Object obj) throws Exception {
		return null;
	}

	@Override
	protected boolean initData() {
		// A missing extra leaves mRetMsg null, and that null is what gets formatted into the
		// reason text.
		mRetMsg = getIntent().getStringExtra("retMsg");
		return true;

	}

	@Override
	protected void initUI() {

		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_payfail, null);
		setContentView(view);
		// Injection must follow inflation because it finds the @ViewInject ids inside this view,
		// and the listeners below use the injected fields.
		ViewInjectUtils.injectViews(SubscribeFailedActivity.class, this, view);

		// 标题
		setCommonTitle(getResources().getString(R.string.sub_fail_title));

		String format = String.format(
				getResources().getString(R.string.sub_fail_reason), mRetMsg);
		mTvSubFailReason.setText(format);

		mIvLeft.setOnClickListener(this);
		mBtnpay.setOnClickListener(this);
		mBtngoback.setOnClickListener(this);

	}

	@Override
	protected void endOnCreate() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		// Continue paying only closes this screen, returning to the screen that started it.
		case R.id.btn_go_on_pay:// 继续支付
			finish();
			break;
		case R.id.btn_go_back_product_list://返回投资列表
			// Going back to the list opens AccountMoneyDetailActivity through ActivitySwitcher
			// without finishing this screen.
			ActivitySwitcher.getInstance().gotoActivity(AccountMoneyDetailActivity.class, this, null);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onReload() {

	}

}
