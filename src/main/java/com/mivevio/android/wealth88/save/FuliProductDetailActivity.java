/*
 * Shows one product's details, fetched by the id passed in the launching Intent, and drives its
 * subscribe flow. Screen setup requests the investment records and the product detail. doFetchData
 * runs the request for each task type, and doProcessData or doErrorData applies the answer to the
 * views or moves on to the next step. Subscribing chains login, then real-name check (10008), then
 * pay-password check (10009), before opening the purchase screen. Investment records page in on
 * scroll, and isRequesting, nCurrentPage and nTotalPage keep at most one page request open at a
 * time.
 */
package com.mivevio.android.wealth88.save;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.umeng.analytics.MobclickAgent;
import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.inject.ViewInjectUtils;
import com.mivevio.android.wealth88.api.inject.interf.ViewInject;
import com.mivevio.android.wealth88.api.member.SafetyManage;
import com.mivevio.android.wealth88.api.member.UserManage;
import com.mivevio.android.wealth88.api.www.ProductManage;
import com.mivevio.android.wealth88.application.ActivitySwitcher;
import com.mivevio.android.wealth88.model.InvestmentRecord;
import com.mivevio.android.wealth88.model.Product;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.User;
import com.mivevio.android.wealth88.ui.abstractactivity.CommomActivity;
import com.mivevio.android.wealth88.ui.adapter.AdapterProductDesc;
import com.mivevio.android.wealth88.ui.adapter.ProductRecordAdapter;
import com.mivevio.android.wealth88.ui.member.AuthenticationConfirmTradePwdActivity;
import com.mivevio.android.wealth88.ui.member.LoginActivity;
import com.mivevio.android.wealth88.ui.member.RealNameAuthenticationActivity;
import com.mivevio.android.wealth88.ui.product.IncomeCalculatorActivity;
import com.mivevio.android.wealth88.ui.widget.TxtBarProgressView;
import com.mivevio.android.wealth88.ui.widget.scroll.MyListView;
import com.mivevio.android.wealth88.ui.widget.scroll.StretchScrollView;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.DialogManage;
import com.mivevio.android.wealth88.util.ILog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 复利产品详情界面<br>
 */
public class FuliProductDetailActivity extends CommomActivity {
	private static final String TAG = "FuliProductDetailActivity";

	// 1 = pType 大于 20 的复利产品，0 = 其他产品
	private int isFuliProduct = -1;
	@ViewInject(R.id.iv_right)
	private ImageView mIvRight;
	@ViewInject(R.id.iv_left)
	private ImageView mIvLeft;
	@ViewInject(R.id.tv_center_begin_money)
	private TextView mTvCenterBeginMoney;
	@ViewInject(R.id.tv_center_rate)
	private TextView mTvCenterRate;
	@ViewInject(R.id.tv_icon)
	private TextView mTvIcon;
	@ViewInject(R.id.tv_icon_fuli)
	private TextView mTvFuliIcon;
	@ViewInject(R.id.tv_center)
	private TextView mTvCenter;
	@ViewInject(R.id.rateTextView)
	private TextView mTvRate;
	@ViewInject(R.id.tv_invest_times)
	private TextView mTvInvestTimes;
	@ViewInject(R.id.tv_begin_invest_money)
	private TextView mTvBeginInvestMoney;
	@ViewInject(R.id.tv_buy_product_num)
	private TextView mTvBuyProductNum;
	@ViewInject(R.id.tv_total_financing_amount)
	private TextView mTvTotalFinancingAmount;
	@ViewInject(R.id.tv_total_invest_amount)
	private TextView mTvTotalInvestAmount;
	@ViewInject(R.id.tv_benifit_mode)
	private TextView mTvBenifitMode;
	@ViewInject(R.id.tv_value_date)
	private TextView mTvValueDate;
	private TextView mTvNoData;
	@ViewInject(R.id.viewpager)
	private ViewPager mViewPagerDesc;
	@ViewInject(R.id.viewfilpper)
	private ViewFlipper mViewFlipper;
	@ViewInject(R.id.btn_sub_now)
	private Button mBtnSubNow;
	@ViewInject(R.id.btn_calculator)
	private Button mBtnCalculator;
	@ViewInject(R.id.rb_desc_product_intro)
	private RadioButton mRbDescProductIntro;
	@ViewInject(R.id.rb_desc_invest_record)
	private RadioButton mRbDescInvestRecord;
	private ProductManage mProductManage;
	private SafetyManage mSafetyManage;
	private DialogManage mShareDlgManager;

