/*
 * Shows one product's detail screen and drives its subscribe flow. initUI builds the views,
 * registers a login broadcast receiver and starts three requests: the product detail, the first
 * investment-record page and, for a logged-in user, the plan list. doFetchData maps each numeric
 * request type to one manager call. doProcessData and doErrorData switch on the same type codes to
 * fill the header, the web description, the paged record list and the plan progress container. The
 * subscribe button chains a real-name check into a pay-password check, then opens a plan screen
 * chosen by the plans field, which this activity keeps together with the paging counters and the
 * shared record list.
 */
package com.mivevio.android.wealth88.save;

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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.mivevio.android.wealth88.model.salarybao.SalaryBaoPlanItem;
import com.mivevio.android.wealth88.ui.abstractactivity.CommomActivity;
import com.mivevio.android.wealth88.ui.adapter.AdapterProductDesc;
import com.mivevio.android.wealth88.ui.adapter.ProductRecordAdapter;
import com.mivevio.android.wealth88.ui.member.AuthenticationConfirmTradePwdActivity;
import com.mivevio.android.wealth88.ui.member.LoginActivity;
import com.mivevio.android.wealth88.ui.member.RealNameAuthenticationActivity;
import com.mivevio.android.wealth88.ui.product.IncomeCalculatorActivity;
import com.mivevio.android.wealth88.ui.widget.NodeProgressView;
import com.mivevio.android.wealth88.ui.widget.TxtBarProgressView;
import com.mivevio.android.wealth88.ui.widget.scroll.MyListView;
import com.mivevio.android.wealth88.ui.widget.scroll.StretchScrollView;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.ILog;

import java.util.ArrayList;
import java.util.List;

public class SalaryBaoProductDetailActivity extends CommomActivity {
	private static final String TAG = "SalaryBaoProductDetailActivity";

	@ViewInject(R.id.scrollview)
	private StretchScrollView mStretchScrollView;
	@ViewInject(R.id.tbpv_progress)
	private TxtBarProgressView mTBProgressView;

	@ViewInject(R.id.rateTextView)
	private TextView mTvRate;
	@ViewInject(R.id.tv_icon)
	private TextView mTvIcon;
	@ViewInject(R.id.tv_center)
	private TextView mTvCenter;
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

	// 滚动代理时的UI
	@ViewInject(R.id.tv_center_rate)
	private TextView mTvCenterRate;
	@ViewInject(R.id.tv_center_begin_money)
	private TextView mTvCenterBeginMoney;
	// 投资记录的提示
	private TextView mTvNoData;

	@ViewInject(R.id.ll_container)
	private LinearLayout mLlContainer;

	// 产品对象
	private Product mProduct;
	/**
	 * 第一个页面的RB
	 */
	@ViewInject(R.id.rb_desc_product_intro)
	private RadioButton mRbDescProductIntro;
	/**
	 * 第二个页面的RB
	 */
	@ViewInject(R.id.rb_desc_invest_record)
	private RadioButton mRbDescInvestRecord;

	/**
	 * 立即申购等按钮的点击
	 */
	@ViewInject(R.id.btn_calculator)
	private Button mBtnCalculator;

	@ViewInject(R.id.btn_sub_now)
	private Button mBtnSubNow;
	@ViewInject(R.id.iv_right)
	private ImageView mIvRight;

	@ViewInject(R.id.iv_left)
	private ImageView mIvLeft;

	/**
	 * 滚动代理
	 */
	@ViewInject(R.id.viewfilpper)
	private ViewFlipper mViewFlipper;
	/**
	 * 投资详情的web页
	 */
	private WebView mWebViewProductDesc;
	/**
	 * 投资记录的适配器
	 */
	private ProductRecordAdapter mRecordAdapter;
	private AdapterProductDesc mProductDesc;
	private ProductManage mProductManage;
	private SafetyManage mSafetyManage;

	@ViewInject(R.id.viewpager)
	private ViewPager mViewPagerDesc;

