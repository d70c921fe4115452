/*
 * Shows the result screen after a private placement order. When the user is logged in, the manager
 * name comes from the "investManager" extra; if that extra is absent, it comes from a
 * getMyOrderManager request whose result fills the name view. The share button builds a text from
 * the "product" extra and opens a share dialog. The back icon, the back key and the continue
 * button all open MainActivity with a fixed productId extra and close this screen.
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
import com.mivevio.android.wealth88.model.Placement;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.MainActivity;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.DialogManage;

import java.util.HashMap;

/**
 * 首理财首页推荐的私募基金下单成功后成功的界面
 */
public class PlacementSuccActivity extends BaseActivity {
	/**
	 * Request type for fetching the manager; doFetchData and doProcessData switch on it.
	 */
	private static final int INVESTMENT_MANAGER = 1;//获取已预约的投资顾问
	private Button mBtnOrderContinue;
	private Button mBtnOrderShare;
	private DialogManage mShareDlgManager;
	private Dialog shareDlg;
	private View shareDlgView;
	/** 产品分享需要的对象 */
	private Placement mPlacement;
	private InvestmentManager mInvestManager;
	private TextView mTvManagerName;
	private ProductManage mProductManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Content is set only after requestWindowFeature, because window features cannot be
		// requested once content exists.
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
		mPlacement = getIntent().getParcelableExtra("product");
		// When the user is not logged in, no manager is fetched or shown, and the name view keeps
		// its layout visibility.
		if (UserManage.isLogin()) {
			mInvestManager = getIntent().getParcelableExtra("investManager");
			if (mInvestManager == null) {
				doConnection(INVESTMENT_MANAGER);
			} else {
				mTvManagerName.setVisibility(View.VISIBLE);
				mTvManagerName.setText(mInvestManager.getName());
			}
		}
	}

	@Override
	public Result doFetchData(Object data) {
		Result result = (Result) data;
		switch (result.getType()) {
		case INVESTMENT_MANAGER:
			result = mProductManager.getMyOrderManager();
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	public void doProcessData(Object data) throws Exception {
		super.doProcessData(data);
		Result result = (Result) data;
		switch (result.getType()) {
		case INVESTMENT_MANAGER:
			mInvestManager = (InvestmentManager) result.getData();
			updateUI(mInvestManager);
			break;
		default:
			break;
		}
	}
	
	/**
	 * A null manager hides the name view instead of showing an empty name.
	 */
	private void updateUI(InvestmentManager manager) {
		if (manager != null) {
			mTvManagerName.setVisibility(View.VISIBLE);
			mTvManagerName.setText(manager.getName());
		} else {
			mTvManagerName.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left://返回按钮被点击
			finishThis();
			break;
		case R.id.btn_continue_order://继续预约按钮被点击
			finishThis();
			break;
		case R.id.btn_order_share://分享按钮被点击
			showShareDialog(mPlacement);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finishThis();
	}

	/**
	 * 取消按钮被点击，回到MainActivity的找投资标签

	 */
	private void finishThis() {
		Intent intentOrder = new Intent(this, MainActivity.class);
		intentOrder.putExtra("productId", "1102");//默认显示找投资界面
		startActivity(intentOrder);
		finish();
	}
	
	/**
	 * 初始化分享弹出的对话框
	 */
	private void initShareDialog() {
		shareDlgView = mShareDlgManager.getShareDialog(this);
		// DialogManage returns the dialog's content view with the Dialog stored as its tag.
		shareDlg = (Dialog) shareDlgView.getTag();
	}

	/**
	 * 点击分享，分享的对话框
	 * @param place 分享的产品
	 */
	private void showShareDialog(Placement place) {
		// Without a product nothing is shared. The dialog is built on the first share and reused
		// on later clicks.
		if (place == null) {
			return;
		}
		if (shareDlg == null) {
			initShareDialog();
		}
		//分享的内容
		String strProduct = place.getName();
		String strIncome = place.getRate();
		String text = getResources().getString(
				R.string.order_content_manager_product);

		String url;
		//登陆的分享的url为用户的ID
		if (UserManage.isLogin() && Commom.invUrl != null) {
			url = Commom.invUrl;
		} else {
			//没有登陆分享的url为默认配置的url

			url = Commom.DEFAULT_URL;
		}
		// The resource format string receives the product name, the rate and the URL in that
		// order.
		text = String.format(text, strProduct, strIncome, url);
		//封装分享的内容
		HashMap<String, Object> hash = new HashMap<String, Object>();
		hash.put("text", text);
		mShareDlgManager.showShareDlg(this, shareDlg, shareDlgView, hash);
	}
}
