/*
 * Shows the detail screen of one product whose id comes in the launching intent. initUI starts two
 * background requests, one for the product detail and one for the first page of investment
 * records. The results come back through doFetchData, doProcessData and doErrorData, keyed by the
 * same numeric type codes. The detail fills the header views and loads a description page into a
 * WebView, while the records fill a list on the second page of a two-page ViewPager, with more
 * pages loaded as the list scrolls near its end. The subscribe button runs a chain of checks:
 * login, then real-name authentication, then pay password, ending at the order screen or at
 * whichever screen supplies what is missing.
 */
package com.mivevio.android.wealth88.save;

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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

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

public class ShengxinBaoProductDetailActivity extends CommomActivity{
	@ViewInject(R.id.iv_left)
	private ImageView mIvLeft;
	@ViewInject(R.id.rateTextView)
	private TextView mTvRate;
	@ViewInject(R.id.tv_center)
	private TextView mTvCenter;
	@ViewInject(R.id.tv_invest_times)
	private TextView mTvInvestTimes;
	@ViewInject(R.id.tv_begin_invest_money)
	private TextView mTvBeginInvestMoney;
	@ViewInject(R.id.tbpv_progress)
	private TxtBarProgressView mTBProgressView;
	@ViewInject(R.id.scrollview)
	private StretchScrollView mStretchScrollView;
	@ViewInject(R.id.tv_buy_product_num)
	private TextView mTvBuyProductNum;
	@ViewInject(R.id.tv_total_financing_amount)
	private TextView mTvTotalFinancingAmount;
	@ViewInject(R.id.tv_total_invest_amount)
	private TextView mTvTotalInvestAmount;
	@ViewInject(R.id.tv_benifit_mode)
	private TextView mTvBenifitMode;
	@ViewInject(R.id.rb_desc_product_intro)
	private RadioButton mRbDescProductIntro;
	@ViewInject(R.id.rb_desc_invest_record)
	private RadioButton mRbDescInvestRecord;
	@ViewInject(R.id.viewpager)
	private ViewPager mViewPagerDesc;
	private List<View> mListView;
	private View mViewProductIntro;
	private View mViewInvestRecord;
	private AdapterProductDesc mProductDesc; 
	private WebView mWebViewProductDesc;  
	private MyListView mListViewDescRecord;
	private ProductRecordAdapter mRecordAdapter;
	private ArrayList<InvestmentRecord> mListInvestRecord;
	@ViewInject(R.id.btn_sub_now)
	private Button mBtnSubNow;
	@ViewInject(R.id.btn_calculator)
	private Button mBtnCalculator;
	private User user;
	/**
	 * Guards unregisterReceiver in onDestroy, since unregistering a receiver that is not
	 * registered throws IllegalArgumentException.
	 */
	private boolean isRegistReceiver = false;
	/**
	 * Count of record pages loaded so far; the next scroll-triggered request asks for nCurrentPage
	 * + 1.
	 */
	private int nCurrentPage = 0;
	/**
	 * Starts at 0, so no scroll load can happen until the first record result has set it.
	 */
	private int nTotalPage = 0;
	private boolean isRequesting;
	/**
	 * Stays -1 when the intent has no "intent_product_id" extra, and that -1 is then used as the
	 * product id.
	 */
	private int mProductId = -1;
	private TextView mTvNoData;
	@ViewInject(R.id.viewfilpper)
	private ViewFlipper mViewFlipper;

	private Product mProduct;
	private ProductManage mProductManage;
	private SafetyManage mSafetyManage;
	/**
	 * Loading dialog shown in initUI and again in handleSubMoney; it is hidden when the detail
	 * arrives, when the pay-password check ends, or on any error.
	 */
	private ProgressDialog mProgressDialog ;
	private ProgressDialog mDialogOne;
	@ViewInject(R.id.tv_icon)
	private TextView mTvIcon;
	@ViewInject(R.id.tv_center_rate)
	private TextView mTvCenterRate;
	@ViewInject(R.id.tv_center_begin_money)
	private TextView mTvCenterBeginMoney;

