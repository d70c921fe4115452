/*
 * Shows a private placement's detail page: summary figures, a row of tab buttons and a ViewPager
 * with one page per tab. The Placement either arrives in the intent or is fetched by id and type
 * through a GET_PLACEMENT_DETAIL request; initUI runs only once it exists. setRadioButton adds one
 * WebView page for each optional section the placement enables, and initUI then appends the
 * subscription record list as the last page. Page positions therefore line up with radioList
 * indexes. The record list is loaded page by page with SUBSCRIBE_LIST requests, guarded by
 * isRequesting and advanced by currentPage.
 */
package com.mivevio.android.wealth88.ui.market;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.www.ProductManage;
import com.mivevio.android.wealth88.model.InvestmentManager;
import com.mivevio.android.wealth88.model.Placement;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.abstractactivity.ActivityWithLoadingTookit;
import com.mivevio.android.wealth88.ui.adapter.AdapterProductDesc;
import com.mivevio.android.wealth88.ui.adapter.OrderManagerRecordAdapter;
import com.mivevio.android.wealth88.ui.product.SubscribeInvestmentManagerProductActivity;
import com.mivevio.android.wealth88.ui.widget.scroll.MyListView;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.ILog;

import java.util.ArrayList;
import java.util.List;

/**
 * 私募产品详情页
 */
