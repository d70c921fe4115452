/*
 * Shows the reservation detail screen for an organization's wealth product. A header shows the
 * rate, term, minimum amount, collected amount and return type of the Product passed in the
 * launching intent. Below it, a four-page ViewPager holds three web views and a paged list of
 * reservation records. Tab radio buttons and page swipes drive each other: a tab click moves the
 * pager, and a page change restyles the tabs. Records load through CommonAsyncTask with request
 * type 2007: doFetchData asks ProductManage for one page, and doProcessData appends it and
 * advances nCurrentPage. Scrolling near the list end asks for the next page, with isRequesting
 * keeping requests from overlapping.
 */
package com.mivevio.android.wealth88.ui.product;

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

import com.umeng.analytics.MobclickAgent;
import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.UserManage;
import com.mivevio.android.wealth88.api.www.ProductManage;
import com.mivevio.android.wealth88.model.InvestmentManager;
import com.mivevio.android.wealth88.model.Product;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.task.CommonAsyncTask;
import com.mivevio.android.wealth88.task.OnDataListener;
import com.mivevio.android.wealth88.ui.BaseFragmentActivity;
import com.mivevio.android.wealth88.ui.adapter.AdapterProductDesc;
import com.mivevio.android.wealth88.ui.adapter.OrderManagerRecordAdapter;
import com.mivevio.android.wealth88.ui.widget.scroll.MyListView;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.DialogManage;
import com.mivevio.android.wealth88.util.ILog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 机构的理财产品预约的详情界面
 */
public class InvestDescOrganizationActivity extends BaseFragmentActivity implements View.OnClickListener, OnDataListener {

    // 头部控件
    private ImageView mIvleft, mIvRight;
    private TextView mTvCenter;
    // 顶部信息
    private TextView mTvProductIncomeRate, mTvProductInvestTime, mTvProductBeginMoney,
            mTvProductCollectMoney, mTvProductMoneyType;
    private RadioButton mRbDescProductIntro, mRbDescProductTeam, mRbDescProductType,
            mRbDescInvestRecord;
    private Button mBtnServerTel, mBtnSubNow;
    private ViewPager mViewPagerDesc;

    /**
     * Used as the log tag and as the page name passed to MobclickAgent in onResume and onPause.
     */
    private static final String TAG = "InvestDescOrganizationActivity";
    // listview相关
    private List<View> mListView;
    private View mViewProductIntro, mViewInvestRecord;
    /**
     * mWebViewOrder loads detail type "1", mWebViewDescTwo type "2" and mWebViewDescThree type
     * "3".
     */
    private WebView mWebViewDescThree, mWebViewDescTwo, mWebViewOrder;
    private AdapterProductDesc mProductDesc;
    // 产品
    private Product mProduct;
    private MyListView mListViewOrderRecord;
    /**
     * Built in initUI and used by doFetchData to fetch record pages for the current product.
     */
    private ProductManage mProductManage = null;
    private ProgressDialog mDialog;
    /**
     * Holds only the most recent paging task started by the two-argument doConnection.
     */
    private CommonAsyncTask mCommonTask;
    // 投资记录
    private ArrayList<InvestmentManager> mListInvestRecord;
    /**
     * Wraps the same mListInvestRecord list, so appending to that list and calling
     * notifyDataSetChanged is enough to show new rows.
     */
    private OrderManagerRecordAdapter mRecordAdapter;
    /**
     * Counts the pages loaded with at least one record; it is 0 before the first response, and the
     * next scroll request asks for nCurrentPage + 1.
     */
    private int nCurrentPage = 0;
    /**
     * Taken from the last successful 2007 response; scrolling requests more pages only while
     * nCurrentPage is below it.
     */
    private int nTotalPage = 0;
    /**
     * Set when a page request starts and cleared by updateInvestRecordInfo on a non-empty page or
     * by doErrorData; while true, scrolling starts no new request.
     */
    private boolean isRequesting;
    /**
     * Shown only when a record response brings a null or empty list.
     */
    private TextView mTvNoData;

