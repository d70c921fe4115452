/*
 * Shows the signed-in user's coin balance above a paged history list that can be filtered by
 * record type and by date range. onCreate reads the launch extras and builds the views; each
 * onResume asks the loading base class for the balance (request code 2000) and the first list page
 * (code 10017) through doConnection. The base class hands each request's Result to doFetchData,
 * which calls the matching manager, and then to doProcessData or doErrorData. The fields page,
 * pageSize, type, stime and etime are shared between the UI handlers that change them and
 * doFetchData, which reads them to build each list request. initUI must run before onResume,
 * because onResume reads the state title view.
 */
package com.mivevio.android.wealth88.ui.eightcurrency;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.AccountManage;
import com.mivevio.android.wealth88.api.member.Currency88Manage;
import com.mivevio.android.wealth88.api.member.UserManage;
import com.mivevio.android.wealth88.application.ActivitySwitcher;
import com.mivevio.android.wealth88.model.Currency88;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.User;
import com.mivevio.android.wealth88.ui.abstractactivity.ActivityWithLoadingTookit;
import com.mivevio.android.wealth88.ui.adapter.EightCurrencyAdapter;
import com.mivevio.android.wealth88.ui.uidialog.BusiPartnerDialogManager;
import com.mivevio.android.wealth88.ui.widget.footerListView.FooterListView;
import com.mivevio.android.wealth88.ui.widget.refreshlistview.PullToRefreshView;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.ILog;

import java.util.ArrayList;
import java.util.Date;

/**
 * Relies on ActivityWithLoadingTookit for doConnection, the bg_ loading overlays and the onReload
 * callback, and is its click listener for every view registered in initUI.
 */
public class EightCurrencyActivity extends ActivityWithLoadingTookit {

	private ImageView mIvLeft, mIvCenter, mIvRight, mIvSeekIcon1, mIvSeekIcon2;
	private TextView mTvCenter, mTvStartTime, mTvEndTime, mTvPresent, mTvSeek,
			mTvSeekLeft, mTv88IvHelp, mUserEightCurrent,
			mStateTitle, mTotalCurrencyTextView;
	private LinearLayout mLlStartTime, mLlEndTime, mLlCenter, mLlSeekDate;
	private RelativeLayout mRlTitle;
	private PullToRefreshView mPullToRefreshScrollView;
	private View mHeadView, mLoadingProgressBar, mLoadingView;
	private AccountManage mAccountManager;
	private User user;
	private TextView mLoadingTextView;
	private ProgressDialog mProgressDialog;
	private Currency88Manage mCurrency88Manage;
	private FooterListView mFooterListView;
	private BusiPartnerDialogManager mBPDmanager;
	private EightCurrencyAdapter mAdapter;
	private ArrayList<Currency88> mList;
	private PopupWindow mSelectWindow;

	/**
	 * isRequestting is set by pullData and cleared when a list response or an error arrives.
	 * isRequesting and isDataEnd gate the retry touch in initLoadingView. isLook is true while the
	 * date bar is open.
	 */
	private boolean isRequesting = false, isDataEnd = false, isRequestting = false,isLook=false;
	private int eightCurrencyNum;
	/**
	 * One-based page number sent to the server. It moves forward after each non-empty batch and
	 * goes back to 1 on a clean reload.
	 */
	private int page = 1;

