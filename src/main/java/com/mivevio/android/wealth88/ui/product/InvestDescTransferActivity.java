/*
 * Shows a product that is up for transfer. It reads a Product from the launching intent and
 * fetches its transfer detail in the background. It then fills the header fields, a list of
 * repayment stages and a web info page, held in a two-page ViewPager. Requests go through
 * CommonAsyncTask and come back to doFetchData, which runs the request, and then to doProcessData
 * or doErrorData, which update the UI; all three switch on the request type stored in the Result.
 * Subscribing runs as a chain: a login check, then request 10008 for real-name authentication,
 * then request 10009 for a pay password, and only then does SubscribeDescActivity open.
 */
package com.mivevio.android.wealth88.ui.product;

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
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.SafetyManage;
import com.mivevio.android.wealth88.api.member.UserManage;
import com.mivevio.android.wealth88.api.www.ProductManage;
import com.mivevio.android.wealth88.model.Product;
import com.mivevio.android.wealth88.model.Repayment;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.User;
import com.mivevio.android.wealth88.task.CommonAsyncTask;
import com.mivevio.android.wealth88.task.OnDataListener;
import com.mivevio.android.wealth88.ui.BaseFragmentActivity;
import com.mivevio.android.wealth88.ui.adapter.AdapterProductDesc;
import com.mivevio.android.wealth88.ui.member.AuthenticationConfirmTradePwdActivity;
import com.mivevio.android.wealth88.ui.member.LoginActivity;
import com.mivevio.android.wealth88.ui.member.RealNameAuthenticationActivity;
import com.mivevio.android.wealth88.ui.widget.scroll.MyListView;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.DialogManage;
import com.mivevio.android.wealth88.util.ILog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InvestDescTransferActivity extends BaseFragmentActivity implements View.OnClickListener, OnDataListener {
	private static final String TAG = "InvestDescTransferActivity";

	private TextView mTvIcon,mTvCenter;
	private TextView mTvIncomRate;
	private TextView mTvInvestTime;
	private TextView mTvReturnType;
	private TextView mTvFontIncome;
	private TextView mTvProductValue;
	private TextView mTvProductValueTip;
	private TextView mTvTransferPrice;
	private TextView mTvTransferpriceTip;
	private TextView mTvCalculator;
	private Button mBtnSubNow;
	private ImageView mIvLeft, mIvRight;

	private List<Repayment> mListRePayment;
	private AdapterProductDesc mProductDesc;
	private MyListView mListViewRecord;
	private TextView mTvNoData;
	private List<View> mListView;
	private WebView mWebViewInfo;
	private View mViewTransferRecord;
	private View mViewProductInfo;
	private ViewPager mViewPagerDescTransfer;
	private RadioButton mRbDescInvestRecord, mRbDescWindProtected;

	private ProductManage mProductManage;
	private SafetyManage mSafetyManage;
	private DialogManage mShareDlgManager;

	/**
	 * mProduct is the instance from the intent and is what request 10004 sends. mResponseProduct
	 * is the detail that comes back. The calculator, the subscribe flow and the web page all use
	 * mResponseProduct, so they do nothing until the first 10004 reply arrives.
	 */
	private Product mProduct;
	private Product mResponseProduct;
	private Context mContext;
	/**
	 * mDialog covers the first detail load and is hidden by the reply, by an error or by the web
	 * page finishing. mDialogOne covers the subscribe checks started in handleSubMoney.
	 */
	private ProgressDialog mDialog;
	private ProgressDialog mDialogOne;
	private CommonAsyncTask mCommonTask;
	private Dialog shareDlg;
	private View shareDlgView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because Android rejects window
		// features requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_product_desc_transfer);
		// The receiver is a field initializer, so it already exists here; it is paired with
		// unRegisterAllReceiver in onDestroy.
		registerAllReceiver();
		initView();
		// initUI uses views such as mTvIcon that initView assigns, so the two calls must stay in
		// this order.
		initUI();
	}

	private void initView() {
		mTvIncomRate = (TextView) findViewById(R.id.tv_product_transfer_income);
		mTvInvestTime = (TextView) findViewById(R.id.tv_desc_invest_time);
		mTvReturnType = (TextView) findViewById(R.id.tv_desc_return_type);
		mTvFontIncome = (TextView) findViewById(R.id.tv_desc_font_income);
		mTvProductValue = (TextView) findViewById(R.id.tv_desc_product_value);
		mTvProductValueTip = (TextView) findViewById(R.id.tv_desc_product_value_tip);
		mTvTransferPrice = (TextView) findViewById(R.id.tv_desc_transfer_value);
		mTvTransferpriceTip = (TextView) findViewById(R.id.tv_desc_transfer_value_tip);
		mTvCenter = (TextView) findViewById(R.id.tv_center);
		mTvIcon = (TextView) findViewById(R.id.tv_icon);
		mTvCalculator = (TextView)findViewById(R.id.tv_calculator);
		mTvCalculator .setOnClickListener(this);
		mBtnSubNow = (Button) findViewById(R.id.btn_sub_now);
		mBtnSubNow.setOnClickListener(this);
		mIvLeft = (ImageView) findViewById(R.id.iv_left);
		mIvLeft.setOnClickListener(this);
		mIvRight = (ImageView) findViewById(R.id.iv_right);
		mIvRight.setOnClickListener(this);
	}

	protected void initUI() {
		// mContext is read later by the login receiver and by the 10004 error toast.
		mContext = this;
		mShareDlgManager = new DialogManage();
		mProductManage = new ProductManage(this);
		mSafetyManage = new SafetyManage(this);
		mListRePayment = new ArrayList<Repayment>();
		mRbDescInvestRecord = (RadioButton) findViewById(R.id.rb_desc_invest_record);
		mRbDescWindProtected = (RadioButton) findViewById(R.id.rb_desc_wind_protected);
		mRbDescInvestRecord.setOnClickListener(this);
		mRbDescInvestRecord.setChecked(true);
		mRbDescWindProtected.setOnClickListener(this);
		mViewPagerDescTransfer = (ViewPager) findViewById(R.id.viewpager); // 产品详情简介信息
		mListView = new ArrayList<View>();
		// The order views are added to mListView sets the pager positions: 0 is the repayment
		// records and 1 is the web info page. onClick and onPageSelected both rely on these
		// positions.
		mViewTransferRecord = getLayoutInflater().inflate(R.layout.fragment_desc_transfer_record, null);
		mListViewRecord = (MyListView) mViewTransferRecord.findViewById(R.id.lv_product_desc_record_transfer);
		mListView.add(mViewTransferRecord);
		View viewNoData = LayoutInflater.from(this).inflate(R.layout.layout_no_data, null);
		mTvNoData = (TextView) viewNoData.findViewById(R.id.tv_no_data);
		// The no-data view is added as a list header, so it can show even with zero rows. It
		// starts GONE and doProcessData makes it visible when the reply has no repayment array.
		mListViewRecord.addHeaderView(viewNoData);
        int heght = viewNoData.getHeight();
        viewNoData .setPadding(0, heght* -1, 0, 0);
   	 	mTvNoData.setVisibility(View.GONE);
		mViewProductInfo = getLayoutInflater().inflate(R.layout.fragment_desc_product_intro, null);
		mWebViewInfo = (WebView) mViewProductInfo.findViewById(R.id.webView_product_desc);
		mListView.add(mViewProductInfo);
		mProductDesc = new AdapterProductDesc(mListView);
		mViewPagerDescTransfer.setAdapter(mProductDesc);
		mViewPagerDescTransfer.setOnPageChangeListener(new viewPageDescInfo());
		mViewPagerDescTransfer.setCurrentItem(0);	
		// Size 20 marks the selected tab and 14 the other one; onPageSelected uses the same pair.
		mRbDescInvestRecord.setTextSize(20);
		Intent intent = getIntent();
		if (intent != null) {
			// The caller must put a Product under this key, because request 10004 sends this
			// instance.
			mProduct = (Product) intent.getSerializableExtra("intent_product_instance");
			// Both branches leave the icon GONE. For transfers, its text and background still
			// follow status: red for status 1 and gray otherwise.
			if (mProduct.isTransfer()) {
				mTvIcon.setVisibility(View.GONE);
				mTvIcon.setText(R.string.zhuan);
				if (1 == mProduct.getStatus()) {
					mTvIcon.setBackgroundResource(R.drawable.red_background);
				} else {
					mTvIcon.setBackgroundResource(R.drawable.gray_background);
				}
			} else   {
				mTvIcon.setVisibility(View.GONE);
			} 
		}
		// With one int argument, Java picks the non-varargs doConnection(int), so this request
		// uses the CommonAsyncTask(Context) constructor.
		doConnection(10004);
		// The loading dialog appears after the request has been issued. doProcessData, doErrorData
		// or onPageFinished hide it.
		mDialog = AndroidUtils.showDialog(InvestDescTransferActivity.this,getString(R.string.common_loading));
	}

	protected void doConnection(int typeConnect) {
		CommonAsyncTask asyncTask = new CommonAsyncTask(this);
		asyncTask.doConnection(typeConnect);
	}

	protected void doConnection(int typeConnect, Object... params) {
		mCommonTask = new CommonAsyncTask();
		mCommonTask.setDataListener(this);
		mCommonTask.doConnection(typeConnect, params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.iv_right:
			showShareDialog(mProduct);
			break;
		case R.id.rb_desc_invest_record: // 投资记录
			mViewPagerDescTransfer.setCurrentItem(0);
			break;
		case R.id.rb_desc_wind_protected: // 风险保障
			mViewPagerDescTransfer.setCurrentItem(1);
			break; 
		// The calculator text view uses tv_calculator; btn_calculator is kept for layouts that
		// wire that id elsewhere.
		case R.id.tv_calculator:
		case R.id.btn_calculator: 
			// The calculator opens only once the detail has loaded; before that, the click does
			// nothing.
			if(mResponseProduct!=null){
				Intent intent = new Intent(this, IncomeCalculatorActivity.class);
				intent.putExtra("rate", mResponseProduct.getHopeRate());
				intent.putExtra("product", mResponseProduct);
				startActivity(intent);
			}
			break;
		case R.id.btn_sub_now: // 立即认购
			handleSubMoney();
			break;
		default:
			break;
		}
	}

	@Override
	public Result doFetchData(Object data) throws Exception {
		Result result = (Result) data;
		int typeRequest = result.getType();
		switch (typeRequest) {
		case 10004:
			result = mProductManage.getTransferDetailNew(mProduct);
			break;
		case 10008: // 资格判断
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
	public void doProcessData(Object data) throws Exception {
		// This hides the first-load dialog on every reply, including 10008 and 10009. The
		// isFinishing check avoids touching an activity that is closing.
		if(!isFinishing()){
			AndroidUtils.hideDialog(InvestDescTransferActivity.this,mDialog);
		}
		Result result = (Result) data;
		int typeRequest = result.getType();
		switch (typeRequest) {
		case 10004:
			 // The web page URL needs mResponseProduct, so loadWebViewTypeData must stay after
			 // this assignment.
			 mResponseProduct = (Product) result.getData();
			updateUI(mResponseProduct);
			loadWebViewTypeData( mWebViewInfo);
			Repayment Repaments[] = mResponseProduct.getRepayments(); // 转让记录
			// A non-null array replaces the list contents. A null array leaves the earlier rows in
			// place and shows the no-data header.
			if (Repaments != null) {
				mListRePayment.clear();
				for (int i = 0; i < Repaments.length; i++) {
					Repayment repayment = Repaments[i];
					mListRePayment.add(repayment);
				}
			} else {
				// No transfer records: show the "no data" header.
				mTvNoData.setVisibility(View.VISIBLE);
			}
			// A new adapter is set on each reply, so the list re-reads mListRePayment after
			// onRestart reloads.
			productTransferAdaper pt = new productTransferAdaper();
			mListViewRecord.setAdapter(pt);
			
			break;
		case 10008: // 用户是否认证
			User user1 = (User) result.getData();
			boolean bAuth = user1.isAuthentication();
			ILog.i(TAG, "bAuth=" + bAuth);
			// An authenticated user moves on to the pay-password check while mDialogOne stays up.
			// Otherwise the dialog is hidden and real-name authentication opens, with forwardClass
			// pointing back here.
			if (bAuth) {
				doConnection(10009);
			} else {
				AndroidUtils.hideDialog(this,mDialogOne);
				Intent intent = new Intent(this, RealNameAuthenticationActivity.class);
				intent.putExtra("forwardClass", InvestDescTransferActivity.class);
				startActivity(intent);
			}
			
			break;
		case 10009: // 用户是否设置资金密码
			User user2 = (User) result.getData();
			boolean bPwd = user2.isPayPasswordExist();
			ILog.i(TAG, "bPwd=" + bPwd);
			AndroidUtils.hideDialog(this,mDialogOne);
			// The subscribe screen opens only when both checks have passed, and it receives the
			// loaded detail.
			if (bPwd) {
				Intent intent = new Intent(this, SubscribeDescActivity.class);
				intent.putExtra("product", mResponseProduct);
				startActivity(intent);
			} else {
				Intent intentPwd = new Intent(this, AuthenticationConfirmTradePwdActivity.class);
				intentPwd.putExtra("forwardClass", InvestDescTransferActivity.class);
				startActivity(intentPwd);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void doErrorData(Object data) throws Exception {
		if(!isFinishing()){
			AndroidUtils.hideDialog(InvestDescTransferActivity.this,mDialog);
			AndroidUtils.hideDialog(InvestDescTransferActivity.this,mDialogOne);
		}
		Result result = (Result) data;
		int type = result.getType();
		switch (type) {
		// A failed detail load only shows the server message; the dialogs were already hidden
		// above.
		case 10004:
			Commom.pubUpToastTip(result.getMsg(),mContext);
			break; 
		case 10008: 
			// A result code above -101 (for example -100 or 0) opens the authentication screen. A
			// code of -101 or below only shows the server message.
			if (result.getResultCode() > -101) {// 验证失败
				Intent intent = new Intent(this, RealNameAuthenticationActivity.class);
				intent.putExtra("forwardClass", InvestDescTransferActivity.class);
				startActivity(intent);
			} else {
				Commom.pubUpToastTip(result.getMsg(), this);
			}
			break;
		case 10009: // 用户是否设置资金密码
			// Pay-password errors use the same split: a code above -101 opens trade-password
			// setup, and any other code shows the message.
			if (result.getResultCode() > -101) {// 验证失败
				Intent intentPwd = new Intent(this, AuthenticationConfirmTradePwdActivity.class);
				intentPwd.putExtra("forwardClass", InvestDescTransferActivity.class);
				startActivity(intentPwd);
			} else {
				Commom.pubUpToastTip(result.getMsg(), this);
			}
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPageStart here and onPageEnd in onPause keep each visit paired under TAG.
		MobclickAgent.onPageStart( TAG );
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		ILog.e(TAG, "onRestart()");
		// Reloads the detail whenever the screen comes back, for example from login,
		// authentication or subscription, so status and records are current. No loading dialog is
		// shown for this reload.
		doConnection(10004);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd( TAG ); 
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegisterAllReceiver();
	} 

	private void loadWebViewTypeData(WebView webViews) {
		final WebSettings webSettings = webViews.getSettings();
		// The product info page is loaded with JavaScript enabled.
		webSettings.setJavaScriptEnabled(true);
		 webViews.setWebViewClient(new WebViewClient()  
         { 
			@Override  
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				ILog.i(TAG, "onPageStarted()+++++++++++++++++++++++++");
				super.onPageStarted(view, url, favicon);
			}
			
            @Override  
            public void onPageFinished(WebView view, String url)// 页面加载完成  
            { 
            	super.onPageFinished(view, url); 
            	// The page finishing also hides mDialog, which the detail reply has normally
            	// hidden already, since the load only starts from doProcessData.
            	if(!InvestDescTransferActivity.this.isFinishing()){
					AndroidUtils.hideDialog(InvestDescTransferActivity.this,mDialog);
				}
            }  
  
            @Override
           public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {  
               // Any certificate error cancels the load, so nothing from that page is shown.
               handler.cancel();// 证书错误时取消加载  
              }  
         });
		 // The page is chosen by the id of the loaded detail, not by the product from the intent.
		 String strPath = "https://www.invest-portal.example/products/appdetail.html?id="+mResponseProduct.getpId();
		 ILog.x("webView 请求id："+mResponseProduct.getpId());
         webViews.loadUrl(strPath);   
	}
	
	private void updateUI(Product product) {
		if (product != null) {
			mTvCenter.setText(product.getName());
			String strYearIncome = product.getHopeRate();
			// Only the exact string "0.0%" is replaced. For example, "8.5%" is shown as is, while
			// "0.0%" shows the product_display_chao_e text.
			if ("0.0%".equals(strYearIncome)) {
				strYearIncome = getString(R.string.product_display_chao_e);
			}
			mTvIncomRate.setText(strYearIncome);
			mTvInvestTime.setText(product.getRemainingTerm());
			mTvReturnType.setText(product.getReturnType());
			mTvFontIncome.setText(product.getExpectedReturn());
			mTvProductValue.setText(product.getProductValue());
			mTvProductValueTip.setText(getString(R.string.invest_capital_and_interest));
			mTvTransferPrice.setText(product.getPayMoney());
			// The transfer tip fills getCedeMoney into the invest_reduce_product_value format
			// string.
			String strReducePrice = getString(R.string.invest_reduce_product_value, product.getCedeMoney());
			mTvTransferpriceTip.setText(strReducePrice);
			int status = product.getStatus();
			ILog.i("TAG", "--------------transfer status=" + status); 
			// Status 1 keeps the button enabled. Any other value, such as 2, disables it and
			// restyles it with the transfer_success text and the grey colors.
			if (1 != status) {
				mBtnSubNow.setText(R.string.transfer_success);
				mBtnSubNow.setEnabled(false);
				mBtnSubNow.setBackgroundColor(getResources().getColor(R.color.text_select_bg));
				mBtnSubNow.setTextColor(getResources().getColor(R.color.text_sub_money));
			} else {
				mBtnSubNow.setEnabled(true);
			}
		}
	}

	private void handleSubMoney() { // 认购
		// A logged-out user goes to login with callback id 4, which mLoginCallbackReceiver matches
		// in order to show the returned message.
		boolean bLogin = UserManage.isLogin();
		if (bLogin) {
			if(mResponseProduct!=null){
				int status =mResponseProduct.getStatus();
				// Only status 1 starts the checks. Other statuses, or a detail that has not loaded
				// yet, leave the tap with no effect.
				if (1==status) {
					mDialogOne = AndroidUtils.showDialog(InvestDescTransferActivity.this,getString(R.string.common_loading));
					doConnection(10008);
				}
			}
		} else { 
			Intent intentLogin = new Intent(this, LoginActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("loginCallbackId", 4);
			intentLogin.putExtras(bundle);
			startActivity(intentLogin);
		}
	}

	private void registerAllReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.mivevio.android.wealth88.ACTION_LOGIN_CALLBACK");
		registerReceiver(mLoginCallbackReceiver, intentFilter);
	}

	private void unRegisterAllReceiver() {
		unregisterReceiver(mLoginCallbackReceiver);
	}

	/**
	 * An intent without the id reads 0 from getInt and is ignored. Only id 4 with a non-empty
	 * message shows a toast.
	 */
	private BroadcastReceiver mLoginCallbackReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				int callbackId = bundle.getInt("loginCallbackId");
				if (4 == callbackId) {
					String message = bundle.getString("message");
					if (!TextUtils.isEmpty(message)) {
						Commom.pubUpToastTip(message, mContext);
					}
				}
			}
		}
	};

	/**
	 * Reads mListRePayment directly, so new rows appear once the adapter is set again. getCount
	 * returns 0 when the list is null.
	 */
	public class productTransferAdaper extends BaseAdapter {
		@Override
		public int getCount() {
			return null == mListRePayment ? 0 : mListRePayment.size();
		}

		@Override
		public Object getItem(int position) {
			return null == mListRePayment ? null : mListRePayment.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ListViewProductTransferItem listViewTransfer = null;

			// A new row inflates the layout once and caches its views in the tag; a recycled row
			// reuses those cached views.
			if (convertView == null) {
				listViewTransfer = new ListViewProductTransferItem();
				convertView = getLayoutInflater().inflate(R.layout.listview_product_item_transfer, null);
		
				listViewTransfer.id = (TextView) convertView.findViewById(R.id.tv_finance_stage);
				listViewTransfer.capital = (TextView) convertView.findViewById(R.id.tv_invest_money);
				listViewTransfer.interest = (TextView) convertView.findViewById(R.id.tv_income);
				listViewTransfer.capitalAndInterest = (TextView) convertView.findViewById(R.id.tv_payment_stage);
				listViewTransfer.acceptMoneyDate = (TextView) convertView.findViewById(R.id.tv_payment_date);
				listViewTransfer.li = (LinearLayout) convertView.findViewById(R.id.ll_finance_stage_detail);
				convertView.setTag(listViewTransfer);
			} else {
				listViewTransfer = (ListViewProductTransferItem) convertView.getTag();
			}
			Repayment repay = mListRePayment.get(position);
			TextView tvId = listViewTransfer.id;
			// The stage label comes from the di_N_qi format filled with the repayment's staging
			// value.
			String strId = getString(R.string.di_N_qi, repay.getStaging());
			tvId.setText(strId);
			TextView tvCaptial = listViewTransfer.capital;
			tvCaptial.setText(repay.getReceivableStr());
			TextView tvInterest = listViewTransfer.interest;
			tvInterest.setText(repay.getInterestStr());
			TextView tvCapitalAndInterest = listViewTransfer.capitalAndInterest;
			tvCapitalAndInterest.setText(repay.getSum());
			TextView tvAcceptMoneyDate = listViewTransfer.acceptMoneyDate;
			tvAcceptMoneyDate.setText(repay.getReturnDateStr());
			LinearLayout li = listViewTransfer.li;
			// The white background is set on every bind, so recycled rows all look the same.
			li.setBackgroundColor(getResources().getColor(R.color.white));
			return convertView;
		}
	}

	private class ListViewProductTransferItem {
		public TextView id; 
		public TextView capital; 
		public TextView interest; 
		public TextView capitalAndInterest; 
		public TextView acceptMoneyDate;  
		public LinearLayout li;
	}

	private class viewPageDescInfo implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the tabs in step with swipes: the selected page's radio button is checked and
			// set to size 20, and the other to 14. Positions beyond 1 change nothing.
			mViewPagerDescTransfer.setCurrentItem(position);
			if (position == 0) {
				mRbDescInvestRecord.setTextSize(20);
				mRbDescWindProtected.setTextSize(14);
				mRbDescInvestRecord.setChecked(true);
			} else if (1 == position) {
				mRbDescWindProtected.setTextSize(20);
				mRbDescInvestRecord.setTextSize(14);
				mRbDescWindProtected.setChecked(true);
			} 
		}
	}
	 /**
	 * 初始化分享对话框
	 */
	private void initShareDialog() {
		// DialogManage returns the share view with its Dialog stored in the view's tag, so both
		// fields come from one call.
		shareDlgView = mShareDlgManager.getShareDialog(this);
		shareDlg = ((Dialog) shareDlgView.getTag());
	}
	
	
	/**
	 * 显示分享对话框
	 * */
	private void showShareDialog(Product pro) {
		// The dialog is rebuilt when it does not exist yet or the product is null; a null
		// product is then not shared.
		if (shareDlg == null || pro == null) {
			initShareDialog();
		}
		if (pro == null) {
			return;
		}
		
		String name = pro.getName();
		String strBeginMoney = pro.getBeginMoneyNew();
		String strYearIncome = pro.getHopeRate();
		String text = getResources().getString(R.string.sms_content_product);
		String url = "";
		// A logged-in user with a non-null Commom.invUrl shares that link; anyone else shares
		// Commom.DEFAULT_URL.
		if (UserManage.isLogin() && Commom.invUrl != null) {
			url = Commom.invUrl;
		} else {
			url = Commom.DEFAULT_URL;
		}

		// The sms_content_product format takes four values in this order: hope rate, name,
		// starting amount, link.
		text = String.format(text, strYearIncome, name, strBeginMoney, url);
		HashMap<String, Object> hash = new HashMap<String, Object>();
		hash.put("text", text);
		mShareDlgManager.showShareDlg(this, shareDlg, shareDlgView, hash);
	}
}
