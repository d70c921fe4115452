/*
 * Shows investment categories as a vertical stack of three-column grids, fetched from the server
 * and fetched again on pull-to-refresh, on a touch of the loading screen, or on a double-click
 * from MainActivity. Each fetch runs through CommonAsyncTask with type 1. doFetchData asks
 * ProductManage for the category grid, sending the app's version code. doProcessData then builds
 * or rebuilds the grids, and doErrorData resets the loading or refresh state. The pull and touch
 * triggers read the shared isRequesting flag and skip a new fetch while one is running. A null
 * mContentLayout marks that the grids have not yet been built for the current view, and tapping a
 * grid cell opens a screen chosen by the cell's module number.
 */
package com.mivevio.android.wealth88.save;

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
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.www.ProductManage;
import com.mivevio.android.wealth88.application.ActivitySwitcher;
import com.mivevio.android.wealth88.model.InvestColumn;
import com.mivevio.android.wealth88.model.InvestmentProduct;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.task.CommonAsyncTask;
import com.mivevio.android.wealth88.task.OnDataListener;
import com.mivevio.android.wealth88.ui.BaseFragment;
import com.mivevio.android.wealth88.ui.MainActivity;
import com.mivevio.android.wealth88.ui.adapter.InvestmentAdapter;
import com.mivevio.android.wealth88.ui.financ.FinancingActivity;
import com.mivevio.android.wealth88.ui.integral.IntegralActivity;
import com.mivevio.android.wealth88.ui.market.PlacementListActivity;
import com.mivevio.android.wealth88.ui.product.GotoProductListActivity;
import com.mivevio.android.wealth88.ui.product.InvestmentManagerProductListActivity;
import com.mivevio.android.wealth88.ui.widget.refreshlistview.PullToRefreshView;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.ILog;

/**
 * 理财
 *
 */
