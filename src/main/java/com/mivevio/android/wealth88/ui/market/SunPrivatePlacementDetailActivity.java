/*
 * Shows the detail screen for one sun private placement product, which is read from the launching
 * intent under "sunPrivatePlacement". The screen has a header of product facts, a row of radio
 * tabs and a ViewPager whose pages match the tabs by index. initData must run before initUI,
 * because every UI step reads the product. Each tab that the product's display flags enable adds a
 * JavaScript-enabled WebView page that loads one type of the product page, and a
 * subscription-record tab with its paged list is always added last. Records are requested with
 * doConnection and handled by the doFetchData, doProcessData and doErrorData overrides, which
 * switch on the SUBSCRIBE_LIST type. The fields currentPage, isRequesting and bNoData carry the
 * paging state between those calls, the scroll listener and page changes.
 */
package com.mivevio.android.wealth88.ui.market;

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
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.SunPrivatePlacement;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.adapter.AdapterProductDesc;
import com.mivevio.android.wealth88.ui.adapter.OrderManagerRecordAdapter;
import com.mivevio.android.wealth88.ui.product.SubscribeInvestmentManagerProductActivity;
import com.mivevio.android.wealth88.ui.widget.scroll.MyListView;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.Commom;

import java.util.ArrayList;
import java.util.List;

/**
 * 阳光私募
 */
public class SunPrivatePlacementDetailActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener {
    /**
     * These constants are the view IDs given to the tab radio buttons, and getPositionById and
     * setSelectedRadioButtonTextSize compare against them, so the six values must stay distinct.
     * This one marks the project introduction tab.
     */
    private static final int RADIOBUTTON_ID_INTRO = 1;
    // 投资策略
    private static final int RADIOBUTTON_ID_STRATEGY = 2;
    // 基金经理
    private static final int RADIOBUTTON_ID_TEAM = 3;
    // 走势图
    private static final int RADIOBUTTON_ID_TENDENCY_CHART = 4;
    // 公司介绍
    private static final int RADIOBUTTON_ID_COMPANY_INTRO = 5;
    // 认购记录
    private static final int RADIOBUTTON_ID_SUBSCRIBE_HISTORY = 6;
    // 参数配置
    private SunPrivatePlacement sun;
    // RadioGroup
    private RadioGroup mRadioGroup;
    /**
     * Holds the tab buttons in the order they were added. An index here is also the ViewPager page
     * index, because viewList receives the matching page in the same order.
     */
    private List<RadioButton> radioList;

    /**
     * Holds the pages handed to AdapterProductDesc: one WebView per enabled tab, then the record
     * list last.
     */
    private List<View> viewList;
    private ViewPager mViewPager;

    /**
     * Stays null until the first non-empty page of records arrives; handleData creates it then and
     * appends to it afterwards. setSelectedRadioButtonTextSize reads null as "no records loaded
     * yet".
     */
    private OrderManagerRecordAdapter mAdapter;
    private MyListView mListView;

    // interface
    private static final int SUBSCRIBE_LIST = 1;
    private ProductManage mProductManage;
    // page
    private int currentPage = 1;
    /**
     * Starts true because onCreate sends the first request itself, which keeps the scroll listener
     * and page changes from sending a duplicate before it returns. handleData and doErrorData
     * clear it, while an empty result leaves it set.
     */
    private boolean isRequesting = true;
    /**
     * Stays true until some page has returned records. Only while it is true does an empty result
     * show the no-data text.
     */
    private boolean bNoData = true;

