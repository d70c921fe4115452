/*
 * Shows product lists under three top-level selections, each with its own tabs and sub-tabs, and
 * keeps the chosen selection, tab and sub-tab packed into one int, so each selection remembers its
 * own tabs. Clicks, popup buttons and the notice dialog update that packed state. switchLayout
 * then rebuilds the tab bar and either redisplays a cached list or calls pullDownData.
 * onFetchPullDownData picks a ProductManage request from the same state, and onProcessPullDownData
 * casts the result, stores it in the matching cache list and hands it to a lazily built adapter.
 * All three read the state through getCurrent, so it must be set before any of them runs.
 */
package com.mivevio.android.wealth88.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.inject.ViewInjectUtils;
import com.mivevio.android.wealth88.api.inject.interf.ViewClickListener;
import com.mivevio.android.wealth88.api.inject.interf.ViewInject;
import com.mivevio.android.wealth88.api.www.HomePageManage;
import com.mivevio.android.wealth88.api.www.ProductManage;
import com.mivevio.android.wealth88.model.HomeProductX;
import com.mivevio.android.wealth88.model.Insurance;
import com.mivevio.android.wealth88.model.InvestColumn;
import com.mivevio.android.wealth88.model.Placement;
import com.mivevio.android.wealth88.model.Product;
import com.mivevio.android.wealth88.model.ProductList;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.Trust;
import com.mivevio.android.wealth88.ui.abstractfragment.ListViewFragment;
import com.mivevio.android.wealth88.ui.adapter.BoutiqueAdapter;
import com.mivevio.android.wealth88.ui.adapter.FinanceMarketAdapter;
import com.mivevio.android.wealth88.ui.adapter.GDProductAdapter;
import com.mivevio.android.wealth88.ui.adapter.NewInvestmentListAdapter;
import com.mivevio.android.wealth88.ui.uidialog.PrivatePlacementNoticeDialog;
import com.mivevio.android.wealth88.ui.uipopupwindow.BasePopWindowManage;
import com.mivevio.android.wealth88.ui.uipopupwindow.NewProductListManagePop;
import com.mivevio.android.wealth88.ui.widget.footerListView.FooterListView;
import com.mivevio.android.wealth88.ui.widget.refreshlistview.PullToRefreshView;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.ILog;

import java.util.ArrayList;
import java.util.List;

/**
 * Must be hosted by MainActivity, because onCreate casts getActivity() to it and a different host
 * fails with a ClassCastException.
 */
public class NewInvestmentFragment extends ListViewFragment implements View.OnClickListener {

    public final static String TAG = "NewInvestmentFragment";

    @Override
    public String getTAG() {
        return TAG;
    }

    private View view;


    /**
     * Initial packed state. The top byte 0x01 makes SELECT_B current, and each of the three low
     * bytes is 0x11, meaning tab 1 and sub-tab 1 for SELECT_C, SELECT_B and SELECT_A.
     */
    public final static int DEFAULT_VALUE = 0x01111111;

    /**
     * The selection numbers double as byte positions. setCurrent and getCurrent keep a selection's
     * tab and sub-tab in byte number select, so SELECT_A uses bits 0-7, SELECT_B bits 8-15 and
     * SELECT_C bits 16-23.
     */
    public final static int SELECT_A = 0;
    public final static int SELECT_B = 1;
    public final static int SELECT_C = 2;

    /**
     * Snapshot returned by getCurrent. Writing to its fields does not change mCurrentTitle, so
     * state changes must go through setCurrent or setCurrentSelect.
     */
    private class Current {
        int select;
        int tab;
        int subTab;
    }

    /**
     * Shared-preferences key for whether the private placement notice still has to be shown; the
     * dialog's confirm listener writes false under it.
     */
    public final String IS_SHOW_PRIVATE_PLACEMENT_NOTICE = "IS_SHOW_PRIVATE_PLACEMENT_NOTICE";

    /**
     * Packed state. Bits 24-31 hold the current selection, and each selection owns one lower byte
     * with the tab in its high nibble and the sub-tab in its low nibble. Read and write it only
     * through the getter and setter methods at the end of the class.
     */
    private int mCurrentTitle = DEFAULT_VALUE;
    /**
     * Page passed to every list request, always together with a fixed 100; nothing in this class
     * changes it from 1.
     */
    private int mCurrentPage = 1;
    /**
     * Set true at the start of onDestroyView and reset in initViewState. The popup dismiss
     * listener checks it, so closing the popup during teardown does not rebuild the layout.
     */
    private boolean isDestroyView = false;

    //首页
    private HomePageManage mHomePageManager;
    private BoutiqueAdapter mBqAdapter;
    private NewInvestmentListAdapter mILAdapter;
    private GDProductAdapter mGDPAdapter;
    private FinanceMarketAdapter mFMAdpater;

    //总的数据
    private List<HomeProductX.ProductX> mHomeProduts;
    /**
     * Per-tab caches of the last loaded data. A null list means that tab has not loaded yet, and
     * the layout methods then call pullDownData; a non-null list is shown again without a request.
     */
    private List<Product> mFuLiProducts;
    private List<Product> mAnXiangProducts;
    private List<Product> mDingTouProducts;
    private List<Product> mZhaiquanProducts;
    private List<Product> mFinancingProducts;
    private List<Insurance> mInsuranceProducts;
    private List<Trust> mCreditTrustProducts;
    private List<Trust> mAssetProducts;
    private List<Placement> mSecurityPlacement;
    private List<Placement> mIndustMergePlacement;
    private List<Placement> mStableBenifitPlacement;
    private List<Placement> mAnotherPlacement;

    //下拉刷新、上拉加载
    private PullToRefreshView mPullToRefreshView;
    /**
     * Both are fetched again after each initListView call in the layout methods. Each adapter
     * keeps the list view that was current when it was first created.
     */
    private FooterListView mFooterListView;

    //tab 布局
    @ViewInject(R.id.ll_new_investment_top) private LinearLayout mLlTopLayout;
    @ViewClickListener(R.id.tv_top_tab_one) private TextView mTvTopOne;
    @ViewClickListener(R.id.tv_top_tab_two) private TextView mTvTopTwo;

