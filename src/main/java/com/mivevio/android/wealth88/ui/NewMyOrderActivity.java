/*
 * Shows order data either as a single account-manager panel or as a paged list of order products
 * filtered by product type. Task code 2004 loads the manager record and 2005 loads one page of
 * orders; doFetchData runs the request for a code and doProcessData or doErrorData applies the
 * Result to the views. A drop-down popup of nine filter buttons calls showListViewInfo, which
 * resets the shared list and page counters, stores the type and starts a new fetch. Footer pulls
 * on the list then request further pages until mCurrentPage reaches mTotalPage.
 */
package com.mivevio.android.wealth88.ui;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.inject.ViewInjectUtils;
import com.mivevio.android.wealth88.api.inject.interf.ViewInject;
import com.mivevio.android.wealth88.api.www.ProductManage;
import com.mivevio.android.wealth88.model.InvestmentManager;
import com.mivevio.android.wealth88.model.OrderProduct;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.widget.PullToRefreshListView;
import com.mivevio.android.wealth88.util.ILog;

import java.io.Serializable;
import java.util.ArrayList;

public class NewMyOrderActivity extends BaseActivity {
    private final static String TAG = "NewMyOrderActivity";


    @ViewInject(R.id.layout_title)
    private View mTopView;
    @ViewInject(R.id.tv_right)
    private TextView mTvRight;
    @ViewInject(R.id.tv_my_order_area)
    private TextView mTvOrderArea;
    @ViewInject(R.id.tv_my_order_product_name)
    private TextView mTvOrderName;
    @ViewInject(R.id.tv_my_order_product_status)
    private TextView mTvOrderStatus;
    @ViewInject(R.id.tv_my_order_time)
    private TextView mTvOrderTime;
    @ViewInject(R.id.ll_no_data)
    private View mTvNoData;
    @ViewInject(R.id.layout_info)
    private RelativeLayout mRlManagerInfo;
    @ViewInject(R.id.lv_order_product_info)
    private PullToRefreshListView mPullListView;

    /**
     * Reads mOrderProductList directly, so every change to that list has to be followed by
     * notifyDataSetChanged, as showListViewInfo and updateInvestRecordInfo do.
     */
    private OrderProductAdapter mProductAdapter;

    private ProductManage mProductManager;//产品

    private PopupWindow mSelectPopupWindow;// 顶部导航弹出框

    /**
     * Filled by initDropContentViews and null until initDropPopupWindow runs. Each button's index
     * is the i that showListViewInfo passes to changeButtonTextStyle, from 0 for the manager
     * button to 8 for the large-amount button, so the two mappings must stay aligned.
     */
    private Button[] buttonArr;

    /**
     * Set by showListViewInfo and sent with every 2005 fetch, so the list holds only that kind.
     */
    private int mType;
    /**
     * Pages are appended to this list, and it is cleared only when the filter changes.
     */
    private ArrayList<OrderProduct> mOrderProductList = new ArrayList<OrderProduct>();

    /**
     * Counts the pages appended so far rather than the last page requested: it rises only when a
     * page brings at least one item.
     */
    private int mCurrentPage = 0;//当前页
    /**
     * Taken from the result's total page count after every 2005 response; footer loading continues only
     * while this exceeds mCurrentPage.
     */
    private int mTotalPage = 0;//总页数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before initUI calls setContentView, because window features must be requested
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initUI() {
        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_my_order_1, null);
        setContentView(rootView);
        // Fills the @ViewInject fields such as mTopView, mTvRight, mTvNoData and mRlManagerInfo
        // from rootView; later callbacks use those fields with no further lookup.
        ViewInjectUtils.injectViews(NewMyOrderActivity.class, this, rootView);

        mProductManager = new ProductManage(this);

        setCommonTitle(R.string.my_order);
        mTvOrderName = (TextView) findViewById(R.id.tv_my_order_product_name);
        mTvOrderStatus = (TextView) findViewById(R.id.tv_my_order_product_status);
        mTvOrderTime = (TextView) findViewById(R.id.tv_my_order_time);

