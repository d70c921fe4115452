/*
 * Loads a product list from Currency88Manage.getCanUseEightCurrencyProductList and shows it
 * through an ECProductAdapter in the pull-to-refresh list supplied by ListViewActivity. initData
 * creates the manager, and initUI inflates the layout and caches the list and refresh views.
 * endOnCreate shows a loading state and starts a pull-down fetch. onFetchPullDownData supplies the
 * request result, onProcessPullDownData binds it, and onErrorPullDownData shows a touch-to-reload
 * prompt. Pull-up fetching returns null, so only the pull-down path supplies data.
 */
package com.mivevio.android.wealth88.ui.eightcurrency;

import android.view.View;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.Currency88Manage;
import com.mivevio.android.wealth88.model.Product;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.abstractactivity.ListViewActivity;
import com.mivevio.android.wealth88.ui.adapter.ECProductAdapter;
import com.mivevio.android.wealth88.ui.widget.footerListView.FooterListView;
import com.mivevio.android.wealth88.ui.widget.refreshlistview.PullToRefreshView;
import com.mivevio.android.wealth88.util.ILog;

import java.util.ArrayList;
import java.util.List;

public class EightCurrencyProductListActivity extends ListViewActivity {
	private PullToRefreshView mPullToRefreshView;
	private Currency88Manage currency88Manage;

	private FooterListView mFooterListView;
	
	private ECProductAdapter mAdapter;

	@Override
	protected boolean initData() {

		currency88Manage = new Currency88Manage(this);

		return true;
	}

	@Override
	protected void initUI() {

		setContentView(R.layout.activity_eight_currency_productlist);

		initListView(true, false);
		initLoadingTookit();

		setCommonTitle(R.string.use_eight_currency);

		// Cached here for setContentView(List) and onProcessPullDownData, which both use these
		// views after loading.
		mFooterListView = getListView();

		mPullToRefreshView = getPullToRefreshView();
		mFooterListView.setBackgroundColor(getResources().getColor(
				R.color.gray_background));

	}

	@Override
	protected void endOnCreate() {
		// A loading view is shown first; pullDownData(false) then starts the first fetch. onReload
		// repeats exactly this sequence.
		bg_showLoading(getString(R.string.loading_txt));
		pullDownData(false);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onPullDownData(boolean isPulling) {

	}

	@Override
	public void onPullUpData(boolean isPulling) {

	}

	@Override
	public Result onFetchPullDownData() {
		ILog.m("onFetchPullDownData");
		return currency88Manage.getCanUseEightCurrencyProductList();
	}

	@Override
	public Result onFetchPullUpData() {
		return null;
	}

	@Override
	public void onProcessPullDownData(Result result) {
		ILog.m("onProcessPullDownData");
		// The result data is cast unchecked to List<Product> and passed to the private
		// setContentView(List) overload, not the Activity layout method. The refresh indicator is
		// stopped before the result goes to the superclass.
		setContentView((List<Product>) result.getData());
		mPullToRefreshView.setRefreshing(false);
		super.onProcessPullDownData(result);
	}

	@Override
	public void onErrorPullDownData(Result result) {
		ILog.m("onErrorPullDownData");
		// On failure the screen shows a touch-to-reload prompt instead of the list.
		bg_showTouchReloading(getString(R.string.ontouch_screen_refresh));
	}

	@Override
	protected void onReload() {
		bg_showLoading(getString(R.string.loading_txt));
		pullDownData(false);
	}

	/**
	 * This private overload binds a product list rather than setting a layout. The first call
	 * builds the adapter around the list, replacing null with an empty list, and attaches it to
	 * mFooterListView. Later calls pass the list, which may be null, straight to setList.
	 */
	private void setContentView(List<Product> list) {
		ILog.m("setContentView list=" + list);

		if (mAdapter == null) {
			if (list == null) {
				list = new ArrayList<Product>();
			}
			mAdapter = new ECProductAdapter(list, this,
					mFooterListView);
			mAdapter.setList(list);
		} else {
			mAdapter.setList(list);
		}
	}

}
