/*
 * Shows one investment product's details on two swipeable pages, a web page describing it and a
 * paged list of investment records, and lets the user share it, call support or go on to order.
 * The product arrives as a serialized intent extra, and initUI then starts two requests through
 * CommonAsyncTask: 10004 for the product detail and 10104 for the first record page. doFetchData
 * turns each request Result into a ProductManage call. doProcessData and doErrorData then dispatch
 * on the same type numbers to fill the header, load the web page or append records. A loading
 * dialog shown at start is hidden when the web page finishes or a request fails, and a
 * login-callback receiver is registered from onCreate to onDestroy.
 */
package com.mivevio.android.wealth88.save;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.UserManage;
import com.mivevio.android.wealth88.api.www.ProductManage;
import com.mivevio.android.wealth88.model.InvestmentRecord;
import com.mivevio.android.wealth88.model.Product;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.task.CommonAsyncTask;
import com.mivevio.android.wealth88.task.OnDataListener;
import com.mivevio.android.wealth88.ui.BaseFragmentActivity;
import com.mivevio.android.wealth88.ui.adapter.AdapterProductDesc;
import com.mivevio.android.wealth88.ui.adapter.ProductRecordAdapter;
import com.mivevio.android.wealth88.ui.member.LoginActivity;
import com.mivevio.android.wealth88.ui.product.OrderMoneyActivity;
import com.mivevio.android.wealth88.ui.widget.PullToRefreshListView;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.DialogManage;
import com.mivevio.android.wealth88.util.ILog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InvestDescOrderActivity extends BaseFragmentActivity implements View.OnClickListener, OnDataListener {
    private static final String TAG = "InvestDescOrderActivity";

    private Button mBtnServerTel;//客服
    private Button mBtnSubNow;
    private TextView mTvCenter;
    private TextView mTvProductIncomeRate;
    private TextView mTvProductInvestTime;
    private TextView mTvProductBeginMoney;
    private TextView mTvProductCollectMoney;
    private TextView mTvProductMoneyType;

    private WebView mWebViewOrder;
    /**
     * Backing list shared with mRecordAdapter; records are appended to it in place, so the adapter
     * must be notified after each change.
     */
    private ArrayList<InvestmentRecord> mListInvestRecord;
    private ProductRecordAdapter mRecordAdapter;
    private PullToRefreshListView mListViewOrderRecord;

    /**
     * Product passed in by the caller; both ProductManage requests receive it, and its id builds
     * the web page URL.
     */
    private Product mProduct = null;
    /**
     * Detailed product from request 10004; it stays null until that response is processed, and it
     * is what the order screen receives.
     */
    private Product mResponseProduct;
    private ProductManage mProductManage = null;

    private ViewPager mViewPagerDesc;
    /**
     * Pager pages in fixed order: index 0 is the product intro and index 1 the investment record
     * list; the tab clicks and onPageSelected rely on these indices.
     */
    private List<View> mListView;
    private AdapterProductDesc mProductDesc;
    private RadioButton mRbDescProductIntro;
    private RadioButton mRbDescInvestRecord;
    private View mViewProductIntro;
    private View mViewInvestRecord;

    private Context mContext;
    private DialogManage mShareDlgManager;
    private Dialog shareDlg;
    private View shareDlgView;

    private ImageView mIvleft;
    private ImageView mIvRight;

    private CommonAsyncTask mCommonTask;
    /**
     * Record pages loaded so far; it starts at 0 and rises by one for each response that brings
     * records, so it is 1 after the first page.
     */
    private int nCurrentPage = 0;
    /**
     * Total page count from the latest 10104 response; footer pulls load more only while it
     * exceeds nCurrentPage.
     */
    private int nTotalPage = 0;

    private ProgressDialog mDialog;

    /**
     * Answers the login callback broadcast registered in registerAllReceiver. Id 4 is the one
     * handleSubMoney gives the login screen; for it a non-empty message becomes a toast, and other
     * ids are ignored.
     */
    private BroadcastReceiver mLoginCallbackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                int callbackId = bundle.getInt("loginCallbackId");
                switch (callbackId) {
                case 4: {
                    String message = bundle.getString(
                            "message");
                    if (!TextUtils.isEmpty(message)) {
                        Commom.pubUpToastTip(message, mContext);
                    }
                    break;
                }
                default:
                    break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_product_desc_order);
        registerAllReceiver();
        // Views are looked up before initUI starts the requests whose responses write into them.
        initView();
        initUI();
    }

    private void initView() {
        mTvProductIncomeRate = (TextView) findViewById(R.id.tv_product_order_income);
        mTvProductInvestTime = (TextView) findViewById(R.id.tv_desc_order_invest_time);
        mTvProductBeginMoney = (TextView) findViewById(R.id.tv_desc_order_begin_money);
        mTvProductCollectMoney = (TextView) findViewById(R.id.tv_desc_order_collect_money);
        mTvProductMoneyType = (TextView) findViewById(R.id.tv_desc_order_get_money_type);

        mTvCenter = (TextView) findViewById(R.id.tv_center);
        mBtnServerTel = (Button) findViewById(R.id.btn_service_tel);
        mBtnServerTel.setOnClickListener(this);

        mBtnSubNow = (Button) findViewById(R.id.btn_sub_now);
        mBtnSubNow.setOnClickListener(this);

        mIvleft = (ImageView) findViewById(R.id.iv_left);
        mIvleft.setOnClickListener(this);
        mIvRight = (ImageView) findViewById(R.id.iv_right);
        mIvRight.setOnClickListener(this);
    }

    protected void initUI() {

        // mContext is set here, so the receiver's toast depends on initUI having run.
        mContext = this;
        mShareDlgManager = new DialogManage();
        mProductManage = new ProductManage(this);
        mListInvestRecord = new ArrayList<InvestmentRecord>();

        mRecordAdapter = new ProductRecordAdapter(this, mListInvestRecord);

        mRbDescProductIntro = (RadioButton) findViewById(R.id.rb_desc_order_product_intro);
        mRbDescInvestRecord = (RadioButton) findViewById(R.id.rb_desc_order_invest_record);
        mRbDescProductIntro.setOnClickListener(this);
        // The selected tab uses text size 20 and the other 14; onPageSelected keeps this rule when
        // the page changes.
        mRbDescProductIntro.setTextSize(20.0F);
        mRbDescProductIntro.setChecked(true);
        mRbDescInvestRecord.setOnClickListener(this);

        mViewPagerDesc = (ViewPager) findViewById(R.id.viewpager_desc_info);
        mListView = new ArrayList<View>();

        mViewProductIntro = getLayoutInflater().inflate(
                R.layout.fragment_desc_product_intro, null);
        mWebViewOrder = (WebView) mViewProductIntro
                .findViewById(R.id.webView_product_desc);
        mListView.add(mViewProductIntro);
        mViewInvestRecord = getLayoutInflater().inflate(
                R.layout.fragment_desc_invest_record, null);

        mListViewOrderRecord = (PullToRefreshListView) mViewInvestRecord
                .findViewById(R.id.lv_product_desc_record);

        mListView.add(mViewInvestRecord);

        // Attaches the adapter and footer-refresh handler; it needs the list view found in the
        // record page just above.
        initListViewData(mListViewOrderRecord, mRecordAdapter);

        mProductDesc = new AdapterProductDesc(mListView);

        mViewPagerDesc.setAdapter(mProductDesc);
        mViewPagerDesc.setOnPageChangeListener(new viewPageDescInfo());
        mViewPagerDesc.setCurrentItem(0);

        Intent intent = getIntent();
        // Without the extra, mProduct stays null, yet the requests and the web page URL all read
        // it.
        if (intent != null) {
            mProduct = (Product) intent.getSerializableExtra("intent_product_instance");
        }
        // Both calls resolve to the single-int overload, so the record request carries no page
        // number and doFetchData falls back to page 1.
        doConnection(10104);
        doConnection(10004);

        mDialog = AndroidUtils.showDialog(this, getString(R.string.common_loading));

    }

    private void initListViewData(PullToRefreshListView listView, ProductRecordAdapter productAdapter) {
        listView.setAdapter(productAdapter);
        // Only footer pulls load more; onHeadRefresh is empty.
        listView.setHeadRefreshEnable(false);
        listView.setFootRefreshEnable(true);
        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            @Override
            public void onHeadRefresh() {
            }

            @Override
            public void onFootRefresh() {
                // Example: after the first page nCurrentPage is 1, so with nTotalPage 3 a pull
                // asks for page 2; once nCurrentPage reaches 3 the pull only closes the footer.
                if (nTotalPage > nCurrentPage) {
                    doConnection(10104, (nCurrentPage + 1));
                } else {
                    listView.onFooterRefreshComplete();
                }
            }
        });
    }

    /**
     * Builds the task with this activity and keeps no reference to it; used for the initial
     * requests.
     */
    protected void doConnection(int type) {
        new CommonAsyncTask(this).doConnection(type);
    }

    /**
     * Varargs form used for later record pages: the page number travels as the first param, the
     * listener is set explicitly, and the task is kept in mCommonTask.
     */
    protected void doConnection(int type, Object... params) {
        mCommonTask = new CommonAsyncTask();
        mCommonTask.setDataListener(this);
        mCommonTask.doConnection(type, params);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
        case R.id.iv_right:
            showShareDialog(mProduct);
            break;

        case R.id.btn_sub_now:
            handleSubMoney();
            break;

        case R.id.iv_left:
            finish();
            break;

        case R.id.rb_desc_order_product_intro:

            mViewPagerDesc.setCurrentItem(0);
            break;

        case R.id.rb_desc_order_invest_record:

            mViewPagerDesc.setCurrentItem(1);
            break;

        case R.id.btn_service_tel:
            // Opens the dialer with the support number filled in, rather than placing the call.
            Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + getString(R.string.service_tel)));
            startActivity(phoneIntent);
            break;

        default:
            break;
        }
    }

    @Override
    public Result doFetchData(Object obj) throws Exception {

        Result result = (Result) obj;
        switch (result.getType()) {
        case 10004:
            result = mProductManage.getFuliAndOtherDetailNew(mProduct);
            break;

        case 10104:
            Object[] params = result.getParams();
            // first page unless a page number was passed
            int p = 1;
            // Only an Integer first param counts as a page number; a missing or other param keeps
            // page 1. Records are fetched 10 per page.
            if (params != null && params.length >= 1 && params[0] instanceof Integer) {
                p = ((Integer) params[0]).intValue();
            }

            result = mProductManage.getRecordOfInvestment(mProduct, p, 10);
            break;

        }
        return result;
    }

    @Override
    public void doProcessData(Object obj) throws Exception {

        Result result = (Result) obj;
        switch (result.getType()) {
        case 10004:
            mResponseProduct = (Product) result.getData();
            updateUI(mResponseProduct);
            // The web page loads only after the detail arrives, so the loading dialog stays up
            // until then.
            loadWebViewTypeData(mWebViewOrder);
            break;

        case 10104:
            // Records are appended, since clear is false. The page counter advances only when the
            // page brought records, so an empty page is asked for again on the next pull.
            if (updateInvestRecordInfo(result, false)) {
                nCurrentPage++;
            }
            // The next footer pull compares this against nCurrentPage.
            nTotalPage = result.getTotalPage();
            // The footer is closed only if a pull opened it; the first page loads with no pull in
            // progress.
            if (mListViewOrderRecord.IsFooterLoading()) {
                mListViewOrderRecord.onFooterRefreshComplete();
            }
            break;

        default:
            break;
        }
    }

    @Override
    public void doErrorData(Object obj) throws Exception {

        // Any failed request hides the loading dialog, unless the activity is already finishing.
        if (!isFinishing()) {
            AndroidUtils.hideDialog(this, mDialog);
        }

        Result result = (Result) obj;

        switch (result.getType()) {
        case 10004:
            // Detail errors are shown to the user; record errors only close the footer so another
            // pull can retry.
            Commom.pubUpToastTip(result.getMsg(), mContext);
            break;

        case 10104:
            if (mListViewOrderRecord.IsFooterLoading()) {
                mListViewOrderRecord.onFooterRefreshComplete();
            }
            break;
        default:
            break;
        }
    }

    private void loadWebViewTypeData(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                ILog.i(TAG, "onPageStarted()+++++++++++++++++++++++++");
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!isFinishing()) {
                    AndroidUtils.hideDialog(InvestDescOrderActivity.this, mDialog);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error stops the load instead of proceeding.
                handler.cancel();

            }

        });
        // Built from mProduct, the incoming product, not from the detailed response.
        String strPath = "https://www.invest-portal.example/products/appdetail.html?id=" + mProduct.getId();

        webView.loadUrl(strPath);

    }

    private void handleSubMoney() {
        // Logged-in users go straight to ordering; others are sent to the login screen with
        // callback id 4, which the receiver answers with a toast.
        boolean bLogin = UserManage.isLogin();
        ILog.e(TAG, "handleSubMoney bLogin=" + bLogin);
        if (bLogin) {
            Intent intent = new Intent(this, OrderMoneyActivity.class);
            // mResponseProduct is still null if the detail request has not completed.
            intent.putExtra("product", mResponseProduct);
            startActivity(intent);
        } else {
            Intent intentLogin = new Intent(this, LoginActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("loginCallbackId", 4);
            intentLogin.putExtras(bundle);
            startActivity(intentLogin);
        }
    }

    private void updateUI(Product product) {

        if (product != null) {
            mTvCenter.setText(product.getName());
            mTvProductIncomeRate.setText(product.getHopeRate());
            mTvProductInvestTime.setText(product.getInvestTime());

            // Formatted with the starting amount and the additional amount.
            String strBeginMoney = getResources().getString(R.string.order_money_add, product.getBeginMoneyNew(), product.getAdditionalMoney());

            mTvProductBeginMoney.setText(strBeginMoney);

            mTvProductCollectMoney.setText(product.getOrderAmount());

            mTvProductMoneyType.setText(product.getReturnType());

        }

    }

    /**
     * Returns false for a null or empty array without touching the list or adapter. Otherwise it
     * clears the list if asked, appends each record in order and notifies the adapter.
     */
    protected boolean updateInvestRecordInfo(Result result, boolean clear) {
        boolean hasRecords = true;

        InvestmentRecord[] records = (InvestmentRecord[]) result.getData();
        if (records == null || records.length == 0) {
            hasRecords = false;
        } else {
            if (clear) {
                mListInvestRecord.clear();
            }
            for (InvestmentRecord r : records) {
                mListInvestRecord.add(r);
            }

            mRecordAdapter.notifyDataSetChanged();
        }

        return hasRecords;
    }

    /**
     * Keeps the tabs in step with swipes: the shown page's tab is checked and set to size 20,
     * while the other drops to 14.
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
            mViewPagerDesc.setCurrentItem(position);
            if (position == 0) {
                mRbDescProductIntro.setTextSize(20.0F);
                mRbDescInvestRecord.setTextSize(14.0F);
                mRbDescProductIntro.setChecked(true);
            } else if (1 == position) {
                mRbDescProductIntro.setTextSize(14.0F);
                mRbDescInvestRecord.setTextSize(20.0F);
                mRbDescInvestRecord.setChecked(true);
            }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page start and end are paired in onResume and onPause under the same tag.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; unregistering a receiver that is not registered
        // throws, so the two must stay paired.
        unRegisterAllReceiver();
    }

    private void registerAllReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.mivevio.android.wealth88.ACTION_LOGIN_CALLBACK");

        registerReceiver(mLoginCallbackReceiver, intentFilter);
    }

    private void unRegisterAllReceiver() {
        unregisterReceiver(mLoginCallbackReceiver);
    }

    private void initShareDialog() {
        // The dialog is carried as the returned view's tag, so both come from one getShareDialog
        // call.
        shareDlgView = mShareDlgManager.getShareDialog(InvestDescOrderActivity.this);
        shareDlg = (Dialog) shareDlgView.getTag();
    }

    private void showShareDialog(Product product) {
        // Rebuilt when not yet created; a null product also rebuilds it, and then the early return
        // below skips the share.
        if ((null == shareDlg) || (null == product)) {
            initShareDialog();
        }
        if (null == product) {
            return;
        }
        String name = product.getName();
        String strBeginMoney = product.getBeginMoneyNew();
        String strYearIncome = product.getHopeRate();
        String text = this.getResources().getString(R.string.sms_content_product);
        String url;
        // The invitation URL is used only when the user is logged in and it is set; otherwise
        // DEFAULT_URL is shared.
        if ((UserManage.isLogin()) && (Commom.invUrl != null)) {
            url = Commom.invUrl;
        } else {
            url = Commom.DEFAULT_URL;
        }
        // Fills the sms_content_product template in this order: yearly rate, name, starting
        // amount, link.
        text = String.format(text, strYearIncome, name, strBeginMoney, url);

        HashMap<String, Object> hash = new HashMap<String, Object>();
        hash.put("text", text);
        mShareDlgManager.showShareDlg(InvestDescOrderActivity.this, shareDlg,
                shareDlgView, hash);
    }
}
