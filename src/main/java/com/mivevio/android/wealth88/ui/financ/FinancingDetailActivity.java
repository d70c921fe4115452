/*
 * Shows a financing record passed as the parcelable extra "financingRecord": its name as the
 * title, the total amount in units of ten thousand, money raised, customer count and status,
 * followed by a paged list of Bill entries. Pages load through CommonAsyncTask with request type
 * 10016. doFetchData asks FinanctingManage for currentPage, and doProcessData either appends the
 * bills and advances the page, or marks the data as ended when a page is empty. A loading view
 * stands in for the list until the first non-empty page arrives, and touching it retries. After
 * that, scrolling to the bottom requests the next page. isRequesting keeps the touch and scroll
 * triggers from overlapping requests.
 */
package com.mivevio.android.wealth88.ui.financ;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.FinanctingManage;
import com.mivevio.android.wealth88.model.Bill;
import com.mivevio.android.wealth88.model.FinanctingRecord;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.task.CommonAsyncTask;
import com.mivevio.android.wealth88.task.OnDataListener;
import com.mivevio.android.wealth88.ui.BaseFragmentActivity;
import com.mivevio.android.wealth88.ui.adapter.FinancingDetailAdapter;

import java.text.NumberFormat;

/**
 * <br><b>目的：</b>融资项目详情
 */
public class FinancingDetailActivity extends BaseFragmentActivity implements View.OnClickListener,AbsListView.OnScrollListener,OnDataListener {
	private FinancingDetailAdapter mFinancingDetailAdapter;
	
	private ListView mListView;
	
	private View mLoadingView;
	
	private View mLoadingProgressBar;
	
	private TextView mLoadingTextView;
	
	private FinanctingManage mFinanctingManage;
	
	/**
	 * The 1-based number of the next page to request. It advances only after a non-empty page has
	 * been added.
	 */
	private int currentPage = 1;
	
	/**
	 * True from requestProductList until doProcessData or doErrorData runs. The touch and scroll
	 * triggers check it so that neither starts a second request while one is pending.
	 */
	private boolean isRequesting;
	
	/**
	 * Set once an empty page arrives; after that, neither the touch nor the scroll trigger
	 * requests again.
	 */
	private boolean isDataEnd;
	
