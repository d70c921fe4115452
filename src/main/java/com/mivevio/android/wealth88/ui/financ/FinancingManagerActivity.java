/*
 * Shows two paged lists, application records and financing records, as the two pages of a
 * ViewPager and loads each one page at a time. Each list has its own page counter, in-flight flag
 * and end flag. A request sets the flag and starts a CommonAsyncTask with a type code; doFetchData
 * asks FinanctingManage for the current page of that type, and doProcessData appends rows,
 * advances the page, or marks the end. The apply list loads from onCreate; the financing list
 * loads the first time its page is selected. onPageSelected keeps the radio buttons and cursor
 * image in step with the pager.
 */
package com.mivevio.android.wealth88.ui.financ;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.FinanctingManage;
import com.mivevio.android.wealth88.model.FinanctingApplicationRecord;
import com.mivevio.android.wealth88.model.FinanctingRecord;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.task.CommonAsyncTask;
import com.mivevio.android.wealth88.task.OnDataListener;
import com.mivevio.android.wealth88.ui.BaseFragmentActivity;
import com.mivevio.android.wealth88.ui.adapter.AdapterTopViewpage;
import com.mivevio.android.wealth88.ui.adapter.ApplyRecordListApdater;
import com.mivevio.android.wealth88.ui.adapter.FinancingRecordListApdater;
import com.mivevio.android.wealth88.ui.widget.PullToRefreshListView;
import com.mivevio.android.wealth88.util.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

public class FinancingManagerActivity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener, OnDataListener {
	// UI控件
	private ViewPager mViewPager;
	private RadioButton mApplyRecordButton;
	private RadioButton mFinancingRecordButton;
	private ImageView mSlideImageView;
	
	// 滑动的动画初始值
	private int[] slideArr = new int[2];
	
	/**
	 * These indices match the order the two views are added to mListViews in initPagerView.
	 */
	private static final int PAGE_INDEX_APPLY_RECORD = 0;
	private static final int PAGE_INDEX_FINANCING_RECORD = 1;
	
	// 申请记录
	private boolean isApplyRecordRequesting;
	/**
	 * Next page to request; starts at 1 and is advanced only after a non-empty page arrives.
	 */
	private int currentApplyRecordPage = 1;
	private PullToRefreshListView mApplyRecordListView;
	private ApplyRecordListApdater mApplyAdapter;
	/**
	 * Set once a page comes back null or empty; after that a footer pull completes at once without
	 * a request.
	 */
	private boolean isApplyRecordDataEnd;
	private TextView mApplyTipTextView;
	
	// 理财记录
	private boolean isFinancingRecordRequesting;
	private int currentFinancingRecordPage = 1;
	private PullToRefreshListView mFinancingRecordListView;
	private FinancingRecordListApdater mFinancingAdapter;
	private boolean isFinancingRecordDataEnd;
	private TextView mFinancingTipTextView;
	
