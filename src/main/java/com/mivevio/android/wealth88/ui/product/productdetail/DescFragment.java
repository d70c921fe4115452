/*
 * Shows one tab of a product's detail screen: either a WebView that loads a detail URL built from
 * the product id and tab index, or, for index 4, a paged list of investment records. Its arguments
 * supply the index, subtitle and product. The host must be NewProductDetailActivity, which
 * supplies the special-product code. Paging is driven by a scroll listener that calls doConnection
 * with a page number. doFetchData picks the record query for that page, and doProcessData or
 * doErrorData update the list and the shared counters nCurrentPage, nTotalPage and isRequesting.
 */
package com.mivevio.android.wealth88.ui.product.productdetail;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.www.ProductManage;
import com.mivevio.android.wealth88.model.InvestmentRecord;
import com.mivevio.android.wealth88.model.Product;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.task.OnDataListener;
import com.mivevio.android.wealth88.ui.abstractfragment.CommomFragment;
import com.mivevio.android.wealth88.ui.adapter.ProductRecordAdapter;
import com.mivevio.android.wealth88.ui.widget.footerListView.FooterListView;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.ILog;

import java.util.ArrayList;

/**
 * 产品描述
 */
public class DescFragment extends CommomFragment implements OnDataListener {

    private FooterListView mListView;
    private TextView mTvNoData;
    private LinearLayout mLl;
    /**
     * id is the product id string parsed to an int; index picks the tab, where 4 means the record
     * list and any other value means the web page.
     */
    private int id = 0, index = 0;
    private Product mProduct;
    private String title;
    private WebView mWebView;
    private NewProductDetailActivity mParentActivity;
    private TextView mTitle;
    private ProgressBar mProgress;
    private View view;
    /**
     * Copied once from the host activity in initData; 3 changes both the detail URL and the record
     * query, and -1 means it was never read.
     */
    private int isSpecialProduct = -1;
    private ArrayList<InvestmentRecord> mListInvestRecord;
    private ProductRecordAdapter mRecordAdapter;

    /**
     * Pages loaded with at least one record; it rises only in doProcessData, and the next request
     * asks for nCurrentPage + 1.
     */
    private int nCurrentPage = 0;
    /**
     * Total page count from the latest successful record result; 0 until the first one arrives.
     */
    private int nTotalPage = 0;
    private ProductManage mProductManage;
    /**
     * Set while a page request is in flight, so the scroll listener does not request the same page
     * twice.
     */
    private boolean isRequesting;
    private boolean isDaE;

