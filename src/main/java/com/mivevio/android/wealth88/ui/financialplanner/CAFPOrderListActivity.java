/*
 * Lists the planner's client orders page by page, optionally filtered by a start/end date range
 * and by a user name. The date pickers and the name popup only store criteria in fields.
 * seekWithDate, the name listener, the footer and reload turn those criteria into requests through
 * pullData or pullDataWithName, which tag each request with a type for doConnection. The fetch,
 * process and error callbacks switch on that type. isRequestting is set before each request and
 * cleared in setContentView or doErrorData, which keeps a second request from starting while one
 * is pending.
 */
package com.mivevio.android.wealth88.ui.financialplanner;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.www.FinanceManage;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.cafp.OrderRead;
import com.mivevio.android.wealth88.ui.abstractactivity.ActivityWithLoadingTookit;
import com.mivevio.android.wealth88.ui.adapter.CAFPOrderListAdapter;
import com.mivevio.android.wealth88.ui.uidialog.BusiPartnerDialogManager;
import com.mivevio.android.wealth88.ui.uipopupwindow.BusiPartnerPopWindowManage;
import com.mivevio.android.wealth88.ui.widget.footerListView.FooterListView;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.ILog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CAFPOrderListActivity extends ActivityWithLoadingTookit {
	private TextView mTabOne, mTabTwo, mTabThreee;
	private TextView mTvStartTime, mTvEndTime;
	private LinearLayout mLlStartTime, mLlEndTime;
	private TextView mTvSeek;

	private FooterListView mFooterListView;
	private CAFPOrderListAdapter mAdapter;
	private FinanceManage mFinanceManage;
	private ImageView mIvRight;
	private RelativeLayout mRlTitle;

	private BusiPartnerDialogManager mBPDmanager;
	private BusiPartnerPopWindowManage mBPPWmanager;

	/**
	 * Request type tags: GET_ORDER_LIST always sends a null name, while
	 * GET_ORDER_LIST_WITH_USERNAME sends the stored name.
	 */
	private final int GET_ORDER_LIST = 1;
	private final int GET_ORDER_LIST_WITH_USERNAME = 2;
	private final int PAGE_SIZE = 10;
	private boolean isRequestting = false;
	/**
	 * One-based page sent with each request. It advances only after a non-empty page arrives, so
	 * an empty result leaves it unchanged and the next footer load asks for the same page again.
	 */
	private int page = 1;
	/**
	 * The Date values are used only to validate the range in seekWithDate; the stime/etime strings
	 * are what the request actually sends.
	 */
	private Date sDate = null, eDate = null;
	private String etime = null, stime = null, name = null;// name 如果为null
															// 获取所有订单 如果有就请求名字列表

	private BusiPartnerDialogManager.OnDateSelected startListener = new BusiPartnerDialogManager.OnDateSelected() {

		@Override
		public void onDateSelected(String time, Date mDate) {
			// The start and end listeners share one dialog manager, and onClick installs the
			// matching one before showing the dialog. Picking a date only stores it and updates
			// the label; it does not fetch.
			stime = time;
			sDate = mDate;
			mTvStartTime.setText(time);
		}
	};

	private BusiPartnerDialogManager.OnDateSelected endListener = new BusiPartnerDialogManager.OnDateSelected() {

		@Override
		public void onDateSelected(String time, Date mDate) {
			etime = time;
			eDate = mDate;
			mTvEndTime.setText(time);
		}
	};

	private BusiPartnerPopWindowManage.OnDataInput onDataInputListener = new BusiPartnerPopWindowManage.OnDataInput() {

		@Override
		public void onTextInput(String input) {
			ILog.m("onTextInput input=" + input);
			// Empty input is refused with a toast and the popup stays open. Otherwise the name
			// search restarts from page 1 and keeps any selected dates.
			if (!AndroidUtils.isTextEmpty(input)) {
				name = input;
				bg_showLoading(getString(R.string.loading_txt));
				pullDataWithName();
				mBPPWmanager.closePopupWindow();
			} else {
				Toast.makeText(getApplicationContext(), getString(R.string.bus_input_is_null), Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cafp_orderlist);
		mFinanceManage = new FinanceManage(getApplicationContext());
		mBPDmanager = new BusiPartnerDialogManager(this);
		mBPPWmanager = new BusiPartnerPopWindowManage(this);
		initUI();
		bg_showLoading(getString(R.string.loading_txt));
		pullData(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_right:
			ILog.m("find");
			if (mBPPWmanager.isShowing()) {
				mBPPWmanager.closePopupWindow();
			} else {
				mBPPWmanager.showDropPopupWindow(mRlTitle);
			}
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
		}
	}

	@Override
	protected void initUI() {
		mRlTitle = (RelativeLayout) findViewById(R.id.layout_title);
		mIvRight = (ImageView) findViewById(R.id.iv_right);

		setCommonTitle(R.string.col_order_list);
		initLoadingTookit();

		mLlStartTime = (LinearLayout) findViewById(R.id.ll_start_time);
		mLlEndTime = (LinearLayout) findViewById(R.id.ll_end_time);

		mTvStartTime = (TextView) findViewById(R.id.tv_start_time);
		mTvEndTime = (TextView) findViewById(R.id.tv_end_time);

		mTvSeek = (TextView) findViewById(R.id.tv_seek);

		mTabOne = (TextView) findViewById(R.id.tv_tab_one);
		mTabTwo = (TextView) findViewById(R.id.tv_tab_two);
		mTabThreee = (TextView) findViewById(R.id.tv_tab_three);
		mTabOne.setText(R.string.col_user);
		mTabTwo.setText(R.string.col_product);
		mTabThreee.setText(R.string.col_amount);

		mFooterListView = (FooterListView) findViewById(R.id.lv_listview);
		mFooterListView.setOnFooterLoadingListener(new FooterListView.OnFooterLoadListener() {

			@Override
			public void onFootLoading() {
				ILog.m("onFootLoading");
				// Footer paging never clears the list; it appends the next page using whatever
				// date range and name are currently stored.
				if (name == null) {
					pullData(false);
				} else if (!isRequestting) {
					isRequestting = true;
					doConnection(GET_ORDER_LIST_WITH_USERNAME);
				}
			}
		});

		mLlStartTime.setOnClickListener(this);
		mLlEndTime.setOnClickListener(this);
		mTvSeek.setOnClickListener(this);
		mIvRight.setOnClickListener(this);
		mBPPWmanager.setListener(onDataInputListener);
	}

	/**
	 * Overload that takes a fetched page: the first call creates the adapter, using an empty list
	 * if the data is null, and later calls append. It then ends the request, stops the footer
	 * spinner and hides the loading view, so every successful response must pass through here.
	 */
	private void setContentView(List<OrderRead> list) {
		if (mAdapter == null) {
			if (list == null)
				list = new ArrayList<OrderRead>();

			mAdapter = new CAFPOrderListAdapter(list, getApplicationContext(), mFooterListView);
			mAdapter.setList(list);

		} else {
			mAdapter.addList(list);
		}

		// Example: two full pages move page from 1 to 3, while a null or empty page keeps it where
		// it is.
		if (list != null && list.size() > 0)
			page++;
		isRequestting = false;
		mFooterListView.onFooterRefreshComplete();
		bg_disLoading();
	}

	/**
	 * Clears every filter and the shown date labels, returning the screen to an unfiltered
	 * first-page query. The list itself is not cleared here.
	 */
	private void resetData() {
		page = 1;
		sDate = null;
		eDate = null;
		etime = null;
		stime = null;
		name = null;
		mTvStartTime.setText("");
		mTvEndTime.setText("");
	}

	private void resetName() {
		name = null;
	}

	private void resetSearchPage() {
		page = 1;
	}

	public void pullData(boolean cleanOldData) {
		if (!isRequestting) {
			isRequestting = true;
			// Clearing the list and rewinding the page only matter once an adapter exists; before
			// the first response, page is still 1.
			if (cleanOldData && mAdapter != null) {
				mAdapter.cleanList();
				resetSearchPage();
			}
			// A cleared fetch always drops the name, so a date search after a name search returns
			// every user's orders for that range.
			if (cleanOldData)
				resetName();
			doConnection(GET_ORDER_LIST);
		}
	}

	private void pullDataWithName() {
		ILog.m("pullDataWithName");
		if (!isRequestting) {
			isRequestting = true;
			if (mAdapter != null) {
				mAdapter.cleanList();
				resetSearchPage();
			}
			ILog.m("pullDataWithName  GET_ORDER_LIST_WITH_USERNAME");
			doConnection(GET_ORDER_LIST_WITH_USERNAME);
		}
	}

	@Override
	public Result doFetchData(Object obj) throws Exception {
		Result result = null;
		ILog.m("doFetchData");
		Result params = (Result) obj;
		switch (params.getType()) {
		case GET_ORDER_LIST:// 无用户名 获取订单记录
			result = mFinanceManage.getOrderReadList(PAGE_SIZE, page, stime, etime, null);
			break;
		case GET_ORDER_LIST_WITH_USERNAME:
			result = mFinanceManage.getOrderReadList(PAGE_SIZE, page, stime, etime, name);
			break;
		}
		return result;
	}

	@Override
	public void doProcessData(Object obj) throws Exception {
		ILog.m("doProcessData");
		Result result = (Result) obj;
		switch (result.getType()) {
		case GET_ORDER_LIST:// 无用户名 获取订单记录
			setContentView((List<OrderRead>) result.getData());
			break;
		case GET_ORDER_LIST_WITH_USERNAME:// 有用户名 获取某一用户的订单记录
			setContentView((List<OrderRead>) result.getData());
			// After a name search the dates and name are kept, so a later footer load requests
			// the next page of the same search.
			break;
		}
	}

	@Override
	public void doErrorData(Object obj) throws Exception {
		ILog.m("doErrorData");
		Result result = (Result) obj;
		isRequestting = false;
		switch (result.getType()) {
		case GET_ORDER_LIST:
			bg_showTouchReloading(getString(R.string.ontouch_screen_refresh));
			break;
		case GET_ORDER_LIST_WITH_USERNAME:
			bg_showTouchReloading(getString(R.string.ontouch_screen_refresh));
			// A failed name search clears the name, dates and page, so the next reload or footer
			// load queries unfiltered orders.
			resetData();
			break;
		}
	}

	private void seekWithDate() {
		// Either date alone is enough. The order is checked only when both are set, and an end
		// earlier than the start is rejected without fetching.
		if (eDate == null && sDate == null) {
			Toast.makeText(this, R.string.please_select_date, Toast.LENGTH_SHORT).show();
		} else if (eDate != null && sDate != null && eDate.getTime() < sDate.getTime()) {
			Toast.makeText(this, R.string.etime_small_than_stime, Toast.LENGTH_SHORT).show();
		} else {
			bg_showLoading(getString(R.string.loading_txt));
			pullData(true);
		}
	}

	@Override
	protected void onReload() {
		bg_showLoading(getString(R.string.loading_txt));
		// Reload discards every filter before the cleared fetch.
		resetData();
		pullData(true);
	}
}
