/*
 * Shows a paged list of score records of one of two kinds, chosen by activityType from the
 * launching intent's extras: 1 uses task 10034 and 2 uses task 10035. Each page is requested
 * through CommonAsyncTask, which calls back doFetchData to load page currentPage of eight records,
 * then doProcessData or doErrorData with the result. The first non-empty page builds the list and
 * adapter, and later pages, pulled in from the footer, are appended. The isRequesting and
 * isDataLoaded flags are shared by the tap-to-retry handler, the footer listener and the
 * callbacks, so one request runs at a time and loading stops after the first empty page.
 */
package com.mivevio.android.wealth88.ui.score;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.www.ScoreManage;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.ScoreRecord;
import com.mivevio.android.wealth88.task.CommonAsyncTask;
import com.mivevio.android.wealth88.task.OnDataListener;
import com.mivevio.android.wealth88.ui.YMActivity;
import com.mivevio.android.wealth88.ui.adapter.ScoreListAdapter;
import com.mivevio.android.wealth88.ui.widget.PullToRefreshListView;

import java.util.Arrays;
import java.util.List;

/** 智金点/兑换记录 */
public class ScoreListActivity extends YMActivity implements View.OnClickListener, OnDataListener {

	private ScoreManage scoreManager;

	/**
	 * Any value other than 1 or 2, including the default 0 when the extra is absent, sets no title
	 * and starts no request.
	 */
	private int activityType; // 1-智金点 2-兑换

	/**
	 * A 1-based page index sent with each request. It advances only after a non-empty page
	 * arrives, so a failed request retries the same page.
	 */
	private int currentPage = 1;

	private View mLoadingView;
	private TextView mLoadingTextView;
	private View mLoadingProgress;

	private static final int DEFAULT_PAGE_SIZE = 8;
	private PullToRefreshListView mListView;
	private ScoreListAdapter mAdapter;

