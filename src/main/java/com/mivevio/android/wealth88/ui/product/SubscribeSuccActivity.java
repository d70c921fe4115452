/*
 * Shows the result of a finished subscription, using a Bill passed in the launching intent under
 * "bill". When a bill is present, it sends a broadcast to refresh in-site messages, fills in the
 * amount, end date and total interest, and opens a prize dialog once if the bill's lottery text is
 * non-empty. The navigation buttons and the prize dialog's detail button all finish this screen
 * after starting the next one. The share helpers create one dialog on first use and keep it in
 * shareDlg and shareDlgView.
 */
package com.mivevio.android.wealth88.ui.product;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.UserManage;
import com.mivevio.android.wealth88.model.Bill;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.MainActivity;
import com.mivevio.android.wealth88.ui.account.MyAccountInvestmentManagerActivity;
import com.mivevio.android.wealth88.util.CharSequenceFormatUtils;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.DialogManage;
import com.mivevio.android.wealth88.util.ILog;

import java.util.HashMap;

public class SubscribeSuccActivity extends BaseActivity {
	private static final String TAG = "SubscribeSuccActivity";
	/*--------------------- 声明 ---------------------*/
	private TextView mTvSubMoney, mTvTimeEnd, mTvTotalMoney; // 投资金额,到期时间,总收益
	private Button mBtnContinueSub, mBtnLookMyOrder; // 继续投资,查看我的订单
	private ImageView mIvLeft;
	private TextView mTvCenter;

	/**
	 * Null when the intent has no "bill" extra; then the text views keep their layout defaults and
	 * neither the broadcast nor the prize dialog happens.
	 */
	private Bill mBill;

	/**
	 * shareDlgView's tag holds the Dialog that shareDlg points to; initShareDialog sets both
	 * fields from the same view.
	 */
	private DialogManage mShareDlgManager;
	private Dialog shareDlg;
	private View shareDlgView;
	private Button mBtnShare;

	/**
	 * Once this is non-null, showPrizeDialog does nothing, so the prize dialog is built and shown
	 * at most once per activity instance.
	 */
	private Dialog mPrizeDialog;

