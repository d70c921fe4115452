/*
 * Shows a points-exchange product's detail and lets the user choose a count before moving to
 * ConfirmOrder. initUI shows the price and picture from the intent and requests the detail (type
 * 10110). When that detail arrives it reveals the exchange button, shows the inventory and loads
 * the HTML description into a WebView. Each onResume checks login and, if logged in, requests user
 * info (type 10016) to show the user's points. The exchange handler checks the count, login,
 * inventory and points in that order, then passes the product, points and raw count text to
 * ConfirmOrder.
 */
package com.mivevio.android.wealth88.ui.integral;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.imageload.IImageLoader;
import com.mivevio.android.wealth88.api.imageload.ImageBase;
import com.mivevio.android.wealth88.api.member.AccountManage;
import com.mivevio.android.wealth88.api.member.UserManage;
import com.mivevio.android.wealth88.api.www.ScoreManage;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.ScoreProduct;
import com.mivevio.android.wealth88.model.User;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.ILog;

public class GoodsDesc extends BaseActivity {

	private static final String TAG = "GoodsDesc";
	private TextView mTvCurrentScore;
	private TextView mTvMyScore;
	private TextView mTvLoginFind;
	private TextView mTvTheRestAmount;
	private EditText mEtExchangeMount;
	private WebView mWebViewGoodsDesc;
	private ProgressBar mLoadingBar;
	private IImageLoader mImageLoader;

	private ScoreManage mScoreManage;
	/**
	 * Product passed in by the caller; used for price, picture and as the detail request's
	 * argument.
	 */
	private ScoreProduct mScoreProduct = null;
	/**
	 * Detail returned by the server; its inventory and HTML are used, while the points come from
	 * the caller's product.
	 */
	private ScoreProduct mScoreProDesc;
	private ImageView mIvBigPic;
	private Button mBtnNowExchange;

	private Context mContext;
	private AccountManage mAccountManage;

