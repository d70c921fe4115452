/*
 * Fetches a list of product categories on a background task and shows a loading view until the
 * first answer arrives. It then builds one titled grid per category inside a pull-to-refresh
 * scroll view. Tapping a tile opens a screen chosen by the tile's module number. The isRequesting
 * flag keeps only one request running at a time. A null mContentLayout marks views not yet built,
 * so the first success runs initView and later refreshes only rebuild the grids. Touching the
 * loading view retries after a failure, and a double click starts a header refresh.
 */
package com.mivevio.android.wealth88.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.www.ProductManage;
import com.mivevio.android.wealth88.application.ActivitySwitcher;
import com.mivevio.android.wealth88.model.InvestColumn;
import com.mivevio.android.wealth88.model.InvestmentProduct;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.task.CommonAsyncTask;
import com.mivevio.android.wealth88.task.OnDataListener;
import com.mivevio.android.wealth88.ui.adapter.InvestmentAdapter;
import com.mivevio.android.wealth88.ui.financ.FinancingActivity;
import com.mivevio.android.wealth88.ui.integral.IntegralActivity;
import com.mivevio.android.wealth88.ui.market.PlacementListActivity;
import com.mivevio.android.wealth88.ui.product.InvestmentListActivity;
import com.mivevio.android.wealth88.ui.product.InvestmentManagerListActivity;
import com.mivevio.android.wealth88.ui.product.InvestmentManagerProductListActivity;
import com.mivevio.android.wealth88.ui.widget.pulltorefresh.PullToRefreshBase;
import com.mivevio.android.wealth88.ui.widget.pulltorefresh.PullToRefreshScrollView;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.ILog;