	/*--------------------- 创建和销毁 ---------------------*/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.subscribe_succ);
		// initUI looks up views, so it must run after the layout is set.
		initUI();
	}

	@Override
	protected void initUI() {
		mShareDlgManager = new DialogManage();
		mTvSubMoney = (TextView) findViewById(R.id.tv_sub_succ_money);
		mTvTimeEnd = (TextView) findViewById(R.id.tv_sub_succ_time_end);
		mTvTotalMoney = (TextView) findViewById(R.id.tv_sub_succ_total_money);
		mBtnContinueSub = (Button) findViewById(R.id.btn_continue_sub);
		mBtnContinueSub.setOnClickListener(this);
		mBtnLookMyOrder = (Button) findViewById(R.id.btn_look_my_order);
		mBtnLookMyOrder.setOnClickListener(this);
		setCommonTitle(getResources().getString(R.string.sub_succ_share_one));
		mBill = (Bill) getIntent().getSerializableExtra("bill");
		if (mBill != null) {
			// Sent before the fields are filled, and only when a bill arrived.
			sendRequestImessageBroadcast();
			double dValue = mBill.getPrice();
			mTvSubMoney
					.setText(CharSequenceFormatUtils.formatPrice(dValue) + "元");
			mTvTimeEnd.setText(mBill.getEndDate());
			// The total interest is shown as returned by the bill, with no extra formatting,
			// unlike the price above.
			mTvTotalMoney.setText(mBill.getTotalLx() + "元");
			String strLottery = mBill.getLottery();
			ILog.i(TAG, "++++++++++++++strLottery=" + strLottery);
			// TextUtils.isEmpty is true for both null and "", so either value skips the prize
			// dialog.
			if (!TextUtils.isEmpty(strLottery)) {
				showPrizeDialog(SubscribeSuccActivity.this, mBill);
			}
		}
	}

	/**
	 * 设置上部title部分
	 */
	@Override
	protected void setCommonTitle(String strCenterValue) {
		mIvLeft = (ImageView) findViewById(R.id.iv_left);
		mIvLeft.setOnClickListener(this);
		mTvCenter = (TextView) findViewById(R.id.tv_center);
		mTvCenter.setText(strCenterValue);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back arrow and "continue" share this branch: both open MainActivity with productId
		// "1102" and finish this screen, so pressing back later does not return here.
		case R.id.iv_left:
		case R.id.btn_continue_sub:
			Intent intentSub = new Intent(this, MainActivity.class);
			intentSub.putExtra("productId", "1102");
			startActivity(intentSub);
			finish();
			break;
		case R.id.btn_look_my_order:
			Intent intentDetail = new Intent(this,
					MyAccountInvestmentManagerActivity.class);
			startActivity(intentDetail);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public Result doFetchData(Object obj) throws Exception {
		// This screen issues no fetch tasks, so nothing is ever loaded through this path.
		return null;
	}

	// ---------------------- 分享使用 --------------------
	private void initShareDialog() {
		shareDlgView = mShareDlgManager.getShareDialog(this);
		shareDlg = (Dialog) shareDlgView.getTag();
	}

	private void showShareDialog(String productName, String yearIncome) {
		// The share dialog is built on the first call and reused on later calls.
		if (shareDlg == null) {
			initShareDialog();
		}
		HashMap<String, Object> hash = new HashMap<String, Object>();
		String text = getResources().getString(R.string.sms_content_subscribe);
		String strUrl = null;
		// The invitation URL is used only when the user is logged in and Commom.invUrl is set;
		// otherwise DEFAULT_URL is used.
		if (UserManage.isLogin()) {
			if (Commom.invUrl != null) {
				strUrl = Commom.invUrl;
			} else {
				strUrl = Commom.DEFAULT_URL;
			}
		} else {
			strUrl = Commom.DEFAULT_URL;
		}
		// Fills the SMS template's placeholders with the product name first, then the yearly
		// income.
		text = String.format(text, productName, yearIncome);
		hash.put("text", text);

		mShareDlgManager.showShareDlg(this, shareDlg, shareDlgView, hash);
	}

	/**
	 * 隐藏分享dialog
	 */
	private void dismissShareDlg() {
		mShareDlgManager.dismissSharedDlg(shareDlg);
	}

	private void showPrizeDialog(Context context, final Bill bill) {
		// The view is inflated on every call but only used when the dialog is first created.
		View view = getLayoutInflater()
				.inflate(R.layout.pop_sub_prize_tip, null);
		if (mPrizeDialog == null) {
			DialogManage dialogManage = new DialogManage();
			mPrizeDialog = dialogManage.createCustomDialog(context, view);
			android.view.WindowManager.LayoutParams lp = new android.view.WindowManager.LayoutParams();
			// Copies the dialog's current window attributes before changing them, so only the
			// width and height differ: full width, with height fitted to the content.
			lp.copyFrom(mPrizeDialog.getWindow().getAttributes());
			lp.width = WindowManager.LayoutParams.FILL_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			mPrizeDialog.getWindow().setAttributes(lp);

			TextView tvPrize = (TextView) view.findViewById(R.id.tv_prize_info);
			tvPrize.setText(bill.getLottery());

			Button btnLookDetail = (Button) view
					.findViewById(R.id.btn_look_detail);
			btnLookDetail.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mPrizeDialog.dismiss();
					// Finishes this screen first, then opens the prize page with the same bill.
					finish();
					Intent intent = new Intent(SubscribeSuccActivity.this,
							PrizePageActivity.class);
					intent.putExtra("bill", bill);
					startActivity(intent);
				}
			});

			Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
			btnCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mPrizeDialog.dismiss();
				}
			});
			mPrizeDialog.show();
		}
	}

	// 发送广播 更新站内信
	private void sendRequestImessageBroadcast() {
		// The action string must match the filter of whichever receiver refreshes the messages.
		Intent intent = new Intent(
				"com.mivevio.android.wealth88.ACTION_IMESSAGE_NOW_REFRESH");
		sendBroadcast(intent);
	}
}
