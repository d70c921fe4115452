/*
 * Shows one investment product, taken from the launching intent, and fills its header fields,
 * progress bar, paged investment-record list and web description from two background requests.
 * doConnection starts a CommonAsyncTask for a numeric task id. doFetchData performs the request
 * for that id, and doProcessData or doErrorData consume the returned Result, each switching on the
 * same id. The subscribe button chains a login check, a real-name check (10008) and a
 * trade-password check (10009) before opening the subscription screen. The list scroll listener
 * and the record callbacks share the paging state in nCurrentPage, nTotalPage and isRequesting.
 */
package com.mivevio.android.wealth88.save;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.umeng.analytics.MobclickAgent;
import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.SafetyManage;
import com.mivevio.android.wealth88.api.member.UserManage;
import com.mivevio.android.wealth88.api.www.ProductManage;
import com.mivevio.android.wealth88.model.InvestmentRecord;
import com.mivevio.android.wealth88.model.Product;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.User;
import com.mivevio.android.wealth88.task.CommonAsyncTask;
import com.mivevio.android.wealth88.task.OnDataListener;
import com.mivevio.android.wealth88.ui.BaseFragmentActivity;
import com.mivevio.android.wealth88.ui.adapter.AdapterProductDesc;
import com.mivevio.android.wealth88.ui.adapter.ProductRecordAdapter;
import com.mivevio.android.wealth88.ui.member.AuthenticationConfirmTradePwdActivity;
import com.mivevio.android.wealth88.ui.member.LoginActivity;
import com.mivevio.android.wealth88.ui.member.RealNameAuthenticationActivity;
import com.mivevio.android.wealth88.ui.product.IncomeCalculatorActivity;
import com.mivevio.android.wealth88.ui.widget.HorizontalProgressBar;
import com.mivevio.android.wealth88.ui.widget.scroll.MyListView;
import com.mivevio.android.wealth88.ui.widget.scroll.StretchScrollView;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.DialogManage;
import com.mivevio.android.wealth88.util.ILog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InvestDescActivity extends BaseFragmentActivity implements View.OnClickListener,OnDataListener {
	private final static String TAG = "InvestDescActivity";
	
	private CommonAsyncTask mCommonTask;
	private SafetyManage mSafetyManage;
	private Context mContext;
	private ProductManage mProductManage;
	private TextView mTvIncomeRat,mTvInvestTime,mTvTotalMoney,mTvCanSubMoney,
	mTvBeginMoney, mTvBeginTime,mTvCenterRate,mTvCenterBeginMoney;
	private TextView mTvCenter,mTvIcon; 
	private HorizontalProgressBar mProgressBarMoney;
	private MyListView mListViewDescRecord;
	/**
	 * Product from the launching intent, whose id addresses the detail request, the record pages
	 * and the description page. mResponseProduct holds the fuller copy returned by task 10004,
	 * which the calculator, the collapsed header and the subscription screen read.
	 */
	private Product mProduct;
	private Product mResponseProduct;
	private RadioButton mRbDescProductIntro,mRbDescInvestRecord;
	private AdapterProductDesc mProductDesc;
	private Button mBtnCalculator, mBtnSubNow;
	private ViewPager mViewPagerDesc;
	private List<View> mListView;
	private View mViewProductIntro, mViewInvestRecord;
	private WebView mWebViewProductDesc;
	private ProductRecordAdapter mRecordAdapter;
	private ArrayList<InvestmentRecord> mListInvestRecord;
	private ImageView mIvLeft,mIvRight;
	private TextView mTvNoData;
	
	private DialogManage mShareDlgManager;
	private Dialog shareDlg;
	private View shareDlgView;
	
	/**
	 * Number of record pages loaded so far. It starts at 0 and rises only when a response carries
	 * at least one record, so the next scroll request asks for nCurrentPage + 1.
	 */
	private int nCurrentPage = 0;
	/**
	 * Page count reported by the latest record response; scrolling requests more pages only while
	 * nCurrentPage is below it.
	 */
	private int nTotalPage = 0;

	/**
	 * Keeps record requests from overlapping. It is set when a page request starts and cleared
	 * when a non-empty page is added or the request fails; a page that comes back empty leaves it
	 * set, so the scroll listener asks for nothing more.
	 */
	private boolean isRequesting;

	/**
	 * mDialog covers the initial load and is dismissed when the description page finishes or any
	 * request fails; mDialogOne covers the subscribe checks.
	 */
	private ProgressDialog mDialog;
	private ProgressDialog mDialogOne;
	
	private StretchScrollView mStretchScrollView; 	
	private ViewFlipper mViewFlipper;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_product_desc);
		registerAllReceiver();
		initView();
		initUI();
	}

	/**
	 * The record adapter is built over mListInvestRecord itself, so updateInvestRecordInfo only
	 * has to add items and notify the adapter.
	 */
	private void initView() {
		mContext = this;
		mProductManage = new ProductManage(this);
		mSafetyManage = new SafetyManage(this);
		mListInvestRecord = new ArrayList<InvestmentRecord>();
		mRecordAdapter = new ProductRecordAdapter(this, mListInvestRecord);
		mTvIncomeRat = (TextView) findViewById(R.id.tv_product_desc_rate);
		mTvInvestTime = (TextView) findViewById(R.id.tv_product_desc_invest_time);
		mTvBeginMoney = (TextView) findViewById(R.id.tv_desc_begin_money);
		mTvBeginTime = (TextView) findViewById(R.id.tv_desc_begin_time);
		mTvTotalMoney = (TextView) findViewById(R.id.tv_desc_total_money);
		mTvCanSubMoney = (TextView) findViewById(R.id.tv_desc_rest_money);
		mTvCenter = (TextView) findViewById(R.id.tv_center);
		mTvIcon = (TextView) findViewById(R.id.tv_icon); //标识（转，八分币，无）
		mBtnCalculator = (Button) findViewById(R.id.btn_calculator);
		mBtnCalculator.setOnClickListener(this);
		mBtnSubNow = (Button) findViewById(R.id.btn_sub_now);
		mBtnSubNow.setOnClickListener(this);
		mRbDescProductIntro = (RadioButton) findViewById(R.id
				.rb_desc_product_intro);
		mRbDescInvestRecord = (RadioButton) findViewById(R.id
				.rb_desc_invest_record);
		mRbDescProductIntro.setOnClickListener(this);
		// The selected tab's text is drawn at size 20 and the other tab's at 14; viewPageDescInfo
		// keeps this in step when the page changes.
		mRbDescProductIntro.setTextSize(20);
		mRbDescProductIntro.setChecked(true);
		mRbDescInvestRecord.setOnClickListener(this);
		mIvLeft = (ImageView) findViewById(R.id.iv_left); //返回
		mIvLeft.setOnClickListener(this);
		mIvRight = (ImageView) findViewById(R.id.iv_right); //分享
		mIvRight.setOnClickListener(this);
		mViewPagerDesc = (ViewPager) findViewById(R.id.viewpager);
	}

	/**
	 * Builds the two pager pages and wires the scroll listeners and the badge. It ends by starting
	 * the record and detail requests and showing the loading dialog.
	 */
	protected void initUI() {
		mShareDlgManager = new DialogManage(); 
		mListView = new ArrayList<View>();
		mViewProductIntro = getLayoutInflater().inflate(
				R.layout.fragment_desc_product_intro, null);
		mListView.add(mViewProductIntro);
		mWebViewProductDesc = (WebView) mViewProductIntro
				.findViewById(R.id.webView_product_desc);
		mViewInvestRecord = getLayoutInflater().inflate(
				R.layout.fragment_desc_invest_record, null);
		mListView.add(mViewInvestRecord);
		mListViewDescRecord = (MyListView)mViewInvestRecord
				.findViewById(R.id.lv_product_desc_record);//内嵌listview
		
		// The no-data header stays in the list with its text hidden; updateInvestRecordInfo shows
		// the text when a page comes back empty.
		View viewNoData = LayoutInflater.from(this).inflate(R.layout.layout_no_data, null);//无加载中数据
		mTvNoData = (TextView) viewNoData.findViewById(R.id.tv_no_data);
		mListViewDescRecord.addHeaderView(viewNoData);
		int heght = viewNoData.getHeight();
		viewNoData.setPadding(0, -heght, 0, 0);
		mTvNoData.setVisibility(View.GONE);
		
		mTvCenterRate= (TextView)findViewById(R.id.tv_center_rate);
        mTvCenterBeginMoney = (TextView)findViewById(R.id.tv_center_begin_money); 
		mListViewDescRecord.setOnScrollListener2(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if(isRequesting){
					return;
				}
				// Fires when the last visible row is within one row of the end. For example, first
				// 0, visible 10 and total 11 give 10 >= 10, so the next page is requested if more
				// exist.
				if (firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
					// nTotalPage comes from result.getTotalPage() of the last record response, so
					// paging stops once nCurrentPage reaches that value.
					if(nCurrentPage<nTotalPage){
						// 加载下一页投资记录
						isRequesting = true;
						// The varargs overload carries the page number to doFetchData through
						// result.getParams().
						doConnection(10104,nCurrentPage+1);
					}
				}
			}
		});
		mViewFlipper = (ViewFlipper)findViewById(R.id.viewfilpper);
		mStretchScrollView =(StretchScrollView)findViewById(R.id.scrollview);
	      mStretchScrollView.setOnScrollNavChangeListener(new StretchScrollView.OnScrollNavChangeListener() {
              
              @Override
              public void onScrollNavChanged(boolean status) {
                  // When status is true the flipper is shown and filled from mResponseProduct.
                  // Before the detail response arrives that field is null, so the centre texts
                  // keep whatever they held before.
                  if (status) {
                     
                      mViewFlipper.setVisibility(View.VISIBLE);
                      mViewFlipper.showPrevious();
                	  if(mResponseProduct!=null){
              			//产品预期年收益率
          				String strHopeRate = mResponseProduct.getHopeRate();
          				if(strHopeRate!=null&&!TextUtils.isEmpty(strHopeRate)){
          					mTvCenterRate.setText(strHopeRate);
          				}
          				//产品起投金额
          				String strBeginName = mResponseProduct.getBeginMoneyNew();
          				if(strBeginName!=null&&!TextUtils.isEmpty(strBeginName)){
          					strBeginName = strBeginName+getResources().getString(R.string.sub_begin_money_name);
          					mTvCenterBeginMoney.setText(strBeginName);
          				}
                	  }
                  }else {
                      mViewFlipper.setVisibility(View.GONE);
                  }
              }
          });
	      
		initListViewData(mListViewDescRecord, mRecordAdapter);
		
		mProgressBarMoney = (HorizontalProgressBar) findViewById(R.id.progress_bar_money);
		
		mProductDesc = new AdapterProductDesc(mListView);
		mViewPagerDesc.setAdapter(mProductDesc);
		mViewPagerDesc.setOnPageChangeListener(new viewPageDescInfo());
		mViewPagerDesc.setCurrentItem(0);

		Intent intent = getIntent();
		// The intent must carry a Product under "intent_product_instance", because the badge
		// logic, every product request and the description URL read mProduct.
		if(intent!=null){
			mProduct = (Product)intent.
					getSerializableExtra("intent_product_instance");
			// Coin support is checked first, so a product that also allows transfer shows only the
			// coin badge.
			if(mProduct.isUseCoins()){ //产品是否支持使用八分币
				mTvIcon.setVisibility(View.VISIBLE);
				mTvIcon.setBackgroundResource(R.drawable.eight_coin_background);
				mTvIcon.setText("");
			}else if((mProduct.isTransfer())){
				mTvIcon.setVisibility(View.VISIBLE);
				mTvIcon.setBackgroundResource(R.drawable.blue_background);// 转的产品
				mTvIcon.setText(R.string.zhuan);
			}else{
				mTvIcon.setVisibility(View.GONE);
			}
		}
		// Calls with only an id resolve to the one-argument overload, which passes no page params,
		// so doFetchData falls back to page 1. The 10004 response later triggers the web load
		// whose finish dismisses mDialog.
		doConnection(10104); // 投资记录
    	doConnection(10004); // 产品详情
        mDialog = AndroidUtils.showDialog(this,getString(R.string.common_loading));
	}
	
	private void initListViewData(ListView lv,ProductRecordAdapter adapter) {
		lv.setAdapter(adapter);
	}

	/**
	 * Builds the task by passing this activity to its constructor. Single-id calls such as 10008
	 * and 10009 also land here rather than in the varargs overload.
	 */
	protected void doConnection(int taskId) {
		CommonAsyncTask task = new CommonAsyncTask(this);
		task.doConnection(taskId);
	}
	
	protected void doConnection(int taskId, Object ... objs) {
		// Each paged request replaces mCommonTask, so the field refers only to the most recent
		// one; the listener is set explicitly before starting.
		mCommonTask = new CommonAsyncTask();
		mCommonTask.setDataListener(this);
		mCommonTask.doConnection(taskId, objs);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_right:// 分享
			showShareDialog(mProduct);
			break;
		case R.id.rb_desc_product_intro: //产品简介
			mViewPagerDesc.setCurrentItem(0);
			break;
		case R.id.rb_desc_invest_record: //投资记录
			mViewPagerDesc.setCurrentItem(1);
			break;
		case R.id.btn_calculator: //收益计算器
			// The calculator opens only once the detail response has filled mResponseProduct;
			// until then the tap does nothing.
			Intent intent = new Intent(this, IncomeCalculatorActivity.class);
			if(mResponseProduct!=null){
				intent.putExtra("rate", mResponseProduct.getHopeRate());
				startActivity(intent);
			}
			break;
		case R.id.btn_sub_now: //立即认购
			handleSubMoney();
			break;
		case R.id.iv_left: // 返回
			finish();
			break;
		}
	}

	@Override
	public Result doFetchData(Object type) throws Exception {
		Result result = (Result) type;
		switch (result.getType()) {
		case 10004: // 产品详情
			result = mProductManage.getFuliAndOtherDetailNew(mProduct);
			break;
		case 10008: // 是否已实名认证
			result = mSafetyManage.getAuthentication(null);
			break;
		case 10009: // 是否已设置交易密码
			result = mSafetyManage.getPayPasswordExist(null);
			break;
		case 10104: // 投资记录
			isRequesting = true;
			Object[] params = result.getParams();
			// Defaults to page 1 unless the first param is an Integer; params {2} request page 2.
			// Each page asks for 30 records.
			int page = 1;
			if(params!=null&&params.length>=1&&params[0] instanceof Integer){
				page = (Integer)params[0];
			}
			result = mProductManage.getRecordOfInvestment(mProduct,page,30);
			break;
		}
		return result;
	}

	@Override
	public void doProcessData(Object type) throws Exception {
		Result result = (Result) type;
		switch (result.getType()) {
		case 10004:
			// Stored before the UI update because the calculator, the subscribe chain and the
			// collapsed header all read this field.
			mResponseProduct = (Product) result.getData();
			updateUI(mResponseProduct);
			// The description page is loaded only after the detail arrives, so mDialog stays up
			// until that page finishes loading.
			loadWebViewTypeData(mWebViewProductDesc);
			break;
		case 10008: //是否已认证
			User user = (User) result.getData();
			boolean bAuth = user.isAuthentication();
			ILog.i(TAG, "bAuth=" + bAuth);
			// Authenticated users continue to the trade-password check. Others get the dialog
			// closed and the real-name screen opened, with this activity passed as its forward
			// target.
			if(bAuth){//已实名认证
				doConnection(10009);
			}else{//未实名认证
				AndroidUtils.hideDialog(this, mDialogOne);
				Intent authIntent=new Intent(this, RealNameAuthenticationActivity.class);
				authIntent.putExtra("forwardClass", InvestDescActivity.class);
				startActivity(authIntent);
			}
			break;
		case 10009: //是否已设置交易密码
			User userPwd = (User) result.getData();
			boolean bPwd = userPwd.isPayPasswordExist();
			ILog.i(TAG, "bPwd=" + bPwd);
			AndroidUtils.hideDialog(this, mDialogOne);
			// The subscription screen receives mResponseProduct, the detail copy, rather than the
			// intent product.
			if(bPwd){//已设置交易密码
				Intent intent = new Intent(this, SubscribeMoneyXActivity.class);
				intent.putExtra("product", mResponseProduct);
				startActivity(intent);
			}else{//未设置交易密码
				Intent intentPwd = new Intent(this, AuthenticationConfirmTradePwdActivity.class);
				intentPwd.putExtra("forwardClass", InvestDescActivity.class);
				startActivity(intentPwd);
			}	
			break;
		case 10104:
			// The counter advances only for non-empty pages, but the total is always overwritten.
			// For example, page 1 with 30 records and a total of 3 gives nCurrentPage 1 and
			// nTotalPage 3, leaving two pages to fetch.
			if(updateInvestRecordInfo(result, false)){
				nCurrentPage++;
			}
			nTotalPage = result.getTotalPage();
			break;
		}
	}

	@Override
	public void doErrorData(Object type) throws Exception {
		// The dialogs are dismissed only while the activity is not finishing.
		if(!isFinishing()){
			AndroidUtils.hideDialog(this, mDialog);
			AndroidUtils.hideDialog(this, mDialogOne);
		}
		Result result = (Result) type;
		switch (result.getType()) {
		case 10004:
			Commom.pubUpToastTip(result.getMsg(), this);
			break;
		case 10008:
			// Result codes above -101, such as -100, still send the user to the verification
			// screen; -101 and below only show the message.
			if(result.getResultCode()>-101){
				Intent authIntent=new Intent(this, RealNameAuthenticationActivity.class);
				authIntent.putExtra("forwardClass", InvestDescActivity.class);
				startActivity(authIntent);
			}else{
				Commom.pubUpToastTip(result.getMsg(), this);
			}
			break;
		case 10009:
			if(result.getResultCode()>-101){
				Intent intentPwd = new Intent(this, AuthenticationConfirmTradePwdActivity.class);
				intentPwd.putExtra("forwardClass", InvestDescActivity.class);
				startActivity(intentPwd);
			}else{
				Commom.pubUpToastTip(result.getMsg(), this);
			}
			break;
		case 10104:
			// Clearing the flag lets the next scroll retry the same page, since nCurrentPage did
			// not advance.
			isRequesting = false;
			break;
		}
	}

	/**
	 * Appends one page of records to the shared list and reports whether any arrived. When
	 * isHomeRecord is true the list is cleared first, so the page replaces the earlier contents;
	 * this screen always passes false and accumulates pages.
	 */
	protected boolean updateInvestRecordInfo(Result result,boolean isHomeRecord) {
		boolean bHasRecord = true;
		InvestmentRecord[] investRecords = (InvestmentRecord[]) result.getData();
		if(investRecords==null||investRecords.length==0){
			mTvNoData.setVisibility(View.VISIBLE);
			bHasRecord = false;
		}else{
			if(isHomeRecord){
				mListInvestRecord.clear();
			}
			for (InvestmentRecord investmentRecord : investRecords) {
				mListInvestRecord.add(investmentRecord);
			}
			mRecordAdapter.notifyDataSetChanged();
			isRequesting = false;
		}
		
		return bHasRecord;
	}

	/**
	 * Keeps the two radio tabs in step with the pager, whether the page changed by swipe or by a
	 * tab click.
	 */
	private class viewPageDescInfo implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int arg0) {
			mViewPagerDesc.setCurrentItem(arg0);
			if (arg0 == 0) {
				mRbDescProductIntro.setTextSize(20);
				mRbDescInvestRecord.setTextSize(14);
				mRbDescProductIntro.setChecked(true);
			} else if (1 == arg0) {
				mRbDescProductIntro.setTextSize(14);
				mRbDescInvestRecord.setTextSize(20);
				mRbDescInvestRecord.setChecked(true);
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	/**
	 * Enables JavaScript and attaches a client that hides mDialog when the page finishes. SSL
	 * errors are cancelled, so a certificate problem stops the load instead of proceeding.
	 */
	private void loadWebViewTypeData(WebView webView) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {

			public void onPageStarted(WebView view, String url,
					android.graphics.Bitmap favicon) {
				ILog.i(TAG, "onPageStarted()+++++++++++++++++++++++++");
				super.onPageStarted(view, url, favicon);
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if(!isFinishing()){
					AndroidUtils.hideDialog(InvestDescActivity.this, mDialog);
				}
				ILog.i(TAG, "onPageFinished()+++++++++++++++++++++++++");
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler,
					SslError error) {
				ILog.i(TAG, "onReceivedSslError()+++++++++++++++++++++++++");
				handler.cancel();
			}

		});

		// The page is addressed by the id of the intent product, not the response copy.
		String strPath = "https://www.product-portal.example/products/appdetail.html?id="
				+ mProduct.getId();
		System.out.println(strPath);
		webView.loadUrl(strPath);
	}

	/**
	 * The progress string is cut at its first dot before parsing, so "87.5" gives 87 and a value
	 * with no dot is parsed whole. A null product leaves every view unchanged.
	 */
	private void updateUI(Product product) {
		if (product != null) {
			ILog.i(TAG, "++++++++++++progressNum="+product.getProgessNum());
			String strProgress = product.getProgessNum();
			String strValue = strProgress; 
			if(strProgress.contains(".")){
				int nIndex = strProgress.indexOf(".");
				
				strValue = strProgress.substring(0,nIndex);
			}
			mProgressBarMoney.setProgress(Integer.parseInt(strValue));
			mTvCenter.setText(product.getName());
			mTvIncomeRat.setText(product.getHopeRate());
			mTvInvestTime.setText(product.getInvestTime());
			mTvBeginMoney.setText(product.getBeginMoneyNew());
			mTvBeginTime.setText(product.getInterestBearingTimeNew());
			mTvTotalMoney.setText(product.getOrderAmount());
			mTvCanSubMoney.setText(product.getInvestMoney());
		}
	}

	/**
	 * 用于友盟统计
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("InvestDescActivity");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("InvestDescActivity");
	}	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegisterAllReceiver();
	}
	
	/**
	 * 判断用户当前是否已登录，未登录进入登录页面，已登录则进行是否认证（判断）
	 */
	private void handleSubMoney(){
		boolean bLogin = UserManage.isLogin();
		if(bLogin){//当前用户已登录
			mDialogOne = AndroidUtils.showDialog(this, getString(R.string.common_loading));
			doConnection(10008);
		}else{//当前用户未登录，进入登录页面
			Intent intentLogin = new Intent(this,LoginActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt ("loginCallbackId", 4);
			intentLogin.putExtras(bundle);
			startActivity(intentLogin);
		}
	}
	

	/**
	 * Only broadcasts whose loginCallbackId is 4, the value handleSubMoney sends to LoginActivity,
	 * produce a toast, and only when they carry a non-empty message.
	 */
	private BroadcastReceiver mLoginCallbackReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				int id = extras.getInt("loginCallbackId");
				if ( 4 == id ) {
					String mMessage = extras.getString("message");
					if ( !TextUtils.isEmpty( mMessage ) ) {
						Commom.pubUpToastTip( mMessage ,mContext);
					}
				}
			}
		}
	};

	private void registerAllReceiver() {
		IntentFilter filter1 = new IntentFilter();
		filter1.addAction("com.mivevio.android.wealth88.ACTION_LOGIN_CALLBACK");
		registerReceiver(mLoginCallbackReceiver, filter1);
	}
	private void unRegisterAllReceiver() {
		unregisterReceiver(mLoginCallbackReceiver);
	}
	
	/**
	 * 初始化分享配置弹框
	 */
	private void initShareDialog(){
		// The manager returns the share view with its Dialog stored as the view's tag;
		// showShareDialog reuses both.
		shareDlgView = mShareDlgManager.getShareDialog(this);
		shareDlg = (Dialog) shareDlgView.getTag();	
	}
	
	/**
	 * 显示分享弹框
	 */
	private void showShareDialog(Product product){
		if(shareDlg==null||product==null)
			initShareDialog();	// 初始化分享配置弹框
		if(product==null)
			return;
		String name = product.getName();//产品名称
		String strBeginMoney = product.getBeginMoneyNew();//起投金额
		String strYearIncome = product.getHopeRate(); // 预期年化
		String text = getResources().getString(R.string.sms_content_product);
		String url;
		// Logged-in users whose invitation link is known share that link; everyone else shares the
		// default one.
		if(UserManage.isLogin() && Commom.invUrl!=null){
			url = Commom.invUrl;
		}else{
			url = Commom.DEFAULT_URL;
		}
		text = String.format(text, strYearIncome,name,strBeginMoney,url);
		HashMap<String,Object> hash = new HashMap<String,Object>();
		hash.put("text", text);
		mShareDlgManager.showShareDlg(this, shareDlg,shareDlgView,hash);
	}	
 }
