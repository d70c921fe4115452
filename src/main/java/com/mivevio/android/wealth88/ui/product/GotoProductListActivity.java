/*
 * Lists the products of one investment column passed in the "invest" extra, and the column's
 * module code decides which ProductManage call loads a page, which of three adapters shows it and
 * which detail screen a tapped row opens. Each request runs on a new CommonAsyncTask with this
 * activity as its listener, so doFetchData performs the load and doProcessData or doErrorData
 * receives the outcome. Module 1 and the modules handled by the default adapter page through five
 * items at a time, with pull-to-refresh restarting at page 1 and the footer appending the next
 * page; modules 3 and 15 load once and mark the data complete. currentPage, isDataLoaded,
 * isRequesting and mList are shared across the listeners and these callbacks.
 */
package com.mivevio.android.wealth88.ui.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.www.ProductManage;
import com.mivevio.android.wealth88.application.ActivitySwitcher;
import com.mivevio.android.wealth88.model.Insurance;
import com.mivevio.android.wealth88.model.InvestColumn;
import com.mivevio.android.wealth88.model.Product;
import com.mivevio.android.wealth88.model.ProductList;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.Trust;
import com.mivevio.android.wealth88.task.CommonAsyncTask;
import com.mivevio.android.wealth88.task.OnDataListener;
import com.mivevio.android.wealth88.ui.YMActivity;
import com.mivevio.android.wealth88.ui.adapter.GDProductAdapter;
import com.mivevio.android.wealth88.ui.adapter.InvestmentListAdapter;
import com.mivevio.android.wealth88.ui.adapter.NewInvestmentListAdapter;
import com.mivevio.android.wealth88.ui.market.InfoManagementDescActivity;
import com.mivevio.android.wealth88.ui.market.InsuranceFinancingDescActivity;
import com.mivevio.android.wealth88.ui.market.TrustDescActivity;
import com.mivevio.android.wealth88.ui.widget.footerListView.FooterListView;
import com.mivevio.android.wealth88.ui.widget.refreshlistview.PullToRefreshView;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.ILog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GotoProductListActivity extends YMActivity implements OnDataListener, AdapterView.OnItemClickListener, View.OnClickListener {
	private static final int INVEST_TYPE_ORGANIZATION = 4;
	
	private ProductManage productManager; 
	private FooterListView footerListView;
	private PullToRefreshView pullToRefreshView;
	private InvestmentListAdapter mAdapter;
	private NewInvestmentListAdapter mILAdapter;
	private GDProductAdapter mGPAdapter;
	/**
	 * Total page count from the latest result, compared with currentPage to decide when paging is
	 * finished.
	 */
	private int totalPage;
	
	private View mLoadingView;
	private TextView mLoadingTextView;
	private View mLoadingProgress;
	
	private final static int DEFAULT_PAGE_SIZE = 5; //默认的分页值
	/**
	 * Holds the next page to request: the paging handlers increment it right after a page arrives.
	 */
	private int currentPage = 1;//数据当前加载的页码,默认从第一页开始
	/**
	 * Set once currentPage passes totalPage, or at once for modules 3 and 15; pull-to-refresh
	 * clears it again.
	 */
	private boolean isDataLoaded; //数据是否加载完毕
	private boolean isRequesting;
	
	private InvestColumn invest;
	private int investmentType;
	/**
	 * Holds only the page just received and is replaced on each result, while the accumulated rows
	 * live in the adapters; it is a raw List because the element type depends on the module.
	 */
	private List mList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_investment_list);
		productManager = new ProductManage(this);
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

	private void initData() {
		mList = new ArrayList();
		Bundle bundle = getIntent().getExtras();
		// Without extras, invest stays null and investmentType stays zero; getTitleName copes with
		// a null invest.
		if (bundle != null) {
			invest = bundle.getParcelable("invest");
			// investmentType is passed to doConnection and, for modules 1 and 3, to
			// getProductListNew.
			investmentType = invest.getType();
		}
	}
	
	private void initLoadingView() {
		mLoadingView = findViewById(R.id.loadinglayout);
		mLoadingTextView = (TextView) findViewById(R.id.loading_textview);
		mLoadingProgress = findViewById(R.id.loading_progressbar);
		
		mLoadingView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					// Retries only while more data is expected and nothing is pending; returning
					// false leaves the event unconsumed.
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

	private void doConnection(int type) {
		// Set before the task starts so listeners that check it ignore repeat triggers until a
		// result handler clears it.
		isRequesting = true;
		CommonAsyncTask mCommonTask = new CommonAsyncTask();
		mCommonTask.setDataListener(this);
		mCommonTask.doConnection(type);
	}

	@SuppressWarnings("unchecked")
	private void initListView(List list) {
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.new_pulltorefresh);
		// Pull distance of 60dp converted to pixels.
		pullToRefreshView.setTotalDragDistance(AndroidUtils.dip2px(getApplicationContext(), 60.0F));
		footerListView = (FooterListView) findViewById(R.id.listview);
		footerListView.setOnItemClickListener(this);
		// The adapters are filled from the mList field, which holds the page just received.
		loadListData();
		pullToRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh during a pending request does nothing; otherwise paging restarts at
				// page 1, and the handler's currentPage == 2 branch then replaces the rows.
				if (!isRequesting) {
					currentPage = 1;
					isDataLoaded = false;
					doConnection(investmentType);
				}
			}
		});
		footerListView.setFootRefreshEnable(true);
		footerListView.setOnFooterLoadingListener(new FooterListView.OnFooterLoadListener() {
			@Override
			public void onFootLoading() {
				// Footer loading does not check isRequesting; once all pages are in it only closes
				// the footer.
				if (!isDataLoaded) {
					doConnection(investmentType);
				}else{
					footerListView.onFooterRefreshComplete();
				}
			}
		});
		mLoadingView.setVisibility(View.GONE);
		pullToRefreshView.setVisibility(View.VISIBLE);
	}
	
	private void loadListData(){
		switch (invest.getModule()) {
		case 1:
		case 15:
			// The GD and NewInvestment adapters are handed the list view itself, and setAdapter is
			// not called here, unlike the default branch.
			mGPAdapter = new GDProductAdapter(this,footerListView);
			mGPAdapter.setList(mList);
			break;
		case 3:
			mILAdapter = new NewInvestmentListAdapter(this, footerListView);
			mILAdapter.setList(mList);
			break;
		default:
			mAdapter = new InvestmentListAdapter(this,mList,invest);
			footerListView.setAdapter(mAdapter);
			break;
		}
	}
	
	private void changeLoadingView(int visible, int rId) {
		mLoadingProgress.setVisibility(visible);
		mLoadingTextView.setText(rId);
	}
	
	private String getTitleName() {
		return invest != null ? invest.getTitle() : "";
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int newPosition,
			long id) {
		invest.getCategory();
		// Each block runs only when its adapter exists and the position lies within it;
		// newPosition is used directly as the adapter index.
		if(mGPAdapter != null && mGPAdapter.getCount()>newPosition){
			switch (invest.getModule()) {
			case 1:
			case 15:
				Product product = (Product)mGPAdapter.getItem(newPosition);
				// The product id goes through Integer.valueOf before being passed to the detail
				// screen.
				ActivitySwitcher.getInstance().gotoNewProductDeatilActivity(this,null,Integer.valueOf(product.getId()),product.getName());
				break;
			}
		}
		if(mILAdapter != null && mILAdapter.getCount()>newPosition){
			switch (invest.getModule()) {
			case 3: //	债权转让
					Intent intent = new Intent(this,InvestDescTransferActivity.class);
					Product mProduct = (Product)mILAdapter.getItem(newPosition);
					intent.putExtra("intent_product_instance",mProduct);
					startActivity(intent);
				break;
			}	
		}
		if(mAdapter != null && mAdapter.getCount()>newPosition){ 
			switch (invest.getModule()) {
			// Modules 9 and 10 both send a Trust under the key "trust" but to different screens;
			// other modules using the default adapter open nothing.
			case 9: 	//信托
				Intent intent = new Intent(this,TrustDescActivity.class);
				final Trust trustItem = (Trust)mAdapter.getItem(newPosition);
				Bundle trustBundle = new Bundle();
				trustBundle.putParcelable("trust", trustItem);
				intent.putExtras(trustBundle);
				startActivity(intent);
				break;
			case 10:
				intent = new Intent(this,InfoManagementDescActivity.class);
				Trust mTrust = (Trust)mAdapter.getItem(newPosition);
				intent.putExtra("trust", mTrust);
				startActivity(intent);
				break;
			case 8:
				intent = new Intent(this,InsuranceFinancingDescActivity.class);
				Insurance insurance = (Insurance)mAdapter.getItem(newPosition);
				final Bundle bundle = new Bundle();
				bundle.putParcelable("insurance",insurance);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			}
		}
	}

	@Override
	public Result doFetchData(Object obj) throws Exception {
		// The argument is ignored: the module alone picks the call, and modules not listed here
		// return null.
		Result ret = null;
		switch (invest.getModule()) {
		case 1:
		case 3:
			// Category 5 loads the organization list and does not use investmentType.
			if(invest.getCategory() == 5){//机构理财
				ret = productManager.getInvestmentOrganizationList(currentPage,DEFAULT_PAGE_SIZE);
			}else{
				ret = productManager.getProductListNew(investmentType,invest.getCategory(), currentPage,DEFAULT_PAGE_SIZE);
			}
			break;
		case 9:	// 信托
			ret = productManager.getTrustOrMoneyManagerListByType(1,currentPage,DEFAULT_PAGE_SIZE);
			break;
		case 10:
			ret = productManager.getTrustOrMoneyManagerListByType(2,currentPage,DEFAULT_PAGE_SIZE);
			break;
		case 8:  //保险理财
			ret = productManager.getInsuranceList(currentPage,DEFAULT_PAGE_SIZE);
			break;
		case 15:
			// Module 15 asks for up to 100 items on page currentPage, and its handler treats that
			// one page as the whole list.
			ret = productManager.getProductListNew2(7,2,currentPage,100);
			break;
		} 
		return ret;
	}
	
	@SuppressWarnings("unchecked")
	private List getListData(Result result){
		// Arrays from modules 8, 9 and 10 are copied into an ArrayList; a null or empty array
		// leaves the result null, which the handlers treat as no data.
		List list = null;
		switch (invest.getModule()) {
		case 1:
		case 3:
		case 15:
			ProductList productList =  (ProductList) result.getData();
			list = productList.getProductList();
			break;
		case 9:	// 信托
		case 10:
			Trust[] trusts = (Trust[]) result.getData();
			if(trusts != null && trusts.length>0){
				list = new ArrayList(trusts.length);
				Collections.addAll(list, trusts);
			}
			break;
		case 8:  //保险理财
			Insurance[] insurances = (Insurance[]) result.getData();
			if (insurances != null && insurances.length > 0) {
				list = new ArrayList(insurances.length);
				Collections.addAll(list, insurances);
			}
			break;
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void doProcessData(Object obj) throws Exception {
		Result result = (Result)obj;
		mList = getListData(result);
		// The result's total page count is used for the end-of-data check.
		totalPage = result.getTotalPage();
		int module = invest.getModule();
		// Label order does not matter here: module 1 goes to handleProductData1, 3 to
		// handleProductData3, 15 to handleProductData2, and every other module, including 8, 9 and
		// 10, to handleProductData4.
		switch (module) {
		case 1:
			handleProductData1(totalPage);
			break;
		default:
			handleProductData4(totalPage);
			break;
		case 3:// 债权转让
			handleProductData3();
			break;
		case 15:
			handleProductData2();
			break;
		}
	}
	
	private void handleProductData1(int totalPage){
		// Incremented before the checks, so currentPage == 2 means page 1 just arrived; with
		// totalPage 3, after page 3 arrives currentPage is 4, which is greater than 3, so
		// isDataLoaded is set.
		currentPage++;
		if (currentPage > totalPage) {
			isDataLoaded = true;
		}
		if (mList != null && !mList.isEmpty()) {
			if (mGPAdapter == null) {
				initListView(mList);
			} else {
				// Page 1 arriving while an adapter already exists comes from pull-to-refresh, so
				// the rows are replaced and the refresh indicator stopped; later pages are
				// appended.
				if (currentPage == 2) {
					mGPAdapter.setList(mList);
					pullToRefreshView.setRefreshing(false);
				} else {
					mGPAdapter.addList(mList);
				}
			}
			footerListView.onFooterRefreshComplete();
		} else {
			// If an adapter is already showing rows, an empty page changes nothing on screen.
			if (mGPAdapter == null) {
				changeLoadingView(View.GONE, R.string.not_data);
			}
		}
		isRequesting = false;
	}
	
	private void handleProductData2(){
		ILog.x("理财计划");
		if (mList != null && !mList.isEmpty()) {
			initListView(mList);
		} else {
			if (mGPAdapter == null) {
				changeLoadingView(View.GONE, R.string.not_data);
			}
		}
		// Module 15 fetches a single page, so footer loads never request more after this.
		isDataLoaded = true;
		// pullToRefreshView is only set by initListView, so it is still null when the first result
		// was empty.
		if (pullToRefreshView != null) {
			pullToRefreshView.setRefreshing(false);
			footerListView.onFooterRefreshComplete();
		}
		isRequesting = false;
	}
	
	private void handleProductData3(){
		ILog.x("债权转让");
		if (mList != null && !mList.isEmpty()) {
			initListView(mList);
		} else {
			// Unlike module 15, the no-data text is set even when the list was already shown.
			changeLoadingView(View.GONE, R.string.not_data);
		}
		isDataLoaded = true;
		if (pullToRefreshView != null) {
			pullToRefreshView.setRefreshing(false);
			footerListView.onFooterRefreshComplete();
		}
		isRequesting = false;
	}
	
	private void handleProductData4(int totalPage){
		ILog.x("其他数据");
		// Same paging as handleProductData1, but for the default adapter used by modules 8, 9, 10
		// and any module not listed elsewhere.
		currentPage++;
		if (currentPage > totalPage) {
			isDataLoaded = true;
		}
		if (mList != null && !mList.isEmpty()) {
			if (mAdapter == null) {
				initListView(mList);
			} else {
				if (currentPage == 2) {
					mAdapter.setList(mList);
					pullToRefreshView.setRefreshing(false);
				} else {
					mAdapter.addList(mList);
				}
			}
			footerListView.onFooterRefreshComplete();
		} else {
			if (mAdapter == null) {
				changeLoadingView(View.GONE, R.string.not_data);
			}
		}
		isRequesting = false;
	}

	   @Override
	public void doErrorData(Object obj) throws Exception {
		// Cleared first so the touch, refresh and footer triggers work again; currentPage is not
		// advanced, so a retry requests the same page.
		isRequesting = false;
		switch (invest.getModule()) {
		case 1:
		case 15:
			// Before the module's adapter exists, a failure shows the tap-to-refresh prompt;
			// afterwards both refresh indicators are stopped.
			if (mGPAdapter == null) {
				changeLoadingView(View.GONE, R.string.ontouch_screen_refresh);
			} else {
				pullToRefreshView.setRefreshing(false);
				footerListView.onFooterRefreshComplete();
			}
			break;
		case 3:
			if (mILAdapter == null) {
				changeLoadingView(View.GONE, R.string.ontouch_screen_refresh);
			} else {
				pullToRefreshView.setRefreshing(false);
				footerListView.onFooterRefreshComplete();
			}
			break;
		default:
			if (mAdapter == null) {
				changeLoadingView(View.GONE, R.string.ontouch_screen_refresh);
			} else {
				pullToRefreshView.setRefreshing(false);
				footerListView.onFooterRefreshComplete();
			}
			break;
		}
			
	}

	@Override
	public void onClick(View v) {
		// The back arrow and the title text both close the screen; initViews attaches this
		// listener only to the arrow.
		switch (v.getId()) {
		case R.id.iv_left:
		case R.id.tv_center:
			finish();
			break;
		}
	}
}