	/**
	 * Number of record pages loaded with data so far; the scroll listener asks for page
	 * nCurrentPage + 1 next.
	 */
	private int nCurrentPage = 0;
	/**
	 * Taken from Result.getTotalPage() of the last record response; paging on scroll stops once
	 * nCurrentPage reaches it.
	 */
	private int nTotalPage = 0;
	/**
	 * Backing list handed to mRecordAdapter; updateInvestRecordInfo appends each page here and
	 * then calls notifyDataSetChanged.
	 */
	private ArrayList<InvestmentRecord> mListInvestRecord;
	@ViewInject(R.id.tbpv_progress)
	private TxtBarProgressView mTBProgressView;
	@ViewInject(R.id.scrollview)
	private StretchScrollView mStretchScrollView;
	/* 封装产品信息数据 */
	private Product mProduct;
	private View mViewProductIntro;
	private View mViewInvestRecord;
	private WebView mWebViewProductDesc;
	private MyListView mListViewDescRecord;
	private ProductRecordAdapter mRecordAdapter;
	/**
	 * Pages of mViewPagerDesc in order: index 0 is the product intro, index 1 is the investment
	 * record list.
	 */
	private List<View> mListView ;
	private AdapterProductDesc mProductDesc;
	// 投资记录是否正在请求中
	private boolean isRequesting;
	// 认购时的加载对话框
	private ProgressDialog mDialogOne;
	/*产品Id*/
	private int mProductId = -1 ;
	/**
	 * Set on register and cleared on unregister, so unregisterReceiver is called at most once per
	 * registration.
	 */
	private boolean isRegistReceiver = false ;
	/**
	 * Built lazily by initShareDialog and reused by later calls to showShareDialog.
	 */
	private Dialog shareDlg;
	private View shareDlgView;
	
