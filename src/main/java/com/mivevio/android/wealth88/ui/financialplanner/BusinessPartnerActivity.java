/*
 * Shows a paged list of business partners fetched through FinanceManage, which can be filtered by
 * an optional date range, by a name typed into a drop-down popup, or by a partner type picked in a
 * centre popup. Each search sets filter fields, may empty the adapter and reset the page, sets
 * isRequestting and calls doConnection with a request code. doFetchData turns that code into a
 * getBusPartnerList call built from the current fields, and doProcessData or doErrorData handles
 * the outcome. setContentView(BPFriend, boolean) stores the response, refreshes the title counts,
 * adds rows and advances the page. Footer loading keeps paging the current kind of search.
 */
package com.mivevio.android.wealth88.ui.financialplanner;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.www.FinanceManage;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.cafp.BPFriend;
import com.mivevio.android.wealth88.model.cafp.BusiPartner;
import com.mivevio.android.wealth88.ui.abstractactivity.ActivityWithLoadingTookit;
import com.mivevio.android.wealth88.ui.adapter.BusinessPartnerAdapter;
import com.mivevio.android.wealth88.ui.uidialog.BusiPartnerDialogManager;
import com.mivevio.android.wealth88.ui.uipopupwindow.BasePopWindowManage;
import com.mivevio.android.wealth88.ui.uipopupwindow.BusiPartnerCenterPop;
import com.mivevio.android.wealth88.ui.uipopupwindow.BusiPartnerPopWindowManage;
import com.mivevio.android.wealth88.ui.widget.footerListView.FooterListView;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.ILog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 业务伙伴页面.
 */
public class BusinessPartnerActivity extends ActivityWithLoadingTookit {

    /**
     * Request codes handed to doConnection and read back through rs.getType() in doFetchData,
     * doProcessData and doErrorData.
     */
    private final int GET_BUSINESS_PARTNER = 1;

    private final int GET_BUSINESS_PARTNER_WITH_USERNAME = 2;

    private final int GET_BUSINESS_PARTNER_WITH_TYPE = 3;

    /**
     * Rows asked for per page.
     */
    private final int PAGE_SIZE = 10;

    private RelativeLayout mRlTitle;

    private ImageView mIvRight;

    private ImageView mIvArrow;

    private TextView mTvCenter;

    private LinearLayout mLlStartTime;

    private LinearLayout mLlEndTime;

    private TextView mTvStartTime;

    private TextView mTvEndTime;

    private TextView mTvSeek;

    private BusinessPartnerAdapter mAdapter;

    private BPFriend mBPFriend;

    private FinanceManage mFinanceManage;

    /**
     * Set before every doConnection and cleared in setContentView or doErrorData; while it is true
     * the pullData methods do nothing, so a second request is dropped rather than queued.
     */
    private boolean isRequestting = false;

    /**
     * One-based page sent to the server; it advances only when a response holds rows. For example,
     * the first load asks for page 1, gets 10 rows, and page becomes 2 for the next footer load.
     */
    private int page = 1;

    private BusiPartnerDialogManager mBPDmanager;

    /**
     * The Date forms are used only to check the range order in seekWithDate; stime and etime are
     * the strings sent with each request.
     */
    private Date sDate = null;

    private Date eDate = null;

    private String etime = null;
    
    private String stime = null;
    
    /**
     * While non-null, footer loads continue the name search instead of the general list.
     */
    private String name = null;
    
    /**
     * Null means all partners, "1" direct and "2" indirect; it picks the title count and is sent
     * with the general and type requests.
     */
    private String type = null;

    private BusiPartnerPopWindowManage mBPPWmanager;

    private BusiPartnerCenterPop mBPCPmanager;

    private FooterListView mFooterListView;

    /**
     * Counts from the last general response, shown in the centre popup each time it opens.
     */
    private int directUserNum;

    private int unDirectUserNum;

    private int allUserNum;

    /**
     * Both date listeners share one dialog manager; onClick installs the matching listener before
     * showing the dialog.
     */
    private BusiPartnerDialogManager.OnDateSelected startListener = new BusiPartnerDialogManager.OnDateSelected() {

        @Override
        public void onDateSelected(String time, Date date) {
            stime = time;
            sDate = date;
            mTvStartTime.setText(time);
        }
    };

    private BusiPartnerDialogManager.OnDateSelected endListener = new BusiPartnerDialogManager.OnDateSelected() {

        @Override
        public void onDateSelected(String time, Date date) {
            etime = time;
            eDate = date;
            mTvEndTime.setText(time);
        }
    };

