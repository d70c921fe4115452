/*
 * Shows a completed reservation from extras sent by OrderMoneyActivity: the product name as the
 * title, plus the amount, expected income and term. It builds a small Product from the same extras
 * so the share button can fill a share message, using a link chosen by login state. The continue
 * button returns to MainActivity and closes this screen.
 */
package com.mivevio.android.wealth88.ui.product;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.UserManage;
import com.mivevio.android.wealth88.model.Product;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.MainActivity;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.DialogManage;

import java.util.HashMap;

public class OrderSuccessActivity extends BaseActivity {

	/** 投资金额*/
	private TextView mTvSuccMoney;
	
	/** 预期收益*/
	private TextView mTvSuccIncome;
	
	/** 投资期限*/
	private TextView mTvSuccYear;
	
	/** 继续预约*/
	private Button mBtnOrderContinue;
	
	/** 分享给好友*/
	private Button mBtnOrderShare;
	
	/** 分享对话框*/
	private DialogManage mShareDlgManager;
	
	private Product mProduct;
	
	private View shareDlgView;
	private Dialog shareDlg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_success);
		initUI();
	}

	@Override
	protected void initUI() {
		mShareDlgManager = new DialogManage();
		mTvSuccMoney = (TextView) findViewById(R.id.tv_succ_money);
		mTvSuccIncome = (TextView) findViewById(R.id.tv_succ_income);
		mTvSuccYear = (TextView) findViewById(R.id.tv_succ_year);
		mBtnOrderContinue = (Button) findViewById(R.id.btn_order_continue);
		mBtnOrderContinue.setOnClickListener(this);
		mBtnOrderShare = (Button) findViewById(R.id.btn_order_share);
		mBtnOrderShare.setOnClickListener(this);
		
		Intent intent = getIntent();
		if (intent != null) {
			String strName = intent.getStringExtra("orderName");
			setCommonTitle(strName);
			// The amount arrives as a double and is shown with two decimals, so 1200.0 becomes
			// "1200.00" and a missing extra gives "0.00".
			String strOrderMoney = String.format("%.2f", intent.getDoubleExtra("dOrderMoney", 0));
			String strMoneyInfo = getResources().getString(R.string.order_succ_money, strOrderMoney);
			// The resource text is parsed as HTML, so any markup in it is rendered rather than
			// shown literally.
			mTvSuccMoney.setText(Html.fromHtml(strMoneyInfo));//投资金额
			
			// The income is wrapped in parentheses, and a missing extra is concatenated as
			// "(null)".
			String strIncome = "(" + intent.getStringExtra("orderIncome") + ")";
			mTvSuccIncome.setText(strIncome);//预期收益
			String strInvestTime = intent.getStringExtra("orderTime");
			String strInvestTimeInfo = getResources().getString(R.string.order_succ_time, strInvestTime);
			mTvSuccYear.setText(Html.fromHtml(strInvestTimeInfo));//投资期限
			
			// A Product is built only to fill the share text. Its name is the order name.
			mProduct = new Product();
			mProduct.setName(strName);
			mProduct.setBeginMoneyNew(strOrderMoney);//起投金额
			// The rate label comes from OrderMoneyActivity, "%" included.
			mProduct.setHopeRate(intent.getStringExtra("orderRate"));//预期年化收益率
		}
	}

	@Override
	public Result doFetchData(Object obj) {
		// This screen makes no requests, so there is nothing to fetch.
		return null;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_order_share://分享给好友
			showShareDialog(mProduct);
			break;
		case R.id.btn_order_continue://继续预约
			// Opens MainActivity with a fixed productId extra and finishes, so Back does not
			// return to this screen.
			Intent intentOrder = new Intent(this, MainActivity.class);
			intentOrder.putExtra("productId", "1102");
			startActivity(intentOrder);
			finish();
			break;
		}
	}
	private void initShareDialog() {
		// The Dialog is read from the tag of the view that getShareDialog returns, and the two are
		// kept together for showShareDlg.
		shareDlgView = mShareDlgManager.getShareDialog(this);
		shareDlg = (Dialog) shareDlgView.getTag();
	}
	
	private void showShareDialog(Product product) {
		// The dialog is built again when the product is null, and sharing is then skipped.
		if (shareDlg == null || product == null) {
			initShareDialog();
		}
		if (product == null) {
			return;
		}
		
		String name = product.getName();
		String strBeginMoney = product.getBeginMoneyNew();
		String strYearIncome = product.getHopeRate();
		
		String text = getResources().getString(R.string.sms_content_product);
		
		String url;
		// The invitation link is used only for a logged-in user who has one, otherwise the default
		// link is used.
		if (UserManage.isLogin() && Commom.invUrl != null) {
			url = Commom.invUrl;
		} else {
			url = Commom.DEFAULT_URL;
		}
		
		// The template is filled in this order: rate, name, amount, link. The placeholders in
		// sms_content_product must follow the same order.
		text = String.format(text, strYearIncome, name, strBeginMoney, url);
		
		HashMap<String, Object> hash = new HashMap<String, Object>();
		hash.put("text", text);
		mShareDlgManager.showShareDlg(this, shareDlg, shareDlgView, hash);
	}
}
