/*
 * Shows a paged list of products for one InvestColumn received in the "invest" extra. The column's
 * module and category decide which API is called, which header image is shown, how the result
 * becomes a list, and which detail screen a tap opens. Each fetch goes through CommonAsyncTask:
 * doFetchData loads page currentPage with five items per page. doProcessData then advances
 * currentPage, sets isDataLoaded once it passes totalPage, and either builds the list, replaces it
 * after a refresh, or appends a page. The touch-to-retry, pull-to-refresh and footer handlers all
 * read isRequesting and isDataLoaded.
 */
package com.mivevio.android.wealth88.save;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.www.ProductManage;
import com.mivevio.android.wealth88.model.Insurance;
import com.mivevio.android.wealth88.model.InvestColumn;
import com.mivevio.android.wealth88.model.Product;
import com.mivevio.android.wealth88.model.ProductList;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.Trust;
import com.mivevio.android.wealth88.task.CommonAsyncTask;
import com.mivevio.android.wealth88.task.OnDataListener;
import com.mivevio.android.wealth88.ui.YMActivity;
import com.mivevio.android.wealth88.ui.adapter.InvestmentListAdapter;
import com.mivevio.android.wealth88.ui.market.InfoManagementDescActivity;
import com.mivevio.android.wealth88.ui.market.InsuranceFinancingDescActivity;
import com.mivevio.android.wealth88.ui.market.TrustDescActivity;
import com.mivevio.android.wealth88.ui.product.InvestDescOrganizationActivity;
import com.mivevio.android.wealth88.ui.product.InvestDescTransferActivity;
import com.mivevio.android.wealth88.ui.widget.footerListView.FooterListView;
import com.mivevio.android.wealth88.ui.widget.refreshlistview.PullToRefreshView;
import com.mivevio.android.wealth88.util.AndroidUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 展示某个类别的产品列表
 *
 */
public class InvestmentListActivity extends YMActivity implements OnDataListener, AdapterView.OnItemClickListener, View.OnClickListener {

	private PullToRefreshView pullToRefreshView;
	private FooterListView footerListView;
	private InvestmentListAdapter mAdapter;
	private TextView mLoadingTextView;
	private View mLoadingProgress;
	private View mLoadingView;
	private boolean isRequesting;
	private boolean isDataLoaded;
	private ProductManage productManager;
	/**
	 * The next page to request, starting at 1; doProcessData advances it after every successful
	 * response.
	 */
	private int currentPage = 1;
	/**
	 * Page count reported by the latest result, compared with currentPage to set isDataLoaded.
	 */
	private int totalPage;
	private static final int DEFAULT_PAGE_SIZE = 5;
	private static final int INVEST_TYPE_ORGANIZATION = 4; 
	