	/**
	 * Reads the product id and seeds mProduct with only that id; the requests in initUI send this
	 * bare product until task 10004 replaces it with the full detail.
	 */
	@Override
	protected boolean initData() {
		ILog.a(this, "initData");
		mProductManage = new ProductManage(this);
		mSafetyManage = new SafetyManage(this);

		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra yields -1, which is then sent as the id string "-1".
			mProductId = intent.getIntExtra("intent_product_id", -1);
			mProduct = new Product();
			mProduct.setId(""+mProductId);
		}
		return true;
	}

	@Override
	protected void initUI() {
		ILog.a(this, "initUI");
		mShareDlgManager = new DialogManage();
		// 去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置内容
		View contentview = LayoutInflater.from(this).inflate(R.layout.activity_fuliproductdetail, null);
		// requestWindowFeature above must run before the content is set, or Android rejects the
		// feature request.
		setContentView(contentview);
		//重新注入的查找
		ViewInjectUtils.injectViews(FuliProductDetailActivity.class, this, contentview);

		// resetLayout uses the injected view fields, so it must come after injectViews.
		resetLayout();
		registerAllReceiver();
		// First record page: no page parameter is passed, so doFetchData falls back to page 1.
		doConnection(10104);
		//请求产品详情 数据
		doConnection(10004);

		// This loading dialog is hidden when the detail arrives in doProcessData, when the web
		// page finishes loading, or in doErrorData.
		mDialog = AndroidUtils.showDialog(this, this.getString(R.string.common_loading));
	}

	@Override
	protected void endOnCreate() {

	}

	@Override
	protected void onReload() {
        
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_right:
			// isFuliProduct stays -1 until the detail loads, so a tap before then matches neither
			// branch and does nothing.
			if (isFuliProduct == 0) {
				showShareDialog(mProduct);
			}else{
				if(1 == isFuliProduct){
					ActivitySwitcher.getInstance().gotoWebActivity(this, getString(R.string.tab_fuli), "http://m.fortune-app.example/new/index.html#market_fuli-help", false, this.getString(R.string.tab_fuli), null);
				}
			}
			
			break;
		case R.id.rb_desc_product_intro:
			mViewPagerDesc.setCurrentItem(0);
			break;
		case R.id.rb_desc_invest_record:
			mViewPagerDesc.setCurrentItem(1);
			break;
		// 计算收益实现页面跳转
		case R.id.btn_calculator:
			Intent intent = new Intent(this, IncomeCalculatorActivity.class);
			// The calculator receives only the expected rate string of the current product.
			if(mProduct != null){
				intent.putExtra("rate", mProduct.getHopeRate());
				this.startActivity(intent);
			}
			break;
		// 现在认购实现页面跳转
		case R.id.btn_sub_now:
			handleSubMoney();
			break;
		case R.id.iv_left:
			this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Chooses the request from the task type carried in the Result and returns the manager's
	 * Result in its place; unknown types return the input unchanged.
	 */
	@Override
	public Result doFetchData(Object obj) throws Exception {
		ILog.a(this, "doFetchData");
		Result result = (Result) obj;
		int taskType = result.getType();
		switch (taskType) {
		case 10004:
			ILog.a(this, "doFetchData PRODUCT_DETAIL_INFO");
			result = mProductManage.getFuliAndOtherDetailNew(mProduct);
			break;
		case 10104:
			ILog.a(this, "doFetchData PRODUCT_INVEST_RECORD");
			isRequesting = true;
			// For task 10104 an Integer in params[0] selects the page, as sent by the scroll
			// listener; otherwise page 1 is used.
			int pageIndex = 1;
			Object[] params = result.getParams();
			if (params != null && params.length >= 1
					&& (params[0] instanceof Integer)) {
				pageIndex = (Integer) params[0];
			}
			// Each request asks for 30 records per page.
			int size = 30;
			result = mProductManage.getRecordOfInvestment(mProduct,
					pageIndex, size);
			break;
		case 10008:
			ILog.a(this, "doFetchData NAME_CERTIFICATE_TASK_TYPE");
			result = mSafetyManage.getAuthentication(null);
			break;
		case 10009:
			ILog.a(this, "doFetchData CERTIFICATE_TRANSFER_PWD_TASK_TYPE");
			result = mSafetyManage.getPayPasswordExist(null);
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * Applies a successful answer for each task type; tasks 10008 and 10009 chain the subscribe
	 * checks.
	 */
	@Override
	public void doProcessData(Object obj) throws Exception {
		Result result = (Result) obj;
		int taskType = result.getType();
		switch (taskType) {
		case 10004:
			ILog.a(this, "xxxxx");
			// The returned Product replaces the id-only one, so later share, calculator and
			// purchase steps use the full detail.
			mProduct = (Product) result.getData();
			updateUI(mProduct);
			AndroidUtils.hideDialog(this, mDialog);
			break;
		case 10008:
			ILog.a(this, "doFetchData NAME_CERTIFICATE_TASK_TYPE");
			User user1 = (User) result.getData();
			boolean bAuth = user1.isAuthentication();
			ILog.i(TAG, "bAuth=" + bAuth);
			// Authenticated users go on to the pay-password check with mDialogOne still showing;
			// others are sent to real-name authentication with this class as the place to come
			// back to.
			if (bAuth) {
				doConnection(10009);
			} else {
				AndroidUtils.hideDialog(FuliProductDetailActivity.this,
						mDialogOne);
				Intent intent = new Intent(this, RealNameAuthenticationActivity.class);
				// 传递目标类对象给下一Activity
				intent.putExtra("forwardClass",
						FuliProductDetailActivity.class);
				startActivity(intent);
			}
			break;
		case 10009:
			ILog.a(this, "doFetchData CERTIFICATE_TRANSFER_PWD_TASK_TYPE");
			User user2 = (User) result.getData();
			boolean bPwd = user2.isPayPasswordExist();
			ILog.i(TAG, "bPwd=" + bPwd);
			AndroidUtils.hideDialog(FuliProductDetailActivity.this, mDialogOne);
			// With a pay password set, the full product is passed to the purchase screen; without
			// one, the user sets a password first.
			if (bPwd) {
				// 跳转到购买详情界面
				Intent intent = new Intent(this, SubscribeMoneyXActivity.class);
				intent.putExtra("product", mProduct);
				startActivity(intent);
			} else {
				// 跳转到设置支付密码的界面
				Intent intent = new Intent(this, AuthenticationConfirmTradePwdActivity.class);
				// 传递目标类对象给下一Activity
				intent.putExtra("forwardClass",
						FuliProductDetailActivity.class);
				startActivity(intent);
			}
			break;
		case 10104:
			ILog.a(this, "doFetchData PRODUCT_INVEST_RECORD");
			// The only caller of updateInvestRecordInfo, with clear false, so pages append.
			// nCurrentPage advances only on a page with records, while nTotalPage is taken from
			// every answer.
			boolean bHaveData = updateInvestRecordInfo(result, false);
			if (bHaveData) {
				nCurrentPage++ ;
			}
			nTotalPage = result.getTotalPage();
			break;
		default:
			break;
		}
	}

	/**
	 * Hides both loading dialogs unless the activity is finishing, then handles the failure per
	 * task type.
	 */
	@Override
	public void doErrorData(Object obj) throws Exception {
		ILog.a(this, "doErrorData ");
		if(!isFinishing()){
			AndroidUtils.hideDialog(this, mDialog);
			AndroidUtils.hideDialog(FuliProductDetailActivity.this,
					mDialogOne);
		}
		Result result = (Result) obj;
		int taskType = result.getType();
		switch (taskType) {
		case 10004:
			ILog.a(this, "doErrorData PRODUCT_DETAIL_INFO");
			Commom.pubUpToastTip(result.getMsg(), FuliProductDetailActivity.this);
			break;
		case 10008:
			ILog.a(this, "doErrorData NAME_CERTIFICATE_TASK_TYPE");
			// Result codes above -101 redirect to the authentication page, and -101 or lower show
			// the server message. For example, -100 redirects and -101 shows a toast.
			if (result.getResultCode() > -101) {
				Intent intent = new Intent(this, RealNameAuthenticationActivity.class);
				// 传递目标类对象给下一Activity
				intent.putExtra("forwardClass",
						FuliProductDetailActivity.class);
				startActivity(intent);
			} else {
				Commom.pubUpToastTip(result.getMsg(), FuliProductDetailActivity.this);
			}
			break;
		case 10009:
			ILog.a(this, "doErrorData CERTIFICATE_TRANSFER_PWD_TASK_TYPE");
			if (result.getResultCode() > -101) {
				// 跳转到设置支付密码的界面
				Intent intent = new Intent(this, AuthenticationConfirmTradePwdActivity.class);
				// 传递目标类对象给下一Activity
				intent.putExtra("forwardClass",
						FuliProductDetailActivity.class);
				startActivity(intent);
			} else {
				Commom.pubUpToastTip(result.getMsg(), FuliProductDetailActivity.this);
			}
			break;
		case 10104:
			ILog.a(this, "doErrorData PRODUCT_INVEST_RECORD");
			// Clears the in-flight flag so scrolling can retry the record page.
			isRequesting = false;
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FuliProductDetailActivity");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FuliProductDetailActivity");
	}

	/**
	 * Unregisters the login receiver that initUI registered.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegisterAllReceiver();
	}
	
	/**
	 * Builds the pager pages and scroll behaviour, then wires every clickable view to onClick; the
	 * intro tab starts enlarged to match page 0.
	 */
	private void resetLayout() {
		ILog.a(this, "resetLayout ");
		this.initViewPagerContent();
		this.initStretchScrollView();
		// 绑定监听器
		mBtnCalculator.setOnClickListener(this);
		mBtnSubNow.setOnClickListener(this);
		mRbDescProductIntro.setOnClickListener(this);
		mRbDescProductIntro.setTextSize(20);

		mRbDescInvestRecord.setOnClickListener(this);

		mIvLeft.setOnClickListener(this);
		mIvRight.setOnClickListener(this);
		mIvRight.setImageResource(R.drawable.integral_help_icon);
	}

	/*
	 * 更新UI 界面显示
	 * 参数：
	 *   product：一个产品信息的封装的对象
	 */
	private void updateUI(Product product) {
		// Fills the header and detail views from product and records whether it is a compound
		// product, which chooses what the right icon does in onClick.
		ILog.a(this, "updateUI ");
		// Each branch leaves the icon views hidden, whatever background or text it sets.
		if (mProduct.getpType() > 20) {
			mTvFuliIcon.setVisibility(View.GONE);
			mTvFuliIcon.setBackgroundResource(R.drawable.icon_fuli);
			mTvIcon.setText("");
		}
		if (mProduct.isUseCoins()) {
			mTvIcon.setVisibility(View.GONE);
			mTvIcon.setBackgroundResource(R.drawable.eight_coin_background);
			mTvIcon.setText("");
		} else if (mProduct.isTransfer()) {
			mTvIcon.setVisibility(View.GONE);
			mTvIcon.setBackgroundResource(R.drawable.blue_background);
			mTvIcon.setText(R.string.zhuan);
		} else {
			mTvIcon.setVisibility(View.GONE);
		}
		
		mTvCenter.setText(product.getName());
		mTvRate.setText(product.getHopeRate());
		mTvInvestTimes.setText(product.getInvestTime());
		mTvBeginInvestMoney.setText(product.getBeginMoneyNew());
		mTvBuyProductNum.setText(product.getPurchaseNum() + "");
		mTvTotalFinancingAmount.setText(product.getOrderAmount());
		mTvTotalInvestAmount.setText(product.getInvestMoney());
		mTvBenifitMode.setText(product.getReturnType());
		mTvValueDate.setText(product.getInterestBearingTimeNew());
		// The progress bar takes the whole-number part of the progress string, so "67.5" becomes
		// "67" and "80" stays "80".
		String progessNum = product.getProgessNum();
		String strValue = progessNum ;
		if (progessNum.contains(".")) {
			int nIndex = progessNum.indexOf(".");
			strValue = progessNum.substring(0, nIndex);
		}
		// pType above 20 gives the help icon and isFuliProduct 1; otherwise the share icon and 0.
		if (product.getpType() > 20) {
			isFuliProduct = 1;
			mIvRight.setImageResource(R.drawable.integral_help_icon);
		} else {
			isFuliProduct = 0;
			
			mIvRight.setImageResource(R.drawable.icon_product_desc_share);
		}
		
		// An empty or non-numeric progress string makes parseInt throw NumberFormatException here.
		mTBProgressView.setProgress(Integer.parseInt(strValue));
		mTBProgressView.setBgBottom(R.color.linecolor_grey_middle);
		mTBProgressView.setBgTop(R.color.textcolor_red);
		// The intro page is loaded only after the detail arrives, using the product's id.
		loadWebViewTypeData(mWebViewProductDesc, product);
	}

	/*
	 *  初始化 ViewPager 的内容
	 */
	private void initViewPagerContent() {
		// Inflates the intro and record pages, sets up the record list with its empty-state header
		// and paging listener, and binds both pages to the ViewPager.
		ILog.a(this, "initViewPagerContent ");
		mListView = new ArrayList<View>();
		mViewProductIntro = getLayoutInflater().inflate(R.layout.fragment_desc_product_intro, null);
		mListView.add(mViewProductIntro);
		//赋值
		mWebViewProductDesc = (WebView) mViewProductIntro.findViewById(R.id.webView_product_desc);
		
		mViewInvestRecord = getLayoutInflater().inflate(R.layout.fragment_desc_invest_record, null);
		mListView.add(mViewInvestRecord);
		mListViewDescRecord = (MyListView) mViewInvestRecord.findViewById(R.id.lv_product_desc_record);

		// The no-data header is added hidden; updateInvestRecordInfo shows it when a page comes
		// back empty.
		View viewNoData = LayoutInflater.from(this).inflate(R.layout.layout_no_data, null);
		mTvNoData = (TextView) viewNoData.findViewById(R.id.tv_no_data);
		mListViewDescRecord.addHeaderView(viewNoData);
		int heght = viewNoData.getHeight();
		viewNoData.setPadding(0, heght * -1, 0, 0);
		mTvNoData.setVisibility(View.GONE);

		mListInvestRecord = new ArrayList<InvestmentRecord>();
		mRecordAdapter = new ProductRecordAdapter(this, mListInvestRecord);
		mListViewDescRecord.setOnScrollListener2(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Requests the next page when none is in flight, the last visible row is within
				// one of the end, and pages remain. For example, with 31 rows, 11 visible starting
				// at row 20, nCurrentPage 1 and nTotalPage 3: 31 >= 30, so page 2 is fetched.
				if (!isRequesting
						&& (firstVisibleItem + visibleItemCount >= totalItemCount - 1)
						&& nCurrentPage < nTotalPage) {
					isRequesting = true;
					doConnection(10104, Integer.valueOf(nCurrentPage + 1));
				}
			}
		});
		mListViewDescRecord.setAdapter(mRecordAdapter);

		// The pager shows the two views from mListView in list order.
		mProductDesc = new AdapterProductDesc(mListView);
		mViewPagerDesc.setAdapter(mProductDesc);
		mViewPagerDesc.setOnPageChangeListener(new viewPageDescInfo());

		mViewPagerDesc.setCurrentItem(0);
	}

	/*
	 * 初始化 拉伸设置
	 */
	private void initStretchScrollView() {
		// Shows the rate and minimum-amount summary when the scroll view reports the top state,
		// and hides it otherwise.
		ILog.a(this, "initStretchScrollView ");
		// 拉伸设置
		mStretchScrollView
				.setOnScrollNavChangeListener(new StretchScrollView.OnScrollNavChangeListener() {

					@Override
					public void onScrollNavChanged(boolean isScrollTop) {
						if (isScrollTop) {
							mViewFlipper.setVisibility(View.VISIBLE);
							// The summary text is refreshed on each switch to the top state, so it
							// reflects the product loaded by then.
							mViewFlipper.showPrevious();
							if (mProduct != null) {
								String strRate = mProduct.getHopeRate();
								if (strRate != null && !TextUtils.isEmpty(strRate)) {
									mTvCenterRate.setText(strRate);
								}
								
								// The minimum amount is shown with the sub_begin_money_name suffix
								// appended, and only when non-empty.
								String strBeginMoney = mProduct.getBeginMoneyNew() ;
								if (strBeginMoney != null && !TextUtils.isEmpty(strBeginMoney)) {
									strBeginMoney = strBeginMoney
											+ getResources().getString(R.string.sub_begin_money_name);
									mTvCenterBeginMoney.setText(strBeginMoney);
								}
							}
						} else {
							mViewFlipper.setVisibility(View.GONE);
						}
					}
				});
	}

	/**
	 * 更新投资记录信息
	 * 
	 * @param result
	 */
	protected boolean updateInvestRecordInfo(Result result, boolean clear) {
		// Appends one page of records and returns true, or shows the no-data header and returns
		// false when the page is null or empty.
		ILog.a(this, "updateInvestRecordInfo ");
		InvestmentRecord[] products = (InvestmentRecord[]) result.getData();
		//InvestmentRecord[]返回的数据有可能为空，所以做非空判断
		if (products == null || (products.length == 0)) {
			ILog.a(this, "updateInvestRecordInfo no data");
			mTvNoData.setVisibility(View.VISIBLE);
			return false;
		}
		// With clear true the new page would replace the list instead of extending it.
		if (clear) {
			mListInvestRecord.clear();
		}
		for (InvestmentRecord p : products) {
			mListInvestRecord.add(p);
		}
		mRecordAdapter.notifyDataSetChanged();
		// Cleared only after a page with data, which reopens scroll paging.
		isRequesting = false;
		return true;
	}

	/**
	 * load Data to WebView
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	private void loadWebViewTypeData(WebView webViews, Product product) {
		// Enables JavaScript and loads the product's intro page by id into the intro WebView. A
		// finished page hides the loading dialog, and an SSL error cancels the load.
		ILog.a(this, "loadWebViewTypeData ");
		webViews.getSettings().setJavaScriptEnabled(true);
		webViews.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				ILog.i(TAG, "onPageStarted()+++++++++++++++++++++++++");
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if(!isFinishing()){
					AndroidUtils.hideDialog(FuliProductDetailActivity.this, mDialog);
				}
				
				ILog.i(TAG, "onPageFinished()+++++++++++++++++++++++++");
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				ILog.i(TAG, "onReceivedSslError()+++++++++++++++++++++++++");
				handler.cancel();
			}
		});

		// The page is chosen by the product id string, which comes from the Product set in
		// doProcessData.
		String typeId = product.getId();
		ILog.x("复利系列产品详情 介绍请求Id：" + typeId);
		String strPath = "https://www.fortune-app.example/products/appdetail.html?id=" + typeId;
		
		
		webViews.loadUrl(strPath);
	}

	/**
	 * 认购
	 */
	private void handleSubMoney() {
		// Logged-in users start the check chain with task 10008 behind mDialogOne; others go to
		// login, tagged with callback id 4.
		ILog.a(this, "handleSubMoney ");
		boolean bLogin = UserManage.isLogin();
		if (bLogin) {
			mDialogOne = AndroidUtils.showDialog(FuliProductDetailActivity.this,
					this.getString(R.string.common_loading));
			doConnection(10008);
		} else {
			Intent intent = new Intent(this, LoginActivity.class);
			// The callback id 4 is what mLoginCallbackReceiver matches to show the login message.
			Bundle bundle = new Bundle();
			// 启动登录页面，去登录
			bundle.putInt("loginCallbackId", 4);

			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * viewPage intro Listener
	 */
	private class viewPageDescInfo implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the radio tabs in step with swipes: the selected tab is checked and drawn at
			// size 20, the other at 14.
			mViewPagerDesc.setCurrentItem(position);
			if (position == 0) {
				mRbDescProductIntro.setTextSize(20);
				mRbDescInvestRecord.setTextSize(14);
				mRbDescProductIntro.setChecked(true);
			} else if (1 == position) {
				mRbDescProductIntro.setTextSize(14);
				mRbDescInvestRecord.setTextSize(20);
				mRbDescInvestRecord.setChecked(true);
			}
		}
	}
	
	/**
	 * Listens for the login-callback broadcast for as long as this screen lives.
	 */
	private void registerAllReceiver(){
		ILog.a(this, "registerAllReceiver ");
		isRegistReceiver = true ;
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.mivevio.android.wealth88.ACTION_LOGIN_CALLBACK");
		this.registerReceiver(mLoginCallbackReceiver, intentFilter);
	}
	
	private void unRegisterAllReceiver(){
		ILog.a(this, "unRegisterAllReceiver ");
		if(isRegistReceiver){
			this.unregisterReceiver(mLoginCallbackReceiver);
			isRegistReceiver = false ;
		}
	}
	
	/*******************监听器*************************/
	/*登录状态监听器*/
	private BroadcastReceiver mLoginCallbackReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// For callback id 4, shows any message sent with the broadcast; then, if the user is
			// now logged in, starts task 10105.
			ILog.a(FuliProductDetailActivity.this, "onReceive  ");
			Bundle bundle = intent.getExtras();
			if(bundle != null ){
				// A bundle without this key gives 0, which falls to the default case.
				int callbackId = bundle.getInt("loginCallbackId");
				switch (callbackId) {
				case 4:
					String message = bundle.getString("message");
					if(!TextUtils.isEmpty(message)){
						Commom.pubUpToastTip(message, FuliProductDetailActivity.this);
					}
					break;
				default:
					break;
				}
			}
			
			if(UserManage.isLogin()){
				doConnection(10105);
			}
		}
	};
	
	/**
	 * The DialogManage share view carries its Dialog in the view tag, which is read back here.
	 */
	private void initShareDialog(){
		shareDlgView = mShareDlgManager.getShareDialog(this);
		shareDlg = (Dialog)shareDlgView.getTag();
	}
	
	/*
	 * 分享 对话框
	 */
	private void showShareDialog(Product product){
		// Builds the dialog on first use; a null product returns with no dialog shown.
		if(shareDlg == null || product == null){
			initShareDialog();
		}
		if(product == null){
			return;
		}
		String productName = product.getName();
		String mFutureIncome = product.getBeginMoneyNew();
		String mYearIncome = product.getHopeRate();
		
		String text = this.getResources().getString(R.string.sms_content_product);
		
		// The invitation link is used only for a logged-in user with a non-null Commom.invUrl;
		// otherwise Commom.DEFAULT_URL is used.
		String mPromoteInv = "";
		if(UserManage.isLogin() && Commom.invUrl != null){
			mPromoteInv = Commom.invUrl;
		}
		else{
			mPromoteInv = Commom.DEFAULT_URL;
		}
		
		// Fills the sms_content_product template in this order: expected rate, product name,
		// minimum amount, link.
		text = String.format(text, mYearIncome,productName, mFutureIncome, mPromoteInv);
		
		
		HashMap<String, Object> hash = new HashMap<String, Object>();
		hash.put("text", text);
		
		mShareDlgManager.showShareDlg(this, shareDlg, shareDlgView, hash);
	}
}
