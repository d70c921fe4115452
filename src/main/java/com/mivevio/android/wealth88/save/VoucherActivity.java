/*
 * Shows the member's voucher balance and voucher list, and lets the user activate a voucher by
 * code. onCreate reads the amount passed in the intent, then initUI binds the views and starts a
 * list load. doFetchData turns each request type into a VouchersManage call: 12001 fetches the
 * list, and 12002 activates the code held in the code field. doProcessData then fills the ListView
 * or, after an activation, clears the input, reloads the list and shows a success toast. Clicks go
 * either to activation, which checks the code before any request, or to the help screen.
 */
package com.mivevio.android.wealth88.save;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.VouchersManage;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.Voucher;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.member.VoucherHelpActivity;
import com.mivevio.android.wealth88.util.Commom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class VoucherActivity extends BaseActivity {
	/**
	 * These keys tie each row map built in fillData to the view ids given to the SimpleAdapter, so
	 * the key array and id array must stay in matching order.
	 */
	private static final String vName = "name";
	private static final String vPrice = "price";
	private static final String vTime= "time";
	private static final String vStatus = "status";

	private TextView tvMoney;
	private ListView lvVoucherInfo;
	private Button mBtnVoucher;
	private EditText etCode;
	private TextView mIvRight;

	private VouchersManage vm;
	private String TAG = "VoucherActivity";
	private boolean flag = true;
	private String vMoney;

	/**
	 * Sets flag back to true after a click on linear_voucher has cleared it.
	 */
	private Runnable setFlagRun = new Runnable() {
		public void run() {
			flag = true;
		}
	};

	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra falls back to "0", so the balance view never shows null.
		vMoney = this.getIntent().getStringExtra("voucherAmount");
		if (vMoney == null)
			vMoney = "0";
		setContentView(R.layout.account_voucher);
		initUI();
	}

	@Override
	protected void initUI() {
		setCommonTitle(R.string.voucher_title);

		tvMoney = (TextView) findViewById(R.id.tv_voucher_available_money);
		lvVoucherInfo = (ListView) findViewById(R.id.lv_voucher_info);
		mIvRight = (TextView) findViewById(R.id.tv_right);

		tvMoney.setText(vMoney);

		mBtnVoucher = (Button) findViewById(R.id.voucher_code_button);
		etCode = (EditText) findViewById(R.id.voucher_code);
		mBtnVoucher.setOnClickListener(this);
		mIvRight.setOnClickListener(this);

		showLoading();
		doConnection(12001);
	}

	/**
	 * Written by activation() before the 12002 request starts and read by doFetchData, so it must
	 * be set before doConnection is called.
	 */
	private String code;

	@Override
	public Result doFetchData(Object obj) throws Exception {
		// Created on the first fetch and reused for every later request.
		if (vm == null)
			vm = new VouchersManage(this);
		Result result = (Result) obj;
		if (result.getType() == 12001) {
			result = vm.voucherList();
		}
		if (result.getType() == 12002) {
			Voucher v = new Voucher();
			v.setActivationCode(code);
			result = vm.activation(v);
		}
		return result;
	}

	@Override
	public void doProcessData(Object obj) throws Exception {
		super.doProcessData(obj);
		Result result = (Result) obj;
		if (result.getType() == 12001) {
			Voucher[] vs = (Voucher[]) result.getData();
			fillData(vs);
		}
		if (result.getType() == 12002) {
			// Clearing the field and reloading the list lets the newly activated voucher appear
			// without leaving the screen.
			etCode.setText("");
			doConnection(12001);

			Commom.pubUpToastTip(
					this.getString(R.string.voucher_activation_success), this);
		}
	}

	private void fillData(Voucher[] vs) {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (Voucher v : vs) {
			Map<String, Object> vMap = new HashMap<String, Object>();
			// Html.fromHtml turns the non-breaking space entities into real spacing and yields a
			// Spanned: the name, two spaces, then the count and its unit in parentheses.
			vMap.put(vName, Html.fromHtml(v.getName() + "&nbsp;&nbsp;("
					+ v.getNumber() + this.getString(R.string.my_zhang) + ")"));
			// Double.valueOf gives the price a decimal part, so 50 shows as "50.0" followed by the
			// currency unit string.
			vMap.put(vPrice, Double.valueOf(v.getPrice()) + this.getString(R.string.my_yuan));
			vMap.put(vTime, v.getUseStartTime() + " ~ " + v.getUseEndTime());
			vMap.put(vStatus, getStaus(v.getStatus()));
			data.add(vMap);
		}
		SimpleAdapter mAdapter = new SimpleAdapter(this, data,
				R.layout.account_voucher_item, new String[] { vName, vPrice,
						vTime, vStatus }, new int[] { R.id.v_name, R.id.v_price,
						R.id.v_time, R.id.v_static, });
		mAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				// Spanned values keep their styling, and everything else is shown as plain text.
				// Returning true stops SimpleAdapter from also binding the view itself.
				if ((data instanceof Spanned) && (view instanceof TextView)) {
					((TextView) view).setText((Spanned) data);
				} else {
					((TextView) view).setText(String.valueOf(data));
				}
				return true;
			}
		});
		lvVoucherInfo.setAdapter(mAdapter);
	}

	private String getStaus(int status) {
		// Starting from an empty string leaves the status view blank for every status that has no
		// case.
		String string = "";
		switch (status) {
		// only expired vouchers get a status label
		case 3:
			string = this.getString(R.string.voucher_expired);
			break;

		default:
			break;
		}
		return string;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.linear_voucher:
			flag = false;
			mHandler.postAtTime(setFlagRun, 100);
			break;
		case R.id.voucher_code_button:
			activation();
			break;
		case R.id.tv_right:
		case R.id.iv_right:
			intent = new Intent(this, VoucherHelpActivity.class);
			this.startActivity(intent);
			break;
		}
	}

	private void activation() {
		code = etCode.getText().toString();
		// Empty input gets its own message before the format check runs.
		if (TextUtils.isEmpty(code)) {
			Commom.pubUpToastTip(
					this.getString(R.string.voucher_activation_null), this);
		} else {
			// Requires exactly ten digits: "1234567890" passes, while "12345" or an eleven-digit
			// code gets the format toast and sends no request.
			Pattern p = Pattern.compile("^\\d{10}$");
			if (!p.matcher(code).matches()) {
				Commom.pubUpToastTip(
						this.getString(R.string.voucher_activation_format_error),
						this);
			} else {
				doConnection(12002);
			}
		}
	}
}
