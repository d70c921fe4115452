/*
 * Lists the user's vouchers and activates a new one from a ten-digit code. Work runs through
 * BaseActivity's doConnection with an operation type. doFetchData calls VouchersManage for type
 * 12001, the list, or 12002, the activation. doProcessData then fills the list or, after an
 * activation, clears the input and reloads the list. The available amount comes from the intent
 * extra "voucherAmount" and defaults to "0". activation() stores the entered code in a field,
 * which doFetchData later reads.
 */
package com.mivevio.android.wealth88.ui.member;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.VouchersManage;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.Voucher;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.util.Commom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 我的券列表
 */
public class VoucherActivity extends BaseActivity {
	private String TAG = "VoucherActivity";
	private EditText etCode;
	private ListView lvVoucherInfo;
	private TextView tvMoney;
	/**
	 * vMoney is the available amount shown at the top. code holds the last code that passed to
	 * activation().
	 */
	private String vMoney, code;
	private Button mBtnVoucher;
	private ImageView mIvRight;
	private VouchersManage vm;
	/**
	 * Set to false on a linear_voucher click and back to true by setFlagRun.
	 */
	private boolean flag = true;
	private Runnable setFlagRun = new Runnable() {
		@Override
		public void run() {
			//解除点击限制
			flag = true;
		}
	};
	private Handler mHandler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra shows as "0".
		vMoney = getIntent().getStringExtra("voucherAmount");
		if(vMoney==null){
			vMoney="0";
		}
		setContentView(R.layout.account_voucher);
		initUI();
	}

	@Override
	protected void initUI() {
		setCommonTitle(R.string.voucher_title);
		tvMoney = (TextView) findViewById(R.id.tv_voucher_available_money);
		lvVoucherInfo = (ListView) findViewById(R.id.lv_voucher_info);
		mIvRight=(ImageView) findViewById(R.id.iv_right);
		tvMoney.setText(vMoney);
		mBtnVoucher = (Button) findViewById(R.id.voucher_code_button);
		etCode = (EditText) findViewById(R.id.voucher_code);
		mBtnVoucher.setOnClickListener(this);
		mIvRight.setOnClickListener(this);
		// The list request starts as soon as the views exist.
		showLoading();
		doConnection(12001);
	}

	@Override
	public Result doFetchData(Object op) throws Exception {
		// Created on the first fetch and reused after that.
		if (vm == null) {
			vm = new VouchersManage(this);
		}
		// op is a Result whose type selects the call. The call's own Result replaces it and is
		// returned.
		Result result = (Result) op;
		// 12001: 券列表, 12002: 券激活
		if(result.getType() == 12001){
			result = vm.voucherList();
		}
		if(result.getType() == 12002){
			// The request Voucher carries only the activation code.
			Voucher v = new Voucher();
			v.setActivationCode(code);
			result = vm.activation(v);
		}
		return result;
	}

	
	@Override
	public void doProcessData(Object op) throws Exception {
		super.doProcessData(op);
		Result result = (Result) op;
		if(result.getType() == 12001){
			// For the list type, the data is expected to be a Voucher array.
			Voucher[] vs = (Voucher[])result.getData();
			fillData(vs);
		}
		if(result.getType() == 12002){
			// The input is cleared and the list reloaded so the new voucher appears.
			etCode.setText("");
			doConnection(12001);
			Commom.pubUpToastTip(getString(R.string.voucher_activation_success), this);
		}
	}

	/**
	 * 用券数组填充listview
	 */
	private static final String vName="name";
	private static final String vPrice="price";
	private static final String vTime="time";
	private static final String vStatus="status";
	
	/**
	 * Builds one map per voucher, whose four keys bind to the four text views of a list item.
	 */
	private void fillData(Voucher[] vs) {
		List<Map<String, Object>> data=new ArrayList<Map<String,Object>>();
		for(Voucher v:vs){
			Map<String, Object> vMap=new HashMap<String, Object>();
			// The name is parsed as HTML so the two non-breaking spaces render. Example: name "A"
			// with number 2 shows "A", two spaces, then "(2" with the zhang text and ")".
			vMap.put(vName, Html.fromHtml(v.getName()+"&nbsp;&nbsp;("+v.getNumber()+getString(R.string.my_zhang)+")"));
			vMap.put(vPrice, v.getPrice()+getString(R.string.my_yuan));
			vMap.put(vTime, v.getUseStartTime()+" ~ "+v.getUseEndTime());
			vMap.put(vStatus, getStaus(v.getStatus()));
			data.add(vMap);
		}
		SimpleAdapter mAdapter=new SimpleAdapter(this, data, R.layout.account_voucher_item, 
				new String[]{vName,vPrice,vTime,vStatus}, 
				new int[]{R.id.v_name,R.id.v_price,R.id.v_time,R.id.v_static});
		// Keeps Spanned styling for the name and uses String.valueOf for the other values.
		// Returning true stops SimpleAdapter from binding the view itself.
		mAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				if(data instanceof Spanned&&view instanceof TextView){
					((TextView)view).setText((Spanned)data);
				}else{
					((TextView)view).setText(String.valueOf(data));
				}
				return true;
			}
		});
		lvVoucherInfo.setAdapter(mAdapter);
	}

	/**
	 * Status 3 maps to voucher_expired. Any other status gives an empty string.
	 */
	private String getStaus(int status) {
		String string = "";
		switch (status) {
		case 3:
			string = getString(R.string.voucher_expired);
			break;
		}
		return string;
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		switch (vId) {
		case R.id.linear_voucher:
			//防止连续点击
			flag=false;
			// Posts setFlagRun on the main handler to restore flag.
			mHandler.postAtTime(setFlagRun, 100L);
			break;
		case R.id.voucher_code_button:
			activation();
			break;
		case R.id.iv_right:
			//跳转到帮助页面
			Intent intent = new Intent(this,VoucherHelpActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 优惠券激活
	 */
	private void activation() {
		// Stored in the field because doFetchData reads it later.
		code = etCode.getText().toString();
		if (TextUtils.isEmpty(code)) {
			Commom.pubUpToastTip(getString(R.string.voucher_activation_null), this);
		} else {
			// The code must be exactly ten digits: "0123456789" passes, while "12345" or
			// "12345abcde" fails.
			Pattern p = Pattern.compile("^\\d{10}$");
			if (!p.matcher(code).matches()) {
				Commom.pubUpToastTip(getString(R.string.voucher_activation_format_error), this);
			} else {
				doConnection(12002);
			}
		}
	}

}
