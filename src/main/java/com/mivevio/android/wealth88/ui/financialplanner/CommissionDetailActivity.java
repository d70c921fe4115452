/*
 * Shows the commission detail of one order. The order number and a commission status arrive as
 * intent extras, and one request fetches the Commission for that number. The result fills a header
 * of text views plus a list of CState rows. The finished/unfinished badge is decided by the status
 * extra, not by the fetched data. isRequestting is set by pullData and cleared in setContentView
 * on success or in doErrorData on failure, so reload cannot start a second request while one is
 * pending.
 */
package com.mivevio.android.wealth88.ui.financialplanner;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.mivevio.android.wealth88.util.CharSequenceFormatUtils;
import com.mivevio.android.wealth88.util.ILog;

import java.util.ArrayList;
import java.util.List;

public class CommissionDetailActivity extends ActivityWithLoadingTookit {
	private CAFPCommissionDetailAdapter mAdapter;
	private ListView mListView;

	private TextView mTvProductName, mTvBuyTime, mTvBuyProduct, mTvHoldDate, mTvAmount, mTvCommission, mTvState, mTvRelationship;

	private static final int GET_COMMISSION_DETAIL = 1;

	private FinanceManage mFinanceManage;
	private boolean isRequestting = false;

	private String orderNum = null;
	/**
	 * 1 means finished. Any other value, including the 0 that getInt returns when the extra is
	 * missing, shows the unfinished state.
	 */
	private int commissionStatus = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commission_detail);
		initData();
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Without an intent or extras, the activity finishes before initUI, so no views are looked up
	 * and no request is made. initUI must run before pullData because it creates the
	 * mFinanceManage that doFetchData uses.
	 */
	private void initData() {
		Intent it = getIntent();
		if (it != null) {
			Bundle b = it.getExtras();
			if (b != null) {
				orderNum = b.getString("orderNum");
				commissionStatus = b.getInt("commissionStatus");
				initUI();
				bg_showLoading(getString(R.string.loading_txt));
				pullData(false);
				return;
			}
		}
		finish();
	}

	public void pullData(boolean cleanOldData) {
		if (!isRequestting) {
			isRequestting = true;
			// Reload passes true so the previous states are removed before the response appends
			// them again.
			if (cleanOldData) {
				if (mAdapter != null) {
					mAdapter.cleanList();
				}
			}
			doConnection(GET_COMMISSION_DETAIL);
		}
	}

	@Override
	protected void initUI() {
		setCommonTitle(R.string.cda_commission_detail);
		initLoadingTookit();
		mListView = (ListView) findViewById(R.id.lv_listview);
		mTvProductName = (TextView) findViewById(R.id.tv_bar_pd_name);
		mTvBuyTime = (TextView) findViewById(R.id.tv_bar_pd_buy_time);
		mTvBuyProduct = (TextView) findViewById(R.id.tv_bar_pd_buy_product);
		mTvHoldDate = (TextView) findViewById(R.id.tv_bar_pd_hold_time);
		mTvAmount = (TextView) findViewById(R.id.tv_bar_pd_amount);
		mTvCommission = (TextView) findViewById(R.id.tv_bar_pd_commission);
		mTvState = (TextView) findViewById(R.id.tv_bar_pd_state);
		mTvRelationship = (TextView) findViewById(R.id.tv_bar_pd_relationship);

		mFinanceManage = new FinanceManage(this);
	}

	/**
	 * Expects a non-null Commission and sets every header field from it. This path is the only
	 * place a successful request is ended and the loading view hidden.
	 */
	private void setContentView(Commission commission) {

		ILog.m("setContentView commission=" + commission);
		mTvProductName.setText(commission.getProductName());
		mTvBuyTime.setText(commission.getPayTime());
		mTvBuyProduct.setText(commission.getProductName());
		mTvHoldDate.setText(commission.getInvestTime());
		mTvAmount.setText(CharSequenceFormatUtils.setPriceRedUnitRed(this, commission.getAccountMoney()));
		mTvCommission.setText(CharSequenceFormatUtils.setPriceRedUnitRed(this, commission.getYmoney()));
		Drawable drawable = null;
		if (commissionStatus == 1) {
			mTvState.setText(R.string.clsa_finish);
			mTvState.setTextColor(getResources().getColor(R.color.black));
			drawable = getResources().getDrawable(R.drawable.icon_done);
			// setCompoundDrawables draws a drawable at its own bounds, so each icon is first given
			// its minimum size; without bounds it would not appear.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			mTvState.setCompoundDrawables(drawable, null, null, null);
		} else {
			mTvState.setText(R.string.clsa_not_finish);
			mTvState.setTextColor(getResources().getColor(R.color.orange));
			drawable = getResources().getDrawable(R.drawable.icon_benefiting);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			mTvState.setCompoundDrawables(drawable, null, null, null);
		}

		// Relationship badge: isDirect equal to 1 is a direct commission, and any other value is
		// an indirect one.
		if (commission.getIsDirect() == 1) {
			mTvRelationship.setText(R.string.clsa_direct_commission);
			drawable = getResources().getDrawable(R.drawable.icon_direct_user);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			mTvRelationship.setCompoundDrawables(drawable, null, null, null);
		} else {
			mTvRelationship.setText(R.string.clsa_undirect_commission);
			drawable = getResources().getDrawable(R.drawable.icon_undirect_user);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			mTvRelationship.setCompoundDrawables(drawable, null, null, null);
		}
		setListView(commission.getList());
		isRequestting = false;
		bg_disLoading();
	}

	private void setListView(List<CState> list) {
		ILog.m("setListView states" + list);
		// A null or empty state list leaves any existing adapter untouched. The first non-empty
		// list creates the adapter, and later ones are appended.
		if (list != null && list.size() > 0) {
			if (mAdapter == null) {

				if (list == null)
					list = new ArrayList<CState>();

				mAdapter = new CAFPCommissionDetailAdapter(list, this, mListView);
				mAdapter.setList(list);
			} else {
				mAdapter.addList(list);
			}
		}
	}

	@Override
	public Result doFetchData(Object obj) throws Exception {
		Result result = null;
		Result params = (Result) obj;
		switch (params.getType()) {
		case GET_COMMISSION_DETAIL:
			result = mFinanceManage.getComissionDetail(orderNum);
			break;
		}
		return result;
	}

	@Override
	public void doProcessData(Object obj) throws Exception {
		Result result = (Result) obj;
		switch (result.getType()) {
		case GET_COMMISSION_DETAIL:
			setContentView((Commission) result.getData());
			break;
		}
	}

	@Override
	public void doErrorData(Object obj) throws Exception {
		Result result = (Result) obj;
		isRequestting = false;
		switch (result.getType()) {
		case GET_COMMISSION_DETAIL:
			// Failure only clears the request flag and shows the touch-to-reload message; the
			// header keeps whatever it already showed.
			bg_showTouchReloading(getString(R.string.ontouch_screen_refresh));
			break;
		}
	}

	@Override
	protected void onReload() {
		bg_showLoading(getString(R.string.loading_txt));
		pullData(true);
	}
}