	private InvestColumn invest;
	/**
	 * Taken from invest.getType(); it is the request type for every fetch and also a parameter of
	 * getProductListNew.
	 */
	private int investmentType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_investment_list);
		productManager = new ProductManage(this);
		// initData has to run first, because initViews reads invest for the title and the first
		// fetch uses investmentType.
		initData();
		initViews();
		doConnection(investmentType);
	}

	private void initViews() {
		ImageView mIvLeft = (ImageView) findViewById(R.id.iv_left);
		mIvLeft.setOnClickListener(this);
		TextView mTvInvestDescName = (TextView) findViewById(R.id.tv_center);
		mTvInvestDescName.setText(getTitleName());
		initLoadingView();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// The column arrives as a Parcelable under "invest"; its type becomes the request type
			// for all later fetches.
			invest = bundle.getParcelable("invest");
			investmentType = invest.getType();
		}
	}

	/**
	 * 初始化某些控件点击事件
	 */
	private void initLoadingView() {
		mLoadingView = findViewById(R.id.loadinglayout);
		mLoadingTextView = (TextView) findViewById(R.id.loading_textview);
		mLoadingProgress = findViewById(R.id.loading_progressbar);
		
		/**
		 * 触屏刷新
		 */
		mLoadingView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Retries only while nothing has finished loading and no fetch is running; the
					// listener returns false, so the touch is not consumed.
					if (!isDataLoaded && !isRequesting) {
						changeLoadingView(View.VISIBLE, R.string.loading_txt);
						doConnection(investmentType);
					}
					break;
				}
				return false;
			}
		});
	}

	/**
	 * 请求后台数据接口
	 * @param type
	 */
	private void doConnection(int type) {
		isRequesting = true;
		CommonAsyncTask mCommonTask = new CommonAsyncTask();
		mCommonTask.setDataListener(this);
		mCommonTask.doConnection(type);
	}

	/**
	 * ListView初始化
	 */
	private void initListView(List list) {
		// Called only from the first non-empty result. It creates mAdapter, and later results test
		// mAdapter to tell the first load apart from a refresh or load-more.
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.new_pulltorefresh);
		pullToRefreshView.setTotalDragDistance(AndroidUtils.dip2px(getApplicationContext(), 100));
		footerListView = (FooterListView) findViewById(R.id.listview);
		footerListView.setOnItemClickListener(this);
		// The header is added before setAdapter, which older ListView versions require.
		setHeadView();
		mAdapter = new InvestmentListAdapter(this, list, invest);
		footerListView.setAdapter(mAdapter);
		footerListView.setFootRefreshEnable(true);

		/**
		 * 下拉刷新
		 */
		pullToRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (!isRequesting) {
					// A refresh restarts from page 1 and clears isDataLoaded, so its result lands
					// in the currentPage == 2 branch of doProcessData and replaces the list.
					currentPage = 1;
					isDataLoaded = false;
					doConnection(investmentType);
				}
			}
		});
		/**
		 * 加载更多
		 */
		footerListView.setOnFooterLoadingListener(new FooterListView.OnFooterLoadListener() {
			@Override
			public void onFootLoading() {
				// More is fetched only while pages remain and no fetch is running; once every page
				// is loaded, the footer is simply closed.
				if (!isDataLoaded) {
					if (!isRequesting) {
						doConnection(investmentType);
					}
				} else {
					footerListView.onFooterRefreshComplete();
				}
			}
		});
		
		mLoadingView.setVisibility(View.GONE);
		pullToRefreshView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 设置ListView的HeadView
	 */
	private void setHeadView() {
		// Inflated against the list without attaching, so its layout params suit a list header.
		View mHeadView = LayoutInflater.from(this).inflate(R.layout.layout_imageview, footerListView, false);
		// Modules 1 and 3 pick an image by category 1 to 5, and modules 8, 9 and 10 each have one
		// image; any other value leaves the header without a set background.
		switch (invest.getModule()) {
		case 1:
		case 3:
			switch (invest.getCategory()) {
			case 1:
				// 福利产品
				mHeadView.setBackgroundResource(R.drawable.fuli_head_icon);
				break;
			case 2:
				// 定投产品
				mHeadView.setBackgroundResource(R.drawable.dingtou_head_icon);
				break;
			case 3:
				// 高端市场
				mHeadView.setBackgroundResource(R.drawable.gaoduan_head_icon);
				break;
			case 4:
				// 转让市场
				mHeadView.setBackgroundResource(R.drawable.zhuanrang_head_icon);
				break;
			case 5:
				// 投资机构
				mHeadView.setBackgroundResource(R.drawable.jigou_head_icon);
				break;
			}
			break;
		case 8:
			mHeadView.setBackgroundResource(R.drawable.baoxian_head_icon);
			break;
		case 9:
			mHeadView.setBackgroundResource(R.drawable.xintuo_head_icon);
			break;
		case 10:
			mHeadView.setBackgroundResource(R.drawable.ziguan_head_icon);
			break;
		}
		// Added as not selectable, so taps on it do not fire item clicks, but it still shifts the
		// positions that onItemClick receives.
		footerListView.addHeaderView(mHeadView, null, false);
	}
	
	private void changeLoadingView(int visible, int rId) {
		mLoadingProgress.setVisibility(visible);
		mLoadingTextView.setText(rId);
	}
	
	/**
	 * 标题名称，根据不同的对象传过来的值
	 * @return
	 */
	private String getTitleName() {
		return invest != null ? invest.getTitle() : "";
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = null;
		int nCat = invest.getCategory();	// like 1 2 3 4 5 ...
		Product product = null;
		// Positions count the header row, so it is subtracted: with one header, a tap at position
		// 3 reads adapter item 2.
		int newPosition = position - footerListView.getHeaderViewsCount();
		// Positions at or past the adapter count, such as the footer row, are ignored.
		if(mAdapter.getCount() > newPosition) {
			switch (invest.getModule()) {
			case 1:
			case 3:
				// Categories 1 and 2 share one detail screen; 3, 4 and 5 each have their own.
				if(1 == nCat || 2 == nCat) {
					intent = new Intent(this, InvestDescActivity.class);
					product = (Product) mAdapter.getItem(newPosition);
				} else if(3 == nCat) {
					intent = new Intent(this, InvestDescOrderActivity.class);
					product = (Product) mAdapter.getItem(newPosition);
				} else if(4 == nCat) {
					intent = new Intent(this, InvestDescTransferActivity.class);
					product = (Product) mAdapter.getItem(newPosition);
				} else if(5 == nCat) {
					intent = new Intent(this, InvestDescOrganizationActivity.class);
					product = (Product) mAdapter.getItem(newPosition);
				}
				// The product goes under "intent_product_instance" whichever category screen is
				// opened.
				intent.putExtra("intent_product_instance", product);
				startActivity(intent);
				break;
			case 8:
				intent = new Intent(this, InsuranceFinancingDescActivity.class);
				Insurance insurance = (Insurance) mAdapter.getItem(newPosition);
				Bundle bundle = new Bundle();
				bundle.putParcelable("insurance", insurance);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			// Modules 9 and 10 both read a Trust item. Module 9 passes it in a Bundle to the trust
			// screen, while module 10 puts it directly on the Intent for the management screen.
			case 9:
				intent = new Intent(this, TrustDescActivity.class);
				Trust trust = (Trust) mAdapter.getItem(newPosition);
				bundle = new Bundle();
				bundle.putParcelable("trust", trust);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case 10:
				intent = new Intent(this, InfoManagementDescActivity.class);
				trust = (Trust) mAdapter.getItem(newPosition);
				intent.putExtra("trust", trust);
				startActivity(intent);
				break;
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.mivevio.android.wealth88.task.OnDataListener#doFetchData(java.lang.Object)
	 */
	@Override
	public Result doFetchData(Object obj) throws Exception {
		// The argument is not read; the call depends only on the column and currentPage.
		Result mResult = null;
		switch (invest.getModule()) {
		case 1:
		case 3:
			// Category 5 uses the organization list, which takes no type or category; other
			// categories pass both.
			if(invest.getCategory() == 5) {
				mResult = productManager.getInvestmentOrganizationList(currentPage, DEFAULT_PAGE_SIZE);
			} else {
				mResult = productManager.getProductListNew(investmentType, invest.getCategory(), currentPage, DEFAULT_PAGE_SIZE);
			}
			break;
		case 8:
			mResult = productManager.getInsuranceList(currentPage, DEFAULT_PAGE_SIZE);
			break;
		case 9:
			// Modules 9 and 10 call the same API, with kind 1 for module 9 and 2 for module 10.
			mResult = productManager.getTrustOrMoneyManagerListByType(1, currentPage, DEFAULT_PAGE_SIZE);
			break;
		case 10:
			mResult = productManager.getTrustOrMoneyManagerListByType(2, currentPage, DEFAULT_PAGE_SIZE);
			break;
		}
		return mResult;
	}

	/**
	 * Turns each module's payload into a List. Modules 1 and 3 return the ProductList's list as it
	 * is, while modules 8, 9 and 10 copy non-empty arrays into a new ArrayList. Null or empty
	 * arrays and unmatched modules give null, which doProcessData treats as no data.
	 */
	private List getListData(Result result) {
		List list;
		switch (invest.getModule()) {
		case 1:
		case 3:
			ProductList productList = (ProductList) result.getData();
			list = productList.getProductList();
			return list;
		case 8:
			Insurance insurance[] = (Insurance[]) result.getData();
			if(insurance != null && insurance.length > 0) {
				list = new ArrayList(insurance.length);
				Collections.addAll(list, insurance);
				return list;
			}
			break;
		case 9:
		case 10:
			Trust trust[] = (Trust[]) result.getData();
			if(trust != null && trust.length > 0) {
				list = new ArrayList(trust.length);
				Collections.addAll(list, trust);
				return list;
			}
			break;
		}
		return null;
	}
	/*
	 * (non-Javadoc)
	 * @see com.mivevio.android.wealth88.task.OnDataListener#doProcessData(java.lang.Object)
	 */
	@Override
	public void doProcessData(Object obj) throws Exception {
		Result result = (Result) obj;
		totalPage = result.getTotalPage();
		// Advanced before the list is checked, even on an empty result. With totalPage 3, pages 1,
		// 2 and 3 leave it at 2, 3 and 4, and only the last sets isDataLoaded.
		currentPage++;
		if (currentPage > totalPage) {
			isDataLoaded = true;
		}
		// get List data
		List list = getListData(result);		
		if (list != null && !list.isEmpty()) {
			if (mAdapter == null) {
				initListView(list);
			} else if (currentPage == 2) {
				mAdapter.setList(list);
				pullToRefreshView.setRefreshing(false);
			} else {
				mAdapter.addList(list);
			}
			// Closed after either a first load or a page append, since a footer load may have
			// started this fetch.
			footerListView.onFooterRefreshComplete();
		} else {
			if (mAdapter == null) {
				// With no list shown yet, the loading screen stays up with the spinner hidden and
				// a no-data message.
				changeLoadingView(View.GONE, R.string.not_data);
			} else {
				pullToRefreshView.setRefreshing(false);
				footerListView.onFooterRefreshComplete();
			}
		}
		// Cleared only after the view updates, so the pull and footer handlers cannot start a
		// fetch while this result is being applied.
		isRequesting = false;
	}

	/*
	 * (non-Javadoc)
	 * @see com.mivevio.android.wealth88.task.OnDataListener#doErrorData(java.lang.Object)
	 */
	@Override
	public void doErrorData(Object obj) throws Exception {
		// Clearing the flag lets any trigger retry. Without an adapter, the loading screen shows
		// the touch-to-retry text; otherwise both indicators are stopped, since either a pull or
		// the footer may have started the fetch.
		isRequesting = false;
		if (mAdapter == null) {
			changeLoadingView(View.GONE, R.string.ontouch_screen_refresh);
		} else {
			pullToRefreshView.setRefreshing(false);
			footerListView.onFooterRefreshComplete();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// The back icon and the title both close the screen.
		switch(v.getId()) {
		case R.id.iv_left:
		case R.id.tv_center:
			finish();
			break;
		default:
			break;
		}
	}
	
}
