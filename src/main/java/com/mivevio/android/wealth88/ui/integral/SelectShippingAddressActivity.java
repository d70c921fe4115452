/*
 * Shows the user's shipping addresses and returns the tapped one to the calling screen. Every
 * onResume hides the list behind the loading layout and sends request 10030 through a new
 * CommonAsyncTask that reports back to this activity. doFetchData answers it with
 * addressManager.list(), and doProcessData builds or updates the adapter, marking the address
 * passed in the "Address" extra as the current choice. An empty result or a failure leaves the
 * loading layout showing a message, and touching that layout sends the request again. Tapping a
 * row puts that Address in the result with code 1 and closes the screen.
 */
package com.mivevio.android.wealth88.ui.integral;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.AddressManage;
import com.mivevio.android.wealth88.model.Address;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.task.CommonAsyncTask;
import com.mivevio.android.wealth88.task.OnDataListener;
import com.mivevio.android.wealth88.ui.YMActivity;
import com.mivevio.android.wealth88.ui.adapter.SelectShippingAddressAdapter;

import java.util.Arrays;
import java.util.List;

public class SelectShippingAddressActivity extends YMActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, OnDataListener {
	private SelectShippingAddressAdapter mAdapter;
	private TextView mLoadingTextView; // 加载中的文字
	private View mLoadingView; // 加载中的动画
	private View mLoadingProgress; // 加载的进度
	private ListView mListView;// 显示地址列表
	/**
	 * Read by the loading layout's touch handler to skip a repeat request; it is cleared when a
	 * non-empty list arrives and on pause.
	 */
	private boolean isRequesting; // 防止没完成加载.用户又点击
	/**
	 * Caller's current address, handed to the adapter so it can mark it; stays null when the
	 * intent has no extras.
	 */
	private Address selectedAddress;
	private Button mBtnAddAddress;//添加收货地址
	
	 private AddressManage addressManager;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select_shipping_address);
		addressManager = new AddressManage(this);
		initData();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first load also happens here, since onCreate sends no request, and each return from
		// the add-address screen reloads the list.
		refreshData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cleared here so a touch on the loading layout after returning can start a new request.
		isRequesting = false;
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
			selectedAddress = bundle.getParcelable("Address");
	}

	private void initViews() {
		// 设置返回.标题的样式.
		ImageView mIvLeft = (ImageView) findViewById(R.id.iv_left);
		mIvLeft.setImageResource(R.drawable.click_img_back_selector);
		mIvLeft.setOnClickListener(this);
		TextView mTvInvestDescName = (TextView) findViewById(R.id.tv_center);
		mTvInvestDescName.setText(R.string.select_shipping_address_title);
		TextView mRight = (TextView) findViewById(R.id.tv_right);
		mRight.setText(R.string.manager);
		// The manage link stays hidden, so its click branch only matters if this visibility
		// changes.
		mRight.setVisibility(View.GONE);
		mRight.setOnClickListener(this);
		mTvInvestDescName.setOnClickListener(this);

		// 添加收货地址的按钮
		mBtnAddAddress = (Button) findViewById(R.id.btn_add_address);
		mBtnAddAddress.setOnClickListener(this);
		// 加载动画.
		initLoadingView();

	}

	/**
	 * The list view, click listener and adapter are set up once, on the first non-empty result;
	 * later results only swap the adapter's list. Both paths replace the loading layout with the
	 * list.
	 */
	private void initListView(Address[] addresses) {
		List<Address> list = Arrays.asList(addresses);
		if (mListView == null) {
			mListView = (ListView) findViewById(R.id.addressListView);
			mListView.setOnItemClickListener(this);
			mAdapter = new SelectShippingAddressAdapter(this, 1, list);
			mAdapter.setSelectedAddress(selectedAddress);
			mListView.setAdapter(mAdapter);
			mLoadingView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		} else {
			mAdapter.setList(list);
			mLoadingView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
	}

	/** 加载动画 */
	private void initLoadingView() {
		mLoadingView = findViewById(R.id.loadinglayout);
		mLoadingTextView = (TextView) findViewById(R.id.loading_textview); // 描述
		mLoadingProgress = findViewById(R.id.loading_progressbar); // 进度条
		mLoadingView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: // 加上ACTION_DOWN事件.
					if (!isRequesting) { // 当前没有在加载
						changeLoadingView(View.VISIBLE, R.string.loading_txt);
						doConnection(10030);
					}
					break;
				}
				// Returning false leaves the touch unconsumed; the reload is started on
				// ACTION_DOWN alone.
				return false;
			}
		});
	}
	/**
	 * 刷新数据
	 */
	private void refreshData() {
		// Before the first non-empty result the list view is null and the loading layout is
		// already on screen, so only the request is sent.
		if (mListView != null) {
			mListView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);
			changeLoadingView(View.VISIBLE, R.string.loading_txt);
		}
		// 重新网络连接.
		doConnection(10030);
	}
	
	/**
	 * A new task is made for each call, with this activity as its data listener.
	 */
	private void doConnection(int type) {
		CommonAsyncTask mCommonTask = new CommonAsyncTask();
		mCommonTask.setDataListener(this);
		mCommonTask.doConnection(type);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
		case R.id.tv_center:
			finish();
			break;
		case R.id.btn_add_address:
		    Intent intentAdd = new Intent(this, ShippingAddressDetailActivity.class);
		    startActivity(intentAdd);
		    break;
		case R.id.tv_right:
			Intent intent = new Intent(this, ShippingAddressManagerActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Address address = (Address) mAdapter.getItem(position);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putParcelable("Address", address);
		intent.putExtras(bundle);
		// Result code 1 carries the chosen Address under the same "Address" key the caller can
		// pass in.
		setResult(1, intent);
		finish();
	}
	
	@Override
	public Result doFetchData(Object o) throws Exception {
		Result result = (Result)o;
		switch(result.getType()){
		// 获得地址列表
		case 10030:
			result = addressManager.list();
			break;
		// Unknown request types return null.
		default:
			result = null;
			break;
		}
		return result;
	}
	
	@Override
	public void doProcessData(Object o) throws Exception {
		Result mResult = (Result)o;
		switch (mResult.getType()) {
		// 获得地址列表
		case 10030: // 地址列表
			Address[] addList = (Address[]) mResult.getData();
			// The add button appears after any successful fetch, even an empty one, so a user with
			// no address can still add one.
			mBtnAddAddress.setVisibility(View.VISIBLE);
			// Null or empty data keeps the loading layout up, hides only its spinner and shows the
			// no-address text.
			if (addList != null && addList.length > 0) {
				isRequesting = false;
				initListView(addList);
			} else {
				// 没有接受用户信息
				changeLoadingView(View.GONE, R.string.not_shipping_address_info);
			}
			break;
		default:
			break;
		}		
	}
	
	/** 改变加载动画的显示和文字. */
	private void changeLoadingView(int visible, int rId) {
		mLoadingProgress.setVisibility(visible);
		mLoadingTextView.setText(rId);
	}
	

	@Override
	public void doErrorData(Object o) throws Exception {
		Result result = (Result)o;
		switch (result.getType()) {
		case 10030:
			// On failure the add button is hidden and the text asks the user to touch to refresh,
			// which the loading layout's touch listener handles.
			mBtnAddAddress.setVisibility(View.GONE);
			changeLoadingView(View.GONE, R.string.ontouch_screen_refresh);
			break;

		default:
			break;
		}
	}
}
