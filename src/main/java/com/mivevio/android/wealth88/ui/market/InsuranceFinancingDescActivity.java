/*
 * Shows the details of one insurance product and closes at once unless the launching intent
 * carries an "insurance" parcel. onCreate binds the fixed views in initUI, shows a loading overlay
 * and starts a request whose result replaces the parceled product through doFetchData and
 * doProcessData; a failed request offers touch-to-reload through doErrorData.
 * setContentView(Insurance) then fills the labels and builds up to three web pages, one for each
 * section the product enables, into a view pager. Each page carries the id of its radio button as
 * its tag, which links page selection and tab clicks in both directions.
 */
package com.mivevio.android.wealth88.ui.market;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.imageload.IImageLoader;
import com.mivevio.android.wealth88.api.imageload.ImageBase;
import com.mivevio.android.wealth88.api.www.ProductManage;
import com.mivevio.android.wealth88.model.Insurance;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.abstractactivity.ActivityWithLoadingTookit;
import com.mivevio.android.wealth88.ui.adapter.AdapterProductDesc;
import com.mivevio.android.wealth88.ui.product.SubscribeInvestmentManagerProductActivity;
import com.mivevio.android.wealth88.ui.widget.scroll.MyViewPager;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.Commom;

import java.util.ArrayList;
import java.util.List;

/**
 * 保险理财产品详情
 *
 */
