/*
 * Shows one investment manager, read from the "investManager" intent extra, as a header above a
 * ViewPager whose pages are matched by a row of radio-button tabs. Up to three optional web pages
 * (background, advantage, successful case) are added in that fixed order, each only when its flag
 * on the manager equals "1". A paged order record list always comes last, so nCount ends up as the
 * page count, from 2 to 4. Tab clicks map to page indices, and swipes map back to tab
 * highlighting, both by branching on nCount and the same flags. Order records are requested as
 * task type 2006: the parameters given to doConnection reach doFetchData, whose Result is handled
 * by doProcessData or doErrorData. Those callbacks and the list's scroll listener share
 * isRequesting, mCurrentPage and mTotalPage.
 */
package com.mivevio.android.wealth88.ui.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.imageload.IImageLoader;
import com.mivevio.android.wealth88.api.imageload.ImageBase;
import com.mivevio.android.wealth88.api.www.ProductManage;
import com.mivevio.android.wealth88.model.InvestmentManager;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.adapter.AdapterProductDesc;
import com.mivevio.android.wealth88.ui.adapter.OrderManagerRecordAdapter;
import com.mivevio.android.wealth88.ui.widget.scroll.MyListView;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.ILog;

import java.util.ArrayList;

/**
 * 投资经理订单记录详情页面
 */
public class OrderManagerDescActivity extends BaseActivity {

    private static final String TAG = "OrderManagerDescActivity";
    /**
     * Paging guard shared by the scroll listener and the 2006 callbacks; onScroll explains when it
     * is set and cleared.
     */
    private boolean isRequesting;
    private IImageLoader mImageLoder;
    /**
     * Manager shown on this page. It also supplies the id for the web page URLs, the section flags
     * and the argument of every record request, and it is forwarded to the subscribe screen.
     */
    private InvestmentManager mInvestManager;
    private ImageView mIvManagerPhoto;
    private TextView mTvManagerName, mTvManagerNum, mTvDepartmentName,
            mTvManagerIntro, mTvNoData;
    private RadioButton mRbOrderRecord, mRbServiceAdvantage, mRbSuccessfulCase,
            mRbManagerInfo;
    private Button mBtnOrderManager, mBtnServerTel, mBtnSubNow;
    private MyListView mPullListView;

    private AdapterProductDesc mAdapterProduct;
    private WebView mWebViewDesc, mWebViewDescTwo, mWebViewDescThree;

    private RatingBar mRatingBar;

    /**
     * Pages handed to the ViewPager adapter, in page order; the record list page is always added
     * last.
     */
    private ArrayList<View> mListView;
    private ViewPager mViewPager;// 页卡内容
    private OrderManagerRecordAdapter mOrderMrAdapter;
    /**
     * Backing list of OrderManagerRecordAdapter; each fetched page is appended here before the
     * adapter is notified.
     */
    private ArrayList<InvestmentManager> mListOmRecord;