	// 当前页码
	private int nCurrentPage = 0;
	// 总页码 通过请求赋值
	private int nTotalPage = 0;
	// 投资记录
	private ArrayList<InvestmentRecord> mListInvestRecord;
	/**
	 * Product id read from the launching intent, or -1 when the extra is absent; it is passed on
	 * to both subscribe screens.
	 */
	private int mProductId = -1;
	/**
	 * Guards unRegisterAllReceiver so the login receiver is only unregistered when it is
	 * registered, since unregistering an unknown receiver throws.
	 */
	private boolean isRegistReceiver = false;
	/**
	 * 投资明细和详情的切换页面
	 */
	private List<View> mListView;
	/**
	 * 第一个页面
	 */
	private View mViewProductIntro;
	/**
	 * 第二个页面
	 */
	private View mViewInvestRecord;
	/**
	 * 投资记录的listview
	 */
	private MyListView mListViewDescRecord;

	/**
	 * True while an investment-record page request is outstanding; both onScroll and doFetchData
	 * set it, so the first page request also blocks paging.
	 */
	private boolean isRequesting;

	/**
	 * Loading dialog for the subscribe checks, kept apart from the inherited mDialog that covers
	 * the initial load.
	 */
	private ProgressDialog mDialogOne;
	/**
	 * Whether the last plan list fetched was non-empty; picks the layout in mLlContainer and is
	 * cleared in onPause and on a failed plan request.
	 */
	private boolean isProductPlans = false;
	/**
	 * Null until a plan list request succeeds; each inner list holds the nodes of one plan, and
	 * whether the outer list is null, empty or non-empty decides where the subscribe flow goes.
	 */
	private ArrayList<ArrayList<SalaryBaoPlanItem>> plans = null;

	@Override
	protected boolean initData() {
		ILog.a(this, "initData");
		mProductManage = new ProductManage(this);
		mSafetyManage = new SafetyManage(this);
		Intent i = getIntent();
		if (i != null) {
			// Example: an extra of 25 gives a stub product whose id is "25"; only the id is set
			// until the detail reply replaces mProduct.
			mProductId = i.getIntExtra("intent_product_id", -1);
			mProduct = new Product();
			mProduct.setId("" + mProductId);
		}

		return true;
	}

	@Override
	protected void initUI() {
		ILog.a(this, "initUI");
		// Must run before setContentView, because a window feature cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View contentview = LayoutInflater.from(this).inflate(
				R.layout.activity_salarybaoproductdetail, null);
		setContentView(contentview);
		// Fills the @ViewInject fields from the inflated view; resetLayout and every later step
		// use those fields.
		ViewInjectUtils.injectViews(
				SalaryBaoProductDetailActivity.class, this,
				contentview);