    private static final String TAG = "DescFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The instance is recreated on configuration changes. Within one instance the view field
        // stays set and onCreateView reuses it instead of inflating again.
        setRetainInstance(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ILog.x("进入产品详情");
        // A View can have only one parent, so the retained view is detached from its previous
        // container before it is returned again.
        if (this.view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.fragment_desc_web, container, false);

            if (initData()) {
                initUI();
            }
        }
        return view;
    }

    @Override
    protected boolean initData() {
        // getArguments() must be non-null and hold a "product" entry; Integer.valueOf throws
        // NumberFormatException if the product id is not numeric.
        index = getArguments().getInt("index");
        title = getArguments().getString("subtitle");
        mProduct = (Product) getArguments().getSerializable("product");
        id = Integer.valueOf(mProduct.getId());
        ILog.x("index=" + index + ",title=" + title + ",id=" + id);
        ILog.x("mProduct.getTag()" + mProduct.getTag());

        isDaE = mProduct.getTag() == 11 ? true : false;
        // The cast fails with ClassCastException under any other host activity.
        mParentActivity = (NewProductDetailActivity) getActivity();
        mProductManage = new ProductManage(mParentActivity);
        isSpecialProduct = mParentActivity.getIsSpecialProduct();

        return true;
    }

    @Override
    protected void initUI() {
        mLl = (LinearLayout) view.findViewById(R.id.ll_desc_content);

        mTitle = (TextView) view.findViewById(R.id.tv_sub_title);
        mProgress = (ProgressBar) view.findViewById(R.id.web_loading);
        mTitle.setText(title);

        // The list path's first doConnection passes no page, so doFetchData falls back to page 1.
        if(index == 4){
            initViewPagerContent();
            doConnection(10104);
        }else {
            // The layout is inflated with no parent, and only its WebView is kept and placed in
            // the content container.
            mWebView = (WebView) (mParentActivity.getLayoutInflater().inflate(R.layout.fragment_desc_product_intro, null)).findViewById(R.id.webView_product_desc);
            loadDescWebView(mWebView);
            mLl.addView(mWebView);
        }
    }

    private void loadDescWebView(final WebView webViews) {

        AndroidUtils.setWebViewSetting(webViews);

        webViews.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                ILog.i(TAG, "onPageStarted()+++++++++++++++++++++++++");
                mProgress.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgress.setVisibility(View.GONE);
            }

            // Cancelling stops the page load on any certificate error instead of proceeding.
            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                ILog.i(TAG, "onReceivedSslError()+++++++++++++++++++++++++");
                handler.cancel();
            }
        });
        // Suffixes are appended in a fixed order, so a product that is both code 3 and tag 11
        // loads the base URL followed by ",plandetail,de".
        String mUrl = Commom.productdetailurl(id, index);
        if (isSpecialProduct == 3) {
            mUrl += ",plandetail";
        }
        if (isDaE) {
            mUrl += ",de";
        }
        ILog.x("产品详情url:" + mUrl);
        webViews.loadUrl(mUrl);
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public Result doFetchData(Object obj) throws Exception {
        Result result = (Result) obj;
        // Page 1 is the default when the request carries no Integer as its first parameter.
        int page = 1;
        switch (result.getType()) {
            case 10104:
                ILog.a(mParentActivity, "doFetchData PRODUCT_INVEST_RECORD");
                isRequesting = true;
                Object[] params = result.getParams();
                if (params != null && params.length >= 1 && params[0] instanceof Integer) {
                    page = (Integer) params[0];
                }

                // Code 3 is checked first, so it wins over isDaE when both apply; every query asks
                // for 10 records per page.
                if (isSpecialProduct == 3)
                    result = mProductManage.getRecordOfInvestmentSXB(mProduct, page, 10);
                else if (isDaE) {
                    result = mProductManage.getRecordOfInvestmentDaE(mProduct, page, 10);
                } else
                    result = mProductManage.getRecordOfInvestment(mProduct, page, 10);
                break;

            default:
                break;
        }
        // For other request types the incoming Result is returned unchanged.
        return result;
    }

    @Override
    public void doProcessData(Object obj) throws Exception {
        Result result = (Result) obj;
        switch (result.getType()) {
            case 10104:
                ILog.a(mParentActivity, "doFetchData PRODUCT_INVEST_RECORD");
                // The counter advances only when the page held records, while the total is
                // refreshed in either case. For example, a first page of 10 records with a total
                // of 3 gives nCurrentPage 1 and nTotalPage 3.
                if (updateInvestRecordInfo(result, false)) {
                    nCurrentPage++;
                    ILog.x("nCurrentPage =" + nCurrentPage);
                }
                nTotalPage = result.getTotalPage();
                break;
            default:
                break;
        }
    }

    @Override
    public void doErrorData(Object obj) throws Exception {
        Result result = (Result) obj;
        switch (result.getType()) {
            case 10104:
                ILog.a(mParentActivity, "doErrorData PRODUCT_INVEST_RECORD");
                // A failed page shows the no-data text and clears the in-flight flag, so the next
                // scroll can request the page again.
                mTvNoData.setVisibility(View.VISIBLE);
                isRequesting = false;
                break;

            default:
                break;
        }
    }

    private void initViewPagerContent() {
        View mContent = mParentActivity.getLayoutInflater().inflate(R.layout.pulltorefresh_footer_listview, null);
        mListView = (FooterListView) mContent.findViewById(R.id.lv_listview);

        View viewNoData = mParentActivity.getLayoutInflater().inflate(R.layout.layout_no_data, null);
        mTvNoData = (TextView) viewNoData.findViewById(R.id.tv_no_data);
        // The no-data text sits in a list header and stays hidden until a fetch fails or returns
        // no records.
        mListView.addHeaderView(viewNoData);

        int heght = viewNoData.getHeight();
        viewNoData.setPadding(0, (-1) * heght, 0, 0);
        mTvNoData.setVisibility(View.GONE);

        mListInvestRecord = new ArrayList();
        mRecordAdapter = new ProductRecordAdapter(mParentActivity, mListInvestRecord);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last visible position reaches the item before the last. For
                // example, first 5, visible 6 and total 12 give 11 >= 11, so page nCurrentPage + 1
                // is requested if pages remain.
                if (!isRequesting && (firstVisibleItem + visibleItemCount >= (totalItemCount - 1)) && (nCurrentPage < nTotalPage)) {
                    isRequesting = true;
                    doConnection(10104, nCurrentPage + 1);
                }
                // This also holds before any load, when both counters are 0.
                if (nCurrentPage == nTotalPage) {
                    mListView.onFooterRefreshComplete();
                }
            }
        });

        mListView.setAdapter(mRecordAdapter);

        mLl.addView(mListView);
    }

    /**
     * Appends the result's records to the adapter's list and returns false, without touching the
     * list, when the array is null or empty. With clear set, the page counter resets to 1 and old
     * rows are dropped first; doProcessData passes false, so pages accumulate.
     */
    protected boolean updateInvestRecordInfo(Result result, boolean clear) {
        ILog.a(mParentActivity, "updateInvestRecordInfo ");
        boolean updataFlag = true;
        InvestmentRecord[] investRecords = (InvestmentRecord[]) result.getData();

        if ((investRecords == null) || (investRecords.length == 0)) {
            ILog.a(mParentActivity, "updateInvestRecordInfo no data");
            updataFlag = false;
            mTvNoData.setVisibility(View.VISIBLE);
        } else {
            if (clear) {
                nCurrentPage = 1;
                mListInvestRecord.clear();
            }
            for (InvestmentRecord record : investRecords) {
                mListInvestRecord.add(record);
            }
            ILog.x("mListInvestRecord：" + mListInvestRecord.size());
            mRecordAdapter.notifyDataSetChanged();
            isRequesting = false;
            mListView.onFooterRefreshComplete();

        }

        return updataFlag;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The record list is released when the fragment is destroyed.
        if (mListInvestRecord != null){
            mListInvestRecord.clear();
            mListInvestRecord = null;
        }

    }
}