public class InvestmentFragment extends BaseFragment implements AdapterView.OnItemClickListener, OnDataListener,
		MainActivity.OnDoubleClickListener {

	private static final String TAG = "InvestmentFragment";
	private View mContentView;
	private LinearLayout mContentLayout;
	private View mLoadingView;
	private PullToRefreshView mPullToRefreshView;
	private TextView mLoadingTextView;
	private View mLoadingProgress;
	/**
	 * Set when a fetch starts and cleared on success or error; the pull-to-refresh and
	 * loading-screen touch handlers read it so they do not start a second fetch.
	 */
	private boolean isRequesting;
	private ProductManage mProductManage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mProductManage = new ProductManage(getActivity());
		mContentView = inflater.inflate(R.layout.fragment_investment, container, false);
		// Reset so that the first successful result for a newly created view goes through
		// initView, instead of filling a layout left over from an earlier view.
		mContentLayout = null;
		initLoadingView();
		// The loading views are looked up before the first fetch because doErrorData reads
		// mLoadingView to decide how to report a failure.
		doConnection();
		return mContentView;
	}

	/**
	 * Runs only on the first successful load for each created view; later loads go straight to
	 * setGridContentView, because mContentLayout is non-null from here on.
	 */
	private void initView(InvestmentProduct[] products) {
		// Cleared here because the first load takes this path instead of the else branch of
		// doProcessData, which clears it for later loads.
		isRequesting = false;
		mPullToRefreshView = (PullToRefreshView) mContentView.findViewById(R.id.new_pulltorefresh);
		mPullToRefreshView.setTotalDragDistance(AndroidUtils.dip2px(getActivity(), 60));
		mPullToRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// While a fetch is still running, the pull is ended at once instead of starting
				// another request; the running fetch will update the grids.
				if (!isRequesting) {
					doConnection();
				} else {
					mPullToRefreshView.setRefreshing(false);
				}
			}
		});
		mContentLayout = (LinearLayout) mContentView.findViewById(R.id.contentLayout);
		setGridContentView(products);
		// Switch from the loading screen to the content only after the grids have been filled.
		mLoadingView.setVisibility(View.GONE);
		mPullToRefreshView.setVisibility(View.VISIBLE);
	}

	/**
	 * 将每个分类的gridView添加到内容布局中
	 * @param products
	 */
	private void setGridContentView(InvestmentProduct[] products) {
		// Old grids are removed first, so a refresh replaces the categories instead of appending
		// them.
		mContentLayout.removeAllViews();
		for (int i = 0; i < products.length; i++) {
			InvestmentProduct product = products[i];
			View categoryView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_gridview, null);
			TextView mCategoryTextView = (TextView) categoryView.findViewById(R.id.categoryTextView);
			mCategoryTextView.setText(product.getCategoryName());
			GridView mGridView = (GridView) categoryView.findViewById(R.id.gridview);
			// Each category gets its own adapter, kept final so the click listener below can read
			// the tapped InvestColumn from it.
			final InvestmentAdapter mAdapter = new InvestmentAdapter(getActivity(), product.getInvestList());
			mGridView.setAdapter(mAdapter);
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					InvestColumn investColumn = (InvestColumn) mAdapter.getItem(position);
					// The module number picks the destination screen; a module not matched below
					// makes the tap do nothing.
					int module = investColumn.getModule();
					if (module == 1) {
						Intent intent = new Intent(getActivity(), GotoProductListActivity.class);
						Bundle bundle = new Bundle();
						bundle.putParcelable("invest", investColumn);
						intent.putExtras(bundle);
						startActivity(intent);                        
					}
					else if (module == 2) {
						Intent intent = new Intent(getActivity(), FinancingActivity.class);
						startActivity(intent);
					}
					else if (module == 4) {
						Intent intent = new Intent(getActivity(), IntegralActivity.class);
						startActivity(intent);
					}
					else if (module == 3) {
						// Module 3 opens the same list screen as module 1, but the column's
						// category is set to 4 before it is put in the bundle.
						Intent intent = new Intent(getActivity(), GotoProductListActivity.class);
						Bundle bundle = new Bundle();
						investColumn.setCategory(4);
						bundle.putParcelable("invest", investColumn);
						intent.putExtras(bundle);
						startActivity(intent);
					}
					else if (module == 5) {
						Intent intent = new Intent(getActivity(), InvestmentManagerListActivity.class);
						Bundle bundle = new Bundle();
						bundle.putParcelable("invest", investColumn);
						intent.putExtras(bundle);
						startActivity(intent);
					}
                    else if (module == 6) {
                        Intent intent = new Intent(getActivity(), InvestmentManagerProductListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("invest", investColumn);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    else if (module == 8 || module == 10 || module == 9) {
                        // Modules 8, 9 and 10 share the list screen and pass the column on
                        // unchanged.
                        Intent intent = new Intent(getActivity(), GotoProductListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("invest", investColumn);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    else if (module == 7) {
						Intent intent = new Intent(getActivity(), PlacementListActivity.class);
						Bundle bundle = new Bundle();
						bundle.putParcelable("invest", investColumn);
						intent.putExtras(bundle);
						startActivity(intent);
                    } else if (module == 11) {
                        // Modules 11 and 12 both open a web page using the column's title and URL.
                        ActivitySwitcher switcher = ActivitySwitcher.getInstance();
                        switcher.gotoWebActivity(getActivity(), investColumn.getTitle(), investColumn.getUrl(), true,investColumn.getTitle(), null);
					}else if (module == 12) {
                        ActivitySwitcher switcher = ActivitySwitcher.getInstance();
                        switcher.gotoWebActivity(getActivity(), investColumn.getTitle(), investColumn.getUrl(), true,investColumn.getTitle(), null);
					}
				}
			});
			int size = product.getInvestList().size();
			// The grid's height is fixed from its item count before the grid is added, so the
			// height is in place when the grid is first measured.
			setLayoutParams(size, mGridView);
			mContentLayout.addView(categoryView);
		}
	}
	
	/**
	 * 设置高度
	 * @param size
	 * @param mGridView
	 */
	private void setLayoutParams(int size, GridView mGridView) {
		int rows;
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Rows are the item count divided by three, rounded up: 7 items give 7 / 3 + 1 = 3 rows,
		// while 6 items give 2.
		if (size % 3 == 0) {
			rows = size / 3;
		} else {
			rows = size / 3 + 1;
		}
		// Each cell is given a height of one third of the screen width, so cells are square: on a
		// 1080-pixel-wide screen, 3 rows come to 3 × 360 = 1080 pixels.
		int singleHeight = dm.widthPixels / 3;
		int gridHeight = singleHeight * rows;
		RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mGridView.getLayoutParams();
		// One extra dp per row is added, and the height is written into the grid's existing params
		// object; the cast requires those params to be RelativeLayout ones.
		mParams.height = gridHeight + (AndroidUtils.dip2px(getActivity(), rows * 1));
	}

	/**
	 * 视图初始化
	 */
	private void initLoadingView() {
		mLoadingView = mContentView.findViewById(R.id.loadinglayout);
		mLoadingTextView = (TextView) mContentView.findViewById(R.id.loading_textview);
		mLoadingProgress = mContentView.findViewById(R.id.loading_progressbar);

		// A touch on the loading screen retries the fetch unless one is already running; returning
		// false leaves the event unconsumed.
		mLoadingView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (!isRequesting) {
						// The spinner is shown again with the loading text while the retry runs.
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
	 * 请求后台接口
	 */
	private void doConnection() {
		isRequesting = true;
		CommonAsyncTask mCommonTask = new CommonAsyncTask();
		mCommonTask.setDataListener(this);
		// Type 1 is the only case that doFetchData, doProcessData and doErrorData handle.
		mCommonTask.doConnection(1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * 根据不同的loading状态，切换视图显示内容
	 * @param visible
	 * @param rId
	 */
	private void changeLoadingView(int visible, int rId) {
		// Only the spinner's visibility changes; the text is always replaced with the given string
		// resource.
		mLoadingProgress.setVisibility(visible);
		mLoadingTextView.setText(rId);
	}

	/*
	 * (non-Javadoc)
	 * @see com.mivevio.android.wealth88.task.OnDataListener#doFetchData(java.lang.Object)
	 */
	@Override
	public Result doFetchData(Object obj) throws Exception {
		Result result = (Result) obj;
		Result mResult = null;
		switch (result.getType()) {
		case 1:
			// The installed versionCode is sent as a string with the category request. Any type
			// other than 1 leaves mResult null.
			String strVersionCode = String.valueOf(getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode);
			ILog.m("strVersionCode="+strVersionCode);
			mResult = mProductManage.getCategoryGridNew(strVersionCode);
			break;
		}
		return mResult;
	}

	/*
	 * (non-Javadoc)
	 * @see com.mivevio.android.wealth88.task.OnDataListener#doProcessData(java.lang.Object)
	 */
	@Override
	public void doProcessData(Object obj) throws Exception {
		Result result = (Result) obj;
		switch (result.getType()) {
		case 1:
			InvestmentProduct[] products = (InvestmentProduct[]) result.getData();
			// A null layout means the grids were never built for this view, so this result also
			// sets up pull-to-refresh and hides the loading screen.
			if (mContentLayout == null) {
				initView(products);
			} else {
				setGridContentView(products);
				mPullToRefreshView.setRefreshing(false);
				isRequesting = false;
			}
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.mivevio.android.wealth88.task.OnDataListener#doErrorData(java.lang.Object)
	 */
	@Override
	public void doErrorData(Object obj) throws Exception {
		Result result = (Result) obj;
		switch (result.getType()) {
		case 1:
			isRequesting = false;
			// A visible loading screen means the first load failed, so the spinner is hidden and
			// the text prompts a touch to retry. Otherwise a refresh failed, and only its
			// indicator is stopped.
			if (mLoadingView.getVisibility() == View.VISIBLE) {
				changeLoadingView(View.GONE, R.string.ontouch_screen_refresh);
			} else {
				mPullToRefreshView.setRefreshing(false);
			}
			break;
		}
	}

	@Override
	public String getTAG() {
		return TAG;
	}

	/*
	 * (non-Javadoc)
	 * @see com.mivevio.android.wealth88.ui.MainActivity.OnDoubleClickListener#onDoubleClick()
	 */
	@Override
	public void onDoubleClick() {
		// refresh
		if (mPullToRefreshView != null && !mPullToRefreshView.getRefreshing()) {
			// The refresh animation is started programmatically; the null check covers
			// double-clicks that arrive before the first successful load, when the refresh view
			// has not been looked up yet.
			mPullToRefreshView.setRefreshing(true, true);
		}
	}
}