	private FinanctingRecord mFinanctingRecord;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_financing_detail);
		mFinanctingManage = new FinanctingManage(this);
		// initData must run before initViews, which reads the record's name and amounts. The first
		// request comes last because its error and empty-page handling write to the loading view
		// created in initViews.
		initData();
		initViews();
		requestProductList();
	}
	
	
	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mFinanctingRecord = (FinanctingRecord) bundle.getParcelable("financingRecord");
		}
	}


	/**
	 * 
	 * <br><b>功能：</b>初始化views<br>
	 */
	private void initViews() {
		ImageView mIvLeft = (ImageView)findViewById(R.id.iv_left);
        mIvLeft.setImageResource(R.drawable.click_img_back_selector);
        mIvLeft.setOnClickListener(this);
        TextView mTvInvestDescName = (TextView)findViewById(R.id.tv_center);
        // initViews dereferences mFinanctingRecord, so the launching intent must carry it.
        mTvInvestDescName.setText(mFinanctingRecord.getName());
        mTvInvestDescName.setOnClickListener(this);
        
        TextView mTotalMoneyTextView = (TextView) findViewById(R.id.financingTotalMoneyTextView);
        TextView mCurrentClientTextView = (TextView) findViewById(R.id.financingCurrentClientTextView);
        TextView mCurrentMoneyTextView = (TextView) findViewById(R.id.financingCurrentMoneyTextView);
        TextView mCurrentStatusTextView = (TextView) findViewById(R.id.currentStatusTextView);
        double totalAmount = mFinanctingRecord.getTotalAmount();
        // Only positive totals are divided. For example, 2500000 becomes 250.0 and prints as "250"
        // followed by the ten_thousand string; grouping is off, so no separators appear.
        if (mFinanctingRecord.getTotalAmount() > 0) {
        	totalAmount = totalAmount / 10000.0;
        }
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        mTotalMoneyTextView.setText(nf.format(totalAmount)+ getString(R.string.ten_thousand));
        mCurrentMoneyTextView.setText(nf.format(mFinanctingRecord.getTotalMoney()));
        mCurrentClientTextView.setText(String.valueOf(mFinanctingRecord.getCustomerCount()) + getString(R.string.wei));
        mCurrentStatusTextView.setText(mFinanctingRecord.getStatusMsg());
        
        initLoadingView();
	}
	
	
	/**
	 * 
	 * <br><b>功能：</b>初始化listview<br>
	 */
	private void initListView(Bill[] bills) {
		// This runs only for the first non-empty page. The adapter starts empty, and the caller
		// adds the bills through addArray right after this call. Because the scroll listener is
		// attached here, scroll paging starts only once the list exists.
		mFinancingDetailAdapter = new FinancingDetailAdapter(this);
		mListView = (ListView)findViewById(R.id.listview);
		mListView.setAdapter(mFinancingDetailAdapter);
		mListView.setOnScrollListener(this);
		// Swaps the loading view for the list.
		mLoadingView.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 请求当前页的融资明细数据
	 */
	private void requestProductList() {
		isRequesting = true;
		// 10016 is the type tag that doFetchData and doProcessData switch on.
		new CommonAsyncTask(this).doConnection(10016);
	}
	
	
	/**
	 * 
	 * <br><b>功能：</b>初始化loadingview<br>
	 */
	private void initLoadingView() {
		mLoadingView = findViewById(R.id.loadinglayout);
		mLoadingView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A tap retries only when no request is pending and more data may exist. Returning
				// false leaves the event to other handlers.
				if (!isRequesting && !isDataEnd) {
					mLoadingProgressBar.setVisibility(View.VISIBLE);
					mLoadingTextView.setText(R.string.loading_txt);
					requestProductList();
				}
				return false;
			}
		});
		// The touch listener reads these two fields only when a touch arrives, which is after they
		// are assigned here.
		mLoadingProgressBar = findViewById(R.id.loading_progressbar);
		mLoadingTextView = (TextView)findViewById(R.id.loading_textview);
	}
	

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_left:
		case R.id.tv_center:
			finish();
			break;
		}
	}
	
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		// Fires when the last item is visible, e.g. first 10 + visible 5 == total 15, and only
		// when idle with more data expected.
		if(!isDataEnd && !isRequesting && firstVisibleItem + visibleItemCount == totalItemCount){
			requestProductList();
        }
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		
		
	}


	@Override
	public Result doFetchData(Object obj) throws Exception {
		Result result = (Result) obj;
		switch (result.getType()) {
		case 10016:
			// Reads currentPage, which doProcessData increments only after a page succeeds, so a
			// failed page is requested again next time.
			result = mFinanctingManage.getRecordDetail(mFinanctingRecord, currentPage);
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
		case 10016:
			isRequesting = false;
			Bill[] bills = (Bill[]) result.getData();
			// An empty page ends paging. setLoadingText changes the loading view only while no
			// page has been shown, so an empty later page leaves the list as it is.
			if (bills.length == 0) {
				isDataEnd = true;
				setLoadingText(R.string.not_data);
			} else {
				// The first non-empty page creates the adapter and shows the list; later pages
				// reuse it.
				if (mFinancingDetailAdapter == null) {
					initListView(bills);
				}
				mFinancingDetailAdapter.addArray(bills);
				currentPage++;
			}
			
			
			
			break;

		default:
			break;
		}
	}


	@Override
	public void doErrorData(Object obj) throws Exception {
		// Once a page has loaded (currentPage > 1), an error only shows a toast and the list
		// stays. Before that, the loading view turns into a touch-to-retry prompt. Clearing
		// isRequesting afterwards lets either trigger try again.
		if(currentPage  > 1){
			Toast.makeText(this, R.string.request_data_fail, Toast.LENGTH_SHORT).show();
		} else {
			setLoadingText(R.string.ontouch_screen_refresh);
		}
		isRequesting = false;
	}


	private void setLoadingText(int rId) {
		// This has an effect only before the adapter exists, that is, while the loading view is
		// still visible.
		if (mFinancingDetailAdapter == null) {
			mLoadingProgressBar.setVisibility(View.GONE);
			mLoadingTextView.setText(rId);
		}
	}
}
