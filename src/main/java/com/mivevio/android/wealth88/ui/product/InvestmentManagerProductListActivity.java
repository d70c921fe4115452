/*
 * Shows products for two investment-manager categories as two swipeable tabs, each a
 * pull-to-refresh list that loads more pages from the footer. onCreate reads the "invest" extra
 * for the title, builds the views and requests the category list. doFetchData performs each
 * request by its type code, and doProcessData routes the result by type and category id. The
 * categories land in arr, which every product request, click and footer handler later indexes as
 * arr[0] and arr[1], so nothing product-related may run before categories arrive. Per-tab flags
 * and page counters stop duplicate loads and track the next page to fetch.
 */
package com.mivevio.android.wealth88.ui.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.www.ProductManage;
import com.mivevio.android.wealth88.model.InvestColumn;
import com.mivevio.android.wealth88.model.InvestmentManagerProductCat;
import com.mivevio.android.wealth88.model.Product;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.adapter.InvestmentListAdapter;
import com.mivevio.android.wealth88.ui.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InvestmentManagerProductListActivity extends BaseActivity implements AdapterView.OnItemClickListener,ViewPager.OnPageChangeListener {
	private ViewPager mViewPager;
	private View mLeftLineView,mRightLineView;
	/**
	 * isRequesting guards the tap-to-retry on the loading overlay; the other two flags are set
	 * while a product request for that tab is running, which blocks footer loads and tab clicks
	 * from starting a second one.
	 */
	private boolean isRequesting,isFixedFundRequesting,isPeFundRequesting;
	
	private RadioButton mFixedFundButton;
	private RadioButton mPeFundButton;
	private PullToRefreshListView mFixedFundListView;
	private PullToRefreshListView mPeFundListView;
	private List<View> viewList;
	
	private View mLoadingView;
	private TextView mLoadingTextView;
	private View mLoadingProgress;
	private View mContentLayout;
	
	private ProductManage mProductManage;
	/**
	 * Type codes passed to doConnection and read back from Result.getType in the fetch, process
	 * and error callbacks.
	 */
	private static final int INVESTMENT_MANAGER_PRODUCT_CATEGORY = 1;
	private static final int INVESTMENT_MANAGER_PRODUCT = 2;
	
	private InvestColumn invest;
	private InvestmentListAdapter mFixedFundAdapter;
	private InvestmentListAdapter mPeFundAdapter;
	/**
	 * Next page to request for each tab, starting at 1; each counter advances only after a page
	 * comes back non-empty.
	 */
	private int currentFixedFundPage = 1;
	private int currentPeFundPage = 1;
	/**
	 * Number of products requested per page.
	 */
	private static final int DEFAULT_PAGE_COUNT = 5;
	/**
	 * Category list from the server: index 0 feeds the first tab and its button, index 1 the
	 * second.
	 */
	private InvestmentManagerProductCat[] arr;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invest_manager_product);
		mProductManage = new ProductManage(this);
		initData();
		initUI();
		doConnection(INVESTMENT_MANAGER_PRODUCT_CATEGORY);
	}
	
	@Override
	public Result doFetchData(Object obj) throws Exception {
		Result r = (Result)obj;
		switch (r.getType()) {
		case INVESTMENT_MANAGER_PRODUCT_CATEGORY:
			r = mProductManage.getInvestmentManagerProductCategory();
			break;
		case INVESTMENT_MANAGER_PRODUCT:
			Object[] params = r.getParams();
			int catId = (Integer)params[0];
			// The category id decides which tab's in-flight flag is raised. It is raised here,
			// when the request actually runs, not when it is queued.
			if (catId==arr[0].getId()) {
				isFixedFundRequesting = true;
			}else if (catId==arr[1].getId()) {
				isPeFundRequesting = true;
			}
			// An id equal to arr[0] uses the fixed-fund counter and any other id uses the second
			// tab's counter; for example, after two non-empty fixed pages, this asks for page 3
			// with 5 items.
			r = mProductManage.getInvestmentManagerProductList(catId, catId==arr[0].getId()?currentFixedFundPage:currentPeFundPage, DEFAULT_PAGE_COUNT);
			break;
		default:
			r = null;
			break;
		}
		return r;
	}
	
	@Override
	public void doProcessData(Object obj) throws Exception {
		Result r = (Result)obj;
		switch (r.getType()) {
		case INVESTMENT_MANAGER_PRODUCT_CATEGORY:
			arr = (InvestmentManagerProductCat[])r.getData();
			updateCategory();
			break;
		case INVESTMENT_MANAGER_PRODUCT:
			Object[] params = r.getParams();
			int catId = (Integer)params[0];
			Product[] productResult = (Product[])r.getData();
			if (catId==arr[0].getId()) {
				// The loading overlay stays up until the first page of the first tab arrives, so
				// only that result swaps the overlay for the content.
				if (mLoadingView.getVisibility()==View.VISIBLE) {
					isRequesting = false;
					mLoadingView.setVisibility(View.GONE);
					mContentLayout.setVisibility(View.VISIBLE);
				}
				// An empty or null page leaves the counter unchanged, so the next footer pull asks
				// for the same page again; either way the footer spinner is closed.
				if (productResult!=null && productResult.length>0) {
					updateListData(mFixedFundListView, true, productResult);
					currentFixedFundPage++;
					isFixedFundRequesting = false;
				}else if (productResult==null || productResult.length<=0) {
					isFixedFundRequesting = false;
					mFixedFundListView.onFooterRefreshComplete();
				}
			}else if (catId==arr[1].getId()) {
				if (productResult!=null && productResult.length>0) {
					updateListData(mPeFundListView, false, productResult);
					currentPeFundPage++;
					isPeFundRequesting = false;
				}else if (productResult==null || productResult.length<=0) {
					isPeFundRequesting = false;
					mPeFundListView.onFooterRefreshComplete();
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void doErrorData(Object obj) throws Exception {
		// A failed category request leaves the overlay visible with its tap-to-refresh text, which
		// lets the touch listener retry from the start.
		super.doErrorData(obj);
		Result r = (Result)obj;
		switch (r.getType()) {
		case INVESTMENT_MANAGER_PRODUCT_CATEGORY:
			isRequesting = false;
			changeLoadingView(View.GONE, R.string.ontouch_screen_refresh);
			break;
		case INVESTMENT_MANAGER_PRODUCT:
			Object[] params = r.getParams();
			int catId = (Integer)params[0];
			if (catId==arr[0].getId()) {
				isFixedFundRequesting = false;
			}else if (catId==arr[1].getId()) {
				isPeFundRequesting = false;
			}
			// A visible overlay means the initial load failed, so the overlay becomes the retry
			// prompt; otherwise a later page failed, so a toast is shown and only that tab's
			// footer is closed.
			if (mLoadingView.getVisibility()==View.VISIBLE) {
				isRequesting = false;
				changeLoadingView(View.GONE, R.string.ontouch_screen_refresh);
			}else {
				Toast.makeText(this, R.string.request_data_fail, Toast.LENGTH_SHORT).show();
				if (catId==arr[0].getId()) {
					mFixedFundListView.onFooterRefreshComplete();
				}else if (catId==arr[1].getId()) {
					mPeFundListView.onFooterRefreshComplete();
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fixedFundButton:
			// The first page is fetched only when this tab has no adapter yet and no request is
			// running, so later taps just switch pages.
			mViewPager.setCurrentItem(0);
			if (!isFixedFundRequesting && mFixedFundAdapter==null) {
				doConnection(INVESTMENT_MANAGER_PRODUCT, arr[0].getId());
			}
			break;
		case R.id.peFundButton:
			mViewPager.setCurrentItem(1);
			if (!isPeFundRequesting && mPeFundAdapter==null) {
				doConnection(INVESTMENT_MANAGER_PRODUCT, arr[1].getId());
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions are shifted down by one to index the adapter, so position 0 is never treated
		// as a product; for example, position 3 opens adapter item 2 if the adapter holds at least
		// 3 items.
		if (position<1) {
			return;
		}
		if (mViewPager.getCurrentItem()==0 && mFixedFundAdapter!=null && mFixedFundAdapter.getCount()>position-1) {
			Intent intent = new Intent(this,InvestDescManagerProductActivity.class);
			intent.putExtra("intent_product_instance", (Product)mFixedFundAdapter.getItem(position-1));
			startActivity(intent);
		}else if(1==mViewPager.getCurrentItem() && mPeFundAdapter!=null && mPeFundAdapter.getCount()>position-1){
			Intent intent = new Intent(this,InvestDescManagerProductActivity.class);
			intent.putExtra("intent_product_instance", (Product)mPeFundAdapter.getItem(position-1));
			startActivity(intent);
		}
	}
	
	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle!=null) {
			// invest is read only from the extras bundle and supplies the screen title in initUI.
			invest = bundle.getParcelable("invest");
		}
	}
	
	@Override
	protected void initUI() {
		setCommonTitle(invest.getTitle());
		initLoadingView();
		mContentLayout = findViewById(R.id.contentLayout);
		mFixedFundButton = (RadioButton)findViewById(R.id.fixedFundButton);
		mPeFundButton = (RadioButton)findViewById(R.id.peFundButton);
		mFixedFundButton.setOnClickListener(this);
		mPeFundButton.setOnClickListener(this);
		mLeftLineView = findViewById(R.id.leftLineView);
		mRightLineView = findViewById(R.id.rightLineView);
		// The pager must be found before initListView runs, because each list is inflated with the
		// pager as its parent for layout parameters.
		mViewPager = (ViewPager)findViewById(R.id.viewpager_desc_info);
		viewList = new ArrayList<View>(2);
		mFixedFundListView = initListView(true);
		mPeFundListView = initListView(false);
		viewList.add(mFixedFundListView);
		viewList.add(mPeFundListView);
		// viewList is filled before the adapter is set, because getCount reads its size.
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(this);
	}
	
	private void initLoadingView() {
		mLoadingView = findViewById(R.id.loadinglayout);
		mLoadingTextView = (TextView)findViewById(R.id.loading_textview);
		mLoadingProgress = findViewById(R.id.loading_progressbar);
		// Tapping the overlay restarts the whole flow from the category request. isRequesting
		// keeps repeated taps from queuing extra requests while one is running.
		mLoadingView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (!isRequesting) {
						isRequesting = true;
						changeLoadingView(View.VISIBLE, R.string.loading_txt);
						doConnection(INVESTMENT_MANAGER_PRODUCT_CATEGORY);
					}
					break;
				default:
					break;
				}
				// Returning false leaves the touch event unconsumed.
				return false;
			}
		});
	}
	
	/**
	 * Only the progress bar's visibility changes; the overlay itself keeps its visibility, and the
	 * text is always replaced.
	 */
	private void changeLoadingView(int visible,int rId){
		mLoadingProgress.setVisibility(visible);
		mLoadingTextView.setText(rId);
	}
	
	private void updateCategory() {
		// Nothing is labelled or loaded unless exactly two categories arrive, because the tab code
		// only ever reads indices 0 and 1.
		if (arr!=null && arr.length==2) {
			mFixedFundButton.setText(arr[0].getName());
			mPeFundButton.setText(arr[1].getName());
			doConnection(INVESTMENT_MANAGER_PRODUCT, arr[0].getId());
		}
	}
	
	/**
	 * The first page for a tab creates its adapter and attaches it, and later pages are appended
	 * to that adapter. bFlag picks the first tab's adapter field when true and the second tab's
	 * when false.
	 */
	private void updateListData(PullToRefreshListView mListView,boolean bFlag, Product[] productResult) {
		List<Product> list = Arrays.asList(productResult);
		InvestColumn column = new InvestColumn();
		// The category 6 value is passed through to InvestmentListAdapter unchanged.
		column.setCategory(6);
		if (bFlag) {
			if (mFixedFundAdapter==null) {
				mFixedFundAdapter = new InvestmentListAdapter(this, list, column);
				mListView.setAdapter(mFixedFundAdapter);
			}else {
				mFixedFundAdapter.addList(list);
			}
		}else {
			if (mPeFundAdapter==null) {
				mPeFundAdapter = new InvestmentListAdapter(this, list, column);
				mListView.setAdapter(mPeFundAdapter);
			}else {
				mPeFundAdapter.addList(list);
			}
		}
		mListView.onFooterRefreshComplete();
	}
	
	private PullToRefreshListView initListView(final boolean isFixed){
		PullToRefreshListView mListView = (PullToRefreshListView)LayoutInflater.from(this)
				.inflate(R.layout.layout_listview, mViewPager, false);
		mListView.setFootRefreshEnable(true);
		mListView.setHeadRefreshEnable(true);
		mListView.setOnItemClickListener(this);
		// Pull-down does nothing; pull-up loads the tab's next page, or closes the footer at once
		// if a request for that tab is already running.
		mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onHeadRefresh() {
			}
			@Override
			public void onFootRefresh() {
				if (isFixed) {
					if (!isFixedFundRequesting) {
						doConnection(INVESTMENT_MANAGER_PRODUCT, arr[0].getId());
					}else {
						mFixedFundListView.onFooterRefreshComplete();
					}
				}else {
					if (!isPeFundRequesting) {
						doConnection(INVESTMENT_MANAGER_PRODUCT, arr[1].getId());
					}else {
						mPeFundListView.onFooterRefreshComplete();
					}
				}
			}
		});
		return mListView;
	}
	
	/**
	 * Both pages live in viewList and are added to or removed from the pager on demand.
	 * instantiateItem returns the view itself, so isViewFromObject can compare by identity.
	 */
	private PagerAdapter mAdapter = new PagerAdapter() {
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return (view==object);
		}
		
		@Override
		public int getCount() {
			return viewList.size();
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			container.removeView(viewList.get(position));
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewList.get(position));
			return viewList.get(position);
		}
	};
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}
	
	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			mFixedFundButton.setChecked(true);
			mRightLineView.setVisibility(View.INVISIBLE);
			mLeftLineView.setVisibility(View.VISIBLE);
			break;
		case 1:
			mPeFundButton.setChecked(true);
			mLeftLineView.setVisibility(View.INVISIBLE);
			mRightLineView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
}
