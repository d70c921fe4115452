/*
 * Shows a user's investment records in two lists, "in progress" and "completed", placed as the two
 * pages of a ViewPager and switched by two radio buttons. The same screen offers dialogs to stop
 * or start automatic reinvestment, to fetch and submit a transfer, and to revoke a transfer. Each
 * request goes out through doConnection with a numeric type code and one parameter. doFetchData,
 * doProcessData and doErrorData switch on the same code carried by the Result and read that
 * parameter back from params[0]. Each list has its own page counter, total-page count and
 * in-flight flag, which decide whether a footer pull sends a request, and refreshData resets all
 * of them before reloading. Dialogs are built once on first use and reused, and their confirm
 * listeners are set again on every show so they act on the bill passed last.
 */
package com.mivevio.android.wealth88.ui.account;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.AccountManage;
import com.mivevio.android.wealth88.api.member.TransferManage;
import com.mivevio.android.wealth88.application.ActivitySwitcher;
import com.mivevio.android.wealth88.model.Bill;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.adapter.NewInvestmentManagerAdapter;
import com.mivevio.android.wealth88.ui.member.FindTradePassword2Activity;
import com.mivevio.android.wealth88.ui.widget.PullToRefreshListView;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.DialogManage;
import com.mivevio.android.wealth88.util.ILog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 新投资管理
 */
public class AccountInvestmentManagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        AdapterView.OnItemClickListener {

    /**
     * Used only in doFetchData code 1011, to call redeem with the bill chosen in a reinvestment
     * dialog; it is created in onCreate before any request is sent.
     */
    private AccountManage mAMg=null;

    /**
     * These values travel as the first request parameter of code 1010 and select which list's
     * counter, flag, total and adapter a response updates.
     */
    private static final int INVEST_TYPE_INVESTMENTING = 1;
    private static final int INVEST_TYPE_COMPLETED = 2;

    private RadioButton mInvestmentingButton;
    private RadioButton mCompletedButton;
    private ViewPager mViewPager;
    /**
     * Holds exactly two pages, built in initUI: index 0 is the in-progress list and index 1 the
     * completed list. The PagerAdapter takes its count and page views from here, and
     * onPageSelected uses the same indices.
     */
    private List<View> viewList;

    /**
     * Underlines under the two tabs; onPageSelected makes only the one under the selected tab
     * visible.
     */
    private View mLeftLineView;
    private View mRightLineView;

    /**
     * 投资中
     */
    private PullToRefreshListView mInvestmentListView;

    /**
     * 已完结
     */
    private PullToRefreshListView mCompletedListView;

    /**
     * Each adapter is created by the first page of bills its list receives, so null means that
     * list has never loaded; refreshData and onClick test for this.
     */
    private NewInvestmentManagerAdapter mInvestingAdapter;
    private NewInvestmentManagerAdapter mCompleteAdapter;

    /**
     * Next page number to request for each list. Starts at 1 and goes up by one for each bill
     * array that doProcessData receives.
     */
    private int currentInvestingPage = 1;
    private int currentCompletedPage = 1;

    /**
     * True while a list request is outstanding. The footer listener sends no second request until
     * doProcessData or doErrorData clears it.
     */
    private boolean isInvestmentingRequesting;
    private boolean isCompletedRquesting;

    // 投资中列表的总页数，已完结类似
    private int mInvestingPageSize = 1;
    /**
     * Total page count from the last completed-list response. It starts at 1 so that the first
     * footer pull is allowed before any response has arrived.
     */
    private int mCompletingPageSize = 1;

    // 是否是第一次进入Activity
    private boolean isFirst = true;

    /**
     * Both managers are created before initUI and before the first request, because doFetchData
     * calls them. Only the in-progress list is fetched here; the completed list waits for its tab
     * to be tapped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_rest_money);
        mAMg=new AccountManage(this);
        mTransferManager = new TransferManage(this);
        initUI();

        //默认显示投资中
        doConnection(1010, INVEST_TYPE_INVESTMENTING);
    }

    // onResume方法有时被调用多次，当第一次被重写的方法调用，其他时候重新请求数据
    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume follows onCreate, which has already sent the in-progress request, so
        // skipping it avoids a duplicate. Later calls, for example on return from a detail or
        // password page, reload every list that has loaded before.
        if (!isFirst) {
            refreshData();
        } else {
            isFirst = false;
        }
    }

    /**
     * 重新刷新数据（例如撤销转让或者修改转让成功）
     */
    private void refreshData() {
        // Brings counters, totals and flags back to their initial values so the reload starts at
        // page 1. Clearing the flags lets the new requests go out even if an older one was still
        // pending.
        currentInvestingPage = 1;
        currentCompletedPage = 1;
        mInvestingPageSize = 1;
        mCompletingPageSize = 1;
        isInvestmentingRequesting = false;
        isCompletedRquesting = false;
        if (mInvestingAdapter != null) {
            mInvestingAdapter.cleanList();
            // Only lists whose adapter exists are cleared and re-requested; a list that never
            // loaded is left for its usual first trigger.
            doConnection(1010, INVEST_TYPE_INVESTMENTING);
        }
        if (mCompleteAdapter != null) {
            mCompleteAdapter.cleanList();
            doConnection(1010, INVEST_TYPE_COMPLETED);
        }
    }

