/*
 * Lets a user reserve an amount of the product passed in the "product" extra. On start it fetches
 * the remaining reservable amount (task 2001), then shows the expected income, the remaining
 * amount and an input hint built from the starting and step amounts. Confirm first checks the
 * typed amount on the device, then runs three requests in a chain: real-name check (10008),
 * trade-password check (10009) and the order itself (2002). Each request starts only after the
 * previous one passes, and a failed check sends the user to the matching setup screen. On success
 * it opens OrderSuccessActivity, with orderMoney, strOrderMoney and dOrderMoney carrying the data
 * between steps.
 */
package com.mivevio.android.wealth88.ui.product;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.mivevio.android.wealth88.R;
import com.mivevio.android.wealth88.api.member.SafetyManage;
import com.mivevio.android.wealth88.api.www.ProductManage;
import com.mivevio.android.wealth88.model.OrderRestMoney;
import com.mivevio.android.wealth88.model.Product;
import com.mivevio.android.wealth88.model.Result;
import com.mivevio.android.wealth88.model.User;
import com.mivevio.android.wealth88.ui.BaseActivity;
import com.mivevio.android.wealth88.ui.member.AuthenticationConfirmTradePwdActivity;
import com.mivevio.android.wealth88.ui.member.OrderLetterActivity;
import com.mivevio.android.wealth88.ui.member.RealNameAuthenticationActivity;
import com.mivevio.android.wealth88.util.AndroidUtils;
import com.mivevio.android.wealth88.util.Commom;
import com.mivevio.android.wealth88.util.ILog;

public class OrderMoneyActivity extends BaseActivity {

	private TextView mTvExpectedIncomeOrder;
	
	private TextView mTvRestOrderMoney;
	
	private EditText mEtOrderMoney;
	
	private CheckBox mCbOrderProtocol;
	
	private TextView mTvOrderProtocol;
	
	private Button mConfirmOrder;
	
	private Product product;
	
	/**
	 * Last reply of task 2001. validateData will not go on while it is null, and the success
	 * screen reads the expected income from it.
	 */
	private OrderRestMoney orderMoney;
	
	private SafetyManage mSafetyManage;
	
	private ProductManage mProductManage;
	
	private String id;
	
	private String strOrderMoney;//输入的预约金额
	
	/**
	 * Set by validateData and read again once the order succeeds, so the success screen gets the
	 * same value that was checked.
	 */
	private double dOrderMoney;
	
