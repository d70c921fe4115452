/*
 * Shows a planner's commission records: a header with three commission totals and a date search
 * panel sits above a paged list, and the list can be filtered by collection state. onCreate fires
 * two requests: one for the header totals and one for the first list page. doFetchData picks the
 * FinanceManage call from the request code in the Result. doProcessData sends the reply either to
 * initData for the totals or to setContentView, which appends rows and advances page when the page
 * is not empty. Every list load goes through pullData, which the isRequestting guard keeps to one
 * at a time. The query state shared by all loads is page, mType, stime and etime.
 */
package com.mivevio.android.wealth88.ui.financialplanner;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.mivevio.android.wealth88.model.cafp.CafpInfo;
import com.mivevio.android.wealth88.model.cafp.Commission;
import com.mivevio.android.wealth88.ui.abstractactivity.ActivityWithLoadingTookit;
import com.mivevio.android.wealth88.ui.adapter.CommissionListAdapter;
import com.mivevio.android.wealth88.ui.uidialog.BusiPartnerDialogManager;
import com.mivevio.android.wealth88.ui.widget.footerListView.FooterListView;
import com.mivevio.android.wealth88.ui.widget.refreshlistview.PullToRefreshView;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.CharSequenceFormatUtils;
import com.mivevio.android.wealth88.util.ILog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 佣金记录页
 */

public class MyCommissionActivity extends ActivityWithLoadingTookit  {

	/**
	 * Pull-to-refresh container; its spinner is stopped on every list reply and in every error
	 * path.
	 */
	private PullToRefreshView mPullToRefreshScrollView;
	///下拉列表头
	private View mHeadView;
	/**
	 * List that loads more rows from its footer; mHeadView is added to it as a header the first
	 * time a list page arrives, just before the adapter is created.
	 */
	private FooterListView mFooterListView;
	private LinearLayout mLlStartTime;
	private LinearLayout mLlEndTime;

	private TextView mTvStartTime;
	private TextView mTvEndTime;
	private TextView mTvTotalMoney;
	private TextView mTvCollect;
	private TextView mTvUnColleted;
	private TextView mTvSeek;
	private TextView mTvSeekLeft;

	private CommissionListAdapter mAdapter;
	/**
	 * Request codes carried as the Result type, which is how doFetchData and doProcessData tell
	 * the list request from the header-totals request.
	 */
	private final int GET_COMMISSION_LIST = 1;
	private final int GET_COMMISSION_LIST_WITH_USERNAME = 2;

	/**
	 * Rows asked for per page; the server call receives it together with page, the two date
	 * strings and mType.
	 */
	private final int PAGE_SIZE = 10;
	/**
	 * Guard for list loads: set by pullData and pullDataWithName, cleared when a list page is
	 * processed or in doErrorData. The header request sent from onCreate does not touch it.
	 */
	private boolean isRequestting = false;
	private BusiPartnerDialogManager mBPDmanager;

	private FinanceManage mFinanceManage;
	private ImageView mIvSeekIcon1;
	private ImageView mIvSeekIcon2;
	/**
	 * Header totals; starts as an empty CafpInfo and is replaced by the reply to the header
	 * request before initData shows it.
	 */
	private CafpInfo mCi;

	//选择按钮初始化数据
	private PopupWindow mSelectPopupWindow;
	/**
	 * Title bar that the state popup drops down beneath.
	 */
	private RelativeLayout mRlTitle;
	private LinearLayout mLlCenter;
	private ImageView mIvArrow;
	private ImageView mIvRight;
	private TextView mStateTitle;

