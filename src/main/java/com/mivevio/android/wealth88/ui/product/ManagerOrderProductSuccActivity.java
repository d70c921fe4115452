/*
 * Confirmation screen shown after a product is ordered through an investment manager. initUI reads
 * the ordered product from the "product" extra. For a logged-in user it also shows the manager's
 * name, taken from the "investManager" extra or, if that is absent, fetched with an
 * INVESTMENT_MANAGER request that doFetchData runs and doProcessData applies. One button returns
 * to MainActivity and the other opens a share dialog whose text names the product, its expected
 * rate and a link.
 */
package com.mivevio.android.wealth88.ui.product;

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
import com.mivevio.android.wealth88.model.Product;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.MainActivity;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.DialogManage;

import java.util.HashMap;

/**
 * <p>Title: 投资经理直投定单成功</p>
 *
 */

public class ManagerOrderProductSuccActivity extends BaseActivity {
	private Button mBtnOrderContinue;//继续定购
	private Button mBtnOrderShare;//定购分享
	private Dialog shareDlg;
	private View shareDlgView;
	private TextView mTvManagerName;//投资经理名称
	private ProductManage mProductManager;
	private static final int INVESTMENT_MANAGER = 1;
	private DialogManage mShareDlgManager;
	private InvestmentManager mInvestManager;
	private Product mProduct;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_manager_product_order_succ);
		initUI();
	}
	
	@Override
	protected void initUI() {
		mShareDlgManager = new DialogManage();
		mProductManager = new ProductManage(this);		
		setCommonTitle(R.string.order_status);
		mTvManagerName = (TextView)findViewById(R.id.tv_manager_name);
		mBtnOrderContinue = (Button)findViewById(R.id.btn_continue_order);
		mBtnOrderContinue.setOnClickListener(this);
		mBtnOrderShare = (Button)findViewById(R.id.btn_order_share);
		mBtnOrderShare.setOnClickListener(this);
		mProduct = (Product)getIntent().getSerializableExtra("product");
		// When not logged in, no manager is read or fetched and the name view keeps its layout
		// visibility.
		if (UserManage.isLogin()) {
			// 已登录
			mInvestManager = getIntent().getParcelableExtra("investManager");
			if (mInvestManager==null) {
				doConnection(INVESTMENT_MANAGER);
			}else {
				mTvManagerName.setVisibility(View.VISIBLE);
				mTvManagerName.setText(mInvestManager.getName());
			}
		}
	}
	
	@Override
	public Result doFetchData(Object obj) {
		Result r = (Result)obj;
		switch (r.getType()) {
		case INVESTMENT_MANAGER:
			// 获取我的投资经理
			r = mProductManager.getMyOrderManager();
			break;

		default:
			break;
		}
		return r;
	}
	
	@Override
	public void doProcessData(Object obj) throws Exception {
		super.doProcessData(obj);
		Result r = (Result)obj;
		switch (r.getType()) {
		case INVESTMENT_MANAGER:
			mInvestManager = (InvestmentManager)r.getData();
			updateUI(mInvestManager);
			break;
		}
	}
	
	private void updateUI(InvestmentManager investManager){
		// A null manager from the server hides the name view.
		if (investManager!=null) {
			mTvManagerName.setVisibility(View.VISIBLE);
			mTvManagerName.setText(investManager.getName());
		}else {
			mTvManagerName.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_continue_order:
			Intent intentOrder = new Intent(ManagerOrderProductSuccActivity.this, MainActivity.class);
			// Passes a fixed productId extra to MainActivity; finish then removes this screen so
			// Back does not return to it.
			intentOrder.putExtra("productId", "1102");
			startActivity(intentOrder);
			finish();
			break;
		case R.id.btn_order_share:
			showShareDialog(mProduct);
			break;

		default:
			break;
		}
	}

	private void initShareDialog() {
		shareDlgView = mShareDlgManager.getShareDialog(this);
		shareDlg = (Dialog) shareDlgView.getTag();
	}
	
	private void showShareDialog(Product product) {
		// The share dialog is built lazily on the first share and reused after that. A null
		// product rebuilds it and then returns without showing it.
		if (shareDlg==null || product==null) {
			initShareDialog();
		}
		if (product==null) {
			return;
		}
		String strProduct = product.getName();
		String strIncome = product.getHopeRate();
		String text;
		String url;
		
		text = this.getResources().getString(R.string.order_content_manager_product);
		// The link is invUrl only for a logged-in user with a non-null invUrl; otherwise it is
		// DEFAULT_URL.
		if (UserManage.isLogin()&&Commom.invUrl!=null) {
			url = Commom.invUrl;
		}else {
			url = Commom.DEFAULT_URL;
		}
		// The string resource's placeholders are filled in order with product name, expected rate
		// and link.
		text = String.format(text, strProduct,strIncome,url);
		HashMap<String, Object> hash = new HashMap<String, Object>();
		// The message is handed to showShareDlg under the "text" key.
		hash.put("text", text);
		mShareDlgManager.showShareDlg(ManagerOrderProductSuccActivity.this, shareDlg, shareDlgView, hash);
	}
}
