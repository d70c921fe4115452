/*
 * Lets the user enter a transfer price for a Bill passed in the launching Intent, checks it
 * against the bill's current receivable interest, and then forwards the bill and the price to the
 * screen named by the target_activity extra. The bill is either shown as passed (bill_not_load
 * true) or refreshed through doConnection(1030). For that request, doFetchData calls
 * TransferManage.getDetail and doProcessData hands the result to updateUI. updateUI must run
 * before a price can be accepted, since it is what sets canApply and mMaxValue.
 */
package com.mivevio.android.wealth88.ui.account;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.TransferManage;
import com.mivevio.android.wealth88.model.Bill;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.util.BillUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountDebtTransferModify extends BaseActivity {
	
	private Bill mBill;
	private BillUtils mBillUtils;
	private TransferManage mTransferManager;
	
	//数据显示
	private TextView mTvHoldTime;
	/**
	 * Upper bound for the price, set in updateUI from getCurrentInterestReceivable; it stays 0
	 * until then.
	 */
	private double mMaxValue;
	private EditText mEtPrice;
	private int textData = 1;
	
	private Button mBtConfirm;
	
	/**
	 * Becomes true only in updateUI, when the bill has a holding day and a non-negative max value;
	 * nothing sets it back to false.
	 */
	private boolean canApply = false;
	
	/**
	 * Label for the confirm button, falling back to R.string.ok; onClick also compares it with
	 * R.string.chongxinshangjia to set the modify-transfer flag.
	 */
	private String mButtonName = null;
	/**
	 * Intent action of the next screen; when it is null, a valid price just closes this screen.
	 */
	private String mActivityAction = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_debt_transfer_modify);
		mBillUtils = new BillUtils();
		mTransferManager = new TransferManage(getApplicationContext());
		initUI();
		initData();
	}
	
	@Override
	protected void initUI() {
		mTvHoldTime = (TextView) findViewById(R.id.tv_chiyoutianshu);
		mEtPrice = (EditText) findViewById(R.id.et_zhuanrangjiage);
		mBtConfirm = (Button) findViewById(R.id.btn_bottom_bar_right);	
		
		mBtConfirm.setOnClickListener(this);
	}
	
	private void initData(){
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		boolean notReload = false;
		if (extras != null) {
			mBill = (Bill) extras.getSerializable("bill_data");
			notReload = extras.getBoolean("bill_not_load");
			mButtonName = extras.getString("button_name");	
			mActivityAction = extras.getString("target_activity");
		}else {
			this.finish();
		}

		if (mBill == null) {
			this.finish();
		}
		
		if(mButtonName==null){
			mButtonName = getResources().getString(R.string.ok);
		}
		
		// A missing bill_not_load extra reads as false, so the bill is fetched again unless the
		// caller sets it.
		if(!notReload){
			showLoading();
			doConnection(1030);
		}else{
			updateUI(mBill);
		}
	}
	
	private void updateUI(Bill bill){
		mBill = bill;
		setCommonTitle(bill.getName());
		String holdDay = bill.getHoldingDay();
		double maxValue = bill.getCurrentInterestReceivable();
		// With a null holdDay or a negative maxValue the labels are still filled, but canApply
		// stays false, so confirming only shows the toast.
		if(holdDay!=null&&maxValue>=0){
			canApply = true;
			mMaxValue = maxValue;
		}
		
		mTvHoldTime.setText(String.format(getResources().getString(R.string.current_hold_day), holdDay));
		mEtPrice.setHint(String.format(getResources().getString(R.string.jinebunengdayu_x_yuan),Double.valueOf(maxValue)));
		mBtConfirm.setText(mButtonName);
	}
	
	private boolean checkCanApplay(){
		if(!canApply){
			Toast.makeText(getApplicationContext(), "请检查网络连接", Toast.LENGTH_LONG).show();
		}
		return canApply;
	}
	
	private boolean checkPrice(double price){
		boolean flag = true;
		
		// The negated comparisons make a NaN price fail too; for example, with mMaxValue 50, a
		// price of 60 or -1 sets the error showing 50.
		if( !(price>=0) ||  !(price<=mMaxValue) ){
			String error = String.format(getResources().getString(R.string.chaochu_shurujine_x_yuan), Double.valueOf(mMaxValue));
			mEtPrice.setError(error);
			flag = false;
		}
		return flag;
	}
	
	//验证有小数还是无小数
	private boolean checkStringNum(String input){
	  	   // Matches whole integers of two or more digits with no leading zero, such as "10" or
	  	   // "250"; a single digit like "5" is left to checkDoubleString.
	  	   String regOne="^[1-9][\\d]+$";
	  	   Pattern p=Pattern.compile(regOne);
	  	   Matcher m=p.matcher(input);
	  	   return m.matches();
	     }
	private boolean checkDoubleString(String input){
	  	   // Accepts "12.5" or "12.50" (regTwo), "0.05" (regThree) and any single digit including
	  	   // "0" (regFour); "1.234", "01" and ".5" fail all three, and matches() already requires
	  	   // the whole string to fit.
	  	   String regTwo="^[1-9][\\d]*\\.[\\d]{1,2}";
	  	   String regThree="^0\\.[\\d]{1,2}";
	  	   String regFour = "^[0-9]{1}$";
	  	   Pattern p=Pattern.compile(regTwo);
	  	   Matcher m=p.matcher(input);
	  	  Pattern p2 = Pattern.compile(regThree);
	  	  Matcher m2 = p2.matcher(input);
	  	  Pattern p3 = Pattern.compile(regFour);
	  	  Matcher m3 = p3.matcher(input);
	  	  boolean tmp1 = m.matches();
	  	  boolean tmp2 = m2.matches();
	  	  boolean tmp3 = m3.matches();
	  	   return tmp1||tmp2||tmp3;
	     }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_bottom_bar_right: //处理输入金额
			String tmpText = mEtPrice.getText().toString();
			double price = 0;
			
			// Only strings of these shapes reach Double.valueOf, so it cannot throw
			// NumberFormatException here.
			if(checkStringNum(tmpText) || checkDoubleString(tmpText)){
				price = Double.valueOf(tmpText);
			}else{
				String error = getResources().getString(R.string.input_correct_money_format);
				mEtPrice.setError(error);
				break;
			}
			
			// checkCanApplay runs first, so when no detail has loaded the toast appears and the
			// price is never checked.
			if(checkCanApplay() && checkPrice(price)){
				//价格符合要求
				if(mActivityAction!=null){
					Intent intent = new Intent(mActivityAction);
					Bundle extras = new Bundle();
					
					// The apply screen gets the bill, the price and bill_not_load set to true; the
					// password screen gets the bill and the price, plus the modify flag when the
					// button label matches.
					if("com.mivevio.android.wealth88.ui.account.AccountDebtTransferApply".equals(mActivityAction)){
						//传递债权和价格去申请转让页面
						extras.putSerializable("bill_data", mBill);
						extras.putBoolean("bill_not_load", true);
						extras.putDouble("bill_transfer_price_reduce_base", price);
						
					}else if("com.mivevio.android.wealth88.ui.account.AccountDebtTransferInputPwd".equals(mActivityAction)){
						//传递债权和价格去输入密码转让页面
						extras.putSerializable("bill_data", mBill);
						extras.putDouble("bill_transfer_price_reduce_base", price);

						if( mButtonName.equals( getResources().getString(R.string.chongxinshangjia) )){
							//如果是从转让中管理修改价格到此，那么就要标记
							extras.putBoolean("bill_transfer_is_modify_transfer", true);
						}
					}
					
					intent.putExtras(extras);
					try{
						startActivity(intent);
						finish();
					}catch (ActivityNotFoundException e){
						e.printStackTrace();
					}
				}
				// Runs whether or not a target was set or found, so this screen closes after any
				// accepted price.
				finish();
			}
			break;
		}
	}

	@Override
	public Result doFetchData(Object obj) throws Exception {
		Result result = (Result) obj;
		switch(result.getType()){
		case 1030:
			// The detail is fetched for the bill already held, so mBill must be set before
			// doConnection(1030).
			result = mTransferManager.getDetail(mBill);
			break;
		}
		return result;
	}

	@Override
	public void doProcessData(Object obj) throws Exception {
		super.doProcessData(obj);
		Result result = (Result) obj;		
		switch(result.getType()){
		case 1030:
			Object object = result.getData();
			if (object != null) {
				Bill bill = (Bill) object;
				// A null data object leaves the previous labels and canApply as they were.
				updateUI(bill);
			}
			break;
		}
	}

	@Override
	public void doErrorData(Object obj) throws Exception {
		super.doErrorData(obj);
		Result result = (Result) obj;		
		switch(result.getType()){
		// A failed detail request gets no handling here beyond the base class.
		case 1030:
			break;
		}
	}
}