	private FinanctingManage mFinanctingManage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_financing_manager);
		// Must exist before requestApplyRecordList, because doFetchData calls it for both record
		// types.
		mFinanctingManage = new FinanctingManage(this);
		initData();
		// Views and adapters must exist before the first request's result is processed.
		initViews();
		// The apply list's first page is loaded here, not through onPageSelected.
		requestApplyRecordList();
  	}
	
	/**
	 * @description 初始化数据
	 */
	private void initData() {
		Bundle bundle = getIntent().getExtras();
		// A dialog is shown whenever extras are present, even if "message" is absent and getString
		// returns null.
		if(bundle != null && !bundle.isEmpty()) {
			String message = bundle.getString("message");
			showTipDialog(message);
		}
	}

	/**
	 * @description 显示对话框
	 */
	private void showTipDialog(String message) {
		if(!isFinishing()) {
			AndroidUtils.showTipDialog(this, message, null).show();
		}
	}
	
	/**
	 * @description 初始化界面
	 */
	private void initViews() {
		// 返回按钮
		ImageView mIvLeft = (ImageView) findViewById(R.id.iv_left);
		mIvLeft.setImageResource(R.drawable.click_img_back_selector);
		mIvLeft.setOnClickListener(this);
		
		// 标题
		TextView mTvInvestDescName = (TextView) findViewById(R.id.tv_center);
		mTvInvestDescName.setText(R.string.financing_manager);
		mTvInvestDescName.setOnClickListener(this);

		// 按钮
		mApplyRecordButton = (RadioButton) findViewById(R.id.applyRecordButton);
		mFinancingRecordButton = (RadioButton) findViewById(R.id.financingRecordButton);
		mApplyRecordButton.setOnClickListener(this);
		mFinancingRecordButton.setOnClickListener(this);
		
		mSlideImageView = (ImageView) findViewById(R.id.iv_cursor);
		
		initPagerView();
		initSlideParams();
	}
	
	/**
	 * slideArr[0] is 40dp from the left and slideArr[1] is the screen width less 130dp; at 3x
	 * density on a 1080px screen that is about 120 and 690. Animating from slideArr[0] to itself
	 * parks the cursor on the first tab without visible motion.
	 */
	private void initSlideParams() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int _40DipToPx = AndroidUtils.dip2px(this, 40);
		int _130DipToPx = AndroidUtils.dip2px(this, 130);
		slideArr[0] = _40DipToPx;
		slideArr[1] = dm.widthPixels - _130DipToPx;
		startSlideAnimation(slideArr[0], slideArr[0]);
	}

	/**
	 * @description 初始化页面
	 */ 
	private void initPagerView() {
		// 申请记录 pager
		View mApplyRecordContentView = getLayoutInflater().inflate(R.layout.layout_financing_pager_template, null);
		// 理财记录 pager
		View mFinancingRecordContentView = getLayoutInflater().inflate(R.layout.layout_financing_pager_template, null);
		
		mApplyRecordListView = (PullToRefreshListView)mApplyRecordContentView.findViewById(R.id.listview);
		mFinancingRecordListView = (PullToRefreshListView)mFinancingRecordContentView.findViewById(R.id.listview);
		mFinancingRecordListView.setOnItemClickListener(this);
		
		// 申请记录 adapter
		mApplyAdapter = new ApplyRecordListApdater(this);
		mApplyRecordListView.setAdapter(mApplyAdapter);
		// Only the apply list enables the footer here; the financing list's footer is enabled in
		// onPageSelected.
		mApplyRecordListView.setHeadRefreshEnable(false);
		mApplyRecordListView.setFootRefreshEnable(true);
		mApplyRecordListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onHeadRefresh() {}
			
			@Override
			public void onFootRefresh() {
				if(isApplyRecordDataEnd) {
					mApplyRecordListView.onFooterRefreshComplete();
				} else {
					requestApplyRecordList();
				}
			}
		});
		
		// 理财记录 adapter
		mFinancingAdapter = new FinancingRecordListApdater(this);
		mFinancingRecordListView.setAdapter(mFinancingAdapter);
		mFinancingRecordListView.setHeadRefreshEnable(false);
		mFinancingRecordListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onHeadRefresh() {}
			
			@Override
			public void onFootRefresh() {
				if(isFinancingRecordDataEnd) {
					mFinancingRecordListView.onFooterRefreshComplete();
				} else {
					requestFinancingRecordList();
				}
			}
		});
		
		// The add order fixes page 0 as application records and page 1 as financing records.
		List<View> mListViews = new ArrayList<View>();
		mListViews.add(mApplyRecordContentView);
		mListViews.add(mFinancingRecordContentView);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mViewPager.setAdapter(new AdapterTopViewpage(mListViews));
		mViewPager.setOnPageChangeListener(this);
		mViewPager.setCurrentItem(0);

		// Tip views are shown only when a list reaches its end with no rows at all.
		mApplyTipTextView = (TextView)mApplyRecordContentView.findViewById(R.id.notDataTextView);
		mFinancingTipTextView = (TextView)mFinancingRecordContentView.findViewById(R.id.notDataTextView);
	}
	
	/**
	 * @description 申请记录
	 */
	private void requestApplyRecordList() {
		// onPageSelected checks this flag to avoid a duplicate first-page request; doProcessData
		// or doErrorData clears it.
		isApplyRecordRequesting = true;
		// The type code is what doFetchData, doProcessData and doErrorData switch on.
		new CommonAsyncTask(this).doConnection(10014);
	}
	private void requestFinancingRecordList() {
		isFinancingRecordRequesting = true;
		new CommonAsyncTask(this).doConnection(10015);
	}
	
	/**
	 * @description 滑动动画
	 */
	private void startSlideAnimation(int fromX,int toX) {
	    // Moves only along x; setFillAfter keeps the cursor at toX after the 300ms animation.
	    TranslateAnimation animation = new TranslateAnimation(fromX, toX, 0, 0);
	    animation.setFillAfter(true); 
	    animation.setDuration(300);
	    mSlideImageView.startAnimation(animation);
	}
	
	// ====== Implement event listener ======
	/**
	 * @description 点击按钮时触发的事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_center:
			finish();
			break;
		case R.id.applyRecordButton:
			mViewPager.setCurrentItem(0);
			break;
		case R.id.financingRecordButton:
			mViewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}
	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case PAGE_INDEX_APPLY_RECORD:
			mApplyRecordButton.setChecked(true);
			// The cursor slides from the second tab's offset back to the first.
			startSlideAnimation(slideArr[1], slideArr[0]);
			// Re-enables the footer in case doErrorData disabled it after a failed request.
			mApplyRecordListView.setFootRefreshEnable(true);
			// Loads lazily: only when the list is empty, not ended and not already requesting.
			if(mApplyAdapter.getCount() == 0 && !isApplyRecordDataEnd && !isApplyRecordRequesting) {
				requestApplyRecordList();
			}
			break;
		case PAGE_INDEX_FINANCING_RECORD:
			mFinancingRecordButton.setChecked(true);
			mFinancingRecordListView.setFootRefreshEnable(true);
			startSlideAnimation(slideArr[0], slideArr[1]);
			if(mFinancingAdapter.getCount() == 0 && !isFinancingRecordDataEnd && !isFinancingRecordRequesting) {
				requestFinancingRecordList();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
		// Position 0 is ignored and the rest are shifted by one, so a tap at position 3 opens
		// adapter item 2.
		if(position > 0 && mFinancingAdapter.getCount() > 0) {
			Intent intent = new Intent(FinancingManagerActivity.this, FinancingDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putParcelable("financingRecord", (FinanctingRecord)mFinancingAdapter.getItem(position - 1));
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
	
	// =====Implement data lisntener=====
	@Override
	public Result doFetchData(Object result) throws Exception {
		Result r = (Result)result;
		switch (r.getType()) {
		case 10014:
			// The page counter is read at fetch time; only doProcessData advances it.
			r = mFinanctingManage.getApplicationRecord(currentApplyRecordPage);
			break;
		case 10015:
			r = mFinanctingManage.getRecord(currentFinancingRecordPage);
			break;
		default:
			break;
		}
		// Unknown types return the incoming Result unchanged.
		return r;
	}

	@Override
	public void doProcessData(Object result) throws Exception {
		Result r = (Result)result;
		switch (r.getType()) {
		case 10014: {
			isApplyRecordRequesting = false;
			FinanctingApplicationRecord[] recordList = (FinanctingApplicationRecord[]) r.getData();
			// A non-empty page is appended and the counter advanced, so after page 1 returns rows
			// the next pull asks for page 2.
			if(null != recordList && recordList.length > 0) {
				mApplyAdapter.addApplyRecordArr(recordList);
				currentApplyRecordPage++;
			} else {
				// A null or empty page ends paging; the list is swapped for the tip only if
				// nothing was ever loaded.
				isApplyRecordDataEnd = true;
				if(mApplyAdapter.getCount() == 0) {
					mApplyTipTextView.setVisibility(View.VISIBLE);
					mApplyRecordListView.setVisibility(View.GONE);
				}
			}
			// Completed in every branch so the footer stops refreshing.
			mApplyRecordListView.onFooterRefreshComplete();
			break;
		}
		case 10015: {
			isFinancingRecordRequesting = false;
			FinanctingRecord[] recordList = (FinanctingRecord[]) r.getData();
			if(null != recordList && recordList.length > 0) {
				mFinancingAdapter.addApplyRecordArr(recordList);
				currentFinancingRecordPage++;
			} else {
				isFinancingRecordDataEnd = true;
				if(mFinancingAdapter.getCount() == 0) {
					mFinancingTipTextView.setVisibility(View.VISIBLE);
					mFinancingRecordListView.setVisibility(View.GONE);
				}
			}
			mFinancingRecordListView.onFooterRefreshComplete();
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void doErrorData(Object result) throws Exception {
		// The toast is shown for every error type, including unknown ones.
		Toast.makeText(FinancingManagerActivity.this, R.string.request_data_fail, Toast.LENGTH_SHORT).show();
		Result r = (Result)result;
		switch (r.getType()) {
		case 10014:
			isApplyRecordRequesting = false;
			// Stops further footer pulls after a failure; the page counter is unchanged, so a
			// retry after reselecting the page asks for the same page again.
			mApplyRecordListView.setFootRefreshEnable(false);
			mApplyRecordListView.onFooterRefreshComplete();
			break;
		case 10015:
			isFinancingRecordRequesting = false;
			mFinancingRecordListView.setFootRefreshEnable(false);
			mFinancingRecordListView.onFooterRefreshComplete();
			break;
		default:
			break;
		}
	}
}