    /**
     * Middle tab bar. changeToTitleOne hides it and the other layouts show it; it is also the
     * anchor for the sub-tab popup.
     */
    @ViewInject(R.id.ll_new_investment_middle) private LinearLayout mLlMiddlelayout;
    @ViewClickListener(R.id.tv_middle_tab_one) private TextView mTvMiddleOne;
    @ViewClickListener(R.id.tv_middle_tab_two) private TextView mTvMiddleTwo;
    @ViewClickListener(R.id.tv_middle_tab_three) private TextView mTvMiddleThree;
    @ViewClickListener(R.id.tv_middle_tab_four) private TextView mTvMiddleFour;
    /**
     * Label for the chosen sub-tab of the fourth tab. Every layout method hides it first, and only
     * changeToTitleThree shows it again, for tab 4.
     */
    @ViewInject(R.id.tv_layout_three) private TextView mTvThree;


    /**
     * Sub-tab drop-down for the fourth tab; created in initViewState and closed and dropped in
     * onDestroyView.
     */
    private NewProductListManagePop mNewProductListManagePop;

    /**
     * Source of every list request in onFetchPullDownData. It is created once in onCreate, so it
     * outlives view recreation.
     */
    private ProductManage mProductManage;

    //父级 Activity
    private MainActivity mParentActivity;

    /**
     * Notice shown in place of the sub-tab popup while isShowPrivatePlacementNotice is true;
     * confirming it turns the flag off.
     */
    private PrivatePlacementNoticeDialog mPrivatePlacementDialog;

    //是否显示私募公告
    private boolean isShowPrivatePlacementNotice = true;


    private InvestColumn invest;

    public NewInvestmentFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Only the host activity and the two managers are set here; views and tab state are set up
        // later in onCreateView.
        super.onCreate(savedInstanceState);
        ILog.x("执行方法3");
        //获得它的父级
        mParentActivity = (MainActivity)this.getActivity();

        //业务
        mHomePageManager = new HomePageManage(this.getActivity());
        mProductManage = new ProductManage(this.getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.layout_tmpfragment, container, false);

        // Must run before initViewState, because initViewState ends with switchLayout, which reads
        // the packed state this sets.
        getParams();

        initViewState(view);

