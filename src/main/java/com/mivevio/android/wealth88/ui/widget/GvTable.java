/*
 * Builds a three-column grid of per-bank limits: a header row, then one row per bank. The cells
 * come from a flat array in row-major order that the GridView wraps every three items, so the
 * array length must stay a multiple of three. Each cell is wrapped in a single-key map for a
 * SimpleAdapter that binds it to one TextView.
 */
package com.mivevio.android.wealth88.ui.widget;

import android.content.Context;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import com.mivevio.android.wealth88.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 限额申明内容表格类<br>
 * 以三列表格形式显示各银行的限额
 */
public class GvTable extends LinearLayout {

	/**
	 * Field initializers run after the LinearLayout constructor, so getResources works here. This
	 * must stay declared before listBankInfo, and the resource array needs at least eleven entries
	 * or the next initializer throws.
	 */
	private String[]	listBankType	= getResources().getStringArray(R.array.array_support_bank);

	/**
	 * Three header cells, then eleven rows of bank name, per-transaction limit and daily limit: 3
	 * + 11 * 3 = 36 cells, shown as 12 rows of 3.
	 */
	private	String[]	listBankInfo	= {
												getResources().getString(R.string.bank_support_type), // 银行
												getResources().getString(R.string.bank_per_limit_money), // 每笔限额
												getResources().getString(R.string.bank_day_limit_money), // 当天限额
												listBankType[0], "5", "5",
												listBankType[1], "1", "100",
												listBankType[2], "100", "100",
												listBankType[3], "100", "100",
												listBankType[4], "100", "100",
												listBankType[5], "100", "100",
												listBankType[6], "100", "100",
												listBankType[7], "100", "100",
												listBankType[8], "100", "100",
												listBankType[9], "1", "100",
												listBankType[10], "0.1", "0.1"
										};
	protected GridView				gvTable;
	protected ArrayList<HashMap<String, String>>	srcTable;
	protected SimpleAdapter			saTable;

	public GvTable(Context context) {
		super(context);
		this.setOrientation(LinearLayout.VERTICAL);
		gvTable = new GridView(context);
		this.addView(gvTable, new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT));
		// 设置列数量
		gvTable.setNumColumns(3);
		// 每个单元格
		srcTable = new ArrayList<HashMap<String, String>>();
		// One map per cell, not per row, because the GridView places each item into the next
		// column itself.
		for (int i = 0; i < listBankInfo.length; i++) {
			srcTable.add(getHashMap(listBankInfo[i]));
		}
		// 适配器
		saTable = new SimpleAdapter(context, srcTable, R.layout.limit_money_gridview_item,
						new String[] { "ItemText" }, new int[] {R.id.ItemText});
		gvTable.setAdapter(saTable);
	}

	/**
	 * 将单元格内容包装为适配器使用的Map
	 */
	private HashMap getHashMap(String strValue) {
		// The key must match the from-array passed to the SimpleAdapter, or the cell stays empty.
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("ItemText", strValue);
		return hashMap;
	}
}
