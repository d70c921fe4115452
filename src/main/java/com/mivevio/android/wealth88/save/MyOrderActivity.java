/*
 * Shows an investment-manager record on its first tab and a paged list of order products on each
 * product tab, with both loaded on demand from ProductManage. Tab clicks either request task 2004
 * for the manager or reset paging and request task 2005 with a product type. doFetchData runs the
 * request for a task code, and doProcessData or doErrorData apply the result to the views. mType,
 * mCurrentPage, mTotalPage and mOrderProductList are shared by the click handler, the
 * footer-refresh listener and the result handlers, and a page whose recorded type no longer equals
 * mType is dropped. After each touch release on the tab strip, a delayed handler message updates
 * the enabled state of the left and right arrows.
 */
package com.mivevio.android.wealth88.save;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.www.ProductManage;
import com.mivevio.android.wealth88.model.InvestmentManager;
import com.mivevio.android.wealth88.model.OrderProduct;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.widget.PullToRefreshListView;
import com.mivevio.android.wealth88.ui.widget.TabStripView;
import com.mivevio.android.wealth88.util.ILog;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的预约页面
 */
public class MyOrderActivity extends BaseActivity{
	
	/**
	 * Log tag, used when doFetchData logs the product type it requests.
	 */
	private static final String TAG = "MyOrderActivity";
	private PullToRefreshListView mPullListView;
	private TabStripView mScrollView;
	private RadioGroup mRgInfo;
	private ImageView mIvLeftImage;
	private ImageView mIvRightImage;
	private RadioButton mRbManager;		// 投资经理
	private RadioButton mRbInsurance;	// 保险
	private RadioButton mRbTrust;		// 信托
	private RadioButton mRbManagement;	// 资管
	private RadioButton mRbStockFund;	// 股权基金
	private RadioButton mRbMergerFund;	// 并购基金
	private RadioButton mRbSpecialFund; // 专项基金
	private RadioButton mRbSunFund;		// 阳光私募
	private RadioButton mRbRegularFund;	// 定增基金
	private TextView mTvNoData;
	/* 投资经理信息 */
	private TextView mTvOrderStatus;	// 状态
	private TextView mTvOrderName;		// 产品名
	private TextView mTvOrderArea;		// 地域
	private TextView mTvOrderTime;		// 时间
	/* 其他信息 */
	private RelativeLayout mRlManagerInfo;		// 投资经理view
	private ProductManage mProductManager;		// 产品model
	private OrderProductAdapter mProductAdapter;// pulllistview 数据绑定
	/**
	 * Backs OrderProductAdapter; pages are appended by updateInvestRecordInfo and the list is
	 * cleared on every product-tab switch.
	 */
	private ArrayList<OrderProduct> mOrderProductList = new ArrayList<OrderProduct>();
	/** 已加载的页数 */
	private int mCurrentPage = 0;
	/** 总页数 */
	private int mTotalPage = 0;
	/** 产品种类 （1 -> 并购基金；2 -> 专项基金；3 -> 阳光私募；7 -> 保险；8 -> 信托；9 -> 资管；10 -> 股权基金；11 -> 定增基金） */
	private int mType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_order);
		// initUI ends with a 2004 request, so the manager tab is what the user sees first.
		initUI();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initUI() {
		mProductManager = new ProductManage(this);
		setCommonTitle(R.string.my_order);
		mTvOrderName = (TextView) findViewById(R.id.tv_my_order_product_name);
		mTvOrderStatus = (TextView) findViewById(R.id.tv_my_order_product_status);
		mTvOrderTime = (TextView) findViewById(R.id.tv_my_order_time);
		mTvOrderArea = (TextView) findViewById(R.id.tv_my_order_area);
		mTvNoData = (TextView) findViewById(R.id.tv_no_data);
		mPullListView = (PullToRefreshListView) findViewById(R.id.lv_order_product_info);
		mRlManagerInfo = (RelativeLayout) findViewById(R.id.layout_info);
		mProductAdapter = new OrderProductAdapter();
		// The list stays hidden until a product tab is chosen; the manager panel is the initial
		// content.
		mPullListView.setVisibility(View.GONE);
		/* 顶部tab标签 */
		mScrollView = (TabStripView) findViewById(R.id.scrollView);
		// On release or cancel, message 1 is posted 300 ms later, so mHandler reads the strip's
		// scroll position after the release rather than at the moment of touch-up.
		mScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_OUTSIDE:
					mHandler.sendEmptyMessageDelayed(1, 300);
					break;
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
				default:
					break;
				}
				// Returning false leaves the event unconsumed, so TabStripView still scrolls
				// normally.
				return false;
			}
		});
		initRadioGroup();
		// The adapter and footer listener are attached before any 2005 request can deliver a page.
		initListViewData(mPullListView,mProductAdapter);
		/* 投资经理信息 */
		doConnection(2004);	// 请求投资经理信息
	}
	
	/**
	 * 初始化tab
	 */
	private void initRadioGroup() {
		// 顶部控件标签
		mRgInfo = (RadioGroup) findViewById(R.id.rg_info);
		mIvLeftImage = (ImageView) findViewById(R.id.iv_left_image);
		// The strip starts at scroll position 0, so there is nothing to its left yet.
		mIvLeftImage.setEnabled(false);
		mIvRightImage = (ImageView) findViewById(R.id.iv_right_image);
		// 一级标签
		mRbManager = (RadioButton) findViewById(R.id.rb_manager);
		mRbInsurance = (RadioButton) findViewById(R.id.rb_insurance);
		mRbTrust = (RadioButton) findViewById(R.id.rb_trust);
		mRbManagement = (RadioButton) findViewById(R.id.rb_management);
		mRbStockFund = (RadioButton) findViewById(R.id.rb_stock_fund);
		// 二级标签
		mRbMergerFund = (RadioButton) findViewById(R.id.rb_merger_fund);
		mRbSpecialFund = (RadioButton) findViewById(R.id.rb_special_fund);
		mRbSunFund = (RadioButton) findViewById(R.id.rb_sun_fund);
		mRbRegularFund = (RadioButton) findViewById(R.id.rb_regular_fund);
		// 一级标签添加监听
		mRbManager.setOnClickListener(this);
		mRbInsurance.setOnClickListener(this);
		mRbTrust.setOnClickListener(this);
		mRbManagement.setOnClickListener(this);
		mRbStockFund.setOnClickListener(this);
		// 二级标签添加监听
		mRbMergerFund.setOnClickListener(this);
		mRbSpecialFund.setOnClickListener(this);
		mRbSunFund.setOnClickListener(this);
		mRbRegularFund.setOnClickListener(this);
	}
	
	/**
	 * 监听
	 */
	@Override
	public void onClick(View v) {
		// Each product tab passes two numbers: the type code sent with the request and the index
		// handed to scrollToCenter. For example, trust sends type 8 and centres tab 2.
		switch (v.getId()) {
		/* 组合投资产品 */
		case R.id.rb_manager:	// 显示投资经理信息
			// The manager tab does not reset mType or paging, so a product page still in flight
			// for the last product tab is still accepted.
			doConnection(2004);
			mScrollView.scrollToCenter(0);
			mPullListView.setVisibility(View.GONE);
			mRlManagerInfo.setVisibility(View.VISIBLE);
			break;
		case R.id.rb_insurance:	// 保险
			showListViewInfo(7, 1);
			break;
		case R.id.rb_trust:	// 信托
			showListViewInfo(8, 2);
			break;
		case R.id.rb_management:	// 资管
			showListViewInfo(9, 3);
			break;
		case R.id.rb_stock_fund:	// 股权基金
			showListViewInfo(10, 4);
			break;	
		/* 公司私募基金 */	
		case R.id.rb_merger_fund:	// 并购基金
			showListViewInfo(1, 5);
			break;
		case R.id.rb_special_fund:	// 专项基金
			showListViewInfo(2, 6);
			break;
		case R.id.rb_sun_fund:		// 阳光私募
			showListViewInfo(3, 7);
			break;
		case R.id.rb_regular_fund:	// 定增基金
			showListViewInfo(11, 8);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 显示listview内容
	 * @param type 产品种类
	 * @param tabIndex 标签位置
	 */
	private void showListViewInfo(int type, int tabIndex) {
		// mType is set before the request, so any page still pending for the previous tab fails
		// the type check in doProcessData. Clearing and notifying the adapter first empties the
		// visible list at once, and mCurrentPage 0 means the first accepted page brings it to 1.
		mType = type;
		mOrderProductList.clear();
		mProductAdapter.notifyDataSetChanged();
		mCurrentPage = 0;
		mTotalPage = 0;
		mScrollView.scrollToCenter(tabIndex);// 滚动到相应的位置
		doConnection(2005);
		mPullListView.setVisibility(View.VISIBLE);
		mRlManagerInfo.setVisibility(View.GONE);
	}
	
	@Override
	public Result doFetchData(Object task) throws Exception {
		// The incoming task carries the task code and any parameters given to doConnection; for
		// these codes it is replaced by the result from ProductManage.
		Result result = (Result) task;
		int taskCode = result.getType();
		switch (taskCode) {
		case 2004:
			result = mProductManager.getMyOrderManager();
			break;
		case 2005:
			Object[] params = result.getParams();
			// The page defaults to 1 when no Integer parameter is given, as in showListViewInfo;
			// the footer refresh passes mCurrentPage + 1.
			int pPage = 1;
			if (params != null && params.length >= 1 && params[0] instanceof Integer) {
				pPage = (Integer) params[0];
			}
			ILog.i(TAG, "mType=="+mType);
			// mType is read once, so the same value is used for the request and for the tag stored
			// on the result.
			int type = mType;
			result = mProductManager.getMyOrderProduct(pPage, type);
			// The page keeps the type it was asked for, so doProcessData can drop it once the user
			// has switched to another tab.
			result.setParams(new Object[]{type});
			break;
		default:
			break;
		}
		return result;
	}
	
	
	
	@Override
	public void doProcessData(Object task) throws Exception {
		Result result = (Result) task;
		int taskCode = result.getType();
		switch (taskCode) {
		case 2004:
			InvestmentManager manager = (InvestmentManager) result.getData();
			getManagerInfo(manager);
			break;
		case 2005:
			// Drops pages for a tab the user has left. Example: trust (8) is requested, the user
			// taps insurance (7), and the trust page arrives tagged 8 while mType is 7, so it is
			// ignored.
			if ((Integer) result.getParams()[0] != mType) {
				break;
			}
			// Only a non-empty page advances mCurrentPage, so a page with no items is not counted
			// as loaded.
			if (updateInvestRecordInfo(result, false)) {
				mCurrentPage++;
			}
			// mTotalPage is refreshed from every accepted result, including an empty one.
			mTotalPage = result.getTotalPage();
			// A first page loaded by a tab click did not start the footer spinner, so completion
			// is only signalled when the footer is loading.
			if (mPullListView.IsFooterLoading()) {
				mPullListView.onFooterRefreshComplete();
			}
			break;
		}
	}
	
	@Override
	public void doErrorData(Object task) throws Exception {
		Result result = (Result) task;
		int taskCode = result.getType();
		switch (taskCode) {
		case 2004:
			// The base class handles the error itself; the manager panel is then hidden so no
			// stale manager data stays on screen.
			super.doErrorData(result);
			mRlManagerInfo.setVisibility(View.GONE);
			break;
		case 2005:
			// mCurrentPage is unchanged on failure, so the next footer pull asks for the same page
			// again.
			if (mPullListView.IsFooterLoading()) {
				mPullListView.onFooterRefreshComplete();
			}
			break;
		}
	}
	
	/**
	 * A null or empty page shows the no-data text, hides the list and returns false. Otherwise it
	 * appends all items and returns true; with isPreClear false, as in doProcessData, earlier
	 * pages are kept.
	 */
	protected boolean updateInvestRecordInfo(Result result, boolean isPreClear) {
		ArrayList<OrderProduct> listProduct = (ArrayList<OrderProduct>) result.getData();
		if (listProduct == null || listProduct.size() == 0) {
			mTvNoData.setVisibility(View.VISIBLE);
			mPullListView.setVisibility(View.GONE);
			return false;
		}
		mTvNoData.setVisibility(View.GONE);
		if (isPreClear) {
			mOrderProductList.clear();
		}
		for (OrderProduct pro : listProduct) {
			mOrderProductList.add(pro);
	    }
		mProductAdapter.notifyDataSetChanged();
		return true;
	}
	
	private void getManagerInfo(InvestmentManager orderManager) {
		if (orderManager != null) {
			mTvNoData.setVisibility(View.GONE);
			mRlManagerInfo.setVisibility(View.VISIBLE);
			// Status "1" shows order_middle on a green label and "2" shows order_end on a grey
			// label.
			if ("1".equals(orderManager.getStatus())) {
				mTvOrderStatus.setText(getResources().getString(R.string.order_middle));
				mTvOrderStatus.setBackgroundResource(R.drawable.background_label_green_one);
			} else if ("2".equals(orderManager.getStatus())) {
				mTvOrderStatus.setText(getResources().getString(R.string.order_end));
				mTvOrderStatus.setBackgroundResource(R.drawable.background_label_grey_one);
			}
			mTvOrderTime.setText(orderManager.getTime());
			mTvOrderName.setText(orderManager.getName());
			mTvOrderArea.setText(orderManager.getArea());
		} else {
			// A null manager shows the no-data text in place of the panel.
			mTvNoData.setVisibility(View.VISIBLE);
			mRlManagerInfo.setVisibility(View.GONE);
		}
	}
	
	private void initListViewData(PullToRefreshListView listView, OrderProductAdapter productAdapter) {
		listView.setAdapter(productAdapter);
		//是否可以下拉刷新
		listView.setHeadRefreshEnable(false);
		//是否可以加载更多
		listView.setFootRefreshEnable(true);
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onHeadRefresh() {
			}
			@Override
			public void onFootRefresh() {
				// Loads another page only while pages remain. Example: mTotalPage 3 and
				// mCurrentPage 1 request page 2; at 3 and 3 the spinner is stopped at once.
				if (mTotalPage > mCurrentPage) {
					doConnection(2005, mCurrentPage + 1);
				} else {
					listView.onFooterRefreshComplete();
				}
			}
		});
	}
	
	/**
	 * View holder stored in each row's tag, so recycled rows skip the findViewById calls.
	 */
	private class ListViewItem {
		private TextView tvOrderProName;	// 产品名称
		private TextView tvOrderStatus;		// 预约状态
		private TextView tvOrderTime;		// 预约时间
		private TextView tvOrderPerName;	// 预约人
		private TextView tvOrderMoney;		// 预约金额
		private TextView tvOrderYearRate;	// 预期年收益
		private TextView tvOrderDate;		// 期限
	}
	
	private class OrderProductAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mOrderProductList == null ? 0 : mOrderProductList.size();
		}
		@Override
		public Object getItem(int position) {
			return mOrderProductList == null ? 0 : (Serializable) mOrderProductList.get(position);
		}
		@Override
		public long getItemId(int position) {
			// The row id is just the position in mOrderProductList.
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListViewItem listViewItem;
			// A new row is inflated only when there is no recycled view to reuse; its holder is
			// attached with setTag and read back with getTag.
			if (convertView == null) {
				listViewItem = new ListViewItem();
				convertView = getLayoutInflater().inflate(R.layout.listview_my_order_product_item, null);
				listViewItem.tvOrderProName = (TextView) convertView.findViewById(R.id.tv_order_product_name);
				listViewItem.tvOrderStatus	= (TextView) convertView.findViewById(R.id.tv_order_product_status);
				listViewItem.tvOrderTime 	= (TextView) convertView.findViewById(R.id.tv_order_time);
				listViewItem.tvOrderPerName = (TextView) convertView.findViewById(R.id.tv_order_manager_name);
				listViewItem.tvOrderMoney 	= (TextView) convertView.findViewById(R.id.tv_order_money);
				listViewItem.tvOrderYearRate= (TextView) convertView.findViewById(R.id.tv_order_year_rate);
				listViewItem.tvOrderDate 	= (TextView) convertView.findViewById(R.id.tv_order_date);
				convertView.setTag(listViewItem);
			} else {
				listViewItem = (ListViewItem) convertView.getTag();
			}
			OrderProduct op = mOrderProductList.get(position);
			if (op != null) {
				getStrValue(listViewItem.tvOrderProName, op.getOrderProName());
				// Uses the same status-to-label mapping as getManagerInfo.
				if ("1".equals(op.getOrderStatus())) {
					listViewItem.tvOrderStatus.setText(getResources().getString(R.string.order_middle));
					listViewItem.tvOrderStatus.setBackgroundResource(R.drawable.background_label_green_one);
				} else if ("2".equals(op.getOrderStatus())) {
					listViewItem.tvOrderStatus.setText(getResources().getString(R.string.order_end));
					listViewItem.tvOrderStatus.setBackgroundResource(R.drawable.background_label_grey_one);
				}
				listViewItem.tvOrderTime.setText(op.getOrderTime());
				getStrValue(listViewItem.tvOrderPerName, op.getOrderName());
				getStrValue(listViewItem.tvOrderMoney, op.getOrderMoney());
				getStrValue(listViewItem.tvOrderYearRate, op.getOrderYearIncome());
				getStrValue(listViewItem.tvOrderDate, op.getOrderDate());
			}
			return convertView;
		}
	}
	
	/**
	 * Shows empty text when the value is null, empty or the literal string "null"; any other value
	 * is shown as is.
	 */
	private void getStrValue(TextView tv, String strValue) {
		if (TextUtils.isEmpty(strValue) || "null".equals(strValue)) {
			tv.setText("");
		} else {
			tv.setText(strValue);
		}
	}
	
	/**
	 * 根据滚动位置更新左右箭头状态
	 */
	private Handler mHandler = new Handler() {
		// At scroll 0 only the right arrow is enabled. At the right end, where scrollX equals the
		// group width minus the strip width (for example 900 - 600 = 300), only the left arrow is
		// enabled. Positions in between leave both arrows as they were, and the message code is
		// not checked.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int scrollViewWidth = mScrollView.getWidth();
			int radioGroupWidth = mRgInfo.getWidth();
			if (mScrollView.getScrollX() == 0) { // 最左边
				mIvLeftImage.setEnabled(false);
				mIvRightImage.setEnabled(true);
			} else if (radioGroupWidth - scrollViewWidth == mScrollView.getScrollX()) { // 最右边
				mIvLeftImage.setEnabled(true);
				mIvRightImage.setEnabled(false);
			}
		};
	};
}