    private ProductManage mProductManager;
    /**
     * Number of record pages loaded so far. It stays 0 until the first page arrives, because the
     * first request carries no page number and is fetched as page 1.
     */
    private int mCurrentPage = 0;
    /**
     * Total pages reported by the last record response; while it is 0 the scroll listener asks for
     * nothing.
     */
    private int mTotalPage = 0;
    /**
     * Page and tab count. It starts at 1 for the record page and gains one per optional section in
     * showUIInfo, so it is 2 to 4 once the pages are built; onClick, onPageSelected and the tab
     * widths all branch on it.
     */
    private int nCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_order_manager_desc);

        initUI();
    }

    @Override
    protected void initUI() {

        mProductManager = new ProductManage(this);
        mListOmRecord = new ArrayList<>();

        setCommonTitle(R.string.order_manager);
        mImageLoder = ImageBase.getInstance(this).createImageLoader(
                R.drawable.banner1, R.drawable.banner1, R.drawable.banner1, null);

        mIvManagerPhoto = (ImageView) findViewById(R.id.iv_manager_photo);
        mTvManagerName = (TextView) findViewById(R.id.tv_manager_name);
        mTvManagerNum = (TextView) findViewById(R.id.tv_manager_num);
        mTvDepartmentName = (TextView) findViewById(R.id.tv_department_name);
        mTvManagerIntro = (TextView) findViewById(R.id.tv_manager_intro);
        mRbManagerInfo = (RadioButton) findViewById(R.id.rb_desc_manager_info);
        mRbManagerInfo.setOnClickListener(this);
        // Starts with the manager info tab checked and enlarged as if it were the first page;
        // showUIInfo decides which tabs become visible.
        mRbManagerInfo.setChecked(true);
        mRbManagerInfo.setTextSize(20);
        mRbServiceAdvantage = (RadioButton) findViewById(R.id.rb_desc_manager_advantage);
        mRbServiceAdvantage.setOnClickListener(this);
        mRbSuccessfulCase = (RadioButton) findViewById(R.id.rb_desc_manager_successful_case);
        mRbSuccessfulCase.setOnClickListener(this);
        mRbOrderRecord = (RadioButton) findViewById(R.id.rb_desc_order_record);
        mRbOrderRecord.setOnClickListener(this);
        mBtnOrderManager = (Button) findViewById(R.id.btn_order_manager);
        mBtnOrderManager.setOnClickListener(this);
        mBtnServerTel = (Button) findViewById(R.id.btn_service_tel);
        mBtnServerTel.setOnClickListener(this);

        mBtnSubNow = (Button) findViewById(R.id.btn_sub_now);
        mBtnSubNow.setOnClickListener(this);

        mRatingBar = (RatingBar) findViewById(R.id.rating_bar);

        mListView = new ArrayList<View>();
        mOrderMrAdapter = new OrderManagerRecordAdapter(mListOmRecord, this);

        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // Without this extra, showUIInfo never runs, so no pages, tabs or record request are set
        // up.
        mInvestManager = getIntent().getParcelableExtra("investManager");
        if (mInvestManager != null) {
            showUIInfo(mInvestManager);
        }
    }

    /**
     * Configures one web view and loads the section of the given type (1, 2 or 3) for the current
     * manager, with the manager id and type as query parameters. It needs mInvestManager to be
     * set, and it hides the loading indicator started in showUIInfo once the page finishes.
     */
    private void loadWebViewTypeData(WebView webViews, String type) {

        webViews.getSettings().setJavaScriptEnabled(true);

        webViews.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                ILog.i(TAG, "onPageStarted()+++++++++++++++++++++++++");

                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);

                ILog.i(TAG, "onPageFinished()+++++++++++++++++++++++++");

                // Skips hideLoading once the activity is finishing, because a page can still
                // finish loading after the user has left.
                if (!isFinishing()) {
                    hideLoading();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // Any certificate error cancels the load rather than proceeding, so that section
                // stays blank.
                handler.cancel();
            }
        });
        String strPath;

        // For example, a manager with id 42 loaded with type "2" gives a query ending in
        // id=42&type=2.
        strPath = "https://www.invest-portal.example/products/appsenior.html?id=" + mInvestManager.getId() + "&type=" + type;

        ILog.i(TAG, "-----strPath=" + strPath);
        webViews.loadUrl(strPath);
    }

    /**
     * Fills the header from the manager, then builds the pages in fixed order, starts the first
     * record request, sizes and shows the tabs, and attaches the pager adapter. A section is
     * included only when its flag equals "1" exactly; any other value, including null, leaves it
     * out.
     */
    private void showUIInfo(InvestmentManager im) {

        mImageLoder.showImageView(im.getIconUrl(), mIvManagerPhoto, true);
        mTvManagerName.setText(im.getName());
        mTvManagerNum.setText(im.getCode());
        mTvDepartmentName.setText(im.getDepartment());
        mTvManagerIntro.setText(im.getIntro());
        mRatingBar.setRating(im.getLevel());

        ILog.i(TAG, "mInvestManager.getBackgroundOne()="
                + mInvestManager.getBackgroundOne());
        ILog.i(TAG, "mInvestManager.getAdvantage()="
                + mInvestManager.getAdvantage());
        ILog.i(TAG, "mInvestManager.getSuccessful_case()="
                + mInvestManager.getSuccessful_case());

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Screen width in pixels, shared evenly among the tabs further down.
        int width = wm.getDefaultDisplay().getWidth();

        // Hidden again when a web page finishes or when a record response or error arrives.
        showLoading();

        View view;
        View viewRecord;
        // Each section adds one page and increments nCount. The order of these three blocks fixes
        // the page indices that onClick and onPageSelected assume.
        if ("1".equals(mInvestManager.getBackgroundOne())) {
            nCount++;
            view = getLayoutInflater().inflate(R.layout.fragment_desc_product_intro, null);
            mWebViewDesc = (WebView) view.findViewById(R.id.webView_product_desc);
            mListView.add(view);

            loadWebViewTypeData(mWebViewDesc, "1");
        }

        if ("1".equals(mInvestManager.getAdvantage())) {
            nCount++;
            view = getLayoutInflater().inflate(R.layout.fragment_desc_product_intro_two, null);
            mWebViewDescTwo = (WebView) view.findViewById(R.id.webView_product_desc_two);
            mListView.add(view);
            loadWebViewTypeData(mWebViewDescTwo, "2");
        }

        if ("1".equals(mInvestManager.getSuccessful_case())) {
            nCount++;
            view = getLayoutInflater().inflate(R.layout.fragment_desc_product_intro_three, null);
            mWebViewDescThree = (WebView) view.findViewById(R.id.webView_product_desc_three);
            mListView.add(view);
            loadWebViewTypeData(mWebViewDescThree, "3");
        }

        // The record list page is added after the optional pages, so its index is always nCount -
        // 1.
        viewRecord = getLayoutInflater().inflate(R.layout.fragment_desc_invest_record, null);
        mPullListView = (MyListView) viewRecord.findViewById(R.id.lv_product_desc_record);

        View viewNoData = LayoutInflater.from(this).inflate(
                R.layout.layout_no_data, null);
        mTvNoData = (TextView) viewNoData.findViewById(R.id.tv_no_data);
        // Header row holding the no-data text. The text stays hidden until a record response comes
        // back empty.
        mPullListView.addHeaderView(viewNoData);
        viewNoData.setPadding(0, viewNoData.getHeight() * -1, 0, 0);
        mTvNoData.setVisibility(View.GONE);

        mListView.add(viewRecord);

        mPullListView.setOnScrollListener2(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Asks for the next page when the last or next-to-last row becomes visible.
                // isRequesting is set before the request is made and cleared only after a non-empty
                // page or an error, so at most one page is fetched at a time. An empty page leaves
                // it set, which stops further paging.
                if (!isRequesting
                        && firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
                    if (mCurrentPage < mTotalPage) {
                        isRequesting = true;
                        doConnection(2006, mCurrentPage + 1);
                    }
                }
            }
        });

        // This first request passes no page number, so doFetchData falls back to page 1.
        initListViewData(mPullListView, mOrderMrAdapter);
        doConnection(2006);

        // For example, a 1080-pixel screen with two optional sections gives nCount 3 and tabs 360
        // pixels wide. With all three sections, setRadioButtonAttr ignores this value and uses a
        // fixed width.
        int nRbWidth = width / nCount;
        boolean bFlag = true, bFlag1 = true, bFlag2 = true;
        ILog.e(TAG, "nCount=" + nCount);
        // The loop runs nCount + 1 times, but the flags limit each optional tab to the first pass
        // and the record tab to the last pass (i equal to nCount), so each visible tab is
        // configured once. With nCount 2, for example, i takes the values 0, 1 and 2.
        for (int i = 0; i < nCount + 1; i++) {
            if ("1".equals(mInvestManager.getBackgroundOne()) && bFlag) {
                bFlag = false;
                mRbManagerInfo.setVisibility(View.VISIBLE);
                setRadioButtonAttr(mRbManagerInfo, nCount, nRbWidth);
            }

            if ("1".equals(mInvestManager.getAdvantage()) && bFlag1) {
                bFlag1 = false;
                mRbServiceAdvantage.setVisibility(View.VISIBLE);
                setRadioButtonAttr(mRbServiceAdvantage, nCount, nRbWidth);
            }

            if ("1".equals(mInvestManager.getSuccessful_case()) && bFlag2) {
                bFlag2 = false;
                mRbSuccessfulCase.setVisibility(View.VISIBLE);
                setRadioButtonAttr(mRbSuccessfulCase, nCount, nRbWidth);
            }

            if (i == nCount) {
                mRbOrderRecord.setVisibility(View.VISIBLE);
                setRadioButtonAttr(mRbOrderRecord, nCount, nRbWidth);
            }
        }

        // With at most four pages, every page is within three of the current one, so the ViewPager
        // keeps all of them attached while swiping.
        mViewPager.setOffscreenPageLimit(3);
        mAdapterProduct = new AdapterProductDesc(mListView);
        mViewPager.setAdapter(mAdapterProduct);
        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(new viewPagerListener());
    }

    /**
     * Styles a tab as a text-only segment; index is the page count. With 4 pages each tab gets 100
     * dp (converted by AndroidUtils.dip2px) instead of widths. The transparent button drawable
     * removes the radio circle, and the text colour follows the selector's states.
     */
    private void setRadioButtonAttr(RadioButton rb, int index, int widths) {
        if (4 == index) {
            int rWidth = AndroidUtils.dip2px(this, 100);
            rb.setWidth(rWidth);
        } else {
            rb.setWidth(widths);
        }
        rb.setGravity(Gravity.CENTER);
        rb.setButtonDrawable(android.R.color.transparent);
        rb.setTextColor(getResources().getColorStateList(R.drawable.product_desc_radio_button_selector));
        rb.setSingleLine(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sub_now:
                goToManagerOrderPage();
                break;

            case R.id.btn_order_manager:
                goToManagerOrderPage();
                break;

            case R.id.rb_desc_manager_info:
                mViewPager.setCurrentItem(0);
                break;

            case R.id.rb_desc_manager_advantage:
                // Service advantage is the second page when the background page exists, and the
                // first page otherwise.
                mViewPager.setCurrentItem("1".equals(mInvestManager.getBackgroundOne()) ? 1 : 0);
                break;

            case R.id.rb_desc_manager_successful_case:
                // The successful-case page sits at index 0 when it is the only optional section
                // (nCount 2) and at index 1 when one other section is shown (nCount 3). It sits at
                // index 2 when all three optional sections are shown.
                if (2 == nCount) {
                    mViewPager.setCurrentItem(0);
                } else if (3 == nCount) {
                    mViewPager.setCurrentItem(1);
                } else if (4 == nCount) {
                    mViewPager.setCurrentItem(2);
                }
                break;

            // The record page is always last, at index nCount - 1.
            case R.id.rb_desc_order_record:
                if (nCount == 2) {
                    mViewPager.setCurrentItem(1);
                } else if (3 == nCount) {
                    mViewPager.setCurrentItem(2);
                } else if (4 == nCount) {
                    mViewPager.setCurrentItem(3);
                }
                break;

            case R.id.btn_service_tel:
                // ACTION_DIAL opens the dialer with the service number filled in; the user still
                // has to place the call.
                Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:"+getString(R.string.service_tel)));
                startActivity(phoneIntent);
                break;
        }
    }

    /**
     * Both subscribe buttons land here. The manager is passed under the same "investManager" key
     * that initUI reads.
     */
    private void goToManagerOrderPage() {
        Intent intent = new Intent(OrderManagerDescActivity.this,
                SubscribeInvestmentManagerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("investManager", mInvestManager);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Builds the response for a task. For 2006 it fetches one page of order records for the
     * current manager, using the first request parameter as the page when it is an Integer and
     * page 1 otherwise. Other task types return the incoming Result unchanged.
     */
    @Override
    public Result doFetchData(Object obj) throws Exception {
        Result result = (Result) obj;
        switch (result.getType()) {
            case 2006:
                // Set here as well because the first request does not pass through the scroll
                // listener.
                isRequesting = true;

                Object[] params = result.getParams();
                int pageCurrent = 1;
                if (params != null && params.length >= 1
                        && params[0] instanceof Integer)
                    pageCurrent = (Integer) params[0];
                result = mProductManager.getManagerOrderRecord(mInvestManager, pageCurrent);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Handles a finished request. For 2006 the page counter advances only when records were
     * appended, while the total page count is taken from every response.
     */
    @Override
    public void doProcessData(Object obj) throws Exception {
        hideLoading();
        Result result = (Result) obj;
        int taskType = result.getType();
        switch (taskType) {
            case 2006:
                if (updateInvestRecordInfo(result, false))
                    mCurrentPage++;
                // For example, if the first page reports 3 pages, mCurrentPage becomes 1 and
                // mTotalPage 3, so reaching the list end requests page 2. After page 3, paging
                // stops because 3 < 3 is false.
                mTotalPage = result.getTotalPage();
                break;
            default:
                break;
        }
    }

    @Override
    public void doErrorData(Object obj) throws Exception {
        hideLoading();
        Result result = (Result) obj;
        int taskType = result.getType();
        switch (taskType) {
            case 2006:
                // Clearing the guard without advancing mCurrentPage lets the next scroll to the
                // end retry the same page.
                isRequesting = false;
                break;
            default:
                break;
        }
    }

    /**
     * Appends one response's records, after emptying the list when clear is true, and returns true
     * only when at least one record was added. A null or empty list shows the no-data text and
     * leaves isRequesting unchanged.
     */
    protected boolean updateInvestRecordInfo(Result result, boolean clear) {
        boolean success = false;
        ArrayList<InvestmentManager> listRecord = (ArrayList<InvestmentManager>) result.getData();
        if (listRecord == null || listRecord.size() == 0) {
            mTvNoData.setVisibility(View.VISIBLE);

        } else {
            if (clear)
                mListOmRecord.clear();
            for (InvestmentManager om : listRecord) {
                mListOmRecord.add(om);
            }
            mOrderMrAdapter.notifyDataSetChanged();
            isRequesting = false;
            success = true;
        }
        return success;
    }

    private void initListViewData(MyListView listView, OrderManagerRecordAdapter productAdapter) {
        listView.setAdapter(productAdapter);
    }

    /**
     * Keeps the tabs in step with swipes. The selected page's tab is checked and set to text size
     * 20, and the other tabs are set to 14, using the same section order that showUIInfo used to
     * place the pages.
     */
    private class viewPagerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            mViewPager.setCurrentItem(position);
            // Position 0 is the first page in every layout. The tab enlarged here is the one for
            // the first section shown.
            if (position == 0) {
                RadioButton first = "1".equals(mInvestManager.getBackgroundOne()) ? mRbManagerInfo
                        : "1".equals(mInvestManager.getAdvantage()) ? mRbServiceAdvantage
                        : "1".equals(mInvestManager.getSuccessful_case()) ? mRbSuccessfulCase
                        : mRbOrderRecord;
                mRbManagerInfo.setTextSize(14);
                mRbServiceAdvantage.setTextSize(14);
                mRbSuccessfulCase.setTextSize(14);
                mRbOrderRecord.setTextSize(14);
                first.setTextSize(20);
                first.setChecked(true);
            }

            // With all three sections shown, pages 1 to 3 are advantage, successful case and
            // record.
            if (4 == nCount) {
                if (1 == position) {
                    mRbManagerInfo.setTextSize(14);
                    mRbServiceAdvantage.setTextSize(20);
                    mRbSuccessfulCase.setTextSize(14);
                    mRbOrderRecord.setTextSize(14);
                    mRbServiceAdvantage.setChecked(true);
                } else if (2 == position) {
                    mRbManagerInfo.setTextSize(14);
                    mRbServiceAdvantage.setTextSize(14);
                    mRbSuccessfulCase.setTextSize(20);
                    mRbOrderRecord.setTextSize(14);
                    mRbSuccessfulCase.setChecked(true);
                } else if (3 == position) {
                    mRbManagerInfo.setTextSize(14);
                    mRbServiceAdvantage.setTextSize(14);
                    mRbSuccessfulCase.setTextSize(14);
                    mRbOrderRecord.setTextSize(20);
                    mRbOrderRecord.setChecked(true);
                }
            } else if (2 == nCount) {
                if (1 == position) {
                    mRbManagerInfo.setTextSize(14);
                    mRbOrderRecord.setTextSize(20);
                    mRbOrderRecord.setChecked(true);
                }
            } else if (3 == nCount) {
                if (1 == position) {
                    mRbManagerInfo.setTextSize(14);
                    mRbOrderRecord.setTextSize(14);
                    if (mRbServiceAdvantage.getVisibility() == View.VISIBLE) {
                        mRbServiceAdvantage.setTextSize(20);
                        mRbServiceAdvantage.setChecked(true);
                    }
                    if (mRbSuccessfulCase.getVisibility() == View.VISIBLE) {
                        mRbSuccessfulCase.setTextSize(20);
                        mRbSuccessfulCase.setChecked(true);
                    }
                } else if (2 == position) {
                    mRbManagerInfo.setTextSize(14);
                    mRbOrderRecord.setTextSize(20);
                    mRbOrderRecord.setChecked(true);
                    if (mRbServiceAdvantage.getVisibility() == View.VISIBLE) {
                        mRbServiceAdvantage.setTextSize(14);
                    }
                    if (mRbSuccessfulCase.getVisibility() == View.VISIBLE) {
                        mRbSuccessfulCase.setTextSize(14);
                    }
                }
            }
        }
    }
}
