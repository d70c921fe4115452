/*
 * Shows private placement funds in a tabbed pager with one pull-to-refresh list per product
 * category. onCreate reads the column and starting tab from the intent and requests only the
 * category list. When that arrives, doProcessData builds one list view per category, attaches the
 * pager adapter and requests the first page of the starting tab. Tab 0 uses its own request type
 * and returns SunPrivatePlacement rows; every other tab is requested by category id and returns
 * Placement rows. Per-tab state is shared across the callbacks: currentPageArr holds the next page
 * number, requestedFlags blocks overlapping requests, and viewList holds the list views.
 */
package com.mivevio.android.wealth88.ui.market;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.www.ProductManage;
import com.mivevio.android.wealth88.model.InvestColumn;
import com.mivevio.android.wealth88.model.InvestmentManagerProductCat;
import com.mivevio.android.wealth88.model.Placement;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.SunPrivatePlacement;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.adapter.InvestmentListAdapter;
import com.mivevio.android.wealth88.ui.widget.PagerSlidingTabStrip;
import com.mivevio.android.wealth88.ui.widget.PullToRefreshListView;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.ILog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 私募基金列表
 * 
 */
public class PlacementListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener {
	/** viewpager下方的title */
	private PagerSlidingTabStrip mTabStrip;
	/** 主要显示的区域 */
	private ViewPager mViewPager;
	/** 私募基金类别接口 */
	private ProductManage mProductManage;
	/** 私募基金类型列表 */
	private InvestmentManagerProductCat[] productCategories;
	/** ListView的集合 */
	private List<PullToRefreshListView> viewList;
	/**
	 * Pages are the prebuilt list views in viewList, so instantiateItem only adds a view and
	 * returns it as its own key, and isViewFromObject compares by identity. getCount reads
	 * viewList, which stays null until the categories arrive, so this adapter must not be attached
	 * before viewList is filled.
	 */
	private PagerAdapter mAdapter = new PagerAdapter() {

		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(viewList.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewList.get(position));
			return viewList.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles are the category names by position; an empty title is returned before
			// categories load or for a position past the array.
			if (productCategories != null
					&& position < productCategories.length) {
				return productCategories[position].getName();
			}
			return "";
		}
	};
	/** 底部内容 */
	private View mContentLayout;
	/** 私募基金列表各页当前的页数，从1开始，请求成功后自增1 */
	private int[] currentPageArr;
	/**
	 * Number of rows asked for by every page request, for tab 0 and the category tabs alike.
	 */
	private static final int DEFAULT_PAGE_SIZE = 8;
	/**
	 * Request types carried by each Result; doFetchData, doProcessData and doErrorData all switch
	 * on them.
	 */
	private static final int REQUEST_CATEGORY_TYPE = 1;
	/** 请求除顾问之外的信息 */
	private static final int REQUEST_LIST_TYPE = 2;
	/** 请求顾问的列表 */
	private static final int REQUEST_SUN_LIST_TYPE = 3;
	/**
	 * 用于标记对应位置是否正在请求数据,true表示正在请求， false表示没有请求
	 */
	private boolean[] requestedFlags;
	/**
	 * Column read from the intent; its title becomes the screen title and it is handed to every
	 * list adapter.
	 */
	private InvestColumn invest;
	/** 当前默认的页数，根据跳转过来的BannerType的类型定义，当不能加载好数据时，避免跳转到其他的地方 */
	private int initialIndex;
	/**
	 * Set while a category retry started from the loading view is outstanding, so repeated touches
	 * send only one request.
	 */
	private boolean isRequesting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_placement);
		mProductManage = new ProductManage(this);
		initData();
		initUI();
		// List pages are not requested here because the tabs and their lists exist only after the
		// categories arrive.
		doConnection(REQUEST_CATEGORY_TYPE);
	}

	/**
	 * Replaces the incoming Result with the one returned by the matching ProductManage call; an
	 * unknown type yields null. The category-tab request reads the id and page from params, while
	 * the tab-0 request reads its page from currentPageArr[0] at fetch time, because it is sent
	 * without params.
	 */
	@Override
	public Result doFetchData(Object data) throws Exception {
		Result result = (Result) data;
		int requestType = result.getType();
		switch (requestType) {
		case REQUEST_CATEGORY_TYPE:
			result = mProductManage.getPrivatePlacementProductCategory();
			break;
		case REQUEST_LIST_TYPE:
			Object[] params = result.getParams();
			int productCatType = (Integer) params[0];
			int currentPage = (Integer) params[1];
			result = mProductManage.getOtherPrivatePlacementList(productCatType,
					currentPage, DEFAULT_PAGE_SIZE);
			break;
		case REQUEST_SUN_LIST_TYPE:
			result = mProductManage.getSunPrivatePlacementList(
					currentPageArr[0], DEFAULT_PAGE_SIZE);
			break;
		default:
			result = null;
			break;
		}
		return result;
	}

	@Override
	public void doProcessData(Object data) throws Exception {
		super.doProcessData(data);
		Result result = (Result) data;
		int requestType = result.getType();
		switch (requestType) {
		case REQUEST_CATEGORY_TYPE:
			productCategories = (InvestmentManagerProductCat[]) result.getData();
			initRadioGroup();
			// Every tab starts at page 1; each processed response for a tab moves its entry on by
			// one.
			currentPageArr = new int[productCategories.length];
			for (int i = 0; i < currentPageArr.length; i++) {
				currentPageArr[i] = 1;
			}
			requestedFlags = new boolean[productCategories.length];
			viewList = new ArrayList<PullToRefreshListView>(
					productCategories.length);
			for (int i = 0; i < productCategories.length; i++) {
				viewList.add(initListView(i));
			}
			// Attached only now because getCount and instantiateItem read viewList, which has just
			// been filled.
			mViewPager.setAdapter(mAdapter);
			mTabStrip.setOnPageChangeListener(this);
			mTabStrip.setViewPager(mViewPager);
			mViewPager.setCurrentItem(initialIndex);
			// Seeded so the first onPageSelected can reset this tab's highlight colour.
			lastPosition = initialIndex;
			setTabTextColor(initialIndex,
					getResources().getColor(R.color.red_unselect_color));
			//默认想发送指定页面的消息，需要重写这里发送消息
			if (initialIndex < productCategories.length) {
				// A starting index that is not below the category count gets no first request. Tab
				// 0 uses the parameterless tab-0 request; other tabs send {category id, page},
				// e.g. initialIndex 2 sends {productCategories[2].getId(), 1}. The flag check
				// keeps a tab that is already being requested from being requested again.
				if (initialIndex == 0) {
					requestedFlags[0] = true;
					doConnection(REQUEST_SUN_LIST_TYPE);
				} else if (!requestedFlags[initialIndex]) {
					requestedFlags[initialIndex] = true;
					Object[] params = new Object[] { productCategories[initialIndex].getId(),
							currentPageArr[initialIndex] };
					doConnection(REQUEST_LIST_TYPE, params);
				}
			}
			break;
		case REQUEST_LIST_TYPE:
			Placement[] pArr = (Placement[]) result.getData();
			Object[] params = result.getParams();
			int requestId = (Integer) params[0];
			// The params echo the category id the request was sent with, and getIndexByType turns
			// it back into a tab index; the id must belong to a loaded category, since -1 is
			// returned otherwise.
			int index = getIndexByType(requestId);
			// The counter advances even when the page comes back empty; e.g. after page 1 arrives,
			// the next footer pull asks for page 2.
			currentPageArr[index]++;
			PullToRefreshListView mListView = viewList.get(index);
			if (pArr != null && pArr.length > 0) {
				InvestmentListAdapter adapter;
				// When the list holds header or footer views, its adapter is wrapped in a
				// HeaderViewListAdapter, so the InvestmentListAdapter is unwrapped first.
				if (mListView.getAdapter() instanceof HeaderViewListAdapter) {// HeaderView
					HeaderViewListAdapter mHeaderAdapter = (HeaderViewListAdapter) mListView
							.getAdapter();
					adapter = (InvestmentListAdapter) mHeaderAdapter
							.getWrappedAdapter();
				} else {
					adapter = (InvestmentListAdapter) mListView.getAdapter();
				}
				List<Placement> list = new ArrayList<Placement>(pArr.length);
				Collections.addAll(list, pArr);
				// The first non-empty page creates the adapter with last argument 2; later pages
				// are appended to it.
				if (adapter == null) {
					adapter = new InvestmentListAdapter(this, list, invest, 2);
					mListView.setAdapter(adapter);
				} else {
					adapter.addList(list);
				}
				// The flag is cleared only when rows arrived, so an empty page leaves it set, and
				// later footer pulls on this tab just close the footer.
				requestedFlags[index] = false;
			}
			// The footer is closed whether or not rows arrived.
			mListView.onFooterRefreshComplete();
			break;
		case REQUEST_SUN_LIST_TYPE:
			isRequesting = false;
			// Tab 0 follows the same steps as the category case, but with SunPrivatePlacement rows
			// and adapter argument 1.
			currentPageArr[0]++;
			SunPrivatePlacement[] sArr = (SunPrivatePlacement[]) result.getData();
			PullToRefreshListView mSunListView = viewList.get(0);
			if (sArr != null && sArr.length > 0) {
				InvestmentListAdapter adapter;
				if (mSunListView.getAdapter() instanceof HeaderViewListAdapter) {// HeaderView
					HeaderViewListAdapter mHeaderAdapter = (HeaderViewListAdapter) mSunListView
							.getAdapter();
					adapter = (InvestmentListAdapter) mHeaderAdapter
							.getWrappedAdapter();
				} else {
					adapter = (InvestmentListAdapter) mSunListView.getAdapter();
				}
				List<SunPrivatePlacement> sList = new ArrayList<SunPrivatePlacement>(sArr.length);
				Collections.addAll(sList, sArr);
				if (adapter == null) {
					adapter = new InvestmentListAdapter(this, sList, invest, 1);
					mSunListView.setAdapter(adapter);
				} else {
					adapter.addList(sList);
				}
				requestedFlags[0] = false;
			}
			mSunListView.onFooterRefreshComplete();
			break;
		}
	}

	/**
	 * A failed category request hides the progress bar and shows the failure text, leaving the
	 * loading view open for a touch retry. A failed page request clears that tab's flag and closes
	 * its footer; its page counter is not advanced, so the next pull asks for the same page.
	 */
	@Override
	public void doErrorData(Object data) throws Exception {
		super.doErrorData(data);
		Result result = (Result) data;
		int requestType = result.getType();
		switch (requestType) {
		case REQUEST_CATEGORY_TYPE:
			isRequesting = false;
			changeLoadingView(View.GONE, R.string.request_data_fail);
			break;
		case REQUEST_LIST_TYPE:
		case REQUEST_SUN_LIST_TYPE:
			// A REQUEST_LIST_TYPE request carries a category id in params[0]; a REQUEST_SUN_LIST_TYPE
			// request is sent without params and always belongs to page 0.
			int index = 0;
			if (requestType == REQUEST_LIST_TYPE) {
				Object[] params = result.getParams();
				int requestId = (Integer) params[0];
				index = getIndexByType(requestId);
			}
			requestedFlags[index] = false;
			PullToRefreshListView mListView = viewList.get(index);
			mListView.onFooterRefreshComplete();
			break;
		}
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * The row is looked up in the adapter of the tab currently shown, not in the parent argument,
	 * and position - 1 maps the clicked row past one header row. Tab 0 rows open
	 * SunPrivatePlacementDetailActivity with the item under "sunPrivatePlacement"; other tabs open
	 * OtherPrivatePlacementDetailActivity under "placement".
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		int currentItem = mViewPager.getCurrentItem();
		PullToRefreshListView mListView = viewList.get(currentItem);
		InvestmentListAdapter adapter;
		if (mListView.getAdapter() instanceof HeaderViewListAdapter) {// HeaderView
			HeaderViewListAdapter mHeaderAdapter = (HeaderViewListAdapter) mListView
					.getAdapter();
			adapter = (InvestmentListAdapter) mHeaderAdapter
					.getWrappedAdapter();
		} else {
			adapter = (InvestmentListAdapter) mListView.getAdapter();
		}
		if (currentItem == 0) {//全职顾问对应的私募基金
			SunPrivatePlacement mSunPrivate = (SunPrivatePlacement) adapter
					.getItem(position - 1);
			Intent intent = new Intent(this,
					SunPrivatePlacementDetailActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putParcelable("sunPrivatePlacement", mSunPrivate);
			intent.putExtras(mBundle);
			startActivity(intent);
		} else {
			Placement mPlacement = (Placement) adapter
					.getItem(position - 1);
			Intent intent = new Intent(this,
					OtherPrivatePlacementDetailActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putParcelable("placement", mPlacement);
			intent.putExtras(mBundle);
			startActivity(intent);
		}
	}

	/**
	 * Must run after initData, since the title is read from invest.
	 */
	@Override
	protected void initUI() {
		setCommonTitle(invest.getTitle());
		initLoadingView();
		mContentLayout = findViewById(R.id.contentLayout);
		mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.scrollView);
		mViewPager = (ViewPager) findViewById(R.id.viewpager_desc_info);
		mTabStrip.setIndicatorColorResource(R.color.red_unselect_color);
		// The indicator height is 2dp converted to pixels for the device density.
		mTabStrip.setIndicatorHeight(AndroidUtils.dip2px(
				getApplicationContext(), 2.0f));
		mTabStrip.setTextColorResource(R.color.edittext_text_color);
	}

	/**
	 * 通过产品类型，用于判断显示第几个viewPager
	 * @param type 产品类型
	 * @return 对应的位置，找不到时为-1
	 */
	private int getIndexByType(int type) {
		// Linear scan; the first category with a matching id wins.
		for (int i = 0; i < productCategories.length; i++) {
			if (productCategories[i].getId() == type) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 显示主界面内容
	 */
	private void initRadioGroup() {
		mLoadingView.setVisibility(View.GONE);
		mContentLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 根据的Index滑动指定的序列的界面，如果请求的界面的adapter为空的话，则开始请求数据
	 * @param currentItem ViewPager的位置
	 */
	private void redirectItem(int currentItem) {
		// A tab is loaded on selection only if it has no adapter yet and no request is in flight,
		// so tabs that already hold rows or are waiting for a response are left alone.
		PullToRefreshListView mListView = viewList.get(currentItem);
		if (mListView.getAdapter() == null && !requestedFlags[currentItem]) {
			showLoading();
			requestedFlags[currentItem] = true;
			if (currentItem == 0) {//公司的产品
				doConnection(REQUEST_SUN_LIST_TYPE);
			} else {
				Object[] params = new Object[] {
						productCategories[currentItem].getId(),
						currentPageArr[currentItem] };
				doConnection(REQUEST_LIST_TYPE, params);
			}
		}
	}

	/**
	 * 初始化listview
	 * @param index ViewPager的位置
	 * @return 创建的listview
	 */
	private PullToRefreshListView initListView(final int index) {
		// The pager is passed as parent only for layout parameters; the view is not attached here,
		// because instantiateItem adds it later.
		PullToRefreshListView mListView = (PullToRefreshListView) LayoutInflater
				.from(this).inflate(R.layout.layout_listview, mViewPager, false);
		mListView.setFootRefreshEnable(true);
		mListView.setHeadRefreshEnable(false);
		mListView.setOnItemClickListener(this);
		mListView.setSelector(R.drawable.selector_list_one);
		// A footer pull loads the next page of this tab. While a request for the tab is
		// outstanding, the pull is answered by closing the footer at once, so no second request
		// starts.
		mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

					@Override
					public void onHeadRefresh() {

					}

					@Override
					public void onFootRefresh() {
						if (!requestedFlags[index]) {
							requestedFlags[index] = true;
							if (index == 0) {//公司对应的私募
								doConnection(REQUEST_SUN_LIST_TYPE);
							} else {
								Object[] params = new Object[] {
										productCategories[index].getId(),
										currentPageArr[index] };
								doConnection(REQUEST_LIST_TYPE, params);
							}
						} else {
							PullToRefreshListView mListView = viewList
									.get(index);
							mListView.onFooterRefreshComplete();
						}
					}
				});
		mListView.onFooterRefreshComplete();
		return mListView;
	}

	/**
	 * Without extras, invest stays null and initialIndex stays 0; a missing "index" extra also
	 * gives 0.
	 */
	private void initData() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			invest = (InvestColumn) extras.getParcelable("invest");
			initialIndex = extras.getInt("index", 0);
		}
	}

	/**
	 * 更改添加loadingView的状态
	 * @param visibility 进度条的可见性
	 * @param rId 显示文字的资源id
	 */
	private void changeLoadingView(int visibility, int rId) {
		// Used only for the category request: GONE with the failure text after an error, VISIBLE
		// with the loading text on retry.
		mLoadingProgress.setVisibility(visibility);
		mLoadingTextView.setText(rId);
	}

	private View mLoadingView;
	private TextView mLoadingTextView;
	private View mLoadingProgress;

	/**
	 * 创建loadingView，用于点击重新加载数据
	 */
	private void initLoadingView() {
		mLoadingView = findViewById(R.id.loadinglayout);
		mLoadingTextView = (TextView) findViewById(R.id.loading_textview);
		mLoadingProgress = findViewById(R.id.loading_progressbar);
		// A touch on the loading view retries the category request on ACTION_DOWN; returning false
		// leaves the touch unconsumed.
		mLoadingView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (!isRequesting) {
						isRequesting = true;
						changeLoadingView(View.VISIBLE, R.string.loading_txt);
						doConnection(REQUEST_CATEGORY_TYPE);
					}
					break;
				}
				return false;
			}
		});
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
	}

	/**
	 * Loads the selected tab if needed, then moves the highlight colour from the previous tab to
	 * this one.
	 */
	@Override
	public void onPageSelected(int position) {
		redirectItem(position);
		ILog.m("onPageSelected position=" + position);
		if (lastPosition >= 0) {
			setTabTextColor(lastPosition,
					getResources().getColor(R.color.edittext_text_color));
		}
		lastPosition = position;
		setTabTextColor(position,
				getResources().getColor(R.color.red_unselect_color));
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	
	/**
	 * Tab whose title carries the highlight colour; -1 means none has been set yet.
	 */
	private int lastPosition = -1;//记录上次选中的item
	/**
	 * Only tabs rendered as a TextView are recoloured; a null or other view is skipped.
	 */
	private void setTabTextColor(int position, int color) {
		View view = mTabStrip.getTabAtIndex(position);
		if (view != null && (view instanceof TextView)) {
			TextView tvTitle = (TextView) view;
			tvTitle.setTextColor(color);
		}
	}

}
