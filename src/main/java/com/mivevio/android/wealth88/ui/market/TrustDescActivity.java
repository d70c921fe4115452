/*
 * Shows the details of one trust product: text fields, a web page for it, a dial button and a
 * subscribe button. onCreate first reads a Trust and an id from the launching intent. With a Trust
 * it fills the screen at once. Otherwise it asks the base class to run request GET_TRUST_DATA:
 * doFetchData loads the product by trustId, and doProcessData stores the Trust and calls initUI.
 * initUI reads trust from its first lines, so trust must be set before it runs.
 */
package com.mivevio.android.wealth88.ui.market;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.www.ProductManage;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.Trust;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.product.SubscribeInvestmentManagerProductActivity;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.Commom;

/**
 * 信托产品描述页面
 *
 */
public class TrustDescActivity extends BaseActivity {

    private WebView mWebView;
    private ProductManage mProductManage;
    /**
     * Product shown on the page; it comes from the "trust" extra or from the detail request, and
     * is handed on when subscribing.
     */
    private Trust trust;
    /**
     * Request type passed to doConnection; doFetchData and doProcessData match it against
     * Result.getType().
     */
    private static final int GET_TRUST_DATA = 1;
    /**
     * Id used by the detail request; it is 0 when the launching intent has no TRUST_ID extra.
     */
    private int trustId;

    @Override
    public void onCreate(Bundle onSavedInstance) {
        super.onCreate(onSavedInstance);
        setContentView(R.layout.activity_trust_desc_activity);
        mProductManage = new ProductManage(this);
        initData();
        // A Trust handed over in the intent skips the network request; otherwise the loader is
        // shown until the fetched data arrives.
        if (trust == null) {
            doConnection(GET_TRUST_DATA);
            showLoading();
        } else {
            initUI();
        }
    }

    /**
     * Runs the request chosen by the Result's type and returns its outcome, or null for an unknown
     * type. The detail call uses trustId, so initData must have run first.
     */
    @Override
    public Result doFetchData(Object obj) throws Exception {
        Result result = (Result) obj;
        Result mResult = null;
        switch (result.getType()) {
            case GET_TRUST_DATA:
                mResult = mProductManage.getTrustOrMoneyDetailNew(1, trustId);
                break;
        }
        return mResult;
    }