		// Creates the web view and record list that the detail and record replies write into, so
		// it has to run before the requests below are sent.
		resetLayout();
		registerAllReceiver();
		// Sent without a page parameter, so doFetchData asks for page 1.
		doConnection(10104);
		doConnection(10004);
		if (UserManage.isLogin()) {
			doConnection(10105);
		}
		// Hidden when the description web page finishes loading, or when any request fails.
		mDialog = AndroidUtils.showDialog(this,
				getString(R.string.common_loading));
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
			ActivitySwitcher.getInstance().gotoWebActivity(this,
					getString(R.string.salarybao),
					"http://m.company.example/new/activity/xinzibao/index.html", false,
					null, null);
			break;
		case R.id.rb_desc_product_intro:
			mViewPagerDesc.setCurrentItem(0);
			break;
		case R.id.rb_desc_invest_record:
			mViewPagerDesc.setCurrentItem(1);
			break;
		// Passes the current hope rate to the calculator; before the detail reply, mProduct is
		// still the stub built in initData.
		case R.id.btn_calculator:
			Intent calInt = new Intent(this,
					IncomeCalculatorActivity.class);
			Product product = mProduct;
			if (product != null) {
				calInt.putExtra(
						"rate",
						product
						.getHopeRate());
				startActivity(calInt);
			}
			break;
		case R.id.btn_sub_now:
			handleSubMoney();
			break;
		case R.id.iv_left:

			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Maps the request's type to one manager call and returns that call's Result; an unknown type
	 * returns the request itself unchanged.
	 */
	@Override
	public Result doFetchData(Object request) throws Exception {
		ILog.a(this, "doFetchData");
		Result result = (Result) request;
		switch (result.getType()) {
		case 10004:
			ILog.a(this, "doFetchData PRODUCT_DETAIL_INFO");
			result = mProductManage.getFuliAndOtherDetailNew(mProduct);
			break;
		case 10008:
			ILog.a(this, "doFetchData NAME_CERTIFICATE_TASK_TYPE");
			result = mSafetyManage.getAuthentication(null);
			break;
		case 10009:
			ILog.a(this, "doFetchData CERTIFICATE_TRANSFER_PWD_TASK_TYPE");
			result = mSafetyManage.getPayPasswordExist(null);
			break;
		case 10104:
			ILog.a(this, "doFetchData PRODUCT_INVEST_RECORD");
			isRequesting = true;
			// Page defaults to 1 unless the request carries an Integer as its first parameter, as
			// onScroll does with nCurrentPage + 1; each page asks for 30 records.
			int pageIndex = 1;
			Object[] params = result.getParams();
			if (params != null && params.length >= 1
					&& params[0] instanceof Integer)
				pageIndex = (Integer) params[0];
			result = mProductManage.getRecordOfInvestment(mProduct,
					pageIndex, 30);
			break;

		case 10105:
			ILog.a(this, "doFetchData PRODUCT_SALARY_ALL_PLANS");
			result = mProductManage.getSalaryBaoProductAllPlanList();

			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * Handles a successful reply, switching on the same type codes that doFetchData used.
	 */
	@Override
	public void doProcessData(Object result) throws Exception {
		Result r = (Result) result;
		switch (r.getType()) {
		case 10004:
			ILog.a(this, "doFetchData PRODUCT_DETAIL_INFO");
			mProduct = (Product) r.getData();
			updateUI(mProduct);
			loadWebViewTypeData(mWebViewProductDesc,
					mProduct);

			break;
		case 10008:
			ILog.a(this, "doFetchData NAME_CERTIFICATE_TASK_TYPE");
			User user1 = (User) r.getData();
			// A user without real-name authentication is sent to that screen, with this class as
			// the place to return to; otherwise the pay-password check follows.
			boolean bAuth = user1.isAuthentication();
			ILog.i(TAG, "bAuth=" + bAuth);
			if (bAuth) {
				doConnection(10009);
			} else {
				AndroidUtils.hideDialog(this, mDialogOne);
				Intent realAuth = new Intent(this,
						RealNameAuthenticationActivity.class);
				realAuth.putExtra("forwardClass",
						SalaryBaoProductDetailActivity.class);
				startActivity(realAuth);
			}
			break;
		case 10009:
			ILog.a(this, "doFetchData CERTIFICATE_TRANSFER_PWD_TASK_TYPE");
			User user2 = (User) r.getData();
			boolean bPwd = user2.isPayPasswordExist();
			ILog.i(TAG, "bPwd=" + bPwd);
			// The subscribe dialog is hidden here whatever the outcome, since this is the last
			// step of the check chain.
			AndroidUtils.hideDialog(this, mDialogOne);
			// With a pay password set, a non-empty plan list opens the step-one subscribe screen
			// and an empty list opens the new-plan screen; if plans is still null, neither screen
			// opens.
			if (bPwd) {
				// 进入增发
				if (plans != null && plans.size() != 0)
					ActivitySwitcher.getInstance().gotoSalarySubscribStepOneActivity(this, mProductId, null);
				if (plans != null && plans.size() == 0)
					ActivitySwitcher.getInstance().gotoSalarySubscribNewPlanActivity(this, mProductId, null);
				break;

			} else {
				Intent certTrans = new Intent(this,
						AuthenticationConfirmTradePwdActivity.class);
				certTrans.putExtra("forwardClass",
						SalaryBaoProductDetailActivity.class);
				startActivity(certTrans);
			}
			break;
		case 10104:
			ILog.a(this, "doFetchData PRODUCT_INVEST_RECORD");
			// Pages are appended, never cleared, and nCurrentPage only advances when the reply had
			// records. Example: a first reply of 30 records moves nCurrentPage from 0 to 1, so the
			// next scroll request asks for page 2.
			if (updateInvestRecordInfo(r, false))
				nCurrentPage++;
			// The total page count comes from each reply's totalPage field and bounds the paging
			// check in onScroll.
			nTotalPage = r.getTotalPage();
			break;

		case 10105:
			ILog.a(this, "doFetchData PRODUCT_SALARY_ALL_PLANS");

			if (r != null) {
				// The reply is an outer list of plans, each a list of plan items; it is kept for
				// the subscribe flow as well as drawn.
				plans = (ArrayList<ArrayList<SalaryBaoPlanItem>>) r
						.getData();
				updateAllPlansLayout(plans);

			}
			ILog.x(r.getData() + "");
			break;
		default:
			break;
		}
	}

	/**
	 * Handles a failed request: hides both dialogs unless the activity is finishing, then reacts
	 * by type.
	 */
	@Override
	public void doErrorData(Object request) throws Exception {
		ILog.a(this, "doErrorData ");
		if (!isFinishing()) {
			AndroidUtils.hideDialog(this, mDialog);
			AndroidUtils.hideDialog(this, mDialogOne);
		}
		Result r = (Result) request;
		switch (r.getType()) {
		case 10004:
			ILog.a(this, "doErrorData PRODUCT_DETAIL_INFO");
			Commom.pubUpToastTip(r.getMsg(), this);
			break;
		case 10008:
			ILog.a(this, "doErrorData NAME_CERTIFICATE_TASK_TYPE");
			// Result codes above -101 open the real-name screen, so -100 opens it while -101 or
			// lower only shows the message as a toast.
			if (r.getResultCode() > -101) {
				Intent realAuth = new Intent(this,
						RealNameAuthenticationActivity.class);
				realAuth.putExtra("forwardClass",
						SalaryBaoProductDetailActivity.class);
				startActivity(realAuth);
			} else {
				Commom.pubUpToastTip(r.getMsg(), this);
			}
			break;
		case 10009:
			ILog.a(this, "doErrorData CERTIFICATE_TRANSFER_PWD_TASK_TYPE");
			// Same split as the real-name case: codes above -101 open the trade-password screen,
			// and the rest show a toast.
			if (r.getResultCode() > -101) {
				Intent certTrans = new Intent(this,
						AuthenticationConfirmTradePwdActivity.class);
				certTrans.putExtra("forwardClass",
						SalaryBaoProductDetailActivity.class);
				startActivity(certTrans);
			} else {
				Commom.pubUpToastTip(r.getMsg(), this);
			}
			break;
		case 10104:
			ILog.a(this, "doErrorData PRODUCT_INVEST_RECORD");
			// Clearing the flag lets a later scroll send the same page again, since nCurrentPage
			// did not advance.
			isRequesting = false;
			break;

		case 10105:
			ILog.a(this, "doErrorData PRODUCT_SALARY_ALL_PLANS");

			Commom.pubUpToastTip(r.getMsg(), this);
			// The next container rebuild then shows the layout used when there are no plans.
			isProductPlans = false;
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the page start to Umeng analytics under TAG; onPause reports the matching end.
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing this lets a later empty plan list show the no-plan layout again, because
		// updateAllPlansLayout only ever sets the flag to true.
		isProductPlans = false;
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the login receiver; the flag guard makes a second call do nothing.
		unRegisterAllReceiver();
	}

	/**
	 * 初始化所有界面
	 */
	private void resetLayout() {
		ILog.a(this, "resetLayout ");
		initViewPagerContent();

		initStretchScrollView();

		// isProductPlans is still false here, so the container starts with the no-plan layout
		// until a non-empty plan list arrives.
		initContainerWithLoginState(isProductPlans);

		mBtnCalculator.setOnClickListener(this);
		mBtnSubNow.setOnClickListener(this);

		mRbDescProductIntro.setOnClickListener(this);
		// The selected tab's label uses size 20 and the other uses 14, the same sizes the page
		// listener sets.
		mRbDescProductIntro.setTextSize(20);
		mRbDescInvestRecord.setOnClickListener(this);
		mIvLeft.setOnClickListener(this);
		mIvRight.setOnClickListener(this);
		mIvRight.setImageResource(R.drawable.integral_help_icon);
	}

	

	/**
	 * 更新主界面
	 * 
	 * @param product
	 */
	private void updateUI(Product product) {
		// The coin flag takes precedence over the transfer flag when choosing the badge; with
		// neither set, the badge is removed from the layout.
		ILog.a(this, "updateUI ");

		// 更新主角图标 【增 赚】
		if (mProduct.isUseCoins()) {
			mTvIcon.setVisibility(View.VISIBLE);
			mTvIcon.setBackgroundResource(R.drawable.eight_coin_background);
			mTvIcon.setText("");
		} else if (mProduct.isTransfer()) {
			mTvIcon.setVisibility(View.VISIBLE);
			mTvIcon.setBackgroundResource(R.drawable.blue_background);
			mTvIcon.setText(R.string.zhuan);
		} else {
			mTvIcon.setVisibility(View.GONE);
		}

		// 更新标题
		mTvCenter.setText(product.getName());
		// 更新顶部RATE
		mTvRate.setText(product.getHopeRate());
		mTvInvestTimes.setText(product.getInvestTime());
		mTvBeginInvestMoney.setText(product.getBeginMoneyNew());
		mTvBuyProductNum.setText(product.getPurchaseNum() + "");
		mTvTotalFinancingAmount.setText(product.getOrderAmount());
		mTvTotalInvestAmount.setText(product.getInvestMoney());
		mTvBenifitMode.setText(product.getReturnType());
		// 进度条
		String strProgress = product.getProgessNum();
		// The progress text is cut at its first dot, not rounded: "56.78" gives 56, "99.9" gives
		// 99, and "100" stays 100.
		String strValue;
		if (strProgress.contains(".")) {
			int nIndex = strProgress.indexOf(".");
			strValue = strProgress.substring(0, nIndex);
		} else {
			strValue = strProgress;
		}
		mTBProgressView.setProgress(Integer.parseInt(strValue));
		mTBProgressView.setBgBottom(R.color.linecolor_grey_middle);
		mTBProgressView.setBgTop(R.color.textcolor_red);
	}

	/**
	 * 显示理财计划进度
	 * @param plans 
	 */
	private void updateAllPlansLayout(
			ArrayList<ArrayList<SalaryBaoPlanItem>> plans) {
		// Rebuilds the container from scratch; the flag is only raised here, so an empty list
		// keeps whatever value it had, and each plan then gets its own inflated progress row.
		ILog.a(this, "updateAllPlansLayout ");
		if (plans.size() != 0)
			isProductPlans = true;
		initContainerWithLoginState(isProductPlans);

		for (int i = 0; i < plans.size(); i++) {
			ArrayList<SalaryBaoPlanItem> plan = plans.get(i);
			View view = LayoutInflater.from(this).inflate(
					R.layout.layout_salarybaoproductdeatil_nodeprogress, null);
			mLlContainer.addView(view);
			TextView title = (TextView) view
					.findViewById(R.id.tv_nodeprogresstitle);
			NodeProgressView nodeProgressView = (NodeProgressView) view
					.findViewById(R.id.npv_progress);

			// Each row title appends the period number of the plan's first item to the
			// finance-plan label.
			title.setText(getString(R.string.salarybao_finance_plan)
					+ plan.get(0).getPeriod_number());
			nodeProgressView.setNodeList(plan);
		}

	}

	/**
	 * 理财计划切换界面
	 * @param loginState
	 */
	private void initContainerWithLoginState(boolean loginState) {
		ILog.a(this, "initContainerWithLoginState ");
		// Clearing first keeps repeated calls from stacking headers and plan rows; the flag picks
		// between the schedule title layout and the without-login layout.
		mLlContainer.removeAllViews();
		ILog.x("有没有理财计划:" + loginState);
		if (loginState) {
			LayoutInflater.from(this).inflate(
					R.layout.layout_salarybaoproductdetail_schedule_title,
					mLlContainer, true);

		} else {
			LayoutInflater.from(this).inflate(
					R.layout.layout_salarybaoproductdetail_without_login,
					mLlContainer, true);

		}
	}

	/**
	 * 初始化只显示文件的ViewPager
	 */
	private void initViewPagerContent() {
		ILog.a(this, "initViewPagerContent ");
		mListView = new ArrayList<View>();

		// 产品详细
		mViewProductIntro = getLayoutInflater().inflate(
				R.layout.fragment_desc_product_intro, null);
		mListView.add(mViewProductIntro);
		mWebViewProductDesc = (WebView) mViewProductIntro
				.findViewById(R.id.webView_product_desc);

		// 投资记录
		mViewInvestRecord = getLayoutInflater().inflate(
				R.layout.fragment_desc_invest_record, null);
		mListView.add(mViewInvestRecord);
		mListViewDescRecord = (MyListView) mViewInvestRecord
				.findViewById(R.id.lv_product_desc_record);
		// The no-data header sits above the records and stays hidden until a record reply comes
		// back empty.
		View viewNoData = LayoutInflater.from(this).inflate(
				R.layout.layout_no_data, null);
		mTvNoData = (TextView) viewNoData.findViewById(R.id.tv_no_data);

		mListViewDescRecord.addHeaderView(viewNoData);

		int heght = viewNoData.getHeight();
		viewNoData.setPadding(0, heght * -1, 0, 0);
		mTvNoData.setVisibility(View.GONE);
		mListInvestRecord = new ArrayList<InvestmentRecord>();
		// The adapter gets mListInvestRecord itself, so updateInvestRecordInfo appends to that
		// list and then only has to notify.
		mRecordAdapter = new ProductRecordAdapter(SalaryBaoProductDetailActivity.this,
				mListInvestRecord);
		mListViewDescRecord
				.setOnScrollListener2(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						// isRequesting keeps repeated scroll callbacks from sending the same page
						// request twice. It is set before the request is sent, then cleared in
						// updateInvestRecordInfo when a page brings data, or in doErrorData.
						if (!isRequesting) {
							// Example: with 30 records plus the header, totalItemCount is 31;
							// showing items 20 to 29 gives 20 + 10 = 30 >= 30, so the next page is
							// requested if fewer than nTotalPage pages have arrived.
							if ((firstVisibleItem + visibleItemCount) >= (totalItemCount - 1)
									&& nCurrentPage < nTotalPage) {
								// 翻页
								isRequesting = true;
								doConnection(10104,
										nCurrentPage + 1);
							}
						}
					}
				});

		mListViewDescRecord.setAdapter(mRecordAdapter);

		mProductDesc = new AdapterProductDesc(mListView);
		mViewPagerDesc.setAdapter(mProductDesc);
		// The listener keeps the radio buttons in step with swipes, while onClick handles taps on
		// the buttons themselves.
		mViewPagerDesc.setOnPageChangeListener(new viewPageDescInfo());
		mViewPagerDesc.setCurrentItem(0);
	}

	/**
	 * 初始化scrollview的滑动
	 */
	private void initStretchScrollView() {
		ILog.a(this, "initStretchScrollView ");
		mStretchScrollView
				.setOnScrollNavChangeListener(new StretchScrollView.OnScrollNavChangeListener() {
					@Override
					public void onScrollNavChanged(boolean isScrollTop) {
						// Scrolling to the top shows the compact header in the flipper and fills
						// it from mProduct, skipping any value that is null or empty; scrolling
						// away hides it.
						if (isScrollTop) {
							// 显示头部
							mViewFlipper.setVisibility(View.VISIBLE);
							mViewFlipper.showPrevious();

							if (mProduct != null) {
								String strHopeRate = mProduct.getHopeRate();
								if (strHopeRate != null
										&& !TextUtils.isEmpty(strHopeRate)) {
									mTvCenterRate.setText(strHopeRate);
								}

								String strBeginName = mProduct
										.getBeginMoneyNew();
								if (strBeginName != null
										&& !TextUtils.isEmpty(strBeginName)) {
									// The begin amount gets the sub_begin_money_name suffix before
									// it is shown.
									strBeginName += getResources().getString(
											R.string.sub_begin_money_name);
									mTvCenterBeginMoney.setText(strBeginName);
								}
							}

						} else {
							// 隐藏头部
							mViewFlipper.setVisibility(View.GONE);
						}
					}
				});
	}

	/**
	 * 更新投资记录列表
	 * 
	 * @param result
	 */
	protected boolean updateInvestRecordInfo(Result result, boolean isCleanData) {
		// Returns true only when the reply had records; a null or empty array shows the no-data
		// header and leaves isRequesting as it was.
		ILog.a(this, "updateInvestRecordInfo ");
		InvestmentRecord[] listItem = (InvestmentRecord[]) result.getData();
		if (listItem == null || listItem.length == 0) {
			ILog.a(this, "updateInvestRecordInfo no data");
			mTvNoData.setVisibility(View.VISIBLE);
			return false;
		} else {
			// isCleanData replaces the list instead of appending; this class only calls it with
			// false.
			if (isCleanData) {
				mListInvestRecord.clear();
			}
			for (InvestmentRecord r : listItem) {
				mListInvestRecord.add(r);
			}
			mRecordAdapter.notifyDataSetChanged();
			isRequesting = false;
			return true;
		}
	}

	/**
	 * 详情采用WebView 定期
	 * 
	 * @param webViews
	 * @param product
	 */
	private void loadWebViewTypeData(WebView webViews, Product product) {
		// Runs on each successful detail reply, setting up the same web view again and loading the
		// product's detail page by its id.
		ILog.a(this, "loadWebViewTypeData ");
		WebSettings webSettings = webViews.getSettings();
		webSettings.setJavaScriptEnabled(true);

		webViews.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				ILog.i(TAG, "onPageStarted()+++++++++++++++++++++++++");
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The initial loading dialog is hidden here rather than in doProcessData, so it
				// stays up until the description page has loaded.
				if (!isFinishing()) {
					AndroidUtils.hideDialog(
							SalaryBaoProductDetailActivity.this,
							mDialog);
				}
				ILog.i(TAG, "onPageFinished()+++++++++++++++++++++++++");
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				ILog.i(TAG, "onReceivedSslError()+++++++++++++++++++++++++");
				// An SSL error cancels the page load rather than going on.
				handler.cancel();
			}
		});

		String strPath = "https://www.company.example/products/appdetail.html?id=" + product.getId();
		webViews.loadUrl(strPath);

	}

	private void handleSubMoney() {
		ILog.a(this, "handleSubMoney ");
		// A logged-in user starts the check chain with the real-name request; otherwise login
		// opens with callback id 4, which the login receiver matches when it shows its message.
		boolean bLogin = UserManage.isLogin();
		if (bLogin) {
			mDialogOne = AndroidUtils.showDialog(this,
					getString(R.string.common_loading));
			doConnection(10008);

		} else {// 带参数启动登录页面
			Intent login = new Intent(this, LoginActivity.class);
			Bundle b = new Bundle();
			b.putInt("loginCallbackId", 4);
			login.putExtras(b);
			startActivity(login);
		}
	}

	/**
	 * 页面切换监听
	 */
	private class viewPageDescInfo implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// The selected page's button is checked and enlarged to size 20, and the other shrinks
			// to 14.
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

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}

	/**
	 * On the login callback broadcast, callback id 4 toasts any non-empty message, and a missing
	 * id reads as 0. Whenever the user is now logged in, the plan list is fetched again so the
	 * container and the subscribe flow can use it.
	 */
	private BroadcastReceiver mLoginCallbackReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			ILog.a(SalaryBaoProductDetailActivity.this,
					"onReceive  " );
			Bundle b = intent.getExtras();
			if (b != null) {
				int loginCallbackId = b.getInt("loginCallbackId");
				// 立即认购
				if (4 == loginCallbackId) {
					String strMsg = b.getString("message");
					if (!TextUtils.isEmpty(strMsg)) {
						Commom.pubUpToastTip(strMsg,
								SalaryBaoProductDetailActivity.this);
					}
				}
			}

			if (UserManage.isLogin())
				doConnection(10105);
		}
	};

	private void registerAllReceiver() {
		ILog.a(this, "registerAllReceiver " );
		// Set before registering so onDestroy knows there is a receiver to remove.
		isRegistReceiver = true;
		// 登录回调
		IntentFilter loginCallbackFilter = new IntentFilter();
		loginCallbackFilter.addAction("com.mivevio.android.wealth88.ACTION_LOGIN_CALLBACK");
		registerReceiver(mLoginCallbackReceiver, loginCallbackFilter);
	}

	private void unRegisterAllReceiver() {
		ILog.a(this, "unRegisterAllReceiver " );
		if (isRegistReceiver) {
			unregisterReceiver(mLoginCallbackReceiver);
			isRegistReceiver = false;
		}
	}
}