        mTvOrderArea = (TextView) findViewById(R.id.tv_my_order_area);
        mPullListView = (PullToRefreshListView) findViewById(R.id.lv_order_product_info);
        mProductAdapter = new OrderProductAdapter();
        // The list starts hidden because the screen opens on the manager panel, which the 2004
        // request below loads.
        mPullListView.setVisibility(View.GONE);
        mTvRight.setOnClickListener(this);
        mTvRight.setText(R.string.filtrate);
        initListViewData(mPullListView, mProductAdapter);
        doConnection(2004);
        // Also creates buttonArr, so changeButtonTextStyle and showDropPopupWindow depend on this
        // having run.
        initDropPopupWindow();
    }


    @Override
    public void onClick(View v) {
        // Each popup button maps to a type sent with 2005, a button index and a title; only index
        // 0 picks the manager view. For example, the trust button gives type 8, highlights
        // buttonArr[2] and sets the trust title.
        switch (v.getId()) {
            case R.id.tv_right:
                showDropPopupWindow();
                break;
            case R.id.blankView:
                closePopupWindow();
                break;
            case R.id.btn_manager:
                showListViewInfo(7, 0, R.string.cf_manager);
                break;
            case R.id.large_amount:
                showListViewInfo(12, 8, R.string.new_my_order_title_tip); //大额
                break;
            case R.id.btn_insurance:
                showListViewInfo(7, 1, R.string.market_insurance);
                break;
            case R.id.btn_trust:
                showListViewInfo(8, 2, R.string.market_trust);
                break;
            case R.id.btn_management:
                showListViewInfo(9, 3, R.string.market_management);
                break;
            case R.id.btn_stock_type:
                showListViewInfo(10, 4, R.string.market_stock_type);
                break;
            case R.id.btn_merger_type://归集
                showListViewInfo(1, 5, R.string.market_merger_type);
                break;
            case R.id.btn_special_type://聚财专享
                showListViewInfo(2, 6, R.string.market_special_type);
                break;
            case R.id.btn_regular_type://定期
                showListViewInfo(11, 7, R.string.market_regular_type);
                break;
        }
    }

    /**
     * The list and both page counters are reset before the fetch so that rows and page limits from
     * the previous filter cannot mix with the new results. A 2005 request started here carries no
     * page, so doFetchData asks for page 1. The popup closes last, after the chosen button is
     * highlighted.
     */
    private void showListViewInfo(int type, int i, int resId) {
        setCommonTitle(resId);
        mType = type;
        mOrderProductList.clear();
        mProductAdapter.notifyDataSetChanged();
        mCurrentPage = 0;
        mTotalPage = 0;
        if (i == 0) {
            doConnection(2004); //客户经理
            mPullListView.setVisibility(View.GONE);
            mRlManagerInfo.setVisibility(View.VISIBLE);
        } else {
            doConnection(2005);
            mRlManagerInfo.setVisibility(View.GONE);
            mPullListView.setVisibility(View.VISIBLE);
        }
        changeButtonTextStyle(i);
        closePopupWindow();
    }

    //切换按钮的显示状态
    private void changeButtonTextStyle(int id) {
        // Only the button whose index equals id gets the selected style; all others are reset to
        // the unselected style.
        for (int i = 0; i < buttonArr.length; i++) {
            Button mButton = buttonArr[i];
            if (i == id) {
                mButton.setTextColor(getResources().getColor(
                        R.color.red_unselect_color));
                mButton.setBackgroundResource(R.drawable.red_round_border_select);
            } else {
                mButton.setTextColor(getResources().getColor(
                        R.color.edittext_text_color));
                mButton.setBackgroundResource(R.drawable.gray_round_border_unselect);
            }
        }
    }

    @Override
    public Result doFetchData(Object obj) throws Exception {
        // The incoming Result carries the task code and any arguments given to doConnection, and
        // it is replaced by the Result the manager call returns.
        Result result = (Result) obj;
        switch (result.getType()) {
            case 2004://客户经理
                result = mProductManager.getMyOrderManager();
                break;
            case 2005://产品下单
                Object[] params = result.getParams();
                // Defaults to page 1 when no integer page argument was passed, as in the first
                // fetch after a filter change; footer loads pass mCurrentPage + 1.
                int page = 1;
                if (params != null && params.length >= 1
                        && params[0] instanceof Integer) {
                    page = ((Integer) params[0]).intValue();
                }
                ILog.i(TAG, "mType==" + mType);
                // mType is read once here, so the filter used for the request and the one recorded
                // on the Result below are the same value.
                int type = mType;
                result = mProductManager.getMyOrderProduct(page, type);
                // The page keeps the filter it was asked for, so doProcessData can drop it once
                // the user has switched to another filter.
                result.setParams(new Object[]{type});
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
            case 2004://客户经理
                InvestmentManager orderManager = (InvestmentManager) result.getData();
                getManagerInfo(orderManager);
                break;
            case 2005://产品下单
                // Drops a page fetched for an earlier filter. Example: the user picks trust (type
                // 8), then management (type 9) before the page returns. The page comes back tagged
                // 8, which no longer equals mType, so it is ignored and the counters stay as they
                // were.
                if ((Integer) result.getParams()[0] != mType) {
                    break;
                }
                // Appends without clearing, and the page counter advances only when the page held
                // items.
                if (updateInvestRecordInfo(result, false)) {
                    mCurrentPage++;
                }
                // Example: with mTotalPage 3 and mCurrentPage 1 after this update, the next footer
                // pull asks for page 2.
                mTotalPage = result.getTotalPage();
                //请求完成数据
                if (mPullListView.IsFooterLoading()) {
                    mPullListView.onFooterRefreshComplete();
                }
                break;
        }
    }


    /**
     * 错误信息处理
     */
    @Override
    public void doErrorData(Object obj) throws Exception {
        Result result = (Result) obj;
        int taskType = result.getType();
        switch (taskType) {
            case 2004:
                super.doErrorData(result);
                // Hides the manager panel so that no earlier or empty manager data stays visible
                // after a failed load.
                mRlManagerInfo.setVisibility(View.GONE);
                break;
            case 2005:
                // Only stops the footer spinner. List contents and page counters are left
                // unchanged, so the next pull asks for the same page again.
                if (mPullListView.IsFooterLoading()) {
                    mPullListView.onFooterRefreshComplete();
                }
                break;
        }
    }

    /**
     * 初始化弹出框
     */
    private void initDropPopupWindow() {
        mSelectPopupWindow = new PopupWindow(getApplicationContext());
        mSelectPopupWindow
                .setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        mSelectPopupWindow
                .setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        // A non-null background together with outside-touchable and focusable lets a touch outside
        // the popup, or the back key, dismiss it.
        mSelectPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mSelectPopupWindow.setOutsideTouchable(true);
        mSelectPopupWindow.setFocusable(true);
        mSelectPopupWindow.setContentView(initDropContentViews());
        // Every dismissal, whether from a filter choice, the blank area or an outside touch,
        // restores the filter label that showDropPopupWindow swapped out.
        mSelectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mTvRight.setText(R.string.filtrate);
            }
        });
    }

    /**
     * 显示弹出框
     */
    private void showDropPopupWindow() {
        // Skips showing while the activity is finishing or the popup is already up, which keeps
        // the label and the popup state in step.
        if (!isFinishing() && !mSelectPopupWindow.isShowing()) {
            mTvRight.setText(R.string.pack_up);
            // Anchored under the title view, so the full-size popup opens below it.
            mSelectPopupWindow.showAsDropDown(mTopView, 0, 0);
        }
    }

    /**
     * 弹出框显示设置
     */
    private View initDropContentViews() {
        View mDropContentView = LayoutInflater.from(this).inflate(
                R.layout.pop_my_order_top, null);

        buttonArr = new Button[9];

        buttonArr[0] = (Button) mDropContentView.findViewById(R.id.btn_manager);
        buttonArr[0].setOnClickListener(this);

        buttonArr[1] = (Button) mDropContentView.findViewById(R.id.btn_insurance);
        buttonArr[1].setOnClickListener(this);

        buttonArr[2] = (Button) mDropContentView.findViewById(R.id.btn_trust);
        buttonArr[2].setOnClickListener(this);

        buttonArr[3] = (Button) mDropContentView.findViewById(R.id.btn_management);
        buttonArr[3].setOnClickListener(this);

        buttonArr[4] = (Button) mDropContentView
                .findViewById(R.id.btn_stock_type);//上市
        buttonArr[4].setOnClickListener(this);

        buttonArr[5] = (Button) mDropContentView
                .findViewById(R.id.btn_merger_type);//归集
        buttonArr[5].setOnClickListener(this);

        buttonArr[6] = (Button) mDropContentView
                .findViewById(R.id.btn_special_type);//聚财专享
        buttonArr[6].setOnClickListener(this);

        buttonArr[7] = (Button) mDropContentView
                .findViewById(R.id.btn_regular_type);//定期
        buttonArr[7].setOnClickListener(this);

        buttonArr[8] = (Button) mDropContentView.findViewById(R.id.large_amount);//大额
        buttonArr[8].setOnClickListener(this);

        // The blank area around the buttons closes the popup through onClick without changing the
        // filter.
        View mBlankView = mDropContentView
                .findViewById(R.id.blankView);
        mBlankView.setOnClickListener(this);
        return mDropContentView;
    }

    /**
     * 关闭弹出框
     */
    private void closePopupWindow() {
        // The null check covers calls made before initDropPopupWindow has created the popup.
        if (!isFinishing() && (mSelectPopupWindow != null && mSelectPopupWindow.isShowing())) {
            mSelectPopupWindow.dismiss();
        }
    }

    /**
     * Returns true only when the page had at least one product; an empty or null page shows the
     * no-data view and hides the list instead. With flag false the page is appended to
     * mOrderProductList, and with flag true the list is cleared first.
     */
    protected boolean updateInvestRecordInfo(Result result, boolean flag) {
        boolean isSuccess = false;
        ArrayList<OrderProduct> listProduct = (ArrayList<OrderProduct>) result
                .getData();
        if (listProduct == null || listProduct.size() == 0) {
            mTvNoData.setVisibility(View.VISIBLE);
            mPullListView.setVisibility(View.GONE);
        } else {
            mTvNoData.setVisibility(View.GONE);
            if (flag) {
                mOrderProductList.clear();
            }
            for (OrderProduct pro : listProduct) {
                mOrderProductList.add(pro);
            }
            mProductAdapter.notifyDataSetChanged();
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * A null manager shows the no-data view. Status "1" shows the in-progress label in green and
     * "2" the done label in grey; any other status leaves the label as it was, while time, name
     * and area are still updated.
     */
    private void getManagerInfo(InvestmentManager orderManager) {
        if (orderManager != null) {
            mTvNoData.setVisibility(View.GONE);
            mRlManagerInfo.setVisibility(View.VISIBLE);
            if ("1".equals(orderManager.getStatus())) {
                mTvOrderStatus.setText(getResources().getString(R.string.order_middle));
                mTvOrderStatus.setBackgroundResource(R.drawable.background_label_green_one);
            } else if ("2".equals(orderManager.getStatus())) {
                mTvOrderStatus.setText(getResources().getString(R.string.order_ok));
                mTvOrderStatus.setBackgroundResource(R.drawable.background_label_grey_one);
            }
            mTvOrderTime.setText(orderManager.getTime());
            mTvOrderName.setText(orderManager.getName());
            mTvOrderArea.setText(orderManager.getArea());
        } else {
            mTvNoData.setVisibility(View.VISIBLE);
            mRlManagerInfo.setVisibility(View.GONE);
        }
    }

    private void initListViewData(final PullToRefreshListView listView, final OrderProductAdapter productAdapter) {
        listView.setAdapter(productAdapter);
        listView.setHeadRefreshEnable(false);
        listView.setFootRefreshEnable(true);
        // Header refresh is disabled above, so only footer pulls do any work here.
        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            @Override
            public void onHeadRefresh() {
            }

            @Override
            public void onFootRefresh() {
                // Requests the next page only while pages remain; otherwise it ends the footer
                // state at once so the spinner does not hang. Example: with a total of 3 and a
                // current count of 3, no request is sent.
                if (mTotalPage > mCurrentPage) {
                    doConnection(2005, mCurrentPage + 1);
                } else {
                    listView.onFooterRefreshComplete();
                }
            }
        });
    }


    /**
     * Null, empty and the literal text "null" are all shown as an empty string.
     */
    private void getStrValue(TextView tv, String strValue) {
        if (TextUtils.isEmpty(strValue) || "null".equals(strValue)) {
            tv.setText("");
        } else {
            tv.setText(strValue);
        }
    }

    /**
     * The row count follows the size of the activity's mOrderProductList.
     */
    private class OrderProductAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mOrderProductList == null ? 0 : mOrderProductList.size();
        }

        @Override
        public Object getItem(int position) {
            return mOrderProductList == null ? 0
                    : (Serializable) mOrderProductList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated once and its child views are stored in a ListViewItem tag;
            // recycled rows read that holder back from the tag.
            ListViewItem listViewItem = null;
            if (convertView == null) {
                listViewItem = new ListViewItem();
                convertView = getLayoutInflater().inflate(R.layout.listview_my_order_product_item, null);
                listViewItem.tvOrderProName = (TextView) convertView.findViewById(R.id.tv_order_product_name);
                listViewItem.tvOrderStatus = (TextView) convertView
                        .findViewById(R.id.tv_order_product_status);
                listViewItem.tvOrderTime = (TextView) convertView.findViewById(R.id.tv_order_time);

                listViewItem.tvOrderPerName = (TextView) convertView.findViewById(R.id.tv_order_manager_name);
                listViewItem.tvOrderMoney = (TextView) convertView.findViewById(R.id.tv_order_money);
                listViewItem.tvOrderYearRate = (TextView) convertView.findViewById(R.id.tv_order_year_rate);
                listViewItem.tvOrderDate = (TextView) convertView.findViewById(R.id.tv_order_date);
                convertView.setTag(listViewItem);
            } else {
                listViewItem = (ListViewItem) convertView.getTag();
            }
            OrderProduct op = mOrderProductList
                    .get(position);
            if (op != null) {
                getStrValue(listViewItem.tvOrderProName, op.getOrderProName());
                // Status "1" shows the in-progress label in green, "2" the ended label in grey,
                // and any other value the not-started label in grey. Every branch sets both the
                // text and the background, so a recycled row never keeps the previous row's style.
                if ("1".equals(op.getOrderStatus())) {
                    listViewItem.tvOrderStatus.setText(getResources().getString(R.string.order_middle));
                    listViewItem.tvOrderStatus.setBackgroundResource(R.drawable.background_label_green_one);
                } else if ("2".equals(op.getOrderStatus())) {
                    listViewItem.tvOrderStatus.setText(getResources().getString(R.string.order_end));
                    listViewItem.tvOrderStatus.setBackgroundResource(R.drawable.background_label_grey_one);
                } else {
                    listViewItem.tvOrderStatus.setText(getResources().getString(R.string.order_start));
                    listViewItem.tvOrderStatus.setBackgroundResource(R.drawable.background_label_grey_one);
                }
                // The time is set as given, without the empty or "null" filtering that the other
                // fields get.
                listViewItem.tvOrderTime.setText(op.getOrderTime());
                getStrValue(listViewItem.tvOrderPerName, op.getOrderName());
                getStrValue(listViewItem.tvOrderMoney, op.getOrderMoney());
                getStrValue(listViewItem.tvOrderYearRate, op.getOrderYearIncome());
                getStrValue(listViewItem.tvOrderDate, op.getOrderDate());
            }
            return convertView;
        }
    }

    /**
     * Held in each row's tag so that getView can skip findViewById on recycled rows.
     */
    private class ListViewItem {
        private TextView tvOrderProName;
        private TextView tvOrderStatus;
        private TextView tvOrderTime;

        private TextView tvOrderPerName;
        private TextView tvOrderMoney;
        private TextView tvOrderYearRate;
        private TextView tvOrderDate;
    }
}
