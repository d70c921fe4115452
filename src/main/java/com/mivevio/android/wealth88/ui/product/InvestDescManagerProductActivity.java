/*
 * Shows the details of one Product passed in the launching Intent. Header fields and the subscribe
 * button are filled from that product. A four-page ViewPager holds three WebViews, which load
 * detail pages keyed by product id and a type of "1" to "3", and an investment-record list on the
 * fourth page. Records arrive through CommonAsyncTask callbacks: doFetchData builds a Result, then
 * doProcessData or doErrorData consumes it, while isRequesting, nCurrentPage and nTotalPage let
 * the list's scroll listener request further pages one at a time. Tab clicks move the pager and
 * onPageSelected restyles the tabs, and a login-callback receiver lives from onCreate to
 * onDestroy.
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
 * @Title:InvestDescManagerProductActivity
 * @Packate com.mivevio.android.wealth88.ui.product
 * @Description:投资详情
 */
public class InvestDescManagerProductActivity extends BaseFragmentActivity
        implements View.OnClickListener, OnDataListener {

    private static final String TAG = "InvestDescManagerProductActivity";
    private RadioButton mRbDescProductIntro;//产品简介
    private RadioButton mRbDescProductTeam;//团队介绍
    private RadioButton mRbDescProductType;//产品类型
    private RadioButton mRbDescInvestRecord;//投资记录
    private Product mProduct;//当前产品
    private ArrayList<InvestmentManager> mListInvestRecord;
    private List<View> mListView;
    private ViewPager mViewPagerDesc;
    private MyListView mListViewOrderRecord;
    private AdapterProductDesc mProductDesc;
    private ProductManage mProductManage = null;
    private OrderManagerRecordAdapter mRecordAdapter;
    private TextView mTvProductIncomeRate;//每年收益
    private TextView mTvProductInvestTime;//投资期限
    private TextView mTvProductBeginMoney;
    private TextView mTvProductCollectMoney;
    private TextView mTvProductMoneyType;
    private Button mBtnSubNow;//立即认购
    private Button mBtnServerTel;//服务电话
    private WebView mWebViewOrder, mWebViewDescTwo, mWebViewDescThree;
    private ImageView mIvleft;
    private ImageView mIvRight;
    private TextView mTvCenter, mTvNoData;
    private CommonAsyncTask mCommonTask;
    private Context mContext;
    private Dialog shareDlg;
    private View shareDlgView;
    private DialogManage mShareDlgManager;
    private ProgressDialog mDialog;
    private View mViewProductIntro, mViewProductTeam, mViewProductType, mViewInvestRecord;
    /**
     * Stops the scroll listener from sending a second page request while one is pending. It is set
     * before a scroll request and in doFetchData, and cleared only when a non-empty page is merged
     * or the request fails, so an empty page leaves it set and paging stops.
     */
    private boolean isRequesting;
    /**
     * Counts pages merged into the list and is incremented only in doProcessData after a non-empty
     * page; the scroll listener asks for nCurrentPage + 1, so after one page it asks for page 2.
     */
    private int nCurrentPage = 0;//当前页
    /**
     * Overwritten from every successful Result. While it is still 0, the check nCurrentPage <
     * nTotalPage fails, so no scroll request is sent before the first result arrives.
     */
    private int nTotalPage = 0;//设置总页数
    /**
     * Reacts only when the extras carry loginCallbackId 4, and then only toasts a non-empty
     * message. Missing extras return early, and since getInt yields 0 for a missing key such
     * intents are ignored too.
     */
    private BroadcastReceiver mLoginCallbackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }
            int callbackId = bundle.getInt("loginCallbackId");
            if (4 == callbackId) {
                String message = bundle.getString("message");
                if (!TextUtils.isEmpty(message)) {
                    Commom.pubUpToastTip(message, mContext);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, and initView must run before
        // initUI, because updateUI inside initUI writes to the header views that initView looks
        // up.
        super.onCreate(savedInstanceState);
        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 加载布局
        setContentView(R.layout.activity_product_desc_manager_product);
        //注册所有广播
        registerAllReceiver();
        //初始化控件
        initView();
        //初始化数据
        initUI();
    }

    /**
     * @Description: 初始化控件
     */
    private void initView(){
        // These five header fields are written only by updateUI, from the product's getters.
        mTvProductIncomeRate = (TextView) findViewById(R.id.tv_product_order_income);//每年收益
        mTvProductInvestTime = (TextView) findViewById(R.id.tv_desc_order_invest_time);//投资期限
        mTvProductBeginMoney = (TextView) findViewById(R.id.tv_desc_order_begin_money);//起投金额
        mTvProductCollectMoney = (TextView) findViewById(R.id.tv_desc_order_collect_money);//筹集总金额
        mTvProductMoneyType = (TextView) findViewById(R.id.tv_desc_order_get_money_type);//回收方式

        mTvCenter = (TextView) findViewById(R.id.tv_center);//标题

        mBtnServerTel = (Button) findViewById(R.id.btn_service_tel);//服务电话
        mBtnServerTel.setOnClickListener(this);
        mBtnSubNow = (Button) findViewById(R.id.btn_sub_now);//立即认购
        mBtnSubNow.setOnClickListener(this);

        mIvleft = (ImageView) findViewById(R.id.iv_left);//返回
        mIvleft.setOnClickListener(this);
        mIvRight = (ImageView) findViewById(R.id.iv_right);//分享
        mIvRight.setOnClickListener(this);
    }


    /**
     * @Description: 初始化数据
     */
    protected void initUI() {
        // Kept for the broadcast receiver, which needs a Context to show its toast.
        mContext = this;
        mShareDlgManager = new DialogManage();
        mProductManage = new ProductManage(this);
        mListInvestRecord = new ArrayList<InvestmentManager>();
        // The adapter is built on mListInvestRecord itself, so updateInvestRecordInfo changes what
        // is shown by adding to that list and calling notifyDataSetChanged.
        mRecordAdapter = new OrderManagerRecordAdapter(mListInvestRecord, this);
        //投资详情栏目
        mRbDescProductIntro = (RadioButton) findViewById(R.id.rb_desc_order_product_intro);//产品简介
        mRbDescProductTeam = (RadioButton) findViewById(R.id.rb_desc_order_team);//团队介绍
        mRbDescProductType = (RadioButton) findViewById(R.id.rb_desc_order_type);//产品类型
        mRbDescInvestRecord = (RadioButton) findViewById(R.id.rb_desc_order_invest_record);//投资记录
        mRbDescProductIntro.setOnClickListener(this);
        // Gives the first tab the same look onPageSelected gives position 0, since the pager opens
        // on page 0.
        mRbDescProductIntro.setTextSize(20);
        mRbDescProductIntro.setChecked(true);
        mRbDescProductTeam.setOnClickListener(this);
        mRbDescProductType.setOnClickListener(this);
        mRbDescInvestRecord.setOnClickListener(this);

        //ViewPage
        mViewPagerDesc = (ViewPager) findViewById(R.id.viewpager);//左右滑动
        //各页视图
        mListView = new ArrayList<View>();

        //产品简介
        mViewProductIntro = getLayoutInflater().inflate(R.layout.fragment_desc_product_intro, null);
        mWebViewOrder = (WebView) mViewProductIntro.findViewById(R.id.webView_product_desc);
        // The order of these four adds fixes pager positions 0 to 3, which onClick and
        // onPageSelected rely on.
        mListView.add(mViewProductIntro);
        //团队介绍
        mViewProductTeam = getLayoutInflater().inflate(R.layout.fragment_desc_product_intro_two, null);
        mWebViewDescTwo = (WebView) mViewProductTeam.findViewById(R.id.webView_product_desc_two);
        mListView.add(mViewProductTeam);
        //产品类型
        mViewProductType = getLayoutInflater().inflate(R.layout.fragment_desc_product_intro_three, null);
        mWebViewDescThree = (WebView) mViewProductType.findViewById(R.id.webView_product_desc_three);
        mListView.add(mViewProductType);
        //投资记录
        mViewInvestRecord = getLayoutInflater().inflate(R.layout.fragment_desc_invest_record, null);
        mListViewOrderRecord = (MyListView) mViewInvestRecord.findViewById(R.id.lv_product_desc_record);
        mListView.add(mViewInvestRecord);

        //显示无数据
        View viewNoData = LayoutInflater.from(this).inflate(R.layout.layout_no_data, null);
        mTvNoData = (TextView) viewNoData.findViewById(R.id.tv_no_data);
        // The no-data header is added before initListViewData sets the adapter, so it sits above
        // every record row.
        mListViewOrderRecord.addHeaderView(viewNoData);
        int heght = viewNoData.getHeight();
        // Moves the header up by its current height through negative top padding, and the message
        // stays hidden until updateInvestRecordInfo gets an empty page.
        viewNoData.setPadding(0, -1 * heght, 0, 0);
        mTvNoData.setVisibility(View.GONE);

        mListViewOrderRecord.setOnScrollListener2(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 滚动到底部且还有下一页时加载下一页
                if (!isRequesting && (firstVisibleItem + visibleItemCount) >= totalItemCount - 1) {
                    // Reached when the last visible row is within one of the end. For example,
                    // with firstVisibleItem 5, visibleItemCount 6 and totalItemCount 12, 11 >= 11
                    // holds, and with nCurrentPage 1 and nTotalPage 3 page 2 is requested.
                    if (nCurrentPage < nTotalPage) {
                        // Set before the request starts, so the many onScroll calls that follow
                        // during the fetch do not send duplicates.
                        isRequesting = true;
                        doConnection(2007, nCurrentPage + 1);
                    }
                }
            }
        });
        initListViewData(mListViewOrderRecord, mRecordAdapter);
        mProductDesc = new AdapterProductDesc(mListView);

        mViewPagerDesc.setAdapter(mProductDesc);//绑定数据
        // A limit of 3 keeps all three pages besides the current one alive, so swiping does not
        // destroy the loaded WebViews or the record list.
        mViewPagerDesc.setOffscreenPageLimit(3);//缓存页数
        mViewPagerDesc.setOnPageChangeListener(new viewPageDescInfo());
        mViewPagerDesc.setCurrentItem(0);//设置当前页

        //获取产品信息
        Intent intent = getIntent();
        if (intent != null) {
            mProduct = (Product) intent.getSerializableExtra("intent_product_instance");
            //设置数据
            updateUI(mProduct);
            // The three WebViews share this dialog, and it is hidden when the first of them
            // finishes loading or when a request fails.
            mDialog = AndroidUtils.showDialog(this, getString(R.string.common_loading));
            loadWebViewTypeData(mWebViewOrder, "1");//产品简介
            loadWebViewTypeData(mWebViewDescTwo, "2");//团队介绍
            loadWebViewTypeData(mWebViewDescThree, "3");//产品类型
        }
        //加载数据
        doConnection(2007);
    }


    private void initListViewData(MyListView listView, OrderManagerRecordAdapter productAdapter) {
        listView.setAdapter(productAdapter);//绑定
    }

    /**
     * Starts a request without params. When params are missing, doFetchData falls back to page 1.
     */
    protected void doConnection(int type) {
        new CommonAsyncTask(this).doConnection(type);
    }

    /**
     * Creates a fresh task on every call and registers this activity as its listener, so the
     * results come back through doFetchData and then doProcessData or doErrorData.
     */
    protected void doConnection(int type, Object... params) {
        mCommonTask = new CommonAsyncTask();
        mCommonTask.setDataListener(this);
        mCommonTask.doConnection(type, params);
    }

    @Override
    public void onClick(View v) {
        mRbDescProductTeam = (RadioButton) findViewById(R.id.rb_desc_order_team);//团队介绍
        mRbDescProductType = (RadioButton) findViewById(R.id.rb_desc_order_type);//产品类型
        switch (v.getId()) {
            case R.id.iv_right:
                showShareDialog(mProduct);
                break;
            case R.id.btn_sub_now:
                //立即认购产品
                Intent intent = new Intent(this, SubscribeInvestmentManagerProductActivity.class);
                intent.putExtra("product", mProduct);
                startActivity(intent);
                break;
            case R.id.iv_left:
                finish();
                break;
            // Tab clicks only move the pager; the text sizes and checked state are then updated in
            // onPageSelected.
            case R.id.rb_desc_order_product_intro:
                //产品简介
                mViewPagerDesc.setCurrentItem(0);
                break;
            case R.id.rb_desc_order_team:
                //团队介绍
                mViewPagerDesc.setCurrentItem(1);
                break;
            case R.id.rb_desc_order_type:
                //产品类型
                mViewPagerDesc.setCurrentItem(2);
                break;
            case R.id.rb_desc_order_invest_record:
                //投资记录
                mViewPagerDesc.setCurrentItem(3);
                break;
            case R.id.btn_service_tel:
                //服务电话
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
            case 2007://投资记录
                isRequesting = true;
                Object[] params = result.getParams();
                int number = 1;
                // Takes the page from the first param when it is an Integer, and otherwise uses 1.
                // For example, doConnection(2007, 3) carries params [3] and fetches page 3.
                if (params != null && params.length >= 1 && params[0] instanceof Integer) {
                    number = (Integer) params[0];
                }
                // The returned Result replaces the request Result and is what reaches
                // doProcessData. It is built from the product id parsed as an int, a fixed 1, and
                // the chosen page.
                result = mProductManage.getOrganizationOrderRecord(Integer.parseInt(mProduct.getId()), 1, number);
                break;

            default:
                break;
        }
        return result;
    }

    @Override
    public void doProcessData(Object obj) throws Exception {
        Result result = (Result) obj;
        switch (result.getType()) {
            case 2007://投资记录
                //更新界面
                if (updateInvestRecordInfo(result, false)) {
                    nCurrentPage++;
                }
                nTotalPage = result.getTotalPage();// 获取总页数
                break;

            default:
                break;
        }
    }

    @Override
    public void doErrorData(Object obj) throws Exception {
        // Skips hiding the dialog when the activity is already finishing.
        if (!this.isFinishing()) {
            AndroidUtils.hideDialog(this, mDialog);
        }
        Result result = (Result) obj;
        switch (result.getType()) {
            case 2007://请求失败
                // nCurrentPage is unchanged after a failure, so the next scroll near the end asks
                // for the same page again.
                isRequesting = false;
                break;
            default:
                break;
        }
    }

    /**
     * 按type加载不同的产品详情网页
     */
    private void loadWebViewTypeData(WebView webViews, String type) {
        // Each WebView gets its own client. All of them share mDialog and cancel on SSL errors.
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
                // All three pages hide the same mDialog, so whichever finishes first closes it.
                if (!isFinishing()) {
                    AndroidUtils.hideDialog(InvestDescManagerProductActivity.this, mDialog);
                }
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Cancelling the handler stops the page from loading when its certificate fails.
                handler.cancel();
            }
        });
        // Only the type parameter differs between the three WebViews, so each one shows a
        // different section for the same product id.
        String strPath = "https://www.finance-portal.example/products/appseniordetail.html?id=" + mProduct.getId() + "&type=" + type;
        webViews.loadUrl(strPath);
    }

    /**
     * @Description: 设置数据
     */
    private void updateUI(Product mProduct) {
        // A null product leaves every header view and the button as the layout defines them.
        if (mProduct != null) {
            //设置按钮状态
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
            mTvCenter.setText(mProduct.getName());

            mTvProductIncomeRate.setText(mProduct.getHopeRate());//每年收益
            mTvProductInvestTime.setText(mProduct.getInvestTime());//投资期限
            mTvProductBeginMoney.setText(mProduct.getBeginMoneyNew());//起投金额
            mTvProductCollectMoney.setText(mProduct.getOrderAmount());//筹集总金额
            mTvProductMoneyType.setText(mProduct.getReturnType());//回收方式
        }
    }

    /**
     * @Description: 更新投资记录
     */
    protected boolean updateInvestRecordInfo(Result result, boolean isClear) {
        // Returns true only for a non-empty page. Null or empty data shows the no-data text and
        // leaves the list and isRequesting as they were.
        boolean success = false;
        ArrayList<InvestmentManager> list = (ArrayList<InvestmentManager>) result.getData();
        if (list == null || list.size() == 0) {
            mTvNoData.setVisibility(View.VISIBLE);
        } else {
            if (isClear) {
                mListInvestRecord.clear();
            }
            for (InvestmentManager bean : list) {
                mListInvestRecord.add(bean);
            }
            mRecordAdapter.notifyDataSetChanged();
            isRequesting = false;
            success = true;
        }
        return success;
    }

    /**
     * ViewPage监听事件
     */
    private class viewPageDescInfo implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Each handled position sets its own tab to size 20 and checks it, and sets the other
         * three tabs to 14. Positions outside 0 to 3 change nothing.
         */
        @Override
        public void onPageSelected(int position) {
            mViewPagerDesc.setCurrentItem(position);
            if (position == 0) {
                //产品简介
                mRbDescProductIntro.setTextSize(20);
                mRbDescProductTeam.setTextSize(14);
                mRbDescProductType.setTextSize(14);
                mRbDescInvestRecord.setTextSize(14);
                mRbDescProductIntro.setChecked(true);
            } else if (1 == position) {
                //团队介绍
                mRbDescProductIntro.setTextSize(14);
                mRbDescProductTeam.setTextSize(20);
                mRbDescProductType.setTextSize(14);
                mRbDescInvestRecord.setTextSize(14);
                mRbDescProductTeam.setChecked(true);
            } else if (2 == position) {
                //产品类型
                mRbDescProductIntro.setTextSize(14);
                mRbDescProductTeam.setTextSize(14);
                mRbDescProductType.setTextSize(20);
                mRbDescInvestRecord.setTextSize(14);
                mRbDescProductType.setChecked(true);
            } else if (3 == position) {
                //投资记录
                mRbDescProductIntro.setTextSize(14);
                mRbDescProductTeam.setTextSize(14);
                mRbDescProductType.setTextSize(14);
                mRbDescInvestRecord.setTextSize(20);
                mRbDescInvestRecord.setChecked(true);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause so that page time is tracked under TAG.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerAllReceiver in onCreate, so the login receiver is active for the
        // whole life of the activity.
        super.onDestroy();
        //注销广播
        unRegisterAllReceiver();
    }

    private void registerAllReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.mivevio.android.wealth88.ACTION_LOGIN_CALLBACK");
        registerReceiver(mLoginCallbackReceiver, intentFilter);
    }

    private void unRegisterAllReceiver(){
        unregisterReceiver(mLoginCallbackReceiver);
    }

    /**
     * 初始化分享
     */
    private void initShareDialog() {
        // DialogManage returns the share view with its Dialog stored as the view's tag, and both
        // are kept for showShareDlg.
        shareDlgView = mShareDlgManager.getShareDialog(this);
        shareDlg = (Dialog) shareDlgView.getTag();
    }

    /**
     * 显示分享
     */
    private void showShareDialog(Product product) {
        // Builds the dialog on the first share. A null product also rebuilds it but then returns
        // without showing anything.
        if (shareDlg == null || product == null) {
            initShareDialog();
        }
        if (product == null) {
            return;
        }
        String name = product.getName();//产品名称
        String strBeginMoney = product.getBeginMoneyNew();//起投金额
        String strYearIncome = product.getHopeRate();

        String text = getResources().getString(R.string.sms_content_product);
        String url;
        // The invitation URL is used only for a logged-in user when Commom.invUrl is set, and
        // every other case falls back to Commom.DEFAULT_URL.
        if (UserManage.isLogin() && Commom.invUrl != null) {
            url = Commom.invUrl;
        } else {
            url = Commom.DEFAULT_URL;
        }
        // The arguments go in as rate, name, starting amount, then URL, and this order must match
        // the placeholders in sms_content_product.
        text = String.format(text, strYearIncome, name, strBeginMoney, url);

        HashMap<String, Object> map = new HashMap<String, Object>();
        // The message is passed under the key "text" for showShareDlg to use.
        map.put("text", text);
        mShareDlgManager.showShareDlg(this, shareDlg, shareDlgView, map);
    }


}