	@ViewInject(R.id.iv_right)
	private ImageView mIvRight;
	@ViewInject(R.id.ll_container)
	private LinearLayout mLlContainer;
	private View mShareDialogView;
	private Dialog mShareDialog;
	
	@Override
	protected boolean initData() {
		// Both managers must exist before initUI, because doFetchData calls them for the requests
		// that initUI starts.
		mProductManage = new ProductManage(this);
		mSafetyManage = new SafetyManage(this);
		Intent intent = getIntent();
		if(intent!=null){
			mProductId = intent.getIntExtra("intent_product_id",-1);
			// A bare Product carrying only the id; doFetchData sends it with the detail and record
			// requests, and it is replaced by the fetched product in doProcessData.
			mProduct = new Product();
			mProduct.setId(mProductId+"");
		}
		return true;
	}
	
	@Override
	protected void initUI() {
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View contentview = LayoutInflater.from(this).inflate(R.layout.activity_shengxinbaodetail, null);
		setContentView(contentview);
		// Injection fills every @ViewInject field from the inflated layout, so it has to run
		// before resetLayout, which sets listeners on those fields.
		ViewInjectUtils.injectViews(ShengxinBaoProductDetailActivity.class, this, contentview);
		resetLayout();
		registLoginReceiver();
		// Type 10104 with no params loads record page 1, because doFetchData falls back to
		// pageIndex 1.
		doConnection(10104);
		doConnection(10004);
		mProgressDialog=AndroidUtils.showDialog(this, getString(R.string.common_loading));
	}

	private void registLoginReceiver(){
		isRegistReceiver = true;
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.mivevio.android.wealth88.ACTION_LOGIN_CALLBACK");
		registerReceiver(mLoginReceiver, intentFilter);
	}
	