public class OtherPrivatePlacementDetailActivity extends
		ActivityWithLoadingTookit implements
		ViewPager.OnPageChangeListener{

	private MyListView mListView;
	private  Placement placement;
	private RadioGroup mRadioGroup;
	private ViewPager mViewPager;
	private List<View> viewList;// 用于存储radiobutton点击后对应的不同view
	private List<RadioButton> radioList;// 用于存储每一个radiobutton
	/**
	 * Next record page to request; it starts at 1 and grows by one after each non-empty page.
	 */
	private int currentPage = 1;
	/**
	 * Blocks duplicate SUBSCRIBE_LIST requests. It is cleared only after a non-empty page or an
	 * error, so an empty page leaves it true and no further page is requested.
	 */
	private boolean isRequesting = true;
	private static final int SUBSCRIBE_LIST = 1;
	private static final int GET_PLACEMENT_DETAIL = 3;
	private OrderManagerRecordAdapter mAdapter;
	private ProductManage mProductManage;

	/**
	 * Ids set on the generated tab buttons; onClick's default branch turns them back into pager
	 * positions.
	 */
	private int radioButtonIdIntro = 1;
	private int radioButtonIdTeam = 2;
	private int radioButtonIdStrategy = 3;
	private int radioButtonIdCase = 4;
	private int radioButtonIdSubscribe = 5;

	/**
	 * Stays true until the first non-empty page, so later empty pages do not bring back the
	 * no-data text.
	 */
	private boolean bNoData = true;
	private TextView mTvNoData;
	private int placement_id;
	private int placement_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_private_detail);
		mProductManage = new ProductManage(this);
		initData();
		initLoadingTookit();
		// With the placement in hand the UI is built at once; otherwise a loading overlay shows
		// until the detail request completes in doProcessData.
		if (placement != null) {
			initUI();
		}else{
			bg_showLoading(getString(R.string.loading_txt));
			doConnection(GET_PLACEMENT_DETAIL);
		}

	}

	@Override
	public Result doFetchData(Object obj) throws Exception {
		Result result = (Result) obj;
		switch (result.getType()) {
		case SUBSCRIBE_LIST:
			// Reached only after initUI has run, so placement is set here.
			result = mProductManage.getOrganizationOrderRecord(
					placement.getId(), placement.getSubscribeType(),
					currentPage);
			break;
		case GET_PLACEMENT_DETAIL:
			ILog.m("doFetchData   GET_PLACEMENT_DETAIL");
			// Both values are 0 when the intent did not carry them.
			result = mProductManage.getPrivatePlacementDetail(placement_type,placement_id);
			break;
		default:
			// Unknown types return null.
			result = null;
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void doProcessData(Object obj) throws Exception {
		super.doProcessData(obj);
		Result result = (Result) obj;
		switch (result.getType()) {
		case SUBSCRIBE_LIST:
			ArrayList<InvestmentManager> list = (ArrayList<InvestmentManager>) result
					.getData();
			// An empty first page clears the list and shows the no-data text; an empty later page
			// changes nothing.
			if (list == null || list.isEmpty()) {
				if (bNoData) {
					mListView.setAdapter(null);
					mTvNoData.setVisibility(View.VISIBLE);
				}
			} else {
				mTvNoData.setVisibility(View.GONE);
				bNoData = false;
				handleData(list);
			}
			break;
		case GET_PLACEMENT_DETAIL:
			ILog.m("doProcessData   GET_PLACEMENT_DETAIL");
			Object tmp = result.getData();
			ILog.m("doProcessData   tmp = " + tmp);
			// Null or non-Placement data skips initUI, so the loading overlay stays up.
			if(tmp != null && (tmp instanceof Placement)){
				placement = (Placement)tmp;
				initUI();
			}
			break;
		}

	}

	@Override
	public void doErrorData(Object obj) throws Exception {
		super.doErrorData(obj);
		Result result = (Result) obj;
		switch (result.getType()) {
		case SUBSCRIBE_LIST:
			// Cleared so the next scroll to the bottom can retry the same page.
			isRequesting = false;
			break;
		case GET_PLACEMENT_DETAIL:
			// Shows a touch-to-reload state; a touch leads to onReload, which repeats the detail
			// request.
			bg_showTouchReloading(getString(R.string.ontouch_screen_refresh));
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sub_now:
			Intent intent = new Intent(this,
					SubscribeInvestmentManagerProductActivity.class);
			Bundle bundle = new Bundle();
			// Opens the subscription screen with type 4 and this placement as "product".
			bundle.putInt(
					"subscribeProductType",
					4);
			bundle.putParcelable("product", placement);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.telButton: {
			Intent phoneIntent = new Intent("android.intent.action.DIAL",
					Uri.parse("tel:" + getString(R.string.service_tel)));
			startActivity(phoneIntent);
		}
		break;
		default:
			// Any other id is a tab button; its index in radioList is also its pager position, so
			// the pager jumps to the matching page.
			int item = getPositionById(v.getId());
			mViewPager.setCurrentItem(item);
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the tab row in step with swipes by checking and enlarging the tab for the new
		// page.
		setSelectedRadioButtonTextSize(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	protected void initUI() {
		ILog.m("initUI");
		// Requires placement to be non-null; both callers ensure this.
		setCommonTitle(placement.getName());
		mRadioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		TextView mRateTextView = (TextView) findViewById(R.id.rateTextView);
		TextView mRaisingTextView = (TextView) findViewById(R.id.raisingTextView);
		TextView mStartMoneyTextView = (TextView) findViewById(R.id.tv_begin_money);

		TextView mInvestDeadlineTextView = (TextView) findViewById(R.id.investDeadlineTextView);
		TextView mAllocTextView = (TextView) findViewById(R.id.allocTextView);
		TextView mSubscribeCountTextView = (TextView) findViewById(R.id.tv_num);

		mRateTextView.setText(placement.getRate());
		mRaisingTextView.setText(Commom.changeNumColor(placement.getRaiseMoney()));
		// The unit is appended to the start amount before coloring.
		mStartMoneyTextView.setText(Commom.changeNumColor(placement.getStartMoney() + placement.getUnit()));
		mInvestDeadlineTextView
				.setText(Commom.changeNumColor(placement.getInvestDeadline()));
		mAllocTextView.setText(placement.getAllotType());
		mSubscribeCountTextView
				.setText((Commom.changeNumColor(placement.getSubscribeCount() + getString(R.string.people))));

		Button mTelButton = (Button) findViewById(R.id.telButton);
		Button mSubscribeButton = (Button) findViewById(R.id.btn_sub_now);

		mTelButton.setOnClickListener(this);
		mSubscribeButton.setOnClickListener(this);
		// An already subscribed placement gets a disabled button with the already-subscribed
		// label.
		if (placement.isSubscribe()) {
			mSubscribeButton.setEnabled(false);
			mSubscribeButton.setText(R.string.already_subscribe);
		}

		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		viewList = new ArrayList<View>();

		// Must run after viewList is created, because it adds the WebView pages. It must also run
		// before the record list is added, so that the list comes last, like its tab.
		setRadioButton();

		mListView = (MyListView) LayoutInflater.from(this).inflate(
				R.layout.fragment_desc_invest_record, null);
		View viewNoData = LayoutInflater.from(this).inflate(
				R.layout.layout_no_data, null);
		mTvNoData = (TextView) viewNoData.findViewById(R.id.tv_no_data);
		mListView.addHeaderView(viewNoData);
		int heght = viewNoData.getHeight();
		viewNoData.setPadding(0, heght * -1, 0, 0);
		mTvNoData.setVisibility(View.GONE);
		mListView.setOnScrollListener2(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// onScroll内部实现下面的上拉加载更多数据的功能
				if (!isRequesting
						&& firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
					isRequesting = true;
					doConnection(SUBSCRIBE_LIST);
				}

			}
		});
		viewList.add((View) mListView);
		AdapterProductDesc sAdapter = new AdapterProductDesc(viewList);
		mViewPager.setAdapter(sAdapter);
		mViewPager.setOnPageChangeListener(this);
		
		// The overlay is hidden and the first record page requested once the views are ready.
		bg_disLoading();
		doConnection(SUBSCRIBE_LIST);
	}

	/**
	 * 设置上方的RadioButton和与之对应的viewPager(有几个RadioButton就有几个viewPager，他们之间一一对应)
	 */
	private void setRadioButton() {
		radioList = new ArrayList<RadioButton>();
		RadioButton mRadioButton = null;
		// Counts pages: 1 for the record list plus one per section shown. It becomes the offscreen
		// page limit, so all pages are kept alive; intro and team alone give 3.
		int num = 1;

		if (placement.isDisplayIntro()) {
			mRadioButton = (RadioButton) LayoutInflater.from(this).inflate(
					R.layout.layout_radiobutton, null);
			mRadioButton.setId(radioButtonIdIntro);
			mRadioButton.setText(R.string.order_money_intro);
			mRadioButton.setOnClickListener(this);
			mRadioGroup.addView(mRadioButton);
			radioList.add(mRadioButton);
			viewList.add(getWebView("http://www.finance-portal.example/products/appseniordetail.html?id="
					+ placement.getId() + "&type=1"));
			num++;
		}

		if (placement.isDisplayTeam()) {
			mRadioButton = (RadioButton) LayoutInflater.from(this).inflate(
					R.layout.layout_radiobutton, null);
			mRadioButton.setId(radioButtonIdTeam);
			mRadioButton.setText(R.string.order_team);
			mRadioButton.setOnClickListener(this);
			mRadioGroup.addView(mRadioButton);
			radioList.add(mRadioButton);
			viewList.add(getWebView("http://www.finance-portal.example/products/appseniordetail.html?id="
					+ placement.getId() + "&type=2"));
			num++;
		}
		if (placement.isDisplayStrategy()) {
			mRadioButton = (RadioButton) LayoutInflater.from(this).inflate(
					R.layout.layout_radiobutton, null);
			mRadioButton.setId(radioButtonIdStrategy);
			mRadioButton.setText(R.string.order_type);
			mRadioButton.setOnClickListener(this);
			mRadioGroup.addView(mRadioButton);
			radioList.add(mRadioButton);
			viewList.add(getWebView("http://www.finance-portal.example/products/appseniordetail.html?id="
					+ placement.getId() + "&type=3"));
			num++;
		}
		if (placement.isDisplayCase()) {
			mRadioButton = (RadioButton) LayoutInflater.from(this).inflate(
					R.layout.layout_radiobutton, null);
			mRadioButton.setId(radioButtonIdCase);
			mRadioButton.setText(R.string.order_successful_case);
			mRadioButton.setOnClickListener(this);
			mRadioGroup.addView(mRadioButton);
			radioList.add(mRadioButton);
			viewList.add(getWebView("http://www.finance-portal.example/products/appseniordetail.html?id="
					+ placement.getId() + "&type=4"));
			num++;
		}

		mRadioButton = (RadioButton) LayoutInflater.from(this).inflate(
				R.layout.layout_radiobutton, null);
		mRadioButton.setId(radioButtonIdSubscribe);
		mRadioButton.setText(R.string.sub_order_record);
		mRadioButton.setOnClickListener(this);
		mRadioGroup.addView(mRadioButton);
		radioList.add(mRadioButton);

		// The record tab is always added, so index 0 exists; it is whichever tab was added first.
		radioList.get(0).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		radioList.get(0).setChecked(true);

		RadioGroup.LayoutParams mParams = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT,
                RadioGroup.LayoutParams.WRAP_CONTENT, 1);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// At most five tabs exist. Five get a fixed 100dp each; fewer share the screen width
		// evenly, e.g. 3 tabs on 1080 px give 360 px each.
		if (radioList.size() > 4) {
			mParams.width = AndroidUtils.dip2px(this, 100.0F);
		} else {
			mParams.width = dm.widthPixels / radioList.size();
		}

		// One LayoutParams object is shared by all tab buttons.
		for (int i = 0; i < radioList.size(); i++) {
			radioList.get(i).setLayoutParams(mParams);
		}
		mViewPager.setOffscreenPageLimit(num);
	}

	private void handleData(ArrayList<InvestmentManager> list) {
		if (mAdapter == null) {
			mAdapter = new OrderManagerRecordAdapter(list, this);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.addList(list);
		}

		// Advances only after data arrives, so a failed request retries the same page.
		currentPage++;
		isRequesting = false;
	}

	/**
	 * 通过id获取Radiobutton的position
	 */
	private int getPositionById(int id) {
		for (int i = 0; i < radioList.size(); i++) {
			if (radioList.get(i).getId() == id)
				return i;
		}
		// -1 means no tab has this id.
		return -1;
	}

	/**
	 * 设置当前被选中的radiobutton的textsize变大，其余没被选中的radiobutton字体变小
	 */
	private void setSelectedRadioButtonTextSize(int position) {
		RadioButton mRadioButton;
		for (int i = 0; i < radioList.size(); i++) {
			mRadioButton = radioList.get(i);
			if (i == position) {
				mRadioButton.setChecked(true);
				mRadioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			} else {
				mRadioButton.setChecked(false);
				mRadioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			}

			// 滑动到我的定单的时候加载数据
			if (mAdapter == null && mRadioButton.getId() == radioButtonIdSubscribe && !isRequesting) {
				isRequesting = true;
				doConnection(SUBSCRIBE_LIST);
			}
		}
	}
	
	/**
	 * 页面数据获取
	 */
	private void initData(){
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			// A passed Placement takes priority; the id and type extras are read only without it.
			placement = bundle.getParcelable("placement");
		}
		if(placement == null){
			placement_id = getIntent().getIntExtra("PLACEMENT_ID", 0);
			placement_type = getIntent().getIntExtra("PLACEMENT_TYPE", 0);
		}
			ILog.m("initData placement_id =" + placement_id);
			ILog.m("initData placement_type=" + placement_type);
		}

	/**
	 * 获取webView，然后对其进行初始化设置，用于RadioButton点击后对应页面滑动到想要到达的页面
	 */
	@SuppressLint("SetJavaScriptEnabled") 
	private WebView getWebView(String url) {
		WebView mWebView = (WebView) LayoutInflater.from(this).inflate(
				R.layout.fragment_desc_product_intro, null);
		loadWebViewTypeData(mWebView, url);
		return mWebView;
	}

	private void loadWebViewTypeData(final WebView webViews,final String url) {
		// Section pages load with JavaScript enabled.
		webViews.getSettings().setJavaScriptEnabled(true);// 设置支持JS
		webViews.setWebViewClient(new WebViewClient() {
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Hides the base class's mDialog once a page finishes, unless the activity is
				// finishing.
				if (!isFinishing()) {
					AndroidUtils.hideDialog(
							OtherPrivatePlacementDetailActivity.this, mDialog);
				}
			}
			
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Any SSL error cancels the page load.
				handler.cancel();
			}
			
		});
		webViews.loadUrl(url);
	}


	@Override
	protected void onReload() {
		ILog.m("onReload");
		// Repeats the detail request using the stored placement_type and placement_id.
		doConnection(GET_PLACEMENT_DETAIL);
	}
	

}