	private String strRestOrderMoney;//剩余预约金额
	
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_money);
		initUI();
	}
	
	@Override
	protected void initUI() {
		mSafetyManage = new SafetyManage(this);
		mProductManage = new ProductManage(this);
		mTvExpectedIncomeOrder = (TextView) findViewById(R.id.tv_expected_income_order);
		mTvRestOrderMoney 	   = (TextView) findViewById(R.id.tv_rest_order_money);
		mEtOrderMoney 	       = (EditText) findViewById(R.id.et_order_money);
		mTvOrderProtocol       = (TextView) findViewById(R.id.tv_order_protocol);
		mTvOrderProtocol.setOnClickListener(this);
		
		mCbOrderProtocol       = (CheckBox) findViewById(R.id.cb_order_protocol);
		mConfirmOrder = (Button) findViewById(R.id.btn_confirm_order);
		mConfirmOrder.setOnClickListener(this);
		
		//获取金额
		product = (Product) getIntent().getSerializableExtra("product");
		// Without the product extra, id stays null and no amount is fetched, so validateData later
		// stops at the fetch-failure toast.
		if (product != null) {
			id = product.getId();
			setCommonTitle(product.getName());
			doConnection(2001);
		}
		
		Intent intent = getIntent();
		// An optional message in the "realNamePwdMsg" extra is shown once in a tip dialog, and
		// nothing is shown when AndroidUtils.isTextEmpty rejects it.
		if (intent != null) {
			String strMessage = intent.getStringExtra("realNamePwdMsg");
			if (!AndroidUtils.isTextEmpty(strMessage)) {
				AndroidUtils.showTipDialog(this, strMessage, null).show();
			}
		}
	}
	
	@Override
	public Result doFetchData(Object obj) {
		Result result = (Result) obj;
		int taskType = result.getType();
		
		switch (taskType) {
		case 2001:
			result = mProductManage.getRestOrderMoney(product);
			break;
		case 2002:
			// params holds the product name and then the entered amount, the order in which they
			// are passed when task 2002 is started after the password check.
			Object[] params = result.getParams();
			result = mProductManage.confirmOrderMoney(String.valueOf(params[0]), String.valueOf(params[1]), id);
			break;
		case 10008:
			result = mSafetyManage.getAuthentication(null);
			break;
		case 10009:
			result = mSafetyManage.getPayPasswordExist(null);
			break;
		}
		return result;
	}
	
	@Override
	public void doProcessData(Object obj) throws Exception {
		Result result = (Result) obj;
		int taskType = result.getType();
		switch (taskType) {
		case 2001:
			orderMoney = (OrderRestMoney) result.getData();
			updateUI(orderMoney);
			break;
		case 2002:
			hideLoading();
			// orderMoney is still the task 2001 reply here, so the income passed on is the figure
			// quoted before ordering.
			Intent intent = new Intent(this,OrderSuccessActivity.class);
			intent.putExtra("orderName", product.getName());
			ILog.e("Constant", "dOrderMoney="+dOrderMoney);
			intent.putExtra("dOrderMoney", dOrderMoney);
			intent.putExtra("orderIncome", orderMoney.getOrderIncome());
			intent.putExtra("orderTime", product.getInvestTime());
			intent.putExtra("orderRate", product.getDisplayRate(this));
			startActivity(intent);
			
            break;
        case 10008:
        	User user1 = (User) result.getData();
        	boolean bAuth = user1.isAuthentication();//判断用户是否实名认证
        	if (bAuth) {
        		doConnection(10009);
        	} else {
        		hideLoading();
        		Commom.pubUpToastTip(getResources().getString(R.string.sub_set_user_name), this);
        		Intent intentNa = new Intent(this, RealNameAuthenticationActivity.class);
        		// forwardClass names this screen for the setup screen it opens.
        		intentNa.putExtra("forwardClass", OrderMoneyActivity.class);
        		startActivity(intentNa);
        	}
        	break;
        case 10009:
        	User user2 = (User) result.getData();
        	boolean bPwd = user2.isPayPasswordExist();//判断交易密码是否存在
        	if (bPwd) {
        		doConnection(2002, product.getName(), strOrderMoney);
        	} else {
        		hideLoading();
        		Commom.pubUpToastTip(getResources().getString(R.string.sub_set_pwd), this);
        		Intent intentPwd = new Intent(this, AuthenticationConfirmTradePwdActivity.class);
        		intentPwd.putExtra("forwardClass", OrderMoneyActivity.class);
        		startActivity(intentPwd);
        	}
        	break;
		}
		
	}
	
	@Override
	public void doErrorData(Object obj) throws Exception {
		hideLoading();
		Result result = (Result) obj;
		int taskType = result.getType();
		switch (taskType) {
		case 2001:
			super.doErrorData(result);
			break;
		case 2002:
			super.doErrorData(result);
			break;
		case 10008:
			User user1 = (User) result.getData();
			boolean bAuth = user1.isAuthentication();
			if (bAuth) {
				doConnection(10009);
			} else {
				hideLoading();
				Commom.pubUpToastTip(getResources().getString(R.string.sub_set_user_name), this);
				Intent intentNa = new Intent(this, RealNameAuthenticationActivity.class);
				intentNa.putExtra("forwardClass", OrderMoneyActivity.class);
				startActivity(intentNa);
			}
			break;
		case 10009:
			User user2 = (User) result.getData();
			boolean bPwd = user2.isPayPasswordExist();
			if (bPwd) {
				doConnection(2002, product.getName(), strOrderMoney);
			} else {
				hideLoading();
				Commom.pubUpToastTip(getResources().getString(R.string.sub_set_pwd), this);
				Intent intentPwd = new Intent(this, AuthenticationConfirmTradePwdActivity.class);
				intentPwd.putExtra("forwardClass", OrderMoneyActivity.class);
				startActivity(intentPwd);
			}
			break;
		}
	}
	

	/**
	 * 更新UI
	 * @param orderMoney
	 */
	private void updateUI(OrderRestMoney orderMoney) {
		// A null reply leaves the labels and the hint as they were.
		if (orderMoney != null) {
			
			ILog.e("updateUI", "orderMoney.getOrderIncome()="+orderMoney.getOrderIncome());
			
			mTvExpectedIncomeOrder.setText(orderMoney.getOrderIncome());
			strRestOrderMoney = orderMoney.getRestMoney();
			

			mTvRestOrderMoney.setText(strRestOrderMoney);
			
			
			// The hint resource is filled with the starting amount and then the step amount.
			String strOrderHint = getResources().getString(R.string.order_money_hint, orderMoney.getOrderBeginMoney(),orderMoney.getOrderAddMoney());
			mEtOrderMoney.setHint(strOrderHint);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_order_protocol:
			Intent intentPro = new Intent(this, OrderLetterActivity.class);
			startActivity(intentPro);
			break;
		case R.id.btn_confirm_order://确认预约
			validateData();
			break;
		}
	}
	
	/**
	 * 验证
	 */
	private void validateData() {
		
		 strOrderMoney = mEtOrderMoney.getText().toString().trim();
		if (TextUtils.isEmpty(strOrderMoney)) {
			Commom.pubUpToastTip("预约金额不能为空", this);
		} else if (orderMoney == null || strRestOrderMoney == null) {
			Commom.pubUpToastTip("剩余预约金额获取失败", this);
		} else {
			try {
				dOrderMoney = Double.parseDouble(strOrderMoney);
			} catch (NumberFormatException e) {
				Commom.pubUpToastTip("预约金额错误", this);
				return;
			}
			// The amounts are compared as doubles, so a value equal to the starting amount or to
			// the remaining amount passes.
			if (dOrderMoney < Double.parseDouble(orderMoney.getOrderBeginMoney())) {
				Commom.pubUpToastTip("预约金额不能低于起投金额", this);
			} else if (0 != (dOrderMoney % Double.parseDouble(orderMoney.getOrderAddMoney()))) {
				Commom.pubUpToastTip("预约金额错误", this);
			} else if (dOrderMoney > Double.parseDouble(strRestOrderMoney)) {
				Commom.pubUpToastTip("预约金额大于剩余预约金额", this);
			} else {
				boolean bFlag = mCbOrderProtocol.isChecked();
				if (!bFlag) {
					Commom.pubUpToastTip("未勾选产品预约风险解释函", this);
				} else {//从用户中心查询用户的交易密码是否存在/实名认证信息
					// The loading indicator stays up through 10008, 10009 and 2002 and is hidden
					// wherever the chain stops or the order succeeds.
					showLoading();
					doConnection(10008);
				}
			}
		}
	}
	
}