    private BusiPartnerPopWindowManage.OnDataInput onDataInputListener = new BusiPartnerPopWindowManage.OnDataInput() {

        @Override
        public void onTextInput(String name) {
            // Empty input leaves the popup open and shows a toast.
            if (!AndroidUtils.isTextEmpty(name)) {
                // The name is stored first because doFetchData reads the field; if a request is
                // already running, the name still changes and the popup closes, but no new search
                // starts.
                BusinessPartnerActivity.this.name = name;
                bg_showLoading(getString(R.string.loading_txt));
                pullDataWithName();
                mBPPWmanager.closePopupWindow();
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.bus_input_is_null),
                        Toast.LENGTH_SHORT).show();
            }
        }
    };

    private BusiPartnerCenterPop.OnButtonClickListener onButtonClickListener = new BusiPartnerCenterPop.OnButtonClickListener() {

        @Override
        public void onAllUserButtonClick(View v) {
            // pullData(true) also clears the name and empties the list, so this returns to the
            // unfiltered view.
            setAllUserSearch();
            mBPCPmanager.closePopupWindow();
        }

        @Override
        public void onDirectButtonClick(View v) {
            setDirectUserSearch();
            mBPCPmanager.closePopupWindow();
        }

        @Override
        public void onUnDirectButtonClick(View v) {
            setUnDirectUserSearch();
            mBPCPmanager.closePopupWindow();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout overload of setContentView, not the private BPFriend overload below.
        setContentView(R.layout.activity_business_partner);
        mFinanceManage = new FinanceManage(getApplicationContext());
        mBPDmanager = new BusiPartnerDialogManager(this);
        mBPPWmanager = new BusiPartnerPopWindowManage(this);
        mBPCPmanager = new BusiPartnerCenterPop(this);
        // initUI must run before the first pullData, because responses write into mFooterListView
        // and mTvCenter.
        initUI();
        bg_showLoading(getString(R.string.loading_txt));
        pullData(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_right:
                ILog.m("find");
                // Both popups are usable only after the first response has arrived. A tap while
                // either popup is open just closes it, so the two are never shown together.
                if (mBPFriend != null) {
                    if (mBPCPmanager.isShowing()) {
                        mBPCPmanager.closePopupWindow();
                        return;
                    }
                    if (mBPPWmanager.isShowing()) {
                        mBPPWmanager.closePopupWindow();
                        return;
                    }
                    mBPPWmanager.showDropPopupWindow(mRlTitle);
                }
                break;
            case R.id.tv_center:
            case R.id.iv_center:
                if (mBPFriend != null) {
                    if (mBPPWmanager.isShowing()) {
                        mBPPWmanager.closePopupWindow();
                        return;
                    }
                    if (mBPCPmanager.isShowing()) {
                        mBPCPmanager.closePopupWindow();
                        return;
                    }
                    mBPCPmanager.showDropPopupWindow(mRlTitle);
                }
                break;
            case R.id.ll_start_time:
                // The listener set here decides whether the chosen date fills the start or the end
                // fields.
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
            default:
                break;
        }
    }

    /**
     * 初始化ui.
     */
    @Override
    protected void initUI() {
        mRlTitle = (RelativeLayout) findViewById(R.id.layout_title);
        mIvRight = (ImageView) findViewById(R.id.iv_right);
        mIvArrow = (ImageView) findViewById(R.id.iv_center);
        mTvCenter = (TextView) findViewById(R.id.tv_center);
        setCommonTitle(R.string.bus_partner);
        initLoadingTookit();
        mLlStartTime = (LinearLayout) findViewById(R.id.ll_start_time);
        mLlEndTime = (LinearLayout) findViewById(R.id.ll_end_time);
        mTvStartTime = (TextView) findViewById(R.id.tv_start_time);
        mTvEndTime = (TextView) findViewById(R.id.tv_end_time);
        mTvSeek = (TextView) findViewById(R.id.tv_seek);

        mFooterListView = (FooterListView) findViewById(R.id.lv_listview);
        mFooterListView.setOnFooterLoadingListener(new FooterListView.OnFooterLoadListener() {

            @Override
            public void onFootLoading() {
                ILog.m("onFootLoading");
                // A name search guards isRequestting inline and requests the next page without
                // clearing. Otherwise pullData(false) sends a general request with the current
                // type and dates, which also refreshes the title.
                if (name != null) {
                    if (!isRequestting) {
                        isRequestting = true;
                        doConnection(GET_BUSINESS_PARTNER_WITH_USERNAME);
                    }
                } else {
                    pullData(false);
                }
            }
        });

        TextView tabThree = (TextView) findViewById(R.id.tv_tab_three);
        View line = findViewById(R.id.view_line_two);

        // The third tab and its divider are not used on this screen.
        tabThree.setVisibility(View.GONE);
        line.setVisibility(View.GONE);

        mLlStartTime.setOnClickListener(this);
        mLlEndTime.setOnClickListener(this);
        mTvSeek.setOnClickListener(this);
        mIvRight.setOnClickListener(this);
        mIvArrow.setOnClickListener(this);
        mTvCenter.setOnClickListener(this);

        mBPPWmanager.setListener(onDataInputListener);
        mBPCPmanager.setOnButtonClickListener(onButtonClickListener);
        // On each opening, the arrow flips up and the popup labels are filled from the stored
        // counts; the dismiss listener below flips it back.
        mBPCPmanager.setOnShowListener(new BasePopWindowManage.OnShowListener() {

            @Override
            public void onShow(View view) {
                mIvArrow.setImageResource(R.drawable.cafp_top);
                String dirN = BusinessPartnerActivity.this.getString(R.string.clsa_direct_N);

                String unDirN = BusinessPartnerActivity.this.getString(R.string.clsa_undirect_N);

                String allUserN = BusinessPartnerActivity.this
                        .getString(R.string.bus_all_user_N);

                dirN = String.format(dirN, directUserNum + "");
                unDirN = String.format(unDirN, unDirectUserNum + "");
                allUserN = String.format(allUserN, allUserNum + "");

                TextView directUser = (TextView) view.findViewById(R.id.tv_direct_user);
                TextView unDirectuser = (TextView) view.findViewById(R.id.tv_undirect_user);
                TextView allUser = (TextView) view.findViewById(R.id.tv_all_user);

                directUser.setText(dirN);
                unDirectuser.setText(unDirN);
                allUser.setText(allUserN);
            }
        });

        mBPCPmanager.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mIvArrow.setImageResource(R.drawable.cafp_bottom);
            }
        });
    }

    /**
     * 返回Result设置数据.
     */
    private void setContentView(BPFriend bpFriend, boolean isUpdateTitle) {

        ILog.m("setContentView bpFriend=" + bpFriend + " isUpdateTitle=" + isUpdateTitle);

        // A null response keeps the old data, but the flag, footer and loading view are still
        // reset below.
        if (bpFriend != null) {
            mBPFriend = bpFriend;
            if (isUpdateTitle) {
                // For example, 3 direct and 5 indirect give allUserNum 8; the title then shows 5
                // when type is "2", 3 when it is "1", and 8 otherwise.
                directUserNum = mBPFriend.getDirectTotal();

                unDirectUserNum = mBPFriend.getIndirectTotal();

                allUserNum = directUserNum + unDirectUserNum;

                String tmp = this.getString(R.string.bus_partner_N);

                if (type != null && "1".equals(type.trim())) {
                    tmp = String.format(tmp, directUserNum + "");
                } else if (type != null && "2".equals(type.trim())) {
                    tmp = String.format(tmp, unDirectUserNum + "");
                } else {
                    tmp = String.format(tmp, (directUserNum + unDirectUserNum) + "");
                }

                mTvCenter.setText(tmp);
            }

            List<BusiPartner> list = bpFriend.getList();
            // The first response creates the adapter, with an empty list standing in for a null
            // one; later responses are appended. New searches empty the list first through
            // cleanList.
            if (mAdapter == null) {
                if (list == null) {
                    list = new ArrayList<BusiPartner>();
                }
                mAdapter = new BusinessPartnerAdapter(list, getApplicationContext(),
                        mFooterListView);
                mAdapter.setList(list);
            } else {
                mAdapter.addList(list);
            }

            // An empty or null page leaves page unchanged, so the next footer load asks for the
            // same page again.
            if (list != null && list.size() > 0) {
                page++;
            }

        }

        // Runs for null responses too, so a failed parse cannot leave the screen stuck in the
        // requesting state.
        isRequestting = false;
        mFooterListView.onFooterRefreshComplete();
        bg_disLoading();
    }

    /**
     * 重置数据.
     */
    private void resetData() {
        // Only the filters and page are cleared here; the rows stay until a caller empties the
        // adapter.
        page = 1;
        sDate = null;
        eDate = null;
        etime = null;
        stime = null;
        name = null;
        type = null;
        mTvStartTime.setText("");
        mTvEndTime.setText("");
    }

    /**
     * 获得所有用户.
     */
    private void setAllUserSearch() {
        bg_showLoading(getString(R.string.loading_txt));
        type = null;
        pullData(true);
    }

    /**
     * 获得直接用户.
     */
    private void setDirectUserSearch() {
        bg_showLoading(getString(R.string.loading_txt));
        type = "1";
        pullDataWithType();
    }

    /**
     * 获得非直接用户.
     */
    private void setUnDirectUserSearch() {
        bg_showLoading(getString(R.string.loading_txt));
        type = "2";
        pullDataWithType();
    }

    /**
     * 重新设置页码,从第一页开始分页.
     */
    private void resetSearchPage() {
        page = 1;
    }

    /**
     * 拉取数据.
     */
    public void pullData(boolean cleanOldData) {
        // With cleanOldData the name is dropped, so footer loads switch back to the general list.
        // Page is reset only when the adapter exists, but page cannot have advanced before the
        // adapter is created.
        if (!isRequestting) {
            isRequestting = true;
            if (cleanOldData) {
                name = null;
                if (mAdapter != null) {
                    mAdapter.cleanList();
                    resetSearchPage();
                }
            }
            doConnection(GET_BUSINESS_PARTNER);
        }
    }

    /**
     * 根据名称拉取数据.
     */
    private void pullDataWithName() {
        if (!isRequestting) {
            isRequestting = true;
            if (mAdapter != null) {
                mAdapter.cleanList();
                resetSearchPage();
            }
            doConnection(GET_BUSINESS_PARTNER_WITH_USERNAME);
        }
    }

    /**
     * 根据用户类型拉取数据.
     */
    private void pullDataWithType() {
        if (!isRequestting) {
            isRequestting = true;
            // Clearing the name makes later footer loads page through the general list, which
            // carries the same type.
            name = null;
            if (mAdapter != null) {
                mAdapter.cleanList();
                resetSearchPage();
            }
            doConnection(GET_BUSINESS_PARTNER_WITH_TYPE);
        }
    }


    @Override
    public Result doFetchData(Object obj) throws Exception {
        ILog.m("doFetchData");
        Result rs = (Result) obj;
        Result obj1 = null;
        // Every request sends the date strings. The username request sends the name without the
        // type, and the other two send the type without the name. An unknown code returns null.
        switch (rs.getType()) {
            case GET_BUSINESS_PARTNER:
                obj1 = mFinanceManage.getBusPartnerList(PAGE_SIZE, page, stime, etime, null, type, 0);
                break;
            case GET_BUSINESS_PARTNER_WITH_USERNAME:
                obj1 = mFinanceManage.getBusPartnerList(PAGE_SIZE, page, stime, etime, name, null,0);
                break;
            case GET_BUSINESS_PARTNER_WITH_TYPE:
                obj1 = mFinanceManage.getBusPartnerList(PAGE_SIZE, page, stime, etime, null, type,0);
                break;
            default:
                break;
        }
        return obj1;
    }

    @Override
    public void doProcessData(Object obj) throws Exception {
        ILog.m("doProcessData");
        Result rs = (Result) obj;
        ILog.m("doProcessData  result.getType=" + rs.getType());
        switch (rs.getType()) {
            case GET_BUSINESS_PARTNER:
                // Only the general request refreshes the title and the stored counts.
                setContentView((BPFriend) rs.getData(), true);
                break;
            case GET_BUSINESS_PARTNER_WITH_USERNAME:
                // The name, dates and page are kept, so the next footer load asks for the next
                // page of the same name search.
                setContentView((BPFriend) rs.getData(), false);
                break;
            case GET_BUSINESS_PARTNER_WITH_TYPE:
                setContentView((BPFriend) rs.getData(), false);
                break;
            default:
                break;
        }
    }

    @Override
    public void doErrorData(Object obj) throws Exception {
        ILog.m("doErrorData");
        Result rs = (Result) obj;
        // Cleared before the switch so that a later reload or search can start.
        isRequestting = false;
        switch (rs.getType()) {
            case GET_BUSINESS_PARTNER:
                bg_showTouchReloading(getString(R.string.ontouch_screen_refresh));
                break;
            case GET_BUSINESS_PARTNER_WITH_USERNAME:
                bg_showTouchReloading(getString(R.string.ontouch_screen_refresh));
                // A failed name search clears the name and the date range.
                resetData();
                break;
            case GET_BUSINESS_PARTNER_WITH_TYPE:
                bg_showTouchReloading(getString(R.string.ontouch_screen_refresh));
                break;
            default:
                break;
        }
    }

    /**
     * 通过日期搜索.
     */
    private void seekWithDate() {
        // At least one bound is required, and a single open-ended bound is accepted. The order is
        // checked only when both are set; for example, an end date earlier than the start shows a
        // toast and sends nothing.
        if (eDate == null && sDate == null) {
            Toast.makeText(this, R.string.please_select_date, Toast.LENGTH_SHORT).show();
            return;
        }
        if (eDate != null && sDate != null) {
            if (eDate.getTime() < sDate.getTime()) {
                Toast.makeText(this, R.string.etime_small_than_stime, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        bg_showLoading(getString(R.string.loading_txt));
        // Keeps the dates and type, drops any name search and starts again from page 1.
        pullData(true);
    }

    @Override
    protected void onReload() {
        bg_showLoading(getString(R.string.loading_txt));
        // Clears every filter before loading page 1 afresh.
        resetData();
        pullData(true);
    }

}