	/**
	 * True from doConnection until doProcessData or doErrorData runs, which blocks a second
	 * overlapping request.
	 */
	private boolean isRequesting;
	/**
	 * Set when an empty or null page arrives and never cleared. After that, retries and footer
	 * loads send no request.
	 */
	private boolean isDataLoaded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transaction_score);
		scoreManager = new ScoreManage(this);
		initData();
		initViews();
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			activityType = bundle.getInt("activityType");
		}
	}

	private void initViews() {
		ImageView mIvLeft = (ImageView) findViewById(R.id.iv_left);
		mIvLeft.setImageResource(R.drawable.click_img_back_selector);
		mIvLeft.setOnClickListener(this);
		TextView mTvInvestDescName = (TextView) findViewById(R.id.tv_center);
		// The first page is requested here, so the screen starts loading without any user action.
		if (activityType == 1) {
			// 智金点
			mTvInvestDescName.setText(R.string.transaction_detail);
			doConnection(10034);
		} else if (activityType == 2) {
			mTvInvestDescName.setText(R.string.convertion_detail);
			doConnection(10035);
		}

		initLoadingView();
	}

	private void initLoadingView() {
		mLoadingView = findViewById(R.id.loadinglayout);
		mLoadingTextView = (TextView) findViewById(R.id.loading_textview);
		mLoadingProgress = findViewById(R.id.loading_progressbar);

		mLoadingView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// A retry only applies before any data has arrived and while nothing is in
					// flight. Once isDataLoaded is set, taps do nothing.
					if (!isDataLoaded && !isRequesting) {
						changeLoadingView(View.VISIBLE, R.string.loading_txt);
						// 未加载过数据
						if (activityType == 1) {
							// 智金点
							doConnection(10034);
						} else if (activityType == 2) {
							// 兑换
							doConnection(10035);
						}
					}
					break;
				default:
					break;
				}
				// Returning false leaves the touch unconsumed for other handlers.
				return false;
			}
		});
	}

	/**
	 * Maps activityType to its task code, or -1 for any other type, and doFetchData returns null
	 * for that code.
	 */
	private int getTaskType() {
		if (activityType == 1) {
			return 10034;
		} else if (activityType == 2) {
			return 10035;
		}
		return -1;
	}

	/**
	 * Called only for the first non-empty page, so mListView and mAdapter stay null until then,
	 * and the other callbacks check mAdapter before touching them.
	 */
	private void initListView(ScoreRecord[] sr) {

		mListView = (PullToRefreshListView) findViewById(R.id.listview);
		List<ScoreRecord> list = Arrays.asList(sr);
		mAdapter = new ScoreListAdapter(this, list, activityType);
		mListView.setAdapter(mAdapter);
		mListView.setHeadRefreshEnable(false);
		mListView.setFootRefreshEnable(true);
		mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onHeadRefresh() {
				// 不具有下拉刷新功能
			}

			@Override
			public void onFootRefresh() {
				// Once everything is loaded, the footer spinner is closed at once without a
				// request. While a request is in flight the pull is ignored, and the pending
				// response closes the spinner.
				if (!isDataLoaded) {
					if (!isRequesting) {
						doConnection(getTaskType());
					}
				} else {
					mListView.onFooterRefreshComplete();
				}
			}
		});

		mLoadingView.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);

	}

	/**
	 * A fresh task is made for each call. isRequesting is set before the start so that overlapping
	 * triggers see it.
	 */
	private void doConnection(int type) {
		isRequesting = true;
		CommonAsyncTask mCommonTask = new CommonAsyncTask();
		mCommonTask.setDataListener(this);
		mCommonTask.doConnection(type);
	}

	// 返回事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
		case R.id.tv_center:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public Result doFetchData(Object obj) throws Exception {
		Result result = (Result) obj;
		switch (result.getType()) {
		case 10034:
			return scoreManager.getTRecord(currentPage, DEFAULT_PAGE_SIZE);
		case 10035:
			return scoreManager.getRecord(currentPage, DEFAULT_PAGE_SIZE);
		}
		return null;
	}

	@Override
	public void doProcessData(Object obj) throws Exception {

		Result result = (Result) obj;
		isRequesting = false;
		switch (result.getType()) {
		case 10034:
			// For example, starting at page 1, an 8-record reply builds the list and moves
			// currentPage to 2. A later empty reply marks all data loaded without advancing the
			// page.
			ScoreRecord[] sr = (ScoreRecord[]) result.getData();
			if (sr == null || sr.length == 0) {
				onDataLoaded();
				return;
			}
			currentPage++;
			if (mAdapter == null) {
				initListView(sr);
			} else {
				mAdapter.addList(sr);
			}
			mListView.onFooterRefreshComplete();
			break;
		// Same handling as the 10034 branch, for the other record type.
		case 10035:
			ScoreRecord[] sr2 = (ScoreRecord[]) result.getData();
			if (sr2 == null || sr2.length == 0) {
				onDataLoaded();
				return;
			}
			currentPage++;
			if (mAdapter == null) {
				initListView(sr2);
			} else {
				mAdapter.addList(sr2);
			}
			mListView.onFooterRefreshComplete();
			break;
		}

	}

	/**
	 * With no adapter yet, nothing was ever received, so the loading view is replaced by the
	 * empty-record layout. Otherwise only the footer spinner is closed.
	 */
	private void onDataLoaded() {
		isDataLoaded = true;
		if (mAdapter == null) {
			mLoadingView.setVisibility(View.GONE);
			findViewById(R.id.notRecordlayout).setVisibility(View.VISIBLE);
		} else {
			mListView.onFooterRefreshComplete();
		}
	}

	@Override
	public void doErrorData(Object obj) throws Exception {
		isRequesting = false;
		if (mAdapter == null) {
			changeLoadingView(View.GONE, R.string.ontouch_screen_refresh);
		} else {
			mListView.onFooterRefreshComplete();
		}
	}

	/**
	 * Only toggles the progress indicator and sets the text; the loading container's own
	 * visibility is left unchanged.
	 */
	private void changeLoadingView(int visible, int rId) {
		mLoadingProgress.setVisibility(visible);
		mLoadingTextView.setText(rId);
	}

}