        return view;
    }

    @Override
    public void onDestroyView() {

        // Raised before the popup is closed, so its dismiss listener skips switchLayout on a view
        // that is being torn down.
        isDestroyView = true;

        mHomePageManager = null;

        // initViewState rebuilds both the popup and the dialog on the next onCreateView, so here
        // they are closed and dropped rather than kept.
        mNewProductListManagePop.closePopupWindow();
        mNewProductListManagePop = null;

        mPrivatePlacementDialog.dimissDialog();
        mPrivatePlacementDialog = null;

        super.onDestroyView();
    }




    //上拉加载更多，暂时不处理
    @Override
    public void onPullUpData(boolean showLoading) {
        ILog.m("onPullUpData");
    }

    //下拉刷新
    @Override
    public void onPullDownData(boolean showLoading) {
        // Only logs. Requests start through pullDownData in the layout methods, and the fetch and
        // process overrides below do the work.
        ILog.m("onPullDownData");
    }




    /*
    网络请求  FetchData
    */
    @Override
    public Result onFetchPullDownData() {

        ILog.m("onFetchPullDownData");

        // The request is chosen from the packed state at the moment of fetching, so the state must
        // already hold the target tab. For example, select 1 with tab 4 requests
        // getProductListNew(99, 4, page, 100).
        Current current = getCurrent();

        ILog.m("select=" + current.select);
        ILog.m("tab=" + current.tab);
        ILog.m("subTab=" + current.subTab);

        // Any combination without a case, such as SELECT_A with tab 0 or SELECT_B with tab 5,
        // reaches the final return null.
        switch (current.select) {
            case SELECT_A:
                switch(current.tab) {
                    // Under SELECT_A, tabs 2 and 3 use the same request with 1 and 2 as the first
                    // argument, and sub-tabs 1 to 4 of tab 4 map to 3, 1, 4 and 2 in that order.
                    case 1:
                        // 保险
                        return mProductManage.getInsuranceList(mCurrentPage, 100);
                    case 2:
                        return mProductManage.getTrustOrMoneyListNew(1, mCurrentPage, 100);
                    case 3:
                        return mProductManage.getTrustOrMoneyListNew(2, mCurrentPage, 100);
                    case 4:
                        switch(current.subTab) {
                            case 1:
                                return mProductManage.getPrivatePlacementListNew(3, mCurrentPage, 100);
                            case 2:
                                return mProductManage.getPrivatePlacementListNew(1, mCurrentPage, 100);
                            case 3:
                                return mProductManage.getPrivatePlacementListNew(4, mCurrentPage, 100);
                            case 4:
                                return mProductManage.getPrivatePlacementListNew(2 , mCurrentPage, 100);
                        }
                }
                break;
            // Every SELECT_B tab uses getProductListNew. Tabs 1 to 3 differ only in the first
            // argument (3, 10, 1), with 2 as the second, and tab 4 passes 99 and 4.
            case SELECT_B:
                switch (current.tab) {
                    case 1:
                        return mProductManage.getProductListNew(3, 2, mCurrentPage, 100);
                    case 2:
                        return mProductManage.getProductListNew(10, 2, mCurrentPage, 100);
                    case 3:
                        return mProductManage.getProductListNew(1, 2, mCurrentPage, 100);
                    case 4:
                        return mProductManage.getProductListNew(99, 4, mCurrentPage, 100);
                }
                break;
            case SELECT_C:
                // SELECT_C ignores tab and sub-tab and always requests the same list, matching
                // changeToTitleOne, which shows a single list.
                return mProductManage.getProductListNew2(7, 2, mCurrentPage, 100);
        }
        return null;
    }

    @Override
    public Result onFetchPullUpData() {

        ILog.m("onFetchPullUpData");

        return null;
    }
    // **********网络请求 FetchData





    /*
    网络请求 ProcessData
     */
    @Override
    public void onProcessPullDownData(Result result) {
        ILog.m("onProcessPullDownData");

        // Decodes the same packed state the fetch used. onClick ignores tab clicks while
        // isRequesting() is true, which keeps those clicks from moving the state between fetch and
        // processing.
        Current current = getCurrent();

        ILog.m("select=" + current.select);
        ILog.m("tab=" + current.tab);
        ILog.m("subTab=" + current.subTab);

        switch(current.select) {
            case SELECT_A:
                switch(current.tab) {
                    case 1:
                        // Insurance data arrives as an array, unlike the other kinds. It is copied
                        // into a list that is created once and cleared on every load, so a null
                        // array leaves the list empty but non-null and the tab still counts as
                        // loaded.
                        Insurance[] insurances = (Insurance[]) result.getData();
                        if (mInsuranceProducts == null) {
                            mInsuranceProducts = new ArrayList<Insurance>();
                        }
                        mInsuranceProducts.clear();
                        if (insurances != null) {
                            for (int i = 0; i < insurances.length; i++) {
                                mInsuranceProducts.add(insurances[i]);
                            }
                        }
                        setInsuranceView(mInsuranceProducts);
                        break;
                    case 2:
                        // The trust and placement kinds arrive as lists and replace the cache
                        // exactly as returned.
                        mCreditTrustProducts = (List<Trust>) result.getData();
                        setCreditTrustView(mCreditTrustProducts);
                        break;
                    case 3:
                        mAssetProducts = (List<Trust>) result.getData();
                        setAssetView(mAssetProducts);
                        break;
                    case 4:
                        switch (current.subTab) {
                            case 1:
                                mSecurityPlacement = (List<Placement>) result.getData();
                                setSecurityPlacementView(mSecurityPlacement);
                                break;
                            case 2:
                                mIndustMergePlacement = (List<Placement>)result.getData();
                                setIndustyMergePlacementView(mIndustMergePlacement);
                                break;
                            case 3:
                                mStableBenifitPlacement = (List<Placement>)result.getData();
                                setStableBenifitPlacementView(mStableBenifitPlacement);
                                break;
                            case 4:
                                mAnotherPlacement = (List<Placement>)result.getData();
                                setAnotherPlacementPlacementView(mAnotherPlacement);
                                break;
                        }
                }
                break;
            case SELECT_B:
                // Every SELECT_B tab receives a ProductList wrapper. Tab 1 is shown with isFuli
                // true, tabs 2 and 3 with false, and tab 4 uses NewInvestmentListAdapter instead
                // of the GD adapter.
                ProductList pl = (ProductList) result.getData();
                switch (current.tab) {
                    case 1:
                        setGDPAdapterView(pl.getProductList(), true);
                        mFuLiProducts = pl.getProductList();
                        break;
                    case 2:
                        setGDPAdapterView(pl.getProductList(), false);
                        mAnXiangProducts = pl.getProductList();
                        break;
                    case 3:
                        //定投也使用gdp的
                        setGDPAdapterView(pl.getProductList(), false);
                        mDingTouProducts = pl.getProductList();
                        break;

                    case 4:
                        setNewInvestmentListAdapterView(pl.getProductList());
                        mZhaiquanProducts = pl.getProductList();
                        break;
                }


                break;
            case SELECT_C:
                // SELECT_C is shown with isFuli true, the same as SELECT_B tab 1.
                ProductList plist = (ProductList)result.getData();
                setGDPAdapterView(plist.getProductList(), true);
                mFinancingProducts = plist.getProductList();
                break;
        }

        // Refreshing is stopped here and in onErrorPullDownData, so the spinner ends on both
        // success and failure before the base class handles the result.
        mPullToRefreshView.setRefreshing(false);

        super.onProcessPullDownData(result);
    }

    @Override
    public void onProcessPullUpData(Result result) {
        ILog.m("onProcessPullUpData");
        super.onProcessPullUpData(result);
    }

    @Override
    public void onErrorPullDownData(Result result) {
        ILog.m("onErrorPullDownData");
        Current current = getCurrent();

        ILog.m("select=" + current.select);
        ILog.m("tab=" + current.tab);
        ILog.m("subTab=" + current.subTab);

        mPullToRefreshView.setRefreshing(false);
        super.onErrorPullDownData(result);
    }

    @Override
    public void onErrorPullUpData(Result result) {
        ILog.m("onErrorPullUpData");
        super.onErrorPullUpData(result);
    }

    @Override
    protected void onReload() {

        Current current = getCurrent();

        ILog.m("select=" + current.select);
        ILog.m("tab=" + current.tab);
        ILog.m("subTab=" + current.subTab);

        // Only reloads when no request is running. switchLayout requests again only if the current
        // tab's cache is still null; otherwise it shows the cached list.
        if (!isRequesting()) {
            bg_showLoading(getString(R.string.loading_txt));
            switchLayout(getView());
        }
    }
    // **********网络请求 ProcessData

    /*
    *变动布局
     */
    @Override
    public void onClick(View v) {
        ILog.m("onClick");
        ILog.m("currentTitle=" + mCurrentTitle);

        Current current = getCurrent();

        ILog.m("select=" + current.select);
        ILog.m("tab=" + current.tab);
        ILog.m("subTab=" + current.subTab);

        // Clicks are dropped while a request runs or the refresh view animates, so a tab click
        // cannot change the packed state while a request is pending.
        if (isRequesting()) {
            //请求中不作处理
            ILog.m("onClick isRequesting ignore");
            return;
        }


        if(mPullToRefreshView != null) {
            ILog.m("OnClick refresing=" + mPullToRefreshView.getRefreshing());
            ILog.m("OnClick animating=" + mPullToRefreshView.isAnimating());
            if(mPullToRefreshView.isAnimating()) {
                return;
            }
        }

        // Each of the first three middle tabs keeps the current selection and resets the sub-tab
        // to 1. It rebuilds only when the tab actually changes, so clicking the active tab does
        // nothing.
        int id = v.getId();
        switch (id) {
            case R.id.tv_middle_tab_one:
                if (current.tab != 1) {
                    setCurrent(current.select, 1, 1);
                    switchLayout(this.getView());
                }
                break;
            case R.id.tv_middle_tab_two:
                if (current.tab != 2) {
                    setCurrent(current.select, 2, 1);
                    switchLayout(this.getView());
                }
                break;
            case R.id.tv_middle_tab_three:
                if (current.tab != 3) {
                    setCurrent(current.select, 3, 1);
                    switchLayout(this.getView());
                }
                break;
            // Under SELECT_A, tab four opens the notice dialog until it has been confirmed once.
            // After that it opens the sub-tab popup under the middle bar, and the popup's buttons
            // pick the sub-tab. Under other selections it switches to tab 4 like the other middle
            // tabs.
            case R.id.tv_middle_tab_four:
                ILog.m("onClick middle_tab_four");
                if (current.select == SELECT_A) {
                    ILog.x("私募弹窗");
                    if (isShowPrivatePlacementNotice) {
                        mPrivatePlacementDialog.showDialog();
                    } else {
                        if (mNewProductListManagePop != null) {
                            mNewProductListManagePop.showDropPopupWindow(mLlMiddlelayout);
                        }
                    }
                } else {
                    if (current.tab != 4) {
                        ILog.x("进入债权转让");
                        setCurrent(current.select, 4, 1);
                        switchLayout(this.getView());
                    }
                }
                break;
            // The top tabs change only the selection byte, so each selection comes back with the
            // tab and sub-tab it had last. For example, SELECT_B tab 3 is restored after a visit
            // to SELECT_C.
            case R.id.tv_top_tab_one:
                if (current.select != SELECT_B) {
                    setCurrentSelect(SELECT_B);
                    switchLayout(this.getView());
                }
                break;
            case R.id.tv_top_tab_two:
                if (current.select != SELECT_C) {
                    setCurrentSelect(SELECT_C);
                    switchLayout(this.getView());
                }
                break;
        }
    }


    /**
     * Same as getParams, but reads selection, tab and sub-tab from the host MainActivity instead
     * of the fragment arguments, then reloads the notice flag from preferences.
     */
    private void getNewParams() {
        int select = mParentActivity.getSelect();
        int tab = mParentActivity.getTab();
        int subTab = mParentActivity.getSubTab();
            ILog.x("获得select = " + select + ",tab = " + tab + "," + "subTab = " + subTab);
        setCurrent(select, tab, subTab);
        //是否显示私募公告
        isShowPrivatePlacementNotice = AndroidUtils.getSharedPreferencesBoolean(this.getActivity(), IS_SHOW_PRIVATE_PLACEMENT_NOTICE, true);
    }

    /**
     * Without arguments the screen opens on SELECT_B, tab 1, sub-tab 1. With arguments, any
     * missing key defaults to 1, so a missing current_select also means SELECT_B, and a selection
     * outside 0-2 becomes SELECT_C through setCurrent's default branch.
     */
    private void getParams() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            int select = bundle.getInt("current_select", 1);
            int tab = bundle.getInt("current_tab", 1);
            int subTab = bundle.getInt("current_sub_tab", 1);
            ILog.x("取select = " + select + ",tab = " + tab + "," + "subTab = " + subTab);
            setCurrent(select, tab, subTab);
        } else {
            setCurrent(SELECT_B, 1, 1);
        }
        //是否显示私募公告
        isShowPrivatePlacementNotice = AndroidUtils.getSharedPreferencesBoolean(this.getActivity(), IS_SHOW_PRIVATE_PLACEMENT_NOTICE, true);
    }

    /*
    初始化视图 Layout
     */
    private void initViewState(View view) {
        ILog.x("执行方法2");
        // Reset because the fragment can get a new view after onDestroyView set the flag;
        // otherwise the dismiss listener would keep skipping its layout rebuild.
        isDestroyView = false;
        // The first call binds the @ViewInject fields. The second is given this fragment as
        // listener for the @ViewClickListener fields, whose clicks onClick tells apart by view id.
        // Both must run before the listeners below and before switchLayout, since all of them use
        // these fields.
        ViewInjectUtils.injectViews(NewInvestmentFragment.class, this, view);
        ViewInjectUtils.injectViewsWithClickListener(NewInvestmentFragment.class, this, view, this);

        //pop
        mNewProductListManagePop = new NewProductListManagePop(getActivity());
        // Each popup button stores tab 4 with its own sub-tab under the current selection and
        // closes the popup. Nothing is rebuilt here because the dismiss listener does it from this
        // state, so setCurrent has to come before the close.
        mNewProductListManagePop.setOnButtonClickListener(new NewProductListManagePop.OnButtonClickListener() {
            @Override
            public void onTabOneClick(View v) {
                setCurrent(getCurrentSelect(), 4, 1);
                mNewProductListManagePop.closePopupWindow();
            }

            @Override
            public void onTabTwoClick(View v) {
                setCurrent(getCurrentSelect(), 4, 2);
                mNewProductListManagePop.closePopupWindow();
            }

            @Override
            public void onTabThreeClick(View v) {
                setCurrent(getCurrentSelect(), 4, 3);
                mNewProductListManagePop.closePopupWindow();
            }

            @Override
            public void onTabFourClick(View v) {
                setCurrent(getCurrentSelect(), 4, 4);
                mNewProductListManagePop.closePopupWindow();
            }
        });
        // While the popup shows, the fourth tab gets its showing label and is highlighted
        // directly, because the packed state may still point at another tab.
        mNewProductListManagePop.setOnShowListener(new BasePopWindowManage.OnShowListener() {
            @Override
            public void onShow(View contentView) {
                ILog.m(" pop onShow");
                mTvMiddleFour.setText(R.string.tab_private_placement_showing);
                displayTabWhenShowDialog();
            }
        });
        mNewProductListManagePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ILog.m(" pop onDismiss");
                // Guarded by isDestroyView because onDestroyView closes this popup. Otherwise the
                // label is restored and the layout is rebuilt for the sub-tab a button stored.
                if (!isDestroyView) {
                    mTvMiddleFour.setText(R.string.tab_private_placement);
                    switchLayout(NewInvestmentFragment.this.getView());
                }
            }
        });

        //公告提醒
        mPrivatePlacementDialog = new PrivatePlacementNoticeDialog(this.getActivity());
        // Confirming writes false to preferences only while the flag is still true, so the write
        // happens once. It then jumps straight to tab 4, sub-tab 1, without opening the popup.
        mPrivatePlacementDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowPrivatePlacementNotice) {
                    AndroidUtils.writeSharedPreferencesBoolean(NewInvestmentFragment.this.getActivity(), IS_SHOW_PRIVATE_PLACEMENT_NOTICE, false);
                }
                isShowPrivatePlacementNotice = false;
                mPrivatePlacementDialog.dimissDialog();
                setCurrent(getCurrentSelect(), 4, 1);
                switchLayout(NewInvestmentFragment.this.getView());
            }
        });


        // The loading toolkit is set up before switchLayout, which can start a request at once.
        initLoadingTookit(view);

        switchLayout(view);
    }

    /**
     * Marks the fourth middle tab as active and the other three as inactive without touching the
     * packed state.
     */
    private void displayTabWhenShowDialog() {
        mTvMiddleFour.setBackgroundResource(R.drawable.underline_red);
        mTvMiddleFour.setTextColor(getResources().getColor(R.color.textcolor_red));
        mTvMiddleThree.setBackgroundColor(getResources().getColor(R.color.transparent));
        mTvMiddleThree.setTextColor(getResources().getColor(R.color.textcolor_dark));
        mTvMiddleOne.setBackgroundColor(getResources().getColor(R.color.transparent));
        mTvMiddleOne.setTextColor(getResources().getColor(R.color.textcolor_dark));
        mTvMiddleTwo.setBackgroundColor(getResources().getColor(R.color.transparent));
        mTvMiddleTwo.setTextColor(getResources().getColor(R.color.textcolor_dark));
    }

    /**
     * Rebuilds the tab bar and list for the current packed state; a null view makes it do nothing.
     * Only SELECT_B uses the four-tab layout. Every other selection, SELECT_A included, takes the
     * default branch into changeToTitleOne.
     */
    private void switchLayout(View view) {
        ILog.m("switchlayout");

        if (view != null) {
            Current current = getCurrent();

            ILog.m("select=" + current.select);
            ILog.m("tab=" + current.tab);
            ILog.m("subTab=" + current.subTab);

            switch (current.select) {
                case SELECT_B:
                    mTvTopTwo.setTextColor(getResources().getColor(R.color.white));
                    mTvTopTwo.setBackgroundColor(getResources().getColor(R.color.transparent));
                    mTvTopOne.setTextColor(getResources().getColor(R.color.textcolor_red));
                    mTvTopOne.setBackgroundColor(getResources().getColor(R.color.white));
                    changeToTitleTwo(view, current.tab, current.subTab);
                    break;
                default:
                     mTvTopTwo.setTextColor(getResources().getColor(R.color.textcolor_red));
                    mTvTopTwo.setBackgroundColor(getResources().getColor(R.color.white));
                    mTvTopOne.setTextColor(getResources().getColor(R.color.white));
                    mTvTopOne.setBackgroundColor(getResources().getColor(R.color.transparent));
                    changeToTitleOne(view, current.tab, current.subTab);
                    break;
            }
        }
    }

    /**
     * Single-list layout. It hides the sub-tab label and the middle bar, rebuilds the list view
     * and shows the cached SELECT_C list, requesting it when that cache is still null. Its tab
     * arguments are not read.
     */
    private void changeToTitleOne(View view, int subTitle, int threeTitle) {
        ILog.m("changeToTitleOne");

        mTvThree.setVisibility(View.GONE);
        mLlMiddlelayout.setVisibility(View.GONE);
        // initListView runs on every layout switch, so the pull view and list view are fetched
        // again right after it.
        initListView(view, true, false);
        mPullToRefreshView = getPullToRefreshView();
        mFooterListView = getListView();
        mFooterListView.setBackgroundColor(this.getResources().getColor(R.color.gray_background));

        if(mFinancingProducts == null) {
            pullDownData(true);
        } else {
            setGDPAdapterView(mFinancingProducts, true);
        }
    }

    /**
     * Four-tab layout: subTitle receives the tab and threeTitle the sub-tab, which is only logged
     * here. Any tab other than 2, 3 or 4 falls into the first case and highlights the first tab
     * with its cache.
     */
    private void changeToTitleTwo(View view, int subTitle, int threeTitle) {
        ILog.m("changeToTitleTwo");
        ILog.x("查询subTitle:" + subTitle);
        ILog.x("查询threeTitle:" + threeTitle);

        mTvThree.setVisibility(View.GONE);

        mLlMiddlelayout.setVisibility(View.VISIBLE);
        mTvMiddleOne.setText(R.string.tab_fuli);
        mTvMiddleTwo.setText(R.string.tab_anxiang);
        mTvMiddleThree.setText(R.string.tab_dingtou);
        mTvMiddleFour.setText(R.string.tab_zhaiquan);

        initListView(view, true, false);
        mPullToRefreshView = getPullToRefreshView();
        mFooterListView = getListView();
        mFooterListView.setBackgroundColor(this.getResources().getColor(R.color.gray_background));

        List<Product> list;

        switch (subTitle) {
            case 2:
                list = mAnXiangProducts;

                mTvMiddleTwo.setBackgroundResource(R.drawable.underline_red);
                mTvMiddleTwo.setTextColor(getResources().getColor(R.color.textcolor_red));
                mTvMiddleOne.setBackgroundColor(getResources().getColor(R.color.transparent));
                mTvMiddleOne.setTextColor(getResources().getColor(R.color.textcolor_dark));
                mTvMiddleThree.setBackgroundColor(getResources().getColor(R.color.transparent));
                mTvMiddleThree.setTextColor(getResources().getColor(R.color.textcolor_dark));
                mTvMiddleFour.setBackgroundResource(R.drawable.transparent);
                mTvMiddleFour.setTextColor(getResources().getColor(R.color.textcolor_dark));
                break;
            case 3:
                list = mDingTouProducts;

                mTvMiddleThree.setBackgroundResource(R.drawable.underline_red);
                mTvMiddleThree.setTextColor(getResources().getColor(R.color.textcolor_red));
                mTvMiddleOne.setBackgroundColor(getResources().getColor(R.color.transparent));
                mTvMiddleOne.setTextColor(getResources().getColor(R.color.textcolor_dark));
                mTvMiddleTwo.setBackgroundColor(getResources().getColor(R.color.transparent));
                mTvMiddleTwo.setTextColor(getResources().getColor(R.color.textcolor_dark));
                mTvMiddleFour.setBackgroundResource(R.drawable.transparent);
                mTvMiddleFour.setTextColor(getResources().getColor(R.color.textcolor_dark));

                break;
            case 4:
                list = mZhaiquanProducts;

                mTvMiddleFour.setBackgroundResource(R.drawable.underline_red);
                mTvMiddleFour.setTextColor(getResources().getColor(R.color.textcolor_red));
                mTvMiddleThree.setBackgroundResource(R.drawable.transparent);
                mTvMiddleThree.setTextColor(getResources().getColor(R.color.textcolor_dark));
                mTvMiddleOne.setBackgroundColor(getResources().getColor(R.color.transparent));
                mTvMiddleOne.setTextColor(getResources().getColor(R.color.textcolor_dark));
                mTvMiddleTwo.setBackgroundColor(getResources().getColor(R.color.transparent));
                mTvMiddleTwo.setTextColor(getResources().getColor(R.color.textcolor_dark));
                break;
            case 1:
            default:
                list = mFuLiProducts;

                mTvMiddleOne.setBackgroundResource(R.drawable.underline_red);
                mTvMiddleOne.setTextColor(getResources().getColor(R.color.textcolor_red));
                mTvMiddleTwo.setBackgroundColor(getResources().getColor(R.color.transparent));
                mTvMiddleTwo.setTextColor(getResources().getColor(R.color.textcolor_dark));
                mTvMiddleThree.setBackgroundColor(getResources().getColor(R.color.transparent));
                mTvMiddleThree.setTextColor(getResources().getColor(R.color.textcolor_dark));
                mTvMiddleFour.setBackgroundResource(R.drawable.transparent);
                mTvMiddleFour.setTextColor(getResources().getColor(R.color.textcolor_dark));
                break;
        }

        // A null cache triggers a request, and onProcessPullDownData shows its result. Otherwise
        // the cache is redisplayed with the same adapter and isFuli flag that processing uses; for
        // example, tab 1 goes to the GD adapter with true. A tab outside 1-4 with a non-null list
        // matches no case and sets nothing.
        if(list == null) {
            pullDownData(true);
        } else {
            switch (subTitle) {
                case 1:
                    setGDPAdapterView(list, true);
                    break;
                case 2:
                    setGDPAdapterView(list, false);
                    break;
                case 3:
                    setGDPAdapterView(list, false);
                    break;
                case 4:
                    setNewInvestmentListAdapterView(list);
                    break;
            }
        }
    }

    /**
     * Layout with the insurance, credit, asset and private placement labels. It highlights the
     * chosen tab, shows mTvThree with the sub-tab's label for tab 4, and in each case redisplays
     * the cache or calls pullDownData when the cache is null. A tab outside 1-4 only relabels the
     * bar.
     */
    private void changeToTitleThree(View view, int subTitle, int threeTitle) {
        ILog.m("changeToTitleThree");

        mTvThree.setVisibility(View.GONE);

        mLlMiddlelayout.setVisibility(View.VISIBLE);
        mTvMiddleOne.setText(R.string.tab_insurance);
        mTvMiddleTwo.setText(R.string.tab_credit);
        mTvMiddleThree.setText(R.string.tab_assert);
        mTvMiddleFour.setText(R.string.tab_private_placement);
        mTvMiddleFour.setVisibility(View.VISIBLE);

        initListView(view, true, false);
        mPullToRefreshView = getPullToRefreshView();
        mFooterListView = getListView();
        mFooterListView.setBackgroundColor(this.getResources().getColor(R.color.gray_background));

        switch (subTitle) {
            case 2:
                mTvMiddleTwo.setBackgroundResource(R.drawable.underline_red);
                mTvMiddleTwo.setTextColor(getResources().getColor(R.color.textcolor_red));
                mTvMiddleOne.setBackgroundColor(getResources().getColor(R.color.transparent));
                mTvMiddleOne.setTextColor(getResources().getColor(R.color.textcolor_dark));
                mTvMiddleThree.setBackgroundColor(getResources().getColor(R.color.transparent));
                mTvMiddleThree.setTextColor(getResources().getColor(R.color.textcolor_dark));
                mTvMiddleFour.setBackgroundColor(getResources().getColor(R.color.transparent));
                mTvMiddleFour.setTextColor(getResources().getColor(R.color.textcolor_dark));
                if (mCreditTrustProducts == null) {
                    pullDownData(true);
                } else {
                    setCreditTrustView(mCreditTrustProducts);
                }
                break;
            case 3:
                mTvMiddleThree.setBackgroundResource(R.drawable.underline_red);
                mTvMiddleThree.setTextColor(getResources().getColor(R.color.textcolor_red));
                mTvMiddleOne.setBackgroundColor(getResources().getColor(R.color.transparent));
                mTvMiddleOne.setTextColor(getResources().getColor(R.color.textcolor_dark));
                mTvMiddleTwo.setBackgroundColor(getResources().getColor(R.color.transparent));
                mTvMiddleTwo.setTextColor(getResources().getColor(R.color.textcolor_dark));
                mTvMiddleFour.setBackgroundColor(getResources().getColor(R.color.transparent));
                mTvMiddleFour.setTextColor(getResources().getColor(R.color.textcolor_dark));
                if (mAssetProducts == null) {
                    pullDownData(true);
                } else {
                    setAssetView(mAssetProducts);
                }
                break;
            case 4:
                mTvThree.setVisibility(View.VISIBLE);
                mTvMiddleFour.setBackgroundResource(R.drawable.underline_red);
                mTvMiddleFour.setTextColor(getResources().getColor(R.color.textcolor_red));
                mTvMiddleThree.setBackgroundColor(getResources().getColor(R.color.transparent));
                mTvMiddleThree.setTextColor(getResources().getColor(R.color.textcolor_dark));
                mTvMiddleOne.setBackgroundColor(getResources().getColor(R.color.transparent));
                mTvMiddleOne.setTextColor(getResources().getColor(R.color.textcolor_dark));
                mTvMiddleTwo.setBackgroundColor(getResources().getColor(R.color.transparent));
                mTvMiddleTwo.setTextColor(getResources().getColor(R.color.textcolor_dark));
                // Sub-tabs 1 to 4 line up with the four private placement requests in
                // onFetchPullDownData. Any other sub-tab leaves the list as built and makes no
                // request.
                switch (threeTitle) {
                    case 1:
                        mTvThree.setText(R.string.tab_security);
                        if (mSecurityPlacement == null) {
                            pullDownData(true);
                        } else {
                            setSecurityPlacementView(mSecurityPlacement);
                        }
                        break;
                    case 2:
                        mTvThree.setText(R.string.tab_industrial_merge);
                        if(mIndustMergePlacement == null) {
                            pullDownData(true);
                        } else {
                            setIndustyMergePlacementView(mIndustMergePlacement);
                        }
                        break;
                    case 3:
                        mTvThree.setText(R.string.tab_stable_benefit);
                        if(mStableBenifitPlacement == null) {
                            pullDownData(true);
                        } else {
                            setStableBenifitPlacementView(mStableBenifitPlacement);
                        }
                        break;
                    case 4:
                        mTvThree.setText(R.string.tab_alternative_investment);
                        if(mAnotherPlacement == null) {
                            pullDownData(true);
                        } else {
                            setAnotherPlacementPlacementView(mAnotherPlacement);
                        }
                        break;
                }
                break;
            case 1:
                mTvMiddleOne.setBackgroundResource(R.drawable.underline_red);
                mTvMiddleOne.setTextColor(getResources().getColor(R.color.textcolor_red));
                mTvMiddleTwo.setBackgroundColor(getResources().getColor(R.color.transparent));
                mTvMiddleTwo.setTextColor(getResources().getColor(R.color.textcolor_dark));
                mTvMiddleThree.setBackgroundColor(getResources().getColor(R.color.transparent));
                mTvMiddleThree.setTextColor(getResources().getColor(R.color.textcolor_dark));
                mTvMiddleFour.setBackgroundColor(getResources().getColor(R.color.transparent));
                mTvMiddleFour.setTextColor(getResources().getColor(R.color.textcolor_dark));
                if (mInsuranceProducts == null) {
                    pullDownData(true);
                } else {
                    setInsuranceView(mInsuranceProducts);
                }
                break;
            default:
                break;
        }
    }
    // ************ 初始化视图

    // get and set view

    /*
    设置不同的Adapter
     */
    private void setBqAdapterView(List<HomeProductX.ProductX> list) {
        ILog.m("setBqAdapterView");
        if (mBqAdapter == null) {
            mBqAdapter = new BoutiqueAdapter(getActivity(), mFooterListView);
        }
        mBqAdapter.setList(list);
    }

    /**
     * Like the other setters, this builds its adapter on first use with the list view current at
     * that moment, then only replaces the adapter's data.
     */
    private void setNewInvestmentListAdapterView(List<Product> list) {
        ILog.m("setNIAdapterView");
        if (mILAdapter == null) {
            mILAdapter = new NewInvestmentListAdapter(getActivity(), mFooterListView);
        }
        mILAdapter.setList(list);
    }

    /**
     * The GD adapter is shared by SELECT_C and SELECT_B tabs 1 to 3. isFuli is set on every call,
     * after the list, so each switch replaces the previous tab's flag.
     */
    private void setGDPAdapterView(List<Product> list, boolean isFuli) {
        ILog.m("setGDPAdapterView");
        if (mGDPAdapter == null) {
            mGDPAdapter = new GDProductAdapter(getActivity(), mFooterListView);
        }
        mGDPAdapter.setList(list);
        mGDPAdapter.setIsFuli(isFuli);
    }

    /**
     * One FinanceMarketAdapter serves all seven kinds. The number given to the constructor comes
     * from whichever setter runs first, and each setter passes its own number, 1 to 7, to setList.
     */
    private void setInsuranceView(List<Insurance> list) {
        ILog.m("setInsuranceView");
        if (mFMAdpater == null) {
            mFMAdpater = new FinanceMarketAdapter(getActivity(), mFooterListView, 1);
        }
        mFMAdpater.setList(list, 1);
    }

    private void setCreditTrustView(List<Trust> list) {
        ILog.m("setCreditTrustView");
        if (mFMAdpater == null) {
            mFMAdpater = new FinanceMarketAdapter(getActivity(), mFooterListView, 2);
        }
        mFMAdpater.setList(list, 2);
    }

    private void setAssetView(List<Trust> list) {
        ILog.m("setAssetView");
        if (mFMAdpater == null) {
            mFMAdpater = new FinanceMarketAdapter(getActivity(), mFooterListView, 3);
        }
        mFMAdpater.setList(list, 3);
    }

    private void setSecurityPlacementView(List<Placement> list) {
        ILog.m("setSecurityPlacementView");
        if (mFMAdpater == null) {
            mFMAdpater = new FinanceMarketAdapter(getActivity(), mFooterListView, 4);
        }
        mFMAdpater.setList(list, 4);
    }

    private void setIndustyMergePlacementView(List<Placement> list) {
        ILog.m("setSecurityPlacementView");
        if (mFMAdpater == null) {
            mFMAdpater = new FinanceMarketAdapter(getActivity(), mFooterListView, 5);
        }
        mFMAdpater.setList(list, 5);
    }

    private void setStableBenifitPlacementView(List<Placement> list) {
        ILog.m("setSecurityPlacementView");
        if (mFMAdpater == null) {
            mFMAdpater = new FinanceMarketAdapter(getActivity(), mFooterListView, 6);
        }
        mFMAdpater.setList(list, 6);
    }

    private void setAnotherPlacementPlacementView(List<Placement> list) {
        ILog.m("setSecurityPlacementView");
        if (mFMAdpater == null) {
            mFMAdpater = new FinanceMarketAdapter(getActivity(), mFooterListView, 7);
        }
        mFMAdpater.setList(list, 7);
    }


    //===========get and set ==================
    private void setCurrentSelect(int select) {

        ILog.m("setCurrentSelect select=" + select);
        // Replaces only the top byte. Shift binds tighter than & and |, so each line is
        // (mCurrentTitle & 0x00FFFFFF) | (select << 24). From 0x01114211, selecting 2 gives
        // 0x02114211 and keeps every selection's tab byte.
        switch(select) {
            case 0:
                mCurrentTitle = mCurrentTitle & 0x00FFFFFF | SELECT_A << 24;
                break;
            case 1:
                mCurrentTitle = mCurrentTitle & 0x00FFFFFF | SELECT_B << 24;
                break;
            case 2:
                mCurrentTitle = mCurrentTitle & 0x00FFFFFF | SELECT_C << 24;
                break;
            // Any other value is treated as SELECT_C.
            default:
                setCurrentSelect(2);
                break;
        }
        ILog.m("setCurrentSelect mCurrentTitle=" + String.format("%02X", mCurrentTitle));
    }

    // select 存在最高字节
    private int getCurrentSelect( ) {
        // The unsigned shift keeps the top byte from sign-extending; 0x02114211 yields 2.
        int select = (0xFF000000 & mCurrentTitle) >>> 24;
        return select;
    }

    // 每个 select 占一个字节：高 4 位为 tab，低 4 位为 subTab
    private void setCurrent(int select, int tab, int subTab) {

        ILog.m( "xxx setCurrent select=" + select + " tab=" + tab + " subTab=" + subTab);
        ILog.m( "xxx mCurrentTitle=" + String.format("%02X", mCurrentTitle));

        // Tab and sub-tab are masked to 4 bits each, so values 0 to 15 fit and larger ones wrap.
        // For example, tab 4 and sub-tab 2 give 0x42.
        int tmp = (0x0000000F & tab) << 4 | (0x0000000F & subTab);
        ILog.m( "xxx tmp=" + String.format("%02X", tmp));

        int eraser = 0xFF;

        // Each case sets the top byte to the selection, then clears that selection's byte with the
        // inverted mask and writes tmp into it. For select 1, tab 4 and sub-tab 2, starting from
        // 0x01111111: eraser becomes ~0xFF00 = 0xFFFF00FF, tmp becomes 0x4200, and the result is
        // 0x01114211.
        switch(select) {
            case 0:
                eraser = 0xFF << (SELECT_A * 8);
                mCurrentTitle = mCurrentTitle & 0x00FFFFFF | SELECT_A << 24;
                ILog.m( "xxx mCurrentTitle=" + String.format("%02X", mCurrentTitle));
                eraser = ~(eraser) ;
                ILog.m( "xxx eraser=" + String.format("%02X", eraser));
                tmp = tmp << (SELECT_A * 8);
                ILog.m( "xxx tmp=" + String.format("%02X", tmp));
                mCurrentTitle = mCurrentTitle & eraser | tmp;
                break;
            case 1:
                eraser = 0xFF << (SELECT_B * 8);
                mCurrentTitle = mCurrentTitle & 0x00FFFFFF | SELECT_B << 24;
                ILog.m( "xxx mCurrentTitle=" + String.format("%02X", mCurrentTitle));
                eraser = ~(eraser) ;
                ILog.m( "xxx eraser=" + String.format("%02X", eraser));
                tmp = tmp << (SELECT_B * 8);
                ILog.m( "xxx tmp=" + String.format("%02X", tmp));
                mCurrentTitle = mCurrentTitle & eraser | tmp;
                break;
            case 2:
                eraser = 0xFF << (SELECT_C * 8);
                mCurrentTitle = mCurrentTitle & 0x00FFFFFF | SELECT_C << 24;
                ILog.m( "xxx mCurrentTitle=" + String.format("%02X", mCurrentTitle));
                eraser = ~(eraser) ;
                ILog.m( "xxx eraser=" + String.format("%02X", eraser));
                tmp = tmp << (SELECT_C * 8);
                ILog.m( "xxx tmp=" + String.format("%02X", tmp));
                mCurrentTitle = mCurrentTitle & eraser | tmp;
                break;
            // Any other selection is stored as SELECT_C.
            default:
                setCurrent(2, tab, subTab);
                break;
        }

        ILog.m("xxx mCurrentTitle = " + String.format("%02X", mCurrentTitle));


    }


    /**
     * Decodes the top byte as the selection and that selection's own byte as tab and sub-tab; from
     * 0x01114211 it returns select 1, tab 4, sub-tab 2. A selection byte outside 0-2 matches no
     * case and leaves tab and sub-tab at 0, though the two setters only ever store 0-2.
     */
    private Current getCurrent() {
        ILog.m( "xxxx getCurrent");
        int select =  getCurrentSelect();

        Current current = new Current();

        current.select = select;

        switch(select) {
            case 0 :
                int tmp = 0x000000FF << (SELECT_A * 8);
                tmp = tmp & mCurrentTitle;
                tmp = tmp >> (SELECT_A * 8);
                current.tab = (0xF0 & tmp) >> 4;
                current.subTab = (0x0F) & tmp;
                break;
            case 1 :
                tmp =0x000000FF << (SELECT_B * 8);
                tmp = tmp & mCurrentTitle;
                tmp = tmp >> (SELECT_B * 8);
                current.tab = (0xF0 & tmp) >> 4;
                current.subTab = (0x0F) & tmp;
                break;
            case 2:
                tmp =0x000000FF << (SELECT_C * 8);
                tmp = tmp & mCurrentTitle;
                tmp = tmp >> (SELECT_C * 8);
                current.tab = (0xF0 & tmp) >> 4;
                current.subTab = (0x0F) & tmp;
                break;
        }

        return current;
    }



    // ************** get set view




}