    /**
     * Shared by both lists. The checked radio button decides which adapter is read, and
     * onPageSelected keeps that button in step with the visible page.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 进入详情页
        Intent intent = new Intent(this, AccountProductsDetailActivity.class);
        Bundle bundle = new Bundle();

        Bill bill;
        //判断是投资中或者是已结束的数据就可以了
        if (mInvestmentingButton.isChecked()) {
            //投资中的点击事件
            if (mInvestingAdapter.getCount() < position) {
                return;
            }
            //减1是因为列表前面多了一个头部项
            bill = (Bill) mInvestingAdapter.getItem(position - 1);
            String name = bill.getName();

            // Named bills are routed by order type: type 1 opens the salary record detail with id
            // and period number, and type 2 opens the other record detail with id, oid and name.
            // Any other bill falls through to the generic detail page below.
            if (name != null) {
                if (bill.getExp_order_type() == 1) {
                    ActivitySwitcher.getInstance().gotoSalaryInvestRecordDetailActivity(AccountInvestmentManagerActivity.this, (int) bill.getId(),bill.getPeriod_number(),null);
                    ILog.m(" is salarybao  investing");
                    return;
                }
                ILog.x("name:" + name);
                if (bill.getExp_order_type() == 2) {
                    ActivitySwitcher.getInstance().gotoShengxinbaoInvestRecordDetailActivity(AccountInvestmentManagerActivity.this, (int) bill.getId(), bill.getOid(),name,null);
                    ILog.x(" is shengxinbao  investing");
                    return;
                }
            }

        } else {
            //已结束的点击事件
            if (mCompleteAdapter.getCount() < position) {
                return;
            }
            //减1是因为列表前面多了一个头部项
            bill = (Bill) mCompleteAdapter.getItem(position - 1);
            String name = bill.getName();
            if (name != null) {
                if (bill.getExp_order_type() == 1) {
                    ActivitySwitcher.getInstance().gotoSalaryInvestRecordDetailActivity(AccountInvestmentManagerActivity.this, (int) bill.getId(),bill.getPeriod_number(),null);
                    ILog.m(" is salarybao  invested");
                    return;
                }
            }
            ILog.x("name:" + name);
            // In this branch the type-2 check sits outside the name test, so a completed bill of
            // type 2 opens that detail page even when its name is null.
            if (bill.getExp_order_type() == 2) {
                ActivitySwitcher.getInstance().gotoShengxinbaoInvestRecordDetailActivity(AccountInvestmentManagerActivity.this, (int) bill.getId(), bill.getOid(), name, null);
                ILog.x(" is shengxinbao  invested");
                return;
            }

        }

        // 将Bill对象传递过去
        bundle.putSerializable("bill_data", bill);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * For code 1010 this method only marks that list's request as in flight and returns the Result
     * it received. For the other codes it takes the bill from params[0] and replaces the result
     * with what the matching manager call returns.
     */
    @Override
    public Result doFetchData(Object obj) throws Exception {
        Result result = (Result) obj;
        Object[] params = result.getParams();
        switch (result.getType()) {
            case 1010:
                // The list type passed to doConnection comes back as the first parameter.
                int investType = (Integer) params[0];
                if (investType == INVEST_TYPE_INVESTMENTING) {
                    int page = currentInvestingPage;
                    isInvestmentingRequesting = true;
                } else if (investType == INVEST_TYPE_COMPLETED) {
                    //尚未处理
                    isCompletedRquesting = true;
                    int page = currentCompletedPage;
                }
                break;

            case 1011:
                Bill bill=null;
                // A missing parameter, or one that is not a Bill, leaves bill null, and null is
                // then passed to the manager as it is.
                if (params != null && params.length >= 1 && params[0] instanceof Bill) {
                    bill = (Bill) params[0];
                }
                result = mAMg.redeem(bill);
                break;

            //撤销转让
            case 1012:
                bill=null;
                if (params != null && params.length >= 1 && params[0] instanceof Bill) {
                    bill = (Bill) params[0];
                }
                result = mTransferManager.revoke(bill);
                break;

            case 1030:
                bill=null;
                if (params != null && params.length >= 1 && params[0] instanceof Bill) {
                    bill = (Bill) params[0];
                }
                result = mTransferManager.getDetail(bill);
                break;

            case 1031:
                bill=null;
                if (params != null && params.length >= 1 && params[0] instanceof Bill) {
                    bill = (Bill) params[0];
                }
                // mReduceBase is set by the transfer dialog's confirm click just before that click
                // sends code 1031.
                result = mTransferManager.transfer(bill,mReduceBase);
                break;
        }
        return result;
    }

