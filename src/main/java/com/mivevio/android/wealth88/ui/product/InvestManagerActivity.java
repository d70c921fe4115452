/*
 * Shows a list of investment rows on a screen without a title bar. onCreate sets the layout, and
 * initUI binds a SimpleAdapter to the list view. getData supplies that adapter with string maps,
 * one map per row, and each map's keys name the text views of the item layout. The rows are built
 * in code with fixed values, so the list always shows the same three entries.
 */
package com.mivevio.android.wealth88.ui.product;

import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.ui.YMActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class InvestManagerActivity extends YMActivity{
	private ListView mLvProductInfo;
	private ArrayList<HashMap<String,String>> mListData;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.invest_manager);
		initUI();
	}

	private void initUI() {
		mLvProductInfo = (ListView)findViewById(R.id.lv_invest_manager);
		// The key array and the view id array pair up by index, so "name" fills tv_name and "time"
		// fills tv_invest_time; reordering one array without the other puts values in the wrong
		// views.
		SimpleAdapter sa = new SimpleAdapter(this, getData(), R.layout.list_invest_manager_item, 
				new String[]{"name","time","incomeRate","investMoney","currentIncome","subscribeTime","investType"}, 
				new int[]{R.id.tv_name,R.id.tv_invest_time,R.id.tv_income_rate,R.id.tv_invest_money,R.id.tv_current_income,R.id.tv_subscribe_time,R.id.tv_invest_type});
		mLvProductInfo.setAdapter(sa);
	}
	
	private ArrayList<HashMap<String,String>> getData(){
		// Each call replaces mListData with a new list of three separate maps that hold identical
		// values.
		mListData = new ArrayList<HashMap<String,String>>();
		HashMap<String,String> hashMap = new HashMap<String, String>();
		hashMap.put("name", "慕容4号");
		hashMap.put("time", "24个月");
		hashMap.put("incomeRate", "8%");
		hashMap.put("investMoney", "1000000");
		hashMap.put("currentIncome", "10001212");
		hashMap.put("subscribeTime", "2014-8-5");
		hashMap.put("investType", "申请转让");
		mListData.add(hashMap);
		HashMap<String,String> hashMap1 = new HashMap<String, String>();
		hashMap1.put("name", "慕容4号");
		hashMap1.put("time", "24个月");
		hashMap1.put("incomeRate", "8%");
		hashMap1.put("investMoney", "1000000");
		hashMap1.put("currentIncome", "10001212");
		hashMap1.put("subscribeTime", "2014-8-5");
		hashMap1.put("investType", "申请转让");
		mListData.add(hashMap1);
		HashMap<String,String> hashMap2 = new HashMap<String, String>();
		hashMap2.put("name", "慕容4号");
		hashMap2.put("time", "24个月");
		hashMap2.put("incomeRate", "8%");
		hashMap2.put("investMoney", "1000000");
		hashMap2.put("currentIncome", "10001212");
		hashMap2.put("subscribeTime", "2014-8-5");
		hashMap2.put("investType", "申请转让");
		mListData.add(hashMap2);
		return mListData;
	}
	
	
}
