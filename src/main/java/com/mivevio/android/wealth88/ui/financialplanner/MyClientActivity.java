/*
 * Shows the planner's client list under a header of client counts. The list pages in through a
 * footer loader and pull-to-refresh, and is filtered by a type picked in a drop-down popup and by
 * an optional start/end date range. Every list request goes through pullData, whose isRequestting
 * flag is cleared again in setContentView or doErrorData. doFetchData builds each request from the
 * shared page, stime, etime and mType fields. doProcessData sends the list result to
 * setContentView and the header result to initData.
 */
package com.mivevio.android.wealth88.ui.financialplanner;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.UserManage;
import com.mivevio.android.wealth88.api.www.FinanceManage;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.cafp.BPFriend;
import com.mivevio.android.wealth88.model.cafp.BusiPartner;
import com.mivevio.android.wealth88.model.cafp.CafpInfo;
import com.mivevio.android.wealth88.ui.abstractactivity.ActivityWithLoadingTookit;
import com.mivevio.android.wealth88.ui.adapter.MyClientAdapter;
import com.mivevio.android.wealth88.ui.uidialog.BusiPartnerDialogManager;
import com.mivevio.android.wealth88.ui.widget.footerListView.FooterListView;
import com.mivevio.android.wealth88.ui.widget.refreshlistview.PullToRefreshView;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.CharSequenceFormatUtils;
import com.mivevio.android.wealth88.util.ILog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyClientActivity extends ActivityWithLoadingTookit {

    /**
     * Request tags: doFetchData and doProcessData switch on the Result type to tell the list
     * request from the header-counts request.
     */
    private final int GET_CLIENT_LIST = 1;
    private final int GET_CLIENT_HEAD = 2;
    /**
     * Rows asked for per page; page starts at 1 and grows by one after each non-empty page.
     */
    private final int PAGE_SIZE = 10;

    private FinanceManage mFinanceManage;
    private PullToRefreshView mPullToRefreshScrollView;
    private FooterListView mFooterListView;
    /**
     * Set by pullData before a list request and cleared when its result or error is handled; while
     * set, further pullData calls are dropped, so footer and refresh triggers never overlap.
     */
    private boolean isRequestting = false;
    private MyClientAdapter mAdapter;
    private RelativeLayout mRlTitle;
    private PopupWindow mSelectPopupWindow;
    private ImageView mIvArrow;
    private LinearLayout mLlCenter,mLlEndTime,mLlStartTime;
    private ImageView mIvRight;
    private View mHeadView;
    private CafpInfo mCi;
    private TextView mStateTitle;
    /**
     * True while the date search panel mFindView is expanded; toggle flips it after choosing the
     * animation direction.
     */
    private boolean isLook = false;
    private View mFindView;
    private TextView mTvStartTime,mTvEndTime,mTvSeek,mTvSeekLeft;
    private ImageView mIvSeekIcon1,mIvSeekIcon2;
    private BusiPartnerDialogManager mBPDmanager;
    //开始时间
    private Date sDate = null;
    //结束时间
    private Date eDate = null;
    /**
     * Date strings from the picker dialog, sent as the list request's time range; sDate and eDate
     * keep the Date form only for the order check in seekWithDate.
     */
    private String etime = null;
    private String stime = null;
    private String name = null;
    /**
     * List filter sent with each request, set by the popup items: 0 all, 1 subscribed, 2 not
     * subscribed.
     */
    private int mType = 0;
    //客户总数
    private TextView mTvTotalMoney;
    //已认购人数
    private TextView mTvCollect;
    //未认购人数
    private TextView mTvUnColleted;
    
    private int page=1;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// Takes a layout id; the private setContentView(List) overload below is the list-result
	// handler, not a layout call.
	setContentView(R.layout.item_cafp_my_commission_title);
	
	mFinanceManage = new FinanceManage(this);
	mBPDmanager = new BusiPartnerDialogManager(this);
	
	mCi = new CafpInfo();
	initUI();
	// The header request does not pass through the isRequestting guard, so it can run alongside
	// the first list request.
	doConnection(GET_CLIENT_HEAD);
	mDialog = AndroidUtils.showDialog(this, getResources().getString(R.string.loading_txt));
	// false because no adapter exists yet; the first request uses page 1.
	pullData(false);
    }

    @Override
    public void onClick(View v) {
	
	switch (v.getId()) {
	// The right title icon scrolls the list to the top and expands or collapses the date panel.
	case R.id.iv_right:
	    ILog.m("help");
	    if (mAdapter != null) {
		mAdapter.notifyDataSetChanged();
	    }
	    mFooterListView.setSelection(0);
	    toggle();
	    break;
	case R.id.ll_start_time:
	    // Both date rows share one dialog manager; the listener set just before showDialog decides
	    // whether the picked date becomes the start or the end.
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
	mRlTitle = (RelativeLayout)findViewById(R.id.rl_title);
	mLlCenter = (LinearLayout)findViewById(R.id.ll_center);
	mIvArrow = (ImageView)findViewById(R.id.iv_center);
	mIvRight = (ImageView)findViewById(R.id.iv_right);
	mStateTitle = (TextView)findViewById(R.id.tv_state_title);
	
	mPullToRefreshScrollView = (PullToRefreshView) findViewById(R.id.new_pulltorefresh);
	mPullToRefreshScrollView.setTotalDragDistance(AndroidUtils.dip2px(this, 100));	
	setCommonTitle(R.string.clsa_my_client);
	initLoadingTookit();
	
	// Inflated without a parent and added to the list only when setContentView first builds the
	// adapter; until then the header fields are filled through the references below.
	mHeadView = getLayoutInflater().inflate(R.layout.layout_my_client_head,null);
	
	mLlStartTime = (LinearLayout)mHeadView.findViewById(R.id.ll_start_time);
	mIvSeekIcon1 = (ImageView)mHeadView.findViewById(R.id.iv_seek_icon1);
	mIvSeekIcon2 = (ImageView)mHeadView.findViewById(R.id.iv_seek_icon2);
	mLlEndTime = (LinearLayout)mHeadView.findViewById(R.id.ll_end_time);
	mTvStartTime = (TextView)mHeadView.findViewById(R.id.tv_start_time);
	mTvEndTime = (TextView)mHeadView.findViewById(R.id.tv_end_time);
	mTvSeek = (TextView)mHeadView.findViewById(R.id.tv_seek);
	mTvSeekLeft = (TextView) mHeadView.findViewById(R.id.tv_seek_left);
	
	mTvSeekLeft.setText(getString(R.string.cda_bus_partner_reg));
	
	mFindView = mHeadView.findViewById(R.id.ll_find_time);
	
	mTvTotalMoney = (TextView)mHeadView.findViewById(R.id.tv_total_commision);
	mTvCollect = (TextView)mHeadView.findViewById(R.id.tv_collect);
	mTvUnColleted = (TextView)mHeadView.findViewById(R.id.tv_uncollected);
	
	mFooterListView = (FooterListView) findViewById(R.id.lv_listview);
	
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
		// When logged out, refresh only stops the spinner and makes no request.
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
	// Full-screen popup; the background drawable together with outside touch lets it be dismissed,
	// and the dismiss listener turns the arrow back down.
	mSelectPopupWindow = new PopupWindow(this.getApplicationContext());
	mSelectPopupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
	mSelectPopupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
	mSelectPopupWindow.setBackgroundDrawable(new BitmapDrawable());
	mSelectPopupWindow.setOutsideTouchable(true);
	mSelectPopupWindow.setFocusable(true);
	mSelectPopupWindow.setContentView(initDropContentViews());
	
	mSelectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
	    @Override
	    public void onDismiss() {
		mIvArrow.setImageResource(R.drawable.cafp_bottom);
	    }
	});
    }
    
    private View initDropContentViews () {
	View mPopView = LayoutInflater.from(this).inflate(R.layout.pop_my_client_select, null);
	 final TextView mAll =  (TextView)mPopView.findViewById(R.id.tv_pop_one);
	 final TextView mCollect = (TextView)mPopView.findViewById(R.id.tv_pop_two);
	 final TextView mUnCollected = (TextView)mPopView.findViewById(R.id.tv_pop_three);
	 // blankView fills the part of the full-screen popup outside the items, so tapping it closes
	 // the popup.
	 View mBlankView = mPopView.findViewById(R.id.blankView);
	 mBlankView.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		    mSelectPopupWindow.dismiss();
		}
	    });
	 mAll.setOnClickListener(new View.OnClickListener() {
	    
	    @Override
	    public void onClick(View v) {
		// Each item sets mType, reloads from page 1, highlights itself, sets the title suffix and
		// closes the popup.
		mType = 0;
		pullData(true);
		mAll.setTextColor(getResources().getColor(R.color.tab_bar_button_pressed));
		mCollect.setTextColor(getResources().getColor(R.color.black));
		mUnCollected.setTextColor(getResources().getColor(R.color.black));
		mStateTitle.setText("");
		mSelectPopupWindow.dismiss();
	    }
	});
	 mCollect.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		mType = 1;
		pullData(true);
		mAll.setTextColor(getResources().getColor(R.color.black));
		mCollect.setTextColor(getResources().getColor(R.color.tab_bar_button_pressed));
		mUnCollected.setTextColor(getResources().getColor(R.color.black));
		mStateTitle.setText("(已认购)");
		mSelectPopupWindow.dismiss();
	    }
	});
	 mUnCollected.setOnClickListener(new View.OnClickListener() {
	    
	    @Override
	    public void onClick(View v) {
		mType = 2;
		pullData(true);
		mAll.setTextColor(getResources().getColor(R.color.black));
		mCollect.setTextColor(getResources().getColor(R.color.black));
		mUnCollected.setTextColor(getResources().getColor(R.color.tab_bar_button_pressed));
		mStateTitle.setText("(未认购)");
		mSelectPopupWindow.dismiss();
	    }
	});
	return mPopView;
    }
    
    private void showDropPopupWindow () {
	// Not shown while finishing or when already open; the arrow points up while the popup is
	// visible.
	if (!isFinishing() && mSelectPopupWindow != null && !mSelectPopupWindow.isShowing()) {
	    mIvArrow.setImageResource(R.drawable.cafp_top);
	    mSelectPopupWindow.showAsDropDown(mRlTitle);
	}
    }
    private void closePopupWindow () {
	if (!isFinishing() && mSelectPopupWindow != null && mSelectPopupWindow.isShowing()) {
	    mSelectPopupWindow.dismiss();
	}
    }
    
    private void initData () {
	// Each count arrives as a string and goes through Integer.parseInt, so a null or non-numeric
	// value throws NumberFormatException.
	mTvTotalMoney.setText(CharSequenceFormatUtils.formatPersonNum(Integer.parseInt(mCi.getFrindCount())));
	mTvCollect.setText(CharSequenceFormatUtils.formatPersonNum(Integer.parseInt(mCi.getBuyNums())));
	mTvUnColleted.setText(CharSequenceFormatUtils.formatPersonNum(Integer.parseInt(mCi.getNoBuyNums())));
    }
    
    /**
     * Handles one list page: the first call turns a null list into an empty one, attaches the
     * header and builds the adapter, while later calls append. It then clears isRequestting and
     * ends the footer, refresh and loading indicators.
     */
    private void setContentView (List<BusiPartner> list) {
	mPullToRefreshScrollView.setRefreshing(false);	
	if (mAdapter == null) {
	    if (list == null) list = new ArrayList<BusiPartner>();
	    mFooterListView.addHeaderView(mHeadView);
	    mAdapter = new MyClientAdapter(list,this,mFooterListView);
	    mAdapter.setList(list);
	} else {
	    // Pull-to-refresh clears the list and resets page first, so this append reloads from page 1.
	    mAdapter.addList(list);
	}
	// page advances only when rows arrived, so after an empty reply the next footer load asks for
	// the same page again. Example: page 1 returns 10 rows and page becomes 2; page 2 returns 0
	// rows and page stays 2.
	if (list != null && list.size() > 0){
	    page++;
	}
	isRequestting = false;
	mFooterListView.onFooterRefreshComplete();
	hideLoading();
    }
    
    /**
     * Drops the date filter and its labels and returns to page 1; mType and the rows already shown
     * are left unchanged.
     */
    private void resetData () {
	page = 1;
	sDate = null;
	eDate = null;
	etime = null;
	stime = null;
	name = null;
	mTvStartTime.setText("");
	mTvEndTime.setText("");
    }
    
    private void resetSearchPage () {
	page = 1;
    }

    /**
     * true empties the adapter and resets page to 1 before requesting, while false asks for the
     * next page. Before the first result there is no adapter and page is still 1, so nothing needs
     * clearing.
     */
    public void pullData(boolean cleanOldData) {
	if (!isRequestting) {
	    isRequestting = true;

	    if (cleanOldData && mAdapter != null) {
		mAdapter.cleanList();
		resetSearchPage();
	    }
	    doConnection(GET_CLIENT_LIST);
	}
    }
    
    /**
     * Acts like pullData(true), except that it always clears the rows and restarts from page 1.
     */
    private void pullDataWithName () {
	 if (!isRequestting) {
             	isRequestting = true;
             	if (mAdapter != null) {
             	     mAdapter.cleanList();
             	     resetSearchPage();
             	}
             	doConnection(GET_CLIENT_LIST);
         }
    }

    @Override
    public Result doFetchData(Object obj) throws Exception {
	ILog.m("doFetchData");
	Result r = (Result)obj;
	Result mResult = null;
	switch (r.getType()) {
	case GET_CLIENT_LIST:
	    // The list call reads page, stime, etime and mType as they stand when it runs; an unknown
	    // tag returns null.
	    mResult = mFinanceManage.getBusPartnerList(PAGE_SIZE, page,stime,etime,null,null,mType);
	    break;
	case GET_CLIENT_HEAD:
	    mResult = mFinanceManage.getMyClientHeadInfo();
	    break;
	default:
	    break;
	}
	return  mResult;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void doProcessData(Object obj) throws Exception {
	ILog.m("doProcessData");
	Result mResult = (Result)obj;
	switch (mResult.getType()) {
	case GET_CLIENT_LIST:
	    // The list result carries a BPFriend whose rows go to setContentView.
	    BPFriend bf = (BPFriend) mResult.getData();
	    setContentView(bf.getList());
	    break;
	case GET_CLIENT_HEAD:
	    // Replaces the empty CafpInfo made in onCreate before filling the header counts.
	    mCi = (CafpInfo)mResult.getData();
	    initData();
	    break;
	default:
	    break;
	}
    }

    @Override
    public void doErrorData(Object obj) throws Exception {
	ILog.m("doErrorData");
	Result mResult = (Result)obj;
	// Any failure releases the request guard and stops both indicators so the user can try again.
	isRequestting = false;
	mFooterListView.onFooterRefreshComplete();
	mPullToRefreshScrollView.setRefreshing(false);	
	switch (mResult.getType()) {
	// Only a failed header request calls showLoading and clears the date filter; a failed list
	// request leaves the shown rows as they are.
	case GET_CLIENT_HEAD:
	    showLoading();
	    resetData();
	    break;
	default:
	    break;
	}
    }
    
    private void seekWithDate () {
	// At least one date is needed. When both are set, the end must not be before the start: a
	// start on the 10th and an end on the 5th gives eDate.getTime() < sDate.getTime() and a toast,
	// while equal dates pass.
	if (eDate == null && sDate == null) {
	    Toast.makeText(this, R.string.please_select_date, Toast.LENGTH_SHORT).show();
	    return;
	}
	else if (eDate != null && sDate != null) {
	    if (eDate.getTime() < sDate.getTime()) {
		Toast.makeText(this, R.string.etime_small_than_stime, Toast.LENGTH_SHORT).show();
		return;
	    }
	}
	showLoading();
	pullData(true);
    }
    @Override
    protected void onReload() {
	showLoading();
	resetData();
	pullData(true);
	closePopupWindow();
    }
    
    /**
     * Stores the picked start both as the string sent to the server and as a Date for comparison,
     * hides the placeholder icon and shows the text.
     */
    private BusiPartnerDialogManager.OnDateSelected startListener = new BusiPartnerDialogManager.OnDateSelected() {
	
	@Override
	public void onDateSelected(String dateStr, Date date) {
	    stime = dateStr;
	    sDate = date;
	    mIvSeekIcon1.setVisibility(View.GONE);
	    mTvStartTime.setText(dateStr);
	}
    };
    
    private BusiPartnerDialogManager.OnDateSelected endListener = new BusiPartnerDialogManager.OnDateSelected() {
	
	@Override
	public void onDateSelected(String dateStr, Date date) {
	    etime = dateStr;
	    eDate = date;
	    mIvSeekIcon2.setVisibility(View.GONE);
	    mTvEndTime.setText(dateStr);
	}
    };
    /**
     * Expands or collapses the date panel by animating its height. measure(0, 0) gives the panel's
     * unconstrained height, for example 120 px, so expanding animates 0→120 and collapsing
     * animates 120→0.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void toggle () {
	if (isLook) {
	    mFindView.measure(0, 0);
	    int height = mFindView.getMeasuredHeight();
	    int start = height;
	    int end = 0;
	    // Collapsing clears the date filter fields and reloads the list without them.
	    resetData();
	    pullData(true);
	    doAnimator(start,end);	    
	} else {
	    mFindView.setVisibility(View.VISIBLE);
	    mFindView.measure(0, 0);
	    int height = mFindView.getMeasuredHeight();
	    int start = 0;
	    int end = height;
	    doAnimator(start,end);
	}
	isLook = !isLook ? true:false;
    }
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void doAnimator (int start,int end) {
	    // Over 500 ms each animated int is written into mFindView's layout height; collapsing
	    // leaves the panel VISIBLE at height 0.
	    ValueAnimator animator = ValueAnimator.ofInt(start,end);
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