public class InsuranceFinancingDescActivity extends ActivityWithLoadingTookit implements
        ViewPager.OnPageChangeListener {

    /**
     * Request code for the detail fetch, matched against Result.getType() in the fetch, process
     * and error handlers.
     */
    private static final int GET_INSURANCE_DETAIL = 1;

    private MyViewPager mViewPager;
    /**
     * Pages actually shown, always in the order notice, question, security; rebuilt by
     * visibleRadioButton and may hold zero to three views.
     */
    private List<View> viewList;
    private RadioButton mRbProductPoint, mRbProtectCase, mRbGeneralIssue;
    /**
     * Starts as the parceled product and is replaced by the fetched detail in doProcessData.
     */
    private Insurance insurance;
    private Button mTelButton, mSubscribeButton;
    private LinearLayout mLlManager;
    private TextView mTvManager;
    private ImageView mIvManager;
    private IImageLoader mImageloader;
    private ProductManage mProductManage;

    @Override
    public void onCreate(Bundle onSavedInstance) {
        super.onCreate(onSavedInstance);
        setContentView(R.layout.activity_insurance_financing_desc_activity);
        // initData must succeed before anything reads insurance, since doFetchData uses its id.
        if (initData()) {
            mProductManage = new ProductManage(getApplicationContext());
            // The manager placeholder drawable is passed for all three image-loading states.
            mImageloader = ImageBase.getInstance(getApplicationContext()).createImageLoader(R.drawable.icon_df_manager,
                    R.drawable.icon_df_manager, R.drawable.icon_df_manager, null);
            // initUI has to run before the request, so that every view used by
            // setContentView(Insurance) is already bound when data arrives.
            initUI();

            bg_showLoading(getString(R.string.loading_txt));
            doConnection(GET_INSURANCE_DETAIL);
        } else
            finish();
    }

    @Override
    protected void onReload() {

    }

    // 异步加载数据
    @Override
    public Result doFetchData(Object obj) throws Exception {
        Result result = (Result) obj;
        switch (result.getType()) {
        // 请求数据
            case GET_INSURANCE_DETAIL:
                // Uses the id of the parceled product, which initData has checked is non-null.
                result = mProductManage.getInsuranceDetail(insurance.getId());
                return result;
            default:
                break;
        }
        return null;
    }

    // 异步加载处理数据
    @Override
    public void doProcessData(Object obj) throws Exception {
        Result result = (Result) obj;
        switch (result.getType()) {
            // 产品详情
            case GET_INSURANCE_DETAIL:
                // The fetched object replaces the parceled one, so later subscription and
                // manager-call actions use server data.
                insurance = (Insurance) result.getData();
                // This calls the overload that takes an Insurance, not the layout call from
                // onCreate.
                setContentView(insurance);
                bg_disLoading();
                break;
            default:
                break;
        }
    }

    @Override
    public void doErrorData(Object obj) throws Exception {
        Result result = (Result) obj;
        switch (result.getType()) {
            // 产品详情
            case GET_INSURANCE_DETAIL:
                // Only the detail request has error handling; it swaps the loading overlay for a
                // touch-to-reload prompt.
                bg_showTouchReloading(getString(R.string.ontouch_screen_refresh));
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The page's tag holds the radio button id set in getWebView, which finds the matching
        // tab.
        WebView mWebView = (WebView) mViewPager.getChildAt(position);
        RadioButton mRadioButton = (RadioButton) findViewById((Integer) mWebView.getTag());

        // Every tab is reset to 14 before the selected one is raised to 20 and checked, so only
        // one tab appears emphasised.
        mRbProductPoint.setTextSize(14);
        mRbProtectCase.setTextSize(14);
        mRbGeneralIssue.setTextSize(14);
        mRadioButton.setTextSize(20);
        mRadioButton.setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 打电话
            case R.id.telButton:
                Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:"
                        + getString(R.string.service_tel)));
                startActivity(phoneIntent);
                break;
            case R.id.btn_sub_now:
                Intent intent = new Intent(this, SubscribeInvestmentManagerProductActivity.class);
                Bundle bundle = new Bundle();
                // Type code 7 together with the current insurance is what the subscription screen
                // receives.
                bundle.putInt("subscribeProductType", 7);
                bundle.putParcelable("product", insurance);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            // 产品要点
            case R.id.rb_product_point:
                // When present, the product points page is always index 0.
                mViewPager.setCurrentItem(0);
                break;
            // 保险案例
            case R.id.rb_protect_case:
                // Pages shift left when earlier sections are hidden: with the notice section
                // hidden the question page is index 0, otherwise it is 1.
                if (mRbProductPoint.getVisibility() == View.GONE)
                    mViewPager.setCurrentItem(0);
                else
                    mViewPager.setCurrentItem(1);
                break;
            // 常见问题
            case R.id.rb_general_issue:
                // The security page is always last; for example, with notice and security shown
                // and question hidden, size is 2 and it is index 1, and when it is the only page
                // both branches give 0.
                if (mRbProductPoint.getVisibility() == View.GONE && mRbProtectCase.getVisibility() == View.GONE)
                    mViewPager.setCurrentItem(0);
                else
                    mViewPager.setCurrentItem(viewList.size() - 1);
                break;

            // 认识经理
            case R.id.ll_manager:
                // Dials the product's manager, falling back to the service number when no manager
                // phone is given.
                if (insurance != null) {
                    String tel = insurance.getManager_phone();
                    if (AndroidUtils.isTextEmpty(tel)) {
                        tel = getString(R.string.service_tel);
                    }
                    Intent phoneIntent2 = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + tel));
                    startActivity(phoneIntent2);
                }
                break;
            default:
                break;
        }
    }

    // 初始化界面
    protected void initUI() {
        // Sets up the loading toolkit used by bg_showLoading and the reload prompt.
        initLoadingTookit();
        mRbProductPoint  = (RadioButton) findViewById(R.id.rb_product_point);
        mRbProtectCase   = (RadioButton) findViewById(R.id.rb_protect_case);
        mRbGeneralIssue  = (RadioButton) findViewById(R.id.rb_general_issue);

        mRbProductPoint.setOnClickListener(this);
        mRbProtectCase.setOnClickListener(this);
        mRbGeneralIssue.setOnClickListener(this);

        mTelButton      = (Button) findViewById(R.id.telButton);
        mSubscribeButton  = (Button) findViewById(R.id.btn_sub_now);
        mLlManager       = (LinearLayout) findViewById(R.id.ll_manager);
        mTvManager       = (TextView) findViewById(R.id.tv_manager_name);
        mIvManager       = (ImageView) findViewById(R.id.civ_icon);
        mTelButton.setOnClickListener(this);
        mSubscribeButton.setOnClickListener(this);
        mLlManager.setOnClickListener(this);
        // The manager block stays hidden until the loaded product turns out to be subscribed.
        mLlManager.setVisibility(View.GONE);

        // The adapter and page listener are attached only after data arrives, in
        // setContentView(Insurance).
        mViewPager = (MyViewPager) findViewById(R.id.viewpager);
    }

    /**
     * The parameter shadows the field, and the only caller passes that same field.
     */
    private void setContentView(Insurance insurance) {
        TextView mTvBasicCoverage;
        TextView mTvProductType;
        TextView mTvPolicyHolderAge;
        TextView mTvInsuredAge;
        TextView mTvInsuranceDuration;
        TextView mTvConsiderTime;
        TextView mTvCostType;
        TextView mTvCostDuration;
        TextView mTvOrderedNum;
        TextView mTvRecommendReason;

        mTvBasicCoverage     = (TextView) findViewById(R.id.tv_basic_coverage);
        mTvProductType       = (TextView) findViewById(R.id.tv_product_type);
        mTvPolicyHolderAge   = (TextView) findViewById(R.id.tv_policy_holder_age);
        mTvInsuredAge        = (TextView) findViewById(R.id.tv_insured_age);
        mTvInsuranceDuration = (TextView) findViewById(R.id.tv_insurance_duration);
        mTvConsiderTime      = (TextView) findViewById(R.id.tv_consider_time);
        mTvCostType          = (TextView) findViewById(R.id.tv_cost_type);
        mTvCostDuration      = (TextView) findViewById(R.id.tv_cost_duration);
        mTvOrderedNum        = (TextView) findViewById(R.id.tv_ordered_num);
        mTvRecommendReason   = (TextView) findViewById(R.id.tv_recommend_reason);

        // For a subscribed product the general phone button gives way to the manager block with
        // name and photo, and subscribing is disabled.
        if (insurance.isSubscribe()) {
            mSubscribeButton.setEnabled(false);
            mSubscribeButton.setText(R.string.already_subscribe);
            mTelButton.setVisibility(View.GONE);
            mLlManager.setVisibility(View.VISIBLE);
            mTvManager.setText(insurance.getManager_realname());
            mImageloader.showImageView(insurance.getManager_pic(), mIvManager, false);
        }

        setCommonTitle(insurance.getName());

        // Placeholder shown for every field whose value is empty.
        String tmp = "--";
        mTvBasicCoverage.setText(AndroidUtils.isTextEmpty(insurance.getLimit()) ? tmp : insurance.getLimit());
        mTvProductType.setText(AndroidUtils.isTextEmpty(insurance.getProduct_type()) ? tmp : insurance
                .getProduct_type());

        mTvConsiderTime.setText(AndroidUtils.isTextEmpty(insurance.getHesitatePeriod()) ? tmp : Commom
                .changeNumColor(insurance.getHesitatePeriod()));

        mTvOrderedNum.setText(AndroidUtils.isTextEmpty(insurance.getSubscribeCount() + "") ?
                tmp : Commom.changeNumColor(insurance
                .getSubscribeCount() + getString(R.string.people)));

        mTvInsuredAge.setText(AndroidUtils.isTextEmpty(insurance.getByAge()) ? tmp : Commom.changeNumColor(insurance
                .getByAge()));
        mTvRecommendReason.setText(AndroidUtils.isTextEmpty(insurance.getHighlight()) ? tmp : insurance.getHighlight());
        mTvPolicyHolderAge.setText(AndroidUtils.isTextEmpty(insurance.getAge()) ? tmp : Commom.changeNumColor(insurance
                .getAge()));
        mTvInsuranceDuration.setText(AndroidUtils.isTextEmpty(insurance.getQuitTime()) ? tmp : Commom
                .changeNumColor(insurance.getQuitTime()));
        mTvCostType.setText(AndroidUtils.isTextEmpty(insurance.getPayType()) ? tmp : insurance.getPayType());
        mTvCostDuration.setText(AndroidUtils.isTextEmpty(insurance.getPayPeriod()) ? tmp : Commom
                .changeNumColor(insurance.getPayPeriod()));

        // Must run before the adapter is built, since it creates the viewList the adapter
        // receives.
        visibleRadioButton();

        AdapterProductDesc mAdapter = new AdapterProductDesc(viewList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(this);
        // With at most three pages, a limit of 3 keeps every page alive, so no web view is torn
        // down and reloaded while swiping.
        mViewPager.setOffscreenPageLimit(3);


        // Applies the same tab styling as onPageSelected to the first page, so its tab starts
        // highlighted without waiting for a page change; skipped when no section is enabled.
        if (!viewList.isEmpty()) {
            WebView mWebView = (WebView) viewList.get(0);
            RadioButton mRadioButton = (RadioButton) findViewById((Integer) mWebView.getTag());
            mRbProductPoint.setTextSize(14);
            mRbProtectCase.setTextSize(14);
            mRbGeneralIssue.setTextSize(14);
            mRadioButton.setTextSize(20);
            mRadioButton.setChecked(true);

        }
    }

    private void visibleRadioButton() {
        // A new list on each call, so a repeat call starts again from no pages.
        viewList = new ArrayList<View>(3);

        // Each enabled section adds its page and reveals its tab, and the order of these checks
        // fixes the page indices that onClick relies on.
        if (insurance.isDisplayNotice()) {
            // 产品要点
            String url = "https://www.finance-portal.example/products/appseniorbaoxian.html?id="+insurance.getId()+"&type=1";
            // The section URLs differ only in the type query value 1, 2 or 3 after the product id.
            viewList.add(getWebView(url, mRbProductPoint.getId()));
            mRbProductPoint.setVisibility(View.VISIBLE);
        }
        if (insurance.isDisplayQuestion()) {
            // 适合什么样的人
            String url = "https://www.finance-portal.example/products/appseniorbaoxian.html?id="+insurance.getId()+"&type=2";
            viewList.add(getWebView(url, mRbProtectCase.getId()));
            mRbProtectCase.setVisibility(View.VISIBLE);
        }
        if (insurance.isDisplaySecurity()) {
            // 保险资质
            String url = "https://www.finance-portal.example/products/appseniorbaoxian.html?id="+insurance.getId()+"&type=3";
            viewList.add(getWebView(url, mRbGeneralIssue.getId()));
            mRbGeneralIssue.setVisibility(View.VISIBLE);
        }
    }

    private WebView getWebView(String url, int id) {
        // Inflated without a parent so the pager can attach it, and the layout's root must be a
        // WebView for this cast to hold.
        WebView mWebView = (WebView) LayoutInflater.from(this).inflate(R.layout.fragment_desc_product_intro, null);
        // The radio button id is stored as an Integer tag, which onPageSelected and setContentView
        // read back by cast.
        mWebView.setTag(id);
        loadWebViewTypeData(mWebView, url);
        return mWebView;
    }

    // 初始化数据
    private boolean initData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            insurance = (Insurance) bundle.getParcelable("insurance");
            // A bundle without an "insurance" parcel counts as failure, the same as having no
            // extras.
            return insurance == null ? false : true;
        }
        return false;
    }

    private void loadWebViewTypeData(WebView webViews, String url) {
        WebSettings webSettings = webViews.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webViews.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Dismisses the base class dialog after each page finishes, but not once the
                // activity is finishing.
                if (!isFinishing())
                    AndroidUtils.hideDialog(InsuranceFinancingDescActivity.this,mDialog);
            }

            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Certificate errors cancel the load instead of proceeding.
                handler.cancel();
            }
        });
        // Each page starts loading as soon as it is created, before the pager attaches it.
        webViews.loadUrl(url);
    }
}
