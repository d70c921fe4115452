/*
 * Shows two swipeable pages under a two-tab header: a list of investment managers filtered by
 * investment area, and a list of products. On start the activity requests the area list. The first
 * area's id then drives a paged manager request, and the areas become a row of radio buttons that
 * restart paging for the tapped area. Each request starts with doConnection, and its Result is
 * handled by type in doFetchData and then in doProcessData or doErrorData. The isRequesting flag
 * and currentPage are shared by the footer refresh, the area buttons and the result handlers,
 * while the product page loads only the first time its tab is selected.
 */
package com.mivevio.android.wealth88.ui.member;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.www.ProductManage;
import com.mivevio.android.wealth88.application.ActivitySwitcher;
import com.mivevio.android.wealth88.model.InvestmentArea;
import com.mivevio.android.wealth88.model.InvestmentManager;
import com.mivevio.android.wealth88.model.Product;
import com.mivevio.android.wealth88.model.ProductList;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.adapter.GDProductAdapter;
import com.mivevio.android.wealth88.ui.adapter.InvestmentManagerListAdapter;
import com.mivevio.android.wealth88.ui.product.OrderManagerDescActivity;
import com.mivevio.android.wealth88.ui.widget.PullToRefreshListView;
import com.mivevio.android.wealth88.ui.widget.TabStripView;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.ILog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 
 * @description 我要投資(one v one)
 * 
 */