	private void unRegisterReceiver(){
		if(isRegistReceiver){			
			unregisterReceiver(mLoginReceiver);
			isRegistReceiver = false;
		}
	}
	private BroadcastReceiver mLoginReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			// Id 4 is the value handleSubMoney puts into the login intent, so only login results
			// from the subscribe flow show their message here.
			int callbackId = bundle.getInt("loginCallbackId");
			if (4 == callbackId ) {
				String message = bundle.getString("message");
				if (!TextUtils.isEmpty(message)) {
					Commom.pubUpToastTip(message,ShengxinBaoProductDetailActivity.this);
				}
			}
		}
	};
	
	@Override
	public Result doFetchData(Object obj) throws Exception {
		Result result = (Result) obj;
		switch (result.getType()) {
		case 10004:
			result = mProductManage.getShengxinbaoDetail(mProduct);
			break;
		case 10104:
			// The scroll listener sets this flag before sending; it is set here too for the first
			// request from initUI. It is cleared after records arrive in updateInvestRecordInfo,
			// or in doErrorData, and the scroll listener checks it to avoid another page load.
			isRequesting = true;
			int pageIndex = 1;
			Object[] objParams = result.getParams();
			// A scroll-triggered request passes the page number as its first param; for example,
			// doConnection(10104, 2) asks for page 2, and any other params give page 1.
			if(objParams!=null && objParams.length>=1 && objParams[0]instanceof Integer){
				pageIndex = (Integer) objParams[0];
			}
			// Records are requested 30 per page.
			result = mProductManage.getRecordOfInvestmentSXB(mProduct,pageIndex,30);
			break;
		case 10008:
			result = mSafetyManage.getAuthentication(null);
			break;
		case 10009:
			result = mSafetyManage.getPayPasswordExist(null);
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	public void doProcessData(Object obj) throws Exception {
		super.doProcessData(obj);
		Result result = (Result) obj;
		boolean state;
		switch (result.getType()) {
		case 10004:
			// The fetched product replaces the bare one from initData, so later requests, the
			// calculator and the web page all use the full data.
			mProduct = (Product) result.getData();
			updateUI(mProduct);
			loadWebViewTypeData(mWebViewProductDesc, mProduct);
			AndroidUtils.hideDialog(this, mProgressDialog);
			break;
		case 10104:
			state = updateInvestRecordInfo(result,false);
			// The page counter only moves when the page had records; an empty result leaves
			// nCurrentPage unchanged.
			if(state){
				nCurrentPage += 1;
			}
			// nTotalPage is taken from the result's total page count and bounds the scroll-triggered
			// loading in onScroll.
			nTotalPage = result.getTotalPage();
			break;
		case 10008://实名认证
			// Authenticated users go straight on to the pay-password check, with the loading
			// dialog still showing; otherwise the dialog closes and the real-name screen opens
			// with this class as the place to return to.
			user = (User) result.getData();
			state = user.isAuthentication();
			if(state){
				doConnection(10009);
			}else{
				AndroidUtils.hideDialog(this, mProgressDialog);
				Intent intent = new Intent(this, RealNameAuthenticationActivity.class);
				intent.putExtra("forwardClass", ShengxinBaoProductDetailActivity.class);
				startActivity(intent);
			}
			
			break;
		case 10009://交易密码
			user = (User) result.getData();
			// This is the last step of the subscribe chain, so the dialog is hidden before either
			// moving to the order screen with the product id or asking for a trade password.
			state = user.isPayPasswordExist();
			AndroidUtils.hideDialog(this, mProgressDialog);
			if(state){
				ActivitySwitcher.getInstance().gotoShengxinBaoOrderActivity(this, mProductId, null);
				ILog.m("订单页面");
			}else{
				Intent intent = new Intent(this, AuthenticationConfirmTradePwdActivity.class);
				intent.putExtra("forwardClass", ShengxinBaoProductDetailActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void doErrorData(Object obj) throws Exception {
		super.doErrorData(obj);
		// All three dialogs are closed only while the activity is alive, since dismissing a dialog
		// of a finishing activity can fail.
		if(!isFinishing()){
			AndroidUtils.hideDialog(this, mDialog);
			AndroidUtils.hideDialog(this, mDialogOne);
			AndroidUtils.hideDialog(this, mProgressDialog);
		}
		Result result = (Result) obj;
		switch (result.getType()) {
		case 10004:
			ILog.a(this, "doErrorData PRODUCT_DETAIL_INFO");
			Commom.pubUpToastTip(result.getMsg(), this);
			break;
		case 10104:
			isRequesting = false;
			break;
		case 10008:
			// Codes above -101 send the user to the screen that fixes the missing step, for
			// example -100 opens real-name authentication, while -101 or lower only shows the
			// server message.
			if(result.getResultCode()>-101){
				Intent intent = new Intent(this, RealNameAuthenticationActivity.class);
				intent.putExtra("forwardClass", ShengxinBaoProductDetailActivity.class);
				startActivity(intent);	
			}else{
				Commom.pubUpToastTip(result.getMsg(),this);
			}
			break;
		case 10009:
			ILog.a(this, "doErrorData CERTIFICATE_TRANSFER_PWD_TASK_TYPE");
			if(result.getResultCode()>-101){
				Intent intent = new Intent(this, AuthenticationConfirmTradePwdActivity.class);
				intent.putExtra("forwardClass", ShengxinBaoProductDetailActivity.class);
				startActivity(intent);
			}else{
				Commom.pubUpToastTip(result.getMsg(),this);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * When state is true the page replaces the current list, and when false it is appended; the
	 * only call passes false. It returns false for a null or empty page so the caller does not
	 * advance the page counter.
	 */
	private boolean updateInvestRecordInfo(Result result,boolean state){
		boolean ret = true;
		InvestmentRecord[] investRecords = (InvestmentRecord[]) result.getData();
		if(investRecords==null||investRecords.length==0){
			ret = false;
			// The no-data text is a list header, so it shows above any records that are already
			// loaded.
			mTvNoData.setVisibility(View.VISIBLE);
			return ret;
		}
		if(state){
			mListInvestRecord.clear();
		}
		for (InvestmentRecord investmentRecord : investRecords) {
			mListInvestRecord.add(investmentRecord);
		}
		mRecordAdapter.notifyDataSetChanged();
		isRequesting = false;
		return ret;
	}
	
	private void updateUI(Product product){
		// The coin badge wins over the transfer badge when a product has both flags.
		if(mProduct.isUseCoins()){
			mTvIcon.setVisibility(View.VISIBLE);
			mTvIcon.setBackgroundResource(R.drawable.eight_coin_background);
			mTvIcon.setText("");
		}else if(mProduct.isTransfer()){
			mTvIcon.setVisibility(View.VISIBLE);
			mTvIcon.setBackgroundResource(R.drawable.blue_background);
			mTvIcon.setText(R.string.zhuan);
		}else{
			mTvIcon.setVisibility(View.GONE);
		}
		mTvCenter.setText(product.getName());
		mTvRate.setText(product.getHopeRate());
		mTvInvestTimes.setText(product.getInvestTime());
		mTvBeginInvestMoney.setText(product.getBeginMoneyNew()+getString(R.string.yuan));
		mTvBuyProductNum.setText(""+product.getPurchaseNum());
		mTvTotalFinancingAmount.setText(product.getOrderAmount());
		mTvTotalInvestAmount.setText(product.getInvestMoney());
		mTvBenifitMode.setText(product.getReturnType());
		
		// Only the integer part of the progress string is used, for example "85.6" becomes 85 and
		// "100" stays 100.
		String strProgress = product.getProgessNum();
		String strValue = "";
		if(strProgress.contains(".")){
			int nIndex = strProgress.indexOf(".");
			strValue = strProgress.substring(0, nIndex);
		}else{
			strValue = strProgress;
		}
		mTBProgressView.setProgress(Integer.parseInt(strValue));
		mTBProgressView.setBgBottom(R.color.linecolor_grey_middle);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_right:
			showShareDiaLog();
			break;
		case R.id.rb_desc_product_intro:
			mViewPagerDesc.setCurrentItem(0);
			break;
		case R.id.rb_desc_invest_record:
			mViewPagerDesc.setCurrentItem(1);
			break;
		case R.id.btn_calculator:
		{
			Intent intent = new Intent(this, IncomeCalculatorActivity.class);
			// The calculator opens only once a product exists, and it gets the top yield as its
			// "rate" extra.
			if(mProduct!=null){
				intent.putExtra("rate", mProduct.getTopYield());
				startActivity(intent);
			}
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
	 * Logged-in users start the check chain at 10008; others go to login with callback id 4, which
	 * the login receiver matches to show the returned message.
	 */
	private void handleSubMoney() {
		boolean isLogin = UserManage.isLogin();
		if(isLogin){
			mProgressDialog=AndroidUtils.showDialog(this, getString(R.string.common_loading));
			doConnection(10008);
		}else{
			Intent intent = new Intent(this, LoginActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("loginCallbackId",
					4);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
	private DialogManage mDialogManager;
	/**
	 * The share dialog and its view are built once and reused, with the Dialog kept as the view's
	 * tag, so every later tap only refreshes the share text.
	 */
	private void showShareDiaLog() {
		if(mShareDialog==null){
			mDialogManager = new DialogManage();
			mShareDialogView = mDialogManager.getShareDialogWithCopyUrl(this);
			mShareDialog = (Dialog) mShareDialogView.getTag();
		}
		String text=getResources().getString(R.string.share_text);
		HashMap<String, Object> hm=new HashMap<String, Object>();
		hm.put("text", text);
		mDialogManager.showShareDlgWithCopyUrl(this,mShareDialog,mShareDialogView,hm);
	}

	private void resetLayout() {
		initViewPagerContent();
		mBtnCalculator.setOnClickListener(this);
		mBtnSubNow.setOnClickListener(this);
		mRbDescProductIntro.setOnClickListener(this);
		mRbDescProductIntro.setTextSize(20.0F);
		mRbDescInvestRecord.setOnClickListener(this);
		mIvLeft.setOnClickListener(this);
		mIvRight.setOnClickListener(this);
	}

	private void initViewPagerContent() {
		// Page order matters: the intro page is index 0 and the record page is index 1, the
		// indexes used by onClick and onPageSelected.
		mListView = new ArrayList<View>();
		mViewProductIntro = getLayoutInflater().inflate(R.layout.fragment_desc_product_intro, null);
		mListView.add(mViewProductIntro);
		
		mWebViewProductDesc = (WebView) mViewProductIntro.findViewById(R.id.webView_product_desc);
		
		mViewInvestRecord = getLayoutInflater().inflate(R.layout.fragment_desc_invest_record, null);
		mListView.add(mViewInvestRecord);
		mListViewDescRecord = (MyListView) mViewInvestRecord.findViewById(R.id.lv_product_desc_record);
		
		View viewNoData = LayoutInflater.from(this).inflate(R.layout.layout_no_data, null);
		mTvNoData = (TextView) viewNoData.findViewById(R.id.tv_no_data);
		// The header is added before setAdapter, because older ListView versions throw if a header
		// is added after the adapter.
		mListViewDescRecord.addHeaderView(viewNoData);
		// The view has not been laid out yet, so getHeight returns 0 and the top padding set here
		// is 0.
		int heght = viewNoData.getHeight();
		viewNoData.setPadding(0, -1*heght, 0, 0);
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
				if (isRequesting) {
					return;
				} else {
					// near the end of the list: load the next page of records
					if (firstVisibleItem + visibleItemCount >= totalItemCount - 1 && nCurrentPage < nTotalPage) {
						// Setting the flag before the request stops the many onScroll calls of one
						// fling from sending the same page twice.
						isRequesting = true;
						ShengxinBaoProductDetailActivity.this.doConnection(10104,nCurrentPage+1);
						ILog.m("firstVisibleItem="+firstVisibleItem);
						ILog.m("visibleItemCount="+visibleItemCount);
						ILog.m("totalItemCount="+totalItemCount);
					}
				}
			}
		});
		mListViewDescRecord.setAdapter(mRecordAdapter);

		mProductDesc = new AdapterProductDesc(mListView);
		mViewPagerDesc.setAdapter(mProductDesc);
		mViewPagerDesc.setOnPageChangeListener(new viewPageDescInfo());
		mViewPagerDesc.setCurrentItem(0);
	}

	/**
	 * Keeps the tab radio buttons in step with the pager: the selected tab gets 20sp text and is
	 * checked, and the other tab gets 14sp.
	 */
	private class viewPageDescInfo implements  ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			mViewPagerDesc.setCurrentItem(position);
			if(position == 0){
				mRbDescProductIntro.setTextSize(20.0F);
				mRbDescInvestRecord.setTextSize(14.0F);
				mRbDescProductIntro.setChecked(true);
			}else if(position == 1){
				mRbDescProductIntro.setTextSize(14.0F);
				mRbDescInvestRecord.setTextSize(20.0F);
				mRbDescInvestRecord.setChecked(true);
			}
		}
	}
	
	@Override
	protected void endOnCreate() {

	}
	
	@Override
	protected void onReload() {
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removed after super.onDestroy, with the flag stopping a second unregister.
		unRegisterReceiver();
	}
	
	private void loadWebViewTypeData(WebView webView,Product product){
		ILog.a(this, "loadWebViewTypeData ");
		// JavaScript is turned on before the client is set and the page is loaded, so the
		// description page runs its scripts.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient(){

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if(!isFinishing()){
					// mDialog is hidden when the page finishes loading, unless the activity is
					// already finishing.
					AndroidUtils.hideDialog(ShengxinBaoProductDetailActivity.this, mDialog);
				}
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				//https证书校验失败时停止加载
				handler.cancel();
			}
		});
		// The page is picked by the fetched product's id with type=plan, so this must run after
		// the detail has replaced mProduct.
		String strPath = "https://www.finance-portal.example/products/appdetail.html?id="+ product.getId() + "&type=plan";
		webView.loadUrl(strPath);
	}
}
