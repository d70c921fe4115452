/*
 * Shows the result of a finished salary plan purchase and offers to keep investing or to view
 * investments. The product id and period number come from the intent, and a single request fetches
 * the subscription record for them through ProductManage. On success the record's two amounts and
 * its node list fill the screen; on failure a tap-to-reload screen repeats the same request.
 */
package com.mivevio.android.wealth88.ui.product.salarybao;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.inject.ViewInjectUtils;
import com.mivevio.android.wealth88.api.inject.interf.ViewInject;
import com.mivevio.android.wealth88.api.www.ProductManage;
import com.mivevio.android.wealth88.application.ActivitySwitcher;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.salarybao.SalaryBaoPlanItem;
import com.mivevio.android.wealth88.model.salarybao.SalaryBaoSubscribRecord;
import com.mivevio.android.wealth88.ui.abstractactivity.CommomActivity;
import com.mivevio.android.wealth88.ui.widget.NodeProgressView;
import com.mivevio.android.wealth88.util.CharSequenceFormatUtils;
import com.mivevio.android.wealth88.util.ILog;

import java.util.List;

/**
 * 工资宝认购成功页面
 */
public class SalarySubscribSuccessActivity extends CommomActivity{

	@ViewInject(R.id.tv_total_invest)
	private TextView mTvTotalInvest;
	@ViewInject(R.id.tv_predict_benefit)
	private TextView mTvPredictBenefit;
	@ViewInject(R.id.npv_progress)
	private NodeProgressView mNPVprogress;
	
	@ViewInject(R.id.btn_continue_invest)
	private Button mBtContinueInvest;
	@ViewInject(R.id.btn_review_invest)
	private Button mBtReviewInvest;
	
	private ProductManage mProductManage;
	
	final private int GET_SUBCRIB_RECORD=1;
	
	// 计划对于期数 ，用于标识用户选择的计划期数,从页面跳转传递过来
	private int mPeriodNum;
	// 产品ID，从页面跳转传递过来
	private int mProductId;
	
	{
		// -1 marks "not supplied" for both values until initData reads the intent.
		mProductId=-1;
		mPeriodNum=-1;
	}
	
	
	@Override
	protected boolean initData() {
		Intent intent=getIntent();
		if(intent!=null){
			mProductId = intent.getIntExtra("PRODUCT_ID",
					-1);

			// A missing period number stays -1 and is sent as is; only the product id is checked.
			mPeriodNum = intent.getIntExtra(
					"PERIOD_NUMBER", -1);
			ILog.a(this,"mProductId = " + mProductId
					+ " mPeriodNum" + mPeriodNum);
			// Any id not above 0, including the -1 default, makes initData return false.
			if(mProductId<=0){
				return false;
			}
			return true;
		}
		return false;
	}

	@Override
	protected void initUI() {
		View view = LayoutInflater.from(this).inflate(R.layout.activity_salarysubscribsuccess,
				null);
		setContentView(view);

		ViewInjectUtils.injectViews(SalarySubscribSuccessActivity.class, this,
				view);
		mProductManage=new ProductManage(this);
		
		mBtContinueInvest.setOnClickListener(this);
		mBtReviewInvest.setOnClickListener(this);
		
		setCommonTitle(getString(R.string.sub_succ_share_one_name));
		// The loading toolkit is set up before the first request so its loading and reload views
		// can be shown.
		initLoadingTookit();
		requstInvestRecord();
	}

	@Override
	protected void endOnCreate() {

	}

	@Override
	public Result doFetchData(Object object) throws Exception {
		Result result = (Result) object;
		switch (result.getType()) {
		case GET_SUBCRIB_RECORD:
			ILog.m("doFetchData");
			// The period number goes first and the product id second in this call.
			result=mProductManage.getSalaryBaoProductPlan(mPeriodNum, mProductId);
			break;

		default:
			break;
		}
		return result;
	}

	@Override
	public void doProcessData(Object object) throws Exception {
		Result result=(Result) object;
		switch (result.getType()) {
		case GET_SUBCRIB_RECORD:
			ILog.m("doProcessData");
			updateUI((SalaryBaoSubscribRecord) result.getData());
			break;

		default:
			break;
		}
		// Loading is hidden before the base class handles the same result.
		bg_disLoading();
		super.doProcessData(object);
	}

	@Override
	public void doErrorData(Object object) throws Exception {
		Result result=(Result) object;
		switch (result.getType()) {
		case GET_SUBCRIB_RECORD:
			bg_showTouchReloading((getString(R.string.ontouch_screen_refresh)));
			break;
		default:
			break;
		}
		super.doErrorData(object);
	}

	@Override
	protected void onReload() {
		requstInvestRecord();
		// The loading text is shown again because the reload screen replaced it after the failure.
		bg_showLoading(getString(R.string.loading_data));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_continue_invest:
			//继续投资
			ActivitySwitcher.getInstance().gotoMainCategory(this, 1);
			finish();
			break;
		case R.id.btn_review_invest:
			//查看投资
			ActivitySwitcher.getInstance().gotoAccountInvestmentManagerActivityWithLoginState(this, null, this, true);
			break;

		default:
			break;
		}
	}

	private void requstInvestRecord(){
		doConnection(GET_SUBCRIB_RECORD);
	}
	
	private void updateUI(SalaryBaoSubscribRecord record){
		ILog.m("updateUI");
		// moneyBj fills the total-investment view and moneyLx fills the predicted-benefit view,
		// both formatted as prices.
		double moneyBj=record.getMoneyBj();
		double moneyLx=record.getMoneyLx();
		
		mTvTotalInvest.setText(CharSequenceFormatUtils.formatPriceDouble(getApplicationContext(),moneyBj));
		mTvPredictBenefit.setText(CharSequenceFormatUtils.formatPriceDouble(getApplicationContext(),moneyLx));
		List<SalaryBaoPlanItem> planNodes=record.getData();
		// The record's plan items become the progress view's nodes in list order.
		mNPVprogress.setNodeList(planNodes);
	}
}
