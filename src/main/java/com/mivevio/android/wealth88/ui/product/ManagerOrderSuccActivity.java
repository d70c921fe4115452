/*
 * Confirmation screen shown after subscribing to an investment manager. initUI shows the manager
 * from the "investManager" extra, or, if that extra is missing, fetches it with an
 * INVESTMENT_MANAGER request that doFetchData runs and doProcessData applies. Unlike the product
 * order screen, this fetch does not depend on login. The only button opens a share dialog whose
 * text names the manager and a link.
 */
package com.mivevio.android.wealth88.ui.product;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.UserManage;
import com.mivevio.android.wealth88.api.www.ProductManage;
import com.mivevio.android.wealth88.model.InvestmentManager;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.DialogManage;

import java.util.HashMap;

/**
 * <p>Title: 投资经理定单成功</p>
 *
 */

public class ManagerOrderSuccActivity extends BaseActivity{
	private Button mBtnShare;//定购分享
	private Dialog shareDlg;
	private View shareDlgView;
	private TextView mTvManagerName;//投资经理名称
	/**
	 * The block holding the manager details; it is shown once a manager is known and hidden when
	 * the fetch returns none.
	 */
	private RelativeLayout mRlManagerInfo;
	private ProductManage mProductManage;
	private static final int INVESTMENT_MANAGER = 1;
	private DialogManage mShareDlgManager;
	private InvestmentManager mInvestManager;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_manager_order_succ);
		initUI();
	}
	
	@Override
	protected void initUI() {
		mProductManage = new ProductManage(this);
		mShareDlgManager = new DialogManage();
		setCommonTitle(R.string.subscribe_investment_manager);
		mTvManagerName = (TextView)findViewById(R.id.tv_manager_name);
		mBtnShare = (Button)findViewById(R.id.btn_order_share);
		mBtnShare.setOnClickListener(this);
		mRlManagerInfo = (RelativeLayout)findViewById(R.id.rl_manger_succ_info);
		// No login check applies here, so the fetch runs whenever the extra is missing.
		mInvestManager = getIntent().getParcelableExtra("investManager");
		if (mInvestManager==null) {
			doConnection(INVESTMENT_MANAGER);
		}else {
			mRlManagerInfo.setVisibility(View.VISIBLE);
			mTvManagerName.setText(mInvestManager.getName());
		}
	}
	
	@Override
	public Result doFetchData(Object obj) {
		Result r = (Result)obj;
		switch (r.getType()) {
		case INVESTMENT_MANAGER:
			// 获取我的投资经理
			r = mProductManage.getMyOrderManager();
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
		// A null manager hides the whole info block, not just the name.
		if (investManager!=null) {
			mRlManagerInfo.setVisibility(View.VISIBLE);
			mTvManagerName.setText(investManager.getName());
		}else {
			mRlManagerInfo.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_order_share:
			// Shares whichever manager is current, so the share text depends on the extra or the
			// fetch having supplied one.
			showShareDialog(mInvestManager);
			break;

		default:
			break;
		}
	}

	private void initShareDialog() {
		shareDlgView = mShareDlgManager.getShareDialog(this);
		shareDlg = (Dialog) shareDlgView.getTag();
	}
	
	private void showShareDialog(InvestmentManager investManager) {
		// The dialog is built once and reused. With no manager it is rebuilt and the method
		// returns, so nothing appears until a manager is known.
		if (shareDlg==null || investManager==null) {
			initShareDialog();
		}
		if (investManager==null) {
			return;
		}
		String strManager = investManager.getName();
		String text;
		String url;
		
		text = this.getResources().getString(R.string.order_content_manager);
		// The link is invUrl only for a logged-in user with a non-null invUrl; otherwise it is
		// DEFAULT_URL.
		if (UserManage.isLogin()&&Commom.invUrl!=null) {
			url = Commom.invUrl;
		}else {
			url = Commom.DEFAULT_URL;
		}
		// The format string takes two arguments, manager name then link, in that order.
		text = String.format(text, strManager,url);
		HashMap<String, Object> hash = new HashMap<String, Object>();
		hash.put("text", text);
		mShareDlgManager.showShareDlg(ManagerOrderSuccActivity.this, shareDlg, shareDlgView, hash);
	}
}