    private TextView mTvNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sun_private_detail);
        mProductManage = new ProductManage(this);
        // Must come before initUI, which reads sun for the title and every field. If the extras
        // are missing, sun stays null.
        initData();
        initUI();
        // 获取认购记录
        doConnection(SUBSCRIBE_LIST);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            sun = (SunPrivatePlacement) bundle
                    .getParcelable("sunPrivatePlacement");
        }
    }

    @Override
    public Result doFetchData(Object obj) throws Exception {
        Result mResult = (Result) obj;
        switch (mResult.getType()) {
            case SUBSCRIBE_LIST:
                // Sends record type 3 and the current page number. currentPage advances only in
                // handleData, so a failed request asks for the same page again next time.
                mResult = mProductManage.getOrganizationOrderRecord(
                        sun.getId(), 3, currentPage);
                break;
            default:
                // Unknown types yield null instead of passing the request through.
                mResult = null;
                break;
        }
        return mResult;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void doProcessData(Object obj) throws Exception {
        super.doProcessData(obj);
        Result mResult = (Result) obj;
        switch (mResult.getType()) {
            case SUBSCRIBE_LIST:
                ArrayList<InvestmentManager> lists = (ArrayList<InvestmentManager>) mResult
                        .getData();
                // On an empty or missing page during the first load (bNoData still true), the list
                // is emptied and the no-data text is shown; after earlier data the page is simply
                // ignored. In both cases isRequesting is not cleared, so the scroll listener sends
                // no further requests.
                if (lists == null || lists.isEmpty()) {
                    if (bNoData) {
                        mListView.setAdapter(null);
                        mTvNoData.setVisibility(View.VISIBLE);
                    }
                    return;
                } else {
                    mTvNoData.setVisibility(View.GONE);
                    bNoData = false;
                }
                handleData(lists);
                break;
            default:
                break;
        }
    }

    @Override
    public void doErrorData(Object obj) throws Exception {
        super.doErrorData(obj);
        Result mResult = (Result) obj;
        switch (mResult.getType()) {
            case SUBSCRIBE_LIST:
                // Clearing the flag lets the next near-bottom scroll, or a page change while
                // nothing has loaded yet, retry the same page.
                isRequesting = false;
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.telButton:
                // ACTION_DIAL only fills the dialer with the service number; the user still has to
                // place the call.
                Intent phoneIntent = new Intent("android.intent.action.DIAL",
                        Uri.parse("tel:" + getString(R.string.service_tel)));
                startActivity(phoneIntent);
                break;
            case R.id.btn_sub_now:
                // Opens the subscription screen with subscribeProductType 3 and this product. It
                // is reachable only while the button is enabled, and initUI disables it for
                // products already subscribed.
                Intent intent = new Intent(SunPrivatePlacementDetailActivity.this,
                        SubscribeInvestmentManagerProductActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("subscribeProductType", 3);
                bundle.putParcelable("product", sun);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
                // 单击radioButton
                int item = getPositionById(v.getId());
                // Any other clicked view is one of the tab buttons. Its ID is mapped to its list
                // index, which is also its page: for example, with intro and strategy hidden, the
                // team button (ID 3) sits at index 0 and selects page 0. An ID not in radioList
                // gives -1.
                mViewPager.setCurrentItem(item);
                break;
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Both swipes and tab clicks end here, so the checked state and text size follow the
        // visible page.
        setSelectedRadioButtonTextSize(position);
    }

    @Override
    protected void initUI() {
        setCommonTitle(sun.getName());
        mRadioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        TextView mNewValueTextView = (TextView) findViewById(R.id.newValueTextView);
        TextView mLjEarningsTextView = (TextView) findViewById(R.id.ljEarningsTextView);
        TextView mNetValueTimeTextView = (TextView) findViewById(R.id.netValueTimeTextView);
        TextView mStartMoneyTextView = (TextView) findViewById(R.id.tv_begin_money);
        TextView mFundManagerTextView = (TextView) findViewById(R.id.fundManagerTextView);
        TextView mBaileeTextView = (TextView) findViewById(R.id.baileeTextView);
        TextView mConsignorTextView = (TextView) findViewById(R.id.consignorTextView);
        TextView mRedemptionPriceTextView = (TextView) findViewById(R.id.redemptionPriceTextView);
        TextView mClosedPeriodTextView = (TextView) findViewById(R.id.closedPeriodTextView);
        TextView mManagerPriceTextView = (TextView) findViewById(R.id.managerPriceTextView);
        TextView mPushMoneyTextView = (TextView) findViewById(R.id.pushMoneyTextView);
        TextView mFundConpanyTextView = (TextView) findViewById(R.id.fundConpanyTextView);

        TextView mRateTextView = (TextView) findViewById(R.id.rateTextView);
        TextView mRunTimeTextView = (TextView) findViewById(R.id.runTimeTextView);
        TextView mOpenTimeTextView = (TextView) findViewById(R.id.openTimeTextView);
        TextView mDurationTextView = (TextView) findViewById(R.id.tv_duration);
        TextView mSubscriptionPriceTextView = (TextView) findViewById(R.id.subscriptionPriceTextView);
        TextView mSubscribeCountTextView = (TextView) findViewById(R.id.tv_num);

        mNewValueTextView.setText(sun.getNetValue());
        mLjEarningsTextView.setText(sun.getLjEarnings());
        mStartMoneyTextView.setText(Commom.changeNumColor(sun.getStartMoney()
                + sun.getUnit()));
        mFundManagerTextView.setText(sun.getManagerName());
        mBaileeTextView.setText(sun.getBailee());
        mConsignorTextView.setText(sun.getConsignor());
        mRedemptionPriceTextView.setText(Commom.changeNumColor(sun
                .getRedemptionPrice()));
        mClosedPeriodTextView.setText(Commom
                .changeNumColor(sun.getClosedPeriod()));
        mManagerPriceTextView.setText(sun.getManagerPrice());
        mPushMoneyTextView.setText(Commom.changeNumColor(sun.getPushMoney()));
        mFundConpanyTextView.setText(sun.getCompany());

        mRateTextView.setText(sun.getRate());
        mRunTimeTextView.setText(sun.getRunTime());
        mOpenTimeTextView.setText(sun.getOpenTime());
        mDurationTextView.setText(Commom.changeNumColor(sun
                .getExistencePeriod()));
        mSubscriptionPriceTextView.setText(sun.getSubscriptionPrice());
        mNetValueTimeTextView.setText(sun.getNetValueTime());
        mSubscribeCountTextView.setText(Commom.changeNumColor(sun
                .getSubscribeCount() + getString(R.string.people)));

        Button mTelButton = (Button) findViewById(R.id.telButton);
        Button mSubscribeButton = (Button) findViewById(R.id.btn_sub_now);
        mTelButton.setOnClickListener(this);
        mSubscribeButton.setOnClickListener(this);
        // An already subscribed product gets a disabled button showing the "already subscribed"
        // text.
        if (sun.isSubscribe()) {
            mSubscribeButton.setEnabled(false);
            mSubscribeButton.setText(R.string.already_subscribe);
        }
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        viewList = new ArrayList<View>();
        // setRadioButton fills viewList with the WebView pages first. The record list is appended
        // below, so it lands at the same last index as the record tab.
        setRadioButton();

        mListView = (MyListView) LayoutInflater.from(this).inflate(
                R.layout.fragment_desc_invest_record, null);
        // 获取无数据的View
        View viewNoData = LayoutInflater.from(this).inflate(R.layout.layout_no_data, null);
        mTvNoData = (TextView) viewNoData.findViewById(R.id.tv_no_data);
        // The no-data text lives in a list header that starts hidden, and doProcessData shows it
        // only when the first load is empty.
        mListView.addHeaderView(viewNoData);
        // The header has not been laid out yet, so getHeight() returns 0 and this top padding is
        // 0.
        viewNoData.setPadding(0, viewNoData.getHeight() * -1, 0, 0);
        mTvNoData.setVisibility(View.GONE);
        // 滚动底部刷新
        mListView.setOnScrollListener2(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Loads the next page when the last or second-to-last item is visible and no
                // request is outstanding. For example, first 5 plus 6 visible gives 11, and 11 >=
                // 12 - 1, so a request is sent; totalItemCount includes the header view.
                if (!isRequesting
                        && (firstVisibleItem + visibleItemCount >= totalItemCount - 1)) {
                    isRequesting = true;
                    doConnection(SUBSCRIBE_LIST);
                }
            }
        });
        // Appended after the WebView pages so its page index matches the always-last record tab.
        viewList.add(mListView);

        AdapterProductDesc sAdapter = new AdapterProductDesc(viewList);
        mViewPager.setAdapter(sAdapter);
        // Page changes go to onPageSelected, which keeps the tabs in step with the pager.
        mViewPager.setOnPageChangeListener(this);
    }

    private void handleData(ArrayList<InvestmentManager> lists) {
        if (mAdapter == null) {
            mAdapter = new OrderManagerRecordAdapter(lists, this);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.addList(lists);
        }

        // The page only advances after records were shown, so the next request fetches the
        // following page. Clearing isRequesting re-arms the scroll listener.
        currentPage++;
        isRequesting = false;
    }

    private int getPositionById(int id) {
        // Returns -1 when no button has the given ID; otherwise it returns the first matching
        // index.
        int position = -1;
        for (int i = 0; i < radioList.size(); i++) {
            if (radioList.get(i).getId() == id) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * 设置选中后，RadioButton字体变大
     */
    private void setSelectedRadioButtonTextSize(int position) {
        // Checks the button at the given position at 20 sp and unchecks the others at 14 sp.
        for (int i = 0; i < radioList.size(); i++) {
            RadioButton mRadioButton = radioList.get(i);
            if (i == position) {
                mRadioButton.setChecked(true);
                mRadioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            } else {
                mRadioButton.setChecked(false);
                mRadioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
            // 当切换到认购记录，调用接口
            if (mAdapter == null
                    && mRadioButton.getId() == RADIOBUTTON_ID_SUBSCRIBE_HISTORY
                    && !isRequesting) {
                // This check runs for the record button on every page change, whichever page is
                // selected. It fires when nothing has loaded (mAdapter null) and no request is
                // outstanding, as after a failed request.
                isRequesting = true;
                doConnection(SUBSCRIBE_LIST);
            }
        }
    }

    private void setRadioButton() {
        radioList = new ArrayList<RadioButton>();
        RadioButton mRadioButton;
        // Counts pages: 1 for the always-present record list plus one per WebView tab.
        int num = 1;
        if (sun.isDisplayIntro()) {
            mRadioButton = (RadioButton) LayoutInflater.from(this).inflate(
                    R.layout.layout_radiobutton, null);
            mRadioButton.setId(RADIOBUTTON_ID_INTRO);
            mRadioButton.setText(R.string.project_intro);
            mRadioButton.setOnClickListener(this);
            mRadioGroup.addView(mRadioButton);
            radioList.add(mRadioButton);
            // Each WebView page loads the same product page with the product id and a type
            // parameter: 1 for intro, 3 for strategy, 5 for team, 2 for the chart and 4 for the
            // company.
            viewList.add(getWebView(
                    "http://www.fundportal.example/products/appseniorsimu.html" + "?id=" + sun.getId()
                            + "&type=1", 1));
            num++;
        }
        if (sun.isDisplayStrategy()) {
            mRadioButton = (RadioButton) LayoutInflater.from(this).inflate(
                    R.layout.layout_radiobutton, null);
            mRadioButton.setId(RADIOBUTTON_ID_STRATEGY);
            mRadioButton.setText(R.string.order_type);
            mRadioButton.setOnClickListener(this);
            mRadioGroup.addView(mRadioButton);
            radioList.add(mRadioButton);

            viewList.add(getWebView(
                    "http://www.fundportal.example/products/appseniorsimu.html" + "?id=" + sun.getId()
                            + "&type=3", 1));
            num++;
        }
        if (sun.isDisplayTeam()) {
            mRadioButton = (RadioButton) LayoutInflater.from(this).inflate(
                    R.layout.layout_radiobutton, null);
            mRadioButton.setId(RADIOBUTTON_ID_TEAM);
            mRadioButton.setText(R.string.market_develop_team);
            mRadioButton.setOnClickListener(this);
            mRadioGroup.addView(mRadioButton);
            radioList.add(mRadioButton);

            viewList.add(getWebView(
                    "http://www.fundportal.example/products/appseniorsimu.html" + "?id=" + sun.getId()
                            + "&type=5", 1));
            num++;
        }
        if (sun.isDisplayTendencyChart()) {
            mRadioButton = (RadioButton) LayoutInflater.from(this).inflate(
                    R.layout.layout_radiobutton, null);
            mRadioButton.setId(RADIOBUTTON_ID_TENDENCY_CHART);
            mRadioButton.setText(R.string.tendency_chart);
            mRadioButton.setOnClickListener(this);
            mRadioGroup.addView(mRadioButton);
            radioList.add(mRadioButton);

            viewList.add(getWebView(
                    "http://www.fundportal.example/products/appseniorsimu.html" + "?id=" + sun.getId()
                            + "&type=2", 1));
            num++;
        }
        if (sun.isDisplayCompanyIntro()) {
            mRadioButton = (RadioButton) LayoutInflater.from(this).inflate(
                    R.layout.layout_radiobutton, null);
            mRadioButton.setId(RADIOBUTTON_ID_COMPANY_INTRO);
            mRadioButton.setText(R.string.private_placement_company_intro);
            mRadioButton.setOnClickListener(this);
            mRadioGroup.addView(mRadioButton);
            radioList.add(mRadioButton);

            viewList.add(getWebView(
                    "http://www.fundportal.example/products/appseniorsimu.html" + "?id=" + sun.getId()
                            + "&type=4", 1));
            num++;
        }
        // The record button is always added, so radioList is never empty and get(0) below always
        // exists.
        mRadioButton = (RadioButton) LayoutInflater.from(this).inflate(
                R.layout.layout_radiobutton, null);
        mRadioButton.setId(RADIOBUTTON_ID_SUBSCRIBE_HISTORY);
        mRadioButton.setText(R.string.sub_order_record);
        mRadioButton.setOnClickListener(this);
        mRadioGroup.addView(mRadioButton);
        radioList.add(mRadioButton);

        // The first tab starts checked and enlarged, matching page 0, which the pager shows first.
        radioList.get(0).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        radioList.get(0).setChecked(true);
        // Every button receives this same LayoutParams instance, so they all share the width
        // chosen below.
        RadioGroup.LayoutParams mParams = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT,
                RadioGroup.LayoutParams.WRAP_CONTENT, 1);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Up to four buttons split the screen width evenly; for example, 3 buttons on a 1080-pixel
        // screen get 360 pixels each. Five or more buttons get a fixed 100 dp each instead.
        if (radioList.size() > 4) {
            mParams.width = AndroidUtils.dip2px(this, 100);
        } else {
            mParams.width = dm.widthPixels / radioList.size();
        }
        for (int i = 0; i < radioList.size(); i++) {
            radioList.get(i).setLayoutParams(mParams);
        }

        // num equals the page count, so the limit covers every page beside the current one and
        // ViewPager keeps them all; for example, 4 web tabs give num 5 for 5 pages.
        mViewPager.setOffscreenPageLimit(num);
    }

    /**
     * @param url Webview上加载的URL
     * @return WebView 加载指定URL
     */
    private WebView getWebView(String url, int id) {
        WebView mWebView;
        mWebView = (WebView) LayoutInflater.from(this).inflate(
                R.layout.fragment_desc_product_intro, null);
        // The id becomes the view's tag, and every caller in this class passes 1.
        mWebView.setTag(id);
        loadWebViewTypeData(mWebView, url);
        return mWebView;
    }

    /**
     * 加载指定URL的网页数据
     */
    private void loadWebViewTypeData(WebView webViews, String url) {
        // Loading starts immediately, during initUI, for every enabled tab, not when the tab is
        // first shown.
        webViews.getSettings().setJavaScriptEnabled(true);
        webViews.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // mDialog comes from BaseActivity. It is dismissed whenever any WebView page
                // finishes, unless the activity is already finishing.
                if (!isFinishing()) {
                    AndroidUtils.hideDialog(SunPrivatePlacementDetailActivity.this,
                            mDialog);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // Any certificate error cancels that load instead of proceeding.
                handler.cancel();
            }
        });
        webViews.loadUrl(url);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrolled
     * (int, float, int)
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.view.ViewPager.OnPageChangeListener#
     * onPageScrollStateChanged(int)
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