    /**
     * Takes the payload only when it is a Trust; null or any other data leaves trust unset, and
     * initUI is not called.
     */
    @Override
    public void doProcessData(Object obj) throws Exception {
        super.doProcessData(obj);
        Result result = (Result) obj;
        switch (result.getType()) {
            case GET_TRUST_DATA:
                Object tmp = result.getData();
                if (tmp != null && tmp instanceof Trust) {
                    trust = (Trust) tmp;
                    initUI();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the subscription screen with the current trust stored under "product".
            case R.id.btn_sub_now:
                Intent intent = new Intent(this, SubscribeInvestmentManagerProductActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("subscribeProductType", 8);
                bundle.putParcelable("product", trust);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            // ACTION_DIAL only opens the dialer with the service number filled in; the user still
            // has to place the call.
            case R.id.telButton:
                Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:"
                        + getString(R.string.service_tel)));
                startActivity(phoneIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Binds the views and wires both buttons to onClick. It then loads the product web page and
     * fills every field, putting "--" wherever a value is empty.
     */
    @Override
    protected void initUI() {

        TextView mTvExpectedYearIncome = (TextView) findViewById(R.id.tv_expected_year_income);
        TextView mTvExpectedModel = (TextView) findViewById(R.id.tv_expected_model);
        TextView mTvDistributeInterest = (TextView) findViewById(R.id.tv_distribute_interest);
        TextView mTvTrustCompany = (TextView) findViewById(R.id.tv_trust_company);
        TextView mTvDuration = (TextView) findViewById(R.id.tv_duration);
        TextView mTvMortgageRate = (TextView) findViewById(R.id.tv_mortgage_rate);
        TextView mTvBeginMoney = (TextView) findViewById(R.id.tv_begin_money);
        TextView mTvOrderedNum = (TextView) findViewById(R.id.tv_num);
        TextView mTvRecommendReason = (TextView) findViewById(R.id.tv_recommend_reason);
        TextView mTvEarningsDesc = (TextView) findViewById(R.id.tv_earnings_desc);
        TextView mTvProgress = (TextView) findViewById(R.id.tv_collect_progress);

        Button mTelButton = (Button) findViewById(R.id.telButton);
        Button mSubscribeButton = (Button) findViewById(R.id.btn_sub_now);

        mTelButton.setOnClickListener(this);
        mSubscribeButton.setOnClickListener(this);

        // For an already subscribed product the button stays visible, but it cannot be tapped and
        // reads as already subscribed.
        if (trust.isSubscribe()) {
            mSubscribeButton.setEnabled(false);
            mSubscribeButton.setText(R.string.already_subscribe);
        }
        mWebView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // The page is picked by the product's own id, not trustId, so it also matches a Trust
        // passed in the intent.
        String strPath = "https://www.finance-portal.example/products/appseniorxintuo.html?id=" + trust.getId();
        mWebView.setWebViewClient(new WebViewClient() {

            // Cancelling the handler stops the load on any certificate error, so the page stays
            // blank rather than showing the content.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (handler != null) {
                    handler.cancel();
                }
            }
        });
        mWebView.loadUrl(strPath);
        if (trust != null) {

            // Placeholder shown for each empty field.
            String tmp = "--";
            setCommonTitle((AndroidUtils.isTextEmpty(trust.getName())) ? tmp : trust.getName());
            mTvExpectedYearIncome.setText((AndroidUtils.isTextEmpty(trust.getRate())) ? tmp : trust.getRate());
            mTvExpectedModel.setText((AndroidUtils.isTextEmpty(trust.getIssuing())) ? tmp : trust.getIssuing());
            mTvDistributeInterest.setText((AndroidUtils.isTextEmpty(trust.getDistribution())) ? tmp :
                    trust.getDistribution());
            mTvTrustCompany.setText((AndroidUtils.isTextEmpty(trust.getTrustCompany())) ? tmp : trust
                    .getTrustCompany());
            // Duration, starting amount, buyer count and earnings text go through
            // Commom.changeNumColor before display; the other fields are set as plain strings.
            mTvDuration.setText((AndroidUtils.isTextEmpty(trust.getDuration())) ? tmp : Commom.changeNumColor(trust
                    .getDuration()));
            mTvMortgageRate.setText((AndroidUtils.isTextEmpty(trust.getLocation())) ? tmp : trust.getLocation());
            // Start amount and unit are joined before the empty check, so the placeholder appears
            // only when the joined text is empty.
            mTvBeginMoney.setText((AndroidUtils.isTextEmpty((trust.getStartMoney() + trust.getUnit()))) ? tmp :
                    Commom.changeNumColor((trust.getStartMoney() + trust.getUnit())));
            mTvOrderedNum.setText((AndroidUtils.isTextEmpty(trust.getOrderedNum() + "")) ? tmp : Commom
                    .changeNumColor(trust
                            .getOrderedNum() + getString(R.string.people)));
            mTvRecommendReason.setText((AndroidUtils.isTextEmpty(trust.getRecommendReason())) ? tmp : trust
                    .getRecommendReason());
            mTvEarningsDesc.setText((AndroidUtils.isTextEmpty(trust.getEarningsDesc())) ? tmp : Commom
                    .changeNumColor(trust
                            .getEarningsDesc()));
            mTvProgress.setText((AndroidUtils.isTextEmpty(trust.getProgress())) ? tmp : trust.getProgress());

        }
    }

    /**
     * Reads the optional "trust" parcelable and the TRUST_ID int from the launching intent; both
     * are always read, even when the Trust is present.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            trust = bundle.getParcelable("trust");
        }
        trustId = getIntent().getIntExtra("TRUST_ID", 0);
    }

}
