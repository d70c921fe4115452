/*
 * Shows the details of one trust product, taken either from a "trust" parcel in the launching
 * intent or, when that is missing, from an asynchronous request by the "TRUST_ID" extra. onCreate
 * runs initData first, then either fills the screen at once or calls doConnection. The request
 * type then comes back through doFetchData, which makes the network call, and doProcessData, which
 * stores the Trust and calls initUI. initUI binds the labels, a web page for the product id and
 * the two buttons, and onClick either dials the service line or opens the subscription screen with
 * the current trust.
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
 * 信托产品详情
 *
 */
public class InfoManagementDescActivity extends BaseActivity
{
    /**
     * Request code passed to doConnection and matched again in doFetchData and doProcessData
     * through Result.getType().
     */
    private static final int GET_ASSET_MANAGE = 1;

    private WebView mWebView;
    private Trust trust;
    /**
     * Product id from the "TRUST_ID" extra, 0 when the extra is absent; it is only used for the
     * network request, not when a parcel was supplied.
     */
    private int trust_id;

    private ProductManage mProductManage;
    // activity初始化调用
    @Override
    public void onCreate(Bundle onSavedInstance)
    {
        super.onCreate(onSavedInstance);
        setContentView(R.layout.activity_info_management_desc_activity);
        mProductManage = new ProductManage(this);

        // Must run before the null check below, because it is what sets trust from the intent.
        initData();

        // With no parcel, the screen shows the loading state and fetches by trust_id; initUI then
        // runs from doProcessData once the data arrives.
        if (trust == null)
        {
            doConnection(GET_ASSET_MANAGE);
            showLoading();
        }
        else
        {
            initUI();
        }
    }

    // 异步加载数据
    @Override
    public Result doFetchData(Object obj) throws Exception
    {
        Result result = (Result) obj;
        switch (result.getType())
        {
            // 请求数据
            case GET_ASSET_MANAGE:
                // The first argument 2 goes to the product API unchanged along with the id from
                // the intent, and the returned Result is handed on to doProcessData.
                result = mProductManage.getTrustOrMoneyDetailNew(2, trust_id);
                return result;
            default:
                break;
        }
        // Unknown request types produce no result.
        return null;
    }

    // 异步加载处理数据
    @Override
    public void doProcessData(Object obj) throws Exception
    {
        super.doProcessData(obj);
        Result result = (Result) obj;
        Object tmp;
        switch (result.getType())
        {
            // 产品详情
            case GET_ASSET_MANAGE:
                tmp = result.getData();
                // Only a Trust payload is accepted; null or any other data leaves the screen as it
                // is and initUI is not called.
                if (tmp != null && tmp instanceof Trust)
                {
                    trust = (Trust) tmp;
                    initUI();
                }
                break;

            default:
                break;
        }
    }

    // 事件监听
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // 打电话
            case R.id.telButton:
                // ACTION_DIAL only opens the dialer with the number filled in, and the user still
                // places the call.
                Intent phoneIntent = new Intent("android.intent.action.DIAL",
                        Uri.parse("tel:" + getString(R.string.service_tel)));
                startActivity(phoneIntent);
                break;

