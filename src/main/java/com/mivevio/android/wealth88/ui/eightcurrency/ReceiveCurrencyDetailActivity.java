/*
 * Fetches Currency88 records for the id passed as the int extra "pdid" and shows them in a
 * divider-less ListView through ReceiveCurrencyAdapter. onCreate reads the id, then builds the
 * manager and views in initUI, then calls doConnection(10021). doFetchData makes the request for
 * that type, and doProcessData hands the resulting list to initData. The back icon finishes the
 * activity.
 */
package com.mivevio.android.wealth88.ui.eightcurrency;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.Currency88Manage;
import com.mivevio.android.wealth88.model.Currency88;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.adapter.ReceiveCurrencyAdapter;

import java.util.ArrayList;

public class ReceiveCurrencyDetailActivity extends BaseActivity {
	private Currency88Manage mCurrencyManage;

	private ImageView mIvLeft;

	private ListView mLview;
	
	private int give_id;
	
	private ReceiveCurrencyAdapter mAdapter;
	
	private ArrayList<Currency88> mList;
	
	private Currency88 currency;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receive_currency_detail);
		init();
		initUI();
		doConnection(10021);
	}

	private void init() {
		// The value -1 is stored when the extra is absent and is passed to the request unchanged.
		give_id = getIntent().getIntExtra("pdid", -1);
	}

	@Override
	protected void initUI() {
		// The manager is created inside initUI, so initUI must run before doConnection leads to
		// doFetchData.
		mCurrencyManage = new Currency88Manage(this);
		setCommonTitle(getResources().getString(R.string.receive_currency_title));
		mIvLeft = (ImageView) findViewById(R.id.iv_left);
		mIvLeft.setOnClickListener(this);
		mLview = (ListView) findViewById(R.id.lv_listview);
	}

	@Override
	public Result doFetchData(Object obj) throws Exception {
		Result result = (Result) obj;
		// For any type other than 10021, the incoming result object is returned unchanged.
		switch (result.getType()) {
		case 10021:
			result = mCurrencyManage.getReceiveCurrency(give_id);
			break;
		}
		return result;
	}

	@Override
	public void doProcessData(Object obj) throws Exception {
		// The superclass handling runs before the list is bound.
		super.doProcessData(obj);
		Result result = (Result) obj;
		switch(result.getType()){
		case 10021:
			mList = (ArrayList<Currency88>) result.getData();
			initData(mList);
			break;
		}
	}

	/**
	 *  适配listview数据  
	 *   @param list 从服务器获取的集合
	 */
	private void initData(ArrayList<Currency88> list) {
		// The first call builds the adapter around an empty list bound to mLview, and setList then
		// loads the server list. Later calls only replace the list.
		if(mAdapter == null){
			mAdapter = new ReceiveCurrencyAdapter(new ArrayList<Currency88>(), this, mLview);
			mAdapter.setList(list);
		} else {
			mAdapter.setList(list);
		}
		mLview.setDivider(null); //去掉listview的分割线
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_left:
			finish();
			break;
		}
	}

}
