/*
 * Shows the order result after a trust subscription and offers either to share it or to go back to
 * the main screen. initUI reads the Trust from the "product" extra. For a logged-in user it takes
 * the investment manager from the "investManager" extra, or starts request INVESTMENT_MANAGER when
 * that extra is absent. doFetchData fetches the user's order manager, and doProcessData passes it
 * to updateUI, which shows or hides the manager's name. The back key, the back icon and the
 * continue button all leave through finishThis.
 */
package com.mivevio.android.wealth88.ui.market;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.UserManage;
import com.mivevio.android.wealth88.api.www.ProductManage;
import com.mivevio.android.wealth88.model.InvestmentManager;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.Trust;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.MainActivity;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.DialogManage;

import java.util.HashMap;

/**
 * 信托
 */
public class TrustSuccActivity extends BaseActivity {

	private TextView mTvManagerName;
	private Button mBtnOrderContinue, mBtnOrderShare;

	private DialogManage mShareDlgManager;

	private ProductManage mProductManager;
	/**
	 * Manager shown by name; it comes from the intent or from the order-manager request.
	 */
	private InvestmentManager mInvestManager;
	/**
	 * Product whose name and rate fill the share text; null when the intent has no "product"
	 * extra.
	 */
	private Trust mTrust;

	private View shareDlgView;
	/**
	 * Dialog taken from shareDlgView's tag; it is built on the first share.
	 */
	private Dialog shareDlg;

	private static final int INVESTMENT_MANAGER = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_manager_product_order_succ);
		initUI();
	}

	@Override
	protected void initUI() {
		mShareDlgManager = new DialogManage();
		mProductManager = new ProductManage(this);
		setCommonTitle(R.string.order_status);
		mTvManagerName = (TextView) findViewById(R.id.tv_manager_name);
		mBtnOrderContinue = (Button) findViewById(R.id.btn_continue_order);
		mBtnOrderContinue.setOnClickListener(this);
		mBtnOrderShare = (Button) findViewById(R.id.btn_order_share);
		mBtnOrderShare.setOnClickListener(this);

		mIvBack.setOnClickListener(this);

		mTrust = getIntent().getParcelableExtra("product");
		// Guests get no manager lookup, so the name view keeps the state set in the layout.
		if (UserManage.isLogin()) {
			mInvestManager = getIntent().getParcelableExtra("investManager");
			if (mInvestManager == null) {
				// 请求理财经理数据
				doConnection(INVESTMENT_MANAGER);
			} else {
				mTvManagerName.setVisibility(View.VISIBLE);
				mTvManagerName.setText(mInvestManager.getName());
			}
		}
	}

	/**
	 * For an unknown type the incoming Result is returned unchanged rather than null.
	 */
	@Override
	public Result doFetchData(Object obj) {
		Result result = (Result) obj;

		switch (result.getType()) {
		case INVESTMENT_MANAGER:
			result = mProductManager.getMyOrderManager();
			break;
		}
		return result;
	}

	@Override
	public void doProcessData(Object obj) throws Exception {
		super.doProcessData(obj);
		Result result = (Result) obj;
		switch (result.getType()) {
		case INVESTMENT_MANAGER:
			// The cast lets null data through, and updateUI then hides the name view.
			mInvestManager = (InvestmentManager) result.getData();
			updateUI(mInvestManager);
			break;
		}
	}

	private void updateUI(InvestmentManager investManager) {
		if (investManager != null) {
			mTvManagerName.setVisibility(View.VISIBLE);
			mTvManagerName.setText(investManager.getName());
		} else {
			mTvManagerName.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:// 返回
			finishThis();
			break;
		case R.id.btn_continue_order:
			finishThis();
			break;
		case R.id.btn_order_share:
			showShareDialog(mTrust);
			break;
		}
	}

	/**
	 * super.onBackPressed finishes this screen, and finishThis then still starts MainActivity with
	 * the same extra the buttons use.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finishThis();
	}

	/**
	 * Starts MainActivity with productId "1102" and closes this screen; every exit from the page
	 * goes through here.
	 */
	private void finishThis() {
		Intent intentOrder = new Intent(this, MainActivity.class);
		intentOrder.putExtra("productId", "1102");
		startActivity(intentOrder);
		finish();
	}

	/**
	 * 初始化分享对话框
	 * 
	 */
	private void initShareDialog() {
		// The returned view carries its Dialog as its tag; both are kept because showShareDlg
		// takes the pair.
		shareDlgView = mShareDlgManager.getShareDialog(this);
		shareDlg = (Dialog) shareDlgView.getTag();
	}

	private void showShareDialog(Trust trust) {
		// The dialog is created once and reused. Without a trust nothing is shown.
		if (shareDlg == null || trust == null)
			initShareDialog();
		if (trust == null)
			return;

		String strProduct = trust.getName();// 产品名称
		String strIncome = trust.getRate();// 预期收益
		String text = getResources()
				.getString(R.string.order_content_manager_product);
		String url;
		// The user's own invite link is shared only when the user is logged in and a link is set;
		// otherwise the default link is used.
		if ((UserManage.isLogin() && Commom.invUrl != null)) {
			url = Commom.invUrl;
		} else {
			url = Commom.DEFAULT_URL;
		}
		// Fills the format string in order: product name, expected rate, then the link.
		text = String.format(text, strProduct, strIncome, url);

		HashMap<String, Object> hash = new HashMap<String, Object>();
		hash.put("text", text);
		mShareDlgManager.showShareDlg(this, shareDlg, shareDlgView, hash);
	}

}