	/**
	 * User's points as a string; stays null until user info arrives and is passed on to
	 * ConfirmOrder.
	 */
	private String mMyPoint;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_goods_desc);
		initUI();
	}

	@Override
	protected void initUI() {
		setCommonTitle(R.string.integral_goods_desc);
		setBottomBarLeft(R.string.integral_exchange_desc_mount);
		setBottomBarRight(R.string.integral_immediately_exchange);
		mScoreManage = new ScoreManage(this);
		mContext = this;
		mImageLoader = ImageBase.getInstance(getApplicationContext())
				.createImageLoader(R.drawable.banner1, R.drawable.banner1,
						R.drawable.banner1, null);
		mEtExchangeMount = (EditText) findViewById(R.id.et_exchange_mount);
		mEtExchangeMount.setVisibility(View.VISIBLE);
		// Defaults the count to 1 so an untouched field passes validation.
		mEtExchangeMount.setText("1");
		mAccountManage = new AccountManage(this);

		mTvCurrentScore = (TextView) findViewById(R.id.tv_current_score);
		mTvMyScore = (TextView) findViewById(R.id.tv_my_score);
		mTvLoginFind = (TextView) findViewById(R.id.tv_login_find);
		mTvLoginFind.setOnClickListener(this);
		mTvTheRestAmount = (TextView) findViewById(R.id.tv_the_rest_mount);
		mIvBigPic = (ImageView) findViewById(R.id.iv_goods_desc);
		mWebViewGoodsDesc = (WebView) findViewById(R.id.webview_goods_desc);
		mLoadingBar = (ProgressBar) findViewById(R.id.web_loading);
		mBtnNowExchange = (Button) findViewById(R.id.btn_bottom_bar_right);
		// Hidden until the detail arrives, so the exchange path normally sees a non-null detail.
		mBtnNowExchange.setVisibility(View.GONE);
		Intent intent = getIntent();
		if (intent != null) {
			mScoreProduct = (ScoreProduct) intent.getExtras().getParcelable(
					"scoreProduct");
			String strCurrentPrice = getResources().getString(
					R.string.integral_current_desc, mScoreProduct.getPoint());
			mTvCurrentScore.setText(Html.fromHtml(strCurrentPrice));
			mImageLoader.showImageView(mScoreProduct.getPicUrl(), mIvBigPic,
					false);
			doConnection(10110);
		}
	}

	private void handleLoginStatus() {
		ILog.i(TAG, "+++++++++++++++UserManage.isLogin()="+UserManage.isLogin());
		if (UserManage.isLogin()) {
			// User info is refetched on every resume while logged in, which refreshes the points
			// after returning from login.
			doConnection(10016);
			mTvMyScore.setVisibility(View.VISIBLE);
			mTvLoginFind.setVisibility(View.GONE);
		} else {
			mTvMyScore.setVisibility(View.GONE);
			mTvLoginFind.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		handleLoginStatus();
	}

	@Override
	public Result doFetchData(Object obj) throws Exception {
		Result result = (Result) obj;
		switch (result.getType()) {
		case 10110:
			result = mScoreManage.getDetail(mScoreProduct);
			break;
		case 10016:
			result = mAccountManage.getUserInfo(null);
			break;

		}
		return result;
	}

	@Override
	public void doProcessData(Object obj) throws Exception {
		Result result = (Result) obj;
		switch (result.getType()) {
		case 10016:
			User user = (User) result.getData();
			// Points are stored as text because they are passed on as an intent string.
			mMyPoint = "" + user.getPoint();
			ILog.i(TAG, "++++++++++++++++mMyPoint=" + mMyPoint);
			mTvMyScore.setText(mMyPoint);
			break;
		case 10110:
			mScoreProDesc = (ScoreProduct) result.getData();
			// Detail is present now, so the exchange button can pass the inventory check.
			mBtnNowExchange.setVisibility(View.VISIBLE);
			String strRestMount = getResources().getString(
					R.string.integral_the_rest_desc_mount,
					mScoreProDesc.getInventory());
			mTvTheRestAmount.setText(Html.fromHtml(strRestMount));
			WebSettings webSetting = mWebViewGoodsDesc.getSettings();
			webSetting.setJavaScriptEnabled(true);
			webSetting.setDefaultTextEncodingName("UTF-8");
			mWebViewGoodsDesc.setScrollbarFadingEnabled(true);
			mWebViewGoodsDesc.setWebViewClient(new WebViewClient() {

				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					ILog.i(TAG, "onPageStarted()+++++++++++++++++++++++++");
					super.onPageStarted(view, url, favicon);
					mLoadingBar.setVisibility(View.VISIBLE);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					ILog.i(TAG, "onPageFinished()+++++++++++++++++++++++++");
					super.onPageFinished(view, url);
					mLoadingBar.setVisibility(View.GONE);
				}

				public void onReceivedSslError(WebView view,
						SslErrorHandler handler, SslError error) {
					ILog.i(TAG, "onReceivedSslError()+++++++++++++++++++++++++");
					// Cancelling makes the WebView stop loading any resource whose certificate
					// fails.
					handler.cancel(); 
				}

			});

			String strValue = mScoreProDesc.getContentHTML();
			// A null base URL means relative links in the HTML have no base to resolve against.
			mWebViewGoodsDesc.loadDataWithBaseURL(null, strValue, "text/html",
					"utf-8", null);
			break;

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_login_find:
			goToLoginPage();
			break;
		case R.id.btn_bottom_bar_right:
			String strGoodsCount=mEtExchangeMount.getText().toString();
			if (TextUtils.isEmpty(strGoodsCount)) {
				Commom.pubUpToastTip("兑换数量不能为空",GoodsDesc.this);
				return;
			}
			
			// Non-digit input such as "-" or an out-of-range number is rejected with a tip
			// here. The empty case was handled above.
			int nGoodsCount;
			try {
				nGoodsCount=Integer.parseInt(strGoodsCount);
			} catch (NumberFormatException e) {
				Commom.pubUpToastTip("兑换数量必须大于或者等于1",GoodsDesc.this);
				return;
			}
			if(nGoodsCount<1){
				Commom.pubUpToastTip("兑换数量必须大于或者等于1",GoodsDesc.this);
				return;
			}

			if (!UserManage.isLogin()) {
				goToLoginPage();
				return;
			}
			ILog.i(TAG, "mScoreProDesc=" + mScoreProDesc);
			if (mScoreProDesc != null) {
				// Inventory check, e.g. a count of 5 with 3 in stock shows a tip.
				if(nGoodsCount>mScoreProDesc.getInventory()){
					Commom.pubUpToastTip("库存数量不够",GoodsDesc.this);
					return;
				}
				int nTotalScore = nGoodsCount* mScoreProduct.getPoint();
				int nMyScore = 0;
				// Before user info arrives the points count as 0, so any positive total, e.g. 2 ×
				// 150 = 300, is refused.
				if (!TextUtils.isEmpty(mMyPoint)) {
					nMyScore=Integer.parseInt(mMyPoint);
				}
				if (nTotalScore>nMyScore) {
					Commom.pubUpToastTip("所需积分不够",GoodsDesc.this);
					return;
				}
				Intent intent = new Intent(GoodsDesc.this, ConfirmOrder.class);
				// The product from the original intent is forwarded, not the fetched detail.
				ScoreProduct sp = (ScoreProduct) getIntent().getExtras()
						.getParcelable("scoreProduct");
				intent.putExtra("scoreProduct", sp);
				intent.putExtra("myPoint", mMyPoint);
				// The raw text is forwarded, so "05" passes as 5 here and ConfirmOrder parses it
				// again.
				intent.putExtra("goodsNum",strGoodsCount);
				startActivity(intent);
				
			}
			break;
		}
	}

	private void goToLoginPage() {
		AndroidUtils.checkProductActivity(GoodsDesc.this);
    }

}