            // 立即预约
            case R.id.btn_sub_now:
                Intent intent = new Intent(this, SubscribeInvestmentManagerProductActivity.class);
                Bundle bundle = new Bundle();
                // Type code 9 together with the current trust is what the subscription screen
                // receives.
                bundle.putInt("subscribeProductType", 9);
                bundle.putParcelable("product", trust);
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    // 初始化界面
    protected void initUI()
    {
        TextView mTvManagementCompany;
        TextView mTvExpectedYearIncome;
        TextView mTvExpectedModel;
        TextView mTvDistributeInterest;
        TextView mTvDuration;
        TextView mTvMortgageRate;
        TextView mTvBeginMoney;
        TextView mTvOrderedNum;
        TextView mTvEarningDesc;
        TextView mTvRecommendReason;
        TextView mTvCollectProgress;

        mTvManagementCompany = (TextView) findViewById(R.id.tv_management_company);
        mTvExpectedYearIncome = (TextView) findViewById(R.id.tv_expected_year_income);
        mTvExpectedModel = (TextView) findViewById(R.id.tv_expected_model);
        mTvDistributeInterest = (TextView) findViewById(R.id.tv_distribute_interest);
        mTvDuration = (TextView) findViewById(R.id.tv_duration);
        mTvMortgageRate = (TextView) findViewById(R.id.tv_mortgage_rate);
        mTvBeginMoney = (TextView) findViewById(R.id.tv_begin_money);
        mTvOrderedNum = (TextView) findViewById(R.id.tv_num);
        mTvEarningDesc = (TextView) findViewById(R.id.tv_earnings_desc);
        mTvRecommendReason = (TextView) findViewById(R.id.tv_recommend_reason);
        mTvCollectProgress = (TextView) findViewById(R.id.tv_collect_progress);

        Button mTelButton = (Button) findViewById(R.id.telButton);
        Button mSubscribeButton = (Button) findViewById(R.id.btn_sub_now);
        mTelButton.setOnClickListener(this);
        mSubscribeButton.setOnClickListener(this);

        // A product the user already subscribed to keeps its button on screen, but disabled and
        // showing the already-subscribed text.
        if (trust.isSubscribe())
        {
            mSubscribeButton.setEnabled(false);
            mSubscribeButton.setText(R.string.already_subscribe);
        }

        mWebView = (WebView) findViewById(R.id.webView);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            // Any certificate error cancels the page load instead of proceeding.
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书错误时取消加载
                if(handler != null){
                    handler.cancel();
                }
            }
        });
        // The page is chosen by the trust's own id, which comes from the parcel or the fetched
        // data rather than from trust_id.
        String strPath = "https://www.finance-portal.example/products/appseniorxintuo.html?id=" + trust.getId();
        mWebView.loadUrl(strPath);

        if (trust != null)
        {
            // Placeholder shown for every field whose value is empty.
            String tmp = "--";
            // title
            setCommonTitle(AndroidUtils.isTextEmpty(trust.getName()) ? tmp : trust.getName());

            // Text fields such as this one are copied as they are, while the duration, start
            // amount, heat and earnings fields pass their value through Commom.changeNumColor
            // first.
            mTvManagementCompany.setText(AndroidUtils.isTextEmpty(trust.getTrustCompany()) ? tmp : trust.getTrustCompany());
            mTvExpectedYearIncome.setText(AndroidUtils.isTextEmpty(trust.getRate()) ? tmp : trust.getRate());
            mTvExpectedModel.setText(AndroidUtils.isTextEmpty(trust.getIssuing()) ? tmp : trust.getIssuing());

            mTvDistributeInterest.setText(AndroidUtils.isTextEmpty(trust.getDistribution()) ? tmp : trust.getDistribution());

            // 投资期限
            mTvDuration.setText(AndroidUtils.isTextEmpty(trust.getDuration()) ? tmp : Commom.changeNumColor(trust.getDuration()));

            // 起投金额
            mTvBeginMoney.setText(AndroidUtils.isTextEmpty(trust.getStartMoney() + "") ? tmp : Commom.changeNumColor(trust.getStartMoney() + trust.getUnit()));
            // 热度
            mTvOrderedNum.setText(AndroidUtils.isTextEmpty(trust.getOrderedNum() + "") ? tmp:  Commom.changeNumColor(trust.getOrderedNum() + getString(R.string.people)));

            // 收益时长
            mTvEarningDesc.setText(AndroidUtils.isTextEmpty(trust.getEarningsDesc()) ? tmp :Commom.changeNumColor(trust.getEarningsDesc()));

            mTvRecommendReason.setText(AndroidUtils.isTextEmpty(trust.getRecommendReason()) ? tmp : trust.getRecommendReason());
            mTvCollectProgress.setText(AndroidUtils.isTextEmpty(trust.getProgress()) ? tmp : trust.getProgress());

            // 所在地(抵押率)
            mTvMortgageRate.setText(AndroidUtils.isTextEmpty(trust.getLocation()) ? tmp : trust.getLocation());
        }
    }

    // 初始化数据
    private void initData()
    {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null)
        {
            // The parcel may be absent, in which case trust stays null and onCreate switches to
            // loading.
            trust = (Trust) bundle.getParcelable("trust");
        }
        trust_id = this.getIntent().getIntExtra("TRUST_ID", 0);
    }
}