    @Override
    public void doProcessData(Object obj) throws Exception {
        Result result = (Result) obj;
        Object[] params = result.getParams();
        switch (result.getType()) {
            case 1010:
                // The total page count is stored before the bills are checked, so the footer gate
                // uses the newest count even when the bill array is null.
                Bill[] bills = (Bill[]) result.getData();
                int investType = (Integer) params[0];
                if (investType == INVEST_TYPE_INVESTMENTING) {
                    mInvestingPageSize = result.getTotalPage();
                } else if (investType == INVEST_TYPE_COMPLETED) {
                    mCompletingPageSize = result.getTotalPage();
                }
                if (bills != null && bills.length >= 0) {
                    if (investType == INVEST_TYPE_INVESTMENTING) {
                        // The page counter moves forward only when a bill array came back. A null
                        // array leaves the counter as it was, while the in-flight flag is cleared
                        // and the footer is still closed below.
                        currentInvestingPage++;
                        updateInvestmentingData(bills);
                        isInvestmentingRequesting = false;
                    } else if (investType == INVEST_TYPE_COMPLETED) {
                        currentCompletedPage++;
                        updateCompletedData(bills);
                        isCompletedRquesting = false;
                    }
                }

                // Runs for every 1010 response, so the in-flight flag is cleared and the footer
                // spinner closes even when no bills came back.
                if (investType == INVEST_TYPE_INVESTMENTING) {
                    isInvestmentingRequesting = false;
                    mInvestmentListView.onFooterRefreshComplete();
                } else if (investType == INVEST_TYPE_COMPLETED) {
                    isCompletedRquesting = false;
                    mCompletedListView.onFooterRefreshComplete();
                }
                break;

            case 1011:
                // Code 1011 serves both the stop and the start dialog, and the returned bill's
                // isOver flag decides the new state. true becomes false with the reinvesting
                // status; false becomes true with the redeemed status. The server message is shown
                // as a toast in both cases.
                hideLoading();
                Bill b=(Bill) result.getData();
                ILog.x("打印b的值: " + b.isOver());
                if(b.isOver()) {
                    Toast.makeText(AccountInvestmentManagerActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                    b.setOver(!b.isOver());
                    b.setBillStatus(getString(R.string.futouing));
                }else{
                     Toast.makeText(AccountInvestmentManagerActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                    b.setBillStatus(getString(R.string.redeemed));
                    b.setOver(b.isOver()?false:true);

                }
                // nItemIndex is the row position stored when the stop or start dialog was opened.
                // The changed bill is always written into the in-progress adapter.
                mInvestingAdapter.updateView(nItemIndex,b);
                mInvestingAdapter.notifyDataSetChanged();
                break;

            //撤销转让
            case 1012:
                // refreshData reloads every loaded list from page 1, so the revoked transfer shows
                // its new state.
                hideLoading();
                refreshData();
                Toast.makeText(AccountInvestmentManagerActivity.this, R.string.chexiao_zhuanrang_chenggong, Toast.LENGTH_LONG).show();
                break;

            //获取转让信息详情
            case 1030:
                hideLoading();
                // The fetched detail bill is kept in mBill and given to the dialog; the dialog's
                // confirm button later sends code 1031 with that same bill.
                mBill = (Bill) result.getData();
                showModifyTransferDialog(mBill);
                break;

            //转让
            case 1031:
                hideLoading();
                // On success the lists reload and the success dialog opens. On failure a fixed
                // trade-password error string is shown, not the server message.
                if (result.isSucc()) {
                    refreshData();
                    showTransferSuccessDialog();
                } else {
                    Toast.makeText(AccountInvestmentManagerActivity.this, R.string.err_input_trade_pwd, Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    /**
     * For code 1010 the page counter is not advanced, so the next footer pull asks for the same
     * page again. For the other codes the loading indicator shown before the request is hidden.
     */
    @Override
    public void doErrorData(Object obj) throws Exception {
        Result result = (Result) obj;
        Object[] params = result.getParams();
        switch (result.getType()) {
            case 1010:
                int investType = (Integer) params[0];
                if (investType == INVEST_TYPE_INVESTMENTING) {
                    isInvestmentingRequesting = false;
                    mInvestmentListView.onFooterRefreshComplete();
                } else if (investType == INVEST_TYPE_COMPLETED) {
                    isCompletedRquesting = false;
                    mCompletedListView.onFooterRefreshComplete();
                }
                break;
            // Only 1011 and 1031 show the server message; 1012 and 1030 show fixed strings.
            case 1011:
                hideLoading();
                ILog.x("mmmm = "+result.getMsg());
                if(result.getMsg()!=null) {
                    Toast.makeText(AccountInvestmentManagerActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                }
                break;

            //撤销转让
            case 1012:
                hideLoading();
                Toast.makeText(AccountInvestmentManagerActivity.this, R.string.revocation_transfer_fail, Toast.LENGTH_SHORT).show();
                break;

            //获取转让信息详情
            case 1030:
                hideLoading();
                Toast.makeText(AccountInvestmentManagerActivity.this, R.string.modify_transfer_fail, Toast.LENGTH_SHORT).show();
                break;

            //转让
            case 1031:
                hideLoading();
                Toast.makeText(AccountInvestmentManagerActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Tapping a tab moves the pager, and the page change then runs onPageSelected to update the
     * underline. The first request for the completed list is sent from here, while its adapter is
     * still null.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.investmentingButton:
                mViewPager.setCurrentItem(0);
                break;

            case R.id.completedButton:
                mViewPager.setCurrentItem(1);
                if (mCompleteAdapter == null) {
                    doConnection(1010, INVEST_TYPE_COMPLETED);
                }
                break;
        }

    }

    /**
     * The list views must be inflated before viewList is filled and the pager adapter set, because
     * that adapter reads viewList. mAdapter is already non-null here, since field initializers run
     * when the object is constructed.
     */
    @Override
    protected void initUI() {
        setCommonTitle(R.string.desc_invest_record);
        mInvestmentingButton = (RadioButton) findViewById(R.id.investmentingButton);
        mCompletedButton = (RadioButton) findViewById(R.id.completedButton);

        mInvestmentingButton.setOnClickListener(this);
        mCompletedButton.setOnClickListener(this);

        mViewPager = (ViewPager) findViewById(R.id.viewpager);

        initInvestmentingView();
        initCompletedView();

        viewList = new ArrayList<View>(2);
        viewList.add(mInvestmentListView);
        viewList.add(mCompletedListView);

        mViewPager.setAdapter(mAdapter);
        // The same object listens for page changes, so swipes update the tabs through
        // onPageSelected.
        mViewPager.setOnPageChangeListener(this);

        mLeftLineView = findViewById(R.id.leftLineView);
        mRightLineView = findViewById(R.id.rightLineView);
    }

    /**
     * The pager never creates views itself; it uses the two prebuilt lists. instantiateItem
     * attaches a list and returns that same view as the page key, which is why isViewFromObject
     * compares by identity. destroyItem only detaches the view, and viewList keeps it for reuse.
     */
    private PagerAdapter mAdapter = new PagerAdapter() {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }
    };

    /**
     * 更新本地投资中的数据
     *
     * @param bills
     */
    private void updateInvestmentingData(Bill[] bills) {
        // Copies the array into a list and appends it to the adapter. The first call creates the
        // adapter around an empty list with flag false (the completed list passes true), so later
        // pages append after earlier ones. An empty array still creates the adapter, which marks
        // the list as loaded.
        List<Bill> list = new ArrayList<Bill>(bills.length);
        for (int i = 0; i < bills.length; i++) {
            list.add(bills[i]);
        }
        if (mInvestingAdapter == null) {
            mInvestingAdapter = new NewInvestmentManagerAdapter(new ArrayList<Bill>(), this, mInvestmentListView, false);
            mInvestingAdapter.addList(list);
        } else {
            mInvestingAdapter.addList(list);
        }
    }

    /**
     * 初始化投资中列表项
     */
    private void initInvestmentingView() {
        // Inflating with the pager as parent but not attaching it gives the view the pager's
        // layout params; the view is added later in instantiateItem.
        mInvestmentListView = (PullToRefreshListView) LayoutInflater.from(this).inflate(R.layout.layout_listview,
                mViewPager, false);
        // Only footer loading is used; header pulls are disabled and the header callback does
        // nothing.
        mInvestmentListView.setFootRefreshEnable(true);
        mInvestmentListView.setHeadRefreshEnable(false);
        mInvestmentListView.setOnItemClickListener(this);

        mInvestmentListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            @Override
            public void onHeadRefresh() {

            }

            @Override
            public void onFootRefresh() {
                // Example: with 3 total pages, once pages 1–3 have loaded the counter is 4, so a
                // further pull only closes the footer. A pull while a request is in flight also
                // just closes it.
                if (!isInvestmentingRequesting && currentInvestingPage <= mInvestingPageSize) {
                    doConnection(1010, INVEST_TYPE_INVESTMENTING);
                } else {
                    mInvestmentListView.onFooterRefreshComplete();
                }
            }
        });
    }

    /**
     * 更新已完结的数据
     *
     * @param bills
     */
    private void updateCompletedData(Bill[] bills) {
        // Works like updateInvestmentingData, but creates the adapter with flag true and with the
        // completed list view.
        List<Bill> list = new ArrayList<>(bills.length);
        for (int i = 0; i < bills.length; i++) {
            list.add(bills[i]);
        }
        if (mCompleteAdapter == null) {
            mCompleteAdapter = new NewInvestmentManagerAdapter(new ArrayList<Bill>(), this, mCompletedListView, true);
            mCompleteAdapter.addList(list);
        } else {
            mCompleteAdapter.addList(list);
        }
    }

    /**
     * Mirrors initInvestmentingView, but uses the completed list's own counter, flag and total.
     */
    private void initCompletedView() {
        mCompletedListView = (PullToRefreshListView) LayoutInflater.from(this).inflate(R.layout.layout_listview,
                mViewPager, false);
        mCompletedListView.setFootRefreshEnable(true);
        mCompletedListView.setHeadRefreshEnable(false);
        mCompletedListView.setOnItemClickListener(this);

        mCompletedListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            @Override
            public void onHeadRefresh() {

            }

            @Override
            public void onFootRefresh() {
                // Same gate as the in-progress list: no request while one is pending or once the
                // counter has passed the last page.
                if (!isCompletedRquesting && currentCompletedPage <= mCompletingPageSize) {
                    doConnection(1010, INVEST_TYPE_COMPLETED);
                } else {
                    mCompletedListView.onFooterRefreshComplete();
                }
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Keeps the checked tab and its underline in step with swipes. It sends no request, so the
     * completed list's first load comes only from the tab tap in onClick.
     */
    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                mInvestmentingButton.setChecked(true);
                mLeftLineView.setVisibility(View.VISIBLE);
                mRightLineView.setVisibility(View.INVISIBLE);
                break;
            case 1:
                mCompletedButton.setChecked(true);
                mLeftLineView.setVisibility(View.INVISIBLE);
                mRightLineView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    // ===============关于转让部分逻辑=====================

    private Dialog mModifyDialog;
    private TextView mDayTextView;
    private TextView mTransferMoneyTextView;
    private EditText mMoneyEditText;
    private EditText mTradePwdEditText;
    private Button mPutawayButton;

    /**
     * The amount typed into the transfer dialog. It is parsed only after checkModifyTransfer
     * passes and is read by doFetchData for code 1031.
     */
    private double mReduceBase;        //修改的转让金额

    private Dialog mTransferSuccessDialog;

    private Dialog mTransferRevocationDialog;
    private Button mRevocationButton;
    private TextView mRevocationNameButton;


    /**
     * Stays -1 until a reinvestment dialog opens; after that it holds the tapped row, which the
     * 1011 response updates.
     */
    private int nItemIndex = -1;
    private Dialog mStopFuTouDialog;//停止复投dialog
    private Dialog mStartFuTouDialog;//开启复投的dialog

    /**
     * These views exist only after the matching init method has run, so the show methods create
     * their dialog first.
     */
    private TextView mTvProductName1, mDateTextView, mTvProductName2, mStartTime;
    private Button mStopButton, mStartButton;

    /**
     * 展示停止自动投资的对话框
     *
     * @param bill
     * @param position
     */
    public void showStopFuTouDialog(final Bill bill, int position) {
        // The position is stored first so the 1011 response can find the row. The dialog is built
        // only once, but the stop listener is set again on every call so that it sends this call's
        // bill, not one from an earlier opening.
        nItemIndex = position;
        if (mStopFuTouDialog == null) {
            initStopFuTouDialog();
        }

        mStopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                // Loading is shown and the dialog closed before the request, and hideLoading in
                // doProcessData or doErrorData ends the loading state.
                mStopFuTouDialog.dismiss();
                doConnection(1011, bill);
            }
        });

        mTvProductName1.setText(bill.getName());
        // The compounding time is stored in seconds and is formatted with a string resource
        // pattern.
        mDateTextView.setText(Commom.convertSecondsToDate(bill.getCompoundTime(), getString(R.string.format_time)));

        // Nothing is shown while the activity is finishing, and the isShowing check keeps an
        // already visible dialog from being shown again.
        if (AccountInvestmentManagerActivity.this.isFinishing())
            return;
        if (!mStopFuTouDialog.isShowing()) {
            mStopFuTouDialog.show();
        }
    }

    /**
     * 初始化停止自动投资的对话框
     */
    private void initStopFuTouDialog() {
        // The view is inflated without a parent because it becomes the dialog's content. The close
        // area and the cancel button only dismiss the dialog.
        View mContentView = LayoutInflater.from(this).inflate(
                R.layout.dialog_stop_auto_invest1, null);
        // 创建一个Dialog对象

        DialogManage pManager = new DialogManage();
        mStopFuTouDialog = pManager.createCustomDialog(
                AccountInvestmentManagerActivity.this, mContentView);

        mTvProductName1 = (TextView) mContentView.findViewById(R.id.tv_stop_name);
        mDateTextView = (TextView) mContentView.findViewById(R.id.tv_stop_time);
        mStopButton = (Button) mContentView.findViewById(R.id.btn_stop_invest);
        Button mCancel = (Button) mContentView.findViewById(R.id.btn_cancel);
        RelativeLayout rlClose = (RelativeLayout) mContentView.findViewById(R.id.rv_close);
        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStopFuTouDialog.dismiss();
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStopFuTouDialog.dismiss();
            }
        });

        // 动态修改Dialog属性
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // copyFrom keeps the dialog window's other settings and overrides only its size, so the
        // layout fills the screen.
        lp.copyFrom(mStopFuTouDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        mStopFuTouDialog.getWindow().setAttributes(lp);
    }

    /**
     * 展示开启自动投资的对话框
     *
     * @param bill
     * @param position
     */
    public void showStartFuTouDialog(final Bill bill, int position) {
        // Same flow and the same request code 1011 as the stop dialog; the server's answer decides
        // the new state through the isOver toggle in doProcessData.
        nItemIndex = position;
        if (mStartFuTouDialog == null) {
            initStartFuTouDialog();
        }
        mStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                mStartFuTouDialog.dismiss();
                doConnection(1011, bill);
            }
        });

