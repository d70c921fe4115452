/*
 * Lists investment managers area by area, with a horizontal strip of area tabs above a paged list.
 * Loading runs in a chain: onCreate asks for the area list, doProcessData takes the first area and
 * asks for its managers, and the first manager page builds the tabs, fills the adapter and hides
 * the loading view. Requests go through BaseActivity's doConnection with a type code and optional
 * parameters, and both come back on the Result passed to doFetchData and doProcessData. Tapping a
 * tab clears the list, asks for page 1 of that area and drops late pages for any other area.
 * Paging continues only while full pages of DEFAULT_PAGE_SIZE arrive.
 */
package com.mivevio.android.wealth88.ui.product;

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
import com.mivevio.android.wealth88.ui.widget.PullToRefreshListView;
import com.mivevio.android.wealth88.ui.widget.TabStripView;
import com.mivevio.android.wealth88.util.AndroidUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InvestmentManagerListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	/* 投资经理列表 */
	private static final int INVESTMENT_MANAGER_LIST = 2;
	/**
	 * Type code for the area request; the manager request uses INVESTMENT_MANAGER_LIST.
	 */
	private static final int INVESTMENT_AREA_LIST = 1;
	private ProductManage mProductManage;
	private int currentPage = 1;
	/**
	 * A page of exactly this many managers is taken to mean another page may follow.
	 */
	private static final int DEFAULT_PAGE_SIZE = 5;

	// Loading 控件
	private View mLoadingView;
	private TextView mLoadingTextView;
	private View mLoadingProgress;

	private ImageView mLeftImageView;
	private ImageView mRightImageView;

	// 区域
	private InvestmentArea[] areas;
	/**
	 * Area whose managers are shown. It starts at the first area and changes on a tab tap;
	 * doProcessData drops pages fetched for any other id.
	 */
	private int currentAreaId;
	private TabStripView mScrollView;
	private RadioGroup mRadioGroup;

	/**
	 * Stays true after a short page, because only a full page clears it. From then on, pulls from
	 * the bottom just close the footer.
	 */
	private boolean isRequesting;

	private PullToRefreshListView mListView;
	private InvestmentManagerListAdapter mAdapter;

	/**
	 * Enables the arrows from the strip's scroll offset. For example, a 300 px strip over a 500 px
	 * group disables the left arrow at scrollX 0 and the right arrow at scrollX 200. Any other
	 * offset leaves both arrows as they were.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final int scrollWidth = mScrollView.getWidth();
			final int layoutWidth = mRadioGroup.getWidth();

			if (mScrollView.getScrollX() == 0) {
				mLeftImageView.setEnabled(false);
				mRightImageView.setEnabled(true);
			} else if ((layoutWidth - scrollWidth) == mScrollView.getScrollX()) {
				mLeftImageView.setEnabled(true);
				mRightImageView.setEnabled(false);
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_investment_manager_list);
		mProductManage = new ProductManage(this);
		initUI();

		// Set before the first request so a touch on the loading view cannot start a second area
		// request.
		isRequesting = true;
		doConnection(INVESTMENT_AREA_LIST);
	}

	/**
	 * 根据请求类型获取区域列表或投资经理列表
	 */
	@Override
	public Result doFetchData(Object obj) throws Exception {
		Result result = (Result) obj;
		Result fetchResult = null;
		// 根据type来判断获取什么数据
		switch (result.getType()) {
		case INVESTMENT_AREA_LIST:
			fetchResult = mProductManage.getInvestmentManagerAreaList();
			break;
		case INVESTMENT_MANAGER_LIST:
			// The first parameter passed to doConnection for a manager request is the area id.
			int id = (Integer) result.getParams()[0];
			fetchResult = mProductManage.getInvesmentManagerList(id,
					currentPage, DEFAULT_PAGE_SIZE);
			// The page keeps the area it was asked for, so doProcessData can drop it once another
			// area is tapped.
			fetchResult.setParams(new Object[]{id});
			break;
		}

		return fetchResult;
	}

	@Override
	public void doProcessData(Object obj) throws Exception {
		Result result = (Result) obj;
		switch (result.getType()) {
		case INVESTMENT_AREA_LIST:
			areas = (InvestmentArea[]) result.getData();
			if (areas != null && areas.length > 0) {
				// The first area is the default, matching the first tab, which initAreaView
				// checks.
				currentAreaId = areas[0].getId();
				doConnection(INVESTMENT_MANAGER_LIST, currentAreaId);
			} else {
				mLoadingProgress.setVisibility(View.GONE);
				mLoadingTextView.setText(R.string.not_data);
			}
			break;
		case INVESTMENT_MANAGER_LIST:
			// For example, a page for area 3 that arrives after the user has switched to area 7 is
			// ignored and leaves the list as it is.
			if ((Integer) result.getParams()[0] != currentAreaId) {
				break;
			}
			InvestmentManager[] arr = (InvestmentManager[]) result.getData();
			handleInvestmentManagerData(arr);
			hideLoading();
			break;
		}
	}

	// 请求失败时触发
	@Override
	public void doErrorData(Object obj) throws Exception {
		// isRequesting is cleared and currentPage is left alone, so the next pull or tap retries
		// the same page.
		super.doErrorData(obj);

		Result result = (Result) obj;
		isRequesting = false;
		// 哪类数据拉不下来,怎么去给人反馈
		switch (result.getType()) {
		case INVESTMENT_AREA_LIST:
			// 区域拉不下来的话 整个activity就没啥数据
			changeLoadingView(View.GONE, R.string.ontouch_screen_refresh);
			break;
		case INVESTMENT_MANAGER_LIST:
			Toast.makeText(this, R.string.request_data_fail, Toast.LENGTH_SHORT)
					.show();
			mListView.onFooterRefreshComplete();
			break;
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is not adapter data, so the adapter index is position - 1. With 5 items,
		// position 5 opens item 4 and position 6 is ignored.
		if (position > 0 && mAdapter != null
				&& mAdapter.getCount() > (position - 1)) {
			Intent intent = new Intent(this, OrderManagerDescActivity.class);
			intent.putExtra("investManager",
					(InvestmentManager) mAdapter.getItem(position - 1));
			startActivity(intent);
		}
	}

	@Override
	protected void initUI() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			InvestColumn invest = bundle
					.getParcelable("invest");
			// The left arrow starts disabled because the tab strip starts at scroll offset 0.
			setCommonTitle(invest.getTitle());
		}
		initLoadingView();
		mLeftImageView = (ImageView) findViewById(R.id.leftImageView);
		mRightImageView = (ImageView) findViewById(R.id.rightImageView);
		mLeftImageView.setEnabled(false);

		mListView = (PullToRefreshListView) findViewById(R.id.listview);
		mListView.setFootRefreshEnable(true);
		// Only pulls from the bottom load more; onHeadRefresh does nothing.
		mListView.setHeadRefreshEnable(false);
		mListView.setOnItemClickListener(this);
		mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onHeadRefresh() {
			}

			@Override
			public void onFootRefresh() {
				if (!isRequesting) {
					isRequesting = true;
					doConnection(INVESTMENT_MANAGER_LIST, currentAreaId);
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
					// The arrow check runs 300 ms after the finger lifts or the gesture ends; the
					// message code is not read.
					mHandler.sendEmptyMessageDelayed(1, 300);
					break;
				}

				return false;
			}
		});
	}

	private void initLoadingView() {
		mLoadingView = findViewById(R.id.loadinglayout);
		mLoadingTextView = (TextView) findViewById(R.id.loading_textview);
		mLoadingProgress = findViewById(R.id.loading_progressbar);
		// A retry restarts the whole chain from the area list.
		mLoadingView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View paramView, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (!isRequesting) {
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

	/**
	 * @param visible
	 *            决定Progress是否会显示
	 * @param rId
	 *            设定后面显示文字
	 */
	private void changeLoadingView(int visible, int rId) {
		mLoadingProgress.setVisibility(visible);// 显示or隐藏
		mLoadingTextView.setText(rId);// 显示文字
	}

	/**
	 * 动态设置 RadioGroup 的 RadioButton项
	 */
	private void initAreaView() {
		// The visibility check is the only guard here. The block ends by hiding mLoadingView, so
		// later calls skip the tab build while the loading view stays hidden.
		if (mLoadingView.getVisibility() == View.VISIBLE) {
			// 获得RadioGroup布局控件
			mRadioGroup = (RadioGroup) findViewById(R.id.radiogroup);

			// Each tab is 70 by 30 dp with a 5 dp right margin, converted to pixels for this
			// screen.
			int width = AndroidUtils.dip2px(this, 70);
			int height = AndroidUtils.dip2px(this, 30);
			int marginRight = AndroidUtils.dip2px(this, 5);
			// RadionButton项的尺寸设定
			RadioGroup.LayoutParams mParams = new RadioGroup.LayoutParams(width, height);
			mParams.rightMargin = marginRight;
			mParams.gravity = Gravity.CENTER;
			// 生成RadioButton项
			for (int i = 0; i < areas.length; i++) {
				final RadioButton mRadioButton = new RadioButton(this);
				// 设置按钮为无图形
				mRadioButton.setButtonDrawable(getResources().getDrawable(
						android.R.color.transparent));
				mRadioButton.setText(areas[i].getArea());
				mRadioButton.setPadding(0, 0, 0, 0);
				mRadioButton
						.setBackgroundResource(R.drawable.gray_round_border_selector);
				mRadioButton.setGravity(Gravity.CENTER);
				mRadioButton.setTextColor(getResources().getColorStateList(
						R.drawable.gray_text_color_selector));
				mRadioButton.setTextSize(14);
				mRadioButton.setSingleLine();

				// Copied into a final local so the click listener can read this tab's area.
				final int index = i;
				mRadioButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tabs do nothing until the adapter exists. A tap resets paging to page 1
						// for the new area and centres the tapped tab in the strip.
						if (mAdapter != null) {
							mAdapter.clearList();
							showLoading();
							currentPage = 1;
							currentAreaId = areas[index].getId();
							isRequesting = true;
							doConnection(INVESTMENT_MANAGER_LIST,
									currentAreaId);
							mScrollView.scrollToCenter(index);
						}
					}
				});

				mRadioGroup.addView(mRadioButton, mParams);

				// Only the first tab gets a fixed id, which RadioGroup.check needs to select it.
				if (i == 0) {
					// 初始状态默认选中第一项
					mRadioButton.setId(R.id.radiobutton);
					mRadioGroup.check(R.id.radiobutton);
				}
			}
			// 显示主布局
			mLoadingView.setVisibility(View.GONE);
			findViewById(R.id.contentLayout).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds the area tabs if still needed, then shows the page. An empty first response still
	 * sets an empty adapter, so the list exists and the tabs respond to taps.
	 */
	private void handleInvestmentManagerData(InvestmentManager[] arr) {
		initAreaView();
		if (arr != null && arr.length > 0) {
			List<InvestmentManager> list = Arrays.asList(arr);
			if (mAdapter == null) {
				mAdapter = new InvestmentManagerListAdapter(this, list);
				mListView.setAdapter(mAdapter);
			} else {
				if (currentPage == 1) {
					mAdapter.clearList();
				}

				mAdapter.addList(list);
			}
			// 满 DEFAULT_PAGE_SIZE 条时认为还有下一页
			if (arr.length == DEFAULT_PAGE_SIZE) {
				// A full page of 5 moves currentPage from 1 to 2 and frees isRequesting; a page of
				// 3 leaves both, which ends paging for this area.
				currentPage++;
				isRequesting = false;
			}
		} else if (mAdapter == null) {
			mAdapter = new InvestmentManagerListAdapter(this, new ArrayList<InvestmentManager>());
			mListView.setAdapter(mAdapter);
		}

		mListView.onFooterRefreshComplete();
	}
}
