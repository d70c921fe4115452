/*
 * Shows the user's investment records as a paged list under a header that holds three totals and a
 * collapsible date-range search, with a drop-down filter by status. Every server call goes through
 * doConnection with a numeric code; doFetchData makes the matching AccountManage or TransferManage
 * call and returns a Result, which doProcessData or doErrorData then routes by the same code to
 * update the UI. The list requests share the page, mType, stime and etime fields, and
 * isRequestting lets only one list request run at a time. Dialogs for changing or revoking a
 * transfer and for starting or stopping reinvestment each act on one Bill and report back through
 * those codes.
 */
package com.mivevio.android.wealth88.ui.account;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.AccountManage;
import com.mivevio.android.wealth88.api.member.TransferManage;
import com.mivevio.android.wealth88.api.member.UserManage;
import com.mivevio.android.wealth88.application.ActivitySwitcher;
import com.mivevio.android.wealth88.model.Bill;
import com.mivevio.android.wealth88.model.Product;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.abstractactivity.ActivityWithLoadingTookit;
import com.mivevio.android.wealth88.ui.adapter.NewInvestmentManagerAdapter;
import com.mivevio.android.wealth88.ui.member.FindTradePassword2Activity;
import com.mivevio.android.wealth88.ui.product.SubscribePaymentActivity;
import com.mivevio.android.wealth88.ui.product.salarybao.SalaryInvestRecordDetailActivity;
import com.mivevio.android.wealth88.ui.uidialog.BusiPartnerDialogManager;
import com.mivevio.android.wealth88.ui.widget.footerListView.FooterListView;
import com.mivevio.android.wealth88.ui.widget.refreshlistview.PullToRefreshView;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.CharSequenceFormatUtils;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.DialogManage;
import com.mivevio.android.wealth88.util.ILog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyAccountInvestmentManagerActivity extends ActivityWithLoadingTookit implements AdapterView.OnItemClickListener{
    private static final int INVEST_TYPE_INVESTMENTING = 1;
    private static final int INVEST_TYPE_INVESTMENTING_HEAD = 2;

    // 参数
    private boolean isRequestting = false;
    /**
     * True while the date-search panel is expanded. toggle() flips it after it picks whether to
     * collapse or expand.
     */
    private boolean isLook = false;
    /**
     * One-based page number sent with each list request. It only goes up when a request returns at
     * least one record, and it goes back to 1 whenever the list is cleared.
     */
    private int page = 1;
    /**
     * Dates picked for the search range, kept as Date so seekWithDate can compare them. The
     * matching stime and etime strings are what the list request sends.
     */
    private Date sDate = null;
    private Date eDate = null;
    private String etime = null;
    private String stime = null;
    /**
     * Status filter sent with both the header and the list requests. The popup sets 0 for all, 1
     * for "(投资中)", 2 for "(已完成)" and 3 for "(待支付)".
     */
    private int mType = 0;
    // 选中的item的位置
    private int nItemIndex = -1;
    /**
     * Amount parsed from the modify-transfer input just before code 1031 is sent. doFetchData
     * reads it from this field, not from the request params, so it must be set before the
     * doConnection call.
     */
    private double mReduceBase;

    // UI
    // 投资中 - 修改转让dialog
    private Dialog mModifyDialog;
    private TextView mDayTextView;
    private TextView mTransferMoneyTextView;
    private EditText mMoneyEditText;
    private EditText mTradePwdEditText;
    private Button mPutawayButton;

    // 二次确认
    private Dialog mTransferRevocationDialog;
    private Button mRevocationButton;
    private TextView mRevocationNameButton;

    // 转让成功
    private Dialog mTransferSuccessDialog;
    private Dialog mStartFuTouDialog;
    private Dialog mStopFuTouDialog;
    private TextView mTvProductName2;
    private TextView mTvProductName1;
    private TextView mStartTime;
    private Button mStartButton;
    private TextView mDateTextView;
    private Button mStopButton;
    private TextView mTvStartTime;
    private TextView mTvEndTime;
    private TextView mTvCollect;
    private TextView mTvUnColleted;

    /**
     * The same picker is used for both ends of the range. onClick swaps in startListener or
     * endListener before showing it, so the chosen date goes to the right field.
     */
    private BusiPartnerDialogManager mBPDmanager;// 选择日期用的Dialog
    private PopupWindow selectPopupWindow;
    private ImageView mIvLeft;
    private RelativeLayout mRlTitle;
    private LinearLayout mLlCenter;
    private ImageView mIvRight;
    private ImageView mIvArrow;
    private TextView mStateTitle;
    private PullToRefreshView mPullToRefreshScrollView;
    private FooterListView mFooterListView;
    private ImageView mIvSeekIcon2;
    private ImageView mIvSeekIcon1;
    private LinearLayout mLlStartTime;
    private LinearLayout mLlEndTime;
    private TextView mTvSeek;
    private TextView mTvSeekLeft;
    private TextView mTvTotalMoney;
    private View mHeadView;
    private View mFindView;

    // 投资中适配器
    private NewInvestmentManagerAdapter mInvestingAdapter;

    // 投资中头部数据

    private AccountInvestmentProfit accountInvestmentProfit;

    // 数据类
    private Bill mBill;
    private Bill mData;
    private Product mProduct;

    // API
    private AccountManage mAMg;
    private TransferManage mTransferManager;

    /**
     * The header totals (1013) are requested first, and then the first page of the list. mDialog
     * is the loading dialog for the first load, and the list and header handlers close it through
     * hideLoading.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_account_investment_view);
        mBPDmanager = new BusiPartnerDialogManager(this);
        mAMg = new AccountManage(this);
        mTransferManager = new TransferManage(this);

        initUI();

        doConnection(1013);
        mDialog = AndroidUtils.showDialog(MyAccountInvestmentManagerActivity.this, getResources().getString(R.string.loading_txt));
        pullData(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_right:
                // Refreshes any visible rows and scrolls back to the top before the search panel
                // above the list expands or collapses.
                if (null != mInvestingAdapter) {
                    mInvestingAdapter.notifyDataSetChanged();
                }
                mFooterListView.setSelection(0);
                toggle();
                break;
            case R.id.iv_left:

                // Hands navigation to ActivitySwitcher's main-category route with argument 2.
                ActivitySwitcher.getInstance().gotoMainCategory(this, 2);
                break;

            case R.id.ll_start_time:
                mBPDmanager.setListener(startListener);
                mBPDmanager.showDialog();
                break;

            case R.id.ll_end_time:
                mBPDmanager.setListener(endListener);
                mBPDmanager.showDialog();

                break;

            case R.id.tv_seek:
                seekWithDate();
                break;
            case R.id.ll_center:
                showDropPopupWindow();
                break;

            default:
                break;
        }

    }

    @Override
    protected void initUI() {
        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        mRlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        mLlCenter = (LinearLayout) findViewById(R.id.ll_center);
        mIvArrow = (ImageView) findViewById(R.id.iv_center);
        mIvRight = (ImageView) findViewById(R.id.iv_right);
        mStateTitle = (TextView) findViewById(R.id.tv_state_title);

        // List
        // 刷新控件
        mPullToRefreshScrollView = (PullToRefreshView) findViewById(R.id.new_pulltorefresh);
        // The pull-to-refresh drag distance is 60dp, converted to pixels for the current screen
        // density.
        mPullToRefreshScrollView.setTotalDragDistance(AndroidUtils.dip2px(this, 60));

        setCommonTitle(R.string.desc_invest_record);

        // The header view holds the search fields and the totals. It is inflated here but only
        // added to the list when the first page arrives in updateInvestmentingData.
        mHeadView = getLayoutInflater().inflate(R.layout.layout_my_account_investment_head, null);
        mLlStartTime = (LinearLayout) mHeadView.findViewById(R.id.ll_start_time);

        mIvSeekIcon1 = (ImageView) mHeadView.findViewById(R.id.iv_seek_icon1);
        mIvSeekIcon2 = (ImageView) mHeadView.findViewById(R.id.iv_seek_icon2);
        mLlEndTime = (LinearLayout) mHeadView.findViewById(R.id.ll_end_time);
        mTvStartTime = (TextView) mHeadView.findViewById(R.id.tv_start_time);
        mTvEndTime = (TextView) mHeadView.findViewById(R.id.tv_end_time);
        mTvSeek = (TextView) mHeadView.findViewById(R.id.tv_seek);
        mTvSeekLeft = (TextView) mHeadView.findViewById(R.id.tv_seek_left);
        mTvSeekLeft.setText(getString(R.string.cda_buy_time));
        mFindView = mHeadView.findViewById(R.id.ll_find_time);
        mTvTotalMoney = (TextView) mHeadView.findViewById(R.id.tv_total_commision);
        mTvCollect = (TextView) mHeadView.findViewById(R.id.tv_collect);
        mTvUnColleted = (TextView) mHeadView.findViewById(R.id.tv_uncollected);

        mFooterListView = (FooterListView) findViewById(R.id.lv_listview);
        mFooterListView.setOnItemClickListener(this);
        // Scrolling to the footer loads the next page. The list is kept, and page has already
        // moved past the last non-empty page.
        mFooterListView.setOnFooterLoadingListener(new FooterListView.OnFooterLoadListener() {

            @Override
            public void onFootLoading() {
                ILog.m("onFootLoading");
                pullData(false);
            }
        });
        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {

            @Override
            public void onRefresh() {

                // A pull refresh reloads from page 1 only for a logged-in user. Otherwise the
                // spinner is stopped at once and nothing is requested.
                if (UserManage.isLogin()) {

                    pullData(true);
                } else {
                    mPullToRefreshScrollView.setRefreshing(false);
                }
            }
        });

        mLlCenter.setOnClickListener(this);
        mLlStartTime.setOnClickListener(this);
        mLlEndTime.setOnClickListener(this);
        mTvSeek.setOnClickListener(this);
        mIvRight.setOnClickListener(this);
        initDropPopupWindow();
    }

    private void initDropPopupWindow() {
        // Built on the application context and filling the screen below the title bar. A non-null
        // background, together with outside-touchable and focusable, lets the popup close on an
        // outside touch or the back key on older platform versions.
        selectPopupWindow = new PopupWindow(getApplicationContext());
        selectPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        selectPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        selectPopupWindow.setOutsideTouchable(true);
        selectPopupWindow.setFocusable(true);
        selectPopupWindow.setContentView(initDropContentViews());

        selectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                // Every dismissal puts the arrow back to its down state, whether it comes from a
                // filter pick, the blank area or an outside touch. showDropPopupWindow flips it
                // up.
                mIvArrow.setImageResource(R.drawable.cafp_bottom);
            }
        });
    }

    private View initDropContentViews() {
        View mPopView = LayoutInflater.from(this).inflate(R.layout.pop_my_account_investment_select, null);
        final TextView mAll = (TextView) mPopView.findViewById(R.id.tv_pop_one);
        final TextView mUnCollected = (TextView) mPopView.findViewById(R.id.tv_pop_two);
        final TextView mCollect = (TextView) mPopView.findViewById(R.id.tv_pop_three);
        final TextView mPay = (TextView) mPopView.findViewById(R.id.tv_pop_four);
        // The blank part of the popup layout closes the popup without changing the filter.
        View mBlankView = mPopView.findViewById(R.id.blankView);
        mBlankView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectPopupWindow.dismiss();
            }
        });
        mAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each filter item follows the same steps: set mType, reload from page 1 with the
                // list cleared, highlight only the chosen item, set the status suffix in the title
                // and close the popup.
                mType = 0;
                pullData(true);
                mAll.setTextColor(getResources().getColor(R.color.tab_bar_button_pressed));
                mCollect.setTextColor(getResources().getColor(R.color.black));
                mUnCollected.setTextColor(getResources().getColor(R.color.black));
                mPay.setTextColor(getResources().getColor(R.color.black));
                mStateTitle.setText("");
                selectPopupWindow.dismiss();
            }
        });
        mCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mType = 2;
                pullData(true);
                mAll.setTextColor(getResources().getColor(R.color.black));
                mCollect.setTextColor(getResources().getColor(R.color.tab_bar_button_pressed));
                mUnCollected.setTextColor(getResources().getColor(R.color.black));
                mPay.setTextColor(getResources().getColor(R.color.black));
                mStateTitle.setText("(已完成)");
                selectPopupWindow.dismiss();
            }
        });
        mUnCollected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mType = 1;
                pullData(true);
                mAll.setTextColor(getResources().getColor(R.color.black));
                mCollect.setTextColor(getResources().getColor(R.color.black));
                mUnCollected.setTextColor(getResources().getColor(R.color.tab_bar_button_pressed));
                mPay.setTextColor(getResources().getColor(R.color.black));
                mStateTitle.setText("(投资中)");
                selectPopupWindow.dismiss();
            }
        });

        mPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mType = 3;
                pullData(true);
                mAll.setTextColor(getResources().getColor(R.color.black));
                mCollect.setTextColor(getResources().getColor(R.color.black));
                mUnCollected.setTextColor(getResources().getColor(R.color.black));
                mPay.setTextColor(getResources().getColor(R.color.tab_bar_button_pressed));
                mStateTitle.setText("(待支付)");
                selectPopupWindow.dismiss();
            }
        });
        return mPopView;
    }

    private void showDropPopupWindow() {
        // Shows the popup only while the activity is alive and the popup is not already open, so a
        // second tap on the title does not open it twice.
        if (!isFinishing() && null != selectPopupWindow && !selectPopupWindow.isShowing()) {

            mIvArrow.setImageResource(R.drawable.cafp_top);
            selectPopupWindow.showAsDropDown(mRlTitle);
        }
    }

    private void closePopupWindow() {
        if (!isFinishing() && null != selectPopupWindow && selectPopupWindow.isShowing()) {
            selectPopupWindow.dismiss();

        }
    }

    // 投资头部数据
    private void initData(AccountInvestmentProfit mInvestmentProfit) {
        // The three totals come back as strings and are parsed with Double.valueOf. Text that is
        // not numeric throws NumberFormatException, and a null value throws NullPointerException.
        mTvTotalMoney.setText(CharSequenceFormatUtils.formatPrice(Double.valueOf(mInvestmentProfit.getSytotal()).doubleValue()));
        mTvCollect.setText(CharSequenceFormatUtils.formatPrice(Double.valueOf(mInvestmentProfit.getYsytotal()).doubleValue()));
        mTvUnColleted.setText(CharSequenceFormatUtils.formatPrice(Double.valueOf(mInvestmentProfit.getDsytotal()).doubleValue()));

    }

    /**
     * Clears the date range, both in the fields and in the header text, resets the page and
     * reloads from scratch. If a list request is still running, the pullData call here is skipped
     * by the isRequestting guard.
     */
    private void resetData() {
        page = 1;
        sDate = null;
        eDate = null;
        etime = null;
        stime = null;
        // 清空起始和结束时间
        mTvStartTime.setText("");
        mTvEndTime.setText("");
        pullData(true);
    }

    private void resetSearchPage() {
        page = 1;
    }

    /**
     * Requests the next page of records; with cleanOldData the list is
     * cleared and paging restarts from the first page.
     */
    public void pullData(boolean cleanOldData) {
        // Only one list request runs at a time. The flag is cleared in updateInvestmentingData on
        // success and in doErrorData code 1010 on failure, and pullData calls made in between are
        // dropped, not queued.
        if (!isRequestting) {
            isRequestting = true;
            // Clearing only happens once the adapter exists. Before the first page loads there is
            // nothing to clear and page is still 1.
            if (cleanOldData && null != mInvestingAdapter) {
                mInvestingAdapter.cleanList();
                resetSearchPage();
            }

            doConnection(1010);
        }
    }

    @Override
    public Result doFetchData(Object obj) throws Exception {
        Result result = (Result) obj;
        Object[] params = result.getParams();

        switch (result.getType()) {
            case 1013:
                // The header request sends page and mType as well, so the totals follow the status
                // filter chosen when the request was made.
                result = mAMg.getInvestmentHeadInfo(page, mType);

                break;
            case 1010:// 获取投资中产品------------
                // stime and etime may be null when no date is picked. One date alone still goes
                // into the request.
                result = mAMg.getInvestmInfoList(page, mType, stime, etime);
                Log.i("mType=", mType + "");
                break;

            case 1011:// 改变复投的状态----------------------------
                // Codes 1011, 1030, 1031 and 1012 expect the Bill as the first doConnection param.
                // If it is missing or of another type, null is passed to the API call.
                Bill bill = params != null && params.length >= 1 && params[0] instanceof Bill ? (Bill) params[0] : null;
                result = mAMg.redeem(bill);
                break;

            case 1030:
                bill = params != null && params.length >= 1 && params[0] instanceof Bill ? (Bill) params[0] : null;
                result = mTransferManager.getDetail(bill);
                break;

            case 1031:// 修改转让--------------------------

                bill = params != null && params.length >= 1 && params[0] instanceof Bill ? (Bill) params[0] : null;
                result = mTransferManager.transfer(bill, mReduceBase);
                break;

            case 1012:// 撤销转让
                bill = params != null && params.length >= 1 && params[0] instanceof Bill ? (Bill) params[0] : null;
                result = mTransferManager.revoke(bill);
                break;
        }
        return result;
    }

    @Override
    public void doProcessData(Object obj) throws Exception {

        Result result = (Result) obj;
        Object[] params = result.getParams();
        switch (result.getType()) {
            case 1013:
                // The header data only fills the three total TextViews. The object is also kept in
                // accountInvestmentProfit.
                accountInvestmentProfit = (AccountInvestmentProfit) result.getData();
                initData(accountInvestmentProfit);
                hideLoading();
                break;
            case 1010:// 获取投资中列表
                // Each list response is handed on to be added to the adapter. A cleared list was
                // already emptied in pullData before the request was sent.
                Bill[] datas = (Bill[]) result.getData();
                updateInvestmentingData(datas);

                break;
            case 1030:// 获取转让详情

                hideLoading();
                // The detail Bill from the server replaces the Bill the request started with. Its
                // holding days and receivable amount fill the dialog.
                mBill = (Bill) result.getData();
                showModifyTransferDialog(mBill);
                break;
            case 1031:// 更改转让

                hideLoading();
                if (result.isSucc()) {
                    // After a successful transfer change, the list is cleared and reloaded without
                    // filters, and then the success dialog opens.
                    resetData();
                    showTransferSuccessDialog();
                } else {
                    Toast.makeText(this, R.string.err_input_trade_pwd, Toast.LENGTH_SHORT).show();
                }
                break;

            case 1012:// 撤销转让
                hideLoading();
                // A revocation clears the filters and page and reloads the list.
                resetData();
                Toast.makeText(this, R.string.chexiao_zhuanrang_chenggong, Toast.LENGTH_LONG).show();
                break;
            case 1011:// 更改复投

                hideLoading();
                Bill b = (Bill) result.getData();
                ILog.x("打印b的值: " + b.isOver());
                // The flag is flipped on the returned Bill and a status label is set. For example,
                // isOver true becomes false with the "futouing" label, and isOver false becomes
                // true with the "redeemed" label.
                if (b.isOver()) {
                    Toast.makeText(this, result.getMsg(), Toast.LENGTH_SHORT).show();
                    b.setOver(b.isOver() ? false : true);
                    b.setBillStatus(getString(R.string.futouing));// 复投中
                } else {
                    Toast.makeText(this, result.getMsg(), Toast.LENGTH_SHORT).show();
                    b.setBillStatus(getString(R.string.redeemed));
                    b.setOver(b.isOver() ? false : true);
                }
                // The row is picked by nItemIndex, which the last start or stop reinvest dialog
                // stored. Another dialog opened before this result arrives would change which row
                // is updated.
                mInvestingAdapter.updateView(nItemIndex, b);
                mInvestingAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 更新投资中的数据
     */
    private void updateInvestmentingData(Bill[] datas) {
        mPullToRefreshScrollView.setRefreshing(false);
        // The array is copied into a new list before it is added, and its length also decides
        // below whether page moves on.
        List<Bill> list = new ArrayList<Bill>(datas.length);
        for (int i = 0; i < datas.length; i++) {
            list.add(datas[i]);
        }
        // On the first page the header is added to the list and the adapter is built empty and
        // then filled. Later pages only add their records.
        if (mInvestingAdapter == null) {
            mFooterListView.addHeaderView(mHeadView);
            mInvestingAdapter = new NewInvestmentManagerAdapter(new ArrayList<Bill>(), MyAccountInvestmentManagerActivity.this,
                    mFooterListView, false);
            mInvestingAdapter.addList(list);
        } else {
            mInvestingAdapter.addList(list);
        }

        // An empty page leaves page as it is, so the next footer load asks for the same page again
        // and does not skip past it.
        if (null != list && list.size() > 0) {
            page++;
        }

        isRequestting = false;
        mFooterListView.onFooterRefreshComplete();
        hideLoading();
    }

    // 修改转让弹出框---------------------------------------------------------

    private void initModifyTransferDialog() {

        View mContentView = LayoutInflater.from(MyAccountInvestmentManagerActivity.this).inflate(R.layout.pop_modify_transfer,
                null);
        View view = mContentView.findViewById(R.id.v_pop_semi_transparent);
        DialogManage dialogManage = new DialogManage();
        // The dialog is built once and kept in mModifyDialog. Its views are stored in fields so
        // each showModifyTransferDialog call can refill them for another Bill.
        mModifyDialog = dialogManage.createCustomDialog(MyAccountInvestmentManagerActivity.this, mContentView);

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

        // Despite the checkbox id, this TextView opens the find-trade-password screen. The dialog
        // stays open underneath.
        TextView mFindPwdCheckBox = (TextView) mContentView.findViewById(R.id.checkbox);
        mFindPwdCheckBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MyAccountInvestmentManagerActivity.this, FindTradePassword2Activity.class);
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

        // The window attributes are copied and then set to fill the screen, so the
        // semi-transparent layer covers everything and a tap on it closes the dialog. The other
        // dialogs in this class use the same setup.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(mModifyDialog.getWindow().getAttributes());
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mModifyDialog.getWindow().setAttributes(lp);
    }

    private void showModifyTransferDialog(final Bill bill) {
        if (mModifyDialog == null) {
            initModifyTransferDialog();
        }
        // The maximum shown is the Bill's current receivable interest. The two inputs are cleared
        // on every show, so values typed for an earlier Bill never carry over.
        mDayTextView.setText(bill.getHoldingDay());
        mTransferMoneyTextView.setText(String.format(getString(R.string.jinebunengdayu_x_yuan), bill.getCurrentInterestReceivable()));
        mMoneyEditText.setText("");
        mTradePwdEditText.setText("");
        // The listener is replaced on each show so the click acts on the Bill passed to this call
        // and not on the one from when the dialog was first built.
        mPutawayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (checkModifyTransfer(bill)) {
                    // Parsing here cannot fail, because checkModifyTransfer has already accepted
                    // the text in one of the regex formats, and those are all valid doubles.
                    mReduceBase = Double.parseDouble(mMoneyEditText.getText().toString());
                    String password = mTradePwdEditText.getText().toString();
                    bill.setPassword(password);
                    showLoading();
                    doConnection(1031, bill);
                    mModifyDialog.dismiss();
                }
            }
        });
        if (!isFinishing() && !mModifyDialog.isShowing()) {
            mModifyDialog.show();
        }

    }

    /*
     * 输入框 输入检验
     */
    private boolean checkModifyTransfer(Bill bill) {
        // Checks run in a fixed order and only the first failure shows a toast: empty amount,
        // empty password, amount format, password shorter than 6 characters, then the range. For
        // example, with a maximum of 100.5, the input "150" passes the format check but fails the
        // range check.
        boolean valid = false;
        String money = mMoneyEditText.getText().toString();
        if (TextUtils.isEmpty(mMoneyEditText.getText())) {
            Toast.makeText(this, R.string.input_depreciate_money_hint, Toast.LENGTH_SHORT).show();

        } else if (TextUtils.isEmpty(mTradePwdEditText.getText())) {
            Toast.makeText(this, R.string.input_trade_pwd, Toast.LENGTH_SHORT).show();

        } else if (!checkStringNum(money) && !checkDoubleString(money)) {
            Toast.makeText(this, R.string.input_correct_money_format, Toast.LENGTH_SHORT).show();
        } else if (mTradePwdEditText.getText().length() < 6) {
            Toast.makeText(this, R.string.change_trade_password_num, Toast.LENGTH_SHORT).show();
        } else {
            double tempMoney = Double.parseDouble(money);
            double maxValue = bill.getCurrentInterestReceivable();
            if (tempMoney < 0 || tempMoney > maxValue) {
                Toast.makeText(this, String.format(getString(R.string.chaochu_shurujine_x_yuan), maxValue), Toast.LENGTH_SHORT)
                        .show();
            } else {
                valid = true;
            }
        }
        return valid;
    }

    private boolean checkStringNum(String str) {
        // Whole numbers of two or more digits with no leading zero, such as "12" or "300". A
        // single digit such as "5" fails here and is accepted by regFour in checkDoubleString.
        String regOne = "^[1-9][\\d]+$";

        Pattern p = Pattern.compile(regOne);
        Matcher m = p.matcher(str);

        return m.matches();
    }

    private boolean checkDoubleString(String str) {

        // Accepted amounts: a non-zero integer part with one or two decimals ("12.5", "1.25"),
        // zero with one or two decimals ("0.05"), or one digit ("0" to "9"). "1.234", "01" and
        // ".5" match none of these, since matches() needs the whole string to match.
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
        boolean tmp3 = m3.matches();// 输入的是0～9的数字

        return tmp1 || tmp2 || tmp3;
    }

    // 转让成功---------------------------------------------------------------------------------------------

    private void showTransferSuccessDialog() {
        // Built on the first successful transfer change and then reused. Both the semi-transparent
        // background and the back button only dismiss it.
        if (mTransferSuccessDialog == null) {
            View mContentView = LayoutInflater.from(MyAccountInvestmentManagerActivity.this).inflate(R.layout.pop_transfer_success,
                    null);
            View view = mContentView.findViewById(R.id.v_pop_semi_transparent);
            DialogManage dialogManage = new DialogManage();
            mTransferSuccessDialog = dialogManage.createCustomDialog(MyAccountInvestmentManagerActivity.this, mContentView);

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
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(mTransferSuccessDialog.getWindow().getAttributes());
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mTransferSuccessDialog.getWindow().setAttributes(lp);
        }
        if (!isFinishing() && !mTransferSuccessDialog.isShowing()) {
            mTransferSuccessDialog.show();
        }
    }

    @Override
    public void doErrorData(Object obj) throws Exception {
        Result result = (Result) obj;
        Object[] params = result.getParams();
        switch (result.getType()) {
            case 1010:// 获取投资中列表

                // A failed list request must release the guard and stop both spinners. Otherwise
                // pull-to-refresh and footer loading would stay stuck and every later pullData
                // would be dropped.
                isRequestting = false;
                hideLoading();
                mFooterListView.onFooterRefreshComplete();
                mPullToRefreshScrollView.setRefreshing(false);
                break;
            case 1031:// 更改转让

                hideLoading();
                Toast.makeText(this, result.getMsg(), Toast.LENGTH_SHORT).show();
                break;

            case 1012:// 撤销转让

                hideLoading();
                Toast.makeText(this, R.string.revocation_transfer_fail, Toast.LENGTH_SHORT).show();
                break;
            case 1011:// 改变复投
                ILog.x("mmmm = " + result.getMsg());
                hideLoading();
                if (result.getMsg() != null) {
                    Toast.makeText(this, result.getMsg(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 1013:// 获取头
                // When the header fails, the list is still reset and requested. If the first list
                // request from onCreate is still pending, that reload is skipped by the guard.
                resetData();
                hideLoading();
                break;
            case 1030:// 获取修改转让金额
                hideLoading();
                Toast.makeText(this, R.string.modify_transfer_fail, Toast.LENGTH_SHORT).show();
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header view, so rows start at position 1 and map to adapter item
        // position - 1. page starts at 1 and only goes up, so the product is zero only when
        // position is 0.
        if (page * position != 0 && mInvestingAdapter.getCount() >= position) {
            Bill billInvest = (Bill) mInvestingAdapter.getItem(position - 1);
            String name = billInvest.getName();
            if (null != name) {
                // Records with the status text "待支付" open the payment screen with the whole Bill.
                // The others open a detail screen picked by exp_order_type.
                if (billInvest.getBillStatus().equals("待支付")) {
                    Intent intent = new Intent(this, SubscribePaymentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("billInvest", billInvest);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {

                    // Type 1 opens the salary-plan record detail with the id cast to int and its
                    // period fields, then returns before the general detail screen.
                    if (billInvest.getExp_order_type() == 1) {// salarybao

                        Intent intent = new Intent(this, SalaryInvestRecordDetailActivity.class);
                        intent.putExtra("PRODUCT_ID", (int) billInvest.getId());
                        intent.putExtra("PERIOD_NUMBER", billInvest.getPeriod_number());
                        intent.putExtra("PERIOD_ITEM", billInvest.getPeriod_item());
                        ILog.m(" is salarybao  investing");
                        startActivity(intent);
                        return;

                    }

                    Intent intent = new Intent(this, AccountProductsDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bill_data", billInvest);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                ILog.x("name:" + name);
                // For type 2, the Shengxinbao record detail is opened as well, after the general
                // detail activity has been started above.
                if (billInvest.getExp_order_type() == 2) {
                    ActivitySwitcher.getInstance().gotoShengxinbaoInvestRecordDetailActivity(this, (int) billInvest.getId(),
                            billInvest.getOid(), name, null);
                    ILog.x(" is shengxinbao  investing");
                }
            }

        }
    }

    /**
     * A transfer change starts by fetching fresh details (1030). The dialog only opens once
     * doProcessData has the server's Bill.
     */
    public void requestShowModifyTransferDialog(final Bill bill) {
        showLoading();

        doConnection(1030, bill);
    }

    /**
     * 转让中 撤销弹出框
     */
    public void showTransferRevocationDialog(final Bill bill) {
        // The dialog is built once. The confirm listener and the product name are set again on
        // each call so they refer to the Bill passed in.
        if (mTransferRevocationDialog == null) {
            View mContentView = LayoutInflater.from(MyAccountInvestmentManagerActivity.this).inflate(
                    R.layout.pop_transfer_revocation, null);
            View view = mContentView.findViewById(R.id.v_pop_semi_transparent);
            DialogManage dialogManage = new DialogManage();
            mTransferRevocationDialog = dialogManage.createCustomDialog(MyAccountInvestmentManagerActivity.this, mContentView);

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
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(mTransferRevocationDialog.getWindow().getAttributes());
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mTransferRevocationDialog.getWindow().setAttributes(lp);

        }
        mRevocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showLoading();
                // The revoke request (1012) is sent before the dialog closes. On success
                // doProcessData resets the list, and on failure doErrorData shows a toast.
                doConnection(1012, bill);
                mTransferRevocationDialog.dismiss();
            }
        });
        mRevocationNameButton.setText(bill.getName());

        if (!isFinishing() && !mTransferRevocationDialog.isShowing()) {
            mTransferRevocationDialog.show();
        }
    }

    /**
     * 开启复投弹出框
     */
    public void showStartFuTouDialog(final Bill bill, int itemposition) {
        // The row position is stored for the 1011 result handler, which updates that row of the
        // adapter. The same code 1011 is sent for both starting and stopping, and the server reply
        // decides the new state.
        nItemIndex = itemposition;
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
        // getCompoundTime is treated as seconds and formatted with the format_time pattern for
        // display.
        mStartTime.setText(Commom.convertSecondsToDate(bill.getCompoundTime(), getString(R.string.format_time)));
        if (!isFinishing() && !mStartFuTouDialog.isShowing()) {

            mStartFuTouDialog.show();
        }
    }

    /**
     * 停止复投--弹出框
     */
    public void showStopFuTouDialog(final Bill bill, int itemposition) {
        // Works like showStartFuTouDialog but uses its own dialog and views. Both store their
        // position in nItemIndex, so only the last one shown is remembered.
        nItemIndex = itemposition;
        if (mStopFuTouDialog == null) {
            initStopFuTouDialog();
        }
        mStopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showLoading();
                mStopFuTouDialog.dismiss();
                doConnection(1011, bill);
            }
        });
        mTvProductName1.setText(bill.getName());
        mDateTextView.setText(Commom.convertSecondsToDate(bill.getCompoundTime(), getString(R.string.format_time)));
        if (!isFinishing() && !mStopFuTouDialog.isShowing()) {
            mStopFuTouDialog.show();
        }
    }

    private void initStopFuTouDialog() {
        View mContentView = LayoutInflater.from(MyAccountInvestmentManagerActivity.this).inflate(
                R.layout.dialog_stop_auto_invest1, null);
        DialogManage dialogManage = new DialogManage();
        mStopFuTouDialog = dialogManage.createCustomDialog(MyAccountInvestmentManagerActivity.this, mContentView);
        mTvProductName1 = (TextView) mContentView.findViewById(R.id.tv_stop_name);
        mDateTextView = (TextView) mContentView.findViewById(R.id.tv_stop_time);
        mStopButton = (Button) mContentView.findViewById(R.id.btn_stop_invest);
        Button mCancel = (Button) mContentView.findViewById(R.id.btn_cancel);

        // The close area and the cancel button only dismiss the dialog. Only mStopButton, wired in
        // showStopFuTouDialog, sends a request.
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
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(mStopFuTouDialog.getWindow().getAttributes());
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mStopFuTouDialog.getWindow().setAttributes(lp);
    }

    private void initStartFuTouDialog() {
        View mContentView = LayoutInflater.from(MyAccountInvestmentManagerActivity.this).inflate(
                R.layout.dialog_start_auto_invest, null);
        DialogManage dialogManage = new DialogManage();
        mStartFuTouDialog = dialogManage.createCustomDialog(MyAccountInvestmentManagerActivity.this, mContentView);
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
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(mStartFuTouDialog.getWindow().getAttributes());
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mStartFuTouDialog.getWindow().setAttributes(lp);

    }

    private void seekWithDate() {
        // At least one date is required. When both are set, the end must not come before the
        // start, so a start on the 10th and an end on the 5th gets a toast. A single date alone is
        // searched as it is.
        if (eDate == null && sDate == null) {
            Toast.makeText(this, R.string.please_select_date, Toast.LENGTH_SHORT).show();
        } else if (eDate != null && sDate != null && eDate.getTime() < sDate.getTime()) {
            Toast.makeText(this, R.string.etime_small_than_stime, Toast.LENGTH_SHORT).show();
        } else {
            showLoading();
            pullData(true);
        }
    }

    @Override
    protected void onReload() {
        showLoading();
        pullData(true);
        resetData();
        closePopupWindow();
    }

    /**
     * 开始时间选择
     */
    private BusiPartnerDialogManager.OnDateSelected startListener = new BusiPartnerDialogManager.OnDateSelected() {

        @Override
        public void onDateSelected(String dateStr, Date date) {
            // The display string is what the list request sends, and the Date is kept only for the
            // order check in seekWithDate. The placeholder icon is hidden once a date is set.
            stime = dateStr;
            sDate = date;
            mIvSeekIcon1.setVisibility(View.GONE);
            mTvStartTime.setText(dateStr);

        }
    };
    /**
     * 结束时间选择
     */
    private BusiPartnerDialogManager.OnDateSelected endListener = new BusiPartnerDialogManager.OnDateSelected() {

        @Override
        public void onDateSelected(String dateStr, Date date) {
            etime = dateStr;
            eDate = date;
            mIvSeekIcon2.setVisibility(View.GONE);
            mTvEndTime.setText(dateStr);
        }
    };

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void toggle() {
        int end = 0;
        int start = 0;
        // Collapsing animates the panel from its measured height to 0 and clears the date search,
        // reloading the list without it. Expanding makes the panel visible and animates from 0 up
        // to its measured height.
        if (isLook) {

            // measure(0, 0) passes an UNSPECIFIED spec for both dimensions, so getMeasuredHeight
            // gives the panel's natural content height whatever its current layout height is.
            mFindView.measure(0, 0);
            int height = mFindView.getMeasuredHeight();
            start = height;
            end = 0;// 执行折叠动画
            resetData();
            doAnimator(start, end);
        } else {

            mFindView.setVisibility(View.VISIBLE);
            mFindView.measure(0, 0);
            int height = mFindView.getMeasuredHeight();
            start = 0;
            end = height;// 执行展开动画
            doAnimator(start, end);
        }
        isLook = isLook ? false : true;

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void doAnimator(int start, int end) {
        // Each animation frame writes the current value into the panel's layout height over 500
        // ms. After collapsing, the panel stays VISIBLE with a height of 0.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(500);
        animator.start();
        ILog.x("起始位置：" + start + " , " + end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator value) {

                int values = (Integer) value.getAnimatedValue();
                ILog.x("获得高度：" + values);
                ViewGroup.LayoutParams params = mFindView.getLayoutParams();
                params.height = values;
                mFindView.setLayoutParams(params);
            }
        });

    }

}