public class InvestmentFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, OnDataListener,
		MainActivity.OnDoubleClickListener {
	private static final String TAG = "InvestmentFragment";

	@Override
	public String getTAG() {
		return TAG;
	}

	private View mContentView;

	private View mLoadingView;

	private TextView mLoadingTextView;

	private View mLoadingProgress;

	/**
	 * 控制滚动
	 */
	private PullToRefreshScrollView mPullToRefreshScrollView;
	/**
	 * Set by doConnection and cleared on success or error; the pull listener and the loading-view
	 * touch check it before starting another request.
	 */
	private boolean isRequesting; // 控制是否可刷新
	/**
	 * grid布局,配置信息
	 */
	private LinearLayout mContentLayout;

	private ProductManage mProductManage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mProductManage = new ProductManage(getActivity());
		// Reset on every view creation so that doProcessData runs initView against the newly
		// inflated view instead of reusing layouts from an old one.
		mContentLayout = null;
		mContentView = inflater.inflate(R.layout.fragment_investment,
				container, false);
		initLoadingView();
		// The request starts at once; the loading view stays until doProcessData or doErrorData
		// handles the result.
		doConnection();
		return mContentView;
	}

	/**
	 * 初始化grid布局,滚动条
	 * 
	 * @param arr
	 */
	private void initView(InvestmentProduct[] arr) {
		// Cleared here because initView is only reached from a successful first fetch.
		isRequesting = false;
		mPullToRefreshScrollView = (PullToRefreshScrollView) mContentView
				.findViewById(R.id.scrollView);
		mPullToRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// A pull made while a fetch is still running just closes the indicator
						// instead of sending a second request.
						if (!isRequesting) {
							doConnection();
						} else {
							mPullToRefreshScrollView.onRefreshComplete();
						}
					}
				});
		mContentLayout = (LinearLayout) mContentView
				.findViewById(R.id.contentLayout);
		setGridContentView(arr);

		// Swaps the loading view for the content and resets any pull indicator and scroll position
		// left from the first load.
		mLoadingView.setVisibility(View.GONE);
		mPullToRefreshScrollView.setVisibility(View.VISIBLE);
		mPullToRefreshScrollView.onRefreshComplete();
		mPullToRefreshScrollView.requestLayout();
		mPullToRefreshScrollView.scrollToTop();
	}

	/**
	 * 初始化grid布局
	 * 
	 * @param arr
	 */
	private void setGridContentView(final InvestmentProduct[] arr) {
		// Cleared first so a refresh replaces the category blocks instead of appending duplicates.
		mContentLayout.removeAllViews();
		for (int i = 0; i < arr.length; i++) {
			final InvestmentProduct product = arr[i];
			// Each product becomes its own block with a title, a grid and a separate adapter.
			View categoryView = LayoutInflater.from(getActivity()).inflate(
					R.layout.layout_gridview, null);
			TextView mCategoryTextView = (TextView) categoryView
					.findViewById(R.id.categoryTextView);
			mCategoryTextView.setText(product.getCategoryName());
			GridView mGridView = (GridView) categoryView
					.findViewById(R.id.gridview);
			final InvestmentAdapter mAdapter = new InvestmentAdapter(
					getActivity(), product.getInvestList());
			mGridView.setAdapter(mAdapter);

			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The module number picks the target. Modules 1, 8, 9 and 10 open the same
					// list screen with the column unchanged. Module 3 opens that screen with the
					// category set to 4. Modules 11 and 12 open a web page using the column's
					// title and url. Any other number does nothing.
					InvestColumn investColumn = (InvestColumn) mAdapter
							.getItem(position);
					int module = investColumn.getModule();
					if (module == 1) {
						Intent intent = new Intent(getActivity(),
								InvestmentListActivity.class);
						Bundle bundle = new Bundle();
						bundle.putParcelable("invest",
								investColumn);
						intent.putExtras(bundle);
						startActivity(intent);
					} else if (module == 2) {
						Intent intent = new Intent(getActivity(),
								FinancingActivity.class);
						startActivity(intent);
					} else if (module == 4) {
						Intent intent = new Intent(getActivity(),
								IntegralActivity.class);
						startActivity(intent);
					} else if (module == 3) {
						Intent intent = new Intent(getActivity(),
								InvestmentListActivity.class);
						Bundle bundle = new Bundle();
						// The category is changed on the column returned by the adapter, before it
						// is placed in the bundle.
						investColumn.setCategory(4);
						bundle.putParcelable("invest",
								investColumn);
						intent.putExtras(bundle);
						startActivity(intent);
					} else if (module == 5) {
						Intent intent = new Intent(getActivity(),
								InvestmentManagerListActivity.class);
						Bundle bundle = new Bundle();
						bundle.putParcelable("invest",
								investColumn);
						intent.putExtras(bundle);
						startActivity(intent);
					} else if (module == 6) {
						Intent intent = new Intent(getActivity(),
								InvestmentManagerProductListActivity.class);
						Bundle bundle = new Bundle();
						bundle.putParcelable("invest",
								investColumn);
						intent.putExtras(bundle);
						startActivity(intent);
					} else if (module == 8
							|| module == 10
							|| module == 9) {
						Intent intent = new Intent(getActivity(),
								InvestmentListActivity.class);
						Bundle bundle = new Bundle();
						bundle.putParcelable("invest",
								investColumn);
						intent.putExtras(bundle);
						startActivity(intent);
					} else if (module == 7) {
						Intent intent = new Intent(getActivity(),
								PlacementListActivity.class);
						Bundle bundle = new Bundle();
						bundle.putParcelable("invest",
								investColumn);
						intent.putExtras(bundle);
						startActivity(intent);
					} else if (module == 11) {
						ActivitySwitcher as = ActivitySwitcher.getInstance();
						as.gotoWebActivity(getActivity(),
								investColumn.getTitle(), investColumn.getUrl(),
								true, investColumn.getTitle(), null);
					} else if (module == 12) {
						ActivitySwitcher as = ActivitySwitcher.getInstance();
						as.gotoWebActivity(getActivity(),
								investColumn.getTitle(), investColumn.getUrl(),
								true, investColumn.getTitle(), null);
					}
				}
			});
			// The number of tiles decides the grid height, because the grid is sized to show every
			// tile with no scrolling of its own.
			int size = product.getInvestList().size();
			setLayoutParams(size, mGridView);
			mContentLayout.addView(categoryView);
		}
	}

	/**
	 * 计算，获取 grid 布局的长度
	 * 
	 * @param size
	 * @param mGridView
	 */
	private void setLayoutParams(int size, GridView mGridView) {
		// Adds 1 dp per row on top of the square cells.
		final int heightCount = 1;
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int i = 0;
		// Rows are rounded up. For example, 7 tiles give 7/3 + 1 = 3 rows and 6 tiles give 2 rows.
		// With 0 tiles the height is 0.
		if (size % 3 == 0) {
			i = size / 3;
		} else {
			i = size / 3 + 1;
		}
		// The cells are square, each one third of the screen width. For example, 1080 px wide with
		// 3 rows gives 360 × 3 = 1080 px plus dip2px(3).
		int singleHeight = dm.widthPixels / 3;
		int gridHeight = singleHeight * i;
		// The grid's layout params must be RelativeLayout params, or this cast fails.
		RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mGridView
				.getLayoutParams();
		// The params are edited in place with no call to setLayoutParams. The grid is added to
		// mContentLayout only after this, so its first layout uses the new height.
		mParams.height = gridHeight + AndroidUtils.dip2px(getActivity(), i
				* heightCount);
	}

	/**
	 * 初始化加载布局
	 */
	private void initLoadingView() {
		mLoadingView = mContentView.findViewById(R.id.loadinglayout);
		mLoadingTextView = (TextView) mContentView
				.findViewById(R.id.loading_textview);
		mLoadingProgress = mContentView.findViewById(R.id.loading_progressbar);
		// Touching the loading view retries the fetch. This happens on ACTION_DOWN only, and only
		// when no request is running. Returning false leaves the event unconsumed.
		mLoadingView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (!isRequesting) {
						// Shows the progress bar and the loading text again, since doErrorData hid
						// them.
						changeLoadingView(View.VISIBLE, R.string.loading_txt);
						doConnection();
					}
					break;
				}
				return false;
			}
		});
	}

	/**
	 * 网络请求
	 */
	private void doConnection() {
		// Set before the task starts so that the guards see it during the whole fetch.
		isRequesting = true;
		CommonAsyncTask mCommonTask = new CommonAsyncTask();
		mCommonTask.setDataListener(this);
		// Type 1 is the only type that doFetchData, doProcessData and doErrorData handle.
		mCommonTask.doConnection(1);
	}

	/**
	 * 修改加载布局中的元素状态
	 * 
	 * @param visible
	 * @param rId
	 */
	private void changeLoadingView(int visible, int rId) {
		mLoadingProgress.setVisibility(visible);
		mLoadingTextView.setText(rId);
	}

	/**
	 * Left empty; each grid gets its own click listener in setGridContentView.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	/**
	 * For type 1, reads the installed versionCode and passes it as a string to getCategoryGridNew.
	 * Any other type returns null.
	 */
	@Override
	public Result doFetchData(Object obj) throws Exception {
		Result result = (Result) obj;
		Result mResult = null;
		switch (result.getType()) {
		case 1:
			String strVersionCode = String.valueOf(getActivity()
					.getPackageManager().getPackageInfo(
							getActivity().getPackageName(), 0).versionCode);
			ILog.m("strVersionCode=" + strVersionCode);
			mResult = mProductManage.getCategoryGridNew(strVersionCode);
			break;

		}
		return mResult;
	}

	@Override
	public void doProcessData(Object obj) throws Exception {
		Result result = (Result) obj;
		switch (result.getType()) {
		case 1:
			InvestmentProduct[] arr = (InvestmentProduct[]) result.getData();
			// The first success builds the views and hides the loading view. Later successes
			// replace the grids, then stop the pull indicator and clear the flag here, because
			// initView is not run again.
			if (mContentLayout == null) {
				initView(arr);
			} else {
				setGridContentView(arr);
				mPullToRefreshScrollView.onRefreshComplete();
				isRequesting = false;
			}
			break;
		}
	}

	@Override
	public void doErrorData(Object obj) throws Exception {
		Result result = (Result) obj;
		switch (result.getType()) {
		case 1:
			isRequesting = false;
			// If the loading view is still showing, the first load failed: the progress bar is
			// hidden and the tap-to-refresh text is shown. Otherwise a refresh failed, so only the
			// indicator stops and the old grids stay.
			if (mLoadingView.getVisibility() == View.VISIBLE) {
				changeLoadingView(View.GONE, R.string.ontouch_screen_refresh);
			} else {
				mPullToRefreshScrollView.onRefreshComplete();
			}
			break;
		}
	}

	@Override
	public void onDoubleClick() {
		// The scroll view is null until the first successful load. Checking isRefreshing avoids
		// restarting a refresh that is already showing.
		if (mPullToRefreshScrollView != null
				&& !mPullToRefreshScrollView.isRefreshing()) {
			mPullToRefreshScrollView.setHeadRefreshing();
		}
	}
}
