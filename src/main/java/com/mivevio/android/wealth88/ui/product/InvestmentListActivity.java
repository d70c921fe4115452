/*
 * Shows one paged investment list chosen by the InvestColumn passed in the launching intent under
 * "invest". Its module and category pick the server request, the header image, how a response is
 * parsed and which detail screen opens on a tap. doConnection starts a CommonAsyncTask with this
 * activity as listener, which calls doFetchData for the current page and then doProcessData or
 * doErrorData. The fields currentPage, totalPage, isRequesting and isDataLoaded link those
 * callbacks with the pull-to-refresh and loading-view touch handlers. The list view is built only
 * when the first non-empty page arrives; until then the loading view shows progress, an empty-list
 * message or a tap-to-retry message.
 */
package com.mivevio.android.wealth88.ui.product;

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
import com.mivevio.android.wealth88.save.InvestDescActivity;
import com.mivevio.android.wealth88.save.InvestDescOrderActivity;
import com.mivevio.android.wealth88.task.CommonAsyncTask;
import com.mivevio.android.wealth88.task.OnDataListener;
import com.mivevio.android.wealth88.ui.YMActivity;
import com.mivevio.android.wealth88.ui.adapter.InvestmentListAdapter;
import com.mivevio.android.wealth88.ui.market.InfoManagementDescActivity;
import com.mivevio.android.wealth88.ui.market.InsuranceFinancingDescActivity;
import com.mivevio.android.wealth88.ui.market.TrustDescActivity;
import com.mivevio.android.wealth88.ui.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InvestmentListActivity extends YMActivity implements
		OnDataListener, AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Page size sent with every list request, so page 2 holds items 6 to 10.
	 */
	private static final int DEFAULT_PAGE_SIZE = 5;
	/**
	 * Category value for which onItemClick does not shift the tapped position.
	 */
	private static final int INVEST_TYPE_ORGANIZATION = 4;

	private View mLoadingView;
	private TextView mLoadingTextView;
	private View mLoadingProgress;
	private PullToRefreshListView mListView;

	private InvestmentListAdapter mAdapter;
	/**
	 * One-based page the next request asks for. doProcessData raises it after each success, so a
	 * value of 2 there means page 1 has just loaded.
	 */
	private int currentPage = 1;
	private int totalPage;
	/**
	 * Set in doConnection and cleared in doProcessData or doErrorData. The refresh listeners and
	 * the loading-view touch check it so they do not start a second request.
	 */
	private boolean isRequesting;
	// 是否加载到最后一页
	private boolean isDataLoaded;
	/**
	 * Read from the intent extras; stays null when the intent has no extras.
	 */
	private InvestColumn invest;
	private int investmentType;
	private ProductManage productManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView adds content, or the platform
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_investment_list);

		// productManager must exist before doConnection, because doFetchData calls it; initData
		// must run before initViews, because the title comes from invest.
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
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			invest = bundle.getParcelable("invest");
			investmentType = invest.getType();
		}
	}

	private void initLoadingView() {
		mLoadingView = findViewById(R.id.loadinglayout);
		mLoadingTextView = (TextView) findViewById(R.id.loading_textview);
		mLoadingProgress = findViewById(R.id.loading_progressbar);
		// A touch on the loading view retries the load only when more pages remain and no request
		// is in flight. Returning false leaves the touch unconsumed.
		mLoadingView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View paramView, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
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
	 * 去连接(这个去连接是根据列表类型去连的,每个列表都有它自己的连接)
	 * 
	 * @param type
	 *            此type是指具体的列表界面,比如基金列表,保险列表这样
	 */
	private void doConnection(int type) {
		// Set before the task starts, so a touch or pull that arrives during the request is
		// ignored.
		isRequesting = true;
		CommonAsyncTask mCommonTask = new CommonAsyncTask();
		mCommonTask.setDataListener(this);
		mCommonTask.doConnection(type);
	}

	/**
	 * Called once, from doProcessData, with the first non-empty page. Later pages go through
	 * mAdapter.setList or addList.
	 */
	private void initListView(List list) {
		mListView = (PullToRefreshListView) findViewById(R.id.listview);
		mListView.setOnItemClickListener(this);
		// 设定头布局
		setHeadView();
		mAdapter = new InvestmentListAdapter(this, list, invest);
		mListView.setAdapter(mAdapter);
		mListView.setHeadRefreshEnable(true);
		mListView.setFootRefreshEnable(true);
		mListView
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

					@Override
					public void onHeadRefresh() {
						if (!isRequesting) {
							currentPage = 1;
							isDataLoaded = false;
							doConnection(investmentType);
						}
					}

					@Override
					public void onFootRefresh() {
						// Once the last page has loaded, a pull from the bottom only closes the
						// footer and sends no request.
						if (!isDataLoaded) {
							if (!isRequesting) {
								doConnection(investmentType);
							}
						} else {
							mListView.onFooterRefreshComplete();
						}
					}
				});

		mLoadingView.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
	}

	/**
	 * 各个列表加的头视图(头视图要放图片,图片id在这里)
	 */
	private void setHeadView() {
		// Inflating with the list as parent but not attaching gives the header the list's layout
		// params before addHeaderView adds it.
		View mHeadView = LayoutInflater.from(InvestmentListActivity.this)
				.inflate(R.layout.layout_imageview, mListView, false);
		// A module not listed below still gets the header, only without a background image.
		switch (invest.getModule()) {
		// 模块1和3按分类区分头图
		case 1:
		case 3:
			switch (invest.getCategory()) {
			case 1:
				// 福利
				mHeadView.setBackgroundResource(R.drawable.fuli_head_icon);
				break;
			// 定投
			case 2:
				mHeadView.setBackgroundResource(R.drawable.dingtou_head_icon);
				break;
			// 高端理财
			case 3:
				mHeadView.setBackgroundResource(R.drawable.gaoduan_head_icon);
				break;
			// 转让
			case 4:
				mHeadView.setBackgroundResource(R.drawable.zhuanrang_head_icon);
				break;
			// 机构
			case 5:
				mHeadView.setBackgroundResource(R.drawable.jigou_head_icon);
				break;
			}

			break;
		// 保险
		case 8:
			mHeadView.setBackgroundResource(R.drawable.baoxian_head_icon);
			break;
		// 信托
		case 9:
			mHeadView.setBackgroundResource(R.drawable.xintuo_head_icon);
			break;
		// 精品资管
		case 10:
			mHeadView.setBackgroundResource(R.drawable.ziguan_head_icon);
			break;
		}

		// Passing false for isSelectable stops taps on the header from being treated as item taps.
		mListView.addHeaderView(mHeadView, null, false);
	}

	private void changeLoadingView(int visible, int rId) {
		mLoadingProgress.setVisibility(visible);
		mLoadingTextView.setText(rId);
	}

	private String getTitleName() {
		return invest != null ? invest.getTitle() : "";
	}

	/**
	 * 列表点击事件,根据模块和分类跳转到对应的详情页
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 每个列表在条目被点击后跳到对应的活动
		int nCat = invest.getCategory();
		// 分类不为 INVEST_TYPE_ORGANIZATION 时 position要-1
		int newPosition = nCat != INVEST_TYPE_ORGANIZATION ? (position - 1) : position;
		Product product = null;
		Intent intent = null;
		// 条目数量不能比position小
		if (mAdapter.getCount() >= newPosition) {
			// 根据模块判断跳转
			switch (invest.getModule()) {
			case 1:
			case 3:
				// 福利 / 定投
				if (1 == nCat || 2 == nCat) {

					intent = new Intent(InvestmentListActivity.this,
							InvestDescActivity.class);
					// The adapter index is taken as position - 2, because the rows before the data
					// include the image header added in setHeadView.
					product = (Product) mAdapter.getItem(position - 2);
				}
				// 高端理财
				else if (3 == nCat) {
					intent = new Intent(InvestmentListActivity.this,
							InvestDescOrderActivity.class);
					product = (Product) mAdapter.getItem(position - 2);
				}
				// 转让
				else if (4 == nCat) {
					intent = new Intent(InvestmentListActivity.this,
							InvestDescTransferActivity.class);
					product = (Product) mAdapter.getItem(position - 2);
				}
				// 机构
				else if (5 == nCat) {
					intent = new Intent(InvestmentListActivity.this,
							InvestDescOrganizationActivity.class);
					product = (Product) mAdapter.getItem(position - 2);
				}
				intent.putExtra("intent_product_instance", product);
				startActivity(intent);
				break;
			case
			// 保险理财
			8:
				intent = new Intent(InvestmentListActivity.this,
						InsuranceFinancingDescActivity.class);
				Insurance insurance = (Insurance) mAdapter
						.getItem(position - 2);
				Bundle insuranceBundle = new Bundle();
				insuranceBundle.putParcelable("insurance", insurance);
				intent.putExtras(insuranceBundle);
				startActivity(intent);
				break;
			case
			// 信托
			9:
				intent = new Intent(InvestmentListActivity.this,
						TrustDescActivity.class); 
				Trust trust = (Trust) mAdapter.getItem(position - 2);
				Bundle trustBundle = new Bundle();
				trustBundle.putParcelable("trust", trust);
				intent.putExtras(trustBundle);
				startActivity(intent);
				break;
			case
			// 精品资管
			10:
				intent = new Intent(InvestmentListActivity.this,
						InfoManagementDescActivity.class);
				Trust trustManage = (Trust) mAdapter.getItem(position - 2);
				intent.putExtra("trust", trustManage);
				startActivity(intent);
				break;
			default:
				break;
			}
			
		}

	}

	/**
	 * Chooses the request from module and category, always for currentPage with DEFAULT_PAGE_SIZE.
	 * For example, module 3 with category 2 calls getProductListNew(investmentType, 2,
	 * currentPage, 5); module 9 passes type code 1 and module 10 type code 2. Any other module
	 * returns null.
	 */
	@Override
	public Result doFetchData(Object obj) throws Exception {
		Result result = null;
		switch (invest.getModule()) {
		// 模块1和3/不同的子项此处调用的网络请求不同
		case 1:
		case 3:
			// 投资机构调用单独的网络请求
			if (invest.getCategory() == 5) {
				result = productManager.getInvestmentOrganizationList(
						currentPage, DEFAULT_PAGE_SIZE);
			} else {
				result = productManager.getProductListNew(investmentType,
						invest.getCategory(), currentPage, DEFAULT_PAGE_SIZE);
			}
			break;
		// 保险
		case 8:
			result = productManager.getInsuranceList(currentPage,
					DEFAULT_PAGE_SIZE);
			break;
		// 信托
		case 9:
			result = productManager.getTrustOrMoneyManagerListByType(1,
					currentPage, DEFAULT_PAGE_SIZE);
			break;
		// 资管
		case 10:
			result = productManager.getTrustOrMoneyManagerListByType(2,
					currentPage, DEFAULT_PAGE_SIZE);
			break;
		}
		return result;
	}

	/**
	 * 解析对应模块的数据
	 */
	private List getListData(Result result) {
		// Modules 1 and 3 return the ProductList's list as it is. Modules 8, 9 and 10 copy the
		// returned array into a new ArrayList and yield null for a null or empty array, as does
		// any other module.
		switch (invest.getModule()) {
		case 1:
		case 3:
			ProductList productList = (ProductList) result.getData();
			List list = productList.getProductList();
			return list;
		case 8:
			Insurance[] insurances = (Insurance[]) result.getData();
			if (insurances != null && insurances.length > 0) {
				List<Insurance> insuarnceList = new ArrayList<Insurance>(
						insurances.length);
				Collections.addAll(insuarnceList, insurances);
				return insuarnceList;
			}
			break;
		case 9:
		case 10:
			Trust[] trusts = (Trust[]) result.getData();
			if (trusts != null && trusts.length > 0) {
				List<Trust> investmentList = new ArrayList<Trust>(
						trusts.length);
				Collections.addAll(investmentList, trusts);
				return investmentList;
			}
			break;
		}
		return null;
	}

	/**
	 * The page counter moves on even when the list is empty. With totalPage 3, page 1 leaves
	 * currentPage at 2; after page 3 it is 4, which is greater than 3, so isDataLoaded becomes
	 * true. A totalPage of 0 or 1 ends paging after the first response.
	 */
	@Override
	public void doProcessData(Object obj) throws Exception {
		Result result = (Result) obj;
		// 从result得出页数
		totalPage = result.getTotalPage();

		// 获取下一页数据
		currentPage++;
		// 根据产品页数控制是否能继续上拉拉产品
		if (currentPage > totalPage) {
			isDataLoaded = true;
		}
		// 产品条目集合
		List list = getListData(result);

		if (list != null && !list.isEmpty()) {

			if (mAdapter == null) {
				initListView(list);
			} else {
				// 刷新后重新加载第一页时替换数据
				if (currentPage == 2) {
					// Only this branch closes the header refresh for a non-empty page, since only
					// a head refresh reloads page 1 once the adapter exists.
					mAdapter.setList(list);
					mListView.onHeadRefreshComplete();
				} else {
					mAdapter.addList(list);
				}
			}
			mListView.onFooterRefreshComplete();
		} else if (mAdapter == null) {
			// An empty first response hides the spinner and shows the no-data text. If totalPage
			// was at most 1, isDataLoaded now blocks retries from the loading view.
			changeLoadingView(View.GONE, R.string.not_data);
		} else {
			mListView.onHeadRefreshComplete();
			mListView.onFooterRefreshComplete();
		}
		isRequesting = false;
	}

	// 请求produclist失败 触发
	@Override
	public void doErrorData(Object obj) throws Exception {
		// currentPage is not raised on failure, so a retry asks for the same page again. On a
		// first-load failure the loading view offers tap-to-refresh.
		isRequesting = false;
		if (mAdapter == null) {
			changeLoadingView(View.GONE, R.string.ontouch_screen_refresh);
		} else {
			mListView.onHeadRefreshComplete();
			mListView.onFooterRefreshComplete();
		}

	}

	@Override
	public void onClick(View v) {
		// Only the left arrow is given this listener in initViews; a tap on it closes the screen.
		switch (v.getId()) {
		case R.id.tv_center:
		case R.id.iv_left:
			finish();
			break;
		}
	}
}