public class InvestmentOneVOneActivity extends BaseActivity implements
		AdapterView.OnItemClickListener,ViewPager.OnPageChangeListener {
	private static final String TAG = "InvestmentOneVOneActivity";
	// 先获取投资领域列表
	private static final int INVESTMENT_AREA_LIST = 1;
	// 获取投资经理列表
	private static final int INVESTMENT_MANAGER_LIST = 2;
	// 获取投资产品列表
	private static final int PRODUCT_LIST = 3;

	/**
	 * A page holding exactly this many managers means more may follow; a shorter page ends paging
	 * for the area.
	 */
	private static final int DEFAULT_PAGE_SIZE = 5;
	/** 当前页面 */
	private int currentPage = 1;

	private ProductManage mProductManage;

	private InvestmentArea[] areas;
	/**
	 * Area whose managers are shown; manager replies for any other area are discarded, and footer
	 * loads page through this one.
	 */
	private int currentAreaId;

	
	/**顶部标题*/
	private ImageView mIvLeft;
	private TextView mTvSelect1;
	private TextView mTvSelect2;
	
	private PullToRefreshListView mListView;
	
	// 投资领域
	private RadioGroup mRadioGroup;
	private InvestmentManagerListAdapter mAdapter;
	/**
	 * Guards against overlapping loads. It is cleared only after a full manager page or an error,
	 * so after a short or empty page it stays true and further footer pulls just close the footer.
	 */
	private boolean isRequesting;

	// 加载进度条
	private View mLoadingView;
	private View mLoadingProgress;
	private TextView mLoadingTextView;
	
	
	
	private ViewPager mViewPager;
	private ArrayList<View> viewList ;
	private View vInvest1V1;
	private PullToRefreshListView vBigMoneyShare;
	/**
	 * Page to open first, taken from the one_v_one intent extra; it is 0 when the extra is absent.
	 */
	private int currentItem ;
	/**人闲财大*/
	private GDProductAdapter mProductAdapter;
	/**
	 * Stays null until the product list first arrives, which is what lets onPageSelected request
	 * it only once.
	 */
	private ProductList products;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewpager_one_v_one);
		mProductManage = new ProductManage(this);
		initData();
		initUI();
		// Set before the first request so a touch on the loading view cannot start a second area
		// request while this one runs.
		isRequesting = true;
		doConnection(INVESTMENT_AREA_LIST);
	}

	private void initData() {
		Intent mIntent = getIntent();
		if (mIntent != null) {
			currentItem = mIntent.getIntExtra("one_v_one", 0);
		}		
	}
	
	@Override
	public Result doFetchData(Object obj) throws Exception {
		ILog.i(TAG, "doFetchData");
		// The incoming Result carries only the request type and params; each case replaces it with
		// the Result returned by ProductManage.
		Result mResult = (Result) obj;
		switch (mResult.getType()) {
		case INVESTMENT_AREA_LIST:
			mResult = mProductManage.getInvestmentManagerAreaList();
			break;
		case INVESTMENT_MANAGER_LIST:
			// The area id arrives as the first param given to doConnection.
			int areaId = (Integer) mResult.getParams()[0];
			mResult = mProductManage.getInvesmentManagerList(areaId,
					currentPage, DEFAULT_PAGE_SIZE);
			// The page keeps the area it was asked for, so doProcessData can drop it once another
			// area is tapped.
			mResult.setParams(new Object[]{areaId});
			break;
		case PRODUCT_LIST:
			mResult = mProductManage.getDaEProduct();
			break;			
		}
		return mResult;
	}

	@Override
	public void doProcessData(Object obj) throws Exception {
		ILog.i(TAG, "doProcessData");
		Result mResult = (Result) obj;
		switch (mResult.getType()) {
		case INVESTMENT_AREA_LIST:
			areas = (InvestmentArea[]) mResult.getData();
			if (areas != null && areas.length > 0) {
				// Only the first area is loaded at start; currentAreaId must be set before the
				// request so that its reply passes the area check below.
				currentAreaId = areas[0].getId();
				doConnection(INVESTMENT_MANAGER_LIST, currentAreaId);
			} else {
				mLoadingProgress.setVisibility(View.GONE);
				mLoadingTextView.setText(R.string.not_data);
			}
			// Runs for an empty result too; it builds the area buttons and, when there is at least
			// one area, hides the loading view.
			initAreaView();
			break;
		case INVESTMENT_MANAGER_LIST:
			// Example: area 3 is requested, then area 7 is tapped; the late page for area 3 fails
			// this test and is ignored, so it cannot mix into area 7's list.
			if ((Integer) mResult.getParams()[0] != currentAreaId) {
				break;
			}
			InvestmentManager[] invesmentManagers = (InvestmentManager[]) mResult.getData();
			handleInvestmentManagerData(invesmentManagers);
			hideLoading();
			break;
		case PRODUCT_LIST:
			products = (ProductList) mResult.getData();
			setGDPAdapterView(products.getProductList());
			break;
		}
	}

	@Override
	public void doErrorData(Object obj) throws Exception {
		super.doErrorData(obj);
		ILog.i(TAG, "doErrorData");
		Result mResult = (Result) obj;
		// Clearing the flag re-arms the loading view's tap-to-retry and the footer load.
		isRequesting = false;
		switch (mResult.getType()) {
		case INVESTMENT_AREA_LIST:
			// The spinner is hidden and the text asks for a tap, which the loading view's touch
			// listener turns into a fresh area request.
			changeLoadingView(View.GONE,R.string.ontouch_screen_refresh);
			break;
		case INVESTMENT_MANAGER_LIST:
			Toast.makeText(this, R.string.request_data_fail, Toast.LENGTH_SHORT)
					.show();
			mListView.onFooterRefreshComplete();			
			break;
		case PRODUCT_LIST:
			changeLoadingView(View.GONE,R.string.ontouch_screen_refresh);
			break;
		}		
	}
	private void setGDPAdapterView(List<Product> list) {
		ILog.m("setGDPAdapterView");
		// The adapter is made once and bound to the product list view; later results only replace
		// its list.
		if (mProductAdapter == null) {
			mProductAdapter = new GDProductAdapter(this, vBigMoneyShare);
		}
		mProductAdapter.setIsDaE(true);
		mProductAdapter.setList(list);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			ActivitySwitcher.getInstance().gotoMain(this,null);
			finish();
			break;
		case R.id.tv_top_tab_one:
			mViewPager.setCurrentItem(0);
			break;
		case R.id.tv_top_tab_two:
			mViewPager.setCurrentItem(1);
			break;			
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List position 0 is not an adapter item, so positions are shifted down by one; the bounds
		// test skips taps past the last manager.
		if (position > 0 && mAdapter != null
				&& mAdapter.getCount() > (position - 1)) {
			// 订单
			Intent intent = new Intent(this, OrderManagerDescActivity.class);
			intent.putExtra("investManager",
					(InvestmentManager) mAdapter.getItem(position - 1));
			startActivity(intent);
		}
	}

	@Override
	protected void initUI() {
		mIvLeft = (ImageView) findViewById(R.id.iv_left);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mTvSelect1 = (TextView) findViewById(R.id.tv_top_tab_one);
		mTvSelect2 = (TextView) findViewById(R.id.tv_top_tab_two);
		
		mIvLeft.setVisibility(View.VISIBLE);
		mIvLeft.setOnClickListener(this);
		mTvSelect1.setText(R.string.more_invest_one);
		mTvSelect2.setText(R.string.big_money_product);
		mTvSelect1.setOnClickListener(this);
		mTvSelect2.setOnClickListener(this);
		changeTopTitleColor(0);
		// Both pages are inflated once and kept in viewList, so the pager reuses them and their
		// list state survives page changes.
		vInvest1V1 = LayoutInflater.from(this).inflate(R.layout.viewpager_one_v_one_top,mViewPager,false);
		
		vBigMoneyShare = (PullToRefreshListView) LayoutInflater.from(this).inflate(R.layout.layout_listview,mViewPager,false);
		vBigMoneyShare.setBackgroundResource(R.color.my_bottom_normal);
		// The product list has no pull refresh at either end; it is filled once by the product
		// request.
		vBigMoneyShare.setHeadRefreshEnable(false);
		vBigMoneyShare.setFootRefreshEnable(false);
		
        viewList = new ArrayList<View>(2);
        viewList.add(vInvest1V1);
        viewList.add(vBigMoneyShare);
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setCurrentItem(currentItem);
		init1V1();
	}

	private void init1V1() {
		initLoadingView();
		mLeftImageView = (ImageView) vInvest1V1.findViewById(R.id.leftImageView);
		mRightImageView = (ImageView) vInvest1V1.findViewById(R.id.rightImageView);
		// The strip starts at its left end, so only the right arrow begins enabled.
		mLeftImageView.setEnabled(false);
		mListView = (PullToRefreshListView) vInvest1V1.findViewById(R.id.listview);
		mListView.setFootRefreshEnable(true);
		mListView.setHeadRefreshEnable(false);
		mListView.setOnItemClickListener(this);
		mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onHeadRefresh() {
			}

			@Override
			public void onFootRefresh() {
				// When a load is running or no further page exists, the footer is closed at once
				// instead of starting a request.
				if (!isRequesting) {
					isRequesting = true;
					doConnection(INVESTMENT_MANAGER_LIST, currentAreaId);
				} else {
					mListView.onFooterRefreshComplete();
				}
			}
		});

		mScrollView = (TabStripView) vInvest1V1.findViewById(R.id.scrollView);
		mScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_OUTSIDE:
					// The arrow check runs 300 ms after the finger lifts, reading where the strip
					// has moved by then; returning false leaves the strip's own scrolling
					// untouched.
					mHandler.sendEmptyMessageDelayed(1, 300);
					break;
				}
				return false;
			}
		});
	}

	private void initLoadingView() {
		mLoadingView = findViewById(R.id.loadinglayout);
		mLoadingTextView = (TextView) findViewById(R.id.loading_textview);
		mLoadingProgress = findViewById(R.id.loading_progressbar);
		mLoadingView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// A tap retries only when no request is in flight, which after an error
					// doErrorData ensures.
					if (!isRequesting) {
						isRequesting = true;
						changeLoadingView(View.VISIBLE, R.string.loading_txt);
						doConnection(INVESTMENT_AREA_LIST);
					}
					break;
				}

				return false;
			}
		});
	}

	private void changeLoadingView(int visible, int rId) {
		mLoadingProgress.setVisibility(visible);
		mLoadingTextView.setText(rId);
	}

	private void initAreaView() {
		mRadioGroup = (RadioGroup) vInvest1V1.findViewById(R.id.radiogroup);
		// no areas returned: the "no data" text is already shown
		if (areas == null) {
			return;
		}
		// Each area button is 75 by 30 dp with a 5 dp gap on its right; dip2px converts these to
		// pixels for this screen.
		int radioWidth  = AndroidUtils.dip2px(this, 75f);
		int radioHeight = AndroidUtils.dip2px(this, 30f);
		int margin = AndroidUtils.dip2px(this, 5f);
		RadioGroup.LayoutParams mParams = new RadioGroup.LayoutParams(radioWidth,radioHeight);
		mParams.rightMargin = margin;
		mParams.gravity = Gravity.CENTER;

		for (int i = 0; i < areas.length; i++) {
			RadioButton mRadioButton = new RadioButton(this);
			// A transparent button drawable hides the radio circle, so the selector background
			// alone marks the chosen area.
			mRadioButton.setButtonDrawable(getResources().getDrawable(
					android.R.color.transparent));
			mRadioButton.setText(areas[i].getArea());
			mRadioButton.setPadding(1, 1, 1, 1);
			mRadioButton.setBackgroundResource(R.drawable.gray_round_border_selector);
			mRadioButton.setGravity(Gravity.CENTER);
			mRadioButton.setTextColor(getResources().getColorStateList(R.drawable.gray_text_color_selector));
			mRadioButton.setTextSize(16);
			mRadioButton.setSingleLine();
			final int index = i;
			mRadioButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taps before the first manager page has arrived are ignored; otherwise paging
					// restarts at page 1, so the reply replaces the list rather than appending to
					// it.
					if (mAdapter != null) {
						currentPage = 1;
						currentAreaId = areas[index].getId();
						isRequesting = true;
						doConnection(INVESTMENT_MANAGER_LIST, currentAreaId);
					}
				}
			});

			mRadioGroup.addView(mRadioButton, mParams);
			if (i == 0) {
				// The check comes after addView because RadioGroup gives a generated id to a child
				// that has none when it is added.
				mRadioGroup.check(mRadioButton.getId());
			}
			// This runs inside the loop, so with a zero-length area array the loading view stays
			// up with its no-data text.
			mLoadingView.setVisibility(View.GONE);
		}

	}

	private TabStripView mScrollView;

	private void handleInvestmentManagerData(
			InvestmentManager[] invesmentManagers) {
		if (invesmentManagers != null && invesmentManagers.length > 0) {
			// The adapter is built once with the first page, empty or not; later pages are appended,
			// and page 1 (after an area switch) clears the list first.
			List<InvestmentManager> container = Arrays.asList(invesmentManagers);
			if (mAdapter == null) {
				mAdapter = new InvestmentManagerListAdapter(this, container);
				mListView.setAdapter(mAdapter);
			} else {
				if (currentPage == 1) {
					mAdapter.clearList();
				}
				mAdapter.addList(container);
			}
			// Example with 12 managers: pages of 5 and 5 raise currentPage to 3 and re-enable
			// loading; page 3 brings 2, so currentPage stays 3 and isRequesting stays true, ending
			// further loads.
			if (invesmentManagers.length == DEFAULT_PAGE_SIZE) {
				currentPage++;
				isRequesting = false;
			}

		} else if (mAdapter == null) {
			mAdapter = new InvestmentManagerListAdapter(this, new ArrayList<InvestmentManager>());
			mListView.setAdapter(mAdapter);
		} else if (currentPage == 1) {
			// An empty page 1 after an area switch empties the list so that the previous area's
			// managers are not left shown.
			mAdapter.clearList();
		}
		// The footer is closed on every path, including an empty result, so it never stays in its
		// loading state.
		mListView.onFooterRefreshComplete();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The area buttons may not exist yet when the delayed message arrives.
			if (mRadioGroup == null) {
				return;
			}
			// Example: a 600 px group in a 400 px strip is at its right end when scrollX is 200;
			// between the two ends the arrows keep their last state. The message code is not
			// checked.
			int sw = mScrollView.getWidth();
			int gw = mRadioGroup.getWidth();
			// scrollView已划到最左
			if (mScrollView.getScrollX() == 0) {
				// 设置按钮状态
				mLeftImageView.setEnabled(false);
				mRightImageView.setEnabled(true);
			} else if (gw - sw == mScrollView.getScrollX()) {
				// scrollView 已划到最右边
				mLeftImageView.setEnabled(true);
				mRightImageView.setEnabled(false);
			}
		}

	};
	private ImageView mLeftImageView;
	private ImageView mRightImageView;


	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			changeTopTitleColor(0);
			break;
		case 1:
			changeTopTitleColor(1);
			// Products are fetched only on the first visit to this page; returning to it shows the
			// list already loaded.
			if (products == null) {
				doConnection(PRODUCT_LIST);
			}	
			break;
		}
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	/**
	 * The selected tab gets red text on white and the other gets white text on a transparent
	 * background; positions other than 0 and 1 change nothing.
	 */
	private void changeTopTitleColor(int selectPosition){
		switch (selectPosition) {
		case 0:
			mTvSelect1.setTextColor(getResources().getColor(R.color.textcolor_red));
			mTvSelect1.setBackgroundColor(getResources().getColor(R.color.white));
			mTvSelect2.setTextColor(getResources().getColor(R.color.white));
			mTvSelect2.setBackgroundColor(getResources().getColor(R.color.transparent));
			break;
		case 1:
			mTvSelect1.setTextColor(getResources().getColor(R.color.white));
			mTvSelect1.setBackgroundColor(getResources().getColor(R.color.transparent));
			mTvSelect2.setTextColor(getResources().getColor(R.color.textcolor_red));
			mTvSelect2.setBackgroundColor(getResources().getColor(R.color.white));
			break;
		}
	}
	/**
	 * Serves a fixed two-page list: instantiateItem adds the stored view and returns it as the
	 * page key, which isViewFromObject matches by identity, and destroyItem only detaches it, so
	 * the same views come back each time.
	 */
	private PagerAdapter  mPageAdapter= new PagerAdapter() {
	        public int getCount() {
	              return viewList.size();
	        }
	        public boolean isViewFromObject(View view, Object object) {
	              return view == object;
	        }
	        public void destroyItem(ViewGroup container, int position, Object object) {
	              container.removeView(viewList.get(position));
	        }
	        public Object instantiateItem(ViewGroup container, int position) {
	              container.addView(viewList.get(position));
	              return viewList.get(position);
	        }
	  };
}