        mTvProductName2.setText(bill.getName());
        mStartTime.setText(Commom.convertSecondsToDate(bill.getCompoundTime(), getString(R.string.format_time)));

        if (AccountInvestmentManagerActivity.this.isFinishing())
            return;
        if (!mStartFuTouDialog.isShowing()) {
            mStartFuTouDialog.show();
        }
    }

    /**
     * 初始化开启自动投资的对话框
     */
    private void initStartFuTouDialog() {

        // Built like the stop dialog, from its own layout and with its own name and time views.
        View mContentView = LayoutInflater.from(this).inflate(R.layout.dialog_start_auto_invest, null);
        // 创建一个Dialog对象
        DialogManage pManager = new DialogManage();
        mStartFuTouDialog = pManager.createCustomDialog(AccountInvestmentManagerActivity.this, mContentView);

        mTvProductName2 = (TextView) mContentView.findViewById(R.id.tv_start_name);
        mStartTime = (TextView) mContentView.findViewById(R.id.tv_start_time);
        mStartButton = (Button) mContentView.findViewById(R.id.btn_go_on);
        Button mCancel = (Button) mContentView.findViewById(R.id.btn_cancel);
        RelativeLayout rlClose = (RelativeLayout) mContentView.findViewById(R.id.rv_close);
        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStartFuTouDialog.dismiss();
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStartFuTouDialog.dismiss();
            }
        });
        // 动态修改Dialog属性
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(mStartFuTouDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        mStartFuTouDialog.getWindow().setAttributes(lp);

    }

    private TransferManage mTransferManager;//新转让管理实例
    private Bill mBill;//转让的时候临时对象

    /**
     * The dialog is not opened directly. The transfer detail is fetched first with code 1030, and
     * doProcessData then opens the dialog, or doErrorData shows a failure toast.
     */
    public void requestShowModifyTransferDialog(Bill bill) {
        showLoading();
        doConnection(1030, bill);
    }

    private void showModifyTransferDialog(final Bill bill) {

        if (mModifyDialog == null) {
            initModifyTransferDialog();
        }
        // The holding days and the maximum amount come from the freshly fetched bill. Both input
        // fields are cleared on every show so that earlier entries do not carry over.
        mDayTextView.setText(bill.getHoldingDay());
        mTransferMoneyTextView.setText(String.format(getString(R.string.jinebunengdayu_x_yuan), bill.getCurrentInterestReceivable()));
        mMoneyEditText.setText("");
        mTradePwdEditText.setText("");

        mPutawayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters here: validate, store the amount in mReduceBase, put the password
                // on the bill, then send code 1031, because doFetchData reads mReduceBase. The
                // dialog closes only when validation passes; on an error it stays open and a toast
                // is shown.
                if (checkModifyTransfer(bill)) {
                    mReduceBase = Double.parseDouble(mMoneyEditText.getText().toString());
                    String password = mTradePwdEditText.getText().toString();
                    bill.setPassword(password);
                    showLoading();
                    doConnection(1031, bill);
                    mModifyDialog.dismiss();
                }
            }
        });

        if (AccountInvestmentManagerActivity.this.isFinishing())
            return;
        if (!mModifyDialog.isShowing()) {
            mModifyDialog.show();
        }
    }

    /**
     * Checks in order, and the first failure shows a toast and returns false: empty amount, empty
     * password, bad amount format, password shorter than 6 characters, and amount outside 0 up to
     * the current interest receivable. Example: with a maximum of 100, "150" passes the format
     * check but fails the range check, and the toast shows 100.
     */
    private boolean checkModifyTransfer(Bill bill) {
        String money = mMoneyEditText.getText().toString();
        if (TextUtils.isEmpty(mMoneyEditText.getText())) {
            Toast.makeText(AccountInvestmentManagerActivity.this, R.string.input_depreciate_money_hint, Toast
                    .LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(mTradePwdEditText.getText())) {
            Toast.makeText(AccountInvestmentManagerActivity.this, R.string.input_trade_pwd, Toast.LENGTH_SHORT)
                    .show();
            return false;
        } else if (!checkStringNum(money) && !checkDoubleString(money)) {
            Toast.makeText(AccountInvestmentManagerActivity.this, R.string.input_correct_money_format, Toast
                    .LENGTH_SHORT).show();
            return false;
        } else if (mTradePwdEditText.getText().length() < 6) {
            Toast.makeText(AccountInvestmentManagerActivity.this, R.string.change_trade_password_num, Toast.LENGTH_SHORT)
                    .show();
            return false;
        } else {
            // The format check has passed, so the string here is digits with at most one decimal
            // point and parses without error.
            double tempMoney = Double.parseDouble(money);
            double maxValue = bill.getCurrentInterestReceivable();
            // Zero is allowed, since "0" passes the single-digit pattern and is not below 0.
            if (tempMoney < 0 || tempMoney > maxValue) {
                Toast.makeText(AccountInvestmentManagerActivity.this, String.format(getString(R.string
                        .chaochu_shurujine_x_yuan), maxValue), Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }


    /**
     * Matches whole integers of two or more digits that do not start with 0, for example "10" or
     * "3500". Single digits are handled by checkDoubleString.
     */
    private boolean checkStringNum(String str) {
        String regOne = "^[1-9][\\d]+$";
        Pattern p = Pattern.compile(regOne);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * Matcher.matches() tests the whole string, so these patterns behave the same with or without
     * a trailing $. Accepted forms are a decimal with a leading digit 1–9 and one or two fraction
     * digits ("12.5"), zero with one or two fraction digits ("0.05"), or any single digit "0" to
     * "9".
     */
    private boolean checkDoubleString(String str) {
        String regTwo = "^[1-9][\\d]*\\.[\\d]{1,2}";
        String regThree = "^0\\.[\\d]{1,2}";
        String regFour = "^[0-9]{1}$";
        Pattern p = Pattern.compile(regTwo);
        Matcher m = p.matcher(str);

        Pattern p2 = Pattern.compile(regThree);
        Matcher m2 = p2.matcher(str);

        Pattern p3 = Pattern.compile(regFour);
        Matcher m3 = p3.matcher(str);

        boolean tmp1 = m.matches();
        boolean tmp2 = m2.matches();
        boolean tmp3 = m3.matches();
        return tmp1 || tmp2 || tmp3;
    }


    /**
     * The semi-transparent backdrop and the cancel button dismiss the dialog without sending
     * anything. The find-password link opens FindTradePassword2Activity and leaves the dialog as
     * it is.
     */
    private void initModifyTransferDialog() {
        View mContentView = LayoutInflater.from(this).inflate(R.layout.pop_modify_transfer, null);
        View view = mContentView.findViewById(R.id.v_pop_semi_transparent);
        DialogManage pManager = new DialogManage();
        mModifyDialog = pManager.createCustomDialog(AccountInvestmentManagerActivity.this, mContentView);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mModifyDialog.dismiss();
            }
        });

        mDayTextView = (TextView) mContentView.findViewById(R.id.dayTextView);
        mTransferMoneyTextView = (TextView) mContentView.findViewById(R.id.transferMoneyTextView);
        mMoneyEditText = (EditText) mContentView.findViewById(R.id.moneyEditText);
        mTradePwdEditText = (EditText) mContentView.findViewById(R.id.tradepwdEditText);
        mPutawayButton = (Button) mContentView.findViewById(R.id.putawayButton);

        TextView mFindPwdCheckBox = (TextView) mContentView.findViewById(R.id.checkbox);
        mFindPwdCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到找回交易密码的页面
                Intent intent = new Intent(AccountInvestmentManagerActivity.this, FindTradePassword2Activity.class);
                startActivity(intent);
            }
        });

        Button mCancelButton = (Button) mContentView.findViewById(R.id.cancelButton);
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mModifyDialog.dismiss();
            }
        });

        // 动态修改Dialog属性
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(mModifyDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        mModifyDialog.getWindow().setAttributes(lp);
    }

    /**
     * Built once, on the first transfer success, and reused after that. Both the backdrop and the
     * back button only dismiss it; it is called right after refreshData in the 1031 handler.
     */
    private void showTransferSuccessDialog() {
        if (mTransferSuccessDialog == null) {
            View mContentView = LayoutInflater.from(this).inflate(R.layout.pop_transfer_success, null);
            View view = mContentView.findViewById(R.id.v_pop_semi_transparent);

            DialogManage pManager = new DialogManage();
            mTransferSuccessDialog = pManager.createCustomDialog(AccountInvestmentManagerActivity.this, mContentView);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTransferSuccessDialog.dismiss();
                }
            });

            Button mBackButton = (Button) mContentView.findViewById(R.id.backButton);
            mBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTransferSuccessDialog.dismiss();
                }
            });

            // 动态修改Dialog属性
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(mTransferSuccessDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            mTransferSuccessDialog.getWindow().setAttributes(lp);
        }

        if (AccountInvestmentManagerActivity.this.isFinishing())
            return;
        if (!mTransferSuccessDialog.isShowing()) {
            mTransferSuccessDialog.show();
        }

    }

    /**
     * 展示撤销转让dialog
     */
    public void showTransferRevocationDialog(final Bill bill) {
        // The dialog is built once, but the OK listener and the name label are reset on every
        // call, so they always refer to the bill passed to this call.
        if (mTransferRevocationDialog == null) {
            View mContentView = LayoutInflater.from(this).inflate(R.layout.pop_transfer_revocation, null);
            View view = mContentView.findViewById(R.id.v_pop_semi_transparent);

            DialogManage pManager = new DialogManage();
            mTransferRevocationDialog = pManager.createCustomDialog(AccountInvestmentManagerActivity.this,
                    mContentView);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTransferRevocationDialog.dismiss();
                }
            });

            mRevocationButton = (Button) mContentView.findViewById(R.id.okButton);
            mRevocationNameButton = (TextView) mContentView.findViewById(R.id.nameTextView);

            Button mCancelButton = (Button) mContentView.findViewById(R.id.cancelButton);
            mCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTransferRevocationDialog.dismiss();
                }
            });

            // 动态修改Dialog属性
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(mTransferRevocationDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            mTransferRevocationDialog.getWindow().setAttributes(lp);
        }

        mRevocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                // Sends code 1012; its result reloads the lists on success or shows a
                // revocation-failure toast on error.
                doConnection(1012, bill);
                mTransferRevocationDialog.dismiss();
            }
        });
        mRevocationNameButton.setText(bill.getName());

        if (AccountInvestmentManagerActivity.this.isFinishing())
            return;
        if (!mTransferRevocationDialog.isShowing()) {
            mTransferRevocationDialog.show();
        }
    }
}
