/*
 * Shows a paged list of commission records that can be filtered by a start and end date. onCreate
 * and the list footer call pullData, which skips the call while isRequestting is set and otherwise
 * starts doConnection with a request type. doFetchData turns that type into a
 * FinanceManage.getCommissionList call using PAGE_SIZE, the current page and the chosen date
 * strings. doProcessData passes the returned list to setContentView, which appends the rows and
 * moves page forward. The date dialogs fill stime/etime and sDate/eDate, seekWithDate checks them
 * and restarts from page 1, and errors clear the busy flag and offer touch-to-reload.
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
import com.mivevio.android.wealth88.application.ActivitySwitcher;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.cafp.Commission;
import com.mivevio.android.wealth88.ui.abstractactivity.ActivityWithLoadingTookit;
import com.mivevio.android.wealth88.ui.adapter.CAFPCommissionListAdapter;
import com.mivevio.android.wealth88.ui.uidialog.BusiPartnerDialogManager;
import com.mivevio.android.wealth88.ui.widget.footerListView.FooterListView;
import com.mivevio.android.wealth88.util.ILog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 理财计划师 佣金明细页面
 */
@SuppressWarnings("deprecation")
public class CommissionListActivity extends ActivityWithLoadingTookit {
	/**
	 * Request type codes given to doConnection and read back through Result.getType to route
	 * doFetchData, doProcessData and doErrorData.
	 */
	private final int GET_COMMISSION_LIST = 1;
	private final int GET_COMMISSION_LIST_WITH_USERNAME = 2;
	private final int PAGE_SIZE = 10;
	private FooterListView mFooterListView;
	private CAFPCommissionListAdapter mAdapter;
	/**
	 * Set by pullData and pullDataWithName, and cleared only in setContentView or doErrorData, so
	 * a footer load during a running search is dropped.
	 */
	private boolean isRequestting = false;
	/**
	 * 1-based page sent to the server. setContentView raises it only after a non-empty page, and
	 * resetSearchPage and resetData set it back to 1.
	 */
	private int page = 1;
	private FinanceManage mFinanceManage;
	private RelativeLayout mRlTitle;
	private TextView mTvStartTime;
	private TextView mTvEndTime;
	private LinearLayout mLlStartTime;
	private LinearLayout mLlEndTime;
	private ImageView mIvRight;
	private BusiPartnerDialogManager mBPDmanager;
	private TextView mTabOne;
	private TextView mTabTwo;
	private TextView mTabThreee;
	private TextView mTvSeek;
	/**
	 * sDate and eDate are used only for the range check in seekWithDate; stime and etime are the
	 * strings sent to the server; name is sent only by the username request type.
	 */
	private Date sDate = null;
	private Date eDate = null;
	private String etime = null;
	private String stime = null;
	private String name = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commission_list);
		mFinanceManage = new FinanceManage(getApplicationContext());
		mBPDmanager = new BusiPartnerDialogManager(this);
		initUI();
		bg_showLoading(getString(R.string.loading_txt));
		// false because no adapter exists yet, so there is nothing to clear and page is still 1.
		pullData(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_right:
			ILog.m("help");
			ActivitySwitcher.getInstance().gotoWebActivity(this,
					getString(R.string.clsa_commission_help),
					"http://m.finance-site.example/new/#market_commission-desc", false,
					getString(R.string.clsa_commission_help), null);
			break;
		case R.id.ll_start_time:
			// Both date fields share one dialog manager, so the listener is swapped before showing
			// the dialog to route the picked date to the right field.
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
		mIvRight.setImageResource(R.drawable.click_img_help_selector);
		setCommonTitle(R.string.clsa_commission_list);
		initLoadingTookit();
		mLlStartTime = (LinearLayout) findViewById(R.id.ll_start_time);
		mLlEndTime = (LinearLayout) findViewById(R.id.ll_end_time);
		mTvStartTime = (TextView) findViewById(R.id.tv_start_time);
		mTvEndTime = (TextView) findViewById(R.id.tv_end_time);
		mTvSeek = (TextView) findViewById(R.id.tv_seek);
		mTabOne = (TextView) findViewById(R.id.tv_tab_one);
		mTabTwo = (TextView) findViewById(R.id.tv_tab_two);
		mTabThreee = (TextView) findViewById(R.id.tv_tab_three);
		mTabOne.setText(R.string.clsa_user);
		mTabTwo.setText(R.string.clsa_product);
		mTabThreee.setText(R.string.clsa_com_yuan);
		mFooterListView = (FooterListView) findViewById(R.id.lv_listview);
		mFooterListView
				.setOnFooterLoadingListener(new FooterListView.OnFooterLoadListener() {

					@Override
					public void onFootLoading() {
						ILog.m("onFootLoading");
						// Asks for the next page; pullData ignores this while another request is
						// still running.
						pullData(false);
					}
				});
		mLlStartTime.setOnClickListener(this);
		mLlEndTime.setOnClickListener(this);
		mTvSeek.setOnClickListener(this);
		mIvRight.setOnClickListener(this);
	}

	/**
	 * This overload takes a list, not a layout. The first response creates the adapter (null
	 * becomes an empty list) and later responses append. Example: page 1 returns 10 rows, so page
	 * becomes 2; an empty result leaves page at 2, so the next footer load requests the same page
	 * again.
	 */
	private void setContentView(List<Commission> list) {
		if (mAdapter == null) {
			if (list == null) {
				list = new ArrayList<Commission>();
			}
			mAdapter = new CAFPCommissionListAdapter(list, this, mFooterListView);
			mAdapter.setList(list);
		} else {
			mAdapter.addList(list);
		}
		if (list != null && list.size() > 0) {
			page++;
		}
		// Runs for every response, including empty ones, so the next pullData can start and the
		// footer and loading overlay are both closed.
		isRequestting = false;
		mFooterListView.onFooterRefreshComplete();
		bg_disLoading();
	}

	/**
	 * Clears both date filters, the name and the shown date texts, and returns to page 1; the rows
	 * already in the adapter stay.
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

	private void resetSearchPage() {
		page = 1;
	}

	/**
	 * cleanOldData true empties the adapter and restarts at page 1 for a new search or a reload.
	 * With no adapter yet, nothing is cleared.
	 */
	public void pullData(boolean cleanOldData) {
		if (!isRequestting) {
			isRequestting = true;
			if (cleanOldData && mAdapter != null) {
				mAdapter.cleanList();
				resetSearchPage();
			}
			doConnection(GET_COMMISSION_LIST);
		}
	}

	private void pullDataWithName() {
		if (!isRequestting) {
			isRequestting = true;
			if (mAdapter != null) {
				mAdapter.cleanList();
				resetSearchPage();
			}
			doConnection(GET_COMMISSION_LIST_WITH_USERNAME);
		}
	}

	@Override
	public Result doFetchData(Object obj) throws Exception {
		ILog.m("doFetchData");
		Result result = null;
		Result request = (Result) obj;
		switch (request.getType()) {
		case GET_COMMISSION_LIST:
			// null and 0 fill the last two arguments; the username variant passes name in place of
			// null.
			result = mFinanceManage.getCommissionList(PAGE_SIZE, page, stime,
					etime, null, 0);
			break;
		case GET_COMMISSION_LIST_WITH_USERNAME:
			result = mFinanceManage.getCommissionList(PAGE_SIZE, page, stime,
					etime, name, 0);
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
			setContentView((List<Commission>) result.getData());
			// resetData runs after setContentView, so page goes back to 1 and the date and name
			// filters are cleared for later loads.
			resetData();
			break;
		default:
			break;
		}
	}

	@Override
	public void doErrorData(Object obj) throws Exception {
		ILog.m("doErrorData");
		Result result = (Result) obj;
		// Cleared before the switch, so a later request can start whatever type failed.
		isRequestting = false;
		switch (result.getType()) {
		case GET_COMMISSION_LIST:
			bg_showTouchReloading(getString(R.string.ontouch_screen_refresh));
			break;
		case GET_COMMISSION_LIST_WITH_USERNAME:
			bg_showTouchReloading(getString(R.string.ontouch_screen_refresh));
			resetData();
			break;
		default:
			break;
		}
	}

	/**
	 * Stores the date string for the server, the Date for the range check, and shows the string.
	 */
	private BusiPartnerDialogManager.OnDateSelected startListener = new BusiPartnerDialogManager.OnDateSelected() {

		@Override
		public void onDateSelected(String dateStr, Date date) {
			stime = dateStr;
			sDate = date;
			mTvStartTime.setText(dateStr);
		}
	};

	private BusiPartnerDialogManager.OnDateSelected endListener = new BusiPartnerDialogManager.OnDateSelected() {

		@Override
		public void onDateSelected(String dateStr, Date date) {
			etime = dateStr;
			eDate = date;
			mTvEndTime.setText(dateStr);
		}
	};

	private void seekWithDate() {
		// One date alone is enough to search. Example: start set and end null sends stime with
		// etime null. The order check runs only when both dates are set.
		if (eDate == null && sDate == null) {
			Toast.makeText(this, R.string.please_select_date,
					Toast.LENGTH_SHORT).show();
		} else if (eDate != null && sDate != null && eDate.getTime() < sDate.getTime()) {
			Toast.makeText(this, R.string.etime_small_than_stime,
					Toast.LENGTH_SHORT).show();
		} else {
			bg_showLoading(getString(R.string.loading_txt));
			// true empties the list and restarts at page 1, keeping the chosen dates.
			pullData(true);
		}

	}

	@Override
	protected void onReload() {
		bg_showLoading(getString(R.string.loading_txt));
		// Reload drops the date filters first, so it shows the unfiltered list from page 1.
		resetData();
		pullData(true);
	}
}
