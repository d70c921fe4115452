/*
 * Shows a web page, a bundled asset file or a fetched share page in a WebView, and links the
 * page's JavaScript to app actions. initData reads the intent extras and picks the path. A plain
 * URL loads directly. A share URL without a description is fetched on a worker thread: mRbloadHtml
 * posts the HTML back through mHandler and scrapes the share link, title, description and
 * thumbnail into fields. The share button asks the page for its title through JavaScript, and
 * installShareTitle then opens the share dialog from those fields. The isDescroy flag, set in
 * onDestroy, keeps late thread results away from the destroyed WebView.
 */
package com.mivevio.android.wealth88.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.Base;
import com.mivevio.android.wealth88.api.js.JSInterface;
import com.mivevio.android.wealth88.api.js.SimpleOnJsCallbackListener;
import com.mivevio.android.wealth88.api.member.SafetyManage;
import com.mivevio.android.wealth88.api.member.UserManage;
import com.mivevio.android.wealth88.application.ActivitySwitcher;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.User;
import com.mivevio.android.wealth88.ui.member.RealNameAuthenticationActivity;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.DialogManage;
import com.mivevio.android.wealth88.util.ILog;
import com.mivevio.android.wealth88.util.RechargeWithdrawUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class WebActivity extends BaseActivity {
	private TextView mTvTitle;
	private ImageView mIvArrow;
	private TextView mTvShare;
	private ProgressBar mPbLoadingBar;

	private Dialog mShareDlg;
	private DialogManage mShareDlgManager;
	private View mShareDlgView;

	private WebView mWebView;

	/**
	 * Message code for posting fetched HTML from the worker thread to mHandler.
	 */
	private static final int LOAD_HTML = 1;
	private String mUrl;
	private String mShareDescription;
	/**
	 * Thumbnail bytes for the share dialog, taken from the intent or from the scraped image
	 * (scaled down when large).
	 */
	private byte[] mShareThumb;
	private String mShareTitle;
	/**
	 * Link handed to the share dialog; showShareDialog does nothing while it is null, so initData
	 * or the worker must set it before sharing works.
	 */
	private String mLineLink;
	private Handler mHandler;

	/**
	 * Worker that fetches the share page; it is non-null while a fetch runs, so
	 * startLoadHtmlThread starts at most one at a time.
	 */
	private Thread mThread = null;
	/**
	 * Set in onDestroy and read by the worker thread and the handler, so results that arrive after
	 * the activity is gone are dropped.
	 */
	private boolean isDescroy = false;
	private SafetyManage mSafetyManage;

	private String autonym;
	private String idCard;
	// 实名认证信息
	private static final int AUTHENTICATION_TYPE = 3;
	private RechargeWithdrawUtils mRechargeWithdrawUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);

		isDescroy = false;
		mSafetyManage = new SafetyManage(this);
		mRechargeWithdrawUtils = new RechargeWithdrawUtils(this);
		// Runs on the thread that created the activity, so the WebView is only touched here and
		// not from the worker. mUrl is both the base URL and the history URL, so relative links in
		// the fetched HTML resolve against the original page.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case LOAD_HTML:
					if (!isDescroy) {
						mWebView.loadDataWithBaseURL(mUrl, (String) msg.obj,
								"text/html", "UTF-8", mUrl);
					}
					break;

				default:
					break;
				}
			}
		};
		initUI();
		initData();
	}

	@Override
	protected void initUI() {
		mIvArrow = (ImageView) findViewById(R.id.iv_left);
		mTvTitle = (TextView) findViewById(R.id.tv_center);
		mWebView = (WebView) findViewById(R.id.webview);
		mPbLoadingBar = (ProgressBar) findViewById(R.id.web_loading);

		// The bridge is added before any page loads, so page scripts can call it under the name
		// babaFortuneApp.
		AndroidUtils.setWebViewSetting(mWebView);
		mWebView.addJavascriptInterface(new JSInterface(
				new MyOnJsCallbackListener(this, mWebView)), "babaFortuneApp");
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				mPbLoadingBar.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				mPbLoadingBar.setVisibility(View.GONE);
				// The session id goes to webInit only when the finished page's host matches mUrl's
				// host, so pages on other hosts never receive it.
				if (isOwnPage(url)) {
					mWebView.loadUrl("javascript:webInit('" + Base.PHPSessionId
							+ "')");
				}
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}

		});
		// Both the title and the arrow step back through web history first and close the activity
		// only when there is no history left.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!goBack()) {
					finish();
				}
			}
		};
		mTvTitle.setOnClickListener(listener);
		mIvArrow.setOnClickListener(listener);
	}

	/**
	 * Compares hosts case-insensitively, so hosts that differ only in letter case match. With no
	 * mUrl, as when only an asset file is shown, a page counts only if its URL has no host. A null
	 * page URL never counts.
	 */
	private boolean isOwnPage(String url) {
		if (url == null) {
			return false;
		}
		String pageHost = Uri.parse(url).getHost();
		if (mUrl == null) {
			return pageHost == null;
		}
		String host = Uri.parse(mUrl).getHost();
		return host != null && host.equalsIgnoreCase(pageHost);
	}

	private void initData() {
		Intent intent = getIntent();
		String url = null;
		String assertFileName = null;
		String title = null;
		Boolean isShare = false;
		if (intent != null) {
			url = intent.getStringExtra("URL");
			title = intent.getStringExtra("TITLE");
			isShare = intent.getBooleanExtra("SHARE", false);
			assertFileName = intent.getStringExtra("ASSERT_FILE_NAME");
			mUrl = url;
			mShareTitle = intent.getStringExtra("SHARE_TITLE");
			mShareDescription = intent
					.getStringExtra("SHARE_DESCRIPTION");
			mShareThumb = intent.getByteArrayExtra("SAHRE_THUMB_BYTE");
			Log.i("Max", "url= " + url);
		}
		// Asset content is loaded with no base URL; if a URL is also given, that load is issued
		// afterwards.
		if (assertFileName != null) {
			String dataHtml = AndroidUtils.getContentFromAssert(this,
					assertFileName);
			mWebView.loadDataWithBaseURL(null, dataHtml, "text/html", "UTF-8",
					null);
		}
		if (url != null) {
			if (!isShare) {
				mWebView.loadUrl(mUrl);
			} else {
				// An empty or missing description means the page itself must be fetched and
				// scraped for share data. Otherwise the intent supplied the data and mUrl serves
				// as the share link.
				if (mShareDescription == null || mShareDescription.equals("")) {
					startLoadHtmlThread();
				} else {
					mLineLink = mUrl;
					mWebView.loadUrl(mUrl);
					ILog.m("mUrl=" + mUrl);
				}
			}
		}
		if (title != null) {
			mTvTitle.setText(title);
		} else {
			mTvTitle.setText(getResources().getString(R.string.back));
		}
		// The share button appears only for share intents that also carry a URL.
		if (isShare && url != null) {
			mShareDlgManager = new DialogManage();
			mTvShare = (TextView) findViewById(R.id.tv_right);
			mTvShare.setText(getResources().getString(R.string.share_activity));

			Drawable leftDraw = getResources().getDrawable(R.drawable.icon_share);
			leftDraw.setBounds(0, 0, leftDraw.getMinimumWidth(), leftDraw.getMinimumHeight());
			mTvShare.setCompoundDrawables(leftDraw, null, null, null);
			mTvShare.setCompoundDrawablePadding(8);
			mTvShare.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Runs page script that passes the page's global shareTitle back through the
					// bridge, where installShareTitle receives it.
					mWebView.loadUrl("javascript:babaFortuneApp.installShareTitle(shareTitle)");
				}
			});
			mTvShare.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Handles page-script callbacks routed through JSInterface and turns them into share,
	 * navigation, verification, recharge and withdraw actions.
	 */
	private class MyOnJsCallbackListener extends SimpleOnJsCallbackListener {
		MyOnJsCallbackListener(Activity activity, WebView webView) {
			super(activity, webView);
		}

		@Override
		public void installShareTitle(String shareTitle) {
			// The title from the page replaces any earlier one before the dialog is built from the
			// current share fields.
			mShareTitle = shareTitle;
			showShareDialog(mLineLink, mShareTitle, mShareDescription,
					mShareThumb);
		}

		@Override
		public void subscription() {
			super.gotoCategory();
			WebActivity.this.finish();
		}

		@Override
		public void gotoAuth(String realName, String number) {
			// The name and number are kept only when both are non-empty; the verification check
			// runs either way.
			if (!AndroidUtils.isTextEmpty(realName) && !AndroidUtils.isTextEmpty(number)) {
				autonym = realName;
				idCard = number;
			}
			checkAutonym(AUTHENTICATION_TYPE);
		}

		@Override
		public void gotoRecharge() {
			mRechargeWithdrawUtils.recharge();
		}

		@Override
		public void gotoWithdraw() {
			mRechargeWithdrawUtils.withdraw();
		}
	}

	private void handleRedirectSubscription() {
		Intent intent = new Intent("com.mivevio.android.wealth88.ACTION_REDIRECT_INVESTMENT");
		sendBroadcast(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		// The flag is set first so the worker and the handler treat the activity as gone. Pending
		// LOAD_HTML messages are removed before the handler is dropped.
		isDescroy = true;
		mThread = null;
		mHandler.removeCallbacksAndMessages(null);
		mHandler = null;
		if (mWebView != null)
			mWebView.destroy();
		super.onDestroy();
	}

	private Runnable mRbloadHtml = new Runnable() {
		@Override
		public void run() {
			// Skips the fetch when offline. clearFlag runs on every path, so a later
			// startLoadHtmlThread can try again.
			if (!isDescroy && Commom.isNetworkAvailable(WebActivity.this)) {
				List<String> result = new LinkedList<String>();
				try {
					Message msg = new Message();
					Document document = null;
					// If the fetch throws, document stays null. The next toString call then throws
					// too, and the outer catch ends the attempt with nothing posted.
					try {
						document = Jsoup.connect(mUrl)
								.get();
					} catch (Exception e) {
						e.printStackTrace();
					}
					msg.what = LOAD_HTML;
					msg.obj = document.toString();
					// Posts the HTML for display, then scrapes the share link, description and
					// title from the same text.
					if (!isDescroy) {
						mHandler.sendMessage(msg);
						mLineLink = getLineLink(document.toString());
						mShareDescription = getDescription(document.toString());
						mShareTitle = getShareTitle(document.toString());
					}
					if (!isDescroy) {
						String picUrl = getPictureUrl(document.toString());
						byte[] tmpBytes = getHttpImage(picUrl);
						if (tmpBytes != null) {
							// Images of 32768 bytes or more are decoded, scaled to 90 by 90 and
							// re-encoded. For example, a 50000-byte image is shrunk, while a
							// 20000-byte one is used as downloaded.
							if (tmpBytes.length >= 32768) {
								Bitmap b1 = BitmapFactory.decodeByteArray(
										tmpBytes, 0, tmpBytes.length);
								Bitmap b2 = Bitmap.createScaledBitmap(b1, 90,
										90, false);
								// createScaledBitmap can return its input when no scaling is
								// needed, so the source is recycled only when it is a separate
								// bitmap.
								if (b1 != b2) {
									b1.recycle();
								}
								tmpBytes = Commom.bmpToByteArray(b2, true);
							}
							mShareThumb = tmpBytes;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				clearFlag();
			} else {
				clearFlag();
			}
		}

		private void clearFlag() {
			mThread = null;
		}
	};

	private void startLoadHtmlThread() {
		if (mThread == null && !isDescroy) {
			mThread = new Thread(mRbloadHtml);
			mThread.start();
		}
	}

	/**
	 * Finds the shortest text running from "var" through descContent to the next "var" and returns
	 * what lies between its first and last double quotes. For var descContent = "Fund A"; var the
	 * result is Fund A. With no match, or fewer than two quotes, it returns "".
	 */
	private String getDescription(String str) {
		String result = "";
		if (str == null) {
			return result;
		} else {
			Pattern p = Pattern.compile("var[\\s]*?descContent[\\s\\S]*?var");
			Matcher m = p.matcher(str);
			String tmp = "";
			if (m.find()) {
				tmp = m.group();
				int s = tmp.indexOf("\"");
				int e = tmp.lastIndexOf("\"");
				if (e > s) {
					result = tmp.substring(s + 1, e);
					Log.d("Max", result);
					return result;
				}
			}
			return result;
		}
	}

	/**
	 * Uses the same extraction as getDescription, but for the shareTitle variable, also between
	 * double quotes.
	 */
	private String getShareTitle(String str) {
		String result = "";
		if (str == null) {
			return result;
		} else {
			Pattern p = Pattern.compile("var[\\s]*?shareTitle[\\s\\S]*?var");
			Matcher m = p.matcher(str);
			String tmp = "";
			if (m.find()) {
				tmp = m.group();
				int s = tmp.indexOf("\"");
				int e = tmp.lastIndexOf("\"");
				if (e > s) {
					result = tmp.substring(s + 1, e);
					Log.d("Max", result);
					return result;
				}
			}
			return result;
		}
	}

	/**
	 * 获取分享的链接 中间以'号包围
	 */
	private String getLineLink(String str) {
		// Unlike the title and description, the value is taken between single quotes; for example,
		// var lineLink = 'abc'; var yields abc.
		String result = "";
		if (str == null) {
			return result;
		} else {
			Pattern p = Pattern.compile("var[\\s]*?lineLink[\\s\\S]*?var");
			Matcher m = p.matcher(str);
			String tmp = "";
			if (m.find()) {
				tmp = m.group();
				int s = tmp.indexOf("'");
				int e = tmp.lastIndexOf("'");
				if (e > s) {
					result = tmp.substring(s + 1, e);
					Log.d("Max", result);
					return result;
				}
			}
			return result;
		}
	}

	/**
	 * 获取分享产品的缩略图地址
	 */
	private String getPictureUrl(String str) {
		// Uses the same single-quote extraction as getLineLink, but for the imgUrl variable.
		String result = "";
		if (str == null) {
			return result;
		} else {
			Pattern p = Pattern.compile("var[\\s]*?imgUrl[\\s\\S]*?var");
			Matcher m = p.matcher(str);
			String tmp = "";
			if (m.find()) {
				tmp = m.group();
				int s = tmp.indexOf("'");
				int e = tmp.lastIndexOf("'");
				if (e > s) {
					result = tmp.substring(s + 1, e);
					Log.d("Max", "url =" + result);
					return result;
				}
			}
			return result;
		}
	}

	/**
	 * Returns whether a step back in web history was taken, so callers can fall back to closing
	 * the activity.
	 */
	private boolean goBack() {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		if (!goBack()) {
			super.onBackPressed();
			finish();
		}
	}

	private void initShareDialog() {
		mShareDlgView = mShareDlgManager.getShareDialog(this);
		mShareDlg = (Dialog) mShareDlgView.getTag();
	}

	/**
	 * Does nothing without a link. The dialog is created once and reused, with its Dialog kept as
	 * the tag of its view.
	 */
	private void showShareDialog(String webUrl, String title,
			String description, final byte[] thumb) {
		if (webUrl != null) {
			if (mShareDlg == null) {
				initShareDialog();
			}
			HashMap<String, Object> hash = new HashMap<String, Object>();
			hash.put("webUrl", webUrl);
			hash.put("title", title);
			hash.put("description", description);
			hash.put("thumb", thumb);
			mShareDlgManager.showShareUrlDlg(this, mShareDlg, mShareDlgView,
					hash);
		}
	}

	private void dismissShareDlg() {
		mShareDlgManager.dismissSharedDlg(mShareDlg);
	}

	/**
	 * Returns the body bytes only for status 200; any other status, or any exception, gives null.
	 * The connection timeout is 20 seconds.
	 */
	public byte[] getHttpImage(String url) {
		byte[] data = null;
		try {
			HttpGet get = new HttpGet(url);
			DefaultHttpClient client = new DefaultHttpClient();
			client.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);
			HttpResponse response = client.execute(get);
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				data = EntityUtils.toByteArray(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
	public void onClick(View v) {
	}

	// 实名认证逻辑
	@Override
	public Result doFetchData(Object data) throws Exception {
		// For request type 10008 the passed Result is replaced by the server's authentication
		// status; other types pass through unchanged.
		Result r = (Result) data;
		switch (r.getType()) {
		case 10008:
			r = mSafetyManage.getAuthentication(null);
			break;
		default:
			break;
		}
		return r;
	}

	@Override
	public void doProcessData(Object data) throws Exception {
		Result r = (Result) data;
		switch (r.getType()) {
		case 10008:
			// The User returned for type 10008 carries the verification flag that decides between
			// a notice and the verification screen.
			User u = (User) r.getData();
			boolean bAuth = u.isAuthentication();
			handleAutonym(bAuth);
			break;
		default:
			break;
		}
	}

	@Override
	public void doErrorData(Object data) throws Exception {
		// Hides the loading indicator started by checkAutonym and shows the server's message when
		// there is one.
		hideLoading();
		Result r = (Result) data;
		if (!AndroidUtils.isTextEmpty(r.getMsg())) {
			Toast.makeText(this, r.getMsg(), Toast.LENGTH_SHORT).show();
		}
	}

	private void goToLoginActivity() {
		ActivitySwitcher as = ActivitySwitcher.getInstance();
		as.gotoLogin(this, null, null, null);
	}

	/**
	 * A logged-in user gets a loading indicator and a type-10008 request, whose result reaches
	 * handleAutonym through doProcessData. Anyone else is sent to login.
	 */
	private void checkAutonym(int type) {
		if (UserManage.isLogin()) {
			showLoading();
			doConnection(10008);
		} else {
			goToLoginActivity();
		}
	}

	/**
	 * A user who is already verified sees a notice; anyone else is taken to the real-name
	 * verification screen.
	 */
	private void handleAutonym(boolean isAuth) {
		if (isAuth) {
			hideLoading();
			Toast.makeText(this, R.string.your_authentication,
					Toast.LENGTH_SHORT).show();
		} else {
			hideLoading();
			Intent intent = new Intent(this,
					RealNameAuthenticationActivity.class);
			startActivity(intent);
		}
	}
}
