/*
 * Shows one commission order. It reads orderNum from the Intent extras, binds the views, shows a
 * loading dialog and requests the detail from FinanceManage. The reply fills the order fields and
 * hands its list of CState entries to an adapter. isRequestting stops a second request from
 * starting until a reply or an error arrives.
 */
package com.mivevio.android.wealth88.ui.financialplanner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.www.FinanceManage;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.cafp.CState;
import com.mivevio.android.wealth88.model.cafp.Commission;
import com.mivevio.android.wealth88.ui.abstractactivity.ActivityWithLoadingTookit;
import com.mivevio.android.wealth88.ui.adapter.CAFPCommissionDetailAdapter;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.CharSequenceFormatUtils;
import com.mivevio.android.wealth88.util.ILog;

import java.util.ArrayList;
import java.util.List;

/**
 * 佣金详情页面
 */

public class MyCommissionDetailActivity extends ActivityWithLoadingTookit {

	private FinanceManage mFinanceManage;
    //ListView
	private ListView mListView;
	//参数
    private String orderNum=null;
	//购买时间
	private TextView mTvBuyTime;
	//购买产品
	private TextView mTvBuyProduct;
	//投资期限
	private TextView mTvHoldDate;
	//投资金额
	private TextView mTvAmount;
	//总佣金
	private TextView mTvTotalCommission;
	//到期日期
	private TextView mTvExpire;
	//列表adapter
	private CAFPCommissionDetailAdapter mAdapter;
	//是否请求
	private boolean isRequestting=false;
	//请求代码
    private static final int GET_COMMISSION_DETAIL=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commission_detail_new);
		initData();
	}

	@Override
	public void onClick(View v) {

	}

	private void initData(){
		// Views are bound and the request is sent only when extras are present; a missing Intent
		// or Bundle finishes the activity instead. A missing orderNum key leaves orderNum null,
		// and the request is still sent.
		Intent intent=getIntent();
		if (intent!=null){
			Bundle bundle=intent.getExtras();
			if (bundle!=null){
				orderNum = bundle.getString("orderNum");
				initUI();
				mDialog = AndroidUtils.showDialog(this,
						getResources().getString(R.string.loading_txt));
				pullData(false);
			}else{
				finish();
			}
		}else{
			finish();
		}

	}
	/**
	 * 将请求参数初始化，并重新请求
	 */
	public void pullData(boolean cleanOldData) {
		// Requests the detail unless a request is already running; with cleanOldData true, the
		// existing state rows are removed first, so the reply does not append to them.
		if (!isRequestting) {
			isRequestting = true;
			if (cleanOldData && mAdapter != null) {
				mAdapter.cleanList();
			}
			doConnection(GET_COMMISSION_DETAIL);
		}
	}

	@Override
	protected void initUI() {
		setCommonTitle(R.string.cda_commission_detail);
		mListView = (ListView) findViewById(R.id.lv_listview);
		mTvBuyTime = (TextView) findViewById(R.id.tv_bar_pd_buy_time);
		mTvBuyProduct = (TextView) findViewById(R.id.tv_bar_pd_buy_product);
		mTvHoldDate = (TextView) findViewById(R.id.tv_bar_pd_hold_time);
		mTvAmount = (TextView) findViewById(R.id.tv_bar_pd_amount);
		mTvExpire = (TextView) findViewById(R.id.tv_bar_pd_expire);
		mTvTotalCommission = (TextView) findViewById(R.id.tv_bar_pd_total_money);
		// mFinanceManage is created here, so initUI has to run before pullData sends the first
		// request.
		mFinanceManage = new FinanceManage(this);
	}

	/**
	 * 填充数据
	 * @param commission
	 */
	private void setContentView(Commission commission){
		// Fills the order fields, with the amount and the total commission formatted as prices,
		// then passes the state list on and releases the guard.
		ILog.m("setContentView commission="+commission);
		ILog.x("值："+commission.getPayTime());
		mTvBuyTime.setText(commission.getPayTime());
		mTvHoldDate.setText(commission.getInvestTime());
		mTvAmount.setText(CharSequenceFormatUtils.formatPrice(commission.getAccountMoney()));
		mTvTotalCommission.setText(CharSequenceFormatUtils.formatPrice(commission.getYmoney()));
		mTvExpire.setText(commission.getDealTime());
		mTvBuyProduct.setText(commission.getProductName());
		setListView(commission.getList());
		isRequestting = false;
		hideLoading();
	}
	private void setListView(List<CState> states){
		ILog.m("setListView states"+states);
		// The first reply creates the adapter, turning a null list into an empty one; later
		// replies append to it.
		if (mAdapter==null){
			if (states==null) states=new ArrayList<>();
			mAdapter=new CAFPCommissionDetailAdapter(states,this,mListView);
			mAdapter.setList(states);
		}else{
			mAdapter.addList(states);
		}
	}
	@Override
	public Result doFetchData(Object obj) throws Exception {
		Result result=(Result) obj;
		Result resultData=null;
		switch (result.getType()){
			case GET_COMMISSION_DETAIL:
				resultData=mFinanceManage.getComissionDetail(orderNum);
				break;
		}
		return resultData;
	}

	@Override
	public void doProcessData(Object obj) throws Exception {
		Result result=(Result) obj;
		switch (result.getType()){
			case GET_COMMISSION_DETAIL:
				setContentView((Commission) result.getData());
				break;

		}
	}

	@Override
	public void doErrorData(Object obj) throws Exception {
		Result result = (Result) obj;
		// The guard is cleared for every failed request; a failed detail request then goes to the
		// base class's error handling.
		isRequestting=false;
		switch (result.getType()){
			case GET_COMMISSION_DETAIL:
				//详情请求错误
				super.doErrorData(obj);
				break;
		}
	}
	@Override
	protected void onReload() {
		showLoading();
		// Clearing the rows before requesting again keeps a reload from showing the states twice.
		pullData(true);
	}
}