	/**
	 * The Date values are used only to compare start and end in seekWithDate. The matching strings
	 * are what get sent; null means no bound on that side.
	 */
	private Date sDate = null, eDate = null;
	private String etime = null, stime = null;
	private String name = null;
	/**
	 * Filter code passed to getList: 0 for all, and 1, 2, 3 or 5 as set by the popup entries.
	 */
	private int type = 0;
	private int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置无标题工具条
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_eight_currency);
		// If initData calls finish(), onCreate still continues, so initUI runs anyway.
		initData();
		initUI();
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		ILog.e("coinsapp","initData()");
		// Missing or empty extras close the screen at once.
		if (bundle == null || bundle.isEmpty()) {
			finish();
		} else {
			eightCurrencyNum = bundle.getInt("coinsNum");
			String strMessage = bundle.getString("realNamePwdMsg");// 不为空则插下弹框；
			// A non-empty realNamePwdMsg extra is shown in a tip dialog as soon as the screen
			// opens.
			if (!AndroidUtils.isTextEmpty(strMessage)) {
				Dialog tipDialog = AndroidUtils.showTipDialog(this, strMessage,
						null);
				tipDialog.show();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		//跳转再次判断更新状态信息
		if (mStateTitle.getText().equals("")) {
			type = 0;
		} else if (mStateTitle.getText().equals("获取")) {
			type = 1;
		} else if (mStateTitle.getText().equals("使用")) {
			type = 2;
		} else if (mStateTitle.getText().equals("赠送")) {
			type = 3;
		} else if (mStateTitle.getText().equals("退回")) {
			type = 5;
		}
		// Every resume shows the loading overlay, refreshes the balance and reloads the list from
		// page 1. On the first resume the adapter is still null, so pullData clears nothing and
		// page is already 1.
		bg_showLoading(getString(R.string.loading_txt));
		doConnection(2000);
		pullData(true);
	}

	@Override
	protected void initUI() {
		mCurrency88Manage = new Currency88Manage(this);
		mBPDmanager = new BusiPartnerDialogManager(this);
		mAccountManager = new AccountManage(this);
		mRlTitle = (RelativeLayout) findViewById(R.id.rl_title);
		mIvLeft = (ImageView) findViewById(R.id.iv_left);
		mIvLeft.setImageResource(R.drawable.click_img_back_selector);
		mIvLeft.setOnClickListener(this);
		mLlCenter = (LinearLayout) findViewById(R.id.ll_center);
		mLlCenter.setOnClickListener(this);
		mTvCenter = (TextView) findViewById(R.id.tv_center);
		mStateTitle=(TextView)findViewById(R.id.tv_state_title);
		mTvCenter.setText(getResources().getString(
				R.string.eight_currency_title));
		mIvCenter = (ImageView) findViewById(R.id.iv_center);
		mIvRight = (ImageView) findViewById(R.id.iv_right);
		mIvRight.setOnClickListener(this);
		mPullToRefreshScrollView = (PullToRefreshView) findViewById(R.id.new_pulltorefresh);
		// The pull distance is 100dp, converted to pixels for the current screen density.
		mPullToRefreshScrollView.setTotalDragDistance(AndroidUtils.dip2px(this, 100.0F));
		mLlSeekDate = (LinearLayout) findViewById(R.id.ll_seek_date);
		// The date search bar starts hidden; toggle opens and closes it by animating its height.
		mLlSeekDate.setVisibility(View.GONE);
		mTvSeekLeft = (TextView) findViewById(R.id.tv_seek_left);
		mTvSeekLeft
				.setText(getResources().getString(R.string.date_seek_left));
		mLlStartTime = (LinearLayout) findViewById(R.id.ll_start_time);
		mLlStartTime.setOnClickListener(this);
		mTvStartTime = (TextView) findViewById(R.id.tv_start_time);
		mIvSeekIcon1=(ImageView)findViewById(R.id.iv_seek_icon1);
		mLlEndTime = (LinearLayout) findViewById(R.id.ll_end_time);
		mLlEndTime.setOnClickListener(this);
		mTvEndTime = (TextView) findViewById(R.id.tv_end_time);
		mIvSeekIcon2=(ImageView)findViewById(R.id.iv_seek_icon2);
		mTvSeek = (TextView) findViewById(R.id.tv_seek);
		mTvSeek.setOnClickListener(this);
		// The header is inflated without a parent. It is attached to the list only once, when
		// upDateList creates the adapter.
		mHeadView=getLayoutInflater().inflate(R.layout.layout_88_coins_head, null);
		mTv88IvHelp=(TextView)mHeadView.findViewById(R.id.tv_88_iv);
		mTv88IvHelp.setOnClickListener(this);
		mUserEightCurrent=(TextView)mHeadView.findViewById(R.id.tv_use_eight_currency);
		mUserEightCurrent.setOnClickListener(this);
		mTotalCurrencyTextView=(TextView)mHeadView.findViewById(R.id.totalCurrencyTextView);
		mTvPresent=(TextView)mHeadView.findViewById(R.id.tv_present_eight_currency);
		mTvPresent.setOnClickListener(this);
		initLoadingTookit();
		mFooterListView = (FooterListView) findViewById(R.id.lv_listview);
		// Reaching the footer asks for the next page without clearing rows. page was already
		// advanced by the last non-empty batch.
		mFooterListView
				.setOnFooterLoadingListener(new FooterListView.OnFooterLoadListener() {

					@Override
					public void onFootLoading() {
						ILog.m("onFootLoading");
						pullData(false);
					}
				});
		mPullToRefreshScrollView
				.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// Pull-to-refresh reloads only for a logged-in user, clearing the rows and
						// loading page 1 again, and refreshes the balance. Otherwise the spinner is
						// simply stopped.
						if (UserManage.isLogin()) {
							pullData(true);
							doConnection(2000);
						} else {
							mPullToRefreshScrollView.setRefreshing(false);
						}
					}
				});
		initContenViews();
		initPopupWindow(initContenViews());
	}

	/**
	 * 初始化内容
	 * @return
	 */
	private View initContenViews() {
		// Each call inflates a fresh selector. The anonymous listeners capture these local views,
		// which is allowed because the locals are never reassigned.
		View view=getLayoutInflater().inflate(R.layout.eight_coins_select, null);
		TextView tvAll = (TextView) view.findViewById(R.id.all_select);
		TextView tvGet = (TextView) view.findViewById(R.id.get_select);
		TextView tvUse = (TextView) view.findViewById(R.id.use_select);
		TextView tvPresent = (TextView) view.findViewById(R.id.present_select);
		TextView tvBack = (TextView) view.findViewById(R.id.back_select);
		View viewBlank=view.findViewById(R.id.blank_view);
		// Every option follows the same pattern: set type, reload from page 1, colour the chosen
		// entry as pressed and the other four black, write the state title, and dismiss the popup.
		// For example, tapping the back entry sets type to 5.
		tvAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				type = 0;
				pullData(true);
				tvAll.setTextColor(getResources().getColor(
						R.color.tab_bar_button_pressed));
				tvGet.setTextColor(getResources().getColor(R.color.black));
				tvUse.setTextColor(getResources().getColor(R.color.black));
				tvPresent.setTextColor(getResources().getColor(R.color.black));
				tvBack.setTextColor(getResources().getColor(R.color.black));
				// An empty title stands for the unfiltered view.
				mStateTitle.setText("");
				mSelectWindow.dismiss();
			}
		});
		tvGet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				type = 1;
				pullData(true);
				tvGet.setTextColor(getResources().getColor(
						R.color.tab_bar_button_pressed));
				tvAll.setTextColor(getResources().getColor(R.color.black));
				tvUse.setTextColor(getResources().getColor(R.color.black));
				tvPresent.setTextColor(getResources().getColor(R.color.black));
				tvBack.setTextColor(getResources().getColor(R.color.black));
				mStateTitle.setText("(获取)");
				mSelectWindow.dismiss();
			}
		});
		tvUse.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				type = 2;
				pullData(true);
				tvGet.setTextColor(getResources().getColor(R.color.black));
				tvAll.setTextColor(getResources().getColor(R.color.black));
				tvUse.setTextColor(getResources().getColor(
						R.color.tab_bar_button_pressed));
				tvPresent.setTextColor(getResources().getColor(R.color.black));
				tvBack.setTextColor(getResources().getColor(R.color.black));
				mStateTitle.setText("(使用)");
				mSelectWindow.dismiss();
			}
		});
		tvPresent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				type = 3;
				pullData(true);
				tvGet.setTextColor(getResources().getColor(R.color.black));
				tvAll.setTextColor(getResources().getColor(R.color.black));
				tvUse.setTextColor(getResources().getColor(R.color.black));
				tvBack.setTextColor(getResources().getColor(R.color.black));
				tvPresent.setTextColor(getResources().getColor(
						R.color.tab_bar_button_pressed));
				mStateTitle.setText("(赠送)");
				mSelectWindow.dismiss();
			}
		});
		tvBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				type = 5;
				pullData(true);
				tvGet.setTextColor(getResources().getColor(R.color.black));
				tvAll.setTextColor(getResources().getColor(R.color.black));
				tvUse.setTextColor(getResources().getColor(R.color.black));
				tvPresent.setTextColor(getResources().getColor(R.color.black));
				tvBack.setTextColor(getResources().getColor(
						R.color.tab_bar_button_pressed));
				mStateTitle.setText("(退回)");
				mSelectWindow.dismiss();
			}
		});
		// Tapping the blank area under the options closes the popup without changing the filter.
		viewBlank.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mSelectWindow.dismiss();
			}
		});
		return view;
	}

	/**
	 * 初始化PopupWindow
	 * @param view
	 */
	private void initPopupWindow(View view) {
		// The popup spans the full width and wraps its height to the option list.
		mSelectWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mSelectWindow.setFocusable(true);
		mSelectWindow.setOutsideTouchable(true);
		// A non-null background drawable is set so that outside touches and the back key dismiss
		// the window on older platform versions.
		mSelectWindow.setBackgroundDrawable(new BitmapDrawable());
		// Puts back the cafp_bottom icon that showPopupWindow swapped for cafp_top, whichever way
		// the popup was closed.
		mSelectWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				mIvCenter.setImageResource(R.drawable.cafp_bottom);
			}
		});
	}

	private void requestEightCurrencyList() {
		// Marks a list request as in flight before issuing it, so the retry touch handler in
		// initLoadingView does not start a second one.
		isRequesting = true;
		doConnection(10017);
	}

	private void initLoadingView() {
		mLoadingView = findViewById(R.id.loadinglayout);
		// A touch retries the list request only when none is running and the data has not ended.
		// Returning false lets the touch continue to other handlers.
		mLoadingView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (!isRequesting && !isDataEnd) {
					mLoadingProgressBar.setVisibility(View.VISIBLE);
					mLoadingTextView.setText(R.string.loading_txt);
					doConnection(10017);
				}
				return false;
			}
		});

		mLoadingProgressBar = findViewById(R.id.loading_progressbar);
		mLoadingTextView = (TextView) findViewById(R.id.loading_textview);
	}

	@Override
	public Result doFetchData(Object object) throws Exception {
		Result result = (Result) object;
		// The Result's type is the request code passed to doConnection. The list request reads
		// page, pageSize, type, stime and etime as they are when this runs; any other code returns
		// null.
		switch (result.getType()) {
		case 10017:
			result = mCurrency88Manage.getList(page, pageSize, type, stime,
					etime);
			break;
		case 2000:
			result = mAccountManager.getUserBalance();
			break;
		default:
			result = null;
			break;
		}
		return result;
	}

	@Override
	public void doProcessData(Object object) throws Exception {
		Result result = (Result) object;
		// A list response is appended to the adapter, and a balance response is stored in user
		// before the header is refreshed.
		switch (result.getType()) {
		case 10017:
			mList = (ArrayList<Currency88>) result.getData();
			upDateList(mList);
			break;
		case 2000:
			user = (User) result.getData();
			updateData();
			break;
		default:
			break;
		}
	}

	@Override
	public void doErrorData(Object object) throws Exception {
		Result result = (Result) object;
		// Any failure clears the in-flight flag. Only a list failure shows the touch-to-reload
		// overlay; balance failures leave the screen unchanged.
		isRequestting = false;
		switch (result.getType()) {
		case 10017:
			bg_showTouchReloading(getString(R.string.ontouch_screen_refresh));
			break;
		default:
			break;
		}
	}

	/**
	 * 更新数据
	 */
	private void updateData() {
		// isCoins chooses the red style for the use button; otherwise it gets the gray style.
		mTotalCurrencyTextView.setText(String.valueOf(user.getCoinsNum()));
		if(user.isCoins()){
			mUserEightCurrent.setTextColor(getResources().getColor(R.color.red_unselect_color));
			mUserEightCurrent.setBackgroundResource(R.drawable.red_round_border_selector);
		}else{
			mUserEightCurrent.setTextColor(getResources().getColor(R.color.account_right_text_color));
			mUserEightCurrent.setBackgroundResource(R.drawable.gray_round_border_button);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_right:
			toggle();
			break;
		case R.id.iv_left:
			finish();
			break;
		case R.id.ll_start_time:
			// One date dialog manager serves both fields. The listener is swapped before each
			// show, so the picked date lands in the start or the end field.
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
		case R.id.tv_88_iv:
			onClickRight();
			break;
		case R.id.tv_use_eight_currency:
			// user stays null until the first balance response, and taps before then are ignored.
			if (user == null) {
				break;
			}
			// When isCoins is false, the toast explains why: miss_1 for a balance of zero or less,
			// and miss_2 when coins exist but cannot be used.
			if(user.isCoins()){
				gotoUseEightCurrency();
			}else{
				if (user.getCoinsNum()<=0) 
				Commom.pubUpToastTip(getResources().getString(R.string.eight_coins_miss_1), this);
				else
				Commom.pubUpToastTip(getResources().getString(R.string.eight_coins_miss_2), this);
			}
			break;
		case R.id.tv_present_eight_currency:
			if (user == null) {
				break;
			}
			// Gifting needs a positive balance. The current balance is passed to the gift screen
			// under the key eightCurrencyNum.
			if (user.getCoinsNum()<=0) {
				Commom.pubUpToastTip(getResources().getString(R.string.eight_coins_miss_1), this);
			}else {
				Intent intent=new Intent(this,PresentEightCoinsActivity.class);
				intent.putExtra("eightCurrencyNum",user.getCoinsNum());
				startActivity(intent);	
			}	
			break;
		case R.id.ll_center:
			showPopupWindow();
			break;
		default:
			break;
		}
	}

	/**
	 * 更新界面
	 * 
	 * @param list
	 */
	private void upDateList(ArrayList<Currency88> list) {
		// Stops the pull spinner whether or not the refresh started this load.
		mPullToRefreshScrollView.setRefreshing(false);
		// The first response creates the adapter and attaches the header, and a null list becomes
		// an empty one. Later responses append through addList.
		if (mAdapter == null) {
			if (list == null) {
				list = new ArrayList<Currency88>();
			}
			mFooterListView.addHeaderView(mHeadView);
			mAdapter = new EightCurrencyAdapter(list, this,mFooterListView);
			mAdapter.setList(list);
		} else {
			mAdapter.addList(list);
		}
		// page advances only for a non-empty batch. For example, page 3 returning 10 rows moves it
		// to 4; an empty page 3 leaves it at 3, so the next footer load asks for page 3 again.
		if (list != null && list.size() > 0) {
			page++;
		}
		isRequestting = false;
		mFooterListView.onFooterRefreshComplete();
		bg_disLoading();
	}

	private void resetData() {
		// Clears the date filter and its labels along with the page. The type filter is kept.
		page = 1;
		sDate = null;
		eDate = null;
		etime = null;
		stime = null;
		name = null;
		mTvStartTime.setText("");
		mTvEndTime.setText("");
	}

	private void showPopupWindow() {
		// The popup is shown only while the activity is alive and the popup is not already open,
		// anchored below the title bar.
		if (!isFinishing() && mSelectWindow != null
				&& !mSelectWindow.isShowing()) {
			mIvCenter.setImageResource(R.drawable.cafp_top);
			mSelectWindow.showAsDropDown(mRlTitle);
		}
	}

	private void seekWithDate() {
		// One bound alone is accepted. For example, a start date with no end date searches with
		// etime null. Both bounds together must not have the end before the start.
		if (eDate == null && sDate == null) {
			Toast.makeText(this, R.string.please_select_date,
					Toast.LENGTH_SHORT).show();
		} else if (eDate != null && sDate != null
				&& eDate.getTime() < sDate.getTime()) {
			Toast.makeText(this, R.string.etime_small_than_stime,
					Toast.LENGTH_SHORT).show();
		} else {
			bg_showLoading(getString(R.string.loading_txt));
			pullData(true);
		}
	}

	/**
	 * 开始请求接口
	 * 
	 * @param cleanOldData
	 */
	public void pullData(boolean cleanOldData) {
		// Rows are cleared and page reset only once the adapter exists. The request always goes
		// out with the current filters.
		isRequestting = true;
		if (cleanOldData && mAdapter != null) {
			ILog.m("stime=" + stime);
			ILog.m("etime=" + etime);
			mAdapter.cleanList();
			resetSearchPage();
		}
		doConnection(10017);
	}

	private void resetSearchPage() {
		page = 1;
	}

	@Override
	protected void onReload() {
		bg_showLoading(getString(R.string.loading_txt));
		pullData(true);
		resetData();
		closePopupWindow();
	}

	/**
	 * 关闭弹出框
	 */
	private void closePopupWindow() {
		if (!isFinishing() && mSelectWindow != null && mSelectWindow.isShowing()) {
			mSelectWindow.dismiss();
		}
	}

	/**
	 * Keeps the formatted string for the request and the Date for the range check, and shows the
	 * text in place of the hint icon.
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
	 * 转化对应开启和隐藏布局
	 */
	private void toggle() {
		// measure(0, 0) measures with unspecified size to get the bar's natural height. Closing
		// animates from that height down to 0; opening first makes the bar visible, then animates
		// from 0 up to the height.
		if (isLook) {
			mLlSeekDate.measure(0, 0);
			int height = mLlSeekDate.getMeasuredHeight();
			int start = height;
			int end = 0;
			// Closing the date bar also clears the chosen dates and the page. The shown rows are
			// then dropped and the list is reloaded unfiltered from page 1.
			resetData();
			pullData(true);
			doAnimator(start,end);
		} else {
			mLlSeekDate.setVisibility(View.VISIBLE);
			mLlSeekDate.measure(0, 0);
			int height = mLlSeekDate.getMeasuredHeight();
			int start = 0;
			int end = height;
			doAnimator(start,end);
		}
		// Flips the open state only after the animation has been started.
		isLook = !isLook ? true : false;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void doAnimator(int start,int end) {
		ValueAnimator animator = ValueAnimator.ofInt(start,
				end);
		animator.setDuration(500);
		animator.start();
		ILog.x("起始位置：" + start + " , "
				+ end);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator value) {
				int values = (Integer) value.getAnimatedValue();
				ILog.x("获得高度：" + values);
				ViewGroup.LayoutParams params = mLlSeekDate
						.getLayoutParams();
				params.height = values;
				mLlSeekDate.setLayoutParams(params);
			}
		});
	}

	/**
	 * 进入消耗88币列表
	 */
	private void gotoUseEightCurrency() {
		// Opens the product list where coins can be spent, with no extra data.
		ActivitySwitcher.getInstance().gotoEightCurrencyProductListActivity(
				this, null);
	}

	/**
	 * 跳转纯webview帮助界面
	 */
	private void onClickRight() {
		// Opens the help page in the in-app web screen, titled with the eight_currency_help
		// string.
		ActivitySwitcher.getInstance().gotoWebActivity(this,
				getString(R.string.eight_currency_help),
				"http://m.coins-portal.example/new/index.html#market_coins-help", false, "", null);
	}

	private void setLoadingText(int rId) {
		// Hides the spinner and shows the given message in its place.
		mLoadingProgressBar.setVisibility(View.GONE);
		mLoadingTextView.setText(rId);
	}
}