    private Context mContext;
    // 分享控件
    private View shareDlgView;
    private Dialog shareDlg;
    private DialogManage mShareDlgManager;
    /**
     * Listens for the login callback broadcast registered in onCreate; only callback id 4 with a
     * non-empty message produces a toast, and other ids are ignored.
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
     * initView must run before initUI, because initUI calls updateUI, which writes to the button
     * and text views bound in initView.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_product_desc_order_organization);
        registerAllReceiver();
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
        // 头部
        mIvleft = (ImageView) findViewById(R.id.iv_left);
        mIvleft.setOnClickListener(this);
        mIvRight = (ImageView) findViewById(R.id.iv_right);
        mIvRight.setOnClickListener(this);
    }

    /**
     * Builds the four pager pages in a fixed order (intro, team, type, records). That index order
     * must match the page numbers used in onClick and in onPageSelected.
     */
    protected void initUI() {
        mContext = this;
        mShareDlgManager = new DialogManage();
        mProductManage = new ProductManage(this);
        mListInvestRecord = new ArrayList<InvestmentManager>();
        mRecordAdapter = new OrderManagerRecordAdapter(mListInvestRecord, this);
        mRbDescProductIntro = (RadioButton) findViewById(R.id.rb_desc_order_product_intro);
        mRbDescProductTeam = (RadioButton) findViewById(R.id.rb_desc_order_team);
        mRbDescProductType = (RadioButton) findViewById(R.id.rb_desc_order_type);
        mRbDescInvestRecord = (RadioButton) findViewById(R.id.rb_desc_order_invest_record);
        mRbDescProductIntro.setOnClickListener(this);
        mRbDescProductIntro.setTextSize(20);
        // Starts with the first tab enlarged and checked, matching the pager's initial item 0.
        mRbDescProductIntro.setChecked(true);
        mRbDescProductTeam.setOnClickListener(this);
        mRbDescProductType.setOnClickListener(this);
        mRbDescInvestRecord.setOnClickListener(this);
        mViewPagerDesc = (ViewPager) findViewById(R.id.viewpager);
        mListView = new ArrayList<View>();
        mViewProductIntro = getLayoutInflater().inflate(R.layout.fragment_desc_product_intro, null);
        mWebViewOrder = (WebView) mViewProductIntro.findViewById(R.id.webView_product_desc);
        mListView.add(mViewProductIntro);
        View view2 = getLayoutInflater().inflate(R.layout.fragment_desc_product_intro_two, null);
        mWebViewDescTwo = (WebView) view2.findViewById(R.id.webView_product_desc_two);
        mListView.add(view2);
        View view3 = getLayoutInflater().inflate(R.layout.fragment_desc_product_intro_three, null);
        mWebViewDescThree = (WebView) view3.findViewById(R.id.webView_product_desc_three);
        mListView.add(view3);
        mViewInvestRecord = getLayoutInflater().inflate(R.layout.fragment_desc_invest_record, null);
        mListViewOrderRecord = (MyListView) mViewInvestRecord.findViewById(R.id.lv_product_desc_record);
        mListView.add(mViewInvestRecord);

        // The no-data text is added as a list header and kept hidden until updateInvestRecordInfo
        // finds an empty response.
        View viewNoData = LayoutInflater.from(this).inflate(R.layout.layout_no_data, null);
        mTvNoData = (TextView) viewNoData.findViewById(R.id.tv_no_data);
        mListViewOrderRecord.addHeaderView(viewNoData);
        int heght = viewNoData.getHeight();
        viewNoData.setPadding(0, heght * (-1), 0, 0);
        mTvNoData.setVisibility(View.GONE);

        mListViewOrderRecord.setOnScrollListener2(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 滑到底部时加载下一页
                if (!isRequesting && firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
                    // Example: after the first response, nCurrentPage is 1 and nTotalPage 3, so
                    // scrolling asks for page 2, then page 3. After that, 3 < 3 fails and paging
                    // stops.
                    if (nCurrentPage < nTotalPage) {
                        isRequesting = true;
                        doConnection(2007, nCurrentPage + 1);
                    }
                }
            }
        });
        initListViewData(mListViewOrderRecord, mRecordAdapter);
        mProductDesc = new AdapterProductDesc(mListView);
        mViewPagerDesc.setAdapter(mProductDesc);
        ILog.e(TAG, "mViewPagerDesc.getOffscreenPageLimit()=" + mViewPagerDesc.getOffscreenPageLimit());
        // A limit of 3 around page 0 keeps all four pages alive, so the web views and the record
        // list are not destroyed when the user swipes between tabs.
        mViewPagerDesc.setOffscreenPageLimit(3);
        mViewPagerDesc.setOnPageChangeListener(new viewPageDescInfo());
        mViewPagerDesc.setCurrentItem(0);
        Intent intent = getIntent();
        if (intent != null) {
            mProduct = (Product) intent.getSerializableExtra("intent_product_instance");
            updateUI(mProduct);
            // One shared loading dialog covers all three web loads. The first onPageFinished, or a
            // record request error, hides it.
            mDialog = AndroidUtils.showDialog(this, getString(R.string.common_loading));
            loadWebViewTypeData(mWebViewOrder, "1");
            loadWebViewTypeData(mWebViewDescTwo, "2");
            loadWebViewTypeData(mWebViewDescThree, "3");
        }
        // The first record request passes no page, so doFetchData falls back to page 1.
        doConnection(2007);
    }

    private void initListViewData(MyListView listView, OrderManagerRecordAdapter productAdapter) {
        listView.setAdapter(productAdapter);
    }

    /**
     * Hands the activity to the task's constructor and sends no page parameters.
     */
    protected void doConnection(int type) {
        new CommonAsyncTask(this).doConnection(type);
    }

    /**
     * Registers this activity as the data listener and forwards the page number as the request's
     * params.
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
            // Passes the product to the subscribe screen under the key "product".
            Intent intent = new Intent(this, SubscribeOrganizationActivity.class);
            intent.putExtra("product", mProduct);
            startActivity(intent);
            break;
        case R.id.iv_left:
            finish();
            break;
        case R.id.rb_desc_order_product_intro:
            mViewPagerDesc.setCurrentItem(0);
            break;
        case R.id.rb_desc_order_team:
            mViewPagerDesc.setCurrentItem(1);
            break;
        case R.id.rb_desc_order_type:
            mViewPagerDesc.setCurrentItem(2);
            break;
        case R.id.rb_desc_order_invest_record:
            mViewPagerDesc.setCurrentItem(3);
            break;
        case R.id.btn_service_tel:
            // ACTION_DIAL only opens the dialer with the service number filled in; the user must
            // still place the call.
            Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:"
                    + getString(R.string.service_tel)));
            startActivity(phoneIntent);
            break;
        default:
            break;
        }
    }

    /**
     * For type 2007, returns the server's Result for the requested page in place of the incoming
     * request Result; other types come back unchanged. A non-numeric product id makes parseInt
     * throw out of this method.
     */
    @Override
    public Result doFetchData(Object obj) throws Exception {
        Result result = (Result) obj;
        switch (result.getType()) {
        case 2007:
            // Also set here so that the initial request, which does not come from the scroll
            // listener, blocks scroll-triggered requests until it completes.
            isRequesting = true;
            Object[] params = result.getParams();
            int page = 1;
            // Uses the first param only when it is an Integer; no params, or a non-Integer first
            // param, means page 1.
            if (params != null && params.length >= 1 && params[0] instanceof Integer) {
                page = (Integer) params[0];
            }
            ILog.e(TAG, "page=" + page);
            result = mProductManage.getOrganizationOrderRecord(Integer.parseInt(mProduct.getId()),
                    2, page);
            break;
        default:
            break;
        }
        return result;
    }

    /**
     * nCurrentPage advances only when the page held records, but nTotalPage is overwritten from
     * every 2007 response.
     */
    @Override
    public void doProcessData(Object obj) throws Exception {
        Result result = (Result) obj;
        switch (result.getType()) {
        case 2007:
            if (updateInvestRecordInfo(result, false)) {
                nCurrentPage++;
            }
            nTotalPage = result.getTotalPage();
            break;
        default:
            break;
        }
    }

    /**
     * Hides the loading dialog unless the activity is finishing, and clears isRequesting so a
     * later scroll can request again.
     */
    @Override
    public void doErrorData(Object obj) throws Exception {
        if (!isFinishing()) {
            AndroidUtils.hideDialog(this, mDialog);
        }
        Result result = (Result) obj;
        switch (result.getType()) {
        case 2007:
            isRequesting = false;
            break;
        default:
            break;
        }
    }

    /**
     * Enables JavaScript on the given web view, attaches a client tied to the shared loading
     * dialog, and loads the detail page for mProduct's id with the given type.
     */
    private void loadWebViewTypeData(WebView webViews, String type) {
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
                // Skips hiding the dialog while the activity is finishing.
                if (!isFinishing()) {
                    AndroidUtils.hideDialog(InvestDescOrganizationActivity.this, mDialog);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancels the load on any certificate error, so such a page stays unloaded.
                handler.cancel();
            }
        });
        // The page is chosen by the product id and the type string, so mProduct must be set before
        // this call.
        String strPath = "https://www.finance-site.example/products/appseniordetail.html?id=" + mProduct.getId() + "&type=" + type;
        ILog.e(TAG, "--strPath=" + strPath);
        webViews.loadUrl(strPath);
    }

    /**
     * Fills the header from the product and sets the subscribe button: disabled with the ended
     * text when isSubscribe is true, otherwise enabled with the order-now text. A null product
     * leaves the views untouched.
     */
    private void updateUI(Product product) {
        if (product != null) {
            if (mProduct.isSubscribe()) {
                mBtnSubNow.setEnabled(false);
                mBtnSubNow.setBackgroundResource(R.drawable.red_round_border_selector);
                mBtnSubNow.setTextColor(R.drawable.product_text_selector);
                mBtnSubNow.setText(getResources().getString(R.string.su_order_end));
            } else {
                mBtnSubNow.setEnabled(true);
                mBtnSubNow.setBackgroundResource(R.drawable.red_button_selector);
                mBtnSubNow.setTextColor(getResources().getColor(R.color.white));
                mBtnSubNow.setText(getResources().getString(R.string.sub_now_order));
            }
            mTvCenter.setText(product.getName());
            mTvProductIncomeRate.setText(product.getHopeRate());
            mTvProductInvestTime.setText(product.getInvestTime());
            mTvProductBeginMoney.setText(product.getBeginMoneyNew());
            mTvProductCollectMoney.setText(product.getOrderAmount());
            mTvProductMoneyType.setText(product.getReturnType());
        }
    }

    /**
     * Appends the response's records to the shared list and refreshes the adapter, returning true.
     * A null or empty list only shows the no-data text and returns false, which leaves the list
     * unchanged and isRequesting still set. The only caller passes clear as false, so pages
     * accumulate.
     */
    protected boolean updateInvestRecordInfo(Result result, boolean clear) {
        boolean succ = false;
        @SuppressWarnings("unchecked")
        ArrayList<InvestmentManager> listInvestManager = (ArrayList<InvestmentManager>) result.getData();
        if (listInvestManager == null || listInvestManager.size() == 0) {
            mTvNoData.setVisibility(View.VISIBLE);
        } else {
            if (clear) {
                mListInvestRecord.clear();
            }
            for (InvestmentManager record : listInvestManager) {
                mListInvestRecord.add(record);
            }
            mRecordAdapter.notifyDataSetChanged();
            isRequesting = false;
            succ = true;
        }
        return succ;
    }

    /**
     * Keeps the tab row in step with the pager whenever a page is selected by a swipe or by a tab
     * click.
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
            // The selected tab gets text size 20 and is checked; the other three get size 14.
            // Positions outside 0 to 3 change nothing.
            if (position == 0) {
                mRbDescProductIntro.setTextSize(20);
                mRbDescProductTeam.setTextSize(14);
                mRbDescProductType.setTextSize(14);
                mRbDescInvestRecord.setTextSize(14);
                mRbDescProductIntro.setChecked(true);
            } else if (1 == position) {
                mRbDescProductIntro.setTextSize(14);
                mRbDescProductTeam.setTextSize(20);
                mRbDescProductType.setTextSize(14);
                mRbDescInvestRecord.setTextSize(14);
                mRbDescProductTeam.setChecked(true);
            } else if (2 == position) {
                mRbDescProductIntro.setTextSize(14);
                mRbDescProductTeam.setTextSize(14);
                mRbDescProductType.setTextSize(20);
                mRbDescInvestRecord.setTextSize(14);
                mRbDescProductType.setChecked(true);
            } else if (3 == position) {
                mRbDescProductIntro.setTextSize(14);
                mRbDescProductTeam.setTextSize(14);
                mRbDescProductType.setTextSize(14);
                mRbDescInvestRecord.setTextSize(20);
                mRbDescInvestRecord.setChecked(true);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so that the analytics page time covers only the period
        // when the screen is in the foreground.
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
        // Unregisters the receiver registered in onCreate, pairing the two calls over the
        // activity's lifetime.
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

    /**
     * The Dialog is taken from the tag of the view built by DialogManage, so the view and the
     * dialog are created together.
     */
    private void initShareDialog() {
        shareDlgView = mShareDlgManager.getShareDialog(this);
        shareDlg = (Dialog) shareDlgView.getTag();
    }

    private void showShareDialog(Product product) {
        // Builds the share dialog on first use, and again whenever a null product is passed. A
        // null product then returns before anything is shown.
        if (shareDlg == null || product == null) {
            initShareDialog();
        }
        if (product == null) {
            return;
        }
        String name = product.getName();
        String strBeginMoney = product.getBeginMoneyNew();
        String strYearIncome = product.getHopeRate();
        String text = getResources().getString(R.string.sms_content_product);
        String url;
        // The invitation URL is shared only when a user is logged in and Commom.invUrl is set;
        // otherwise Commom.DEFAULT_URL is shared.
        if (UserManage.isLogin() && Commom.invUrl != null) {
            url = Commom.invUrl;
        } else {
            url = Commom.DEFAULT_URL;
        }
        // The format arguments are passed in the order yearly rate, product name, minimum amount
        // and URL.
        text = String.format(text, strYearIncome, name, strBeginMoney, url);
        HashMap<String, Object> hash = new HashMap<String, Object>();
        // The formatted text reaches showShareDlg under the "text" key in the map.
        hash.put("text", text);
        mShareDlgManager.showShareDlg(this, shareDlg, shareDlgView, hash);
    }

}
