/*
 * Shows investment managers grouped into areas, as one tab per area above a paged list. Start-up
 * first requests the area list; once it arrives, the first area becomes current, its tabs are
 * built and its first page of managers is requested. Each request type is handled in doFetchData,
 * doProcessData and doErrorData by its type code, and the fields currentAreaId, currentPage and
 * isRequesting keep paging, tab switches and retries from overlapping. Footer pulls load the next
 * page only after a full page has come back, and manager pages for an area other than the current
 * one are dropped.
 */
package com.mivevio.android.wealth88.save;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.www.ProductManage;
import com.mivevio.android.wealth88.model.InvestColumn;
import com.mivevio.android.wealth88.model.InvestmentArea;
import com.mivevio.android.wealth88.model.InvestmentManager;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.adapter.InvestmentManagerListAdapter;
import com.mivevio.android.wealth88.ui.product.OrderManagerDescActivity;
import com.mivevio.android.wealth88.ui.widget.PullToRefreshListView;
import com.mivevio.android.wealth88.ui.widget.TabStripView;
import com.mivevio.android.wealth88.util.AndroidUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InvestmentManagerListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Page size sent to the server; a page of exactly this many items is taken to mean more may
	 * follow.
	 */
	private static final int DEFAULT_PAGE_SIZE = 5;
	private PullToRefreshListView mListView;
	private View mLoadingView;
	private TextView mLoadingTextView;
	private View mLoadingProgress;

	/**
	 * Area whose managers are shown; manager pages for any other area are ignored.
	 */
	private int currentAreaId;

	private TabStripView mScrollView;
	private ImageView mLeftImageView;
	private ImageView mRightImageView;
	private RadioGroup mRadioGroup;
	private ProductManage mProductManage;
	private static final int INVESTMENT_AREA_LIST = 1;
	private static final int INVESTMENT_MANAGER_LIST =  2;

	private InvestmentManagerListAdapter mAdapter;
	private InvestmentArea[] areas;
	
	/**
	 * Page to request next; advanced only after a full page and reset to 1 on a tab click.
	 */
	private int currentPage = 1;
	/**
	 * Blocks footer pulls and loading-view taps while a request is running, and stays true after a
	 * short last page so no further pages are requested.
	 */
	private boolean isRequesting;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_investment_manager_list);
		mProductManage = new ProductManage(this);
		initUI();
		// Set before the first request so touches during start-up cannot start a second one.
		isRequesting = true;
		doConnection(INVESTMENT_AREA_LIST);
	}

	@Override
	public Result doFetchData(Object obj) throws Exception {
		Result result = (Result) obj;
		switch (result.getType()) {
		case INVESTMENT_AREA_LIST:
			result = mProductManage.getInvestmentManagerAreaList();
			break;
		case INVESTMENT_MANAGER_LIST:
			// The area id travels as the first request parameter.
			int id = (Integer) result.getParams()[0];
			result = mProductManage.getInvesmentManagerList(id,currentPage, DEFAULT_PAGE_SIZE);
			// The page keeps the area it was asked for, so doProcessData can drop it once another
			// area is tapped.
			result.setParams(new Object[]{id});
			break;
		}
		
		return result;
	};
	
	@Override
	public void doProcessData(Object obj) throws Exception {
		Result result = (Result) obj;
		
		switch (result.getType()) {
		case INVESTMENT_AREA_LIST:
			areas = (InvestmentArea[]) result.getData();
			// A missing or empty area list ends loading with the no-data message and requests no
			// managers.
			if (areas!=null && areas.length>0) {
				currentAreaId = areas[0].getId();
				doConnection(INVESTMENT_MANAGER_LIST,currentAreaId);
			}else {
				mLoadingProgress.setVisibility(View.GONE);
				mLoadingTextView.setText(R.string.not_data);
			}
			initAreaView();
			break;
		case INVESTMENT_MANAGER_LIST:
			// Drops a page that was asked for an area before the user switched tabs.
			if ((Integer) result.getParams()[0] != currentAreaId) {
				break;
			}
			InvestmentManager[] list = (InvestmentManager[]) result.getData();
			handleInvestmentManagerData(list);
			hideLoading();
			break;
		}
		
	};
	
	@Override
	public void doErrorData(Object obj) throws Exception {
		super.doErrorData(obj);
		Result result = (Result) obj;
		// Any failure lets the user retry: a failed area list turns the loading view into a
		// tap-to-refresh prompt, a failed page shows a toast and ends the footer spinner.
		isRequesting = false;
		switch (result.getType()) {
		case INVESTMENT_AREA_LIST:
			changeLoadingView(View.GONE, R.string.ontouch_screen_refresh);
			break;
		case INVESTMENT_MANAGER_LIST:
			
			Toast.makeText(this, R.string.request_data_fail, Toast.LENGTH_SHORT).show();
			mListView.onFooterRefreshComplete();
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is not an adapter item, so list row n maps to adapter item n-1; out-of-range
		// rows are ignored.
		if (position>0&&mAdapter!=null && mAdapter.getCount()>position-1) {
			Intent intent = new Intent(this, OrderManagerDescActivity.class);
			intent.putExtra("investManager", (InvestmentManager)mAdapter.getItem(position-1));
			startActivity(intent);
		}
	}

	@Override
	protected void initUI() {
		Bundle bundle = getIntent().getExtras();
		// When extras exist they must hold an "invest" parcelable, which gives the title; without
		// extras a fixed title is used.
		if (bundle!=null) {
			InvestColumn invest = bundle.getParcelable("invest");
			setCommonTitle(invest.getTitle());
		}else {
			setCommonTitle(R.string.more_invest_one);
		}
		initLoadingView();
		mLeftImageView = (ImageView) findViewById(R.id.leftImageView);
		mRightImageView = (ImageView) findViewById(R.id.rightImageView);
		mLeftImageView.setEnabled(false);
		

		mListView = (PullToRefreshListView) findViewById(R.id.listview);
		// Only the footer pull loads data; header pulls are turned off.
		mListView.setFootRefreshEnable(true);
		mListView.setHeadRefreshEnable(false);
		mListView.setOnItemClickListener(this);

		mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onHeadRefresh() {
			}

			@Override
			public void onFootRefresh() {
				// A pull while a request is running, or after the last page, just closes the
				// footer spinner.
				if (!isRequesting) {
					isRequesting = true;
					doConnection(INVESTMENT_MANAGER_LIST,currentAreaId);
				} else {
					mListView.onFooterRefreshComplete();
				}
			}
		});
		mScrollView = (TabStripView) findViewById(R.id.scrollView);
		mScrollView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_OUTSIDE:
					// After a touch on the tab strip ends, the arrow update runs 300 ms later so
					// the strip has settled.
					mHandler.sendEmptyMessageDelayed(1, 300);
					break;

				default:
					break;
				}
				return false;
			}
		});
	}
	
	private void initLoadingView(){
		mLoadingView = findViewById(R.id.loadinglayout);
		mLoadingTextView = (TextView) findViewById(R.id.loading_textview);
		mLoadingProgress = findViewById(R.id.loading_progressbar);
		mLoadingView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// A tap on the loading view restarts from the area list, but only when nothing
					// is in flight.
					if(!isRequesting){
						isRequesting = true;
						changeLoadingView(View.VISIBLE, R.string.loading_txt);
						doConnection(INVESTMENT_AREA_LIST);
					}
					break;
				}
				return false;
			}
		});
	}
	
	private void changeLoadingView(int visibility,int txtResId){
		mLoadingProgress.setVisibility(visibility);
		mLoadingTextView.setText(txtResId);
	}
	
	private void initAreaView(){
		mRadioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		if (areas == null) {
			return;
		}
		// Each tab is 75 by 30 dp with a 5 dp right margin, converted to pixels for this screen.
		int width = AndroidUtils.dip2px(this, 75);
		int height = AndroidUtils.dip2px(this, 30);
		int marginRight = AndroidUtils.dip2px(this, 5);
		RadioGroup.LayoutParams mParams = new RadioGroup.LayoutParams(width, height);
		mParams.rightMargin = marginRight;
		mParams.gravity = Gravity.CENTER;
		for (int i = 0; i < areas.length; i++) {
			RadioButton mRadioButton = new RadioButton(this);
			mRadioButton.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
			mRadioButton.setText(areas[i].getArea());
			mRadioButton.setPadding(1, 1, 1, 1);
			mRadioButton.setBackgroundResource(R.drawable.gray_round_border_selector);
			mRadioButton.setGravity(Gravity.CENTER);
			mRadioButton.setTextColor(getResources().getColorStateList(R.drawable.gray_text_color_selector));
			mRadioButton.setTextSize(16.0f);
			mRadioButton.setSingleLine();
			final int index = i;
			mRadioButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A tab does nothing until the first page has created the adapter; after that
					// it restarts paging at page 1 for its area.
					if (mAdapter!=null) {
						currentPage = 1;
						currentAreaId = areas[index].getId();
						isRequesting = true;
						doConnection(INVESTMENT_MANAGER_LIST,currentAreaId);
						
					}
					
				}
			});
			mRadioGroup.addView(mRadioButton,mParams);
			// The first tab is checked to match the first area, which onCreate's flow already
			// loads.
			if (i==0) {
				mRadioGroup.check(mRadioButton.getId());
			}
			mLoadingView.setVisibility(View.GONE);
		}
	}
	
	private void handleInvestmentManagerData(InvestmentManager[] list){
		// Arrays.asList wraps the server array, and the adapter is created once and then refilled.
		if (list!=null && list.length>0) {
			List<InvestmentManager> mList = Arrays.asList(list);
			if (mAdapter==null) {
				mAdapter = new InvestmentManagerListAdapter(this, mList);
				mListView.setAdapter(mAdapter);
			}else {
				// Page 1 after a tab switch replaces the old area's rows instead of appending to
				// them.
				if (currentPage==1) {
					mAdapter.clearList();
				}
				mAdapter.addList(mList);
			}
			// With a page size of 5, a page of 5 moves to the next page and allows more pulls; a
			// page of 3 leaves isRequesting true, so later pulls just end the spinner.
			if (list.length==DEFAULT_PAGE_SIZE) {
				currentPage++;
				isRequesting = false;
			}
		}else if (currentPage==1) {
			// An empty first page still sets an adapter, or empties the existing one, so the
			// previous area's rows do not stay on screen.
			if (mAdapter==null) {
				mAdapter = new InvestmentManagerListAdapter(this, new ArrayList<InvestmentManager>());
				mListView.setAdapter(mAdapter);
			}else {
				mAdapter.clearList();
			}
		}
		// Ends the footer spinner for every page result, full, short or empty.
		mListView.onFooterRefreshComplete();
	}
	
	/**
	 * Updates the scroll arrows from the tab strip's position after a touch; scroll positions
	 * between the two ends leave the arrows as they were.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int ScorllViewWidth = mScrollView.getWidth();
			int LayoutRightWidth = mRadioGroup.getWidth();
			// At scroll 0 only the right arrow is enabled.
			if (mScrollView.getScrollX() == 0) {//还在左边
				mLeftImageView.setEnabled(false);
				mRightImageView.setEnabled(true);
			} else if (LayoutRightWidth - ScorllViewWidth == mScrollView.getScrollX()) {//已经到最右边
				mLeftImageView.setEnabled(true);
				mRightImageView.setEnabled(false);
			}
		}
	};
}