	//分页
	private int page = 1;
	//动画面板
	private boolean isLook = false;
	/**
	 * Date search panel inside the list header; toggle animates its height, and isLook records
	 * whether it is open.
	 */
	private View mFindView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The framework layout call; the private setContentView(List) overload further down fills
		// the list instead.
		setContentView(R.layout.item_cafp_my_commission_title);
		mFinanceManage = new FinanceManage(getApplicationContext());
		mBPDmanager=new BusiPartnerDialogManager(this);
		mCi=new CafpInfo();
		initUI();
		// Header totals are requested directly through doConnection, outside the isRequestting
		// guard, so this request runs alongside the first list page requested below.
		doConnection(GET_COMMISSION_LIST_WITH_USERNAME);

		mDialog = AndroidUtils.showDialog(this,
				getResources().getString(R.string.loading_txt));
		// Loads page 1 without clearing, since no adapter exists yet; the list header and the
		// adapter are created when this reply arrives.
		pullData(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_center:
				showDropPopupWindow();
				break;
			case R.id.iv_right:
				// Scrolling to position 0 brings the list header, which holds the date panel, into
				// view before toggle animates it.
				if (mAdapter != null)
					mAdapter.notifyDataSetChanged();
				mFooterListView.setSelection(0);
				toggle();
				break;
			case R.id.ll_start_time:
				// One date dialog serves both fields; the listener set before showing it decides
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
		}
	}

	@Override
	protected void initUI() {
		mRlTitle = (RelativeLayout) findViewById(R.id.rl_title);
		mLlCenter = (LinearLayout) findViewById(R.id.ll_center);
		mIvArrow = (ImageView) findViewById(R.id.iv_center);
		mIvRight = (ImageView) findViewById(R.id.iv_right);
		mStateTitle = (TextView) findViewById(R.id.tv_state_title);

		mPullToRefreshScrollView = (PullToRefreshView) findViewById(R.id.new_pulltorefresh);

		// A refresh triggers after a drag of 100 dp, converted to pixels for this screen.
		mPullToRefreshScrollView.setTotalDragDistance(AndroidUtils.dip2px(this, 100));

		setCommonTitle(R.string.clsa_commission_list);

		mHeadView= getLayoutInflater().inflate(R.layout.layout_my_commission_head,null);
		mLlStartTime = (LinearLayout) mHeadView.findViewById(R.id.ll_start_time);
		mIvSeekIcon1 = (ImageView) mHeadView.findViewById(R.id.iv_seek_icon1);
		mIvSeekIcon2 = (ImageView) mHeadView.findViewById(R.id.iv_seek_icon2);
		mLlEndTime = (LinearLayout) mHeadView.findViewById(R.id.ll_end_time);
		mTvStartTime = (TextView) mHeadView.findViewById(R.id.tv_start_time);
		mTvEndTime = (TextView) mHeadView.findViewById(R.id.tv_end_time);
		mTvSeek = (TextView) mHeadView.findViewById(R.id.tv_seek);
		mTvSeekLeft = (TextView) mHeadView.findViewById(R.id.tv_seek_left);
		mTvSeekLeft.setText(getString(R.string.cda_expiration_time_1));

		mFindView = mHeadView.findViewById(R.id.ll_find_time);
		mTvTotalMoney = (TextView) mHeadView.findViewById(R.id.tv_total_commision);
		mTvCollect = (TextView) mHeadView.findViewById(R.id.tv_collect);
		mTvUnColleted = (TextView) mHeadView.findViewById(R.id.tv_uncollected);
		mFooterListView = (FooterListView) findViewById(R.id.lv_listview);
		// Footer loading asks for the next page without clearing; page already points past the
		// last non-empty page, and the call is dropped while another load is running.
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
				// Pull-to-refresh clears the list and reloads from page 1 through the request
				// guard. A logged-out user only gets the spinner stopped.
				if (UserManage.isLogin())
					pullData(true);
				else
					mPullToRefreshScrollView.setRefreshing(false);
			}
		});
		mLlCenter.setOnClickListener(this);
		mLlStartTime.setOnClickListener(this);
		mLlEndTime.setOnClickListener(this);
		mTvSeek.setOnClickListener(this);
		mIvRight.setOnClickListener(this);

		initDropPopupWindow();
	}
	//初始化下拉面板
	private void initDropPopupWindow() {
		// Full-screen popup; its blank area closes it, and any dismissal puts the title arrow back
		// to its downward icon.
		mSelectPopupWindow = new PopupWindow(getApplicationContext());
		mSelectPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mSelectPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		mSelectPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mSelectPopupWindow.setOutsideTouchable(true);
		mSelectPopupWindow.setFocusable(true);
		mSelectPopupWindow.setContentView(initDropContentViews());
		mSelectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){
			@Override
			public void onDismiss() {
				mIvArrow.setImageResource(R.drawable.cafp_bottom);

			}
		});

	}
	//创建下拉面板内容
	private View initDropContentViews() {

		View mPopView=LayoutInflater.from(this).inflate(R.layout.pop_my_commission_select,null);
		final TextView mAll = (TextView)mPopView.findViewById(R.id.tv_pop_one);
		final TextView mUnCollected = (TextView)mPopView.findViewById(R.id.tv_pop_two);
		final TextView mCollect = (TextView)mPopView.findViewById(R.id.tv_pop_three);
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
				if (isRequestting) return;
				mType=0;
				// pullData(true) clears the list and resets to page 1. If a request is already
				// running, the whole click is ignored and the popup stays open.
				pullData(true);
				mAll.setTextColor(getResources().getColor(R.color.tab_bar_button_pressed));
				mCollect.setTextColor(getResources().getColor(R.color.black));
				mUnCollected.setTextColor(getResources().getColor(R.color.black));
				mStateTitle.setText("");
				mSelectPopupWindow.dismiss();
			}
		});
		// Sets mType 2, which the title shows as (待收); stime and etime are kept, so the state
		// filter and the date range apply together.
		mCollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isRequestting) return;
				mType=2;
				pullData(true);
				mAll.setTextColor(getResources().getColor(R.color.black));
				mCollect.setTextColor(getResources().getColor(R.color.tab_bar_button_pressed));
				mUnCollected.setTextColor(getResources().getColor(R.color.black));
				mStateTitle.setText("(待收)");
				mSelectPopupWindow.dismiss();
			}
		});
		// Sets mType 1, shown as (已收); as with the other options, the chosen text takes the
		// pressed colour and the other two turn black.
		mUnCollected.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isRequestting) return;
				mType=1;
				pullData(true);
				mAll.setTextColor(getResources().getColor(R.color.black));
				mCollect.setTextColor(getResources().getColor(R.color.black));
				mUnCollected.setTextColor(getResources().getColor(R.color.tab_bar_button_pressed));
				mStateTitle.setText("(已收)");
				mSelectPopupWindow.dismiss();
			}
		});
		return mPopView;
	}
	//显示下拉面板
	private void showDropPopupWindow() {
		// Opens only while the activity is not finishing and the popup is not already showing; the
		// arrow points upward until the dismiss listener restores it.
		if (!isFinishing() && mSelectPopupWindow != null
				&& !mSelectPopupWindow.isShowing()) {
			mIvArrow.setImageResource(R.drawable.cafp_top);;

			mSelectPopupWindow.showAsDropDown(mRlTitle);
		}
	}
	//关闭下拉面板
	private void closePopupWindow() {
		// Uses the same guards as showDropPopupWindow, so it does nothing when no popup is
		// showing.
		if (!isFinishing() && mSelectPopupWindow != null
				&& mSelectPopupWindow.isShowing()) {
			mSelectPopupWindow.dismiss();
		}
	}
	/**
	 * Start date: the string is sent to the server as stime, and the Date is kept so seekWithDate
	 * can compare the range. Picking a date does not reload anything; only the search button does.
	 */
	private BusiPartnerDialogManager.OnDateSelected startListener=new BusiPartnerDialogManager.OnDateSelected() {
		@Override
		public void onDateSelected(String dateStr,Date d) {
			stime=dateStr;
			sDate=d;
			mIvSeekIcon1.setVisibility(View.GONE);
			mTvStartTime.setText(dateStr);

		}
	};
	/**
	 * End date, stored the same way as the start date, in etime and eDate.
	 */
	private BusiPartnerDialogManager.OnDateSelected endListener= new BusiPartnerDialogManager.OnDateSelected() {
		@Override
		public void onDateSelected(String dateStr,Date d) {
			etime=dateStr;
			eDate=d;

			mIvSeekIcon2.setVisibility(View.GONE);

			mTvEndTime.setText(dateStr);

		}
	};
	//佣金数据
	private void initData() {
		// Shows getYjtotal as the total, getYyJtotal in mTvCollect and getDyJtotal in
		// mTvUnColleted, each converted with Double.valueOf and formatted as a price.
		mTvTotalMoney.setText(CharSequenceFormatUtils.formatPrice(Double.valueOf(mCi.getYjtotal())));
		mTvCollect.setText(CharSequenceFormatUtils.formatPrice(Double.valueOf(mCi.getYyJtotal())));
		mTvUnColleted.setText(CharSequenceFormatUtils.formatPrice(Double.valueOf(mCi.getDyJtotal())));
	}
	//填充数据
	private void setContentView(List<Commission> list) {
		// The first list reply creates the adapter, turning a null list into an empty one, and
		// attaches the header; later replies append. page rises only for a non-empty reply: 3 rows
		// on page 2 make the next footer load ask for page 3, while an empty reply leaves page at
		// 2 and the next load repeats it.
		mPullToRefreshScrollView.setRefreshing(false);
		if(mAdapter==null){
			if(list==null)list=new ArrayList<>();
			mFooterListView.addHeaderView(mHeadView);
			mAdapter=new CommissionListAdapter(list,this,mFooterListView);
			mAdapter.setList(list);
		}else{
			mAdapter.addList(list);
		}
		if(list!=null&&list.size()>0)
			page++;
		// Releasing the guard only after the rows are in the adapter lets the next pullData
		// through.
		isRequestting = false;
		mFooterListView.onFooterRefreshComplete();
		hideLoading();

	}
	//重置数据
	private void resetData() {
		// Clears the date filter, its labels and name, and sets page back to 1; the list rows and
		// mType stay as they are.
		page=1;
		sDate=null;
		eDate=null;
		etime=null;
		stime=null;
		name=null;
		mTvStartTime.setText("");
		mTvEndTime.setText("");
	}
	//分页重置
	private void resetSearchPage() {
		page=1;
	}

	/**
	 * 将请求参数初始化，并重新请求
	 */
	public void pullData(boolean cleanOldData) {
		// Loads are dropped, not queued, while one is running. With cleanOldData true and an
		// adapter present, the rows are emptied and page goes back to 1 first; on the first load
		// no adapter exists, so nothing is cleared.
		if (!isRequestting) {
			isRequestting = true;
			if (cleanOldData && mAdapter != null) {
				mAdapter.cleanList();
				resetSearchPage();
			}
			doConnection(GET_COMMISSION_LIST);
		}
	}
	/**
	 * 清空列表后请求佣金头部数据
	 */
	private void pullDataWithName() {
		// Empties the list, resets page and requests the header totals under the same guard as
		// pullData.
		if (!isRequestting) {
			isRequestting = true;
			if (mAdapter != null) {
				mAdapter.cleanList();
				//重置页码
				resetSearchPage();
			}
			doConnection(GET_COMMISSION_LIST_WITH_USERNAME);
		}
	}
	@Override
	public Result doFetchData(Object obj) throws Exception {
		Result result = null;
		ILog.m("doFetchData");
		Result result1 = (Result) obj;
		// The list call reads page, stime, etime and mType as they are when this runs; an unknown
		// code leaves the result null.
		switch (result1.getType()) {
			case GET_COMMISSION_LIST:
				//获取佣金
				result = mFinanceManage.getCommissionList(PAGE_SIZE, page, stime, etime, null,mType);
				break;
			case GET_COMMISSION_LIST_WITH_USERNAME:
				//佣金头部
				result=mFinanceManage.getCommissionHeadInfo();
				break;
		}
		return result;
	}

	@Override
	public void doProcessData(Object obj) throws Exception {
		ILog.m("doProcessData");
		Result result = (Result) obj;
		switch (result.getType()) {
			case GET_COMMISSION_LIST:
				setContentView((List<Commission>) result.getData());
				break;
			case GET_COMMISSION_LIST_WITH_USERNAME:
				mCi= (CafpInfo) result.getData();
				initData();
				break;
		}
	}

	@Override
	public void doErrorData(Object obj) throws Exception {
		ILog.m("doErrorData");
		Result result = (Result) obj;
		// Any failed request releases the guard and stops both spinners, so a new load can start.
		// A failed header request also calls showLoading and clears the date filter and page.
		isRequestting = false;
		mPullToRefreshScrollView.setRefreshing(false);
		mFooterListView.onFooterRefreshComplete();
		switch (result.getType()) {
			case GET_COMMISSION_LIST_WITH_USERNAME:
				showLoading();
				resetData();
				break;
		}
	}
    /**
     * 日期查询
     */
    private void seekWithDate(){
    	// At least one date is required; with both set, an end one day before the start is
    	// refused, while the same day passes.
    	if (eDate==null&&sDate==null){
    		Toast.makeText(this, R.string.please_select_date, Toast.LENGTH_SHORT).show();
    		return;
    	}
    	if (eDate!=null&&sDate!=null){
    		if (eDate.getTime()<sDate.getTime()){
    			Toast.makeText(this, R.string.etime_small_than_stime, Toast.LENGTH_SHORT).show();
    			return;
    		}
    	}
    	showLoading();
		// Empties the rows and asks for page 1 with the chosen range.
		pullData(true);
    }
    
	@Override
	protected void onReload() {
		// Requests page 1 with the rows cleared, then clears the date fields and closes the popup.
		showLoading();
		pullData(true);
		resetData();
		closePopupWindow();
	}

    private Date sDate=null;
    private Date eDate=null;
    private String etime=null;
    private String stime=null;
    private String name=null;
    private int mType=0; //0全部 1已收 2待收
	//滑动效果
	@TargetApi(19)
	private void toggle(){
		int bottom=0;
		int height=0;
		if (isLook){
			// measure(0,0) measures with an unspecified size, which gives the panel's natural
			// height: with 120 px, closing animates 120 to 0 and opening animates 0 to 120.
			mFindView.measure(0,0);
			bottom= mFindView.getMeasuredHeight();
			height=0;
			// Closing the panel clears the date filter and reloads the list.
			resetData();
			pullData(true);
			doAnimator(bottom,height);
		}else{
			mFindView.setVisibility(View.VISIBLE);
			mFindView.measure(0,0);
			bottom=0;
			height= mFindView.getMeasuredHeight();
			doAnimator(bottom,height);
		}
		// isLook flips on every call, so taps on the right icon alternate between opening and
		// closing the panel.
		isLook=isLook?false:true;
	}
	@TargetApi(11)
	private void doAnimator(int bottom, int height){
		// Animates from bottom to height over 500 ms; each update writes the current value into
		// mFindView's layout height.
		ValueAnimator animator=ValueAnimator.ofInt(bottom,height);
		animator.setDuration(500);
		animator.start();
		ILog.x("起始位置："+bottom+" , "+height);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator value) {
				int values=(Integer)value.getAnimatedValue();
				ILog.x("获得高度："+ values);
				ViewGroup.LayoutParams params=mFindView.getLayoutParams();
				params.height=values;
				mFindView.setLayoutParams(params);
			}
		});

	}
}
